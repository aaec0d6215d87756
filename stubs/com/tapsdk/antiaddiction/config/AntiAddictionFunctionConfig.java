/* Stand-in for the TapTap bootstrap and anti-addiction SDK (not served by a public registry). It has
 * no real-name UI: startup answers 9002 (verification not completed) unless a test sets another code. */
package com.tapsdk.antiaddiction.config;

public class AntiAddictionFunctionConfig {

    public final boolean paymentLimit;
    public final boolean onLineTimeLimit;

    private AntiAddictionFunctionConfig(Builder builder) {
        paymentLimit = builder.paymentLimit;
        onLineTimeLimit = builder.onLineTimeLimit;
    }

    public static class Builder {
        private boolean paymentLimit;
        private boolean onLineTimeLimit;

        public Builder enablePaymentLimit(boolean enable) {
            paymentLimit = enable;
            return this;
        }

        public Builder enableOnLineTimeLimit(boolean enable) {
            onLineTimeLimit = enable;
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            return this;
        }

        public AntiAddictionFunctionConfig build() {
            return new AntiAddictionFunctionConfig(this);
        }
    }
}

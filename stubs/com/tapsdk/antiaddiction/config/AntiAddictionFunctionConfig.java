/* Stand-in for the TapTap bootstrap and anti-addiction SDK (not served by a public registry). It has
 * no real-name UI: startup answers 9002 (verification not completed) unless a test sets another code. */
package com.tapsdk.antiaddiction.config;

/** The anti-addiction options; this stand-in has no limits to apply them to. */
public class AntiAddictionFunctionConfig {

    public static class Builder {
        public Builder enablePaymentLimit(boolean enable) {
            return this;
        }

        public Builder enableOnLineTimeLimit(boolean enable) {
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            return this;
        }

        public AntiAddictionFunctionConfig build() {
            return new AntiAddictionFunctionConfig();
        }
    }
}

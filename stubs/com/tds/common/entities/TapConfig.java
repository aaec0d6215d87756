/* Stand-in for the TapTap bootstrap and anti-addiction SDK (not served by a public registry). It has
 * no real-name UI: startup answers 9002 (verification not completed) unless a test sets another code. */
package com.tds.common.entities;

import android.content.Context;

public class TapConfig {

    public final String clientId;

    private TapConfig(Builder builder) {
        clientId = builder.clientId;
    }

    public static class Builder {
        private String clientId;

        public Builder withAppContext(Context context) {
            return this;
        }

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        /**
         * These three are dropped here; TapTap's config keeps them.
         */
        public Builder withClientToken(String clientToken) {
            return this;
        }

        public Builder withServerUrl(String serverUrl) {
            return this;
        }

        public Builder withRegionType(int regionType) {
            return this;
        }

        public TapConfig build() {
            return new TapConfig(this);
        }
    }
}

/*
 * Stand-in for com.kakao.tiara.TiaraConfiguration (Tiara tracker, not served here).
 */
package com.kakao.tiara;

public class TiaraConfiguration {
    private TiaraConfiguration() {
    }

    public static class Builder {
        public Builder syncTiaraUserToWebview(boolean sync) {
            return this;
        }

        public Builder cookieDomains(String[] domains) {
            return this;
        }

        public Builder serverUrl(String url) {
            return this;
        }

        public Builder sessionTimeout(int seconds) {
            return this;
        }

        public TiaraConfiguration build() {
            return new TiaraConfiguration();
        }
    }
}

/*
 * Stand-in for the maker's ad SDK (an ad service): not the real SDK. It shows a plain placeholder view with the
 * word "AD" and reports success; it fetches and shows no real ads. Called members only.
 */
package com.norrovex.adbase.builder;

public class ADSDKBuilder {

    public final String appId;
    public final boolean debug;

    private ADSDKBuilder(Builder builder) {
        this.appId = builder.appId;
        this.debug = builder.debug;
    }

    public static class Builder {
        private String appId;
        private boolean debug;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ADSDKBuilder build() {
            return new ADSDKBuilder(this);
        }
    }
}

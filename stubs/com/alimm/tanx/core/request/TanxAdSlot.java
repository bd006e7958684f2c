/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.core.request;

/**
 * What a request asks for: the placement (pid), the number of ads, the ad type and the template
 * ids.
 */
public class TanxAdSlot {
    private final String pid;
    private final int adCount;

    private TanxAdSlot(Builder builder) {
        this.pid = builder.pid;
        this.adCount = builder.adCount;
    }

    public String getPid() {
        return pid;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private String pid;
        private int adCount = 1;

        public Builder adCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder pid(String pid) {
            this.pid = pid;
            return this;
        }

        /**
         * adType and nativeTemplateId keep nothing here, so only pid and adCount reach the slot,
         * unlike the SDK's builder.
         */
        public Builder adType(int adType) {
            return this;
        }

        public Builder nativeTemplateId(String[] templateIds) {
            return this;
        }

        public TanxAdSlot build() {
            return new TanxAdSlot(this);
        }
    }
}

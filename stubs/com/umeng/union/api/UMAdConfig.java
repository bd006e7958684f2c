/*
 * Stand-in for the Umeng Union ad SDK (com.umeng.union): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view.
 */
package com.umeng.union.api;

/**
 * What a load asks for: the slot.
 */
public class UMAdConfig {
    private final String slotId;

    private UMAdConfig(Builder builder) {
        this.slotId = builder.slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public static class Builder {
        private String slotId;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public UMAdConfig build() {
            return new UMAdConfig(this);
        }
    }
}

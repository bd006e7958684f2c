/*
 * Stand-in for the CSJ ad SDK (com.bykv.vk.openvk): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view.
 */
package com.bykv.vk.openvk;

/**
 * One ad request: the code (slot) id, the accepted sizes, the number of ads and, for reward
 * videos, the user and the reward. Made with {@link Builder}.
 */
public class VfSlot {

    private String codeId;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;
    private boolean supportDeepLink;
    private int adCount = 1;
    private String userId;
    private String mediaExtra;
    private String rewardName = "reward";
    private int rewardAmount = 1;

    VfSlot() {
    }

    /** Code (slot) id of the request. */
    public String getCodeId() {
        return codeId;
    }

    /** Accepted width of an express ad in dp; 0 when not given. */
    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    /** Accepted height of an express ad in dp; 0 means "fit the width". */
    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    /** Accepted image width in px; 0 when not given. */
    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    /** Accepted image height in px; 0 when not given. */
    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    /** Whether the caller accepts deep links. */
    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    /** Number of ads asked for. */
    public int getAdCount() {
        return adCount;
    }

    /** User id passed to reward videos, or null. */
    public String getUserId() {
        return userId;
    }

    /** Extra text passed to reward videos, or null. */
    public String getMediaExtra() {
        return mediaExtra;
    }

    /** Name of the reward a reward video grants. */
    public String getRewardName() {
        return rewardName;
    }

    /** Amount of the reward a reward video grants. */
    public int getRewardAmount() {
        return rewardAmount;
    }

    /** Builds a {@link VfSlot}; every setter returns the builder. */
    public static class Builder {
        private final VfSlot slot = new VfSlot();

        /** Sets the code (slot) id. */
        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /** Sets the accepted express size in dp; a height of 0 fits the width. */
        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.expressViewAcceptedWidth = widthDp;
            slot.expressViewAcceptedHeight = heightDp;
            return this;
        }

        /** Sets the accepted image size in px. */
        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            slot.imgAcceptedWidth = widthPx;
            slot.imgAcceptedHeight = heightPx;
            return this;
        }

        /** Sets whether deep links are accepted. */
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        /** Sets the number of ads (the stand-in answers with 1 to 3). */
        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        /** Sets the user id of a reward video. */
        public Builder setUserId(String userId) {
            slot.userId = userId;
            return this;
        }

        /** Sets the extra text of a reward video. */
        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        /** Sets the reward name of a reward video (default "reward"). */
        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        /** Sets the reward amount of a reward video (default 1). */
        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        /** The request. */
        public VfSlot build() {
            return slot;
        }
    }
}

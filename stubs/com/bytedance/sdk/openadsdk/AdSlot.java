// Stand-in for the Pangle ad SDK's AdSlot (what one ad request asks for).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public static final int TYPE_BANNER = 1;
    private String codeId;
    private boolean supportDeepLink;
    private float expressWidth;
    private float expressHeight;
    private int imageWidth;
    private int imageHeight;
    private int adCount = 1;
    private int nativeAdType;
    private int adloadSeq;
    private String primeRit;

    public String getCodeId() { return codeId; }

    public int getAdCount() { return adCount; }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }

        public Builder setSupportDeepLink(boolean support) { slot.supportDeepLink = support; return this; }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setNativeAdType(int type) { slot.nativeAdType = type; return this; }

        public Builder setAdCount(int count) { slot.adCount = count; return this; }

        public Builder setAdloadSeq(int seq) { slot.adloadSeq = seq; return this; }

        public Builder setPrimeRit(String rit) { slot.primeRit = rit; return this; }
        /**
         * setOrientation, setRewardName, setRewardAmount, setUserID and setMediaExtra drop their
         * argument in this stub, unlike the Pangle SDK, whose AdSlot keeps these values for the ad
         * request.
         */
        public Builder setOrientation(int orientation) { return this; }

        public Builder setRewardName(String name) { return this; }

        public Builder setRewardAmount(int amount) { return this; }

        public Builder setUserID(String userId) { return this; }

        public Builder setMediaExtra(String extra) { return this; }

        public AdSlot build() { return slot; }
    }
}

// Stand-in for the Pangle ad SDK request: keeps only the reward name and amount that a reward ad reports back.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String rewardName;
    final int rewardAmount;

    AdSlot(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public static class Builder {
        private String rewardName;
        private int rewardAmount;

        /**
         * The code id is dropped, like every setting except the reward name and amount, whereas
         * the SDK's slot keeps them for its ad request.
         */
        public Builder setCodeId(String codeId) { return this; }

        public Builder setSupportDeepLink(boolean support) { return this; }

        public Builder setExpressViewAcceptedSize(float width, float height) { return this; }

        public Builder setImageAcceptedSize(int width, int height) { return this; }

        public Builder setAdCount(int count) { return this; }

        public Builder setOrientation(int orientation) { return this; }

        public Builder setUserID(String userId) { return this; }

        public Builder setMediaExtra(String extra) { return this; }

        public Builder setRewardName(String name) {
            rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            rewardAmount = amount;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(rewardName, rewardAmount);
        }
    }
}

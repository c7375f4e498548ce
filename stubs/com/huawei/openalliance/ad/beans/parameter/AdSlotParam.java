/*
 * Immutable slot description built through Builder. Of the four values it copies, only the ad ids
 * can be read back, through getAdIds.
 */
package com.huawei.openalliance.ad.beans.parameter;

import java.util.List;

/**
 * Stand-in for the HiAd SDK: the slot an ad is asked for.
 */
public class AdSlotParam {

    private final List<String> adIds;
    private final int deviceType;
    private final int orientation;
    private final boolean test;

    private AdSlotParam(Builder builder) {
        adIds = builder.adIds;
        deviceType = builder.deviceType;
        orientation = builder.orientation;
        test = builder.test;
    }

    public List<String> getAdIds() {
        return adIds;
    }

    public static class Builder {

        private List<String> adIds;
        private int deviceType;
        private int orientation;
        private boolean test;

        public Builder setAdIds(List<String> adIds) {
            this.adIds = adIds;
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setTest(boolean test) {
            this.test = test;
            return this;
        }

        public AdSlotParam build() {
            return new AdSlotParam(this);
        }
    }
}

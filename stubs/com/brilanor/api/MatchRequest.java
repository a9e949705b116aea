// Stand-in for the cloud policy client (com.brilanor.api), whose server can't be had here.
package com.brilanor.api;

public class MatchRequest {
    final String posId;
    final String channel;
    final int adCount;
    final int sdkType;

    private MatchRequest(Builder builder) {
        posId = builder.posId;
        channel = builder.channel;
        adCount = builder.adCount;
        sdkType = builder.sdkType;
    }

    public static class Builder {
        private String posId;
        private String channel;
        private int adCount = 1;
        private int sdkType;

        public Builder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setSdkType(int sdkType) {
            this.sdkType = sdkType;
            return this;
        }

        public MatchRequest build() {
            return new MatchRequest(this);
        }
    }
}

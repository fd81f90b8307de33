// Stand-in for Google Play Billing (a billing service that cannot run here).
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    final List<String> skusList;
    final String skuType;

    private SkuDetailsParams(List<String> skusList, String skuType) {
        this.skusList = skusList;
        this.skuType = skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<String> skusList;
        private String skuType;

        public Builder setSkusList(List<String> skus) {
            skusList = skus;
            return this;
        }

        public Builder setType(String type) {
            skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skusList, skuType);
        }
    }
}

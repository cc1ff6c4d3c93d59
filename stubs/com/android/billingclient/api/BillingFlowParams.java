// Stand-in for com.android.billingclient:billing (Play billing 1.x, not served by any reachable registry):
// the product that BillingClient.launchBillingFlow would sell.
package com.android.billingclient.api;

public class BillingFlowParams {

    String sku;
    String type;

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        private final BillingFlowParams params = new BillingFlowParams();

        private Builder() {
        }

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}

// Stand-in for com.android.billingclient:billing (Play billing 1.x, not served by any reachable registry):
// hears the outcome of BillingClient.startConnection.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}

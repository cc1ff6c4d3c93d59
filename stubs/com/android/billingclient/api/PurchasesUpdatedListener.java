// Stand-in for com.android.billingclient:billing (Play billing 1.x, not served by any reachable registry):
// hears the end of a purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}

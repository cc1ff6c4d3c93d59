/*
 * Receives the product details requested by MenuStateListener and picks out the v1 and V2 orders
 * notification products. When the v1 product exists, it starts purchaseOrdersNotif with an
 * OrdersNotificationsCheckListener carrying both products. Otherwise, and on any error or null
 * list, only pricing is shown and the V2 product is not checked.
 */
package app.account.presenter;

import app.model.response.ApiErrorInfo;
import app.billing.purchase.listeners.ProductDetailsCallback;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

class OrdersNotificationsListener implements ProductDetailsCallback {

    final MenuStateListener listener;

    OrdersNotificationsListener(MenuStateListener listener) {
        this.listener = listener;

    }

    @Override
    public void onProductDetails(ArrayList<SkuDetails> productDetailsList,
                                 ApiErrorInfo result) {

        if (result != null || productDetailsList == null) {
            listener.presenter.view.showPricing();
        } else {
            SkuDetails ordersNotif = null;
            SkuDetails ordersNotifV2 = null;
            // Matching ignores case, and with duplicates the last one wins. A V2 product found
            // without a v1 one is dropped by the check below.
            for (SkuDetails productDetails : productDetailsList) {
                if (productDetails.getSku().equalsIgnoreCase(
                                "orders_notif_enabled")) {
                    ordersNotif = productDetails;
                } else if (productDetails.getSku().equalsIgnoreCase(
                                "orders_notif_enabled_v2")) {
                    ordersNotifV2 = productDetails;
                }
            }

            final SkuDetails finalOrdersNotif = ordersNotif;
            final SkuDetails finalOrdersNotifV2 = ordersNotifV2;

            if (finalOrdersNotif != null) {
                listener.presenter.accountManager.purchaseOrdersNotif(
                                listener.presenter.activity,
                                new OrdersNotificationsCheckListener(this,
                                                finalOrdersNotif,
                                                finalOrdersNotifV2));
            } else {
                listener.presenter.view.showPricing();
            }
        }

    }

}

/*
 * Continues the orders notification chain once the first purchaseOrdersNotif request answers. It
 * does not read the label, error or mode it receives. It calls checkOrdersNotifications with the
 * v1 product, which requests those purchase details again. It also passes an
 * OrdersNotificationsDoneListener so that the V2 product is checked afterwards.
 */
package app.account.presenter;

import app.model.response.ApiErrorInfo;
import app.billing.purchase.listeners.PurchaseDetailsCallback;
import billing.model.LabelHolder;
import billing.model.ModeState;

import com.android.billingclient.api.SkuDetails;

class OrdersNotificationsCheckListener implements PurchaseDetailsCallback {

    final OrdersNotificationsListener listener;
    final SkuDetails ordersNotif;
    final SkuDetails ordersNotifV2;

    OrdersNotificationsCheckListener(OrdersNotificationsListener listener,
                                     SkuDetails ordersNotif,
                                     SkuDetails ordersNotifV2) {
        this.listener = listener;
        this.ordersNotif = ordersNotif;
        this.ordersNotifV2 = ordersNotifV2;
    }

    @Override
    public void onPurchaseDetails(LabelHolder label,
                                  ApiErrorInfo result,
                                  ModeState mode) {

        listener.listener.presenter.checkOrdersNotifications(ordersNotif,
                        new OrdersNotificationsDoneListener(
                                        this));
    }
}

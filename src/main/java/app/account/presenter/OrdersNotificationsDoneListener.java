/*
 * Links the v1 orders notification check to the V2 check. onDone runs checkOrdersNotificationsV2
 * with the stored V2 product, which may be null, and with no further callback.
 */
package app.account.presenter;

class OrdersNotificationsDoneListener implements MenuPresenter.Callback {

    final OrdersNotificationsCheckListener checkListener;

    OrdersNotificationsDoneListener(OrdersNotificationsCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void onDone() {
        checkListener.listener.listener.presenter.checkOrdersNotificationsV2(
                        checkListener.ordersNotifV2, null);
    }

}

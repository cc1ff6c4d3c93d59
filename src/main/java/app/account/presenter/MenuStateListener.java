/*
 * Handles the product list requested by MenuPresenter.loadPurchases. On failure it falls back to
 * the locally known extension pack state. On success it picks out the pump and pack products and
 * starts the pump check through TradingBotCheckListener. It then runs checkExtensionPack1 and
 * requests orders notification product details through OrdersNotificationsListener.
 */
package app.account.presenter;

import app.model.response.ApiErrorInfo;
import app.billing.purchase.listeners.SkuListCallback;

import com.android.billingclient.api.SkuDetails;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

class MenuStateListener implements SkuListCallback {

    final MenuPresenter presenter;

    MenuStateListener(MenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSkuList(ArrayList<SkuDetails> skuDetailsList,
                          ApiErrorInfo result) {

        if (result != null || skuDetailsList == null) {
            // product list unavailable: show the locally known pack state
            if (presenter.accountManager.isPackAvailable() &&
                presenter.accountManager.isPackEnabled()) {
                // Reached only when the pack is both available and enabled. An active pack shows
                // notifications. Otherwise the offer shows "-" as its price title, since no
                // product details exist. Loading is hidden in either case.
                String subHeader = presenter.context.getString(R.string.trading_plus_quick_bots);
                presenter.view.showTitle(subHeader);
                if (presenter.accountManager.isExtensionPackActive()) {
                    presenter.view.showNotifications();
                } else {
                    String email = presenter.accountManager.getExtensionPack1Email();
                    if (email == null) {
                        email = "";
                    }
                    presenter.view.showPair("-", email);
                }
                presenter.view.hideLoading();
            } else {
                // onLoginComplete hides loading and shows the orders view.
                presenter.onLoginComplete();
            }
        } else {
            SkuDetails pump = null;
            SkuDetails extensionPack1 = null;
            // Matching ignores case, and with duplicate entries the last one wins.
            for (SkuDetails skuDetails : skuDetailsList) {
                if (skuDetails.getSku().equalsIgnoreCase("pump_enabled")) {
                    pump = skuDetails;
                } else {
                    if (skuDetails.getSku().equalsIgnoreCase("trading_bot_pack1_enabled")) {
                        extensionPack1 = skuDetails;
                    }
                }
            }
            final SkuDetails finalPump = pump;
            if (finalPump != null) {
                presenter.accountManager.purchasePump(presenter.activity,
                                new TradingBotCheckListener(this, finalPump));
            } else {
                // Without the pump product the summary is shown and no pump purchase check is
                // made.
                presenter.view.showSummary();
            }
            // Runs even when the pack product was not found; checkExtensionPack1 then shows the
            // exchange list.
            presenter.checkExtensionPack1(extensionPack1);

            presenter.accountManager.queryProductDetails(presenter.activity,
                            new OrdersNotificationsListener(
                                            this));
        }

    }

}

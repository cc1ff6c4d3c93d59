/*
 * Turns the details returned for MenuStateListener's purchasePump request into a view state, using
 * the stored product for the price title. It follows the same branch order as
 * MenuPresenter.loadTradingBotPurchases. Where that method calls showAddress and showPrompt, this
 * class calls showRecord and showTitle.
 */
package app.account.presenter;

import app.model.response.ApiErrorInfo;
import app.billing.purchase.listeners.PurchaseDetailsCallback;
import billing.model.LabelHolder;
import billing.model.ModeState;

import com.android.billingclient.api.SkuDetails;
import com.profittrading.forbinanceus.R;

class TradingBotCheckListener implements PurchaseDetailsCallback {

    final MenuStateListener listener;
    final SkuDetails tradingBot;

    TradingBotCheckListener(MenuStateListener listener,
                            SkuDetails tradingBot) {
        this.listener = listener;
        this.tradingBot = tradingBot;
    }

    @Override
    public void onPurchaseDetails(LabelHolder label,
                                  ApiErrorInfo result,
                                  ModeState mode) {

        listener.presenter.view.hideLoading();
        // A label whose tag is not firstTag shows the priced offer with the stored trading bot
        // email and the trading_plus_quick_bots subheader. A missing email becomes an empty
        // string.
        if (label != null && !label.getTag().equalsIgnoreCase(
                        LabelHolder.firstTag)) {
            String email = listener.presenter.accountManager.getTradingBotEmail();
            if (email == null) {
                email = "";
            }
            String subHeader = listener.presenter.context.getString(R.string.trading_plus_quick_bots);
            // Example: getPrice() "4.99" and getPriceCurrencyCode() "EUR" give "4.99EUR", with no
            // separator.
            String title = tradingBot.getPrice() + tradingBot.getPriceCurrencyCode();

            listener.presenter.view.showRecord(title, subHeader, email);
        } else {
            if (mode != null) {
                // If the mode's current label is not endLabel, the store-link message is formatted
                // with the extra label. The inputs are then cleared, accountManager.clearSession()
                // is called and the content view returns. An endLabel mode shows the summary.
                if (!mode.getCurrentLabel().equalsIgnoreCase(
                                ModeState.endLabel)) {
                    String extraLabel = mode.getExtraLabel();
                    String error = String.format(
                                    listener.presenter.context.getString(R.string.trading_bot_purchased_wrong_email_error),
                                    extraLabel);
                    listener.presenter.view.showStoreLink(error);
                    listener.presenter.view.clearInputFields();
                    listener.presenter.accountManager.clearSession();
                    listener.presenter.view.showContent();
                } else {
                    listener.presenter.view.showSummary();
                }
            } else {
                // Labels with other tags were handled by the first branch, so a non-null label
                // here always carries firstTag.
                if (label != null && label.getTag().equalsIgnoreCase(
                                LabelHolder.firstTag)) {
                    String subHeader = listener.presenter.context.getString(
                                    R.string.trading_plus_quick_bots);
                    listener.presenter.view.showTitle(subHeader);
                } else {
                    // Label and mode are both null. With no error the class repeats the priced
                    // offer from the first branch; with an error it shows the summary.
                    if (result == null) {
                        String email = listener.presenter.accountManager.getTradingBotEmail();
                        if (email == null) {
                            email = "";
                        }
                        String subHeader = listener.presenter.context.getString(
                                        R.string.trading_plus_quick_bots);
                        String title = tradingBot.getPrice() + tradingBot.getPriceCurrencyCode();
                        listener.presenter.view.showRecord(title, subHeader, email);
                    } else {
                        listener.presenter.view.showSummary();
                    }
                }
            }
        }

    }
}

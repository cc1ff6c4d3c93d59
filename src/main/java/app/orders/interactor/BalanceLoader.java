/*
 * Chains two fetches for valuing an account: when fiat rates arrive, onSettings requests tickers
 * for the stored market type and passes them, with this object's account and callback, to
 * BalanceRateCallback.
 */
package app.orders.interactor;

import app.exchange.model.AccountInfo;
import app.fiat.model.CoinRate;
import app.model.response.ApiErrorInfo;
import app.ui.callback2.SettingsMapListener;
import app.ui.callback2.TransitionListener;

import java.util.TreeMap;

class BalanceLoader implements SettingsMapListener {
    final WalletSync walletSync;
    final String marketType;
    final AccountInfo account;
    final TransitionListener callback;

    BalanceLoader(WalletSync walletSync, String marketType, AccountInfo account, TransitionListener callback) {
        this.walletSync = walletSync;
        this.marketType = marketType;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onSettings(TreeMap<String, CoinRate> markets, ApiErrorInfo error) {
        // Runs even when the rate fetch failed, since markets and error go unused.
        walletSync.service.loadOrders(marketType, true, new BalanceRateCallback(this));
    }
}

/*
 * Callback interface whose onResult receives a BotItem list and an ApiErrorInfo.
 */
package app.wallet.callback;

import app.model.response.ApiErrorInfo;
import app.quote.model.BotItem;

import java.util.ArrayList;

public interface OnWalletListResult {
    public void onResult(ArrayList<BotItem> walletList, ApiErrorInfo error);
}

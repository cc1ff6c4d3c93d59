/*
 * Screen operations that the demo presenter calls to show, hide and fill panels; every value
 * arrives already formatted as a string.
 */
package app.trade.demo.view;

public interface DemoTradeView {

    /**
     * The presenter passes false here and to showToast, although the two flags are named with
     * opposite senses.
     */
    void showMessage(String text, boolean success);
    void showToast(String text, boolean isError);
    void showStatus(String status);

    void hideError();
    void hideSuccess();
    void hideResult();
    void hideChart();
    void hideFees();
    void hideProgress();

    void showOrderPanel();
    void showConfirm();
    void showCancelButton();
    void showSellPanel();
    void showAskPanel();
    void hideBuyPanel();
    void showLoading();
    void showFinished();
    void showUnavailable();
    void showProfit(String profit, String profitUsd);
    void showBidPending();

    void clearInputs();
    void clearOrderForm();

    void refreshPanels();
    void refreshBalance();
    void hideOrderForm();

    void setPriceText(String price);
    void setQuantityText(String value);
    void setTargetText(String value);
    void setSellText(String value);
    void setAskText(String value);
    void setFilledText(String value);
    void setBidPriceText(String value);
    void setCoinTitle(String coin);
}

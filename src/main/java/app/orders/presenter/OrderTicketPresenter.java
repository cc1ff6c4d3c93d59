/*
 * Drives the buy order ticket by filling in the buy-side hooks of OrderFormPresenter and by
 * exposing the ticket screen's actions as public methods. The base presenter calls the protected
 * overrides to learn the side, to show balance, status and confirmation through the BuyView, and
 * to send an order. The repository callback for a sent order is routed back into the base class's
 * onOrderPlaced and onOrderStep. loadMarkers fetches the pair's open orders and turns them into
 * chart markers. The public methods at the end each forward one screen event to a single inherited
 * method.
 */
package app.orders.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.chart.indicator2.Indicator;
import app.client.core.modules.trading.presentation.view.BuyView;
import app.exchange.model.Execution;
import app.exchange.model.OrderCondition;
import app.exchange.model.Tally;
import app.exchange.model.TriggerInfo;
import app.model.response.ApiErrorInfo;
import app.ui.callback2.ChangeListener;
import app.ui.callback2.TagListener;

import com.github.mikephil.charting.components.ChartTradeOrder;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Presenter of the buy order ticket. It is the sell form's presenter turned to the buy side: the
 * balance is the quote asset's, a market order is valued at the ask, best offer follows the bid,
 * and the pair's open orders are marked on the chart. BuyView passes the form's view calls on to
 * the ticket's screen; the methods below give the form's actions the names the ticket's screen uses.
 */
public class OrderTicketPresenter extends OrderFormPresenter
{

    /**
     * Kept as BuyView, the same object handed to the base constructor, so the buy-only view calls
     * below need no casts; it is assigned only in the constructor.
     */
    private BuyView view;

    public OrderTicketPresenter(BuyView views, Context instance, MainRDActivity main, Fragment fragment)
    {
        // The base presenter receives the view first, so any base-class work that runs during
        // construction happens before this.view is set.
        super(views, instance, main, fragment);
        this.view = views;
    }

    @Override
    protected boolean isBuy()
    {
        // Marks the ticket as the buy side for the shared form logic in the base class.
        return true;
    }

    @Override
    protected void showBalance(double value, String asset)
    {
        // The balance and asset label come from the base class as given; this screen presents them
        // as the market balance.
        view.showMarketBalance(value, asset);
    }

    @Override
    protected void showOrderStatus(String info, boolean placed)
    {
        // The single placed flag fills both boolean parameters of setBuyInfo, so the two can never
        // differ on this path.
        view.setBuyInfo(info, placed, placed);
    }

    @Override
    protected void confirmOrder(String message)
    {
        view.showOrderConfirmation(message);
    }

    @Override
    protected boolean isScreenHidden()
    {
        return view.isFragmentHidden();
    }

    /**
     * The result comes back through the ChangeListener below rather than as a return value;
     * quantity is final because the anonymous listener captures it.
     */
    @Override
    protected void sendOrder(final double quantity, double orderPrice, boolean fillOrKill, String type, HashMap<String, String> params)
    {
        // "-1" asks for a client order id that belongs to no order group.
        ordersRepository.placeOrderWithMapSync(market, coin, quantity, orderPrice, fillOrKill, type, "-1", params, new ChangeListener()
        {
            @Override
            public void onChange(Tally tally, ApiErrorInfo err)
            {
                // Hands on the requested quantity, not a figure read from the returned Tally,
                // together with any API error; the Tally itself is not used here.
                onOrderPlaced(quantity, err);
            }

            @Override
            public void onError(Execution execution)
            {
                // An Execution delivered through onError is passed on as an order step, not
                // treated as a failure in this class.
                onOrderStep(execution);
            }
        });
    }

    @Override
    protected void loadMarkers()
    {
        // With no market or no coin selected there is no pair to query, so the method returns and
        // leaves any markers already on the chart as they are.
        if (market.isEmpty() || coin.isEmpty())
            return;
        if (!settingsRepository.isChartOrdersEnabled())
        {
            // Null clears the chart's order markers when the setting is off, so markers from an
            // earlier load do not stay visible.
            view.setTradeOrders(null);
            return;
        }
        ordersRepository.loadMarketPairs(market, coin, false, new TagListener()
        {
            @Override
            public void onTags(ArrayList<OrderCondition> orders, ApiErrorInfo error)
            {
                // Guards against a null view before any view call in the callback.
                if (view == null) return;
                ArrayList<ChartTradeOrder> tradeOrders = new ArrayList<ChartTradeOrder>();
                // On an error or a null list the empty list is still sent below, so a failed load
                // clears the markers rather than keeping old ones.
                if (error == null && orders != null)
                {
                    for (OrderCondition order : orders)
                    {
                        // A missing side counts as buy; the rest is lower-cased so the matching
                        // below ignores case.
                        String side = order.getSide() != null ? order.getSide().toLowerCase() : "buy";
                        // Substring matching accepts values such as "BUY" or "bid"; "SELL" becomes
                        // "sell", contains neither word, and is drawn as a sell marker.
                        boolean isBuy = side.contains("buy") || side.contains("bid");
                        // A price of zero or below falls back to the average price, e.g. price 0.0
                        // with average 1.25 places the marker at 1.25.
                        double orderPrice = order.getPrice() > 0.0 ? order.getPrice() : order.getAveragePrice();
                        tradeOrders.add(new ChartTradeOrder(orderPrice, isBuy, 0));
                    }
                }
                // Replaces the chart's markers with the new list, one entry per order in the
                // response.
                view.setTradeOrders(tradeOrders);
            }
        });
    }

    /** A coin was typed and confirmed. */
    public void refreshUi()
    {
        // The keyboard-dismiss view is hidden before the normal market layout is restored.
        view.hideDismissKeyboardView();
        view.showNormalMarket();
    }

    /** An indicator of the settings list was picked: its parameters are shown for editing. */
    public void editIndicator(String indicatorName)
    {
        // The repository returns the indicator list for that name; the name and the list go to the
        // view unchanged.
        ArrayList<Indicator> list = indicatorsRepository.loadIndicators(indicatorName);
        view.showCreateIndicator(indicatorName, list);
    }

    // The ticket's screen calls the form's actions by these names.
    public void start() { loadSymbolState(); }
    /**
     * Each wrapper from here on passes its arguments unchanged to one inherited method and adds no
     * logic of its own.
     */
    public void loadSymbols() { loadPairList(); }
    public void selectMarketByIndex(int index) { selectMarketIndex(index); }
    public void selectSymbolByIndex(int index) { selectPair(index); }
    public void selectSymbolByName(String name) { selectSymbol(name); }
    public void updateOrderTypeInfo() { showOrderTypeInfo(); }
    public void setPriceFromText(String text) { setLimitPriceFromText(text); }
    public void setUnitsText(String text) { setUnitsFromText(text); }
    public void setTotalText(String text) { setTotalFromText(text); }
    public void setUnitsFocused(boolean focused) { setEditingUnits(focused); }
    public void setTotalFocused(boolean focused) { setEditingTotal(focused); }
    public void setTrigger(String text) { setTriggerPriceFromText(text); }
    public void setTrailingPercent(String text) { setTrailingPercentFromText(text); }
    public void setTrailingOffset(String text) { setTrailingOffsetFromText(text); }
    /**
     * setPercent takes a progress value and selectPercent a list position; each goes to its own
     * base method.
     */
    public void setPercent(int progress) { setPresetPercent(progress); }
    public void selectPercent(int position) { applyPercentIndex(position); }
    public void setClosePosition(boolean enabled) { setCloseOrder(enabled); }
    public void setExecution(int index) { setTimeInForce(index); }
    public void setTriggerType(int index) { selectTriggerType(index); }
    public void openUpdateOptions() { showUpdateOptions(); }
    public void closeUpdateOptions() { hideUpdateOptions(); }
    /**
     * Accepting the attention prompt is the call that places the order.
     */
    public void onAttentionAccepted() { placeOrder(); }
    public void showErrorDetails() { onSeeMoreSelected(); }
    public void closeBuyInfo() { hideSellInfo(); }
    /**
     * These three return the base class's boolean result to the caller unchanged.
     */
    public boolean onOrderEvent(TriggerInfo info) { return onOpenOrderEvent(info); }
    public boolean onOrderUpdated(TriggerInfo info) { return onOrderFilledEvent(info); }
    public boolean onOrderCancelled(TriggerInfo info) { return onClosedOrderEvent(info); }
    public void onOrderPanelClosed() { closeOrderPanel(); }
    public void onOrderPanelTapped() { showOrdersFromOrderPanel(); }
    public void onOrderPanelSwiped() { swipeOrderPanelAway(); }
    public void confirmCancel(TriggerInfo info) { confirmCancelOrder(info); }
    public void showOpenOrdersTab() { showOpenOrderTab(); }
    public void onBrokerPanelClosed() { closeBrokerPanel(); }
    public void onBrokerPanelTapped() { slideBrokerPanelOut(); }
    public void onBrokerPanelSwiped() { swipeBrokerPanelAway(); }
    public void loadLeverage() { refreshLeverageOptions(); }
    public void setLeverage(String value) { setLeverageFromText(value); }
    public void selectLeverageValue(int index) { selectLeverage(index); }
    public void selectLeverageOption(int index) { setLeverageIndex(index); }
    public void onLeverageChanged(String value) { requestLeverageChange(value); }
    public void closeUpdateLeverage() { hideUpdateLeverage(); }
    public void closeUpdateMarginType() { hideUpdateMarginType(); }
    public void onMarginTypeChanged(String type) { changeMarginTypeIfNew(type); }
    public void closeUpdatePositionMode() { hideUpdatePositionMode(); }
    public void onPositionModeChanged(String mode) { changePositionModeIfNew(mode); }
    public void enableIsolatedMargin() { enableMarginIsoMarket(); }
    public void onCoinFieldTouched() { showDismissKeyboard(); }
    public void openMarketSelection() { showSelectMarket(); }
    public void openSymbolCharts() { openSymbolDetails(); }
    public void openMarketCharts() { openMarketDetails(); }
    public void showFullScreenChart() { openFullScreenChart(); }
    public void openSettings() { openAccountSettings(); }
    public void updateMenuItems() { refreshMenuItems(); }
    public void refreshAlertsAndMarkers() { reloadAlertsAndMarkers(); }
    public void showCandles() { showCandleChart(); }
    public void showLinear() { showLinearChart(); }
    /**
     * super is needed because showOrderBook is overridden below; a plain call would dispatch to
     * the override and show the depth chart instead.
     */
    public void showOrderBookView() { super.showOrderBook(); }
    public void showOrdersChart() { showOpenOrders(); }
    public void openIntervalPicker() { showIntervalPicker(); }
    public void selectInterval(int index) { setChartInterval(index); }
    public void clearChartSelection() { showLastCandleValues(); }
    public void showIndicators() { showIndicatorSettings(); }
    public void setChartIndicator(String indicator) { setOverlayIndicator(indicator); }
    public void setVolumeIndicator(String indicator) { setSecondaryIndicator(indicator); }
    public void setOscillatorIndicator(String indicator) { setTertiaryIndicator(indicator); }
    public void onIndicatorsApplied() { applyIndicators(); }
    public void saveIndicators(ArrayList<Indicator> indicators) { saveIndicatorParameters(indicators); }
    public void closeCreateIndicator() { hideCreateIndicator(); }
    public void closeUpdateIndicators() { closeIndicatorSettings(); }
    public void onResume() { resumeScreen(); }
    public void loadIfNotLoaded() { restartSymbolLoad(); }
    public void onPaused() { pauseUpdates(); }
    public void stopTimers() { stopOrderUpdates(); }
    public void onViewDestroyed() { release(); }
    public void onKeyboardDismissed() { closeCoinEntry(); }
    /**
     * Overloads the inherited one-argument selectSymbol used by selectSymbolByName; this
     * two-argument form selects by quote and symbol through selectMarket.
     */
    public void selectSymbol(String quote, String symbol) { super.selectMarket(quote, symbol); }
    public void seeOrders() { showOrdersFromResult(); }
    public void showPositionMode() { showUpdatePositionMode(); }
    public void openFavorites() { openFavoriteSymbol(); }
    /**
     * Every call to showOrderBook on this object, including calls made from base-class code,
     * dispatches here and shows the depth chart; showOrderBookView is the way to reach the base
     * version.
     */
    @Override public void showOrderBook() { showDepthChart(); }
}

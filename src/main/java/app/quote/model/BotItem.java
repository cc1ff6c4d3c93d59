package app.quote.model;

import app.exchange.model.OrderResponse;

import java.util.ArrayList;

/**
 * One grid bot: the range, grid and amounts chosen when it was created, plus the progress the bot
 * service writes back (prices, profits, open and closed orders). Callers read some fields under
 * several names: coin as symbol or currency; base currency as market, tradingMarket or exchange;
 * stop loss as stopLossPrice; total cost as investment; profitPercent as profit;
 * status as state.
 */
public class BotItem {

    /** Key of the bot's node in the store. */
    private String id;
    private String coin;
    private String baseCurrency;
    private double minPrice;
    private double maxPrice;
    /** Stop-loss price; 0 or less means none. */
    private double stopLoss;
    private int gridCount;
    /** Coin amount of each grid order. */
    private double amountPerGrid;
    /** Amount invested, in the base currency. */
    private double totalCost;
    /** 0 while unknown. */
    private double lastPrice;
    /** Number of completed grid trades. */
    private int completedCount;
    private double totalProfit;
    private double profitPercent;
    private double netProfit;
    private double annualizedProfit;
    private double totalFees;
    /** Unix seconds. */
    private double startTime;
    /** Unix seconds; 0 while running. */
    private double endTime;
    /** Unix seconds of the stop request. */
    private long stopTime;
    /** -1 initializing, 1 error, 3 stop loss hit; any other value is running. */
    private int status;
    private String errorMessage;
    private double stopLossAmount;
    private double stopLossFilledPrice;
    private boolean notificationsEnabled;
    private boolean stopped;
    private boolean stopping;
    private boolean closed;
    private ArrayList<GridOrder> buyOrders;
    private ArrayList<GridOrder> sellOrders;
    private ArrayList<OrderResponse> closedOrders;

    public BotItem() {
    }

    /**
     * Readies a newly configured bot for the store: it starts now, initializing, with nothing
     * traded yet and notifications on.
     */
    public void prepare() {
        this.startTime = System.currentTimeMillis() / 1000L;
        this.endTime = 0;
        this.status = -1;
        this.completedCount = 0;
        this.stopped = false;
        this.stopping = false;
        this.closed = false;
        this.notificationsEnabled = true;
        this.buyOrders = new ArrayList<>();
        this.sellOrders = new ArrayList<>();
        this.closedOrders = new ArrayList<>();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getSymbol() {
        return coin;
    }

    public String getCurrency() {
        return coin;
    }

    public void setBaseCurrency(String baseCurrency) {
        this.baseCurrency = baseCurrency;
    }

    public String getMarket() {
        return baseCurrency;
    }

    public String getTradingMarket() {
        return baseCurrency;
    }

    public String getExchange() {
        return baseCurrency;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public double getStopLoss() {
        return stopLoss;
    }

    public void setStopLoss(double stopLoss) {
        this.stopLoss = stopLoss;
    }

    public double getStopLossPrice() {
        return stopLoss;
    }

    public int getGridCount() {
        return gridCount;
    }

    public void setGridCount(int gridCount) {
        this.gridCount = gridCount;
    }

    public double getAmountPerGrid() {
        return amountPerGrid;
    }

    public void setAmountPerGrid(double amountPerGrid) {
        this.amountPerGrid = amountPerGrid;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public double getInvestment() {
        return totalCost;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public double getTotalProfit() {
        return totalProfit;
    }

    public double getProfitPercent() {
        return profitPercent;
    }

    public double getProfit() {
        return profitPercent;
    }

    public void setNetProfit(double netProfit) {
        this.netProfit = netProfit;
    }

    public double getAnnualizedProfit() {
        return annualizedProfit;
    }

    public double getTotalFees() {
        return totalFees;
    }

    public double getStartTime() {
        return startTime;
    }

    public double getEndTime() {
        return endTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public int getStatus() {
        return status;
    }

    public int getState() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public double getStopLossAmount() {
        return stopLossAmount;
    }

    public double getStopLossFilledPrice() {
        return stopLossFilledPrice;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopping(boolean stopping) {
        this.stopping = stopping;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public ArrayList<GridOrder> getBuyOrders() {
        return buyOrders;
    }

    public ArrayList<GridOrder> getSellOrders() {
        return sellOrders;
    }

    public ArrayList<OrderResponse> getClosedOrders() {
        return closedOrders;
    }
}

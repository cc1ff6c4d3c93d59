/*
 * Tracks one task of an execution. It holds a TaskState that starts at WAITING and changes through
 * execute, discard and setState, plus progress, cost, timing, error and order-status fields.
 * hasHistory reports whether setError stored an ApiErrorInfo, which is what Execution.hasPending
 * checks. The exchange order status is kept as a string, and hasOrder and isFilled derive from it.
 * getStatus and getError delegate to getState and getHistory.
 */
package app.exchange.model;

import app.chart.style.OrderAction;
import app.chart.style.TaskState;
import app.model.response.ApiErrorInfo;

public class OrderTask {

    TaskState state;
    /**
     * Holds the rank given to the constructor. It is 0 for a task built without one, which isNew
     * reports.
     */
    int count;
    ApiErrorInfo orderSet;
    String name;
    String label;
    String tag;
    OrderAction result;

    String message;
    double timeout;
    double progress;
    boolean done;
    double elapsed;
    double cost;

    ////////////////////////////////////////////////////

    public OrderTask() {
        this.state = TaskState.WAITING;
    }

    /**
     * A rank of 0 gives the same result as the no-argument constructor, so isNew is true for it
     * too.
     */
    public OrderTask(int rank) {
        this.count = rank;
        this.state = TaskState.WAITING;
    }

    public boolean isNew() {
        return count == 0;
    }
    public boolean hasHistory() {
        return orderSet != null;
    }
    /**
     * done starts false, so a new task stays pending until setDone(true).
     */
    public boolean isPending() {
        return !done;
    }
    public double getProgress() {
        return progress;
    }
    public double getElapsed() {
        return elapsed;
    }
    public double getCost() {
        return cost;
    }
    /**
     * Only FINISHED counts. Execution.isFinished also accepts FINISHED_WITH_ERRORS, but this
     * method does not.
     */
    public boolean isFinished() {
        return this.state == TaskState.FINISHED;
    }
    public TaskState getState() {
        return state;
    }

    /////////////////////////////////////////////////////////////

    public int getId() {
        return count;
    }
    public String getAccountName() {
        return this.name;
    }
    public ApiErrorInfo getHistory() {
        return orderSet;
    }
    public double getTimeout() {
        return timeout;
    }
    public String getLabel() {
        return label;
    }
    public String getTag() {
        return tag;
    }
    public String getComment() {
        return message;
    }
    public OrderAction getAction() {
        return result;
    }

    //////////////////////////////////////////////////////////////

    public void setLabel(String label) {
        this.label = label;
    }
    public void setTimeout(double timeout) {
        this.timeout = timeout;
    }
    /**
     * Stored in message and read back by getComment.
     */
    public void setMessage(String fmt) {
        this.message = fmt;
    }
    public void setAction(OrderAction result) {
        this.result = result;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setError(ApiErrorInfo orderSet) {
        this.orderSet = orderSet;
    }
    public void setDone(boolean done) {
        this.done = done;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public void setElapsed(double elapsed) {
        this.elapsed = elapsed;
    }
    public void setProgress(double progress) {
        this.progress = progress;
    }
    /**
     * Stored in cost and read back by getCost.
     */
    public void setCommission(double cost) {
        this.cost = cost;
    }
    /**
     * discard and execute overwrite the state without checking the current one, so a FINISHED task
     * can move to EXECUTING.
     */
    public void discard() {
        this.state = TaskState.DISCARDED;
    }
    public void execute() {
        this.state = TaskState.EXECUTING;
    }
    public void setState(TaskState newState) {
        this.state = newState;
    }


    String accountId;
    String status;
    String orderType;
    String stopSign;
    double price;
    double quantity;
    double filledQuantity;
    double stopPrice;
    double trailPercent;
    boolean open;
    boolean spread;
    long updateTime;

    public TaskState getStatus() {
        return getState();
    }
    public ApiErrorInfo getError() {
        return getHistory();
    }
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    /** The exchange's status of the task's order, for example FILLED. */
    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * Any non-empty status counts as having an order, even one that is not FILLED.
     */
    public boolean hasOrder() {
        return status != null && !status.isEmpty();
    }
    public boolean isFilled() {
        // Comparing from the constant means a null status gives false; filled and Filled also
        // match.
        return "FILLED".equalsIgnoreCase(status);
    }
    public void setAveragePrice(double price) {
        this.price = price;
    }
    public double getPrice() {
        return price;
    }
    /**
     * Stored in quantity and read by getQuantity. setFilledQuantity writes a separate field.
     */
    public void setExecutedQuantity(double quantity) {
        this.quantity = quantity;
    }
    public double getQuantity() {
        return quantity;
    }
    public void setFilledQuantity(double filledQuantity) {
        this.filledQuantity = filledQuantity;
    }
    public void setOpen(boolean open) {
        this.open = open;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public String getOrderType() {
        return orderType;
    }
    public double getStopPrice() {
        return stopPrice;
    }
    public String getStopSign() {
        return stopSign;
    }
    public double getTrailPercent() {
        return trailPercent;
    }
    /** Whether the execution's spread applies to this task. */
    public boolean hasSpread() {
        return spread;
    }
}

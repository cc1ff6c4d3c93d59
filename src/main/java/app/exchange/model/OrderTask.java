package app.exchange.model;

import app.chart.style.OrderAction;
import app.chart.style.TaskState;
import app.model.response.ApiErrorInfo;

/**
 * Both constructors start in WAITING. discard, execute and setState overwrite the state without
 * checking the current one, so any transition is accepted.
 */
public class OrderTask {

    TaskState state;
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

    public OrderTask(int rank) {
        this.count = rank;
        this.state = TaskState.WAITING;
    }

    /**
     * True for the no-argument constructor and for OrderTask(0), since both leave count at 0.
     */
    public boolean isNew() {
        return count == 0;
    }
    /**
     * True for any non-null orderSet, whatever it contains.
     */
    public boolean hasHistory() {
        return orderSet != null;
    }
    public boolean isPending() {
        return done;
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
     * Only FINISHED counts here. FINISHED_WITH_ERRORS does not, unlike Execution.isFinished.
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
    public String getName() {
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
    public String getMessage() {
        return message;
    }
    public OrderAction getKind() {
        return result;
    }

    //////////////////////////////////////////////////////////////

    public void setLabel(String label) {
        this.label = label;
    }
    public void setTimeout(double timeout) {
        this.timeout = timeout;
    }
    public void setMessage(String fmt) {
        this.message = fmt;
    }
    public void setResult(OrderAction result) {
        this.result = result;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setOrderSet(ApiErrorInfo orderSet) {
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
    public void setCost(double cost) {
        this.cost = cost;
    }
    public void discard() {
        this.state = TaskState.DISCARDED;
    }
    public void execute() {
        this.state = TaskState.EXECUTING;
    }
    public void setState(TaskState newState) {
        this.state = newState;
    }

}

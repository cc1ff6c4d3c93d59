/*
 * Groups a list of order tasks with a market, an ApiErrorInfo and a TaskState, and answers status
 * questions about that group. Callers fill it through the setters. markFinished and
 * markFinishedWithErrors move the state, and isFinished accepts either of those two states.
 * hasPending walks the task list and asks each OrderTask whether it holds an ApiErrorInfo.
 */
package app.exchange.model;

import app.chart.style.TaskState;
import app.model.response.ApiErrorInfo;
import java.util.ArrayList;

public class Execution {
    /**
     * Starts as an empty list, so getTasks returns a non-null list unless setTasks is given null.
     */
    ArrayList<OrderTask> executions = new ArrayList<>();
    Market market;
    ApiErrorInfo orderSet;
    TaskState state;
    boolean paused;

    public Execution() { }

    public ArrayList<OrderTask> getTasks() {
        return executions;
    }
    public Market getMarket() {
        return market;
    }
    public ApiErrorInfo getError() {
        return orderSet;
    }
    public TaskState getStatus() {
        return state;
    }

    public void setMarket(Market market) {
        this.market = market;
    }
    public void setError(ApiErrorInfo orderSet) {
        this.orderSet = orderSet;
    }
    public void setTasks(ArrayList<OrderTask> executions) {
        this.executions = executions;
    }
    public void setState(TaskState state) {
        this.state = state;
    }
    public void markFinished() {
        this.state = TaskState.FINISHED;
    }

    public void markFinishedWithErrors() {
        this.state = TaskState.FINISHED_WITH_ERRORS;
    }

    // true if any task has a history attached
    public boolean hasPending() {
        // A null list, which setTasks can store, counts as nothing pending. The loop returns at
        // the first task whose hasHistory is true.
        ArrayList<OrderTask> list = this.getTasks();
        if (list != null) {
            for (OrderTask ordertask : list) {
                if (ordertask.hasHistory())
                    return true;
            }
        }
        return false;
    }

    public boolean isError() {
        return state == TaskState.ERROR;
    }
    public boolean isFinished() {
        return state == TaskState.FINISHED || state == TaskState.FINISHED_WITH_ERRORS;
    }
    /**
     * Returns the paused field, which starts false.
     */
    public boolean isActive() {
        return paused;
    }

    /** The ticker whose spread is shown with the tasks, when there is one. */
    MarketTicker spreadInfo;

    /**
     * Returns the same list object as getTasks, not a copy, so changes made through either are
     * seen by both.
     */
    public ArrayList<OrderTask> getOrderTasks() {
        return getTasks();
    }
    public MarketTicker getSpreadInfo() {
        return spreadInfo;
    }
}

/*
 * Keeps two RxJava schedulers, given to the constructor, in protected fields for subclasses to
 * use.
 */
package app.model.base;

import rx.Scheduler;

public abstract class ApiRequestBase {
    protected Scheduler first;
    protected Scheduler second;

    public ApiRequestBase(Scheduler first, Scheduler second) {
        this.first = first;
        this.second = second;
    }
}

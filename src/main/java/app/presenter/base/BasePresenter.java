package app.presenter.base;

import rx.Scheduler;

/**
 * Holds the two schedulers that subclasses share. started is false until a subclass sets it.
 */
public abstract class BasePresenter {

    protected boolean started;
    protected Scheduler model;
    protected Scheduler view;

    public BasePresenter( Scheduler model, Scheduler view ) {
        this.model = model;
        this.view = view;
        started = false;
    }
}

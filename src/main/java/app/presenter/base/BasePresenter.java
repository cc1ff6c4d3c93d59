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

    /** Lifecycle hook for the screen's onStart; subclasses override it. */
    public void onStart() {
    }

    /** Lifecycle hook for the screen's onStop; subclasses that hold subscriptions override it. */
    public void onStop() {
    }

    /** Lifecycle hook for the screen's onPause; subclasses override it. */
    public void onPause() {
    }
}

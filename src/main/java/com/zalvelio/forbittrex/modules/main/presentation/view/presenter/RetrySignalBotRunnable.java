/*
 * The delayed retry: calls createBotFromSignal with the parent's presenter and signal, skipping
 * the readiness check.
 */
package com.zalvelio.forbittrex.modules.main.presentation.view.presenter;

class RetrySignalBotRunnable implements Runnable {
    final SignalBotRunnable parent;

    RetrySignalBotRunnable(final SignalBotRunnable parent) {
        this.parent = parent;
    }

    public void run() {
        this.parent.presenter.createBotFromSignal(this.parent.signal);
    }
}

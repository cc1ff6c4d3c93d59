/*
 * Creates a bot from a signal once the account is linked and bot creation is ready. Otherwise it
 * posts a RetrySignalBotRunnable 2000 ms later, which makes one attempt without checking again.
 */
package com.zalvelio.forbittrex.modules.main.presentation.view.presenter;

import android.os.Handler;

class SignalBotRunnable implements Runnable {
    final MainPresenter presenter;
    final String signal;

    SignalBotRunnable(final MainPresenter presenter, final String signal) {
        this.presenter = presenter;
        this.signal = signal;
    }

    public void run() {
        if (this.presenter.userPrefs.isAccountLinked() && this.presenter.userPrefs.isBotCreationReady()) {
            this.presenter.createBotFromSignal(this.signal);
        } else {
            new Handler().postDelayed((Runnable)new RetrySignalBotRunnable(this), 2000L);
        }
    }
}

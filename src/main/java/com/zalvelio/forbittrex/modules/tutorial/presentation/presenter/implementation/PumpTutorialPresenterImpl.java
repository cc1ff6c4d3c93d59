/*
 * Presenter with no members of its own, passing null for both schedulers.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.presenter.implementation;

import app.presenter.base.BasePresenter;

public class PumpTutorialPresenterImpl extends BasePresenter {

    protected PumpTutorialPresenterImpl() {
        super(null, null);
    }
}

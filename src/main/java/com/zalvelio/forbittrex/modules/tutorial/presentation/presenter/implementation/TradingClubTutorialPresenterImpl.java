/*
 * Presenter with no members of its own, handing null for both schedulers.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.presenter.implementation;

import app.presenter.base.BasePresenter;

public class TradingClubTutorialPresenterImpl extends BasePresenter {

    protected TradingClubTutorialPresenterImpl() {
        super(null, null);
    }
}

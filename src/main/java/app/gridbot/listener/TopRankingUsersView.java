/*
 * Declares the calls a user ranking screen accepts: the ranked DepthSnapshot list with two
 * positional flags, plus the loading, error, login and purchase states.
 */
package app.gridbot.listener;

import app.quote.model.DepthSnapshot;

import java.util.ArrayList;

/**
 * View of the top users ranking, driven by TopRankingUsersPresenter.
 */
public interface TopRankingUsersView {

    void hideEmptyView();

    void hideErrorView();

    void hideLoading();

    void showDataError();

    void showLoading();

    void showMessage(String msg);

    void showNotPurchasedDialog();

    void showRanking(ArrayList<DepthSnapshot> topUsers, boolean isFirst, boolean isLast);

    void showRankingUnavailable();

    void showUserNotLoggedError();
}

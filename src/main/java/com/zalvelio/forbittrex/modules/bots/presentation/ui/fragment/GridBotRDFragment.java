/*
 * Shows the user's grid bots in a vertical list and passes taps on rows, menu items,
 * swipe-to-refresh and the check button to a GridBotsPresenter. The presenter calls back through
 * the GridBotsView methods, which switch the loading, empty, error and sharing panels or open
 * dialogs. Views are bound in onCreateView(), and the presenter is created and started in
 * onActivityCreated(). onCreateOptionsMenu() rebuilds the menu and stores the sponsor item that
 * showSessionInfo() and hideSessionInfo() act on. onResume() and hidden-state changes call
 * presenter.openHelp(), onPause() calls presenter.onDestroy(), and onDestroy() calls
 * presenter.onStop() and then unbinds.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.quote.model.BotItem;
import app.gridbot.listener.GridBotsView;
import app.bots.presenter.GridBotsPresenter;
import app.trading.bot.adapter.GridBotAdapter;
import app.ui.base.ViewFragment;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/**
 * Screen for the grid bot list. The presenter drives it through GridBotsView. Most view methods
 * null-check their bound view because onDestroy() clears every bound field through the unbinder, and the
 * presenter may still call in after that.
 */
public class GridBotRDFragment extends ViewFragment implements GridBotsView {

    /**
     * Set in onActivityCreated() by casting getActivity(), so a host activity of any other type
     * throws ClassCastException there. While it is null, onCreateOptionsMenu() skips inflating the
     * menu.
     */
    private MainRDActivity mainActivity;
    private GridBotsPresenter presenter;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.tradingRecyclerView)
    RecyclerView mTradingRecyclerView;

    @BindView(R.id.remainingView)
    ViewGroup mRemainingView;

    @BindView(R.id.remainingValue)
    TextView mRemainingValue;

    private Unbinder unbinder;

    @BindView(R.id.loadingView)
    View mLoadingView;

    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    @BindView(R.id.errorView)
    ViewGroup mErrorView;

    @BindView(R.id.error_text)
    TextView mErrorText;

    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;

    @BindView(R.id.empty_text)
    TextView mEmptyText;

    @BindView(R.id.sharingView)
    View mSharingView;

    /**
     * Written in onActivityCreated() and onHiddenChanged(), and read only in onHiddenChanged().
     */
    private boolean userVisible;
    private MenuItem sponsorMenuItem;
    /**
     * Null until the first showBots() call, and replaced by every later call, so updateBot()
     * always acts on the most recent list.
     */
    private GridBotAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. Unlike onActivityCreated(), it does not call presenter.onResume().
        presenter.openHelp();

    }

    @Override
    public void showBots(ArrayList<BotItem> items, int remaining) {

        // Each call builds a new adapter and layout manager for the whole list rather than
        // updating the old one. The remaining count is shown as a plain decimal, so 3 becomes "3".
        if (mTradingRecyclerView != null) {
            adapter = new GridBotAdapter(getActivity(), items);
            // Each callback passes its item to one presenter method. Delete goes to pauseBot(),
            // share to showBotMenu(), detail to openGridDetail() and the notification toggle to
            // removeBot().
            adapter.setListener(new GridBotAdapter.GridBotListener() {
                @Override
                public void onItemClick(BotItem item) {
                    GridBotRDFragment.this.presenter.openDetail(item);
                }

                @Override
                public void onStopClick(BotItem item) {
                    GridBotRDFragment.this.presenter.stopBot(item);
                }

                @Override
                public void onDeleteClick(BotItem item) {
                    GridBotRDFragment.this.presenter.pauseBot(item);
                }

                @Override
                public void onShareClick(BotItem item) {
                    GridBotRDFragment.this.presenter.showBotMenu(item);
                }

                @Override
                public void onDetailClick(BotItem item) {
                    GridBotRDFragment.this.presenter.openGridDetail(item);
                }

                @Override
                public void onNotificationToggle(BotItem item) {
                    GridBotRDFragment.this.presenter.removeBot(item);
                }

            });
            // Tells the RecyclerView that adapter changes do not change its own size, so it can
            // skip a full relayout when items are added or removed.
            mTradingRecyclerView.setHasFixedSize(true);
            mTradingRecyclerView.setAdapter(adapter);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mTradingRecyclerView.setLayoutManager(layoutManager);

            mRemainingValue.setText(String.valueOf(remaining));
        }
    }

    @Override
    public void updateBot(BotItem item) {
        // An update that arrives before the first showBots() call is dropped. Otherwise the item
        // is removed from the current adapter's list.
        if (adapter != null) {
            adapter.removeItem(item);
        }
    }

    @Override
    public void showBotMenu(BotItem item) {
        if (mSharingView != null) {
            // The panel is made visible before the presenter is asked to capture it. showHelp()
            // hides it again.
            mSharingView.setVisibility(View.VISIBLE);
            presenter.shareScreenshot(mSharingView);
        }
    }

    @Override
    public void showSessionInfo(String sponsorImage) {
        // sponsorMenuItem stays null until onCreateOptionsMenu() runs, and also when the menu was not inflated. In
        // either case the call does nothing.
        if (sponsorMenuItem != null) {
            // Loads the sponsor image and uses it as the menu item icon
            Glide.with(context).asBitmap()
                    .load(sponsorImage)
                    .apply(RequestOptions.circleCropTransform())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The fragment may have been removed while the image loaded, and a fragment that is
                            // not added has no resources.
                            if (!isAdded()) {
                                return;
                            }
                            // The field is read when the image arrives, so the icon goes to
                            // whichever menu item onCreateOptionsMenu() stored last.
                            BitmapDrawable drawable = new BitmapDrawable(GridBotRDFragment.this.getResources(), resource);
                            sponsorMenuItem.setIcon(drawable);
                            sponsorMenuItem.setVisible(true);
                        }
                    });
        }
    }

    @Override
    public void hideSessionInfo() {
        if (sponsorMenuItem != null) {
            sponsorMenuItem.setVisible(false);
        }
    }

    @Override
    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // The loading GIF is loaded again on every call, even if it is already showing.
            Glide.with(context).asGif()
                    .load(R.raw.loading)
                    .into(mLoadingImage);
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHelp() {
        if (mSharingView != null) {
            mSharingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideEmpty() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.attention), message, false);
    }

    @Override
    public void stopRefresh() {
        // Only the error panel is hidden here. The swipe spinner was already stopped in
        // onRefresh().
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty(String emptyMessage) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
            // This inner check is separate from the outer one, but both fields are bound and
            // cleared together.
            if (mEmptyText != null) {
                mEmptyText.setText(emptyMessage);
            }
        }
    }

    @Override
    public void showNotEligible() {
        // The button callback is empty, so pressing it triggers nothing further in this class.
        DialogHelper.showAcceptOnlyDialog(this.context, this.context.getString(R.string.attention),
                this.context.getString(R.string.bot_premium_not_enabled_message),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });
    }

    @Override
    public void showError() {
        if (mErrorView != null) {
            // mErrorText is not checked on its own because the binding sets and clears it together
            // with mErrorView.
            mErrorText.setText(context.getString(R.string.generic_data_error));
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMaxBots() {
        DialogHelper.showCancelableDialog(this.context, this.context.getString(R.string.info), this.context.getString(R.string.max_bots_reached_error_text), false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mainActivity = (MainRDActivity) getActivity();

        // Applies the app's locale to the activity's base context before the colours are read and
        // the presenter is built.
        AppUtils.applyLocale(mainActivity.getBaseContext());

        // The same colour is passed three times, so the refresh spinner shows a single colour.
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.colorPrimary));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once. Loading feedback comes from showLoading() as the
                // presenter refreshes.
                mSwipeRefreshLayout.setRefreshing(false);
                GridBotRDFragment.this.presenter.onSwipeRefresh();
            }
        });

        // The presenter is created only here. onResume(), onCreateOptionsMenu(), onOptionsItemSelected(), onPause() and onCheckButtonClicked use
        // it without a null check, so they rely on this having run first.
        presenter = new GridBotsPresenter(this, context, mainActivity, this);
        // This is the only presenter.onResume() call in the fragment, so it runs once per view
        // creation and not on each resume.
        presenter.onResume();

        userVisible = false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = createView(inflater, container, savedInstanceState, R.layout.fragment_grid_bot_rd);
        // Bound views are usable only after this call. The unbinder is kept so onDestroy() can release
        // them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the framework never calls onCreateOptionsMenu() for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        // Clears items already in the shared menu before this fragment's items are inflated, so
        // earlier entries do not pile up.
        menu.clear();
        if ((mainActivity != null) && (inflater != null)) {
            inflater.inflate(R.menu.grid_bot_fragment_menu, menu);
        }

        // findItem() returns null when no item has that id, for example when inflating was
        // skipped.
        sponsorMenuItem = menu.findItem(R.id.sponsor);

        // Called each time the menu is rebuilt, after sponsorMenuItem is set, so the presenter can
        // show or hide the sponsor item through the view methods.
        presenter.refreshEmptyState();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Both guards cover the case where onActivityCreated() or onCreateView() never ran.
        if (presenter != null) {
            presenter.onStop();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.checkButton)
    public void onCheckButtonClicked() {
        presenter.onTutorialClick();
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);

        // The framework passes true when the fragment becomes hidden. userVisible is therefore
        // true while the fragment is hidden, and the openHelp() branch runs when it is shown
        // again.
        userVisible = isVisibleToUser;

        // Runs on every visibility change, including before onActivityCreated() has created the presenter, hence
        // the null check.
        if (!userVisible) {
            if (presenter != null) {
                presenter.openHelp();
            }
        }

        // Runs on every hidden-state change, so any sharing panel left open is closed whichever
        // way visibility changed.
        showHelp();
    }

    @Override
    public void showLoginPrompt() {
        DialogHelper.showAcceptOnlyDialog(this.context, this.context.getString(R.string.attention),
                this.context.getString(R.string.bot_premium_not_enabled_message),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true marks the item as handled here. The default false lets the activity or
        // other fragments handle ids not listed.
        switch (item.getItemId()) {
            case R.id.refresh_trading_bots: {
                presenter.onSwipeRefresh();
                return true;
            }
            case R.id.add_trading_bot: {
                presenter.createBot();
                return true;
            }
            case R.id.orders: {
                // The orders item calls presenter.goBack().
                presenter.goBack();
                return true;
            }
            case R.id.sponsor: {
                presenter.openGuide();
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Runs on every pause. The presenter object is kept afterwards, so onResume() later calls
        // openHelp() on that same instance.
        presenter.onDestroy();
    }

}

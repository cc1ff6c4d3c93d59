/*
 * Holdings tab of the markets screen, bound with ButterKnife in onCreateView and driven by a
 * HodlListPresenter created in onActivityCreated. The presenter loads on every onResume and on
 * each pull-to-refresh, then calls the HodlListView methods to fill the holdings list and totals,
 * toggle the empty, error and loading views, and open or fill the backup panel. Menu items and
 * list actions go straight to the presenter. onDestroy detaches the presenter and then unbinds the
 * views; most view callbacks check a bound field first, so calls that arrive after that do
 * nothing.
 */
package com.zalvelio.forbittrex.modules.markets.presentation.ui.fragment;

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

import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import app.data.model.HodlItem;
import app.markets.hodl.adapters.BackupListAdapter;
import app.markets.hodl.adapters.HodlItemAdapter;
import app.melsatra.presenter.HodlListPresenter;
import app.melsatra.view.HodlListView;
import app.ui.base.ViewFragment;
import app.wallet.model.HistoryRecord;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.zalvelio.forbittrex.modules.main.presentation.ui.activity.MainRDActivity;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/**
 * Hodl tab of the markets pager: the stored holdings with their totals, and the backup panel from
 * which a saved list can be restored. The presenter drives it through HodlListView.
 */
public class HodlRDFragment extends ViewFragment implements HodlListView {

    /**
     * Bound, with the fields below, by ButterKnife.bind in onCreateView; the unbind() in onDestroy
     * sets them back to null.
     */
    @BindView(R.id.mainContainerView)
    View mMainContainerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.hodlRecyclerView)
    RecyclerView mHodlRecyclerView;

    @BindView(R.id.loadingView)
    View mLoadingView;

    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    @BindView(R.id.arrowImage)
    ImageView mArrowImage;

    @BindView(R.id.btcTotalBalance)
    TextView mBtcTotalBalance;

    @BindView(R.id.btcSymbol)
    ImageView mBtcSymbol;

    @BindView(R.id.totalSymbol)
    TextView mTotalSymbol;

    @BindView(R.id.fiatTotalBalance)
    TextView mFiatTotalBalance;

    @BindView(R.id.errorView)
    ViewGroup mErrorView;

    @BindView(R.id.error_text)
    TextView mErrorText;

    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;

    @BindView(R.id.backupView)
    ViewGroup mBackupView;

    @BindView(R.id.emptyBackupsContainer)
    ViewGroup mEmptyBackupsContainer;

    @BindView(R.id.backupsRecyclerView)
    RecyclerView mBackupsRecyclerView;

    @BindView(R.id.backupLoadingView)
    View mBackupLoadingView;

    @BindView(R.id.backupLoadingImage)
    ImageView mBackupLoadingImage;

    /**
     * Created in onActivityCreated, so it is null before then; refresh() and onHiddenChanged check
     * for that, while the click and menu handlers call it directly.
     */
    private HodlListPresenter presenter;
    private HodlItemAdapter hodlAdapter;
    private BackupListAdapter backupAdapter;
    /**
     * The host activity, cast in onActivityCreated; this fragment must be hosted by
     * MainRDActivity, or that cast throws ClassCastException.
     */
    private MainRDActivity mainActivity;
    /**
     * Returned by ButterKnife.bind; it stays null if onCreateView never ran, which onDestroy
     * checks.
     */
    private Unbinder unbinder;
    /**
     * Set when the options menu is created; showPriceAlerts makes it visible and does nothing
     * while the menu is not built yet.
     */
    private MenuItem priceAlertsItem;

    /**
     * Reloads the holdings; the markets pager calls it when it returns to the main screen.
     */
    public void refresh() {
        // A call before onActivityCreated finds no presenter and is ignored.
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @OnClick(R.id.checkButton)
    public void onCheckButtonClicked() {
        presenter.onRetry();
    }

    @OnClick(R.id.closeBackupViewButton)
    public void onCloseBackupViewButtonClicked() {
        // Closing only hides the panel; the backup adapter stays in place for the next time the
        // panel opens.
        if (mBackupView != null) {
            mBackupView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not called, and the hodl menu does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState, R.layout.fragment_hodl_rd);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mainActivity = (MainRDActivity) getActivity();
        // Applies the chosen locale through AppUtils.applyLocale, as BaseActivity does when the
        // activity is created.
        AppUtils.applyLocale(mainActivity.getBaseContext());

        // Giving the same colour to all three slots makes the refresh spinner a single colour.
        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The presenter field is read when the gesture happens, and by then the end of
                // this method has set it.
                presenter.onRefresh();
            }
        });

        // setHasFixedSize tells RecyclerView that item changes do not change the list's own size,
        // so it can skip re-measuring the list.
        mHodlRecyclerView.setHasFixedSize(true);
        mHodlRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        // Created last; onResume, which follows this callback, calls onRefresh on it right away.
        presenter = new HodlListPresenter(this, context, mainActivity, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Items added or edited in AddHodlItemActivity show up on return.
        presenter.onRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires when a fragment transaction hides or shows this fragment, which
        // does not go through onPause and onResume, so the presenter is told about each change
        // here.
        if (presenter != null) {
            if (hidden) {
                presenter.onViewHidden();
            } else {
                presenter.onViewShown();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter is told first, while the views are still bound; unbind() then clears
            // every bound field.
            presenter.markDetached();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops any items already in the menu, so only the hodl menu's items show
        // for this tab.
        menu.clear();
        inflater.inflate(R.menu.hodl_fragment_menu, menu);
        priceAlertsItem = menu.findItem(R.id.price_alerts);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int i = item.getItemId();
        // Add, backup and price-alert choices go to the presenter; the tutorial opens directly
        // through MainNavigator.
        if (i == R.id.add_hodl) {
            presenter.onAddClick();
            return true;
        } else if (i == R.id.backup_hodl) {
            presenter.onBackupClick();
            return true;
        } else if (i == R.id.price_alerts) {
            presenter.onPriceAlertsClick();
            return true;
        } else if (i == R.id.tutorial) {
            MainNavigator.openMarketsHodlTutorial(mainActivity);
            return true;
        }
        // false lets the host activity handle any item not listed here.
        return false;
    }

    @Override
    public void showProgress() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // Glide plays the raw loading GIF into the image while the view is visible.
            Glide.with(context).asGif().load(R.raw.loading).into(mLoadingImage);
        }
    }

    @Override
    public void hideProgress() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            // Also stops the pull-to-refresh spinner, so a load started by a swipe ends here too.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The backup panel's loading indicator; hideSpinner hides it.
     */
    @Override
    public void showLoading() {
        if (mBackupLoadingView != null) {
            mBackupLoadingView.setVisibility(View.VISIBLE);
            Glide.with(context).asGif().load(R.raw.loading).into(mBackupLoadingImage);
        }
    }

    /**
     * Dismisses the pull-to-refresh indicator.
     */
    @Override
    public void hideLoading() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Only hides the empty view, so a new load starts without the empty message showing.
     */
    @Override
    public void showRefreshing() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyMessage() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadingState() {
        if (mBtcTotalBalance != null) {
            // Both totals show "-" until showTotals writes them.
            mBtcTotalBalance.setText("-");
            mFiatTotalBalance.setText("-");
        }
    }

    @Override
    public void showTotals(ArrayList<HodlItem> hodlItems, double totalBuy, String currency, double totalProfit, String mainCurrency) {
        // The check on the list also covers the total views, since all of them are bound and
        // unbound together.
        if (mHodlRecyclerView == null) {
            return;
        }
        // A new adapter is made on each call and replaces the previous one together with its
        // listener.
        hodlAdapter = new HodlItemAdapter(context, hodlItems, mainCurrency);
        hodlAdapter.setListener(new HodlItemAdapter.HodlItemActionListener() {
            @Override
            public void onItemClick(HodlItem hodlItem) {
                presenter.onItemTrade(hodlItem);
            }

            @Override
            public void onSellClick(HodlItem hodlItem) {
                presenter.onItemClick(hodlItem);
            }

            @Override
            public void onEditClick(HodlItem hodlItem) {
                presenter.onItemEdit(hodlItem);
            }

            @Override
            public void onDeleteClick(HodlItem hodlItem) {
                presenter.onDeleteItem(hodlItem);
            }
        });
        mHodlRecyclerView.setAdapter(hodlAdapter);

        // The total bought is shown with 8 decimals, the total profit with 2 decimals followed by
        // the main currency name.
        mBtcTotalBalance.setText(AppUtils.formatFixedDecimals(totalBuy, 8, false));
        mTotalSymbol.setText(currency);
        String profit = AppUtils.formatFixedDecimals(totalProfit, 2, true) + " " + mainCurrency;
        // Only a positive profit gets the "+" prefix; for example, a profit of 12.5 in USD becomes
        // "+", the formatted 12.5, a space and "USD", while zero gets no prefix.
        if (totalProfit > 0) {
            profit = "+" + profit;
        }
        mFiatTotalBalance.setText(profit);

        // The arrow points up for a gain and down for a loss; with no profit it is hidden.
        if (totalProfit > 0) {
            // The colours are theme attributes resolved at run time, so the dark and light themes
            // each give their own green, red or primary text colour.
            mFiatTotalBalance.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
            mArrowImage.setRotation(0);
            mArrowImage.setVisibility(View.VISIBLE);
        } else if (totalProfit < 0) {
            mFiatTotalBalance.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
            mArrowImage.setRotation(180);
            mArrowImage.setVisibility(View.VISIBLE);
        } else {
            mFiatTotalBalance.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
            mArrowImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCoins(ArrayList<HistoryRecord> coins) {
        if (mBackupsRecyclerView == null) {
            return;
        }
        // Each call makes a new adapter; a tapped record is passed to
        // presenter.onRestoreRequested.
        backupAdapter = new BackupListAdapter(context, coins);
        backupAdapter.setClickListener(new BackupListAdapter.OnBackupClickListener() {
            @Override
            public void onBackupClick(HistoryRecord record) {
                if (presenter != null) {
                    presenter.onRestoreRequested(record);
                }
            }
        });
        mBackupsRecyclerView.setHasFixedSize(true);
        mBackupsRecyclerView.setAdapter(backupAdapter);
        mBackupsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    }

    /**
     * Opens the backup panel; its list arrives through setCoins.
     */
    @Override
    public void showAddingProgress() {
        if (mBackupView != null) {
            mBackupView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideDialog() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSpinner() {
        if (mBackupLoadingView != null) {
            mBackupLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showItemsList() {
        // The empty message and the list are toggled together, so only one of them shows at a
        // time.
        if (mEmptyBackupsContainer != null) {
            mEmptyBackupsContainer.setVisibility(View.GONE);
            mBackupsRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNoItems() {
        if (mEmptyBackupsContainer != null) {
            mEmptyBackupsContainer.setVisibility(View.VISIBLE);
            mBackupsRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        // Shows the presenter's message under the attention title.
        DialogHelper.showCancelableDialog(context,
                context.getString(R.string.attention),
                message,
                false);
    }

    @Override
    public void showPriceAlerts() {
        if (priceAlertsItem != null) {
            priceAlertsItem.setVisible(true);
        }
    }

    @Override
    public void confirmRestore(String prompt, final HistoryRecord record) {
        // Only the accept button gets a callback here; it restores from the record captured by
        // this call.
        DialogHelper.showAcceptCancelDialog(
                context,
                context.getString(R.string.attention),
                prompt,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.restoreFromBackup(record);
                    }
                });
    }

    /**
     * Called once a restore has run; the backup panel is closed so the reloaded list shows.
     */
    @Override
    public void showRestoreFailed() {
        if (mBackupView != null) {
            mBackupView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoginPrompt() {
        // Only the accept button gets a callback here; it opens the settings through the
        // presenter.
        DialogHelper.showAcceptCancelDialog(
                context,
                context.getString(R.string.attention),
                context.getString(R.string.user_not_logged_error_message),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.onOpenSettings();
                    }
                });
    }
}

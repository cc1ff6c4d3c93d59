/*
 * Shows the user's price alerts as a list and forwards user actions to a PriceAlertsPresenter,
 * which answers through the PriceAlertsView methods to toggle loading, error, empty and list
 * views. onCreate binds views, sets up the toolbar and pull-to-refresh, then creates and
 * initializes the presenter. onResume asks it to load data and registers a broadcast receiver that
 * reports changed alerts by key; onPause unregisters it, so updates are heard only while the
 * screen is in the foreground. Row actions reach the presenter through the adapter's listener, and
 * bulk actions come from a popup menu built in setEmptyVisible.
 */
package com.zalvelio.forbittrex.modules.alerts.presentation.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.profittrading.forbinanceus.R;

import app.alerts.model.PriceAlert;
import app.alerts.list.PriceAlertsView;
import app.alerts.list.presenter.PriceAlertsPresenter;
import app.pricealert.adapter.PriceAlertAdapter;
import app.chart.style.DialogHelper;

import java.util.ArrayList;

public class PriceAlertsActivity extends BaseActivity implements PriceAlertsView {

    private Unbinder unbinder;
    /**
     * Same object as this, kept as a Context for the dialogs, popup and receiver calls.
     */
    private Context context;
    private PriceAlertsPresenter presenter;
    /**
     * Stays null until showAlertList runs, so removeAlertItem and updateAlertItem do nothing
     * before the first list arrives.
     */
    private PriceAlertAdapter adapter;
    /**
     * Non-null only between registerPriceAlertReceiver and unregisterPriceAlertReceiver.
     */
    private BroadcastReceiver updateReceiver;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.genericToolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.optionsButton)
    FloatingActionButton mOptionsButton;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.alertsRecyclerView)
    RecyclerView mAlertsRecyclerView;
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

    /**
     * Only informs the presenter. The popup itself is built in setEmptyVisible, which takes the
     * empty flag it needs.
     */
    @OnClick(R.id.optionsButton)
    public void onOptionsButtonClicked() {
        if (presenter != null) presenter.updateEmptyState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts);

        // Binding must come before any use of the annotated fields below; until then they are
        // null.
        unbinder = ButterKnife.bind(this);
        // The screen stays on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;

        // The same primary color is passed three times, so the refresh spinner does not cycle
        // through colors.
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorPrimary));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                // The swipe spinner is cleared at once, before reload, so it is never left running
                // while waiting for the presenter.
                mSwipeRefreshLayout.setRefreshing(false);
                presenter.reload();
            }
        });

        // getSupportActionBar is non-null on the next lines only because setSupportActionBar has
        // just installed the toolbar.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        mToolbar.setTitle("");
        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarTitle.setClickable(false);
        // Removes any drawables the shared toolbar title layout may carry; together with
        // setClickable(false) the title is plain text here.
        mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mToolbarTitle.setText(getString(R.string.alerts));

        // The presenter is created after binding, so its first view callbacks during initialize
        // find the fields already set.
        presenter = new PriceAlertsPresenter(this, context, this);
        presenter.initialize();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.price_alerts_activity_menu, menu);
        return true;
    }

    /**
     * The add item and the up arrow, which acts as back, are handled here. Any other item returns
     * false without calling the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_price_alert:
                if (presenter != null) presenter.addAlert();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 104 with RESULT_OK reloads; a cancelled or unrelated result leaves the
        // list as it is.
        if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK)
                presenter.reload();
        }
    }

    /**
     * Unregistering here pairs with the registration in onResume, so each resume adds exactly one
     * receiver.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.resume();
        //Unsubscribe from price alert updates
        unregisterPriceAlertReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are unbound before the presenter is disposed. The null checks in most view methods
        // let late presenter callbacks do nothing instead of crashing.
        if (unbinder != null) unbinder.unbind();
        if (presenter != null) presenter.dispose();
    }

    /**
     * Builds a fresh popup anchored to the options button on every call. When isEmpty is true,
     * pause all, continue all and delete all are hidden, leaving only add.
     */
    @Override
    public void setEmptyVisible(boolean isEmpty) {

        // The theme wrapper applies the popup style to the menu without changing the activity's
        // own theme.
        Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenuStyle);
        PopupMenu popup = new PopupMenu(wrapper, mOptionsButton);
        popup.inflate(R.menu.price_alerts_list_options_item_menu);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.add_price_alert:
                        presenter.addAlert();
                        return true;
                    case R.id.continueAll:
                        presenter.resumeAllAlerts();
                        return true;
                    // Delete all is not immediate: it goes through the presenter's
                    // showNoFavorites. This activity's showNoFavorites is the confirmation dialog
                    // whose callback finally calls deleteAllAlerts.
                    case R.id.deleteAll:
                        presenter.showNoFavorites();
                        return true;
                    case R.id.pauseAll:
                        presenter.pauseAllAlerts();
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        if (isEmpty) {
            Menu menu = popup.getMenu();
            if (menu != null) {
                menu.findItem(R.id.pauseAll).setVisible(false);
                menu.findItem(R.id.continueAll).setVisible(false);
                menu.findItem(R.id.deleteAll).setVisible(false);
            }
        }
        popup.show();
    }

    /**
     * The callback handed to the dialog helper is the only path here to deleteAllAlerts.
     */
    @Override
    public void showNoFavorites() {
        DialogHelper.showAcceptCancelDialog(context, context.getString(R.string.attention),
                context.getString(R.string.delete_all_alerts_confirmation_message),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.deleteAllAlerts();
                    }
                });
    }

    @Override
    public void showLoadError() {
        // The error text is filled only when the error view is still bound, that is, before
        // unbind.
        if (mErrorView != null) {
            mErrorText.setText(context.getString(R.string.generic_data_error));
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void removeAlertItem(PriceAlert alert) {
        if (adapter != null) adapter.removeAlert(alert);
    }

    /**
     * Only hides the empty view; the adapter's rows are not touched here.
     */
    @Override
    public void refreshList() {
        if (mEmptyView != null)
            mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showNoAlertsMessage() {
        if (mEmptyView != null)
            mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLimitReached() {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention),
                context.getString(R.string.max_alerts_reached_error_text), false);
    }

    @Override
    public void updateAlertItem(PriceAlert alert) {
        if (adapter != null) adapter.refreshAlert(alert);
    }

    /**
     * Each call builds a new adapter and layout manager, replacing any earlier list rather than
     * merging into it. The alerts list is handed to the adapter as given.
     */
    @Override
    public void showAlertList(ArrayList<PriceAlert> alerts) {

        if (mAlertsRecyclerView != null) {

            adapter = new PriceAlertAdapter(this, alerts);
            // Each row action maps to one presenter call. Resume maps to activateAlert and select
            // maps to openTrading, so the names differ between the two sides.
            adapter.setListener(new PriceAlertAdapter.PriceAlertListener() {

                @Override
                public void delete(PriceAlert alert) {
                    presenter.deleteAlert(alert);
                }

                @Override
                public void restart(PriceAlert alert) {
                    presenter.restartAlert(alert);
                }

                @Override
                public void edit(PriceAlert alert) {
                    presenter.editAlert(alert);
                }

                @Override
                public void resume(PriceAlert alert) {
                    presenter.activateAlert(alert);
                }

                @Override
                public void pause(PriceAlert alert) {
                    presenter.pauseAlert(alert);
                }

                @Override
                public void select(PriceAlert alert) {
                    presenter.openTrading(alert);
                }
            });

            // Tells the RecyclerView that adapter changes do not change its own size, so item
            // updates skip a full layout pass.
            mAlertsRecyclerView.setHasFixedSize(true);
            mAlertsRecyclerView.setAdapter(adapter);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            mAlertsRecyclerView.setLayoutManager(llm);
        }
    }

    @Override
    public void showContent() {
        if (mErrorView != null)
            mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // Glide loads the raw loading resource as an animated GIF into the image each time
            // progress is shown.
            Glide.with(this).asGif().load(R.raw.loading).into(mLoadingImage);
        }
    }

    @Override
    public void hideProgress() {
        if (mLoadingView != null)
            mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Any exception during registration is printed and swallowed. In that case the screen simply
     * receives no live alert updates.
     */
    private void registerPriceAlertReceiver() {
        try {
            updateReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // The action is matched case-insensitively against the filter's action. The
                    // alert_key extra is passed on as read, null if it is absent.
                    if (intent != null && intent.getExtras() != null && intent.getAction().equalsIgnoreCase("update_price_alert")) {
                        String alertKey = intent.getExtras().getString("alert_key");
                        if (presenter != null) presenter.onAlertChanged(alertKey);
                    }
                }
            };
            context.registerReceiver(updateReceiver, new IntentFilter("update_price_alert"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void unregisterPriceAlertReceiver() {
        try {
            if (updateReceiver != null && context != null)
                context.unregisterReceiver(updateReceiver);
            // The field is cleared after unregistering, so a second call skips unregisterReceiver.
            updateReceiver = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Data is requested before the receiver is registered, and both happen on every resume,
     * including the first one after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.loadData();
        registerPriceAlertReceiver();
    }
}

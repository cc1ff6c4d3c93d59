/*
 * Shows the transactions history screen. onCreate inflates the layout, binds the views with
 * ButterKnife, styles the toolbar, and only then creates and starts a WalletPresenter. Pause and
 * resume are passed on to the presenter. When showTransactionsHistoryFragment is called, a fresh
 * TransactionsHistoryRDFragment is swapped into the root layout and handed to the presenter. The
 * view bindings are released in onDestroy.
 */
package com.zalvelio.forbittrex.modules.trading.presentation.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.chart.trade.listener.RefreshListener;
import app.orders.presenter.WalletPresenter;
import app.chart.style.AppUtils;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.trading.presentation.ui.fragment.TransactionsHistoryRDFragment;
import com.profittrading.forbinanceus.R;

public class TransactionsHistoryRDActivity extends BaseActivity implements RefreshListener {

    @BindView(com.profittrading.forbinanceus.R.id.toolbar)
    Toolbar mToolbar;
    @BindView (com.profittrading.forbinanceus.R.id.genericToolbarTitle)
    TextView mToolbarTitle;
    @BindView(com.profittrading.forbinanceus.R.id.loadingView)
    ViewGroup mLoadingView;
    @BindView(com.profittrading.forbinanceus.R.id.loadingImage)
    ImageView mLoadingImage;
    /**
     * Returned by ButterKnife.bind. onDestroy calls unbind on it to null the bound view fields.
     */
    private Unbinder unbinder;
    private Context context;
    /**
     * Assigned at the end of onCreate, after the views and toolbar are ready. The lifecycle
     * callbacks check it for null before passing calls on.
     */
    private WalletPresenter presenter;

    @Override
    public void showTransactionsHistoryFragment() {
        TransactionsHistoryRDFragment transactionsHistoryRDFragment = new TransactionsHistoryRDFragment();

        // put the fragment into the root layout
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container already holds, so repeated calls leave
        // one history fragment instead of stacking them. The class name serves as the fragment's
        // lookup tag.
        fragmentTransaction.replace(com.profittrading.forbinanceus.R.id.transactionsHistoryRootLayout, transactionsHistoryRDFragment, TransactionsHistoryRDFragment.class.getName());
        // commit schedules the transaction instead of running it at once, so the presenter below
        // may receive the fragment before that fragment's views exist.
        fragmentTransaction.commit();

        presenter.attachFragment(transactionsHistoryRDFragment);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.profittrading.forbinanceus.R.layout.activity_transactions_history_rd);

        // Binding has to follow setContentView, because the lookups search the inflated layout. A
        // missing view throws here.
        unbinder = ButterKnife.bind(this);
        // Keeps the display from sleeping while this window is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.context = this;


        AppUtils.applyLocale(getBaseContext());

        // The built-in toolbar title is blanked in both places, so only mToolbarTitle shows text.
        // Its compound drawables are removed and it ignores taps.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationIcon(com.profittrading.forbinanceus.R.drawable.ic_action_navigation_arrow_back);
        mToolbar.setTitle("");
        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarTitle.setClickable(false);
        mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
        mToolbarTitle.setText( getString(com.profittrading.forbinanceus.R.string.transactions));

        // The activity is passed as both the first and the third argument. onStart runs only after
        // every view and the toolbar are in place.
        presenter = new WalletPresenter(this, this.context, this);
        presenter.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if( presenter != null ) {
            presenter.onRefresh();
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch ( item.getItemId() ) {
            // The up arrow set in onCreate arrives as android.R.id.home and is handled like the
            // back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected( item );
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if( presenter != null ) {
            presenter.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if( presenter != null ) {
            presenter.onResume();
        }
    }
}

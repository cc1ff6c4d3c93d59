package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.quote.model.DepthSnapshot;
import app.gridbot.listener.RankingBotsView;
import app.trade.bot.BotManager;
import app.bots.presenter.RankingTabsPresenter;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.RankingUserActiveBotsRDFragment;
import com.zalvelio.forbittrex.modules.bots.presentation.ui.fragment.RankingUserProfitBotsRDFragment;
import com.profittrading.forbinanceus.R;

/**
 * Shows one of two tabs, running bots or profit bots, by swapping a fragment into
 * userRankingBotsRootLayout. The presenter decides which tab is shown.
 */
public class RankingUserBotsRDActivity extends com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity implements RankingBotsView {

    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.runningBotsButton)
    ViewGroup mRunningBotsButton;

    @BindView(R.id.profitBotsButton)
    ViewGroup mProfitBotsButton;

    @BindView(R.id.genericToolbarTitle)
    TextView mToolbarTitle;

    /**
     * The {@link Context} of the activity
     */
    private Context context;
    /**
     * The {@link RankingTabsPresenter} used as presenter
     */
    private RankingTabsPresenter presenter;

    /**
     * Implement method of interface {@link RankingBotsView#showProfitBots()}
     * Replace the default fragment with a fragment that show the profit bots list for user view
     */
    @Override
    public void showProfitBots() {
        // After either show method, exactly one of the two tab buttons is selected.
        mRunningBotsButton.setSelected(false);
        mProfitBotsButton.setSelected(true);
        Fragment fragment = new RankingUserProfitBotsRDFragment();
        Bundle args = new Bundle();
        // The only argument that differs between the tabs: true here, false for the running tab.
        args.putBoolean("isHidden", true);
        fragment.setArguments(args);
        FragmentTransaction fragmentTransition = getSupportFragmentManager().beginTransaction();
        // Replaces whatever fragment the container holds and tags the new one with its class name.
        fragmentTransition.replace(R.id.userRankingBotsRootLayout, fragment , RankingUserProfitBotsRDFragment.class.getName());
        fragmentTransition.commit();
        // The presenter is told which fragment is current only after the transaction has been
        // queued.
        presenter.setCurrentFragment(fragment);
    }

    /**
     * Implement method of interface {@link RankingBotsView#showRunningBots()}
     * Replace the default fragment with a fragment that show the running bots list for user view
     */
    @Override
    public void showRunningBots() {
        mRunningBotsButton.setSelected(true);
        mProfitBotsButton.setSelected(false);

        Fragment fragment = new RankingUserActiveBotsRDFragment();
        Bundle args = new Bundle();
        args.putBoolean("isHidden", false);
        fragment.setArguments(args);
        FragmentTransaction fragmentTransition = getSupportFragmentManager().beginTransaction();
        fragmentTransition.replace(R.id.userRankingBotsRootLayout, fragment , RankingUserActiveBotsRDFragment.class.getName());
        fragmentTransition.commit();
        presenter.setCurrentFragment(fragment);
    }

    /**
     * Override method of super class {@link com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity#onCreate(Bundle)}
     * Initialize the activity
     * @param savedInstanceState contains the activity status before destroyed by android system
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ranking_user_bots_rd);
        this.unbinder = ButterKnife.bind(this);
        // Keeps the screen on while this activity is in the foreground.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.context = this;

        this.setSupportActionBar(this.mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The titles on both the action bar and the toolbar are blanked, so only mToolbarTitle's
        // text shows.
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        mToolbar.setTitle("");
        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarTitle.setClickable(false);
        // Clears any compound drawables on the shared title view, which is not clickable on this
        // screen.
        mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        DepthSnapshot selectedPair = BotManager.getInstance(context).getSelectedPair();
        // Stays empty when no pair is selected or the pair has no title.
        String title = "";
        if (selectedPair != null) {
            String currencyName = selectedPair.getTitle();
            if (currencyName != null) {
                // Fills the user_id_bots format string with the first seven characters of the
                // pair's title, or the whole title when it is shorter.
                title = String.format(context.getString(R.string.user_id_bots), currencyName.substring(0, Math.min(7, currencyName.length())));
            }
        }
        mToolbarTitle.setText(title);
        // Created after ButterKnife.bind because the show methods it may call use the bound tab
        // buttons.
        this.presenter = new RankingTabsPresenter(this, context, this);
        this.presenter.onStart();
    }

    /**
     * Implement method of super class {@link com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity#onDestroy()}
     * Unbind views when activity is destroyed and notify the presenter
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if onCreate did not reach the bind call.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        if (this.presenter != null) {
            this.presenter.enableReload();
        }
    }

    /**
     * Implement method of super class {@link com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity#onOptionsItemSelected(MenuItem)}
     * Function to override behaviour of back navigation
     * @param item (MenuItem) the item or action tapped
     * @return (boolean) false to pass action, true to handle well action
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item, the toolbar's back arrow, is handled. It behaves like the back key,
        // and every other item is passed on.
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    /**
     * Implement method of super class {@link com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity#onPause()}
     * Notify the presenter that the activity is paused
     */
    @Override
    public void onPause() {
        super.onPause();
        // presenter is assigned in onCreate, which always runs before onPause, so no null check is
        // made here.
        this.presenter.onPause();
    }

    /**
     * Implement events to tell the presenter that profit bots button was pressed to show a fragment that contains
     * the list of most profit bot of user
     */
    @OnClick(R.id.profitBotsButton)
    public void onProfitBotsButtonPressed() {
        if (this.presenter != null) {
            this.presenter.showProfitTab();
        }
    }

    /**
     * Implement method of super class {@link com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity#onResume()}
     * Notify the presenter that the activity is resumed
     */
    @Override
    public void onResume() {
        super.onResume();
        // onCreate always runs before onResume, so presenter is already set.
        this.presenter.onResume();
    }

    /**
     * Implement events to tell the presenter that running bots button was pressed to show a fragment that contains
     * the list of user's running bot
     */
    @OnClick(R.id.runningBotsButton)
    public void onRunningBotsButtonPressed() {
        if (this.presenter != null) {
            this.presenter.showActiveTab();
        }
    }
}

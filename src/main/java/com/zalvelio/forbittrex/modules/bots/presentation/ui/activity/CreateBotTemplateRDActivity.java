/*
 * Edits a bot template as a list of operations shown in a RecyclerView and backed by
 * CreateBotTemplatePresenter. onCreate reads whether an existing template is being updated and
 * starts the presenter. The presenter then calls setupBotList to build the OrderRowAdapter, and
 * later pushes per-operation add, refresh and remove events through the CreateBotTemplateScreen
 * methods. Input flows the other way: row edits reach the presenter through the adapter listener,
 * the floating button opens a popup that picks an operation type, and the toolbar carries help and
 * save. The presenter sets the save item's visibility once the menu exists.
 */
package com.zalvelio.forbittrex.modules.bots.presentation.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.view.ContextThemeWrapper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.shared.core.modules.bots.presentation.view.CreateBotTemplateScreen;
import app.trading.bot.adapter.OrderRowAdapter;
import app.chart.style.LocaleConstants;
import app.chart.style.DialogHelper;
import app.quote.model.BotTemplateOp;
import app.shared.core.modules.bots.presentation.view.presenter.CreateBotTemplatePresenter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.profittrading.forbinanceus.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class CreateBotTemplateRDActivity extends BaseActivity implements CreateBotTemplateScreen {

    private Unbinder unbinder;
    private CreateBotTemplatePresenter presenter;
    private OrderRowAdapter adapter;
    /**
     * Null until onCreateOptionsMenu runs. After that it points at the inflated save item.
     */
    private MenuItem saveMenuItem;
    private Context context;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.loadingView)
    View mLoadingView;
    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;
    @BindView(R.id.emptyView)
    ViewGroup mEmptyView;
    @BindView(R.id.botTemplateView)
    View mRootView;
    @BindView(R.id.botsRecyclerView)
    RecyclerView mBotsRecyclerView;
    @BindView(R.id.addOperationButton)
    FloatingActionButton mAddOperationButton;
    @BindView(R.id.genericToolbarTitle)
    TextView mToolbarTitle;


    DecimalFormat amountFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trading_new_bot_template_rd);

        unbinder = ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        mToolbar.setTitle("");

        mToolbarTitle.setVisibility(View.VISIBLE);
        mToolbarTitle.setClickable(false);
        mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mToolbarTitle.setText(getString(R.string.bot_template_activity_title));

        amountFormat.setRoundingMode(RoundingMode.DOWN);
        amountFormat.applyPattern("0.00######");

        // Defaults to false, and the extras null check keeps it false for an intent without
        // extras. For example, an intent carrying UPDATE_BOT_TEMPLATE=true passes true to the
        // presenter.
        boolean updateTemplate = false;
        if (getIntent().getExtras() != null) {
            updateTemplate = getIntent().getBooleanExtra("UPDATE_BOT_TEMPLATE", false);
        }

        // Built after binding and toolbar setup, because callbacks such as setupBotList use
        // mBotsRecyclerView.
        presenter = new CreateBotTemplatePresenter(this, context, this, updateTemplate);
        presenter.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first means that rebuilding the menu, for instance after it is invalidated,
        // does not add the items a second time.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.create_bot_template_rd_menu, menu);
        // Cached before onOptionsMenuCreated, so show or hide calls the presenter makes inside it
        // already find the item.
        saveMenuItem = menu.findItem(R.id.save_new_bot);
        presenter.onOptionsMenuCreated();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.help:
                presenter.onHelpPressed();
                return true;
            case R.id.save_new_bot:
                presenter.onSavePressed();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }

        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onBotAdded(BotTemplateOp bot) {
        // adapter is assigned only in setupBotList, so the presenter must call setupBotList before
        // the first onBotAdded.
        adapter.addOrder(bot);
    }

    /**
     * The null check makes this a no-op before setupBotList has built the adapter.
     */
    @Override
    public void onBotUpdated(BotTemplateOp bot) {
        if (adapter != null) {
            adapter.refreshValues(bot);
        }
    }

    /**
     * Each callback pairs with the adapter method as written here. Increased refreshes the trigger
     * offset, decreased the price offset, removed the stop offset, and moved saves the focused
     * input.
     */
    @Override
    public void onBotIncreased(BotTemplateOp bot) {
        if (adapter != null) {
            adapter.refreshTriggerOffset(bot);
        }
    }

    @Override
    public void onBotDecreased(BotTemplateOp bot) {
        if (adapter != null) {
            adapter.refreshPriceOffset(bot);
        }
    }

    @Override
    public void onBotRemoved(BotTemplateOp bot) {
        if (adapter != null) {
            adapter.refreshStopOffset(bot);
        }
    }

    @Override
    public void removeBotAndClearPool(BotTemplateOp bot) {
        // Clearing the recycled pool discards pooled row views, so later rows are bound into newly
        // created views instead of reused ones.
        adapter.removeOrder(bot);
        mBotsRecyclerView.getRecycledViewPool().clear();
    }

    @Override
    public void onBotMoved(BotTemplateOp bot) {
        if (adapter != null) {
            adapter.saveFocusedInput(bot);
        }
    }

    @Override
    public void showEmptyView() {
        // The bound fields are null after unbind, so a presenter call arriving after onDestroy
        // passes silently.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEmptyView() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        // showError and showWarning display the same cancelable dialog under the attention title.
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }

    @Override
    public void showWarning(String message) {
        DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), message, false);
    }

    @Override
    public void showSaveMenuItem() {
        // Null before the menu has been created, in which case the call does nothing.
        if (saveMenuItem != null) {
            saveMenuItem.setVisible(true);
        }
    }

    @Override
    public void hideSaveMenuItem() {
        if (saveMenuItem != null) {
            saveMenuItem.setVisible(false);
        }
    }

    @OnClick(R.id.addOperationButton)
    public void onAddOperationButtonClicked() {
        // Wrapping the context applies PopupMenuStyle to this popup only, and the popup is
        // anchored to the add button.
        ContextThemeWrapper contextWrapper = new ContextThemeWrapper(context, R.style.PopupMenuStyle);
        PopupMenu popup = new PopupMenu(contextWrapper, mAddOperationButton);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // operation type codes expected by the presenter
                switch (item.getItemId()) {
                    // Menu ids map to codes in the order they are listed. For example, tapping
                    // sell calls addOperation(1) and trailingbuy calls addOperation(5).
                    case R.id.buy:
                        presenter.addOperation(0);
                        return true;
                    case R.id.sell:
                        presenter.addOperation(1);
                        return true;
                    case R.id.stoploss:
                        presenter.addOperation(2);
                        return true;
                    case R.id.buystop:
                        presenter.addOperation(3);
                        return true;
                    case R.id.trailingsell:
                        presenter.addOperation(4);
                        return true;
                    case R.id.trailingbuy:
                        presenter.addOperation(5);
                        return true;
                }

                // Any other id is reported as not consumed.
                return false;
            }
        });
        // The listener is attached before the items are inflated and the popup is shown.
        popup.inflate(R.menu.bot_template_add_item_menu);
        popup.show();
    }

    @Override
    public void onCreateHook() {

    }

    @Override
    public void setupBotList(ArrayList<String> amountBasePrefixes, ArrayList<String> balanceUnitPrefixes, ArrayList<String> marketUnitPrefixes, ArrayList<String> totalPrefixes, ArrayList<String> percentagePrefixes, ArrayList<String> earlyOrderPrefixes, boolean isSimulation) {

        // Every call builds a new adapter and replaces the one the RecyclerView held.
        adapter = new OrderRowAdapter(CreateBotTemplateRDActivity.this, amountBasePrefixes, balanceUnitPrefixes, marketUnitPrefixes, totalPrefixes, percentagePrefixes, earlyOrderPrefixes, isSimulation);
        // Adapter callbacks reach presenter methods under different names: trigger offset goes to
        // entry price, price offset to profit target, stop offset to stop loss, mult to expiration
        // time, trigger sign to starting order, early orders to early order, price sign to trading
        // fee, comparator to profit-target-must-cover-fees, and stop offset type to timeframe.
        adapter.setOrderListener(new OrderRowAdapter.OrderActionListener() {

            @Override
            public void onRemoveOp(BotTemplateOp order) {
                presenter.onRemoveOrderClicked(order);
            }

            @Override
            public void onTriggerOffsetChanged(BotTemplateOp order, String entryPrice) {
                presenter.onEntryPriceChanged(order, entryPrice);
            }

            @Override
            public void onPriceOffsetChanged(BotTemplateOp order, String profitTarget) {
                presenter.onProfitTargetChanged(order, profitTarget);
            }

            @Override
            public void onStopOffsetChanged(BotTemplateOp order, String stopLoss) {
                presenter.onStopLossChanged(order, stopLoss);
            }

            @Override
            public void onMultChanged(BotTemplateOp order, String expirationTime) {
                presenter.onExpirationTimeChanged(order, expirationTime);
            }

            @Override
            public void onTriggerSignSelected(BotTemplateOp order, int startingOrderIndex) {
                presenter.onStartingOrderSelected(order, startingOrderIndex);
            }

            @Override
            public void onEarlyOrdersSelected(BotTemplateOp order, int earlyOrderIndex) {
                presenter.onEarlyOrderSelected(order, earlyOrderIndex);
            }

            @Override
            public void onPriceSignSelected(BotTemplateOp order, int tradingFeeIdx) {
                presenter.onTradingFeeSelected(order, tradingFeeIdx);
            }

            @Override
            public void onComparatorSelected(BotTemplateOp order, int profitTargetMustCoverFees) {
                presenter.onProfitTargetMustCoverFeesSelected(order, profitTargetMustCoverFees);
            }

            @Override
            public void onStopOffsetTypeSelected(BotTemplateOp order, int timeframeIdx) {
                presenter.onTimeframeSelected(order, timeframeIdx);
            }

        });

        // Fixed size tells the RecyclerView that adapter changes never alter its own dimensions.
        mBotsRecyclerView.setHasFixedSize(true);
        mBotsRecyclerView.setAdapter(adapter);
        // With a zero cache, rows scrolled off screen go straight to the recycled pool and are
        // rebound when they return.
        mBotsRecyclerView.setItemViewCacheSize(0);

        // A vertical list, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(CreateBotTemplateRDActivity.this, RecyclerView.VERTICAL, false);
        mBotsRecyclerView.setLayoutManager(layoutManager);

    }

}

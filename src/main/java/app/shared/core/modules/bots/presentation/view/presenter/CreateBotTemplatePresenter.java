package app.shared.core.modules.bots.presentation.view.presenter;

import android.app.Activity;
import android.content.Context;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.presenter.base.BasePresenter;
import app.quote.model.BotTemplate;
import app.quote.model.BotTemplateOp;
import app.shared.core.modules.bots.presentation.view.CreateBotTemplateScreen;
import app.trade.bot.BotManager;

import com.zalvelio.forbittrex.modules.bots.presentation.ui.activity.CreateBotTemplateRDActivity;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of the bot template editor. It keeps the template's operations, applies each row edit
 * to its op and saves the template through BotManager. With updateTemplate the selected template
 * is edited, otherwise a new one is built.
 */
public class CreateBotTemplatePresenter extends BasePresenter {

    /** Trend signs, as MarketQuote shows them: up first, down last. */
    private static final String SIGN_UP = "\u25b2";
    private static final String SIGN_DOWN = "\u25bc";

    protected Context context;
    protected CreateBotTemplateRDActivity activity;
    private CreateBotTemplateScreen view;
    private TradingPurchaseManager session;
    private boolean updateTemplate;

    private BotTemplate template;
    private ArrayList<BotTemplateOp> ops;
    private ArrayList<String> signOptions;

    public CreateBotTemplatePresenter(CreateBotTemplateScreen view, Context context, CreateBotTemplateRDActivity activity, boolean updateTemplate) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.updateTemplate = updateTemplate;
        this.session = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.ops = new ArrayList<>();
        this.signOptions = new ArrayList<>();
        signOptions.add(SIGN_UP);
        signOptions.add(SIGN_DOWN);
    }

    /**
     * Builds the op list. Early orders can be chosen only with the extension pack.
     */
    public void start() {
        ArrayList<String> comparators = new ArrayList<>();
        comparators.add("<=");
        comparators.add(">=");
        ArrayList<String> earlyOrderOptions = new ArrayList<>();
        earlyOrderOptions.add("-");
        earlyOrderOptions.add(context.getString(R.string.trading_bot_early_orders_short_title));
        view.setupBotList(comparators, signOptions, signOptions, signOptions, signOptions, earlyOrderOptions, session.hasExtPackAccess());

        template = null;
        if (updateTemplate) {
            template = BotManager.getInstance(context).getSelectedStrategy();
        }
        if (template == null) {
            template = new BotTemplate();
        }
        ops.clear();
        if (template.getOps() != null) {
            ops.addAll(template.getOps());
        }
        for (BotTemplateOp op : ops) {
            view.onBotAdded(op);
        }
        refreshEmptyState();
        view.onCreateHook();
    }

    private void refreshEmptyState() {
        if (ops.isEmpty()) {
            view.showEmptyView();
            view.hideSaveMenuItem();
        } else {
            view.hideEmptyView();
            view.showSaveMenuItem();
        }
    }

    public void onOptionsMenuCreated() {
        refreshEmptyState();
    }

    public void onHelpPressed() {
        MainNavigator.openTradingBotTutorial(activity, false);
    }

    /**
     * Every op row commits its focused field first, so text still being typed is saved too.
     */
    public void onSavePressed() {
        for (BotTemplateOp op : ops) {
            view.onBotMoved(op);
        }
        if (ops.isEmpty()) {
            view.showWarning(context.getString(R.string.bot_custom_templates_empty_create_text));
            return;
        }
        template.getOps().clear();
        template.getOps().addAll(ops);
        BotManager.getInstance(context).saveStrategy(template);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * type: 0 buy, 1 sell, 2 stop loss, 3 buy stop, 4 trailing sell, 5 trailing buy.
     */
    public void addOperation(int type) {
        BotTemplateOp op = new BotTemplateOp();
        op.setType(type);
        ops.add(op);
        view.onBotAdded(op);
        refreshEmptyState();
    }

    public void onRemoveOrderClicked(BotTemplateOp op) {
        ops.remove(op);
        view.removeBotAndClearPool(op);
        refreshEmptyState();
    }

    /**
     * A text that is not a number is reported and the row shows the op's value again.
     */
    private Double parsePercent(String value) {
        try {
            return Double.valueOf(value.replace(",", "."));
        } catch (Exception e) {
            view.showError(context.getString(R.string.invalid_percentage));
            return null;
        }
    }

    /** The trigger offset. */
    public void onEntryPriceChanged(BotTemplateOp op, String value) {
        Double percent = parsePercent(value);
        if (percent != null) {
            op.setTriggerOffset(percent);
        }
        view.onBotIncreased(op);
    }

    /** The price offset. */
    public void onProfitTargetChanged(BotTemplateOp op, String value) {
        Double percent = parsePercent(value);
        if (percent != null) {
            op.setPriceOffset(percent);
        }
        view.onBotDecreased(op);
    }

    /** The trailing stop offset. */
    public void onStopLossChanged(BotTemplateOp op, String value) {
        Double percent = parsePercent(value);
        if (percent != null) {
            op.setStopOffset(percent);
        }
        view.onBotRemoved(op);
    }

    /** The multiplier of the op's amount. */
    public void onExpirationTimeChanged(BotTemplateOp op, String value) {
        Double mult = parsePercent(value);
        if (mult != null && mult > 0) {
            op.setMult(mult);
        }
    }

    /** The trigger sign: the first option or the last one. */
    public void onStartingOrderSelected(BotTemplateOp op, int position) {
        op.setTriggerSign(position > 0 ? signOptions.get(signOptions.size() - 1) : signOptions.get(0));
        view.onBotUpdated(op);
    }

    public void onEarlyOrderSelected(BotTemplateOp op, int position) {
        op.setEarlyOrders(position > 0);
    }

    /** The price sign. */
    public void onTradingFeeSelected(BotTemplateOp op, int position) {
        if (position >= 0 && position < signOptions.size()) {
            op.setPriceSign(signOptions.get(position));
        }
        view.onBotUpdated(op);
    }

    /** The comparator: "<=" first, ">=" second. */
    public void onProfitTargetMustCoverFeesSelected(BotTemplateOp op, int position) {
        op.setComparator(position > 0 ? ">=" : "<=");
    }

    /** The sign of the trailing stop offset. */
    public void onTimeframeSelected(BotTemplateOp op, int position) {
        if (position >= 0 && position < signOptions.size()) {
            op.setOffsetSign(signOptions.get(position));
        }
    }

    public void pause() {
    }

    public void resume() {
        session.cancelRequests();
    }

    public void destroy() {
        session.release();
    }
}

package app.chart.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.presenter.base.BasePresenter;
import app.ui.callback.ResultCallback;

import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;
import com.profittrading.forbinanceus.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the technical-analysis page of one pair. The page itself is a web widget built
 * by the view; the presenter gives it the pair and the theme and tracks its loading.
 */
public class AnalysisRDPresenter extends BasePresenter {

    private TradingPurchaseManager settings;
    protected Context context;
    protected Activity activity;
    private ResultCallback view;

    private String tradingMarket;
    private String market;

    public AnalysisRDPresenter(ResultCallback view, Context context, Activity activity, String tradingMarket, String market) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.tradingMarket = tradingMarket != null ? tradingMarket : "";
        this.market = market != null ? market : "";
        settings = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    private void loadPage() {
        if (view == null) return;
        // loading overlay first; the view reports the finished load through onWebViewLoaded
        view.showLoading();
        view.loadAnalysis(tradingMarket, market, settings.isDarkModeEnabled());
    }

    public void initialize() {
        loadPage();
        started = true;
    }

    public void onWebViewLoaded() {
        if (view != null) {
            view.hideLoading();
        }
    }

    /** The fragment became visible again; the page is rebuilt for the current theme. */
    public void onVisible() {
        loadPage();
    }

    public void resume() {
    }

    public void pause() {
    }

    /**
     * Shows what the analysis summarises in a popup next to the info button.
     */
    public void showInfo(View anchorView) {
        if (anchorView == null || activity == null) return;
        PopupWindow popupWindow = new PopupWindow(activity);
        View popUpView = LayoutInflater.from(activity).inflate(R.layout.popup_content_rd, null);
        popupWindow.setContentView(popUpView);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        TextView info = popUpView.findViewById(R.id.info);
        info.setText(context.getString(R.string.technical_analysis_info_text));
        // a non-null background lets outside touches dismiss the popup
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(anchorView, 0, 0, Gravity.END);
    }

    /** Opens the pair's page on the analysis site, in the browser. */
    public void openTradingViewSymbol() {
        String symbol = market.toUpperCase() + tradingMarket.toUpperCase();
        MainNavigator.openUrl(activity, "https://www.tradingview.com/symbols/" + symbol + "/technicals/?exchange=BINANCEUS");
    }

    public void destroy() {
        settings.release();
        view = null;
    }
}

/*
 * Presenter for the list of saved price alerts. loadData and reload show progress and then call
 * fetchAlerts, which clears the local list and requests every alert from AlertPresenter. Each
 * per-alert action (activate, pause, restart, delete) is sent without a callback, and the view
 * item is updated immediately. New and edited alerts open the add-alert screen, with an empty id
 * meaning a new alert.
 */
package app.alerts.list.presenter;

import android.content.Context;

import app.alerts.callbacks.AlertListCallback;
import app.alerts.list.PriceAlertsView;
import app.alerts.model.PriceAlert;
import app.alerts.presenter.AlertPresenter;
import app.model.response.ApiErrorInfo;
import app.presenter.base.BasePresenter;

import com.zalvelio.forbittrex.modules.alerts.presentation.ui.activity.PriceAlertsActivity;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PriceAlertsPresenter extends BasePresenter {
    protected Context context;
    protected PriceAlertsActivity activity;
    private PriceAlertsView view;
    private AlertPresenter alertRepository;
    /**
     * Holds the records from the latest accepted fetch. It is cleared when each fetch starts, so
     * it stays empty until a response arrives.
     */
    private ArrayList<PriceAlert> alerts;
    /**
     * Increases with each fetch so only the newest response is applied. For example, if fetch 2
     * starts before fetch 1 answers, fetch 1's records are dropped.
     */
    private int fetchGeneration;

    public PriceAlertsPresenter(PriceAlertsView view, Context context, PriceAlertsActivity activity) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.alertRepository = new AlertPresenter(AndroidSchedulers.mainThread(), Schedulers.io(), context);
        this.alerts = new ArrayList<>();
    }

    private void fetchAlerts() {
        view.refreshList();
        view.showContent();

        alerts.clear();
        final int generation = ++fetchGeneration;

        alertRepository.loadAlerts(new AlertListCallback() {
            @Override
            public void onAlertsLoaded(ArrayList<PriceAlert> records, ApiErrorInfo apiError) {
                if (generation != fetchGeneration) {
                    return;
                }
                view.hideProgress();
                // An error takes precedence over any records. showAlertList runs in every branch,
                // with an empty list after an error or when no records come back.
                if (apiError != null) {
                    view.showLoadError();
                } else if (records == null || records.isEmpty()) {
                    view.showNoAlertsMessage();
                } else {
                    alerts.addAll(records);
                }

                view.showAlertList(alerts);
            }
        });
    }

    public void loadData() {
        view.showProgress();

        fetchAlerts();
    }

    public void onAlertChanged(String value) {
        reload();
    }

    /**
     * Only paused alerts are activated. Each item is redrawn at once rather than after the
     * repository result.
     */
    public void resumeAllAlerts() {
        for (PriceAlert alert : alerts) {
            if (alert.isPaused()) {
                alertRepository.activateAlert(alert, null);
                view.updateAlertItem(alert);
            }
        }
    }

    public void initialize() {
        setup();
    }

    private void setup() {

    }

    public void showNoFavorites() {
        view.showNoFavorites();
    }

    /**
     * Each delete is sent without waiting for its result, and reload then fetches the list again.
     */
    public void deleteAllAlerts() {

        for (PriceAlert alert : alerts) {
            alertRepository.deleteAlert(alert, null);
        }
        reload();
    }

    public void dispose() {
        alertRepository.dispose();
    }

    public void resume() {

    }

    public void addAlert() {
        // Thirty or more alerts block adding: 30 shows the limit message, while 29 opens the new
        // alert screen.
        if (alerts != null && alerts.size() >= 30) {
            view.showLimitReached();
        } else {
            openNewAlert();
        }
    }

    private void openNewAlert() {
        MainNavigator.openAddPriceAlert(activity, "");
    }

    public void activateAlert(PriceAlert alert) {
        alertRepository.activateAlert(alert, null);
        view.updateAlertItem(alert);
    }

    public void deleteAlert(PriceAlert alert) {
        alertRepository.deleteAlert(alert, null);
        view.removeAlertItem(alert);
    }

    public void editAlert(PriceAlert alert) {
        openAlertEditor(alert);
    }

    private void openAlertEditor(PriceAlert selectedAlert) {
        // A null alert leaves the id empty, so the add screen opens in create mode.
        String id = "";
        if (selectedAlert != null) {
            id = selectedAlert.getId();
        }
        MainNavigator.openAddPriceAlert(activity, id);
    }

    public void updateEmptyState() {
        boolean empty = alerts == null || alerts.isEmpty();
        view.setEmptyVisible(empty);
    }

    public void pauseAlert(PriceAlert alert) {
        alertRepository.pauseAlert(alert, null);
        view.updateAlertItem(alert);
    }

    public void restartAlert(PriceAlert alert) {
        alertRepository.restartAlert(alert, null);
        view.updateAlertItem(alert);
    }

    public void openTrading(PriceAlert alert) {
        openTradingPair(alert);
    }

    private void openTradingPair(PriceAlert alert) {
        // The alert's market and trading market open the chart in the alert's own trading mode.
        String baseSymbol = alert.getMarket();
        String quoteSymbol = alert.getTradingMarket();
        String tradingMode = alert.getTradingMode();

        MainNavigator.openNewCharts(activity, baseSymbol, quoteSymbol, tradingMode);
    }

    public void pauseAllAlerts() {
        // Only active alerts are paused, and each item is redrawn at once.
        for (PriceAlert alert : alerts) {
            if (alert.isActive()) {
                alertRepository.pauseAlert(alert, null);
                view.updateAlertItem(alert);
            }
        }
    }

    public void reload() {
        view.showProgress();

        fetchAlerts();
    }
}

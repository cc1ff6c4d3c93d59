/*
 * Presenter for a list of other apps. It reads a ';'-separated string from the
 * TradingPurchaseManager, splits it into entries for the view, and shows an error when none
 * remain. Tapping an entry logs an event named after the last word of its title and opens the link
 * through MainNavigator. reload and retry show the loading indicator and rebuild the list, and
 * saveState releases the manager.
 */
package app.account.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import rx.schedulers.Schedulers;

import app.account.view.StatusView;
import app.chart.style.EventTracker;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.presenter.base.BasePresenter;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;

public class OtherAppsPresenter extends BasePresenter {
    private StatusView view;

    protected Context context;
    protected androidx.appcompat.app.AppCompatActivity activity;
    protected Fragment fragment;
    private TradingPurchaseManager settings;

    public OtherAppsPresenter(StatusView v, Context ctx, androidx.appcompat.app.AppCompatActivity activity, Fragment fr) {
        super(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io());
        view = v;
        this.context = ctx;
        this.activity = activity;
        this.fragment = fr;

        // Load settings
        settings = new TradingPurchaseManager(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    public void start() {
        loadList();
    }

    public void saveState(){
        settings.release();
    }

    private void doNothing() {
    }

    private void loadList() {
        view.hideLoading();
        view.hideEmpty();

        ArrayList<String> items = new ArrayList<>();

        // The list is stored as a single ';'-separated string
        String settingsList = settings.getOtherApps();
        if (settingsList != null && !settingsList.isEmpty()) {
            // split drops trailing empty strings but keeps inner ones, so "a;;b;" gives three
            // entries, the middle one empty, and that empty entry reaches the view as is.
            String[] itemsArr = settingsList.split(";");
            for (String item : itemsArr) {
                items.add(item);
            }
        }

        if (!items.isEmpty()) {
            view.showItems(items);
        } else {
            // A null or empty setting ends here, and so does an all-separator value such as ";;",
            // because splitting it yields no entries.
            view.showError();
        }
    }

    public void openOtherApp(String title, String link) {
        // A null or empty title logs the event "other_". For a title like "Tools for Foo", the
        // last space-separated word is lower-cased, giving "other_foo".
        String exchangeName = "";
        if (title != null && !title.isEmpty()) {
            String[] itemArr = title.split(" ");
            exchangeName = itemArr[itemArr.length - 1];
        }

        EventTracker.logEvent(context, "other_" + exchangeName.toLowerCase());


        MainNavigator.openUrl(activity, link);
    }

    public void onDestroy() {
    }

    public void resetSettings() {
        settings.resetSettings();
    }

    public void reload() {
        // loadList runs synchronously and hides the loading view at its start, so the indicator
        // shown here is hidden again within this same call.
        view.showLoading();
        loadList();
    }

    public void retry() {
        view.showLoading();
        loadList();
    }

}

package app.mobile.modules.features.web.presentation.ui.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.mobile.modules.features.web.presentation.ui.WebPageView;
import app.presenter.base.BasePresenter;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the web page whose address the screen was opened with.
 */
public class WebPagePresenter extends BasePresenter {

    private WebPageView view;

    protected Context context;
    protected AppCompatActivity activity;

    private String url;

    public WebPagePresenter(WebPageView view, Context context, AppCompatActivity activity, String url) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.url = url;
    }

    public void start() {
        // The page is loaded once; the loading overlay is shown until the view reports it loaded.
        if (!started) {
            started = true;
            view.showLoading();
            view.showUrl(url != null ? url : "");
        }
    }

    public void resume() {

    }

    public void pause() {

    }

    public void destroy() {
        view = null;
    }
}

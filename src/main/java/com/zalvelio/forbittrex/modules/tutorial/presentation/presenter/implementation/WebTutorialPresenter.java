/*
 * Presenter that builds a tutorial page URL from a page index and an optional anchor, and hands it
 * to a SelectionListener each time the screen is shown. Page and anchor are set only in the
 * constructor, so every onShown rebuilds the same address. The exception is index 3, whose URL is
 * fetched from the TradingPurchaseManager on each call.
 */
package com.zalvelio.forbittrex.modules.tutorial.presentation.presenter.implementation;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.presenter.base.BasePresenter;
import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.tutorial.callback.SelectionListener;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebTutorialPresenter extends BasePresenter {

    private SelectionListener listener;

    protected Context context;
    protected AppCompatActivity activity;

    private int page;
    private String anchor;

    private TradingPurchaseManager purchaseManager;

    public WebTutorialPresenter(SelectionListener listener, Context context, AppCompatActivity activity, int page, String anchor) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.listener = listener;
        this.context = context;
        this.activity = activity;
        this.page = page;
        this.anchor = anchor;
        purchaseManager = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
    }

    private void loadPage()
    {
        String sUrl = buildUrl(page);
        // The listener is reset before the new URL is selected, so each show starts from a reset
        // view.
        listener.onReset();
        listener.onPageSelected(sUrl);
    }

    private String buildUrl(int index)
    {
        String sBaseUrl = "https://tutorials.example";
        // Indexes 1 and 2 map to fixed pages and index 3 to the manager's default URL. Any other
        // index, such as 0, keeps the base address.
        switch (index)
        {
            case 1:
                sBaseUrl = "https://tutorials.example/virtual_wallet_tutorial.html";
                break;
            case 2:
                sBaseUrl = "https://tutorials.example/wallet_history_tutorial.html";
                break;
            case 3:
                sBaseUrl = purchaseManager.getDefaultUrl();
                break;
        }
        // For example, an anchor of "intro" yields the chosen address followed by "#intro". A null
        // or empty anchor leaves the address unchanged.
        return anchor!=null && !anchor.isEmpty()?sBaseUrl+"#"+anchor:sBaseUrl;
    }

    public void onShown() {
        loadPage();
    }

    public void onHidden() {

    }

    public void onClosed() {

    }

    public void onDestroyed() {

    }
}

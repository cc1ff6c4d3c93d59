/*
 * Shows the splash layout and passes the launching Intent's data URI string and LAUNCH_OPTIONS
 * extra to StartupPresenter, then asks it for the initial config. On destroy the presenter is
 * paused and then released, and the view binding is released last.
 */
package com.zalvelio.forbittrex.modules.splash.presentation.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import app.startup.ui.StartupPresenter;
import app.startup.StartupListener;
import com.profittrading.forbinanceus.R;

import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity implements StartupListener {

    private Unbinder unbinder;
    private Context context;

    StartupPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_rd);
        unbinder = ButterKnife.bind(this);
        this.context = this;

        // Stays empty when the activity is started without a data URI.
        String data = "";
        Intent intent = getIntent();
        if (intent != null) {
            Uri uriData = intent.getData();
            if(uriData!=null){
                data = uriData.toString();
            }
        }

        String launchOptions = "";
        if(getIntent().getExtras()!=null){
            // getStringExtra returns null when the extras lack this key, so the presenter can
            // receive null here, not only an empty string.
            launchOptions = getIntent().getStringExtra("LAUNCH_OPTIONS");
        }

        presenter = new StartupPresenter(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), this, this, this, data, launchOptions);
        presenter.requestInitialConfig();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is paused before it is released, and the views are unbound after both.
        if(presenter!=null) presenter.pause();
        if(presenter!=null) presenter.release();
        if(unbinder!=null) unbinder.unbind();
    }
}

/*
 * Shows a coupon card on a transparent, night-mode-aware theme and hands the rendered card to
 * CouponPresenter for sharing. The presenter drives the screen: onCreate calls onViewReady,
 * onResume forwards to onResume, and both onPause and onDestroy call onDetach. Through the
 * CouponView callbacks the presenter then either fills and shares the coupon layout or shows a
 * no-coupon dialog whose dismissal reports back through onClose.
 */
package com.zalvelio.forbittrex.modules.share.presentation.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import app.orders.sync.AppPreferences;
import app.coupon.view.CouponView;
import app.coupon.presenter.CouponPresenter;
import app.chart.style.AppUtils;
import app.chart.style.DialogHelper;
import com.profittrading.forbinanceus.R;

public class ShareRDActivity  extends BaseActivity implements CouponView{

    @BindView(R.id.containerLayout)
    RelativeLayout mContainerLayout;

    private Unbinder unbinder;
    private Context context;
    private CouponPresenter presenter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void showNoExpiry() {
        // The button callback and the cancel listener both call onClose, so any way of leaving the
        // dialog goes back through the presenter.
        DialogHelper.showAcceptCancelListenerDialog(context, context.getString(R.string.info),context.getString(R.string.coupon_not_avialable_message),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        presenter.onClose();
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        presenter.onClose();
                    }
                });
    }

    @Override
    public void showCoupon(int couponDiscount, String couponCode, String couponExpiration, String couponWebsite) {

        // For example, a discount of 15 gives "15% " followed by the upper-cased off string, and
        // the code line is the upper-cased label, ": " and the code.
        final View v = LayoutInflater.from(context).inflate(R.layout.share_coupon_layout, null);
        ((TextView) v.findViewById(R.id.discountValue)).setText(couponDiscount + "% " + context.getString(R.string.off).toUpperCase());
        ((TextView) v.findViewById(R.id.codeValue)).setText(context.getString(R.string.coupon_code).toUpperCase() + ": " + couponCode);
        ((TextView) v.findViewById(R.id.couponDescription)).setText(String.format(context.getString(R.string.coupon_expiration_detail), "support@app.example", couponExpiration));
        ((TextView) v.findViewById(R.id.website)).setText(couponWebsite);
        // The card is attached to the on-screen container so it gets laid out and drawn before it
        // is handed over for sharing.
        if(mContainerLayout!=null)mContainerLayout.addView(v);
        // After a 400 ms delay the card is passed to shareCouponImage, which gives the added view
        // time to be laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(presenter!=null)presenter.shareCouponImage(v);
            }
        },400);
    }

    @Override
    public void closeView() {

    }

    @Override
    public void onBackPressed() {
        // Back presses go only to the presenter; super is not called, so the activity does not
        // finish by itself.
        presenter.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses the dark or light
        // transparent style.
        if(AppPreferences.getInstance(this).isNightModeEnabled()) {
            setTheme(R.style.Theme_Transparent_Dark);
        }else{
            setTheme(R.style.Theme_Transparent_Light);
        }

        setContentView(R.layout.activity_share_rd);
        unbinder = ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppUtils.applyTaskDescription(this);
        this.context = this;

        presenter = new CouponPresenter(this, this, this);
        presenter.onViewReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(unbinder!=null) {
            unbinder.unbind();
        }

        // onDetach also runs in onPause, so it is called twice when the activity is paused and
        // then destroyed.
        if(presenter!=null)presenter.onDetach();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter!=null)presenter.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter!=null)presenter.onResume();
    }
}

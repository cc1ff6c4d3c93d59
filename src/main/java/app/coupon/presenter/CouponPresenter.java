/*
 * Builds a time-limited coupon for display and shares a snapshot of the coupon view as an image.
 * When the view is ready, the presenter asks the referral generator for a time value and adds the
 * stored expiry days. It then derives a coupon code from the referral code, the expiry date and
 * the stored amount, and hands everything to the view. Sharing renders a view into a PNG in the
 * cache directory and opens a chooser. The shareRequested flag then makes the next onResume finish
 * the activity.
 */
package app.coupon.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.core.content.FileProvider;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.AppUtils;
import app.coupon.view.CouponView;
import app.presenter.base.BasePresenter;
import app.referral.callback.ReferralCallback;
import app.referral.code.ReferralCodeGenerator;

import com.profittrading.forbinanceus.R;

import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rx.schedulers.Schedulers;

public class CouponPresenter extends BasePresenter {
        /*
           Local references
         */
    protected Context context;
    protected Activity activity;
    private CouponView view;
    private ReferralCodeGenerator couponInteractor;
    private TradingPurchaseManager settingsStore;
    /**
     * Raised when a share starts and checked in onResume, so returning from the share chooser
     * closes the screen. It is cleared again only if writing or sending the image throws.
     */
    private boolean shareRequested = false;
    private String fileName;

    public CouponPresenter(CouponView view, Context context,Activity activity) {
        super(AndroidSchedulers.mainThread(),Schedulers.io());
        this.view=view;
        this.context=context;
        this.activity=activity;
        shareRequested=false;
        couponInteractor = new ReferralCodeGenerator(AndroidSchedulers.mainThread(),Schedulers.io(),context);
        settingsStore = new TradingPurchaseManager(AndroidSchedulers.mainThread(),Schedulers.io(),context);
    }
    /*
         Private methods
      */
    private void initCoupon(){
        loadCouponExpiry();
    }
    private void finishView(){
        view.closeView();
    }
    private void loadCouponExpiry(){
        couponInteractor.fetchUnixTime(new ReferralCallback() {
            @Override
            public void onResult(Long value) {
                // The time source reports seconds. A value of 0 falls back to the device clock,
                // divided by 1000 to turn milliseconds into seconds.
                long now=value;
                if(now==0) {
                    now = ((new Date().getTime()) / (1000));
                }
                int days=settingsStore.getExpiryDays();
                // A day count of zero or less means no coupon is offered, and the view shows the
                // no-expiry state instead.
                if(days>0){
                    int couponAmount=settingsStore.getCouponAmount();
                    // Expiry is counted in seconds: for example, 30 days adds 30*24*60*60 =
                    // 2,592,000 seconds to now. It is multiplied by 1000 below because Calendar
                    // and Date take milliseconds.
                    long expTime=now+(days*24*60*60);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(expTime*1000);
                    String monthStr = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH);
                    // The display text joins the English month name, the day of month and the year
                    // with a space and a comma. The code itself uses the separate ddMMyyyy form
                    // below.
                    String exp=monthStr+" "+String.valueOf(calendar.get(Calendar.DATE))+", "+String.valueOf(calendar.get(Calendar.YEAR));
                    SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy");
                    String dateString = formatter.format(new Date(expTime*1000));
                    String codeOne=couponInteractor.getReferralCode();
                    // The generated code is built from the referral code, the ddMMyyyy expiry
                    // string and the amount. The discount code from getDiscountCode is passed to
                    // the view alongside it.
                    String couponCode=couponInteractor.generateCode(codeOne,dateString,couponAmount,false);
                    String couponCodeNew=couponInteractor.getDiscountCode();
                    view.showCoupon(couponAmount,couponCode,exp,couponCodeNew);
                }else{
                    view.showNoExpiry();
                }
            }
        });
    }
    /*
        Overriden methods
    */
    public void onAttach() {}
    public void onDetach() {}
    public void closeActivity() {
        activity.finish();
    }
    public void onBackPressed() {
        closeActivity();
    }
    /*
        Handles UI Events from Coupon Presenter
     */
    public void onResume(){
        if(shareRequested){
            closeActivity();
        }
    }
    public void onViewReady() {
        finishView();
        // This name must be set before shareCouponImage's delayed task runs, because the cache
        // file is created from it.
        fileName="SampleAppCoupon.png";
        initCoupon();
    }
    public void onClose(){
        closeActivity();
    }
    public void shareCouponImage(View view) {
        // The flag is raised before the null check, so a share call with no view still makes the
        // next onResume close the activity.
        shareRequested=true;
        if(view==null)return;
        // The capture runs 100 ms later through a Handler bound to the calling thread's looper, so
        // this method must be called on a thread that has a looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run(){
                Bitmap resultBmp = AppUtils.viewToBitmap(view);
                if(resultBmp==null)return;
                try {
                    File cache = new File(activity.getCacheDir(), fileName);
                    FileOutputStream out = new FileOutputStream(cache);
                    // PNG is lossless, so the quality argument of 100 does not change the output.
                    resultBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    // The authority string must match the file provider declared for the app, or
                    // getUriForFile throws and the catch below clears shareRequested.
                    Uri uri = FileProvider.getUriForFile(context, "com.profittrading.forbinanceus", cache);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // FLAG_ACTIVITY_NEW_TASK lets the chooser be started from the stored Context,
                    // which need not be an activity.
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setType("image/*");
                    context.startActivity(Intent.createChooser(share, context.getString(R.string.share_image_via)));
                } catch (Exception e) {
                    e.printStackTrace();
                    shareRequested=false;
                }
            }
        },100);
    }
}

/*
 * Shows a camera QR scanner and hands each decoded string to a QrScanPresenter. It also serves as
 * the presenter's ProgressView, so the presenter can show or hide a loading GIF, restart or stop
 * the camera, or open a message dialog. onCreate reads the key-type flags and account index from
 * the Intent, builds the presenter, then either builds the reader or asks for camera permission
 * with request code 100. A later grant restarts the activity, so a fresh onCreate finds the
 * permission. While the permission flag is true, onResume starts the camera and onPause releases
 * it.
 */
package com.zalvelio.forbittrex.modules.settings.presentation.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import billing.view.ProgressView;
import app.qrscan.ui.QrScanPresenter;
import app.chart.style.DialogHelper;
import app.chart.style.PermissionCallback;
import app.chart.style.PermissionUtils;
import com.profittrading.forbinanceus.R;

import github.nisrulz.qreader.QRDataListener;
import github.nisrulz.qreader.QREader;

import rx.schedulers.Schedulers;

public class APIKeysQRReaderActivity extends BaseActivity implements ProgressView {

    /**
     * Filled by the generated ViewBinding when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.surfaceView)
    SurfaceView mSurfaceView;

    @BindView(R.id.loadingView)
    View mLoadingView;

    @BindView(R.id.loadingImage)
    ImageView mLoadingImage;

    private Unbinder unbinder;
    private Context context;
    private int retryCount = 0;
    /**
     * Read once in onCreate and never updated, so a grant made later is only seen after
     * restartActivity creates a new instance.
     */
    boolean cameraPermissionGranted = false;
    private QrScanPresenter presenter;

    /**
     * Built only when the permission was already held in onCreate; showEmptyState, showError,
     * onPause and onResume all assume it exists.
     */
    private QREader qrReader;

    @Override
    public void showEmptyState() {
        // Starts the camera only when it is stopped, so repeated presenter calls do not start it
        // twice.
        if(!qrReader.isCameraRunning()) {
            qrReader.start();
        }
    }

    @Override
    public void showProgress() {
        // The loading GIF is reloaded into the image each time the overlay is shown.
        if(mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            Glide.with(this).asGif().load(R.raw.loading).into(mLoadingImage);
        }
    }

    @Override
    public void hideProgress() {
        if(mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError() {
        if(qrReader.isCameraRunning()) {
            qrReader.stop();
        }
    }

    @Override
    public void showMessage(String message) {
        DialogHelper.showCancelableDialog(context,context.getString(R.string.attention),message,false);
    }

    /**
     * A new instance runs onCreate again with the permission granted and builds the reader; finish
     * drops the instance whose flag is still false.
     */
    void restartActivity() {
        startActivity(new Intent(this, APIKeysQRReaderActivity.class));
        finish();
    }

    void initQrReader() {
        // Detections are posted to the main looper, so the presenter always handles the scanned
        // text on the UI thread. Width and height are read when the reader is built, and before
        // the first layout pass they are 0.
        qrReader = new QREader.Builder(this, mSurfaceView, new QRDataListener() {
            @Override
            public void onDetected(String data) {
                Handler h = new Handler(context.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        if(presenter!=null)presenter.handleScannedCode(data);
                    }
                });
            }
        }).facing(QREader.BACK_CAM)
                .enableAutofocus(true)
                .height(mSurfaceView.getHeight())
                .width(mSurfaceView.getWidth())
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_keys_qr_reader);
        unbinder = ButterKnife.bind(this);
        // Keeps the display awake while the user points the camera at a code.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;

        // Defaults used when the Intent has no extras; each key also falls back to these when it
        // is absent.
        boolean botAPIKeys = false;
        boolean futuresAPIKeys = false;
        boolean brokerAPIKeys = false;
        int liveBinanceAccountIndex = 0;

        if(getIntent().getExtras() != null){
            botAPIKeys = getIntent().getBooleanExtra("BOT_API_KEYS", false);
            futuresAPIKeys = getIntent().getBooleanExtra("FUTURES_API_KEYS", false);
            brokerAPIKeys = getIntent().getBooleanExtra("BROKER_API_KEYS", false);
            liveBinanceAccountIndex = getIntent().getIntExtra("BROKER_ACCOUNT_INDEX", 0);
        }

        // The activity is passed three times, along with the main-thread and io schedulers and the
        // values read from the extras.
        presenter = new QrScanPresenter(rx.android.schedulers.AndroidSchedulers.mainThread(), Schedulers.io(), this, this, this,
                botAPIKeys, futuresAPIKeys, brokerAPIKeys, liveBinanceAccountIndex);
        presenter.release();

        cameraPermissionGranted = PermissionUtils.hasPermission(APIKeysQRReaderActivity.this,Manifest.permission.CAMERA);

        if (cameraPermissionGranted) {
            initQrReader();
        } else
            PermissionUtils.requestPermission(APIKeysQRReaderActivity.this, Manifest.permission.CAMERA,100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraPermissionGranted) {
            // Frees the camera on every pause; onResume takes it again through initAndStart.
            qrReader.releaseAndCleanup();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 100 matches the request code sent from onCreate.
        if (requestCode == 100) {

            PermissionUtils.handlePermissionResults(grantResults, new PermissionCallback() {
                @Override
                public void onGranted() {
                    // Checks the permission again before restarting, so a grant callback without
                    // the camera permission leaves the activity as it is.
                    if (PermissionUtils.hasPermission(APIKeysQRReaderActivity.this,Manifest.permission.CAMERA)) {
                        restartActivity();
                    }
                }

                @Override
                public void onDenied() {
                    // Without the camera the scanner cannot work, so the activity closes.
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraPermissionGranted) {
            qrReader.initAndStart(mSurfaceView);
        }
    }

}

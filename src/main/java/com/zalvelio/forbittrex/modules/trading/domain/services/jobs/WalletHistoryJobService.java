/*
 * Runs a scheduled background job that asks WalletSync to update the wallet history. When that
 * update reports back, the job is ended without rescheduling, the WalletHistoryScheduler job is
 * cancelled and a sync is started. If building or starting the loader throws, the error goes to
 * Crashlytics and the same end, cancel and sync steps run in a separately guarded fallback.
 * historyLoader is shared between onStartJob, its callback and onStopJob.
 */
package com.zalvelio.forbittrex.modules.trading.domain.services.jobs;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import app.ui.callback2.Action;
import app.orders.interactor.WalletSync;
import app.binance.api.WalletHistoryScheduler;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Job used to load wallet history data
 */
@TargetApi(21)
public class WalletHistoryJobService extends JobService
{
    /**
     * Null until onStartJob assigns it; the completion callback and onStopJob both reuse this
     * instance.
     */
    WalletSync historyLoader;

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public boolean onStartJob(JobParameters params)
    {
        Context context = getApplicationContext();
        try
        {
            // Results are observed on the main thread while the work runs on the io scheduler.
            historyLoader = new WalletSync(AndroidSchedulers.mainThread(), Schedulers.io(), context);

            historyLoader.updateWalletHistory(new Action()
            {
                @Override
                public void run()
                {
                    // Passing false tells JobScheduler not to reschedule this run, because the
                    // scheduler is cancelled right after.
                    jobFinished(params, false);

                    WalletHistoryScheduler.getInstance(getApplicationContext()).cancel();

                    historyLoader.startSync();
                }
            });
        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().log("WalletHistoryJobService onStartJob Error");
            FirebaseCrashlytics.getInstance().recordException(e);

            jobFinished(params, false);

            try
            {
                WalletHistoryScheduler.getInstance(getApplicationContext()).cancel();

                // Still null here when the constructor above threw, so a fresh loader is built
                // before starting the sync.
                if (historyLoader == null)
                {
                    historyLoader = new WalletSync(AndroidSchedulers.mainThread(), Schedulers.io(), context);
                }

                if (historyLoader != null)
                {
                    historyLoader.startSync();
                }
            }
            catch (Exception e2)
            {
                FirebaseCrashlytics.getInstance().log("WalletHistoryJobService onStartJob Error2");
                FirebaseCrashlytics.getInstance().recordException(e2);
            }
        }

        // Returning true tells the system the work continues asynchronously, so the job stays
        // active until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters parameters)
    {
        // Returning true asks the system to reschedule the job that was stopped.
        historyLoader.startSync();

        return true;
    }
}

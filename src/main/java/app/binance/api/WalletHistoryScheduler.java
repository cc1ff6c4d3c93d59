/*
 * Decides when the background wallet history task runs, and checks, cancels or clears it.
 * allHistoryLoaded walks user slots 1 to 100 and every exchange category, combining AppSettings
 * flags and purchases with the latest snapshot stored through DatabaseHelper. schedule uses that
 * result to choose between a run within roughly two hours and a run after the next midnight.
 * isScheduled and cancel locate the job or alarm through the same id, intent action and receiver
 * that schedule uses.
 */
package app.binance.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PersistableBundle;

import billing.model.PurchaseRecord;
import app.chart.style.DateUtils;
import app.chart.style.SectionNames;
import app.exchange.model.Snapshot;
import app.orders.sync.AppSettings;
import app.storage.DatabaseHelper;

import com.zalvelio.forbittrex.modules.main.presentation.Application;
import com.zalvelio.forbittrex.modules.trading.domain.services.WalletHistoryReceiver;
import com.zalvelio.forbittrex.modules.trading.domain.services.jobs.WalletHistoryJobService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Schedules the recurring wallet history job, using JobScheduler from API 26 and a repeating
 * broadcast alarm below that. 437600 is both job id and PendingIntent request code, and must match
 * in isScheduled, schedule and cancel.
 */
public class WalletHistoryScheduler {

    /**
     * The 2-hour value is both the job's deadline window and the alarm interval. The 20-minute
     * value is the shortest delay before a job run, and the 20-second value is the linear backoff
     * step.
     */
    public static final long REPEAT_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(120);
    public static final long MIN_LATENCY_MILLIS = TimeUnit.MINUTES.toMillis(20);
    public static final long BACKOFF_MILLIS = TimeUnit.SECONDS.toMillis(20);

    private static WalletHistoryScheduler instance = null;
    /**
     * timeFormat matches the date text stored in history snapshots. dayFormat reduces it to a
     * calendar day so it can be compared with today.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MM/yyyy");

    private Context context = null;

    public static WalletHistoryScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new WalletHistoryScheduler();
            instance.context = context;
            instance.setup();
        }
        return instance;
    }

    private WalletHistoryScheduler() {
        context = null;
    }

    private void setup() {
    }

    // True when every auto-renewing subscription already has a wallet history entry for today
    private boolean allHistoryLoaded() {
        // Also returns true when no history is enabled at all. A category counts only when the
        // first purchase whose token equals the category name is auto-renewing. A missing
        // snapshot, or a date that cannot be converted, returns false at once.
        Date date = new Date();
        String today = DateUtils.formatDate(date, dayFormat);
        if (hasWalletData()){
            for (int userIndex = 1; userIndex <= 100; userIndex++) {
                ArrayList<PurchaseRecord> purchases = AppSettings.getInstance(context).getPurchases(userIndex);
                for (String category : SectionNames.exchangeCategory) {
                    if (AppSettings.getInstance(context).isWalletHistoryEnabled(userIndex, category)) {
                        boolean isPurchased = false;
                        for (PurchaseRecord purchase : purchases) {
                            if (purchase.getToken().equalsIgnoreCase(category)) {
                                if (purchase.isAutoRenewing()) {
                                    isPurchased = true;
                                }
                                break;
                            }
                        }

                        if (isPurchased) {
                            Snapshot wallet = DatabaseHelper.peekInstance().getLatestWalletHistory(userIndex, category);
                            boolean isLoaded = false;
                            if (wallet != null) {
                                String walletDate = wallet.getSymbol();
                                String formattedDate = DateUtils.convertDate(walletDate, timeFormat, dayFormat);
                                if (formattedDate != null) {
                                    if (formattedDate.equalsIgnoreCase(today)) {
                                        isLoaded = true;
                                    }
                                }
                            }

                            if (!isLoaded) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * On API 26 and above it asks for the pending job by id and falls back to scanning all pending
     * jobs. Below that, FLAG_NO_CREATE returns null unless a PendingIntent with the same action,
     * receiver and request code already exists.
     */
    public boolean isScheduled() {
        boolean scheduled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            JobScheduler scheduler = (JobScheduler) Application.getAppContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            JobInfo job = scheduler.getPendingJob(437600);
            if (job != null) {
                scheduled = true;
            } else {
                List<JobInfo> allPendingJobs = scheduler.getAllPendingJobs();
                for (JobInfo jobInfo : allPendingJobs){
                    if (jobInfo.getId() == 437600){
                        scheduled = true;
                    }
                }
            }

        } else {
            Intent intent = new Intent(Application.getAppContext(), WalletHistoryReceiver.class);
            intent.setAction(context.getPackageName() + ".wallethistoryservice");
            PendingIntent pintent = PendingIntent.getBroadcast(context, 437600, intent, PendingIntent.FLAG_NO_CREATE);
            if (pintent != null) {
                scheduled = true;
            }
        }
        return scheduled;
    }

    /**
     * Example without complete history: earliest run is now plus 20 minutes, deadline now plus 2
     * hours. With complete history at 22:00, midnight is 2 hours away, so the start becomes max(20
     * minutes, 2 hours) and the end becomes midnight plus 2 hours, placing the run between 00:00
     * and 02:00.
     */
    public void schedule() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Date now = new Date();

            long anHour = 0;
            long anInterval = REPEAT_INTERVAL_MILLIS;
            long anEnd = 0;
            long anStart = MIN_LATENCY_MILLIS;
            long anBackoff = BACKOFF_MILLIS;

            anHour = now.getTime();
            anEnd = anHour + anInterval;

            boolean isLoaded = allHistoryLoaded();
            if (isLoaded) {
                // Today's history is complete: wait until after midnight
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(now);
                calendar.add(Calendar.DATE, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                Date endStart = calendar.getTime();

                // The latency stays relative to now, so it is never shorter than the minimum even
                // just before midnight.
                anStart = Math.max(anStart, endStart.getTime() - now.getTime());

                anEnd = Math.max(now.getTime() + anInterval, endStart.getTime() + anInterval);
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            Date utcDateStart = new Date(anHour + anStart);
            String startSchd = DateUtils.formatDate(utcDateStart, dateFormat);
            Date utcDateEnd = new Date(anEnd);
            String endSchd = DateUtils.formatDate(utcDateEnd, dateFormat);
            String detailedSchedule = startSchd + "(" + endSchd + ")";

            PersistableBundle pBundle = new PersistableBundle();
            pBundle.putLong("creationDate", now.getTime());
            // The extras carry absolute times, while the builder receives the same bounds relative
            // to now.
            pBundle.putLong("startDate", anHour + anStart);
            pBundle.putLong("endDate", anEnd);


            ComponentName componentName = new ComponentName(Application.getAppContext(), WalletHistoryJobService.class);

            // Scheduling again with the same id replaces the pending job instead of adding a
            // second one. setPersisted keeps the job across device reboots.
            JobInfo.Builder builder = new JobInfo.Builder(437600, componentName)
                    .setBackoffCriteria(anBackoff, JobInfo.BACKOFF_POLICY_LINEAR)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setRequiresCharging(false).setRequiresDeviceIdle(false)
                    .setPersisted(true)
                    .setOverrideDeadline(anEnd - anHour)
                    .setMinimumLatency(anStart)
                    .setExtras(pBundle);

            JobScheduler jobScheduler = (JobScheduler) Application.getAppContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());

        } else {
            // Below API 26, an inexact repeating alarm starts now and repeats every 2 hours,
            // ignoring allHistoryLoaded. FLAG_UPDATE_CURRENT reuses the matching PendingIntent, so
            // rescheduling updates the alarm instead of duplicating it.
            Intent intent = new Intent(Application.getAppContext(), WalletHistoryReceiver.class);
            intent.setAction(context.getPackageName() + ".wallethistoryservice");
            PendingIntent pintent = PendingIntent.getBroadcast(Application.getAppContext(), 437600, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), REPEAT_INTERVAL_MILLIS, pintent);
        }
    }

    public void cancel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobScheduler scheduler = (JobScheduler) Application.getAppContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // cancelAll removes every job this app has scheduled, not only the wallet history job.
            scheduler.cancelAll();
            scheduler.cancel(437600);
        } else {
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(Application.getAppContext(), WalletHistoryReceiver.class);
            intent.setAction(context.getPackageName() + ".wallethistoryservice");
            // The intent must match the one used in schedule for the alarm to be found and
            // cancelled.
            alarm.cancel(PendingIntent.getBroadcast(this.context, 437600, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        }
    }

    public void deleteHistory(Snapshot snapshot) {
        DatabaseHelper.peekInstance().deleteWalletHistory(snapshot);
    }

    /**
     * Returns true on the first slot and category that has history enabled, after checking at most
     * 100 slots times the number of categories.
     */
    public boolean hasWalletData() {
        for (int userNumber = 1; userNumber <= 100; userNumber++) {
            for (String category : SectionNames.exchangeCategory) {
                if (AppSettings.getInstance(context).isWalletHistoryEnabled(userNumber, category)) {
                    return true;
                }
            }
        }
        return false;
    }

}

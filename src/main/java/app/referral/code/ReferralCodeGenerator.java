/*
 * Builds referral codes from a key, a time string and an id, and fetches the current unix time
 * through the repository singleton on the schedulers given to the constructor. fetchUnixTime hands
 * its value to a ReferralCallback, and a caller can pass that value as text into generateCode. A
 * failed fetch reaches the callback as 0. The two getters read stored codes from AppSettings.
 */
package app.referral.code;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.model.base.ApiRequestBase;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;
import app.referral.callback.ReferralCallback;
import app.referral.repo.ReferralRepository;

import rx.Scheduler;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class ReferralCodeGenerator extends ApiRequestBase {
    private Context context;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public ReferralCodeGenerator(Scheduler first, Scheduler second, Context context) {
        super(first, second);
        this.context = context;
    }

    // Result is "<key>-<3 digit checksum>"; the checksum mixes the key characters, the time digits and the id
    public String generateCode(String key, String unixtime, int id, boolean useOnlyKey) {
        String result = "";
        try {
            int weight = 0;

            if (useOnlyKey) {
                result+=key;
                result+="-";

                for (int i=0; i<key.length(); i++) {
                    char character = key.charAt(i);
                    if(i%2==0)
                        weight+=character;
                    else
                        weight-=character;
                }
            } else {
                result+=key;
                result+="-";
                // Only the first five key characters are weighed here, so a shorter key throws and
                // the method returns an empty string.
                for (int i=0; i<5; i++) {
                    char character = key.charAt(i);
                    if(i%2==0)
                        weight+=character;
                    else
                        weight-=character;
                }
            }
            for (int i=0; i<unixtime.length(); i++) {
                weight+=unixtime.charAt(i);
            }

            int f = weight - (6 * id);
            int k = f * (2 * id);

            // A time string shorter than two characters empties the result through the outer
            // catch. A non-numeric prefix is caught by the inner try and leaves k unchanged.
            String unixSub = unixtime.substring(0, 2);

            try {
                int splitter = Integer.valueOf(unixSub);
                if(splitter%2==0)
                    k+=(splitter * splitter);
                else
                    k-=(splitter * splitter);
            } catch (Exception err) {}

            int seed = k;
            // %03d pads small remainders, so 7 becomes "007".
            result+=(String.format("%03d", Math.abs(seed) % 1000));
        } catch (Exception err) {
            result = "";
        }

        return result;
    }

    /**
     * The request runs on the second scheduler and its value is delivered on the first. An error
     * is reported to the callback as 0.
     */
    public void fetchUnixTime(ReferralCallback callback) {
        if(subscriptions!=null) {
            subscriptions.add(ReferralRepository.getInstance(context).fetchUnixTime()
                    .subscribeOn(second)
                    .observeOn(first)
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ApiErrorInfo errorInfo = new ApiErrorInfo();
                            if (callback != null) {
                                callback.onResult(new Long(0));
                            }

                        }

                        @Override
                        public void onNext(Long response) {
                            if (callback != null) {
                                callback.onResult(response);
                            }
                        }
                    }));
        }

    }

    /**
     * The only effect is creating and initialising the repository singleton if no earlier call has
     * done so.
     */
    public void prefetchTime() {
        ReferralRepository repository = ReferralRepository.getInstance(context);
    }

    public String getReferralCode() {
        return AppSettings.getInstance(context).getReferralDiscountCode();
    }

    public String getDiscountCode() {
        return AppSettings.getInstance(context).getDiscountCode();
    }
}

/*
 * Keeps the referral data of a realtime database and a remote time lookup behind one lazily
 * created instance. The first getInstance call stores the context. When AppSettings reports
 * referrals enabled, it also starts one-off reads of the user's own referral node and referral
 * discount node, whose callbacks fill the user count, ext count and discount fields. Each add
 * method reads referral/<code> once and then appends a user, bot or ext1 entry to a
 * comma-separated string. fetchUnixTime wraps a Retrofit call and emits the parsed time, or 0 when
 * the call fails.
 */
package app.referral.repo;

import android.content.Context;

import app.model.response.ApiErrorInfo;
import app.network.RetrofitClient;
import app.orders.sync.AppSettings;
import app.referral.model.TimeResponse;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;
import rx.Subscriber;

public class ReferralRepository {

    private Context context = null;
    private static ReferralRepository instance;
    private TimeApi api;
    private int userCount = 0;
    private int extCount = 0;
    private int discount = 0;

    private DatabaseReference referralRef;
    /**
     * Shared by both load methods; whichever ran last leaves its node here.
     */
    private DatabaseReference currentRef;

    /**
     * The time API is built from the shared Retrofit client before init runs.
     */
    private ReferralRepository() {
        api = RetrofitClient.getInstance().getRetrofit().create(TimeApi.class);
    }

    /**
     * On the first call this creates the instance, stores the context and initialises it. Later
     * calls return the same instance and ignore their context.
     */
    public static ReferralRepository getInstance(Context context) {
        if(instance==null) {
            instance = new ReferralRepository();
            instance.context = context;
            instance.init();
        }
        return instance;
    }

    private void init() {
        if(!AppSettings.getInstance(context).isReferralReady()) {
            skipInit();
        }
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance(
                "https://app-database.example/");
        referralRef = firebaseDatabase.getReference();
        // The referral and discount reads start here only when referrals are enabled; otherwise
        // the counts and discount are not loaded at creation.
        if(AppSettings.getInstance(context).isReferralEnabled()) {
            loadUserData();
            loadDiscountData();
        }
    }

    private void skipInit() {

    }

    public void addUserReferral(String referralCode, String email) {
        DatabaseReference ref = referralRef.child("referral").child(referralCode);
        // keepSynced keeps this node cached and refreshed locally, so the single read below can
        // answer from a current cache.
        ref.keepSynced(true);
        // The append runs only after a successful read; a cancelled read adds nothing.
        ref.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        appendUser(dataSnapshot, ref, email);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                }
        );

    }

    /**
     * Users are one comma-separated string; adding c@z to "a@x,b@y" gives "a@x,b@y,c@z". An email
     * already present in the snapshot stops here.
     */
    private void appendUser(DataSnapshot dataSnapshot, DatabaseReference ref, String email) {
        String users = "";

        String user = dataSnapshot.child("users").getValue(String.class);
        if(user!=null)
            users = user;
        if(Arrays.asList(users.split(",")).contains(email)) {
            return;
        }
        if(!users.isEmpty()) {
            users+=",";
        }

        users+=email;

        if(ref!=null) {
            // The transaction rebuilds the string from the currently stored value instead of the
            // snapshot. This keeps appends made since the read, and the email is added at most
            // once.
            ref.child("users").runTransaction(new Transaction.Handler() {
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    String current = mutableData.getValue(String.class);
                    if(current==null || current.isEmpty()) {
                        mutableData.setValue(email);
                    } else if(!Arrays.asList(current.split(",")).contains(email)) {
                        mutableData.setValue(current+","+email);
                    }
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot snapshot) {

                }
            });
        }
    }

    public void addBotReferral(String referralCode, String botId, String botName) {
        DatabaseReference ref = referralRef.child("referral").child(referralCode);
        ref.keepSynced(true);

        ref.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        appendBot(dataSnapshot, ref, botId, botName);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                }
        );

    }

    /**
     * Bots are stored as name:id entries, such as "alpha:7,beta:9". A bot whose id already ends an
     * entry is not added again, so its first stored name stays.
     */
    private void appendBot(DataSnapshot dataSnapshot, DatabaseReference ref, String botId, String botName) {
        String bots = "";

        String bot = dataSnapshot.child("bots").getValue(String.class);
        if(bot!=null)
            bots = bot;
        for(String entry : bots.split(",")) {
            if(entry.endsWith(":"+botId)) {
                return;
            }
        }
        if(!bots.isEmpty()) {
            bots+=",";
        }

        bots+=botName+":"+botId;

        if(ref!=null) {
            // Replaces the whole bots string with the value built from the earlier snapshot.
            ref.child("bots").setValue(bots);
        }
    }

    public void addExt1Referral(String referralCode, String ext1BotId, String ext1BotName) {
        DatabaseReference ref = referralRef.child("referral").child(referralCode);
        ref.keepSynced(true);

        ref.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        appendExt1(dataSnapshot, ref, ext1BotId, ext1BotName);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                }
        );
    }

    /**
     * Uses the same name:id layout and id check as appendBot, applied to the ext1 string.
     */
    private void appendExt1(DataSnapshot dataSnapshot, DatabaseReference ref, String ext1BotId, String ext1BotName) {
        String ext1 = "";

        String ext = dataSnapshot.child("ext1").getValue(String.class);
        if(ext!=null)
            ext1 = ext;
        for(String entry : ext1.split(",")) {
            if(entry.endsWith(":"+ext1BotId)) {
                return;
            }
        }
        if(!ext1.isEmpty()) {
            ext1+=",";
        }

        ext1+=ext1BotName+":"+ext1BotId;
        if(ref!=null) {
            ref.child("ext1").setValue(ext1);
        }
    }


    /**
     * Emits the parsed unixtime and then completes. It emits 0 instead when the request errors or
     * no request Observable is returned.
     */
    public Observable<Long> fetchUnixTime() {
        return Observable.create(
                new Observable.OnSubscribe<Long>() {
                    @Override
                    public void call(final Subscriber<? super Long> subscriber) {
                        String url = String.format("http://worldtimeapi.org/api/timezone/Europe/London.json");
                        Observable<TimeResponse> observable = getApi().requestUnixTime(url);
                        if (observable != null) {
                            observable.subscribe(new Subscriber<TimeResponse>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    subscriber.onNext(new Long(0));
                                    subscriber.onCompleted();
                                }


                                @Override
                                public void onNext(TimeResponse response) {
                                    long unixTime = 0;
                                    if(response!=null){
                                        // The time arrives as text and is parsed to a long; a null
                                        // response gives 0.
                                        unixTime =  Long.valueOf(response.getUnixTime());
                                    }
                                    subscriber.onNext(new Long(unixTime));
                                    subscriber.onCompleted();
                                }
                            });
                        } else {
                            subscriber.onNext(new Long(0));
                            subscriber.onCompleted();
                        }
                    }
                });
    }

    public TimeApi getApi() {
        return api;
    }

    /**
     * Clears the user and ext counts only; the discount has its own reset.
     */
    public void resetCounts() {
        userCount = 0;
        extCount = 0;
    }

    public void resetDiscount() {
        discount = 0;
    }

    /**
     * Reads referral/<own code> once. With no stored code it returns without calling the callback,
     * so the counts keep their previous values.
     */
    private void loadReferral(final AppSettings.Callback callback) {
        String code = AppSettings.getInstance(context).getOwnReferralCode();
        if(code==null
                || code.isEmpty()) {
            return;
        }

        currentRef = referralRef.child("referral").child(code);
        currentRef.keepSynced(true);

        if(currentRef!=null) {
            ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (callback != null) {
                        callback.onResult(dataSnapshot);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            };
            currentRef.addListenerForSingleValueEvent(listener);
        }
    }

    /**
     * The same single read as loadReferral, but under referralDiscount/<referral discount code>.
     */
    private void loadReferralDiscount(final AppSettings.Callback callback) {
        String code = AppSettings.getInstance(context).getReferralDiscountCode();
        if(code==null
                || code.isEmpty()) {
            return;
        }

        currentRef = referralRef.child("referralDiscount").child(code);
        currentRef.keepSynced(true);

        if(currentRef!=null) {
            ValueEventListener listener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (callback != null) {
                        callback.onResult(dataSnapshot);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            };
            currentRef.addListenerForSingleValueEvent(listener);
        }
    }

    /**
     * Counts distinct entries: "a,b,a" gives 2, and null or empty gives 0.
     */
    private void setUserCount(String users) {
        ArrayList<String> list = new ArrayList<>();
        int count = 0;
        if(users!=null
                && !users.isEmpty()) {
            String[] spl = users.split(",");
            for (String user : spl) {
                if(!list.contains(user)) {
                    list.add(user);
                }
            }
            count = list.size();
        }
        userCount = count;
    }

    private void setDiscount(int percent) {
        discount = percent;
    }

    /**
     * extCount becomes the number of ext1 entries, duplicates included: "n:1,m:2,n:1" gives 3, and
     * null or empty gives 0. The bots string changes no count.
     */
    private void setBotsAndExt(String bots, String ext1) {
        ArrayList<String> listBot = new ArrayList<>();
        ArrayList<String> listExt = new ArrayList<>();
        int count = 0;
        if(bots!=null
                && !bots.isEmpty()) {
            String[] spl = bots.split(",");
            for (String bot : spl) {
                listBot.add(bot);
            }
            listBot.size();
        }

        if(ext1!=null
                && !ext1.isEmpty()) {
            String[] spl = ext1.split(",");
            for (String ext : spl) {
                listExt.add(ext);
            }
            count = listExt.size();
        }

        extCount = count;
    }

    /**
     * One read of the own referral node updates both the user count and the ext count.
     */
    public void loadUserData() {
        loadReferral(new AppSettings.Callback() {
            @Override
            public void onResult(DataSnapshot dataSnapshot) {
                String users = dataSnapshot.child("users").getValue(String.class);
                setUserCount(users);
                String bots = dataSnapshot.child("bots").getValue(String.class);
                String ext1 = dataSnapshot.child("ext1").getValue(String.class);
                setBotsAndExt(bots, ext1);
            }

            @Override
            public void onError(ApiErrorInfo apiErrorInfo) {

            }
        });

    }

    public void loadDiscountData() {
        loadReferralDiscount(new AppSettings.Callback() {
            @Override
            public void onResult(DataSnapshot dataSnapshot) {
                int discount = 0;
                try {
                    // A missing discount comes back as null, and unboxing it throws. The catch
                    // then leaves the discount at 0.
                    discount = dataSnapshot.child("discount").getValue(Integer.class);
                } catch (Exception ex) {

                }

                setDiscount(discount);
            }

            @Override
            public void onError(ApiErrorInfo apiErrorInfo) {

            }
        });
    }

    public interface TimeApi {
        @GET
        Observable<TimeResponse> requestUnixTime(@Url String url);
    }
}

package app.gridbot.sync;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;
import app.quote.model.BotTemplate;
import app.quote.model.DepthSnapshot;
import app.quote.model.TradeSheet;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Storage of trading bots, bot templates and the bot rankings. Process-wide singleton; the first
 * caller's context is kept.
 *
 * The signed-in user's bots live in the realtime database, in one of two slots: the primary slot
 * under tradingBots/userId and the secondary (synced) slot under syncedTradingBots/userId. Each
 * slot holds three lists, keyed by bot title: active (running), paused (stopped by the user, can
 * be continued) and finished. A bot's slot is its hasStop flag. The rankings of other users' bots
 * are read from tradingBotsRanking (active, closed and pairs), in key order. Custom templates are
 * kept in the preferences; suggested templates are the database's botTemplates, cached there too.
 * The remaining active and queued counts are kept for the session only.
 */
public class BotStore {

    /** One load of bots; on failure the list is null and the error set. */
    public interface BotsCallback {
        void onLoaded(ArrayList<TradeSheet> bots, ApiErrorInfo error);
    }

    /** One load of ranked pairs or users; on failure the list is null and the error set. */
    public interface BotGroupsCallback {
        void onLoaded(ArrayList<DepthSnapshot> groups, ApiErrorInfo error);
    }

    /** Oldest start first. */
    public static class CreationDateComparator implements Comparator<TradeSheet> {
        @Override
        public int compare(TradeSheet a, TradeSheet b) {
            return Double.compare(a.getStartTime(), b.getStartTime());
        }
    }

    /** Latest end first. */
    public static class FinishedDateComparator implements Comparator<TradeSheet> {
        @Override
        public int compare(TradeSheet a, TradeSheet b) {
            return Double.compare(b.getEndTime(), a.getEndTime());
        }
    }

    private static final String ACTIVE = "active";
    private static final String PAUSED = "paused";
    private static final String FINISHED = "finished";
    private static final String CUSTOM_TEMPLATES = "customTemplates";
    private static final String SUGGESTED_TEMPLATES = "suggestedTemplates";

    private static BotStore instance;
    private Context context;
    private SharedPreferences prefs;
    private DatabaseReference database;
    /** Formatters are rebuilt by the models' constructors, so they are left out of the JSON. */
    private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaredClass().getName().startsWith("java.text.");
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();
    private final Type templateListType = new TypeToken<ArrayList<BotTemplate>>() {}.getType();
    /** Keys of the active bots of each slot, in key order, as last heard from the database. */
    private final ArrayList<String> activeKeys = new ArrayList<>();
    private final ArrayList<String> syncedActiveKeys = new ArrayList<>();
    private String listenedUser;
    /** The active-list nodes listened to for listenedUser, with their listeners, in the same order. */
    private final ArrayList<DatabaseReference> listenedRefs = new ArrayList<>();
    private final ArrayList<ValueEventListener> keyListeners = new ArrayList<>();
    private int activeCount;
    private int queuedCount;

    private BotStore() {
    }

    public static BotStore getInstance(Context context) {
        if (instance == null) {
            instance = new BotStore();
            instance.context = context;
            instance.prefs = context.getSharedPreferences("bot_store", Context.MODE_PRIVATE);
            instance.database = FirebaseDatabase.getInstance().getReference();
            instance.listenSuggestedTemplates();
        }
        return instance;
    }

    // ---------------------------------------------------------------- the user's bots

    /** The slot's node for the signed-in user, or null when nobody is signed in. */
    private DatabaseReference slot(boolean secondary) {
        String uid = AppSettings.getInstance(context).getUserId();
        if (uid == null || uid.isEmpty()) {
            return null;
        }
        if (!uid.equals(listenedUser)) {
            for (int i = 0; i < listenedRefs.size(); i++) {
                listenedRefs.get(i).removeEventListener(keyListeners.get(i));
            }
            listenedRefs.clear();
            keyListeners.clear();
            activeKeys.clear();
            syncedActiveKeys.clear();
            listenedUser = uid;
            listenActiveKeys(database.child("tradingBots").child(uid), activeKeys);
            listenActiveKeys(database.child("syncedTradingBots").child(uid), syncedActiveKeys);
        }
        return database.child(secondary ? "syncedTradingBots" : "tradingBots").child(uid);
    }

    private void listenActiveKeys(DatabaseReference ref, final ArrayList<String> keys) {
        ValueEventListener listener = ref.child(ACTIVE).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                keys.clear();
                for (DataSnapshot child : snapshot.getChildren()) {
                    keys.add(child.getKey());
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        listenedRefs.add(ref.child(ACTIVE));
        keyListeners.add(listener);
    }

    /** The bot's key: its title with the characters keys may not hold replaced; a bot without a title is given a new key as title. */
    private String key(TradeSheet order, DatabaseReference ref) {
        String title = order.getTitle();
        if (title == null || title.isEmpty()) {
            title = ref.push().getKey();
            order.setTitle(title);
        }
        return title.replaceAll("[.#$\\[\\]/]", "_");
    }

    private Map<String, Object> toMap(Object value) {
        return gson.fromJson(gson.toJsonTree(value), new TypeToken<HashMap<String, Object>>() {}.getType());
    }

    private void write(TradeSheet order, boolean secondary, String list) {
        DatabaseReference ref = slot(secondary);
        if (ref != null) {
            order.setHasStop(secondary);
            ref.child(list).child(key(order, ref)).setValue(toMap(order));
        }
    }

    private void remove(TradeSheet order, boolean secondary, String... lists) {
        DatabaseReference ref = slot(secondary);
        if (ref != null) {
            String key = key(order, ref);
            for (String list : lists) {
                ref.child(list).child(key).removeValue();
            }
        }
    }

    private void loadList(final String list, boolean secondary, final BotsCallback callback) {
        DatabaseReference ref = slot(secondary);
        if (ref == null) {
            callback.onLoaded(new ArrayList<TradeSheet>(), null);
            return;
        }
        load(ref.child(list), secondary, callback);
    }

    private void load(Query query, final boolean secondary, final BotsCallback callback) {
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                ArrayList<TradeSheet> bots = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    // A child that does not read as a bot is skipped.
                    try {
                        TradeSheet bot = gson.fromJson(gson.toJsonTree(child.getValue()), TradeSheet.class);
                        bot.setHasStop(secondary);
                        bots.add(bot);
                    } catch (RuntimeException ignored) {
                    }
                }
                callback.onLoaded(bots, null);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                callback.onLoaded(null, new ApiErrorInfo(String.valueOf(error.getCode()), error.getMessage()));
            }
        });
    }

    public void loadActiveOrders(BotsCallback callback, boolean secondary) {
        loadList(ACTIVE, secondary, callback);
    }

    /** The paused bots. */
    public void loadPendingOrders(BotsCallback callback, boolean secondary) {
        loadList(PAUSED, secondary, callback);
    }

    /** The finished bots. */
    public void loadTriggeredOrders(BotsCallback callback, boolean secondary) {
        loadList(FINISHED, secondary, callback);
    }

    /** Starts the bot: writes it to the slot's active list. */
    public void storeOrder(TradeSheet order, boolean secondary) {
        write(order, secondary, ACTIVE);
    }

    /** Rewrites the bot's paused or finished record, whichever exists. */
    public void updateStored(final TradeSheet order, final boolean secondary) {
        final DatabaseReference ref = slot(secondary);
        if (ref == null) {
            return;
        }
        final String key = key(order, ref);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (String list : new String[]{PAUSED, FINISHED}) {
                    if (snapshot.child(list).hasChild(key)) {
                        ref.child(list).child(key).setValue(toMap(order));
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /** Drops the bot's paused and finished records; a running copy stays. */
    public void removeStored(TradeSheet order, boolean secondary) {
        remove(order, secondary, PAUSED, FINISHED);
    }

    /** Continues a paused bot: BotManager.removeOrder, which the running list's continue action calls, saves it back in the active list. */
    public void deleteRecord(TradeSheet order, boolean secondary) {
        write(order, secondary, ACTIVE);
    }

    public void moveToPaused(TradeSheet order, boolean secondary) {
        remove(order, secondary, ACTIVE);
        write(order, secondary, PAUSED);
    }

    public void moveToFinished(TradeSheet order, boolean secondary) {
        remove(order, secondary, ACTIVE, PAUSED);
        write(order, secondary, FINISHED);
    }

    /** Called by BotManager.resetOrder, the running list's pause action, once the open order is cancelled: the bot stays in the active list as it is. */
    public void completeOrder(TradeSheet order, boolean secondary) {
        write(order, secondary, ACTIVE);
    }

    /** Stops a running bot for good: it ends as finished and cancelled. */
    public void cancelStored(TradeSheet order, boolean secondary) {
        order.setCancelled(true);
        moveToFinished(order, secondary);
    }

    /** Saves a running bot's settings (its repeat flag) in its active record. */
    public void startStored(TradeSheet order, boolean secondary) {
        write(order, secondary, ACTIVE);
    }

    /** Saves a running bot's settings (its notification flag) in its active record. */
    public void pauseStored(TradeSheet order, boolean secondary) {
        write(order, secondary, ACTIVE);
    }

    public boolean isActiveOrder(TradeSheet order) {
        return indexOf(order) > -1;
    }

    /** Position among the active bots, primary slot first then secondary, or -1. */
    public int indexOf(TradeSheet order) {
        String title = order.getTitle();
        if (title == null || title.isEmpty() || listenedUser == null) {
            return -1;
        }
        String key = title.replaceAll("[.#$\\[\\]/]", "_");
        int index = activeKeys.indexOf(key);
        if (index > -1) {
            return index;
        }
        index = syncedActiveKeys.indexOf(key);
        return index > -1 ? activeKeys.size() + index : -1;
    }

    // ---------------------------------------------------------------- remaining counts

    public int getActiveCount() {
        return activeCount;
    }

    public void setActiveCount(int count) {
        this.activeCount = count;
    }

    public void decrementActiveCount() {
        this.activeCount--;
    }

    public int getQueuedCount() {
        return queuedCount;
    }

    public void setQueuedCount(int count) {
        this.queuedCount = count;
    }

    public void decrementQueuedCount() {
        this.queuedCount--;
    }

    // ---------------------------------------------------------------- rankings

    private DatabaseReference ranking(String list) {
        return database.child("tradingBotsRanking").child(list);
    }

    /** The top running bots. */
    public void loadBotsV2Ranking(BotsCallback callback) {
        load(ranking(ACTIVE), false, callback);
    }

    /** The top closed bots. */
    public void loadClosedRanking(BotsCallback callback) {
        load(ranking("closed"), false, callback);
    }

    /** A ranked user's closed bots. */
    public void loadOrdersBySymbol(BotsCallback callback, String symbol) {
        load(ranking("closed").orderByChild("symbol").equalTo(symbol), false, callback);
    }

    /** A ranked user's running bots, by owner name or title. */
    public void loadOrdersByName(BotsCallback callback, String name) {
        load(ranking(ACTIVE).orderByChild("name").equalTo(name), false, callback);
    }

    public void loadOrdersByTitle(BotsCallback callback, String title) {
        load(ranking(ACTIVE).orderByChild("title").equalTo(title), false, callback);
    }

    public void loadPairRanking(final BotGroupsCallback callback) {
        ranking("pairs").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                ArrayList<DepthSnapshot> groups = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    try {
                        groups.add(gson.fromJson(gson.toJsonTree(child.getValue()), DepthSnapshot.class));
                    } catch (RuntimeException ignored) {
                    }
                }
                callback.onLoaded(groups, null);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                callback.onLoaded(null, new ApiErrorInfo(String.valueOf(error.getCode()), error.getMessage()));
            }
        });
    }

    // ---------------------------------------------------------------- templates

    private ArrayList<BotTemplate> templates(String prefKey) {
        ArrayList<BotTemplate> list = null;
        try {
            list = gson.fromJson(prefs.getString(prefKey, null), templateListType);
        } catch (RuntimeException ignored) {
        }
        return list != null ? list : new ArrayList<BotTemplate>();
    }

    private void listenSuggestedTemplates() {
        database.child("botTemplates").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                ArrayList<BotTemplate> list = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    try {
                        BotTemplate template = gson.fromJson(gson.toJsonTree(child.getValue()), BotTemplate.class);
                        if (template.getId() == null) {
                            template.setId(child.getKey());
                        }
                        list.add(template);
                    } catch (RuntimeException ignored) {
                    }
                }
                prefs.edit().putString(SUGGESTED_TEMPLATES, gson.toJson(list)).apply();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /** The suggested templates, as last cached. */
    public ArrayList<BotTemplate> loadStoredTemplates() {
        return templates(SUGGESTED_TEMPLATES);
    }

    /** The user's own templates, in their saved order. */
    public ArrayList<BotTemplate> loadTemplates() {
        return templates(CUSTOM_TEMPLATES);
    }

    public int getTemplateCount() {
        return loadTemplates().size();
    }

    /** The template with this id among the custom (custom true) or suggested ones, or null. */
    public BotTemplate findTemplate(String id, boolean custom) {
        for (BotTemplate template : custom ? loadTemplates() : loadStoredTemplates()) {
            if (template.getId() != null && template.getId().equals(id)) {
                return template;
            }
        }
        return null;
    }

    public void saveTemplates(ArrayList<BotTemplate> list) {
        prefs.edit().putString(CUSTOM_TEMPLATES, gson.toJson(list, templateListType)).apply();
    }

    /** Adds the template, or replaces the custom template with its id; a new one gets an id. */
    public void storeTemplate(BotTemplate template) {
        ArrayList<BotTemplate> list = loadTemplates();
        if (template.getId() == null) {
            template.setId(UUID.randomUUID().toString());
        }
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (template.getId().equals(list.get(i).getId())) {
                index = i;
            }
        }
        if (index > -1) {
            list.set(index, template);
        } else {
            list.add(template);
        }
        saveTemplates(list);
    }

    public void removeTemplate(BotTemplate template) {
        ArrayList<BotTemplate> list = loadTemplates();
        for (int i = list.size() - 1; i >= 0; i--) {
            String id = list.get(i).getId();
            if (id != null && id.equals(template.getId())) {
                list.remove(i);
            }
        }
        saveTemplates(list);
    }

    /** Same as removeTemplate. */
    public void deleteTemplate(BotTemplate template) {
        removeTemplate(template);
    }
}

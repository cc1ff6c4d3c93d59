package app.trade.bot;

import android.content.Context;

import app.binance.api.FirebaseSync;
import app.model.response.ApiErrorInfo;
import app.orders.sync.AppSettings;
import app.quote.model.BotItem;
import app.wallet.callback.OnAccountResult;
import app.wallet.callback.OnTransactionResult;
import app.wallet.callback.OnWalletListResult;
import app.wallet.callback.OnWalletResult;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's grid bots, kept in the realtime database under gridBots/users/userId, one
 * child per bot. The bot service runs what is written there and writes the progress back; stop
 * and pause are requests it picks up from the bot's flags. The per-user limit is read from
 * gridBots/config/maxBots. Process-wide singleton; the first caller's context is kept.
 */
public class GridBotStorage {

    private static final int DEFAULT_MAX_BOTS = 5;

    private static GridBotStorage instance;
    private Context context;
    private DatabaseReference database;
    private final Gson gson = new Gson();
    private int maxBots = DEFAULT_MAX_BOTS;
    /** The bot whose detail screen is open; GridBotDetailPresenter reads it back. */
    private BotItem selectedBot;

    private GridBotStorage() {
    }

    public static GridBotStorage getInstance(Context context) {
        if (instance == null) {
            instance = new GridBotStorage();
            instance.context = context;
            instance.initDatabase();
        }
        return instance;
    }

    private void initDatabase() {
        database = FirebaseDatabase.getInstance().getReference().child("gridBots");
        database.child("config").child("maxBots").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Long value = snapshot.getValue(Long.class);
                maxBots = value != null ? value.intValue() : DEFAULT_MAX_BOTS;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /** The user's node, or null when nobody is signed in. */
    private DatabaseReference userBots() {
        String uid = AppSettings.getInstance(context).getUserId();
        if (uid == null || uid.isEmpty()) {
            return null;
        }
        return database.child("users").child(uid);
    }

    private Map<String, Object> toMap(BotItem bot) {
        return gson.fromJson(gson.toJsonTree(bot), new TypeToken<HashMap<String, Object>>() {}.getType());
    }

    /** Bots come in key order, which is creation order for keys made by push(). */
    public void loadBots(final OnWalletListResult callback) {
        DatabaseReference ref = userBots();
        if (ref == null) {
            callback.onResult(new ArrayList<BotItem>(), null);
            return;
        }
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                ArrayList<BotItem> bots = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    // A child that does not read as a bot is skipped.
                    try {
                        BotItem bot = gson.fromJson(gson.toJsonTree(child.getValue()), BotItem.class);
                        bot.setId(child.getKey());
                        bots.add(bot);
                    } catch (RuntimeException ignored) {
                    }
                }
                callback.onResult(bots, null);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                callback.onResult(null, new ApiErrorInfo(String.valueOf(error.getCode()), error.getMessage()));
            }
        });
    }

    /** Writes the bot under a new key and tells the bot service. */
    public void createBot(BotItem bot, OnWalletResult callback) {
        DatabaseReference ref = userBots();
        if (ref == null) {
            callback.onResult(new ApiErrorInfo("ERROR_CODE_0401", "Not logged in"));
            return;
        }
        DatabaseReference node = ref.push();
        bot.setId(node.getKey());
        node.setValue(toMap(bot));
        FirebaseSync.getInstance(context).pushGridBot();
        callback.onResult(null);
    }

    /** Stores the stop request (the caller has marked the bot stopping with its stop time). */
    public void stopBot(BotItem bot, OnAccountResult callback) {
        callback.onResult(update(bot));
    }

    /** Stores the pause request (the caller has marked the bot stopping and closed). */
    public void pauseBot(BotItem bot, OnTransactionResult callback) {
        callback.onResult(update(bot));
    }

    private ApiErrorInfo update(BotItem bot) {
        DatabaseReference ref = userBots();
        if (ref == null || bot.getId() == null) {
            return new ApiErrorInfo("ERROR_CODE_0404", "Bot not found");
        }
        ref.child(bot.getId()).updateChildren(toMap(bot));
        FirebaseSync.getInstance(context).pushGridBot();
        return null;
    }

    /** Stores the bot's switches: its caller (GridBotsPresenter.removeBot) is the row's notification toggle. */
    public void removeBot(BotItem bot) {
        update(bot);
    }

    public int getMaxBots() {
        return maxBots;
    }

    public BotItem getSelectedBot() {
        return selectedBot;
    }

    public void setSelectedBot(BotItem bot) {
        this.selectedBot = bot;
    }
}

/*
 * Keeps one shared instance that wraps a private SharedPreferences file holding locale, night mode
 * and an alternative-connection marker. The selection tag and alternative flag live only in memory
 * and reset with the process. The first getInstance call stores its context and opens the file and
 * editor. Later calls never reopen them. Persisting setters go through that one editor and commit
 * synchronously.
 */
package app.orders.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvelio.forbittrex.modules.main.presentation.Application;

import java.util.Locale;

public class AppPreferences {

    private Context appContext = null;
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;

    private String selectionTag = "";
    private boolean alternativeFlag = false;

    private static AppPreferences instance = null;

    private AppPreferences() {}

    /**
     * The context from the first call decides which file is opened. A later non-null context is
     * stored only if none was kept, and it does not reload prefs.
     */
    public static AppPreferences getInstance(Context ctx) {
        if (AppPreferences.instance == null) {
            AppPreferences.instance = new AppPreferences();
            AppPreferences.instance.appContext = ctx;
            AppPreferences.instance.initialize();
        }
        if (AppPreferences.instance.appContext==null) {
            AppPreferences.instance.appContext = ctx;
        }
        return (AppPreferences.instance);
    }

    private void initialize() {
        loadPreferences();
    }

    /**
     * prefsEditor is created in both branches. The fallback branch uses the application context.
     */
    private void loadPreferences() {
        if (this.appContext != null) {
            this.prefs = this.appContext.getSharedPreferences("my_user_plain_prefs.xml", Context.MODE_PRIVATE);
            if (this.prefs != null) {
                this.prefsEditor = this.prefs.edit();
            }
        } else {
            this.prefs = Application.getAppContext().getSharedPreferences("my_user_plain_prefs.xml", Context.MODE_PRIVATE);
            this.prefsEditor = this.prefs.edit();
        }
    }

    public boolean hasAlternativeConnection() {
        // Checks only that the key exists, not the boolean stored under it, so a stored false
        // still returns true.
        return (prefs != null && prefs.contains("alternativeConnection"));
    }

    public void clearSelection() {
        this.selectionTag = "";
    }

    public String getLocale() {
        // Defaults to the device language, e.g. "en", and a stored value replaces it. If getString
        // throws because the key holds another type, the default stays.
        String localeCode = Locale.getDefault().getLanguage();
        if (this.prefs.contains("selectedLocale")) {
            try {
                localeCode = prefs.getString("selectedLocale", localeCode);
            } catch (Exception ignore) {}
        }
        return localeCode;
    }

    public String getSelectionTag() {
        return this.selectionTag;
    }

    public boolean isNightModeEnabled() {
        return this.prefs.getBoolean("nightModeEnabled", true); // default on
    }

    public boolean getAlternativeFlag() {
        return this.alternativeFlag;
    }

    public void enableAlternativeConnection() {
        // commit writes to disk before returning, so a following hasAlternativeConnection call
        // sees the key.
        this.prefsEditor.putBoolean("alternativeConnection", true);
        this.prefsEditor.commit();
    }

    public void setSelectionTag(String tag) {
        this.selectionTag = tag;
    }

    public void setAlternativeFlag(boolean on) {
        this.alternativeFlag = on;
    }

    public void setSelectedLocale(String selectedLocale) {
        this.prefsEditor.putString("selectedLocale", selectedLocale);
        this.prefsEditor.commit();
    }

    public void setNightModeEnabled(boolean on) {
        this.prefsEditor.putBoolean("nightModeEnabled", on);
        this.prefsEditor.commit();
    }

}

/*
 * Holds one favorite chart study: its key, display title, url and enabled flag, with getBaseKey
 * giving the part of the key before any "---" suffix.
 */
package app.prefs.model;

public class FavoriteItem {

    private String key;

    public String title;

    public String url;

    private boolean enabled;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    /**
     * "abc---AB12" gives "abc" and a key without "---" comes back whole. Null stays null, and
     * "---" itself splits to no parts and is returned unchanged.
     */
    public String getBaseKey() {
        String baseKey = key;
        String[] keyParts = baseKey != null ? baseKey.split("---") : null;
        if (keyParts != null && keyParts.length > 0) {
            baseKey = keyParts[0];
        }
        return baseKey;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

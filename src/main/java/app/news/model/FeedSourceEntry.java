/*
 * Holds one feed source entry with id, category, title, URL and an enabled flag, reachable as
 * public fields or through getters and setters.
 */
package app.news.model;

public class FeedSourceEntry {

    public String id;
    public String category;
    public String title;
    public String url;
    public boolean enabled;

    public String getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }


    public void setCategory(String category) {
        this.category = category;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Reads the flag from text: true in any case gives true, and null or any other value gives
     * false.
     */
    public void setEnabled(String status) {
        this.enabled = (status != null && status.equalsIgnoreCase("true"));;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Describes a configurable feed source by id, category, title and URL, with an enabled flag,
 * reachable both as public fields and through getters and setters.
 */
package app.news.model;

public class FeedSource {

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
     * Takes the flag as text: only true, in any letter case, enables it, and null or any other
     * string disables it.
     */
    public void setEnabled(String status) {
        this.enabled = (status != null && status.equalsIgnoreCase("true"));;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

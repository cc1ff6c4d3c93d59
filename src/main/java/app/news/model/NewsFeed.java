/*
 * Describes one news feed as Gson reads it from the bundled feed list, whose JSON uses the short
 * keys mapped below. It also carries a selected flag that is set from the user's subscriptions.
 */
package app.news.model;

public class NewsFeed {


    @com.google.gson.annotations.SerializedName("id")
    public String id;

    @com.google.gson.annotations.SerializedName("n")
    public String name;

    @com.google.gson.annotations.SerializedName("feed")
    public String feedUrl;

    @com.google.gson.annotations.SerializedName("d")
    public String description;

    @com.google.gson.annotations.SerializedName("i")
    public String image;

    /**
     * Runtime state: NewsFeedLoader.getFeeds sets it from the saved subscriptions, and
     * toggleSubscription saves it back.
     */
    private boolean selected;

    public String getDescription() {
        return description;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

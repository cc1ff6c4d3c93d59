package app.news.model;

public class NewsFeed {


    @c.h.b.y.c_2("id")
    public String id;

    @c.h.b.y.c_2("n")
    public String name;

    @c.h.b.y.c_2("feed")
    public String feedUrl;

    @c.h.b.y.c_2("d")
    public String description;

    @c.h.b.y.c_2("i")
    public String image;

    /**
     * Held only in memory. NewsFeedLoader.getFeeds sets it from the stored subscriptions, and
     * toggleSubscription reads it.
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

// Stand-in for the RSS reader library com.prof.rssparser (not served by any reachable registry): one item
// of an RSS 2.0 feed as Parser reads it. Only the members the app calls.
package com.prof.rssparser;

import java.util.Date;

public class Article {

    String title;
    String author;
    String link;
    Date pubDate;
    String description;
    String content;
    String image;

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getLink() {
        return link;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }
}

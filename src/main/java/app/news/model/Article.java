/*
 * Holds one news item copied from a parsed RSS entry, along with the name and image of the feed it
 * came from, for display in the news list. getSummary derives a short text from the HTML
 * description.
 */
package app.news.model;

import java.util.Date;
import java.util.List;

public class Article {

  private String title;
  private String author;
  private String link;
  private Date pubDate;
  private String feedImage;
  private String feedName;
  private String description;
  private String content;
  private String image;
  private List<String> categories;

  /**
   * When the description has a <p> tag, the summary runs from just after the first <p> through the
   * end of the first </p>. For <p>Hi</p>, start is 3, end is 9 and the result is Hi</p>. Without
   * <p>, the whole description is returned. If </p> is missing, end is 3, which gives an empty
   * summary when <p> opens the text and throws otherwise. The catch then leaves the empty string,
   * which is also the result for a null description.
   */
  public String getSummary() {
    String summary = "";

      if (description != null) {
          try {
              if (description.contains("<p>")) {
                  int start = description.indexOf("<p>") + 3;
                  int end = description.indexOf("</p>") + 4;

                  if (start > 0 && end > 0) {
                      summary = description.substring(start, end);
                  }
              } else {
                  summary = description;
              }
          }
          catch (Exception ex) {
          }
      }
      return summary;
  }

  public String getImage() {
    return image;
  }

  public String getLink() {
        return link;
    }

  public Date getPubDate() {
        return pubDate;
    }

  public String getFeedImage() {
        return feedImage;
    }

  public String getFeedName() {
        return feedName;
    }

  public String getTitle() {
        return title;
    }

  public void setAuthor(String author) {
    this.author = author;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public void setPubDate(Date pubDate) {
    this.pubDate = pubDate;
  }

  public void setFeedImage(String feedImage) {
    this.feedImage = feedImage;
  }

  public void setFeedName(String feedName) {
    this.feedName = feedName;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Lists the item's own fields for logging; feedName and feedImage are left out.
   */
  @Override
  public String toString() {
    return "Article{" +
        "title='" + title + '\'' +
        ", author='" + author + '\'' +
        ", link='" + link + '\'' +
        ", pubDate=" + pubDate +
        ", description='" + description + '\'' +
        ", content='" + content + '\'' +
        ", image='" + image + '\'' +
        ", categories=" + categories +
        '}';
  }
}

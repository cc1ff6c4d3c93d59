/*
 * One page of string items with its page number, page count, cursor, title, kind and name, set
 * through setters or by Gson. items and loaded have no setters, so items stays null and loaded
 * stays false unless Gson fills them or, for items, code in this package does.
 */
package app.exchange.model;

import java.util.ArrayList;

public class PagedResult
{
    int page;
    int pageCount;
    String cursor;
    String title;
    String kind;
    String name;

    private boolean loaded;

    ArrayList<String> items;

    public int getPage()
    {
        return page;
    }

    public int getPageCount()
    {
        return pageCount;
    }

    public String getCursor()
    {
        return cursor;
    }

    public String getTitle()
    {
        return title;
    }

    public String getKind()
    {
        return kind;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this result.
     */
    public ArrayList<String> getItems()
    {
        return items;
    }

    public String getName()
    {
        return name;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void setPage(int page)
    {
        this.page = page;
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    public void setCursor(String cursor)
    {
        this.cursor = cursor;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setKind(String kind)
    {
        this.kind = kind;
    }

    public void setName(String name)
    {
        this.name = name;
    }

}

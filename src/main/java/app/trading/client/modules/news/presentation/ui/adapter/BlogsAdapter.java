/*
 * Fills the shared source rows of FeedSourcesAdapter with blog sources, passing the blog row
 * layout and its title and category view ids, and sends each row click to an optional listener.
 */
package app.trading.client.modules.news.presentation.ui.adapter;

import android.content.Context;

import app.news.model.FeedSource;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/**
 * Rows of blog sources: title and category. A click on a row reports its source.
 */
public class BlogsAdapter extends FeedSourcesAdapter {
    private OnBlogClickListener clickListener;

    public BlogsAdapter(Context context, ArrayList<FeedSource> items) {
        super(context, items, R.layout.blogs_rd_item_row, R.id.blog_title, R.id.blog_category);
    }

    @Override
    protected void onSourceClick(FeedSource blog) {
        // With no listener set, a row click does nothing; a later setOnBlogClickListener call
        // replaces any earlier listener.
        if (clickListener != null) {
            clickListener.onBlogClick(blog);
        }
    }

    public void setOnBlogClickListener(OnBlogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnBlogClickListener {
        void onBlogClick(FeedSource blog);
    }
}

package app.trading.client.modules.news.presentation.view.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.news.model.FeedSource;
import app.trading.client.modules.news.presentation.view.BlogsView;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;

import java.util.ArrayList;

/**
 * Lists the enabled blog sources of the "blogs" node of the database, in the node's order. A
 * selected blog opens in the in-app web page.
 */
public class BlogsPresenter extends FeedSourcesPresenter<BlogsView> {

    public BlogsPresenter(BlogsView view, Context context, AppCompatActivity activity, Fragment fragment) {
        super(view, context, activity, fragment, "blogs", R.string.blogs_empty_text);
    }

    public void onBlogSelected(FeedSource blog) {
        if (blog != null && blog.getUrl() != null && !blog.getUrl().isEmpty()) {
            MainNavigator.openWebPage(activity, blog.getUrl());
        }
    }

    @Override
    protected void show(ArrayList<FeedSource> blogs) {
        view.showBlogs(blogs);
    }
}

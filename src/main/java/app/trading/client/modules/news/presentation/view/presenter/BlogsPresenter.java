package app.trading.client.modules.news.presentation.view.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.news.model.FeedSource;
import app.presenter.base.BasePresenter;
import app.trading.client.modules.news.presentation.view.BlogsView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists the enabled blog sources of the "blogs" node of the database, in the node's order. A
 * selected blog opens in the in-app web page.
 */
public class BlogsPresenter extends BasePresenter {

    private BlogsView view;

    protected Context context;
    protected AppCompatActivity activity;
    protected Fragment fragment;

    public BlogsPresenter(BlogsView view, Context context, AppCompatActivity activity, Fragment fragment) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
    }

    public void start() {
        if (!started) {
            started = true;
            loadBlogs();
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        view = null;
    }

    public void refresh() {
        loadBlogs();
    }

    public void onBlogSelected(FeedSource blog) {
        if (blog != null && blog.getUrl() != null && !blog.getUrl().isEmpty()) {
            MainNavigator.openWebPage(activity, blog.getUrl());
        }
    }

    private void loadBlogs() {
        FirebaseDatabase.getInstance().getReference().child("blogs").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                ArrayList<FeedSource> blogs = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    FeedSource blog = child.getValue(FeedSource.class);
                    if (blog != null && blog.isEnabled()) {
                        blogs.add(blog);
                    }
                }
                showBlogs(blogs);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                showBlogs(new ArrayList<FeedSource>());
            }
        });
    }

    private void showBlogs(ArrayList<FeedSource> blogs) {
        if (view == null) return;
        view.showBlogs(blogs);
        if (blogs.isEmpty()) {
            view.showEmptyView(context.getString(R.string.blogs_empty_text));
        } else {
            view.hideEmptyView();
        }
    }
}

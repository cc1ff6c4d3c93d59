package app.trading.client.modules.news.presentation.view.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.news.model.FeedSourceEntry;
import app.presenter.base.BasePresenter;
import app.trading.client.modules.news.presentation.view.VideosView;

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
 * Lists the enabled video channels of the "videos" node of the database, in the node's order. A
 * selected channel opens outside the app (in the video app when one is installed).
 */
public class VideosPresenter extends BasePresenter {

    private VideosView view;

    protected Context context;
    protected AppCompatActivity activity;
    protected Fragment fragment;

    public VideosPresenter(VideosView view, Context context, AppCompatActivity activity, Fragment fragment) {
        super(AndroidSchedulers.mainThread(), Schedulers.io());
        this.view = view;
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
    }

    public void start() {
        if (!started) {
            started = true;
            loadVideos();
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
        loadVideos();
    }

    public void onVideoSelected(FeedSourceEntry video) {
        if (video != null && video.getUrl() != null && !video.getUrl().isEmpty()) {
            MainNavigator.openUrl(activity, video.getUrl());
        }
    }

    private void loadVideos() {
        FirebaseDatabase.getInstance().getReference().child("videos").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                ArrayList<FeedSourceEntry> videos = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    FeedSourceEntry video = child.getValue(FeedSourceEntry.class);
                    if (video != null && video.isEnabled()) {
                        videos.add(video);
                    }
                }
                showVideos(videos);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                showVideos(new ArrayList<FeedSourceEntry>());
            }
        });
    }

    private void showVideos(ArrayList<FeedSourceEntry> videos) {
        if (view == null) return;
        view.showVideos(videos);
        if (videos.isEmpty()) {
            view.showEmptyView(context.getString(R.string.videos_empty_text));
        } else {
            view.hideEmptyView();
        }
    }
}

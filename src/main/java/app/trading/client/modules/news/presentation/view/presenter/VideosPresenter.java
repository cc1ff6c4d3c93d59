package app.trading.client.modules.news.presentation.view.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.news.model.FeedSource;
import app.trading.client.modules.news.presentation.view.VideosView;

import com.profittrading.forbinanceus.R;
import com.zalvelio.forbittrex.modules.main.presentation.navigation.MainNavigator;

import java.util.ArrayList;

/**
 * Lists the enabled video channels of the "videos" node of the database, in the node's order. A
 * selected channel opens outside the app (in the video app when one is installed).
 */
public class VideosPresenter extends FeedSourcesPresenter<VideosView> {

    public VideosPresenter(VideosView view, Context context, AppCompatActivity activity, Fragment fragment) {
        super(view, context, activity, fragment, "videos", R.string.videos_empty_text);
    }

    public void onVideoSelected(FeedSource video) {
        if (video != null && video.getUrl() != null && !video.getUrl().isEmpty()) {
            MainNavigator.openUrl(activity, video.getUrl());
        }
    }

    @Override
    protected void show(ArrayList<FeedSource> videos) {
        view.showVideos(videos);
    }
}

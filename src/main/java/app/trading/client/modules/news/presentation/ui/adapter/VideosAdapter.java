/*
 * Fills the shared source rows of FeedSourcesAdapter with video sources, passing the video row
 * layout and its title and category view ids, and sends each row click to an optional listener.
 */
package app.trading.client.modules.news.presentation.ui.adapter;

import android.content.Context;

import app.news.model.FeedSource;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/**
 * Rows of video sources: title and category. A click on a row reports its channel.
 */
public class VideosAdapter extends FeedSourcesAdapter {
    private OnVideoClickListener clickListener;

    public VideosAdapter(Context context, ArrayList<FeedSource> items) {
        super(context, items, R.layout.videos_rd_item_row, R.id.video_title, R.id.video_category);
    }

    @Override
    protected void onSourceClick(FeedSource video) {
        // With no listener set, a row click does nothing; a later setOnVideoClickListener call
        // replaces any earlier listener.
        if (clickListener != null) {
            clickListener.onVideoClick(video);
        }
    }

    public void setOnVideoClickListener(OnVideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnVideoClickListener {
        void onVideoClick(FeedSource video);
    }
}

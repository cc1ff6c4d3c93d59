package app.trading.client.modules.news.presentation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.news.model.FeedSourceEntry;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/**
 * Rows of video sources: title and category. A click on a row reports its channel.
 */
public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideoViewHolder> {
    private Context context;
    private ArrayList<FeedSourceEntry> items;

    private OnVideoClickListener clickListener;

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView titleText;
        public TextView categoryText;

        public VideoViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container_view);
            titleText = (TextView) itemView.findViewById(R.id.video_title);
            categoryText = (TextView) itemView.findViewById(R.id.video_category);
        }
    }

    public VideosAdapter(Context context, ArrayList<FeedSourceEntry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        final FeedSourceEntry video = items.get(position);

        holder.titleText.setText(video.getTitle());
        holder.categoryText.setText(video.getCategory());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onVideoClick(video);
                }
            }
        });
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videos_rd_item_row, parent, false);
        return new VideoViewHolder(view);
    }

    public void setOnVideoClickListener(OnVideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnVideoClickListener {
        void onVideoClick(FeedSourceEntry video);
    }
}

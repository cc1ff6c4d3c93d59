package app.news.presentation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.news.model.NewsFeed;

import com.bumptech.glide.Glide;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/**
 * Rows of news feeds: image, name, description and a check mark for a subscribed feed. A click on
 * a row reports its feed.
 */
public class NewsSelectorAdapter extends RecyclerView.Adapter<NewsSelectorAdapter.NewsFeedViewHolder> {
    private Context context;
    private ArrayList<NewsFeed> items;

    private OnItemClickListener clickListener;

    public static class NewsFeedViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView image;
        public TextView nameText;
        public TextView descriptionText;
        public CheckBox check;

        public NewsFeedViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container_view);
            image = (ImageView) itemView.findViewById(R.id.feed_image);
            nameText = (TextView) itemView.findViewById(R.id.feed_name);
            descriptionText = (TextView) itemView.findViewById(R.id.feed_description);
            check = (CheckBox) itemView.findViewById(R.id.feed_check);
        }
    }

    public NewsSelectorAdapter(Context context, ArrayList<NewsFeed> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(NewsFeedViewHolder holder, int position) {
        final NewsFeed feed = items.get(position);

        holder.nameText.setText(feed.getName());
        holder.descriptionText.setText(feed.getDescription());
        holder.check.setChecked(feed.isSelected());
        Glide.with(context).load(feed.getImage()).into(holder.image);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(feed);
                }
            }
        });
    }

    @Override
    public NewsFeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_selector_rd_item_row, parent, false);
        return new NewsFeedViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(NewsFeed newsFeed);
    }
}

package app.trading.client.modules.news.presentation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.news.model.FeedSource;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/**
 * Rows of blog sources: title and category. A click on a row reports its source.
 */
public class BlogsAdapter extends RecyclerView.Adapter<BlogsAdapter.BlogViewHolder> {
    private Context context;
    private ArrayList<FeedSource> items;

    private OnBlogClickListener clickListener;

    public static class BlogViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView titleText;
        public TextView categoryText;

        public BlogViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container_view);
            titleText = (TextView) itemView.findViewById(R.id.blog_title);
            categoryText = (TextView) itemView.findViewById(R.id.blog_category);
        }
    }

    public BlogsAdapter(Context context, ArrayList<FeedSource> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(BlogViewHolder holder, int position) {
        final FeedSource blog = items.get(position);

        holder.titleText.setText(blog.getTitle());
        holder.categoryText.setText(blog.getCategory());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onBlogClick(blog);
                }
            }
        });
    }

    @Override
    public BlogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blogs_rd_item_row, parent, false);
        return new BlogViewHolder(view);
    }

    public void setOnBlogClickListener(OnBlogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnBlogClickListener {
        void onBlogClick(FeedSource blog);
    }
}

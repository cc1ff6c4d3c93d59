/*
 * Shows articles in rows of one fixed layout: a lead image, the feed's icon, the title, a
 * plain-text summary, the feed name and how long ago the article was published. Images are loaded
 * through Glide with the adapter's context. Each bind also gives the row's container a click
 * handler that passes that row's article to whichever listener is set when the click happens. A
 * null list gives no rows.
 */
package app.trading.client.modules.news.presentation.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.news.model.Article;

import com.bumptech.glide.Glide;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/**
 * Rows of articles: image, title, summary, feed name and age. A click on a row reports its
 * article.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    private Context context;
    private ArrayList<Article> items;

    private OnNewsClickListener clickListener;

    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView image;
        public ImageView feedImage;
        public TextView titleText;
        public TextView summaryText;
        public TextView feedNameText;
        public TextView dateText;

        public NewsViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container_view);
            image = (ImageView) itemView.findViewById(R.id.news_image);
            feedImage = (ImageView) itemView.findViewById(R.id.news_feed_image);
            titleText = (TextView) itemView.findViewById(R.id.news_title);
            summaryText = (TextView) itemView.findViewById(R.id.news_summary);
            feedNameText = (TextView) itemView.findViewById(R.id.news_feed_name);
            dateText = (TextView) itemView.findViewById(R.id.news_date);
        }
    }

    public NewsAdapter(Context context, ArrayList<Article> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound against it.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        final Article article = items.get(position);

        holder.titleText.setText(article.getTitle());
        // The summary may carry HTML: Html.fromHtml turns it into styled text, toString keeps only
        // its characters, and trim cuts the whitespace that tags leave at the ends, so "<p>Rates
        // rise</p>" shows as "Rates rise".
        holder.summaryText.setText(Html.fromHtml(article.getSummary()).toString().trim());
        holder.feedNameText.setText(article.getFeedName());
        // Without a publish date the text is set to empty, so a recycled row never keeps an older
        // article's age; otherwise the time becomes a phrase relative to now, such as "3 hours
        // ago".
        holder.dateText.setText(article.getPubDate() != null
                ? DateUtils.getRelativeTimeSpanString(article.getPubDate().getTime()) : "");

        // Rows without an image hide the image view instead of keeping a recycled one.
        if (article.getImage() != null && !article.getImage().isEmpty()) {
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(article.getImage()).into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        // Unlike the lead image, the feed icon has no empty check and no visibility change, so it
        // is requested on every bind, whatever the feed image value is.
        Glide.with(context).load(article.getFeedImage()).into(holder.feedImage);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, not at bind time, so a listener set after
                // the rows were bound still gets their clicks.
                if (clickListener != null) {
                    clickListener.onNewsClick(article);
                }
            }
        });
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_rd_item_row, parent, false);
        return new NewsViewHolder(view);
    }

    public void setOnNewsClickListener(OnNewsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnNewsClickListener {
        void onNewsClick(Article article);
    }
}

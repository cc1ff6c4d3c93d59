/*
 * Builds one row per feed source from a row layout the subclass chooses, and writes the source's
 * title and category into views found by the ids it also passes in. On each bind, the row's
 * container gets a click handler that hands that row's source to the abstract onSourceClick. A
 * subclass therefore only supplies a layout, two view ids and the click handling. The adapter
 * keeps the list reference it was given, so the rows follow that list's contents.
 */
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
 * Rows of feed sources from the given row layout: title and category. A click on a row reports
 * its source to onSourceClick.
 */
public abstract class FeedSourcesAdapter extends RecyclerView.Adapter<FeedSourcesAdapter.FeedSourceViewHolder> {
    private Context context;
    private ArrayList<FeedSource> items;
    private final int layoutId, titleId, categoryId;

    public static class FeedSourceViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView titleText;
        public TextView categoryText;

        public FeedSourceViewHolder(View itemView, int titleId, int categoryId) {
            super(itemView);

            // The container id is fixed for every layout, so any layout passed in must contain a
            // view with id container_view; only the title and category ids vary.
            container = itemView.findViewById(R.id.container_view);
            titleText = (TextView) itemView.findViewById(titleId);
            categoryText = (TextView) itemView.findViewById(categoryId);
        }
    }

    protected FeedSourcesAdapter(Context context, ArrayList<FeedSource> items, int layoutId, int titleId, int categoryId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.titleId = titleId;
        this.categoryId = categoryId;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing, and
        // onBindViewHolder is only asked for positions below this count.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(FeedSourceViewHolder holder, int position) {
        final FeedSource source = items.get(position);

        holder.titleText.setText(source.getTitle());
        holder.categoryText.setText(source.getCategory());
        // A new listener is set on each bind, so a recycled row reports the source it shows now,
        // not the one it showed before.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSourceClick(source);
            }
        });
    }

    @Override
    public FeedSourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new FeedSourceViewHolder(view, titleId, categoryId);
    }

    protected abstract void onSourceClick(FeedSource source);
}

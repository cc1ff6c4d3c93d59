/*
 * A RecyclerView adapter that shows one row per FavoriteItem with its title, using the
 * add_chart_indicator_item_row layout. A tap on a row's container passes that row's item to the
 * single listener registered through setOnIndicatorClickListener. The list passed to the
 * constructor is stored by reference, so the caller and the adapter share it.
 */
package app.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.model.FavoriteItem;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/*
Lists the indicators that can be added to the chart; a click on a row reports that indicator.
 */
public class ChartIndicatorAdapter extends RecyclerView.Adapter<ChartIndicatorAdapter.ChartIndicatorViewHolder> {
    private Context context;
    /**
     * Must not be null, because getItemCount calls size() on it directly.
     */
    private ArrayList<FavoriteItem> indicators;
    /**
     * Stays null until setOnIndicatorClickListener is called, and taps are ignored while it is
     * null.
     */
    private OnIndicatorClickListener indicatorClickListener;

    public ChartIndicatorAdapter(Context context, ArrayList<FavoriteItem> indicators){
        this.context = context;
        this.indicators = indicators;
    }

    @Override
    public int getItemCount() {
        return indicators.size();
    }

    @Override
    public void onBindViewHolder(ChartIndicatorViewHolder holder, int position) {
        FavoriteItem item = indicators.get(position);

        // A null entry returns before any view is touched, so the row keeps whatever it showed
        // from its last binding.
        if(item == null){
            return;
        }

        String title = item.getTitle();

        holder.title.setText(title);

        // The click listener is replaced on every bind, so a recycled row always reports the item
        // it currently shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so one registered after binding still
                // receives clicks.
                if(indicatorClickListener != null){
                    indicatorClickListener.onIndicatorClick(item);
                }
            }
        });
    }

    @Override
    public ChartIndicatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_chart_indicator_item_row, null);
        return new ChartIndicatorViewHolder(rowItem);
    }

    public interface OnIndicatorClickListener{
        void onIndicatorClick(FavoriteItem item);
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnIndicatorClickListener(OnIndicatorClickListener listener){
        this.indicatorClickListener = listener;
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * view tree again.
     */
    public static class ChartIndicatorViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View container;

        public ChartIndicatorViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.mainContainer);
            this.title = itemView.findViewById(R.id.indicatorsTitle);
        }
    }
}

/*
 * A RecyclerView adapter that shows one row per FavoriteItem, each with a title and an enable
 * switch set from the item's enabled flag. When the user toggles a switch, it writes the new state
 * into the item and passes the item to the single registered listener. The list is shared with the
 * caller by reference. removeIndicator and getIndicator give index-based access that ignores
 * indices at or past the end, and removal also notifies the RecyclerView so that row alone
 * animates out.
 */
package app.chart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.model.FavoriteItem;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/*
Used in the list choosing which indicators are enabled on the chart
 */
public class IndicatorSelectionAdapter extends RecyclerView.Adapter<IndicatorSelectionAdapter.IndicatorSelectionViewHolder> {
    private Context context;
    /**
     * Must not be null for binding or counting, because getItemCount and onBindViewHolder use it
     * without a check.
     */
    private ArrayList<FavoriteItem> indicators;
    /**
     * Stays null until setOnIndicatorSelectedListener is called, and a later call replaces the
     * earlier listener.
     */
    private OnIndicatorSelectedListener indicatorSelectedListener;

    public IndicatorSelectionAdapter(Context context, ArrayList<FavoriteItem> indicators){
        this.context = context;
        this.indicators = indicators;
    }

    @Override
    public IndicatorSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.charts_indicators_selection_item_row, null);
        return new IndicatorSelectionViewHolder(rowItem);
    }

    public interface OnIndicatorSelectedListener{
        void onIndicatorSelected(FavoriteItem item);
    }

    public void setOnIndicatorSelectedListener(OnIndicatorSelectedListener listener){
        this.indicatorSelectedListener = listener;
    }

    @Override
    public int getItemCount() {
        return indicators.size();
    }

    /**
     * Deletes a single indicator from the list
     * @param indicatorIndex of the indicator to delete
     */
    public void removeIndicator(int indicatorIndex){
        // Only the upper bound is checked, so callers must pass a non-negative index. Because the
        // list is shared, the removal also changes the caller's list.
        if(this.indicators != null && this.indicators.size() > indicatorIndex){
            this.indicators.remove(indicatorIndex);
            // Only this row is reported removed, and the rows after it shift down by one position.
            notifyItemRemoved(indicatorIndex);
        }
    }

    /**
     * Returns the indicator item at the specified indicator index
     * @param indicatorIndex of the indicator to return
     * @return a FavoriteItem object containing the indicator
     */
    public FavoriteItem getIndicator(int indicatorIndex){
        // An index at or past the end returns null, so callers must handle a null result.
        if(this.indicators != null && this.indicators.size() > indicatorIndex){
            return this.indicators.get(indicatorIndex);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(IndicatorSelectionViewHolder holder, int position) {
        FavoriteItem item = indicators.get(position);

        // A null entry returns before any view is touched, so the row keeps its previous title,
        // switch state and listener.
        if(item == null){
            return;
        }

        String title = item.getTitle();

        holder.title.setText(title);

        // The state is set while the previous listener from a recycled row may still be attached,
        // and the isPressed check below keeps that listener from acting on this programmatic
        // change.
        holder.enableSwitch.setChecked(item.isEnabled());

        holder.enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only while the user is touching the switch, so setChecked
                // calls made during binding do not change the item or call the listener.
                if(buttonView.isPressed()) {
                    // With no listener registered, the switch still moves on screen but the item's
                    // enabled flag is left unchanged.
                    if(indicatorSelectedListener != null){
                        item.setEnabled(buttonView.isChecked());
                        indicatorSelectedListener.onIndicatorSelected(item);
                    }
                }
            }
        });
    }

    public static class IndicatorSelectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView description;
        public SwitchCompat enableSwitch;
        public View container;

        public IndicatorSelectionViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.mainContainer);
            this.title = itemView.findViewById(R.id.indicatorsTitle);
            this.description = itemView.findViewById(R.id.indicatorsDescription);
            this.enableSwitch = itemView.findViewById(R.id.enableSwitch);
        }
    }
}

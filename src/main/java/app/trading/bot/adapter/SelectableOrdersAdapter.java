/*
 * Declares the surface of a RecyclerView adapter for TradeSheet orders that can be picked from a
 * list. It covers adding one or many orders, setting, updating and clearing them, and a refresh
 * call. SelectableOrdersListener is the interface through which a row reports selecting, showing,
 * retrying, dismissing or cancelling its order.
 */
package app.trading.bot.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.quote.model.TradeSheet;

import java.util.ArrayList;
import java.util.List;

public class SelectableOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public void addOrders(ArrayList<TradeSheet> orders, boolean refresh) {

    }

    public void setOrders(ArrayList<TradeSheet> orders) {
        throw null;
    }

    public void addOrder(TradeSheet order) {
        throw null;
    }

    public void updateOrders(List<TradeSheet> orders) {

    }

    public void clearOrders() {

    }

    public void refresh() {

    }

    public void setListener(SelectableOrdersListener listener) {
        throw null;
    }

    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        throw null;
    }

    /**
     * Every callback passes the TradeSheet of the row that raised it.
     */
    public interface SelectableOrdersListener {
        void onOrderSelected(TradeSheet order);
        void onOrderShow(TradeSheet order);
        void onOrderRetry(TradeSheet order);
        void onOrderDismiss(TradeSheet order);
        void onOrderCancel(TradeSheet order);
    }
}

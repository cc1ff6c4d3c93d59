/*
 * Declares the surface of a RecyclerView adapter for TradeSheet orders. It covers adding, setting,
 * updating, removing and clearing orders, a refresh call, and redrawing one holder for a given
 * order with a recolor flag. OrderActionListener is the callback interface, and each of its
 * methods receives the TradeSheet that the chosen action applies to.
 */
package app.trading.bot.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.quote.model.TradeSheet;

import java.util.ArrayList;
import java.util.List;

public class OrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public void addOrders(ArrayList<TradeSheet> orders, boolean refresh) {

    }

    public void setOrders(ArrayList<TradeSheet> orders) {
        throw null;
    }

    public void removeOrder(TradeSheet order) {
        throw null;
    }

    public void updateOrders(List<TradeSheet> orders) {

    }

    public void clearOrders() {

    }

    public void refresh() {

    }

    /**
     * Takes the order, the holder showing it and a recolor flag, so a single row can be redrawn
     * without rebinding the list.
     */
    public void updateOrderView(TradeSheet order, RecyclerView.ViewHolder viewHolder, boolean recolor) {
        throw null;
    }

    public void setListener(OrderActionListener listener) {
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

    public interface OrderActionListener {
        void onEdit(TradeSheet order);
        void onCopy(TradeSheet order);
        void onDelete(TradeSheet order);
        void onStart(TradeSheet order);
        void onPause(TradeSheet order);
        void onStop(TradeSheet order);
        void onResume(TradeSheet order);
        void onCancel(TradeSheet order);
        void onOpen(TradeSheet order);
        void onClose(TradeSheet order);
    }
}

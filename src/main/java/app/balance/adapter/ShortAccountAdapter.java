/*
 * Lists accounts built from ResponseStatus entries. Each row shows a one-based account label, the
 * entry's message beneath it, and a highlight on the selected account. Clicks report the one-based
 * account number to the listener, and setSelectedPosition moves the highlight by rebinding every
 * row.
 */
package app.balance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.exchange.model.ResponseStatus;

import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class ShortAccountAdapter extends RecyclerView.Adapter<ShortAccountAdapter.ShortAccountViewHolder> {

    private Context context;
    private OnShortAccountClickListener listener;
    /**
     * The adapter's own copy of the constructor list, so later changes to the caller's list don't
     * alter the rows; the ResponseStatus objects themselves are shared.
     */
    private ArrayList<ResponseStatus> items;
    /**
     * A one-based account number compared with position + 1; for example, 1 highlights the first
     * row.
     */
    private int selectedPosition;

    public ShortAccountAdapter(Context context, ArrayList<ResponseStatus> list, int selectedPosition) {
        this.context = context;
        items = new ArrayList<>();
        this.selectedPosition = selectedPosition;

        // A null list leaves the adapter empty instead of failing.
        if (list != null) {
            for (ResponseStatus item : list) {
                items.add(item);
            }
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @NonNull
    @Override
    public ShortAccountAdapter.ShortAccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_short_item_layout, null);
        return new ShortAccountAdapter.ShortAccountViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ShortAccountAdapter.ShortAccountViewHolder holder, final int position) {

        ResponseStatus item = items.get(position);

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reports position + 1, the same numbering that selectedPosition uses, so the host
                // can pass the value straight back to setSelectedPosition.
                if (listener != null)
                    listener.onShortAccountSelected(position + 1);

            }
        });

        String accountName = context.getString(R.string.account_short) + String.valueOf(position+1);
        holder.title.setText(accountName);

        holder.label.setText(item.getMessage());
        // Set explicitly on each bind instead of relying on the layout's default visibility.
        holder.label.setVisibility(View.VISIBLE);

        // Both branches reset the selection state, so recycled holders don't keep a stale
        // highlight.
        if (position+1 == selectedPosition) {
            holder.button.setSelected(true);
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.button.setSelected(false);
            holder.selectedIcon.setVisibility(View.GONE);
        }

    }

    public void setListener(OnShortAccountClickListener lsnr) {
        listener = lsnr;
    }

    public interface OnShortAccountClickListener {
        void onShortAccountSelected(int accountNumber);
    }

    public static class ShortAccountViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public ViewGroup button;
        public TextView title;
        public TextView label;
        public ImageView selectedIcon;

        public ShortAccountViewHolder(View v){
            super(v);
            container = v.findViewById(R.id.apiKeysAccountContainer);
            button = v.findViewById(R.id.apiKeysAccountButton);
            title = v.findViewById(R.id.apiKeysAccountButtonText);
            label = v.findViewById(R.id.accountLabel);
            selectedIcon = v.findViewById(R.id.apiKeysAccountSelectedImage);
        }

    }

}

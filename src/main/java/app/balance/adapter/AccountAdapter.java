/*
 * Shows a fixed number of account rows, each labelled with the short account string plus a
 * one-based number, and marks the row whose number equals the selected value. Clicking a row
 * passes its one-based number to the registered listener. The host then calls setSelectedPosition
 * to move the highlight, which rebinds every row.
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

import com.profittrading.forbinanceus.R;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountViewHolder> {

    private Context context;
    private OnAccountClickListener listener;
    /**
     * Number of rows, fixed at construction, since nothing else writes it.
     */
    private int count;
    /**
     * A one-based account number, not a list index: when this is 2, the row at position 1 is
     * highlighted.
     */
    private int selectedPosition;

    public AccountAdapter(Context context, int count, int selectedPosition) {
        this.context = context;
        this.count = count;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds all rows so the old highlight is cleared and the new one is drawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflated with no parent, so the RecyclerView supplies no layout parameters to the item
        // root.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_item_layout, null);
        return new AccountAdapter.AccountViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, final int position) {

        // The listener is read at click time, so one set after binding still receives the click;
        // the position is the one captured at bind time.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null)
                    listener.onAccountSelected(position + 1);

            }
        });

        String accountName = context.getString(R.string.account_short) + String.valueOf(position+1);
        holder.title.setText(accountName);

        // Both branches set state so that a recycled holder drops any highlight left from its
        // previous row.
        if (position+1 == selectedPosition) {
            holder.button.setSelected(true);
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.button.setSelected(false);
            holder.selectedIcon.setVisibility(View.GONE);
        }

    }

    public void setListener(OnAccountClickListener lsnr) {
        listener = lsnr;
    }

    public interface OnAccountClickListener {
        void onAccountSelected(int accountNumber);
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public ViewGroup button;
        public TextView title;
        public ImageView selectedIcon;

        public AccountViewHolder(View v){
            super(v);
            container = v.findViewById(R.id.apiKeysAccountContainer);
            button = v.findViewById(R.id.apiKeysAccountButton);
            title = v.findViewById(R.id.apiKeysAccountButtonText);
            selectedIcon = v.findViewById(R.id.apiKeysAccountSelectedImage);
        }

    }

}

/*
 * Lists backup entries grouped under device headers. The constructor copies the items once and
 * records the positions where the device value changes from the last non-null one. Bind shows a
 * header only on those rows. Each row shows an account title, a date built from a timestamp in
 * seconds, and a restore button that hands its NamedSample to the listener. Because headers come
 * only from adjacent changes, entries for one device must sit next to each other to appear under a
 * single header.
 */
package app.balance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.exchange.model.NamedSample;

import com.profittrading.forbinanceus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class WalletBackupHistoryAdapter extends RecyclerView.Adapter<WalletBackupHistoryAdapter.BackupHistoryViewHolder> {

    private Context context;
    private ArrayList<NamedSample> items;
    private ArrayList<Integer> headerPositions;
    private BackupClickListener clickListener;
    /**
     * Formats as day-month-two-digit-year followed by 24-hour time, using the device's default
     * locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");

    public WalletBackupHistoryAdapter(Context context, ArrayList<NamedSample> items) {
        this.context = context;
        this.items = new ArrayList<>();
        if (items != null) {
            this.items.addAll(items);
        }
        // Header positions are computed only here, and no method replaces the items, so they
        // always match the list given to the constructor.
        this.headerPositions = new ArrayList<>();
        int position = 0;
        String lastDevice = "";
        for (NamedSample item : this.items) {
            String deviceModel = item.getValue();
            // The comparison ignores case, and null values neither start a header nor reset
            // lastDevice. For values "A", "a", "B", null, "B", headers fall at positions 0 and 2.
            if (deviceModel != null && !deviceModel.equalsIgnoreCase(lastDevice)) {
                headerPositions.add(position);
                lastDevice = deviceModel;
            }
            position++;
        }
    }

    public static class BackupHistoryViewHolder extends RecyclerView.ViewHolder {

        public View containerView;
        public ViewGroup headerView;
        public TextView deviceTitle;
        public TextView backupTitle;
        public TextView backupDate;
        public TextView restoreButton;

        public BackupHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            containerView = itemView.findViewById(R.id.container_view);
            headerView = itemView.findViewById(R.id.backupHeaderView);
            deviceTitle = itemView.findViewById(R.id.deviceTitle);
            backupTitle = itemView.findViewById(R.id.backupTitle);
            backupDate = itemView.findViewById(R.id.backupDate);
            restoreButton = itemView.findViewById(R.id.restoreButton);
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BackupHistoryViewHolder holder, int position) {
        NamedSample sample = items.get(position);
        // Each bind sets the header visibility both ways, so a recycled header row never leaks a
        // header onto a plain row.
        if (headerPositions.contains(position)) {
            holder.headerView.setVisibility(View.VISIBLE);
            String value = sample.getValue();
            // Underscores are shown as spaces; for example, "My_Phone" becomes "My Phone".
            if (value != null) value = value.replace("_", " ");
            holder.deviceTitle.setText(value);
        } else {
            holder.headerView.setVisibility(View.GONE);
        }
        // The count is appended directly to the string resource with no separator added here.
        String title = context.getString(R.string.account) + sample.getCount();
        holder.backupTitle.setText(title);
        // Seconds become milliseconds; the 1000L literal makes the product long, so an int
        // timestamp cannot overflow.
        long timestamp = sample.getTimestamp() * 1000L;
        String date = dateFormat.format(timestamp);
        holder.backupDate.setText(date);
        // The listener is read at tap time and receives the sample of this row.
        holder.restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onBackupClick(sample);
                }
            }
        });
    }

    @NonNull
    @Override
    public BackupHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_history_backup_rd_item_row, null);
        BackupHistoryViewHolder viewHolder = new BackupHistoryViewHolder(view);
        return viewHolder;
    }

    public interface BackupClickListener {
        public void onBackupClick(NamedSample sample);
    }

    /**
     * Replaces any earlier listener; null makes restore taps do nothing.
     */
    public void setOnItemClickListener(BackupClickListener clickListener) {
        this.clickListener = clickListener;
    }
}

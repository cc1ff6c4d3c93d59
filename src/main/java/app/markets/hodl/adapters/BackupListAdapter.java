/*
 * Builds a sectioned list of backup records. The constructor copies the records and finds, once,
 * the positions where a new section begins. Each bound row shows a section header only at those
 * positions, with an account title, a formatted date and a restore button. Taps on restore go to
 * the listener set through setClickListener, and taps before it is set are ignored.
 * headerPositions is computed only in the constructor, so a new record list needs a new adapter.
 */
package app.markets.hodl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wallet.model.HistoryRecord;

import com.profittrading.forbinanceus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class BackupListAdapter extends RecyclerView.Adapter < BackupListAdapter.BackupViewHolder > {

    /**
     * Private copy of the constructor's items, so later changes to the caller's list do not shift
     * rows away from the precomputed header positions.
     */
    private ArrayList < HistoryRecord > backups;
    private Context context;
    private OnBackupClickListener clickListener;

    /**
     * Row indexes that start a new section, in ascending order; onBindViewHolder checks membership
     * to decide whether a row's header is shown.
     */
    private ArrayList < Integer > headerPositions;
    /**
     * Pattern gives day-month-two-digit-year then hour:minute in the default locale; the formatter
     * is shared by all rows and used only from binding.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");

    public BackupListAdapter(Context context, ArrayList < HistoryRecord > items) {
        this.context = context;
        this.backups = new ArrayList < HistoryRecord > ();
        if (items != null) {
            this.backups.addAll(items);
        }
        if (headerPositions == null) {
            headerPositions = new ArrayList < > ();
        }
        // a header is shown wherever the key differs from the previous one
        int index = 0;
        // Example with keys A, A, B, b, null, C: index 0 differs from the start value so it is a
        // header; B at 2 is a header; b at 3 matches B ignoring case; null at 4 is skipped; C at 5
        // is a header, giving 0, 2, 5.
        String currentSection = "";
        for (HistoryRecord item : backups) {
            // A null key never starts a section and leaves currentSection unchanged, so the next
            // non-null key is compared with the last non-null one.
            if (item.getKey() != null && !item.getKey().equalsIgnoreCase(currentSection)) {
                currentSection = item.getKey();
                headerPositions.add(index);
            }
            index += 1;
        }
    }

    @Override
    public int getItemCount() {
        if (backups != null) {
            return backups.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final BackupViewHolder holder, final int position) {
        final HistoryRecord record = backups.get(position);
        // The int position is boxed to Integer, so contains compares values rather than treating
        // it as a list index.
        if (headerPositions.contains(position)) {
            holder.headerView.setVisibility(View.VISIBLE);
            String title = record.getKey();
            if (title != null) {
                // Underscores in the key become spaces for display, so "my_phone" shows as "my
                // phone".
                title = title.replace("_", " ");
            }
            holder.deviceTitleView.setText(title);
        } else {
            holder.headerView.setVisibility(View.GONE);
        }
        String backupTitle = context.getString(R.string.account) + record.getAccountIndex();
        holder.backupTitleView.setText("" + backupTitle);
        // getDate is taken as seconds and converted to milliseconds in long arithmetic; 90 becomes
        // 90000, which the formatter accepts as a Number of epoch milliseconds.
        long unixTime = (long) record.getDate() * 1000;
        String backupDate = dateFormat.format(unixTime);
        holder.backupDateView.setText("" + backupDate);

        // The listener is replaced on every bind because holders are recycled; it captures this
        // position's record so a tap restores the row currently shown.
        holder.restoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onBackupClick(record);
                }
            }
        });

    }

    @Override
    public BackupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row its layout params
        // while leaving the attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hodl_item_backup_rd_item_row, parent, false);

        BackupViewHolder pvh = new BackupViewHolder(view);
        return pvh;
    }

    public static class BackupViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ViewGroup headerView;
        public TextView deviceTitleView;
        public TextView backupTitleView;
        public TextView backupDateView;
        public TextView restoreButton;

        public BackupViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container_view);
            headerView = (ViewGroup) itemView.findViewById(R.id.backupHeaderView);
            deviceTitleView = (TextView) itemView.findViewById(R.id.deviceTitle);
            backupTitleView = (TextView) itemView.findViewById(R.id.backupTitle);
            backupDateView = (TextView) itemView.findViewById(R.id.backupDate);
            restoreButton = (TextView) itemView.findViewById(R.id.restoreButton);

        }
    }

    /**
     * May be called at any time; the click handlers read the field when tapped, so rows already
     * bound pick up the new listener.
     */
    public void setClickListener(OnBackupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnBackupClickListener {
        void onBackupClick(HistoryRecord transaction);
    }
}

/*
 * Shows a paged transaction history in a RecyclerView, with an optional loading placeholder row at
 * the end. The placeholder is a blank TransactionItem stored in the same list; getItemViewType
 * marks the last position as a loading row while hasLoadingRow is set, and onCreateViewHolder and
 * onBindViewHolder switch on that type. Callers show the placeholder while a page loads and remove
 * it before appending the page with addItems, so it stays last. Transaction rows show an icon
 * derived from the asset name, the date, type, symbol and amount.
 */
package app.balance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.SectionNames;
import app.chart.style.AppUtils;
import app.chart.style.LocaleConstants;
import app.exchange.model.TransactionItem;
import app.orders.sync.AppPreferences;

import com.bumptech.glide.Glide;
import com.profittrading.forbinanceus.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<TransactionItem> items;
    private Context context;
    /**
     * Formats as two-digit day, month and year, then 24-hour time with seconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
    DecimalFormat priceFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
    DecimalFormat amountFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
    /**
     * Set while the last list entry is the loading placeholder rather than a transaction.
     */
    private boolean hasLoadingRow = false;
    private boolean useTwoDecimals = false;

    /**
     * The caller's list is kept and changed in place by the add and remove methods.
     */
    public TransactionHistoryAdapter(Context context, ArrayList<TransactionItem> data) {
        super();
        this.context = context;
        this.items = data;

        // Rounds down to exactly two decimals, for example 1.239 becomes 1.23.
        priceFormat.setRoundingMode(RoundingMode.DOWN);
        priceFormat.applyPattern("0.00");

        amountFormat.setRoundingMode(RoundingMode.DOWN);
        // Rounds down to at most eight decimals, with no forced fraction digits.
        amountFormat.applyPattern("########.########");
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Type 1 is the placeholder, type 0 a transaction; the placeholder is recognised only by being
     * last while the flag is set.
     */
    @Override
    public int getItemViewType(int position) {
        // the last row is the loading placeholder while one is shown
        if (position == items.size() - 1 && hasLoadingRow) {
            return 1;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type decides the holder cast, which matches the holder onCreateViewHolder built for
        // that same type.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 0:
                bindTransactionRow((TransactionViewHolder) holder, position);
                break;
            case 1:
                bindLoadingRow((LoadingViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a transaction row and type 1 the loading row; these are the only types
        // getItemViewType returns.
        RecyclerView.ViewHolder viewHolder = null;
        View convertView;

        switch (viewType) {
            case 0:
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.transaction_history_rd_row,
                        null);
                viewHolder = new TransactionViewHolder(convertView);
                break;
            case 1:
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.paged_loading_row,
                        null);
                viewHolder = new LoadingViewHolder(convertView);
        }

        return viewHolder;
    }

    void bindTransactionRow(TransactionViewHolder holder, int position) {
        TransactionItem item = items.get(position);

        // Null entries leave the holder's previous content as it was.
        if (item != null) {
            String label = "";

            if (item.getAsset() != null) {
                label = item.getAsset();

                // Suffixes are stripped only when SectionNames.emptySections is non-empty.
                if (SectionNames.emptySections.length > 0) {
                    label = AppUtils.removeNameSuffixes(label);
                }

                // XBT is mapped before lower-casing, so "XBT" ends up as the icon key "btc"; a
                // leading digit then gets a "_" prefix.
                label = label.replace("XBT", "BTC");
                label = label.toLowerCase();
                if (label != null && !label.isEmpty() && Character.isDigit(label.charAt(0))) {
                    label = "_" + label;
                }
            }

            // In night mode, EUR and USD use their "_w" icon variants.
            if (label.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                label = "eur_w";
            } else if (label.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                label = "usd_w";
            }

            // Names containing both "(" and ")" are passed through stripParentheses before the
            // icon lookup.
            String imagePath = AppUtils.getCoinPngPath(label.contains("(") && label.contains(")") ? AppUtils.stripParentheses(label) : label, context);

            if (imagePath != null && !imagePath.isEmpty()) {
                Glide.with(context).load(imagePath).into(holder.currencyIcon);
                holder.currencyIcon.setVisibility(View.VISIBLE);
            } else {
                holder.currencyIcon.setVisibility(View.GONE);
            }

            // The raw asset name is shown, not the adjusted icon key.
            holder.assetLabel.setText(item.getAsset());
            holder.dateLabel.setText(dateFormat.format(item.getTimestamp()));
            holder.typeValueLabel.setText(item.getType());
            holder.symbolValueLabel.setText(item.getSymbol());

            double amount = 0.0d;

            // Amounts that are null or not numeric are shown as zero instead of failing the bind.
            try {
                amount = Double.valueOf(item.getAmount());
            } catch (Exception ignore){
            }

            // Formatted by AppUtils with 8 as the decimals argument.
            String amountS = AppUtils.formatDecimals(amount, 8, false);

            holder.amountValueLabel.setText(amountS);
        }
    }

    void bindLoadingRow(LoadingViewHolder holder, int position) {
        if (holder != null) {
            // The loading view is made visible and the animated loading GIF is loaded into it.
            holder.loadingView.setVisibility(View.VISIBLE);
            Glide.with(context).asGif()
                    .load(R.raw.loading)
                    .into(holder.loadingImage);
        }
    }

    /**
     * Appends at the end and announces a single insert at the new last position.
     */
    public void addItem(TransactionItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Each item is announced separately, one insert per element.
     */
    public void addItems(List<TransactionItem> itemslist) {
        for (TransactionItem item : itemslist) {
            addItem(item);
        }
    }

    /**
     * The flag is set before the insert, so when the new last row is bound it is already typed as
     * the loader. A second call while shown adds nothing.
     */
    public void showLoadingRow() {
        if (!hasLoadingRow) {
            hasLoadingRow = true;

            TransactionItem loading = new TransactionItem();
            addItem(loading);
        }
    }

    /**
     * The flag is cleared and the last entry removed; this assumes the placeholder is still last.
     */
    public void removeLoadingRow() {
        if (hasLoadingRow) {
            hasLoadingRow = false;

            int position = items.size() - 1;
            TransactionItem item = getItem(position);
            if (item != null) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public TransactionItem getItem(int position) {
        return items.get(position);
    }

    public static class TransactionViewHolder extends RecyclerView.ViewHolder {
        public View containerView;
        public TextView dateLabel;
        public TextView assetLabel;
        public TextView typeValueLabel;
        public TextView symbolValueLabel;
        public TextView amountValueLabel;

        public ImageView currencyIcon;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            containerView = itemView.findViewById(R.id.containerView);
            dateLabel = itemView.findViewById(R.id.dateLabel);
            assetLabel = itemView.findViewById(R.id.assetLabel);
            typeValueLabel = itemView.findViewById(R.id.typeValueLabel);
            symbolValueLabel = itemView.findViewById(R.id.symbolValueLabel);
            amountValueLabel = itemView.findViewById(R.id.amountValueLabel);

            currencyIcon = itemView.findViewById(R.id.currency_icon);
        }
    }

    /**
     * Holds the container and image view of the loading row.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        View loadingView;
        ImageView loadingImage;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.loadingView);
            loadingImage = itemView.findViewById(R.id.loadingImage);
        }
    }
}

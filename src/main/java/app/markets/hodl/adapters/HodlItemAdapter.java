/*
 * Shows the user's held coin positions with prices, profit and an options menu. The adapter
 * displays the caller's list directly and only reads it. Binding derives an icon name from the
 * item name, formats prices, amounts and dates, and colors the profit fields by sign. A row tap
 * goes to the listener's onItemClick. The options button opens a popup whose sell, edit and delete
 * entries call the matching listener methods. Without a listener, taps do nothing and the popup
 * does not open.
 */
package app.markets.hodl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.AppUtils;
import app.chart.style.SectionNames;
import app.data.model.HodlItem;
import app.orders.sync.AppPreferences;

import com.bumptech.glide.Glide;
import com.profittrading.forbinanceus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class HodlItemAdapter extends RecyclerView.Adapter < HodlItemAdapter.HodlItemViewHolder > {

    private ArrayList < HodlItem > hodlItems;
    private Context context;
    private HodlItemActionListener listener;
    private String currencyCode;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");

    /**
     * currencyCode is appended after the fiat profit value on every row.
     */
    public HodlItemAdapter(Context context, ArrayList < HodlItem > hodlItems, String currencyCode) {
        this.context = context;
        this.hodlItems = new ArrayList < HodlItem > ();
        // The caller's list is kept by reference; rows reflect its current contents whenever they
        // are rebound.
        this.hodlItems = hodlItems;
        if (this.currencyCode == null) {
            this.currencyCode = "";
        }
        this.currencyCode = currencyCode;

    }

    public void setListener(HodlItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (hodlItems != null) {
            return hodlItems.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final HodlItemViewHolder holder, final int position) {
        final HodlItem hodlItem = hodlItems.get(position);

        // Set on every bind because holders are recycled; the captured item is this row's item.
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(hodlItem);
                }
            }
        });

        // The icon name comes from getName. Steps in order: a "_" prefix for a leading digit,
        // suffix removal, stripping parentheses, mapping XBT to BTC, then lowercasing. For
        // example, "XBT" becomes "BTC", then "btc".
        String note = hodlItem.getName();
        if (note != null && !note.isEmpty()) {

            // icon resource names cannot start with a digit
            if (Character.isDigit(note.charAt(0))) {
                note = "_" + note;
            }

            // Suffix removal runs only while SectionNames.emptySections is non-empty.
            if (SectionNames.emptySections.length > 0) {
                note = AppUtils.removeNameSuffixes(note);
            }

            if (note.contains("(") && note.contains(")")) {
                note = AppUtils.stripParentheses(note);
            }

            // Compared ignoring case, so "xbt" and "XBT" both map to the BTC icon.
            if (note.equalsIgnoreCase("XBT")) {
                note = "BTC";
            }
            note = note.toLowerCase();
        }
        // The constant is the receiver, so a null name yields false here instead of throwing. The
        // comparison ignores case, so the already lowercased "eur" still matches.
        if ("EUR".equalsIgnoreCase(note) && AppPreferences.getInstance(context).isNightModeEnabled()) {
            note = "eur_w";
        } else if ("USD".equalsIgnoreCase(note) && AppPreferences.getInstance(context).isNightModeEnabled()) {
            note = "usd_w";
        }

        // An empty path hides the icon, so a recycled row does not show the previous coin's image.
        String coinIcon = AppUtils.getCoinPngPath(note, context);
        if (coinIcon != null && !coinIcon.isEmpty()) {
            Glide.with(context).load(coinIcon).into(holder.iconView);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        String note2 = hodlItem.getSymbol();
        // Example: name "ETH" with symbol "USDT" shows "ETH/USDT"; with an empty or null symbol
        // only the name is shown.
        String actualName = hodlItem.getName();
        if (note2 != null && !note2.isEmpty()) {
            actualName += "" + "/" + note2;
        }
        holder.symbolView.setText(actualName);

        String fullName = hodlItem.getCoinId();
        // The coin id line is hidden when absent rather than left blank, so the row's layout
        // closes up.
        if (fullName != null && !fullName.isEmpty()) {
            holder.nameView.setText("" + fullName);
            holder.nameView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setVisibility(View.GONE);
        }

        // A null date still sets empty text, because a recycled holder would otherwise show an
        // earlier row's date.
        if (hodlItem.getDate() != null) {
            String dateString = dateFormat.format(hodlItem.getDate());
            holder.dateView.setText("" + dateString);
        } else {
            holder.dateView.setText("");
        }
        // The invested amount is shown with 8 fixed decimals.
        holder.amountView.setText(AppUtils.formatFixedDecimals(hodlItem.getInvested(), 8, false));

        // Buy price and current value both pass getQuantity as the formatting argument of
        // AppUtils.formatPrecision.
        holder.buyPriceView.setText(AppUtils.formatPrecision(hodlItem.getBuyPrice(), hodlItem.getQuantity()));
        holder.lastPriceView.setText(AppUtils.formatPrecision(hodlItem.getValue(), hodlItem.getQuantity()));
        String increment = "";
        // Only strictly positive percentages get a "+"; zero and negative values get no added
        // prefix.
        if (hodlItem.getProfitPercent() > 0) {
            increment = "+" + AppUtils.formatFixedDecimals(hodlItem.getProfitPercent(), 2, true) + "%";
        } else {
            increment = "" + AppUtils.formatFixedDecimals(hodlItem.getProfitPercent(), 2, true) + "%";
        }

        holder.incrementView.setText("" + increment);

        // the fiat value takes its "+" from the percentage sign
        increment = "";
        if (hodlItem.getProfitPercent() > 0) {
            increment = "+" + AppUtils.formatFixedDecimals(hodlItem.getTotalValue(), 2, true) + " " + this.currencyCode;
        } else {
            increment = "" + AppUtils.formatFixedDecimals(hodlItem.getTotalValue(), 2, true) + " " + this.currencyCode;
        }
        holder.incrementFiatView.setText("" + increment);

        // The percentage color follows the sign of the profit percent: green above zero, red
        // below, primary text at zero.
        if (hodlItem.getProfitPercent() > 0) {
            holder.incrementView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
        } else if (hodlItem.getProfitPercent() < 0) {
            holder.incrementView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
        } else {
            holder.incrementView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
        }

        // The fiat color follows the total value's own sign, while its "+" prefix follows the
        // percentage.
        if (hodlItem.getTotalValue() > 0) {
            holder.incrementFiatView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
        } else if (hodlItem.getTotalValue() < 0) {
            holder.incrementFiatView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
        } else {
            holder.incrementFiatView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
        }

        holder.optionsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The popup is built fresh on each tap and only when a listener exists; the
                // wrapper applies PopupMenuStyle to the menu.
                if (listener != null) {
                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.PopupMenuStyle);
                    PopupMenu popup = new PopupMenu(ctw, holder.optionsButton);
                    popup.inflate(R.menu.hodl_item_menu);

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Each menu entry maps to one listener callback; the listener is
                            // checked again because it may change while the popup is open.
                            switch (item.getItemId()) {
                                case R.id.sell:
                                    if (listener != null) {
                                        listener.onSellClick(hodlItem);
                                    }
                                    break;
                                case R.id.edit:
                                    if (listener != null) {
                                        listener.onEditClick(hodlItem);
                                    }
                                    break;
                                case R.id.delete:
                                    if (listener != null) {
                                        listener.onDeleteClick(hodlItem);
                                    }
                                    break;
                            }

                            // Returns true for every entry, including unmatched ids, so the click
                            // is always reported as handled.
                            return true;
                        }
                    });
                    popup.show();
                }
            }
        });
    }

    @Override
    public HodlItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so RecyclerView supplies default layout params for the row
        // root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hodl_item_rd_row, null);

        HodlItemViewHolder pvh = new HodlItemViewHolder(view);
        return pvh;
    }

    public static class HodlItemViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public TextView symbolView;
        public TextView nameView;
        public TextView dateView;
        public TextView amountView;
        public TextView buyPriceView;
        public TextView lastPriceView;
        public TextView incrementView;
        public TextView incrementFiatView;
        /**
         * The options control is a TextView, cast as such in the holder constructor.
         */
        public TextView optionsButton;
        public ImageView iconView;

        public HodlItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.containerView);
            iconView = (ImageView) itemView.findViewById(R.id.currency_icon);
            symbolView = (TextView) itemView.findViewById(R.id.currencySymbol);
            nameView = (TextView) itemView.findViewById(R.id.currency);
            dateView = (TextView) itemView.findViewById(R.id.date);
            amountView = (TextView) itemView.findViewById(R.id.amount);
            buyPriceView = (TextView) itemView.findViewById(R.id.buyPrice);
            lastPriceView = (TextView) itemView.findViewById(R.id.lastPrice);
            incrementView = (TextView) itemView.findViewById(R.id.increment);
            incrementFiatView = (TextView) itemView.findViewById(R.id.incrementFiat);
            optionsButton = (TextView) itemView.findViewById(R.id.optionsIcon);

        }
    }

    /**
     * Callbacks for one held item: a row tap and the three popup menu entries.
     */
    public interface HodlItemActionListener {

        void onItemClick(HodlItem hodlItem);

        void onSellClick(HodlItem hodlItem);

        void onEditClick(HodlItem hodlItem);

        void onDeleteClick(HodlItem hodlItem);
    }
}

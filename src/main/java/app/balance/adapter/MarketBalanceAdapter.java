/*
 * Shows a list of account balances, one row per balance, with a coin icon, a symbol and formatted
 * amounts, and reports the chosen row to a MarketSelectListener. setItems supplies both the list
 * and a market type string, and that string decides how each row is drawn and how a tap is
 * handled. For MARGIN or MARGIN_ISO rows with the default flag set, a tap opens an inline
 * two-button selector instead of reporting at once. Every bind draws its text through one shared
 * DecimalFormat, so it re-applies a pattern before each format call.
 */
package app.balance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.LocaleConstants;
import app.chart.style.AppUtils;
import app.exchange.model.AccountBalance;
import app.orders.sync.AppPreferences;

import com.bumptech.glide.Glide;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MarketBalanceAdapter extends RecyclerView.Adapter<MarketBalanceAdapter.MarketBalanceViewHolder> {

    /**
     * Held by reference and replaced whole by setItems; getItemCount treats null as empty, but
     * binding assumes a non-null list.
     */
    private ArrayList<AccountBalance> items;
    /**
     * Shared by all rows. Each bind applies a pattern before every format call, so a pattern
     * chosen for one coin cannot carry over to the next row; the DOWN rounding mode set in the
     * constructor stays in force.
     */
    DecimalFormat decimalFormat;
    private Context context;
    private MarketSelectListener listener;
    /**
     * Compared without regard to case against FUTURES, MARGIN and MARGIN_ISO. It starts empty, so
     * no market-specific branch matches until setItems runs.
     */
    private String marketType;

    public MarketBalanceAdapter(Context context) {
        this.context = context;

        this.items = new ArrayList<>();
        this.marketType = "";

        this.decimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
        // Amounts are first scaled to 8 places with HALF_DOWN, then cut to the pattern's digits
        // with DOWN, so displayed balances are truncated rather than rounded up.
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        decimalFormat.applyPattern("#######0.00######");
        decimalFormat.setGroupingUsed(false);
    }

    /**
     * The list and the market type are set together and every row is redrawn, because both change
     * the text and the click behaviour of existing rows.
     */
    public void setItems(ArrayList<AccountBalance> items, String marketType) {
        this.items = items;
        this.marketType = marketType;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(MarketBalanceViewHolder holder, int position) {
        AccountBalance balance = items.get(position);

        // Holders are recycled, so a selector left open on the row that used this holder before
        // must be closed first.
        hideMarketSelector(holder);

        // The row body and the select button both go through handleItemClick, so they behave
        // identically.
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, balance);
            }
        });

        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, balance);
            }
        });

        String label = "";

        // Builds the icon key: the label in lower case, with "_" in front when it starts with a
        // digit, so "1INCH" becomes "_1inch".
        if (balance.getLabel() != null) {
            label = balance.getLabel()
                    .toLowerCase();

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

        String imagePath = AppUtils.getCoinPngPath(label, context);

        // When AppUtils gives no path, the icon view is hidden instead of showing nothing.
        if (imagePath != null && !imagePath.isEmpty()) {
            Glide.with(context).load(imagePath).into(holder.currencyIcon);
            holder.currencyIcon.setVisibility(View.VISIBLE);
        } else {
            holder.currencyIcon.setVisibility(View.GONE);
        }

        // Unlike the icon key above, this call does not check for null, so a balance with no label
        // throws here.
        String currencySymbol = balance.getLabel()
                .toUpperCase();
        String tradingSymbol = "";

        // Only default-flag rows show a pair: label "ETH" with extra "BTC" becomes "ETH/BTC"; an
        // empty or null extra leaves just "ETH".
        if (balance.isDefaultFlag()) {
            tradingSymbol = balance.getExtra();
        }

        if (tradingSymbol != null && !tradingSymbol.isEmpty()) {
            currencySymbol += "/" + tradingSymbol;
        }

        holder.currencySymbol.setText(currencySymbol);
        holder.currencyName.setText(balance.getCode());

        // Digits depend on the coin: BTC shows 2 to 6 decimals, ETH and BCH 2 to 4, anything else
        // exactly 2. For example, BTC 0.123456789 is scaled to 0.12345679 and shown as 0.123456.
        if (balance.getLabel().equalsIgnoreCase("BTC")) {
            decimalFormat.applyPattern("0.00####");
        } else if (balance.getLabel().equalsIgnoreCase("ETH")) {
            decimalFormat.applyPattern("0.00##");
        } else if (balance.getLabel().equalsIgnoreCase("BCH")) {
            decimalFormat.applyPattern("0.00##");
        } else {
            decimalFormat.applyPattern("0.00");
        }

        // The primary line is the available amount followed by the upper-case label, for example
        // "12.34 USDT" for 12.349 under the plain "0.00" pattern.
        String retValue = decimalFormat.format(new BigDecimal(balance.getAvailable()).setScale(8, RoundingMode.HALF_DOWN)) + " " + balance.getLabel().toUpperCase();

        String secondaryValue = "";

        // For futures rows that allow deposit, the same amount is labelled with the extra currency
        // instead of the row's own label.
        if (marketType.equalsIgnoreCase("FUTURES")) {
            if(balance.isAllowDeposit()){
                retValue = decimalFormat.format(new BigDecimal(balance.getAvailable()).setScale(8, RoundingMode.HALF_DOWN)) + " " + balance.getExtra().toUpperCase();
            }
        } else if (balance.isDefaultFlag() && (marketType.equalsIgnoreCase("MARGIN") || marketType.equalsIgnoreCase("MARGIN_ISO"))) {
            // For default-flag margin rows, the decimals follow the extra currency and a second
            // line shows getMarginSafe in that currency.
            if (balance.getExtra().equalsIgnoreCase("BTC")) {
                decimalFormat.applyPattern("0.00####");
            } else if (balance.getExtra().equalsIgnoreCase("ETH")) {
                decimalFormat.applyPattern("0.00##");
            } else if (balance.getExtra().equalsIgnoreCase("BCH")) {
                decimalFormat.applyPattern("0.00##");
            } else {
                decimalFormat.applyPattern("0.00");
            }

            secondaryValue = decimalFormat.format(new BigDecimal(balance.getMarginSafe()).setScale(8, RoundingMode.HALF_DOWN)) + " " + balance.getExtra().toUpperCase();
        }

        holder.balanceValue.setText(retValue);

        // The second line is visible only when a margin value was built for this row; otherwise it
        // is hidden so a recycled holder does not keep old text.
        if (!secondaryValue.isEmpty()) {
            holder.marketBalanceValue.setVisibility(View.VISIBLE);
            holder.marketBalanceValue.setText(secondaryValue);
        } else {
            holder.marketBalanceValue.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the inline selector: the label button reports tradingMarket false, the extra button
     * reports true, and either one closes the selector after reporting. With no listener, a press
     * only closes it.
     */
    private void showMarketOptions(MarketBalanceViewHolder viewHolder, AccountBalance balance) {
        viewHolder.selectMarketView.setVisibility(View.VISIBLE);

        viewHolder.marketButton.setText(balance.getLabel());
        viewHolder.tradingMarketButton.setText(balance.getExtra());

        viewHolder.marketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMarketSelected(balance, false);
                }

                hideMarketSelector(viewHolder);
            }
        });

        viewHolder.tradingMarketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMarketSelected(balance, true);
                }

                hideMarketSelector(viewHolder);
            }
        });
    }

    private void hideMarketSelector(MarketBalanceViewHolder viewHolder) {
        viewHolder.selectMarketView.setVisibility(View.GONE);
    }

    /**
     * Default-flag margin rows open the selector so the user picks a side. Any other row reports
     * at once, with tradingMarket taken from isAllowDeposit.
     */
    private void handleItemClick(MarketBalanceViewHolder viewHolder, AccountBalance balance) {
        if (balance.isDefaultFlag() && (marketType.equalsIgnoreCase("MARGIN") || marketType.equalsIgnoreCase("MARGIN_ISO"))) {
            showMarketOptions(viewHolder, balance);
        } else {
            if (listener != null) {
                boolean tradingMarket = balance.isAllowDeposit();

                listener.onMarketSelected(balance, tradingMarket);
            }
        }
    }

    @Override
    public MarketBalanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.transfer_balance_item_v2_row,
                null);

        return new MarketBalanceViewHolder(convertView);
    }

    /**
     * Caches the row's views once per inflated layout, so binding does not repeat the lookups.
     */
    public static class MarketBalanceViewHolder extends RecyclerView.ViewHolder {
        public View containerView;
        public ImageView currencyIcon;
        public TextView currencySymbol;
        public TextView currencyName;
        public TextView balanceValue;
        public TextView marketBalanceValue;
        public TextView selectButton;
        public ViewGroup selectMarketView;
        public TextView marketButton;
        public TextView tradingMarketButton;

        public MarketBalanceViewHolder(View itemView) {
            super(itemView);
            containerView = itemView.findViewById(R.id.containerView);
            currencyIcon = itemView.findViewById(R.id.currency_icon);
            currencyName = itemView.findViewById(R.id.currency);
            currencySymbol = itemView.findViewById(R.id.currencySymbol);
            balanceValue = itemView.findViewById(R.id.balance);
            marketBalanceValue = itemView.findViewById(R.id.balanceMarket);
            selectButton = itemView.findViewById(R.id.selectButton);
            selectMarketView = itemView.findViewById(R.id.selectMarketView);
            marketButton = itemView.findViewById(R.id.marketButton);
            tradingMarketButton = itemView.findViewById(R.id.tradingMarketButton);
        }
    }

    /**
     * tradingMarket is true when the extra-currency side was picked, or, outside the selector,
     * when the balance allows deposit.
     */
    public interface MarketSelectListener {
        void onMarketSelected(AccountBalance ab, boolean tradingMarket);
    }

    /**
     * With a null listener, taps report nothing, though the margin selector still opens and
     * closes.
     */
    public void setListener(MarketSelectListener listener) {
        this.listener = listener;
    }
}

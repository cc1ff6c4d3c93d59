/*
 * Lists balances for a transfer picker and reports which balance, and which of its two markets,
 * the user chose. marketType, set together with the list, decides click handling and the second
 * amount line. Under "MARGIN" or "MARGIN_ISO", a row with the default flag opens an inline
 * two-button chooser, while any other row reports at once using isAllowDeposit as the flag.
 * amountFormat is shared by all rows, and its pattern is reset on every bind for the row's
 * currency.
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
import java.text.NumberFormat;
import java.util.ArrayList;

public class TransferMarketBalanceAdapter extends RecyclerView.Adapter<TransferMarketBalanceAdapter.MarketBalanceViewHolder> {

    private Context context;
    private MarketBalanceListener listener;
    DecimalFormat amountFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    private ArrayList<AccountBalance> balances;
    private String marketType;

    public TransferMarketBalanceAdapter(Context context) {
        this.context = context;
        this.balances = new ArrayList<>();
        // Starts empty so the equalsIgnoreCase checks work before setBalances is first called.
        this.marketType = "";

        amountFormat.setRoundingMode(RoundingMode.DOWN);
        amountFormat.applyPattern("#######0.00######");
        amountFormat.setGroupingUsed(false);
    }

    /**
     * Keeps the given list by reference and redraws all rows; marketType must be non-null, since
     * binds and clicks compare it.
     */
    public void setBalances(ArrayList<AccountBalance> balances, String marketType) {
        this.balances = balances;
        this.marketType = marketType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return balances != null? balances.size() : 0;
    }

    private void hideMarketView(MarketBalanceViewHolder holder) {
        holder.selectMarketView.setVisibility(View.GONE);
    }

    /**
     * The two buttons show the label and the extra currency; the first reports false, the second
     * true, and both close the chooser afterward.
     */
    private void showMarketOptions(MarketBalanceViewHolder holder, final AccountBalance balance) {
        holder.selectMarketView.setVisibility(View.VISIBLE);

        holder.marketButton.setText(balance.getLabel());
        holder.tradingMarketButton.setText(balance.getExtra());

        holder.marketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onMarketSelected(balance, false);
                hideMarketView(holder);
            }
        });

        holder.tradingMarketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onMarketSelected(balance, true);
                hideMarketView(holder);
            }
        });
    }

    private void handleItemClick(MarketBalanceViewHolder holder, final AccountBalance balance) {
        // Only default-flag rows in a margin market ask the user; every other tap goes straight to
        // the listener.
        if(balance.isDefaultFlag() && (marketType.equalsIgnoreCase("MARGIN") || marketType.equalsIgnoreCase("MARGIN_ISO"))) {
            showMarketOptions(holder, balance);
        } else {
            if (listener != null) {
                boolean tradingMarket = balance.isAllowDeposit();
                listener.onMarketSelected(balance, tradingMarket);
            }
        }
    }

    @Override
    public void onBindViewHolder(MarketBalanceViewHolder holder, int i) {
        final AccountBalance balance = balances.get(i);
        // The chooser is closed on each bind, so a recycled holder never opens showing another
        // row's choices.
        hideMarketView(holder);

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

        // The icon key is the lowercased label, with "_" before a leading digit and "eur_w" or
        // "usd_w" in night mode; an empty path hides the icon.
        String label = (balance.getLabel() != null)? balance.getLabel().toLowerCase() : "";
        if(label != null && !label.isEmpty() && Character.isDigit(label.charAt(0)))     label = "_" + label;
        if (label.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            label = "eur_w";
        } else if (label.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            label = "usd_w";
        }
        String iconPath = AppUtils.getCoinPngPath(label, context);
        if(iconPath != null && !iconPath.isEmpty()) {
            Glide.with(context).load(iconPath).into(holder.currencyIcon);
            holder.currencyIcon.setVisibility(View.VISIBLE);
        } else {
            holder.currencyIcon.setVisibility(View.GONE);
        }

        // From here on getLabel must be non-null, unlike in the icon lookup above.
        String currStr = balance.getLabel().toUpperCase();
        // Default-flag rows show a pair, e.g. label "btc" with extra "USDT" gives "BTC/USDT";
        // other rows show the label alone.
        String smac = balance.isDefaultFlag() ? balance.getExtra() : "";
        if(smac != null && !smac.isEmpty()) {
            currStr += "/" + smac;
        }
        holder.currencySymbol.setText(currStr);
        holder.currency.setText(balance.getCode());

        // Decimals depend on the label, rounding down: BTC keeps two to six, ETH and BCH two to
        // four, and the rest exactly two, so 1.23456 ETH shows "1.2345".
        if(balance.getLabel().equalsIgnoreCase("BTC")) {
            amountFormat.applyPattern("0.00####");
        } else if(balance.getLabel().equalsIgnoreCase("ETH")) {
            amountFormat.applyPattern("0.00##");
        } else if(balance.getLabel().equalsIgnoreCase("BCH")) {
            amountFormat.applyPattern("0.00##");
        } else {
            amountFormat.applyPattern("0.00");
        }

        // The amount is rounded to 8 places half down before the pattern truncates it, then
        // followed by the upper-cased label.
        BigDecimal avail = new BigDecimal(balance.getAvailable());
        BigDecimal availFormat = avail.setScale(8, RoundingMode.HALF_DOWN);
        String text = amountFormat.format(availFormat) + " " + balance.getLabel().toUpperCase();

        String balanceMarket = "";
        // In FUTURES, rows with isAllowDeposit show the same available amount, labelled with the
        // extra currency instead.
        if(marketType.equalsIgnoreCase("FUTURES")) {
            if(balance.isAllowDeposit()) {
                text = amountFormat.format(new BigDecimal(balance.getAvailable()).setScale(8, RoundingMode.HALF_DOWN)) + " " + balance.getExtra().toUpperCase();
            }
        } else {
            // This branch sets the pattern again for the extra currency, which is one more reason
            // the pattern choice above has to run on every bind.
            if(balance.isDefaultFlag() && (marketType.equalsIgnoreCase("MARGIN") || marketType.equalsIgnoreCase("MARGIN_ISO"))){
                // Default-flag rows in a margin market get a second line from getMarginSafe in the
                // extra currency, using the same decimal rules keyed on that currency.
                if(balance.getExtra().equalsIgnoreCase("BTC")) {
                    amountFormat.applyPattern("0.00####");
                } else if(balance.getExtra().equalsIgnoreCase("ETH")) {
                    amountFormat.applyPattern("0.00##");
                } else if(balance.getExtra().equalsIgnoreCase("BCH")) {
                    amountFormat.applyPattern("0.00##");
                } else {
                    amountFormat.applyPattern("0.00");
                }

                balanceMarket = amountFormat.format(new BigDecimal(balance.getMarginSafe()).setScale(8, RoundingMode.HALF_DOWN)) + " " + balance.getExtra().toUpperCase();
            }
        }

        holder.balance.setText(text);
        // The second line shows only when it was built above; otherwise it is hidden, so a
        // recycled row drops a previous margin line.
        if(!balanceMarket.isEmpty()) {
            holder.balanceMarket.setVisibility(View.VISIBLE);
            holder.balanceMarket.setText(balanceMarket);
        } else {
            holder.balanceMarket.setVisibility(View.GONE);
        }
    }

    @Override
    public MarketBalanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.transfer_balance_item_v2_row, parent, false);
        return new MarketBalanceViewHolder (itemView);
    }

    public void setListener(MarketBalanceListener listener) {
        this.listener = listener;
    }

    public interface MarketBalanceListener {
        /**
         * spot is false from the label button and true from the extra-currency button; rows
         * reported without the chooser pass isAllowDeposit.
         */
        void onMarketSelected(AccountBalance balance, boolean spot);
    }

    public static class MarketBalanceViewHolder extends RecyclerView.ViewHolder {
        public View containerView;
        public ImageView currencyIcon;
        public TextView currency;
        public TextView currencySymbol;
        public TextView balance;
        public TextView balanceMarket;
        public TextView selectButton;
        public ViewGroup selectMarketView;
        public TextView marketButton;
        public TextView tradingMarketButton;

        public MarketBalanceViewHolder(View v) {
            super(v);

            containerView = v.findViewById(R.id.containerView);
            currencyIcon = (ImageView) v.findViewById(R.id.currency_icon);
            currency = (TextView) v.findViewById(R.id.currency);
            currencySymbol = (TextView) v.findViewById(R.id.currencySymbol);
            balance = (TextView) v.findViewById(R.id.balance);
            balanceMarket = (TextView) v.findViewById(R.id.balanceMarket);
            selectButton = (TextView) v.findViewById(R.id.selectButton);
            selectMarketView = (ViewGroup) v.findViewById(R.id.selectMarketView);
            marketButton = (TextView) v.findViewById(R.id.marketButton);
            tradingMarketButton = (TextView) v.findViewById(R.id.tradingMarketButton);
        }
    }
}

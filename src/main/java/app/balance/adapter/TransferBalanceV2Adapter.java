/*
 * Lists the transfer balances for one account type. Each row shows a coin's available amount and,
 * for default-flagged margin items, a second amount in the extra market currency. Tapping a row or
 * its select button goes through handleItemClick. Margin default items open an inline choice
 * between the coin and its trading market, and any other item is reported at once with
 * isAllowDeposit as the tradingMarket flag. The single formatter is reconfigured during each bind,
 * and every format call there follows an applyPattern chosen for the coin being formatted.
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

import app.chart.style.AppUtils;
import app.chart.style.LocaleConstants;
import app.exchange.model.AccountBalance;
import app.orders.sync.AppPreferences;

import com.bumptech.glide.Glide;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class TransferBalanceV2Adapter extends RecyclerView.Adapter<TransferBalanceV2Adapter.TransferBalanceV2ViewHolder> {


    private Context context;
    private OnTransferBalanceV2ClickListener listener;
    private ArrayList<AccountBalance> items;
    /**
     * The account type set together with the items. "MARGIN" or "MARGIN_ISO" in any case enables
     * the market choice, and "FUTURES" changes the balance suffix. It starts empty, so no type
     * branch matches before setItems.
     */
    private String accountType;
    /**
     * The patterns set here are replaced in onBindViewHolder before any value is formatted.
     */
    DecimalFormat formatter;

    public TransferBalanceV2Adapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        accountType = "";

        formatter = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        formatter.setRoundingMode(RoundingMode.DOWN);
        formatter.applyPattern("#######0.00######");
        formatter.setGroupingUsed(false);
    }

    /**
     * The type applies to every row in the list and must not be null, since equalsIgnoreCase is
     * called on it; the caller's list is stored itself, not copied.
     */
    public void setItems(ArrayList<AccountBalance> items, String accountType) {
        this.items = items;
        this.accountType = accountType;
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
    public TransferBalanceV2ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.transfer_balance_item_v2_row, null);
        return new TransferBalanceV2ViewHolder(v);
    }

    /**
     * Collapses the inline market choice for this holder only.
     */
    private void hideMarketSelector(TransferBalanceV2ViewHolder holder) {
        holder.selectMarketView.setVisibility(View.GONE);
    }

    /**
     * Labels the two choice buttons with the coin and its extra market. Choosing either one
     * reports the item, with false for the coin or true for the trading market, and then closes
     * the choice.
     */
    private void showMarketOptions(TransferBalanceV2ViewHolder holder, AccountBalance item) {
        holder.selectMarketView.setVisibility(View.VISIBLE);
        holder.marketButton.setText(item.getLabel());
        holder.tradingMarketButton.setText(item.getExtra());

        holder.marketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTransferBalanceV2Selected(item, false);
                }
                hideMarketSelector(holder);
            }
        });

        holder.tradingMarketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTransferBalanceV2Selected(item, true);
                }
                hideMarketSelector(holder);
            }
        });
    }

    private void handleItemClick(TransferBalanceV2ViewHolder holder, AccountBalance item) {
        // Margin items let the user pick between the coin and its trading market
        if (item.isDefaultFlag() && (accountType.equalsIgnoreCase("MARGIN") || accountType.equalsIgnoreCase("MARGIN_ISO"))) {
            showMarketOptions(holder, item);
        } else if (listener != null) {
            // Outside that case, the item's allow-deposit flag is passed as the tradingMarket
            // value.
            boolean tradingMarket = item.isAllowDeposit();
            listener.onTransferBalanceV2Selected(item, tradingMarket);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TransferBalanceV2ViewHolder holder, final int position) {

        final AccountBalance item = items.get(position);

        // Closed on each bind because holders are recycled; otherwise a choice opened on another
        // row would stay open on this one.
        hideMarketSelector(holder);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, item);
            }
        });

        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, item);
            }
        });


        String currency_img = "";
        if (item.getLabel() != null) {
            currency_img = item.getLabel().toLowerCase();
            if (currency_img != null && !currency_img.isEmpty() && Character.isDigit(currency_img.charAt(0)))
                currency_img = "_" + currency_img;  //for number-letter coins
        }

        if (currency_img.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            currency_img = "eur_w";
        } else if (currency_img.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            currency_img = "usd_w";
        }

        String drawable_path = AppUtils.getCoinPngPath(currency_img, context);

        if (drawable_path != null && !drawable_path.isEmpty()) {
            Glide.with(context)
                    .load(drawable_path)
                    .into(holder.icon);

            holder.icon.setVisibility(View.VISIBLE);

        } else {
            holder.icon.setVisibility(View.GONE);
        }

        // The header reads LABEL, or LABEL/extra for default-flagged items with a non-empty extra;
        // for example, "eth" with extra "btc" shows "ETH/btc".
        String curr = item.getLabel().toUpperCase();
        String market = "";
        if (item.isDefaultFlag()) {
            market = item.getExtra();
        }

        if (market != null && !market.isEmpty())
            curr = curr + "/" + market;

        holder.currencySymbol.setText(curr);
        holder.currency.setText(item.getCode());

        // BTC gets two to six decimals, ETH and BCH two to four, and other coins exactly two, all
        // truncated: 0.123456789 BTC shows "0.123456", and 12.349 of another coin shows "12.34".
        if (item.getLabel().equalsIgnoreCase("BTC")) {
            formatter.applyPattern("0.00####");
        } else if (item.getLabel().equalsIgnoreCase("ETH")) {
            formatter.applyPattern("0.00##");
        } else if (item.getLabel().equalsIgnoreCase("BCH")) {
            formatter.applyPattern("0.00##");
        } else {
            formatter.applyPattern("0.00");
        }

        // The default text is the available amount followed by the upper-case label, for example
        // "1.50 ETH".
        String sigPriceBtc = formatter.format(new BigDecimal(item.getAvailable()).setScale(8, RoundingMode.HALF_DOWN));
        sigPriceBtc = sigPriceBtc + " "+ item.getLabel().toUpperCase();
        String sigPriceMarket = "";

        // For futures items with allow-deposit set, the same amount, still in the label's pattern,
        // gets the extra code as its suffix instead of the label.
        if (accountType.equalsIgnoreCase("FUTURES")) {
            if (item.isAllowDeposit()) {
                sigPriceBtc = formatter.format(new BigDecimal(item.getAvailable()).setScale(8, RoundingMode.HALF_DOWN));
                sigPriceBtc = sigPriceBtc + " "+ item.getExtra().toUpperCase();
            }
        } else {

            // Margin default items add a second line: the margin-safe value in the pattern for the
            // extra currency, followed by that currency in upper case.
            if (item.isDefaultFlag() && (accountType.equalsIgnoreCase("MARGIN") || accountType.equalsIgnoreCase("MARGIN_ISO"))) {
                if (item.getExtra().equalsIgnoreCase("BTC")) {
                    formatter.applyPattern("0.00####");
                } else if (item.getExtra().equalsIgnoreCase("ETH")) {
                    formatter.applyPattern("0.00##");
                } else if (item.getExtra().equalsIgnoreCase("BCH")) {
                    formatter.applyPattern("0.00##");
                } else {
                    formatter.applyPattern("0.00");
                }

                sigPriceMarket = formatter.format(new BigDecimal(item.getMarginSafe()).setScale(8, RoundingMode.HALF_DOWN));
                sigPriceMarket = sigPriceMarket + " "+ item.getExtra().toUpperCase();
            }
        }

        holder.balance.setText(sigPriceBtc);

        // Every other row hides the second line, which clears whatever a recycled holder showed
        // there.
        if (!sigPriceMarket.isEmpty()) {
            holder.balanceMarket.setVisibility(View.VISIBLE);
            holder.balanceMarket.setText(sigPriceMarket);
        } else {
            holder.balanceMarket.setVisibility(View.GONE);
        }

    }


    public void setListener(OnTransferBalanceV2ClickListener lsnr) {
        listener = lsnr;
    }

    public interface OnTransferBalanceV2ClickListener {
        void onTransferBalanceV2Selected(AccountBalance item, boolean tradingMarket);
    }


    public static class TransferBalanceV2ViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public ViewGroup selectMarketView;
        public ImageView icon;
        public TextView currency;
        public TextView currencySymbol;
        public TextView balance;
        public TextView balanceMarket;
        public TextView selectButton;
        public TextView marketButton;
        public TextView tradingMarketButton;

        public TransferBalanceV2ViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.containerView);
            icon = v.findViewById(R.id.currency_icon);
            currency = v.findViewById(R.id.currency);
            currencySymbol = v.findViewById(R.id.currencySymbol);
            balance = v.findViewById(R.id.balance);
            balanceMarket = v.findViewById(R.id.balanceMarket);
            selectButton = v.findViewById(R.id.selectButton);

            selectMarketView = v.findViewById(R.id.selectMarketView);
            marketButton = v.findViewById(R.id.marketButton);
            tradingMarketButton = v.findViewById(R.id.tradingMarketButton);
        }

    }

}

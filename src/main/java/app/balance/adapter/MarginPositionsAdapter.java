/*
 * Binds open margin positions to RecyclerView rows and lets the user close each one at a typed
 * price or at market. onBindViewHolder formats profit, size, a leverage-scaled percentage, the
 * margin ratio and prices from one OrderDetails. It also wires the row's buttons and price field
 * to the MarginPositionListener and records in viewHolders which holder shows each position.
 * setCloseValue uses that map to write a price into the close field of the row last bound to a
 * given position object, so it has effect only once that row has been bound. Callbacks reach the
 * listener only while one is set.
 */
package app.balance.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.AppUtils;
import app.chart.style.LocaleConstants;
import app.exchange.model.OrderDetails;

import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the caller's list itself; setCloseValue and binding both index into it by position.
 */
public class MarginPositionsAdapter extends RecyclerView.Adapter<MarginPositionsAdapter.MarginPositionHolder> {

    private MarginPositionListener listener;
    private SimpleDateFormat isoDateFormat, displayDateFormat;

    private ArrayList<OrderDetails> positions;
    private Context context;
    /**
     * Prints up to eight fraction digits with no trailing zeros and no grouping; with no required
     * integer digit, 0.5 prints as ".5".
     */
    DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.DEFAULT_LOCALE);
    /**
     * Truncates to two decimals after any earlier rounding, so 12.349 prints as "12.34".
     */
    DecimalFormat percentFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.DEFAULT_LOCALE);
    /**
     * Maps each adapter position to the holder last bound there; binding removes a holder's old
     * entry first, so each holder sits under at most one position.
     */
    private HashMap<Integer, RecyclerView.ViewHolder> viewHolders;

    public MarginPositionsAdapter(Context context, ArrayList<OrderDetails> cells){
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        displayDateFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss");

        this.context = context;
        this.positions = cells;
        viewHolders = new HashMap<>();

        priceFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        priceFormat.applyPattern("########.########");

        percentFormat.setRoundingMode(RoundingMode.DOWN);
        percentFormat.applyPattern("0.00");
    }

    /**
     * USD and USDT, in any case, get 2 decimals; every other symbol, including "", gets 4.
     */
    private int decimalsFor(String symbol){
        return symbol.equalsIgnoreCase("USD") || symbol.equalsIgnoreCase("USDT") ? 2 : 4;
    }

    @NonNull
    @Override
    public MarginPositionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses margin_position_rd_row; viewType is ignored.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.margin_position_rd_row, null);

        MarginPositionHolder holder = new MarginPositionHolder(view);
        return holder;
    }

    public void setListener(MarginPositionListener listener) {
        this.listener = listener;
    }

    /**
     * Matches position by identity (==), not equals, so an equal but distinct OrderDetails finds
     * nothing. The matching index is looked up in viewHolders, and nothing happens if no holder is
     * bound there. The loop stops at the first match whether or not a holder was found.
     */
    public void setCloseValue(OrderDetails position, double value){
        if(viewHolders == null || positions == null){
            return;
        }

        int i = 0;
        for(OrderDetails detail: positions){
            if(detail == position){
                MarginPositionHolder holder = (MarginPositionHolder) viewHolders.get(i);
                if(holder != null && holder.closeValue != null){
                    if(value == 0){
                        // Reset value
                        holder.closeValue.setText("");
                        return;
                    }

                    try {
                        // Rounds to 8 places half-down, then prints without trailing zeros: 1.5
                        // shows "1.5" and 0.123456789 shows "0.12345679". Any formatting exception
                        // leaves the field unchanged.
                        BigDecimal bd = new BigDecimal(value).setScale(8, RoundingMode.HALF_DOWN);
                        DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.DEFAULT_LOCALE);
                        priceFormat.setRoundingMode(RoundingMode.DOWN);
                        priceFormat.applyPattern("0.########");
                        String formatted = priceFormat.format(bd);

                        holder.closeValue.setText(formatted);
                    }catch (Exception e){

                    }
                }
                return;
            }

            i++;
        }
    }


    @Override
    public int getItemCount() {
        return positions != null ? positions.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final MarginPositionHolder holder, final int position) {
        final OrderDetails order = positions.get(position);

        // Base and quote symbols are shown on two lines.
        String symbolText = order.getBaseSymbol()+"\n"+order.getQuoteSymbol();
        holder.symbol.setText(symbolText);
        holder.leverageValue.setText(String.valueOf(order.getLeverage()));

        // A null getPnlCurrency() becomes empty text, which gives 4 decimals and no unit after the
        // profit.
        String symbol = (order.getPnlCurrency()!=null) ? order.getPnlCurrency() : "";
        int decimals = symbol != null ? decimalsFor(symbol) : 2;

        double unrealizedProfit = order.getUnrealisedPnl();
        // new BigDecimal(double) takes the exact binary value and rounds it once. A profit of
        // 12.34567 with "USDT" shows as "12.35 USDT".
        BigDecimal bd = new BigDecimal(unrealizedProfit).setScale(decimals, RoundingMode.HALF_DOWN);
        String unrealizedProfitFormatted = priceFormat.format(bd)+" "+symbol;
        holder.unrealizedProfitValue.setText(unrealizedProfitFormatted);

        // A profit of exactly 0 counts as a loss and shows in red; only a positive profit is
        // green.
        if(unrealizedProfit > 0){
            holder.unrealizedProfitValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
            holder.unrealizedProfitPercent.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
        }else{
            holder.unrealizedProfitValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
            holder.unrealizedProfitPercent.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
        }

        double sizeValue = order.getSize();
        String sizeSymbol = " "+order.getBaseSymbol().toUpperCase();
        // When isCoinMargined() is true the size has no unit. The size is shown unsigned, and only
        // its colour carries the sign: a size of -2.5 with base symbol "btc" shows as "2.5 BTC" in
        // red.
        if(order.isCoinMargined()){
            sizeSymbol = "";
        }
        bd = new BigDecimal(Math.abs(sizeValue)).setScale(6, RoundingMode.HALF_DOWN);
        // The size is rounded to 6 places half-down, so 1.23456789 shows as "1.234568", and any
        // parentheses in the joined text are then removed.
        String sizeFormatted = AppUtils.stripParentheses(priceFormat.format(bd)+sizeSymbol);
        holder.sizeValue.setText(sizeFormatted);

        // type color
        boolean buy = sizeValue >= 0;
        // A size of exactly 0 counts as a buy and is coloured green.
        if(buy){
            holder.sizeValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
            holder.typeIndicator.setBackgroundColor(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
        }else {
            holder.sizeValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
            holder.typeIndicator.setBackgroundColor(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
        }

        // entryPrice is read from getMarkPrice() and lastPrice from getEntryPrice(); the
        // percentage below uses these two locals.
        double entryPrice = order.getMarkPrice();
        double lastPrice = order.getEntryPrice();
        double leverage = 0;
        try {
            // If getLeverage() is null or cannot be parsed, leverage stays 0 and the percentage is
            // 0.
            leverage = Double.valueOf(order.getLeverage());
        }catch (Exception e){

        }

        // The smaller price is always divided by the larger, then scaled by leverage*100. For
        // entryPrice 100, lastPrice 125 and leverage 10 the result is 0.2*1000 = 200. The result is
        // negative for a buy with entryPrice < lastPrice and for a sell with entryPrice >
        // lastPrice. It stays 0 unless both prices are positive.
        double priceDelta = 0;
        if(entryPrice > 0 && lastPrice > 0) {
            if (buy) {
                if (entryPrice < lastPrice) {
                    priceDelta = 1 - (entryPrice / lastPrice);
                    priceDelta = priceDelta * leverage * 100 * -1;

                } else {
                    priceDelta = 1 - (lastPrice / entryPrice);
                    priceDelta = priceDelta * leverage * 100;

                }
            } else {
                if (entryPrice <= lastPrice) {
                    priceDelta = 1 - (entryPrice / lastPrice);
                    priceDelta = priceDelta * leverage * 100;

                } else {
                    priceDelta = 1 - (lastPrice / entryPrice);
                    priceDelta = priceDelta * leverage * 100 * -1;
                }
            }
        }

        // Zero gets a "+" too, so the example of 200 above shows "+200.00%" and a zero delta shows
        // "+0.00%".
        String prefix = priceDelta >= 0 ? "+" : "";
        BigDecimal bdDelta = new BigDecimal(priceDelta).setScale(2, RoundingMode.HALF_DOWN);
        String percentText = prefix+percentFormat.format(bdDelta)+"%";
        holder.roeValue.setText(percentText);

        // The sign colour follows the same rule as the prefix, so zero is green.
        if(priceDelta >= 0) {
            holder.roeValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
        } else {
            holder.roeValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
        }

        // isCross() chooses the isolated or cross label. It also controls the add-margin button
        // below.
        String marginLabel = !order.isCross() ? " ("+context.getString(R.string.isolated)+")" : " ("+context.getString(R.string.cross)+")";
        holder.marginValueType.setText(marginLabel);

        double margin = order.getMargin();
        double ratioBase = order.getMarginBalance();
        double ratioAmount = order.getMaintenanceMargin();
        // When getMarginBalance() is not positive the ratio is 0, which shows in green. For a
        // maintenance margin of 30 and a margin balance of 40 the ratio is 75, which shows in red.
        double ratio = ratioBase > 0 ? ratioAmount/ratioBase * 100 : 0;
        // A ratio of 75 or more is red, from 50 up to 75 it uses the fixed paused_yellow colour,
        // not a theme attribute, and below 50 it is green; 60 shows yellow.
        if(ratio >= 75){
            holder.marginRatioValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
        }else if(ratio >= 50){
            holder.marginRatioValue.setTextColor(ContextCompat.getColor(this.context, R.color.paused_yellow));
        }else{
            holder.marginRatioValue.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
        }

        // The ratio is rounded to decimals places and then truncated to two. With 66.66666 and
        // "USDT" it rounds to 66.67 and shows "66.67%"; with 4 decimals it becomes 66.6667 and
        // shows "66.66%".
        bd = new BigDecimal(ratio).setScale(decimals, RoundingMode.HALF_DOWN);
        String marginRatioPercFormatted = percentFormat.format(bd)+"%";
        holder.marginRatioValue.setText(marginRatioPercFormatted);

        // Margin alone rounds half-up, so 1.23456 shows "1.23" with 2 decimals and "1.2346" with
        // 4.
        bd = new BigDecimal(margin).setScale(decimals, RoundingMode.HALF_UP);
        String marginFormatted = priceFormat.format(bd);
        holder.marginValue.setText(marginFormatted);

        // On the cross branch an earlier click handler may remain on the button, but the button is
        // gone.
        if(!order.isCross()) {
            holder.showAddMarginButton.setVisibility(View.VISIBLE);

            holder.showAddMarginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddMargin(order);
                    }
                }
            });
        }else{
            holder.showAddMarginButton.setVisibility(View.GONE);
        }

        // Clears the typed close price when this holder last showed another position, or none, so
        // a recycled row does not carry another position's price. Rebinding the same position
        // keeps what the user typed.
        if(viewHolders.get(position) != holder){
            holder.closeValue.setText("");
        }
        // Drops the holder's previous position entry before recording the new one; put also
        // replaces any other holder mapped to this position.
        viewHolders.values().remove(holder);
        viewHolders.put(position, holder);

        // Entry and mark prices use the same decimals as the profit; a liquidation price that is
        // not positive shows "-".
        String entryPriceFormatted = AppUtils.formatPrecision(order.getEntryPrice(), decimals);
        holder.entryPriceValue.setText(entryPriceFormatted);

        String markPriceFormatted = AppUtils.formatPrecision(order.getMarkPrice(), decimals);
        holder.markPriceValue.setText(markPriceFormatted);

        if(order.getLiquidationPrice() > 0) {
            String liqPriceFormatted = AppUtils.formatPrecision(order.getLiquidationPrice(), decimals);
            holder.liqPriceValue.setText(liqPriceFormatted);
        }else{
            holder.liqPriceValue.setText("-");
        }

        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(order);
                }
            }
        });

        // Sends the field's raw text, which may be empty, with market false; the market button
        // sends an empty price with market true.
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    String priceText = holder.closeValue.getText().toString();
                    listener.onClose(order, priceText, false);
                }
            }
        });

        holder.marketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClose(order, "", true);
                }
            }
        });

        // Clearing focus on Done fires the focus listener below, so pressing Done also reports the
        // edited price.
        holder.closeValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    holder.closeValue.clearFocus();
                    AppUtils.hideKeyboard(context, holder.closeValue);
                    handled = true;
                }
                return handled;
            }
        });

        // Reports the raw text each time the field loses focus; each bind replaces this listener,
        // so a recycled row reports for its current position only.
        holder.closeValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && listener != null){
                    String price = holder.closeValue.getText().toString();
                    listener.onCloseValueEdited(order, price);
                }
            }
        });
    }

    /**
     * price is always the raw text of the close field, never parsed here; onClose from the market
     * button passes "" with market true.
     */
    public interface MarginPositionListener {
        void onItemClick(OrderDetails order);
        void onAddMargin(OrderDetails order);
        void onClose(OrderDetails order, String price, boolean market);
        void onCloseValueEdited(OrderDetails order, String price);
    }

    /**
     * Holds view lookups made once per inflated row. Binding uses most of these without null
     * checks, so the row layout must provide those ids, and closeValue must be an EditText.
     */
    public static class MarginPositionHolder extends RecyclerView.ViewHolder {

        public View containerView;

        public View typeIndicator;
        public TextView symbol;
        public TextView leverageValue;

        public TextView marginValueType;

        public TextView unrealizedProfitValue;
        public TextView unrealizedProfitPercent;

        public TextView sizeValue;
        public TextView entryPriceValue;
        public TextView markPriceValue;
        public TextView liqPriceValue;

        public EditText closeValue;
        public TextView closeButton;
        public TextView marketButton;

        public View roeView;
        public TextView roeValue;

        public TextView marginValue;
        public TextView showAddMarginButton;

        public TextView marginRatioValue;

        public MarginPositionHolder(View view) {
            super(view);

            containerView = view.findViewById(R.id.containerView);

            typeIndicator = view.findViewById(R.id.typeIndicator);
            symbol = view.findViewById(R.id.symbol);
            leverageValue = view.findViewById(R.id.leverageValue);

            marginValueType = view.findViewById(R.id.marginValueType);

            unrealizedProfitValue = view.findViewById(R.id.unrealizedProfitValue);
            unrealizedProfitPercent = view.findViewById(R.id.unrealizedProfitValuePerc);

            sizeValue = view.findViewById(R.id.sizeValue);
            entryPriceValue = view.findViewById(R.id.entryPriceValue);
            markPriceValue = view.findViewById(R.id.markPriceValue);
            liqPriceValue = view.findViewById(R.id.liqPriceValue);

            closeValue = view.findViewById(R.id.closeValue);
            closeButton = view.findViewById(R.id.closeButton);
            marketButton = view.findViewById(R.id.marketButton);

            roeView = view.findViewById(R.id.roeView);
            roeValue = view.findViewById(R.id.roeValue);

            marginValue = view.findViewById(R.id.marginValue);
            showAddMarginButton = view.findViewById(R.id.showAddMarginButton);

            marginRatioValue = view.findViewById(R.id.marginRatioValue);
        }
    }
}

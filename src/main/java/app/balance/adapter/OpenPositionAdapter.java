/*
 * Shows each open position as a card: symbol, signed size, value, entry and mark prices,
 * liquidation, unrealised and realised PnL, and margin with leverage or a cross tag. Each card
 * also shows either a pending closing order or a close-amount box with close and market buttons.
 * Every button and the amount box forward to one OpenPositionListener, and the callbacks are
 * rebound on each bind to the row's OrderDetails. viewHolders maps adapter index to the holder
 * that last bound it and is kept current at the end of onBindViewHolder; setCloseAmount uses it to
 * write into the visible row for a given order.
 */
package app.balance.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binance.api.ExchangeManager;
import app.chart.style.LocaleConstants;
import app.chart.style.AppUtils;
import app.exchange.model.OrderDetails;

import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class OpenPositionAdapter extends RecyclerView.Adapter<OpenPositionAdapter.PositionViewHolder> {

    /**
     * Set up in the constructor to print up to eight fraction digits, trailing zeros dropped,
     * rounding half down; used for size, value, leverage and closing-order price.
     */
    DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    DecimalFormat quantityFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    private Context context;
    private ArrayList<OrderDetails> positions;
    private OpenPositionAdapter.OpenPositionListener listener;
    /**
     * Filled only by onBindViewHolder; each holder appears under at most one index, the one it was
     * last bound to.
     */
    private HashMap<Integer, RecyclerView.ViewHolder> viewHolders;
    private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private SimpleDateFormat shortTimestampFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss");

    public OpenPositionAdapter(Context context, ArrayList<OrderDetails> positions) {
        this.context = context;
        this.positions = positions;
        this.viewHolders = new HashMap<>();
        // The formats are configured once here and then shared by every row, so changing a pattern
        // affects all rows.
        this.priceFormat.setRoundingMode(RoundingMode.HALF_DOWN);
        this.priceFormat.applyPattern("########.########");
        this.quantityFormat.setRoundingMode(RoundingMode.DOWN);
        this.quantityFormat.applyPattern("0.00");
    }

    /**
     * Any casing of "BTC" gives 4 decimals and every other code gives 2; the code must be
     * non-null.
     */
    private int decimalPlacesFor(String code) {
        return code.equalsIgnoreCase("BTC") ? 4 : 2;
    }

    @Override
    public OpenPositionAdapter.PositionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.open_position_rd_v2_row,null);
        return new OpenPositionAdapter.PositionViewHolder (itemView);
    }

    public void setListener(OpenPositionAdapter.OpenPositionListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the order by reference, not equals, counting its index in positions, then updates the
     * holder last bound at that index. An equal but distinct object is not found, and an index
     * with no bound holder leaves the call doing nothing.
     */
    public void setCloseAmount(OrderDetails order, double value) {
        if (viewHolders == null || positions == null) return;
        int position = 0;
        for (OrderDetails or : positions) {
            if(or == order) {
                PositionViewHolder rowHolder = (PositionViewHolder) viewHolders.get(position);
                if(rowHolder != null && rowHolder.closeValue != null) {
                    // Zero empties the box rather than showing "0".
                    if (value == 0) {
                        rowHolder.closeValue.setText("");
                    } else try {
                        // The double is rounded to 8 places half down, then printed without
                        // trailing zeros, so 0.25 shows "0.25" and 2.0 shows "2".
                        BigDecimal price = new BigDecimal(value);
                        price = price.setScale(8, RoundingMode.HALF_DOWN);
                        DecimalFormat pF = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                        pF.setRoundingMode(RoundingMode.DOWN);
                        pF.applyPattern("0.########");
                        rowHolder.closeValue.setText(pF.format(price));
                    } catch (Exception err) {
                        // leave the field unchanged if the value can't be formatted
                    }
                }
                // Stops at the first match, so if the same object is in the list twice, only its
                // first row is updated.
                return;
            }
            position++;
        }
    }

    @Override
    public int getItemCount() {
        return positions != null? positions.size() : 0;
    }

    @Override
    public void onBindViewHolder(PositionViewHolder holder, final int positionIndex) {
        OrderDetails position = positions.get(positionIndex);

        String symbol = position.getSymbol();
        String code = position.getQuoteAsset();
        // Moves the quote asset to a second line when the symbol ends with it, e.g. "ETHUSDT" with
        // quote "USDT" becomes "ETH" over "USDT"; a null quote leaves the symbol as it is.
        String label = (code != null && symbol.endsWith(code)) ? symbol.replace(code, "\n"+code) : symbol;
        holder.symbol.setText(label);

        // Size is rounded to one decimal half down, so 2.25 shows "2.2". A positive size paints
        // the text and side strip green; zero or negative paints them red.
        BigDecimal qty = new BigDecimal(position.getSize()).setScale(1, RoundingMode.HALF_DOWN);
        BigDecimal roundedQty = qty.setScale(1, RoundingMode.HALF_DOWN);
        String qtyText = priceFormat.format(roundedQty);
        holder.sizeValue.setText(qtyText);
        if (position.getSize() > 0) {
            holder.sizeValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
            holder.typeIndicator.setBackgroundColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
        } else {
            holder.sizeValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
            holder.typeIndicator.setBackgroundColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
        }

        // Entry and mark prices use the precision ExchangeManager reports for this quote asset and
        // symbol; value, PnL and margin use decimalPlacesFor instead.
        int positionPriceFormat = ExchangeManager.getInstance(context).getPricePrecision(position.getQuoteAsset(), position.getSymbol(),0, "EXCHANGE");
        int btcDecimals = decimalPlacesFor("BTC");
        int quoteDecimals = decimalPlacesFor(position.getValueCurrency());

        BigDecimal price = new BigDecimal(position.getValue());
        // FLOOR rounds toward negative infinity: a value of 12.3456 in "usdt" gets 2 places and
        // shows "12.34", while -1.234 shows "-1.24".
        BigDecimal flooredPrice = price.setScale(quoteDecimals, RoundingMode.FLOOR);
        String priceText = priceFormat.format(flooredPrice);
        // getValueCurrency must be non-null here and where quoteDecimals is set above.
        holder.valueValue.setText(priceText + " " + position.getValueCurrency().toUpperCase());

        String markText = AppUtils.formatPrecision(position.getEntryPrice(), positionPriceFormat);
        holder.entryValue.setText(markText);

        String liqText = AppUtils.formatPrecision(position.getMarkPrice(), positionPriceFormat);
        holder.markValue.setText(liqText);

        String unRealText = AppUtils.formatWithMinDecimals(position.getLiquidationPrice(), 2);
        holder.liquidationValue.setText(unRealText);

        // The amount is followed by the PnL currency and the percent in parentheses with two
        // decimals; the colour follows the sign and is neutral at exactly zero.
        String text = AppUtils.formatPrecision(position.getUnrealisedPnl(), btcDecimals);
        text = text + " " + position.getPnlCurrency();
        text += " (" + String.format(LocaleConstants.defaultLocale,"%.2f", position.getUnrealisedPnlPercent()) + "%)";
        if (position.getUnrealisedPnl() > 0) {
            holder.unrealisedPnlValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
        } else if (position.getUnrealisedPnl() < 0) {
            holder.unrealisedPnlValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
        } else {
            holder.unrealisedPnlValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
        }
        holder.unrealisedPnlValue.setText(text);

        String realText = AppUtils.formatPrecision(position.getRealisedPnl(), btcDecimals);
        realText = realText + " " + position.getPnlCurrency();
        holder.realisedPnlValue.setText(realText);
        // The neutral colour is chosen when the formatted amount equals "0", so a tiny value that
        // formats to zero gets no green or red even though its sign is nonzero.
        if (AppUtils.formatPrecision(position.getRealisedPnl(), btcDecimals).equalsIgnoreCase("0")) {
            holder.realisedPnlValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
        } else {
            if (position.getRealisedPnl() > 0) {
                holder.realisedPnlValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
            } else if (position.getRealisedPnl() < 0) {
                holder.realisedPnlValue.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
            }
        }

        String marginText = AppUtils.formatPrecision(position.getMargin(), btcDecimals);
        marginText = marginText + " " + position.getPnlCurrency();
        // Cross positions show "(CROSS)", hide the edit icon and clear the margin click listener,
        // so a recycled holder does not keep an isolated row's handler.
        if (position.isCross()) {
            holder.marginValueCross.setVisibility(View.VISIBLE);
            holder.marginValueCross.setText("(CROSS)");
            holder.editIcon.setVisibility(View.GONE);
            holder.marginView.setOnClickListener(null);
        } else {
            holder.marginValueCross.setVisibility(View.GONE);
            holder.editIcon.setVisibility(View.VISIBLE);
            // Isolated positions append leverage at two places with trailing zeros dropped, e.g.
            // 10 gives " (10x)" and 12.5 gives " (12.5x)". Tapping the margin area then calls
            // onMarginClick.
            BigDecimal levg = new BigDecimal(position.getLeverage());
            BigDecimal leverageFormat = levg.setScale(2, RoundingMode.HALF_DOWN);
            marginText += " (" + priceFormat.format(leverageFormat) + "x)";
            holder.marginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) listener.onMarginClick(position);
                }
            });
        }
        holder.marginValue.setText(marginText);

        // A non-empty closing order id shows the pending order, with its price at up to 8 decimals
        // inside the label resource, and hides transferView; otherwise the reverse.
        if (position.getClosingOrderId() != null && !position.getClosingOrderId().isEmpty()) {
            holder.closingOrderView.setVisibility(View.VISIBLE);

            BigDecimal priceF = new BigDecimal(position.getClosingOrderPrice());
            String priceClose = priceFormat.format(priceF.setScale(8, RoundingMode.HALF_DOWN));
            text = String.format(context.getString(R.string.close_position_action_label), priceClose);
            holder.closingOrderText.setText(text);
            holder.transferView.setVisibility(View.GONE);
        } else {
            holder.closingOrderView.setVisibility(View.GONE);
            holder.transferView.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind, so each callback reports the OrderDetails
        // currently shown in this holder; with a null listener every tap does nothing.
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onPositionClick(position);
            }
        });

        // Sends the typed text unparsed and possibly empty, with the flag false; the market button
        // below sends an empty amount with the flag true.
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    String amount = holder.closeValue.getText().toString();
                    listener.onClosePosition(position, amount, false);
                }
            }
        });

        holder.marketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onClosePosition(position, "", true);
                }
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onCancelClick(position);
                }
            }
        });

        // Done clears focus and hides the keyboard; losing focus then fires the focus listener
        // below, which reports the typed amount.
        holder.closeValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    holder.closeValue.clearFocus();
                    AppUtils.hideKeyboard(context, holder.closeValue);
                    return true;
                }
                return false;
            }
        });

        holder.closeValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reporting happens on any focus loss, so onCloseValueFocusLost also fires when
                // the user taps elsewhere, not only on Done.
                if(!hasFocus) {
                    if(listener != null) {
                        listener.onCloseValueFocusLost(position, holder.closeValue.getText().toString());
                    }
                }
            }
        });

        // takeStopTrailView is hidden on every bind.
        holder.takeStopTrailView.setVisibility(View.GONE);

        // A holder that last showed another index gets its amount box emptied, so typed text does
        // not carry over to a different position; rebinding the same index keeps the text.
        if(viewHolders.get(positionIndex) != holder){
            holder.closeValue.setText("");
        }
        // Drops the holder's old index entry before recording the new one, keeping at most one
        // index per holder for setCloseAmount. values().remove removes only the first matching
        // entry, which is enough under that rule.
        viewHolders.values().remove(holder);
        viewHolders.put(positionIndex, holder);
    }

    public interface OpenPositionListener {
        void onPositionClick(OrderDetails position);
        /**
         * The boolean is true only from the market button, where amount is always empty.
         */
        void onClosePosition(OrderDetails position, String amount, boolean any);
        void onCloseValueFocusLost(OrderDetails position, String amount);
        void onMarginClick(OrderDetails position);
        void onCancelClick(OrderDetails position);
    }

    /**
     * Looks up every child view once on creation, so binds only set data; an id missing from the
     * layout leaves its field null.
     */
    public static class PositionViewHolder extends RecyclerView.ViewHolder {
        public View containerView;
        public View typeIndicator;
        public TextView symbol;
        public TextView sizeValue;
        public TextView entryValue;
        public TextView markValue;
        public TextView liquidationValue;
        public TextView valueValue;
        public TextView unrealisedPnlValue;
        public TextView realisedPnlValue;
        public View marginView;
        public ImageView editIcon;
        public TextView marginValue;
        public TextView marginValueCross;
        public View transferView;
        public EditText closeValue;
        public TextView closeButton;
        public TextView marketButton;
        public View closingOrderView;
        public TextView closingOrderText;
        public TextView cancelButton;
        public ViewGroup takeStopTrailView;
        public TextView takeStopTrailValue;
        public ImageView takeStopTrailValueEdit;

        public PositionViewHolder(View v) {
            super(v);

            containerView = v.findViewById(R.id.containerView);
            typeIndicator = v.findViewById(R.id.typeIndicator);
            symbol = (TextView) v.findViewById(R.id.symbol);
            sizeValue = (TextView) v.findViewById(R.id.sizeValue);
            entryValue = (TextView) v.findViewById(R.id.entryValue);
            markValue = (TextView) v.findViewById(R.id.markValue);
            liquidationValue = (TextView) v.findViewById(R.id.liquidationValue);
            valueValue = (TextView) v.findViewById(R.id.valueValue);
            unrealisedPnlValue = (TextView) v.findViewById(R.id.unrealisedPNLValue);
            realisedPnlValue = (TextView) v.findViewById(R.id.realisedPNLValue);
            marginView = v.findViewById(R.id.marginView);
            editIcon = (ImageView) v.findViewById(R.id.editIcon);
            marginValue = (TextView) v.findViewById(R.id.marginValue);
            marginValueCross = (TextView) v.findViewById(R.id.marginValueCross);
            transferView = v.findViewById(R.id.transferView);
            closeValue = (EditText) v.findViewById(R.id.closeValue);
            closeButton = (TextView) v.findViewById(R.id.closeButton);
            marketButton = (TextView) v.findViewById(R.id.marketButton);
            closingOrderView = v.findViewById(R.id.closingOrderView);
            closingOrderText = (TextView) v.findViewById(R.id.closingOrderText);
            cancelButton = (TextView) v.findViewById(R.id.cancelButton);
            takeStopTrailView = (ViewGroup) v.findViewById(R.id.takeStopTrailView);
            takeStopTrailValue = (TextView) v.findViewById(R.id.takeStopTrailValue);
            takeStopTrailValueEdit = (ImageView) v.findViewById(R.id.takeStopTrailValueEdit);
        }
    }
}

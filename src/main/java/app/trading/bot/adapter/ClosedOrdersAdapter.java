/*
 * Lists closed exchange orders in a RecyclerView, each as a card with side, coin icon, market,
 * date, order type, price, optional stop price, total and quantity, and reports card taps through
 * OnOrderClickListener. Paging works through a loading row. showLoading appends an empty
 * OrderResponse and sets a flag so getItemViewType returns 1 for the last position, and
 * hideLoading clears the flag and removes that last item. onCreateViewHolder builds a
 * ProgressHolder for type 1, and onBindViewHolder leaves that row untouched. The constructor keeps
 * a reference to the caller's list, so items added through addItem also appear in that list.
 */
package app.trading.bot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.AppUtils;
import app.chart.style.LocaleConstants;
import app.exchange.model.OrderResponse;
import app.orders.sync.AppPreferences;

import com.bumptech.glide.Glide;

import com.profittrading.forbinanceus.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClosedOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<OrderResponse> items;
    /**
     * Parses creation times written to the millisecond with no zone, so they are read in the
     * device's default time zone. dateFormat then prints them as day-month-year with seconds.
     */
    private SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    /**
     * The pattern 0.00 with RoundingMode.DOWN truncates to two decimals, so 1.239 becomes 1.23.
     */
    DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    /**
     * True between showLoading and hideLoading. While it is set, the last list entry is the
     * placeholder rather than a real order.
     */
    private boolean showingLoading = false;
    private OnOrderClickListener listener;

    public ClosedOrdersAdapter(Context context, ArrayList<OrderResponse> items) {
        this.context = context;
        this.items = items;
        priceFormat.setRoundingMode(RoundingMode.DOWN);
        priceFormat.applyPattern("0.00");
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * There is no bounds check, so an index outside the list throws IndexOutOfBoundsException.
     */
    public OrderResponse getItem(int index) {
        return items.get(index);
    }

    // View type 1 is the loading row shown as the last item.
    @Override
    public int getItemViewType(int position) {
        if (position == items.size() - 1 && showingLoading) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows of type 1 are the loading placeholder and get no data.
        if (getItemViewType(position) == 0) {
            ClosedOrderHolder closedHolder = (ClosedOrderHolder)holder;
            OrderResponse debugOrder = items.get(position);
            // The side counts as buy when it contains buy or bid in any case. A null side, or any
            // other value such as sell or ask, shows SELL.
            boolean isBuy = false;
            if (debugOrder.getSide() != null) {
                if (debugOrder.getSide().toLowerCase().contains("buy") || debugOrder.getSide().toLowerCase().contains("bid")) {
                    isBuy = true;
                }
            }
            if (isBuy) {
                closedHolder.sideView.setText("BUY");
                closedHolder.sideView.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));
            } else {
                closedHolder.sideView.setText("SELL");
                closedHolder.sideView.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));
            }
            // Builds the icon lookup key from the lowercased currency, with an underscore prefix
            // when it starts with a digit, so 1abc becomes _1abc. A null currency gives an empty
            // key.
            String currency = "";
            if (debugOrder.getCurrency() != null) {
                currency = debugOrder.getCurrency().toLowerCase();
                if (currency != null && !currency.isEmpty() && Character.isDigit(currency.charAt(0))) {
                    currency = "_" + currency;
                }
            }
            // In night mode, EUR and USD switch to the eur_w and usd_w keys. Every other currency
            // keeps its key.
            if (currency.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                currency = "eur_w";
            }
            else if (currency.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                currency = "usd_w";
            }
            String currencyPng = AppUtils.getCoinPngPath(currency, context);
            // With no icon path the icon is hidden, so the recycled holder does not keep showing
            // an icon loaded for an earlier order.
            if (currencyPng != null && !currencyPng.isEmpty()) {
                Glide.with(context).load(currencyPng).into(closedHolder.currencyIcon);
                closedHolder.currencyIcon.setVisibility(View.VISIBLE);
            }
            else {
                closedHolder.currencyIcon.setVisibility(View.GONE);
            }
            closedHolder.symbolView.setText(debugOrder.getCurrency() != null ? debugOrder.getCurrency().toUpperCase() : "");
            closedHolder.marketView.setText(debugOrder.getMarket());
            String orderDate = "";
            // A null or unparsable creation time is caught here and leaves the date blank.
            try {
                Date date = isoFormat.parse(debugOrder.getCreatedAt());
                orderDate = dateFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            closedHolder.dateView.setText(orderDate);
            String orderType = debugOrder.getOrderType();
            if (orderType != null && !orderType.isEmpty()) {
                closedHolder.orderTypeView.setVisibility(View.VISIBLE);
                String functionType = "";
                // The checks run in order and contains is case-sensitive. Any lowercase type
                // containing limit matches first, so stop_loss_limit shows the limit title, while
                // stop_loss and take_profit need an exact case-insensitive match. An unmatched
                // type such as STOP_LOSS_LIMIT hides the label and sets empty text.
                if (orderType.equalsIgnoreCase("limit") || orderType.contains("limit")) {
                    functionType = context.getString(R.string.order_type_limit_title);
                }
                else if (orderType.equalsIgnoreCase("market") || orderType.contains("market")) {
                    functionType = context.getString(R.string.order_type_market_title);
                }
                else if (orderType.equalsIgnoreCase("stop_loss")) {
                    functionType = context.getString(R.string.order_type_stop_loss_title);
                }
                else if (orderType.equalsIgnoreCase("take_profit")) {
                    functionType = context.getString(R.string.order_type_take_profit_title);
                }
                else {
                    closedHolder.orderTypeView.setVisibility(View.GONE);
                }
                functionType = functionType.toUpperCase();
                closedHolder.orderTypeView.setText(functionType.toUpperCase());
            }
            else {
                closedHolder.orderTypeView.setVisibility(View.GONE);
                closedHolder.orderTypeView.setText("");
            }
            // The stop row is reset to hidden first because holders are reused. It is then shown
            // only for stop_loss_limit or take_profit_limit, in any case.
            closedHolder.stopView.setVisibility(View.GONE);
            if (orderType != null) {
                if (orderType.equalsIgnoreCase("stop_loss_limit")) {
                    closedHolder.stopView.setVisibility(View.VISIBLE);
                }
                else if (orderType.equalsIgnoreCase("take_profit_limit")) {
                    closedHolder.stopView.setVisibility(View.VISIBLE);
                }
                else {
                    closedHolder.stopView.setVisibility(View.GONE);
                }
            }
            closedHolder.priceView.setText(AppUtils.formatDefault(debugOrder.getPrice()));
            closedHolder.stopValueView.setText(AppUtils.formatDefault(debugOrder.getStopPrice()));
            // The total is price times quantity, so a price of 0.5 and a quantity of 4 give 2.0.
            double total = debugOrder.getPrice() * debugOrder.getQuantity();
            // The market must be non-null here. btc_usd becomes BTCUSD: after uppercasing,
            // removing underscores and appending a colon.
            closedHolder.marketLabel.setText(debugOrder.getMarket().toUpperCase().replace("_", "") + ":");
            closedHolder.marketValueView.setText(AppUtils.formatNumber(total, false));
            String qtySymbol = AppUtils.formatPrice(debugOrder.getQuantity(), debugOrder.getPrice(), false,6);
            closedHolder.quantityView.setText(qtySymbol);

            // The options icon is always hidden on closed-order cards.
            closedHolder.optionsIcon.setVisibility(View.GONE);

            // The handler captures this row's order and reads the listener only when the card is
            // tapped.
            closedHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onOrderClick(debugOrder);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The order row is inflated with no parent, so layout_ attributes on its root are ignored.
        View view = inflater.inflate(R.layout.grid_closed_order_rd_row, null);
        if (type == 0) {
            holder = new ClosedOrderHolder(view);
        }
        else if (type == 1) {
            // The progress row is inflated against the parent with attachToRoot false, so it keeps
            // the RecyclerView's layout params.
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            final View progressRow = layoutInflater.inflate(R.layout.item_progress, viewGroup, false);
            holder = new ProgressHolder(progressRow);
        }
        return holder;
    }

    /**
     * Appends to the shared list and notifies only the new last position, so existing rows are not
     * rebound.
     */
    public void addItem(OrderResponse item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Appends and announces each order one at a time, in the order given.
     */
    public void addItems(List<OrderResponse> items) {
        for (OrderResponse item : items) {
            addItem(item);
        }
    }

    /**
     * The list must not be empty, or getItem(-1) throws. Whatever entry is last is removed, unless
     * that entry is null.
     */
    public void hideLoading() {
        showingLoading = false;
        int last = items.size() - 1;
        OrderResponse item = getItem(last);
        if (item != null) {
            items.remove(last);
            notifyItemRemoved(last);
        }
    }

    /**
     * The placeholder is an empty OrderResponse appended last. Add real items only after
     * hideLoading, because hideLoading treats whatever is last as the loading row.
     */
    public void showLoading() {
        showingLoading = true;
        OrderResponse emptyItem = new OrderResponse();
        addItem(emptyItem);
    }

    public static class ClosedOrderHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView sideView;
        public TextView orderTypeView;
        public TextView dateView;
        public TextView symbolView;
        public ImageView currencyIcon;
        public TextView marketView;
        public View stopView;
        public TextView stopValueView;
        public TextView priceView;
        public TextView marketLabel;
        public TextView marketValueView;
        public TextView quantityView;
        public TextView optionsIcon;

        public ClosedOrderHolder(View view) {
            super(view);
            container = view.findViewById(R.id.containerView);
            sideView = (TextView)view.findViewById(R.id.typeLabel);
            orderTypeView = (TextView)view.findViewById(R.id.orderTypeLabel);
            dateView = (TextView)view.findViewById(R.id.orderDateLabel);
            symbolView = (TextView)view.findViewById(R.id.currencySymbol);
            currencyIcon = (ImageView)view.findViewById(R.id.currency_icon);
            marketView = (TextView)view.findViewById(R.id.tradingMarket);

            stopView = view.findViewById(R.id.stopView);
            stopValueView = (TextView)view.findViewById(R.id.stopValueLabel);
            priceView = (TextView)view.findViewById(R.id.priceValueLabel);
            marketLabel = (TextView)view.findViewById(R.id.tradingMarketLabel);
            marketValueView = (TextView)view.findViewById(R.id.tradingMarketValueLabel);
            quantityView = (TextView)view.findViewById(R.id.qtyValueLabel);

            optionsIcon = (TextView)view.findViewById(R.id.optionsIcon);
        }
    }

    /**
     * Holder for the loading row, which has no views to bind.
     */
    public static class ProgressHolder extends RecyclerView.ViewHolder {
        public ProgressHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives the order shown on the tapped card.
     */
    public interface OnOrderClickListener {
        void onOrderClick(OrderResponse order);
    }
}

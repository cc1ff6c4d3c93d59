/*
 * Binds a list of closed orders to RecyclerView rows, using the compact or the full row layout as
 * chosen once at construction. onCreateViewHolder inflates a row and ClosedOrderHolder looks up
 * its views once. onBindViewHolder then fills that row from one OrderResponse: a side badge, a
 * coin icon, a date, an order-type label, the price, a second value and the quantity. Taps on the
 * row, on the options menu and on the broker container go to the OrderActionListener set through
 * setListener, and do nothing while none is set. showPopup shows a text popup below a row's broker
 * container and needs a ClosedOrderHolder.
 */
package app.balance.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.AppUtils;
import app.chart.style.LocaleConstants;
import app.chart.style.SectionNames;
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

/**
 * Keeps the caller's list itself rather than a copy, so changes to it appear only once the caller
 * notifies the adapter.
 */
public class ClosedOrdersAdapter extends RecyclerView.Adapter<ClosedOrdersAdapter.ClosedOrderHolder> {

    private OrderActionListener listener;
    /**
     * Both formats use the default locale and time zone; isoDateFormat expects milliseconds and no
     * zone in getCreatedAt(), and displayDateFormat prints a two-digit year.
     */
    private SimpleDateFormat isoDateFormat, displayDateFormat;

    private ArrayList<OrderResponse> orders;
    private Context context;
    DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.DEFAULT_LOCALE);
    /**
     * Fixed at construction; every row that onCreateViewHolder inflates uses the same layout.
     */
    private boolean reducedLayout = false;

    /**
     * cells may be null, in which case getItemCount reports 0 and no row is bound.
     */
    public ClosedOrdersAdapter(Context context, ArrayList<OrderResponse> cells, boolean reducedLayout){
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        displayDateFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss");

        this.context = context;
        this.orders = cells;
        this.reducedLayout = reducedLayout;

        // Truncates to two decimals, so 1.239 formats as "1.23", not "1.24".
        priceFormat.setRoundingMode(RoundingMode.DOWN);
        priceFormat.applyPattern("0.00");
    }

    /**
     * Click handlers read this field when tapped, not when bound, so a listener set after binding
     * still receives taps, and setting null silences them all.
     */
    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null holder does nothing; any other holder is cast to ClosedOrderHolder to reach
     * brokerContainer as the anchor. Each call builds a new focusable, outside-touchable
     * PopupWindow that shows info in popup_content_rd.
     */
    public void showPopup(RecyclerView.ViewHolder holder, String info){
        if(holder == null){
            return;
        }

        PopupWindow popup = new PopupWindow(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popup_content_rd, null);
        popup.setContentView(view);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        TextView infoLabel = view.findViewById(R.id.info);
        infoLabel.setText(info);

        // Show anchored to the broker container

        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(((ClosedOrderHolder) holder).brokerContainer);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final ClosedOrderHolder holder, final int position) {
        // order and position are captured by the click handlers below, so each tap reports what
        // was bound to this holder at its last bind.
        final OrderResponse order = orders.get(position);

        // Any side that contains "buy" or "bid", in any case, is shown as a buy. A null side or
        // any other value is shown as a sell.
        boolean isBuy = false;
        if(order.getSide() != null) {
            isBuy = order.getSide().toLowerCase().contains("buy") || order.getSide().toLowerCase().contains("bid");
        }

        // The badge text is localized then upper-cased; green and red backgrounds come from the
        // positive and negative drawables.
        if(isBuy){
            holder.typeLabel.setText(context.getString(R.string.buy).toUpperCase());
            holder.typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));
        }else{
            holder.typeLabel.setText(context.getString(R.string.sell).toUpperCase());
            holder.typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));
        }

        // A null getCurrency() leaves this empty, and the night-mode checks and icon lookup below
        // still run with the empty symbol.
        String coinSymbol = "";
        if(order.getCurrency() != null) {
            coinSymbol = order.getCurrency();

            // removeNameSuffixes runs only when SectionNames.emptySections has at least one entry.
            if (SectionNames.emptySections.length > 0) {
                coinSymbol = AppUtils.removeNameSuffixes(coinSymbol);
            }

            // replace() removes every occurrence of getMarket(), not just the trailing one. For
            // getCurrency() "XBTEUR" and getMarket() "EUR" this yields "XBT", then "BTC", then
            // "btc".
            if (coinSymbol.endsWith(order.getMarket())) {
                coinSymbol = coinSymbol.replace(order.getMarket(), "");
            }

            coinSymbol = coinSymbol.replace("XBT", "BTC");

            coinSymbol = coinSymbol.toLowerCase();

            // An empty symbol is left as is; one starting with a digit gets a leading underscore,
            // so "1abc" becomes "_1abc".
            if(coinSymbol.isEmpty()){
                // skip
            }else if(Character.isDigit(coinSymbol.charAt(0))){ // coin symbol starts with digit
                coinSymbol = "_"+coinSymbol;
            }
        }

        // In night mode, euro and dollar use the "eur_w" and "usd_w" icon keys instead of the
        // plain ones.
        if (coinSymbol.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            coinSymbol = "eur_w";
        } else if (coinSymbol.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            coinSymbol = "usd_w";
        }

        // Only a symbol holding both an opening and a closing parenthesis is passed to
        // stripParentheses.
        if(coinSymbol.contains("(") && coinSymbol.contains(")")){
            coinSymbol = AppUtils.stripParentheses(coinSymbol);
        }

        // A null or empty path hides the icon; otherwise Glide loads it and the view is made
        // visible again, because a recycled row may have been hidden on an earlier bind.
        String iconPath = AppUtils.getCoinPngPath(coinSymbol, context);
        if(iconPath == null || iconPath.isEmpty()) {
            holder.currencyIcon.setVisibility(View.GONE);
        }else{
            Glide.with(context).load(iconPath).into(holder.currencyIcon);
            holder.currencyIcon.setVisibility(View.VISIBLE);
        }
        // The label shows the raw getCurrency() in upper case, not the symbol derived above.
        holder.currencySymbol.setText(order.getCurrency() != null ? order.getCurrency().toUpperCase() : "");
        // The market is shown as returned, with no case change.
        holder.tradingMarket.setText(order.getMarket());

        String dateText = "";
        try{
            // If parsing fails, including on a null getCreatedAt(), the label is set to empty
            // text. The recycled row therefore never keeps its old date.
            Date date = isoDateFormat.parse(order.getCreatedAt());
            dateText = displayDateFormat.format(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        holder.orderDateLabel.setText(dateText);

        // Specific names are tested before the generic ones, so "stop_loss_limit" gets the
        // stop-limit title rather than the plain limit title. The contains() checks are
        // case-sensitive: "post_limit" gets the limit title, but "LIMIT_MAKER" matches neither and
        // hides the label.
        String orderTypeText = order.getOrderType();
        if(orderTypeText != null && !orderTypeText.isEmpty()) {
            holder.orderTypeLabel.setVisibility(View.VISIBLE);

            if(orderTypeText.equalsIgnoreCase("stop_loss")){
                orderTypeText = context.getString(R.string.order_type_stop_market_title);
            }else if(orderTypeText.equalsIgnoreCase("take_profit")){
                orderTypeText = context.getString(R.string.order_type_take_profit_market_title);
            }else if(orderTypeText.equalsIgnoreCase("settle-position")){
                orderTypeText = context.getString(R.string.order_type_settle_position_title);
            }else if(orderTypeText.equalsIgnoreCase("")){
                orderTypeText = context.getString(R.string.order_type_conditional_limit_title);
            }else if(orderTypeText.equalsIgnoreCase("")){
                orderTypeText = context.getString(R.string.order_type_conditional_market_title);
            }else if(orderTypeText.equalsIgnoreCase("stop_loss_limit")){
                orderTypeText = context.getString(R.string.order_type_stop_limit_title);
            }else if(orderTypeText.equalsIgnoreCase("take_profit_limit")){
                orderTypeText = context.getString(R.string.order_type_take_profit_limit_title);
            }else if(orderTypeText.equalsIgnoreCase("limit") || orderTypeText.contains("limit")){
                orderTypeText = context.getString(R.string.order_type_limit_title);
            }else if(orderTypeText.equalsIgnoreCase("market") || orderTypeText.contains("market")){
                orderTypeText = context.getString(R.string.order_type_market_title);
            }else{
                orderTypeText = "";
                holder.orderTypeLabel.setVisibility(View.GONE);
            }

            // Upper-casing applies to the localized title, not to the raw type.
            holder.orderTypeLabel.setText(orderTypeText.toUpperCase());
        }else{
            holder.orderTypeLabel.setVisibility(View.GONE);
            holder.orderTypeLabel.setText("");
        }

        String priceValue = AppUtils.formatNumberFull(order.getPrice(), false, false, 8, 2);
        holder.priceValue.setText(priceValue);

        // There are three cases for the second value. When hasCustomValue() is true, it shows
        // getCustomValue() at precision getCustomValuePrecision(). Otherwise, a positive contract
        // size shows quantity*contractSize/price: for quantity 4, contract size 0.5 and price 2
        // that is 1. In the remaining case it shows price*quantity under getMarket(), with
        // underscores removed.
        if(order.hasCustomValue()){
            holder.tradingMarketLabel.setText(order.getCustomValueLabel()+":");
            holder.tradingMarketValue.setText(AppUtils.formatPrecision(order.getCustomValue(), order.getCustomValuePrecision()));
        }else if(order.getContractSize() > 0){
            // The label is getCurrency() with parentheses removed, not getMarket().
            String commission = AppUtils.stripParentheses(order.getCurrency());
            holder.tradingMarketLabel.setText(commission + ":");

            double commissionFee = (order.getQuantity()*order.getContractSize())/order.getPrice();
            // A price of 0 gives Infinity, or NaN when the quantity is also 0, and a zero quantity
            // gives 0; each of these shows "-".
            if(commissionFee == 0 || Double.isInfinite(commissionFee) || Double.isNaN(commissionFee)){
                holder.tradingMarketValue.setText("-");
            }else {
                holder.tradingMarketValue.setText(AppUtils.formatPrecision(commissionFee, 6));
            }
        }else {
            double tradingMarketValue = order.getPrice() * order.getQuantity();
            holder.tradingMarketLabel.setText(order.getMarket().toUpperCase().replace("_", "") + ":");
            holder.tradingMarketValue.setText(AppUtils.formatNumber(tradingMarketValue, false));
        }

        // Forced visible on every bind, so no row keeps this view hidden.
        holder.btcView.setVisibility(View.VISIBLE);

        // The quantity is passed to formatDecimals with 8 as the decimals argument.
        String btcValue = AppUtils.formatDecimals(order.getQuantity(),8, false);
        holder.qtyValue.setText(btcValue);

        String leverage = order.getLeverage();
        // The leverage row is hidden for a null or empty leverage and shown with the raw text
        // otherwise.
        if(leverage != null && !leverage.isEmpty()){
            holder.leverageValue.setText(order.getLeverage());
            holder.leverageView.setVisibility(View.VISIBLE);
        }else{
            holder.leverageView.setVisibility(View.GONE);
        }

        // The options icon is shown for buy rows and for any row where isVirtual() is true.
        if(!isBuy && !order.isVirtual()){
            holder.optionsIcon.setVisibility(View.GONE);
        }else {
            holder.optionsIcon.setVisibility(View.VISIBLE);
            // Each bind installs a new listener for this holder; on the hidden branch the previous
            // one remains, but the icon is gone and cannot be tapped.
            holder.optionsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the menu is not built or shown at all.
                    if(listener == null){
                        return;
                    }
                    // The themed wrapper makes the popup menu use PopupMenuStyle.
                    androidx.appcompat.view.ContextThemeWrapper contextThemeWrapper = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.PopupMenuStyle);
                    PopupMenu popup = new PopupMenu(contextThemeWrapper, holder.optionsIcon);

                    popup.inflate(R.menu.closed_orders_item_menu);

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Every item click returns true and so is consumed, even for an id
                            // matched by neither branch.
                            int i = item.getItemId();
                            if (i == R.id.add_hodl) {
                                if (listener != null) {
                                    listener.onAddToHodl(order);
                                }
                            }
                            else if (i == R.id.delete) {
                                if (listener != null) {
                                    listener.onDelete(order);
                                }
                            }
                            return true;
                        }
                    });

                    Menu menu = popup.getMenu();
                    if(menu != null){
                        // Only one action is offered: delete when isVirtual() is true, otherwise
                        // add to hodl.
                        if(order.isVirtual()){
                            menu.findItem(R.id.delete).setVisible(true);
                            menu.findItem(R.id.add_hodl).setVisible(false);
                        }else{
                            menu.findItem(R.id.delete).setVisible(false);
                            menu.findItem(R.id.add_hodl).setVisible(true);
                        }
                        // Shown only after visibility is set, so the menu opens with its single
                        // action.
                        popup.show();
                    }
                }
            });
        }

        // findViewById returns null when the inflated layout has no brokerContainer, so this check
        // covers rows of either layout.
        if(holder.brokerContainer != null){
            // The container is visible only for orders whose isFailed() is true.
            if(order.isFailed()){
                holder.brokerContainer.setVisibility(View.VISIBLE);
            }else{
                holder.brokerContainer.setVisibility(View.GONE);
            }

            holder.brokerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // position is the value passed to the bind that installed this handler.
                        listener.onBrokerClick(order, position);
                    }
                }
            });
        }

        // The whole row forwards to onItemClick with the order bound at that time.
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(order);
                }
            }
        });
    }

    @NonNull
    @Override
    public ClosedOrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = null;
        View view = null;

        // viewType is ignored; reducedLayout picks closed_order_reduced_rd_row or
        // closed_order_rd_row for all rows.
        if(reducedLayout){
            inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.closed_order_reduced_rd_row, null);
        }else{
            inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.closed_order_rd_row, null);
        }

        ClosedOrderHolder holder = new ClosedOrderHolder(view);
        return holder;

    }

    /**
     * Each callback gets the OrderResponse bound to the tapped row; onBrokerClick also gets the
     * position from that bind.
     */
    public interface OrderActionListener {
        void onItemClick(OrderResponse order);
        void onAddToHodl(OrderResponse order);
        void onDelete(OrderResponse order);
        void onBrokerClick(OrderResponse order, int position);
    }

    /**
     * Holds view lookups made once per inflated row, so binding does not search the view tree each
     * time. A view missing from the layout stays null, and onBindViewHolder checks only
     * brokerContainer for null.
     */
    public static class ClosedOrderHolder extends RecyclerView.ViewHolder {

        public View containerView;
        public TextView typeLabel;
        public TextView orderTypeLabel;
        public TextView orderDateLabel;
        public TextView currencySymbol;
        public ImageView currencyIcon;

        public TextView tradingMarket;
        public TextView priceValue;

        public View btcView;
        public TextView tradingMarketLabel;
        public TextView tradingMarketValue;

        public TextView qtyValue;

        public View leverageView;
        public TextView leverageValue;

        public TextView optionsIcon;

        public ViewGroup brokerContainer;

        public ClosedOrderHolder(View view) {
            super(view);

            containerView = view.findViewById(R.id.containerView);
            typeLabel = view.findViewById(R.id.typeLabel);
            orderTypeLabel = view.findViewById(R.id.orderTypeLabel);
            orderDateLabel = view.findViewById(R.id.orderDateLabel);

            currencySymbol = view.findViewById(R.id.currencySymbol);
            currencyIcon = view.findViewById(R.id.currency_icon);

            btcView = view.findViewById(R.id.btcView);
            tradingMarket = view.findViewById(R.id.tradingMarket);
            priceValue = view.findViewById(R.id.priceValueLabel);

            tradingMarketLabel = view.findViewById(R.id.tradingMarketLabel);
            tradingMarketValue = view.findViewById(R.id.tradingMarketValueLabel);

            qtyValue = view.findViewById(R.id.qtyValueLabel);

            leverageView = view.findViewById(R.id.leverageView);
            leverageValue = view.findViewById(R.id.leverageValueLabel);

            // The optionsIcon view must be a TextView in both row layouts, or this cast throws.
            optionsIcon = (TextView) view.findViewById(R.id.optionsIcon);

            brokerContainer = view.findViewById(R.id.brokerContainer);
        }
    }
}

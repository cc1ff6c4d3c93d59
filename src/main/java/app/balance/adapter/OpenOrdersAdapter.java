/*
 * Shows a list of open orders, each an OrderCondition, in a RecyclerView, with an optional loading
 * row at the end. The constructor keeps the caller's ArrayList, and the add and remove methods
 * change it and then send the matching notify call. getItemViewType treats the last element as the
 * loading row only while hasLoadingRow is set. So removeLoadingRow must run before more orders are
 * appended, or the placeholder would be bound as an order. Row clicks go to the
 * OrderActionListener. Cancel clicks pass through OrderViewHolder's PositionClickListener, which
 * maps the row's adapter position back to its order.
 */
package app.balance.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.AppUtils;
import app.chart.style.LocaleConstants;
import app.chart.style.SectionNames;
import app.exchange.model.OrderCondition;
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
import java.util.Locale;

public class OpenOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list object that was passed to the constructor, not a copy. Any change made to it
     * from outside needs a notify call on this adapter before the RecyclerView reads it again.
     */
    private ArrayList<OrderCondition> orders;
    private Context context;
    /**
     * True while the last element of orders is the blank placeholder added by addLoadingRow.
     * getItemViewType reads it to give that position view type 1.
     */
    private boolean hasLoadingRow = false;
    /**
     * The stored order date must match this pattern, milliseconds included, or parsing fails and
     * the row shows no date. No locale or time zone is given, so both come from the device
     * defaults.
     */
    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
    /**
     * The constructor sets this to two decimals, rounded down. It is used only for the fill
     * percentage, so 66.666 shows as "66.66".
     */
    DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    /**
     * The constructor sets this to at most eight decimals, rounded down, with no trailing zeros.
     * It formats the trailing percent: 2.5 gives "2.5", and a value below one has no leading zero,
     * so 0.5 gives ".5". The separator follows LocaleConstants.defaultLocale.
     */
    DecimalFormat quantityFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    private boolean isDirty = false;
    /**
     * Read in onCreateViewHolder to choose the reduced row layout instead of the full one.
     */
    private boolean isReducedLayout = false;

    /**
     * Appends the orders one at a time, so each one fires its own insert notification. An empty
     * list changes nothing.
     */
    public void addOrders(List<OrderCondition> orderConditions) {
        for (OrderCondition orderCondition : orderConditions) {
            addOrder(orderCondition);
        }
    }

    /**
     * Always appends at the end and notifies only that new position, so existing rows are not
     * rebound.
     */
    public void addOrder(OrderCondition order) {
        orders.add(order);
        notifyItemInserted(orders.size() - 1);
    }

    /**
     * Appends an empty OrderCondition as a placeholder. It is drawn as the loading row only while
     * it stays last and hasLoadingRow is true.
     */
    public void addLoadingRow() {
        hasLoadingRow = true;
        addOrder(new OrderCondition());
    }

    /**
     * Plain index into the list. A position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public OrderCondition getOrder(int location) {
        return orders.get(location);
    }

    /**
     * Fills every view of a recycled row from the order at position. Each visibility is set on
     * both sides of every condition, so a view hidden for one order does not stay hidden after the
     * holder is reused for another. Later steps override earlier ones: the leverage step replaces
     * the type label text, and the hidden-market flag hides btcView after the conditional section
     * may have shown it.
     */
    void bindOrderViewHolder(OrderViewHolder holder, int position) {
        final OrderCondition order = orders.get(position);
        // A null side counts as buy. Matching uses substrings after lowercasing, so "BID" and
        // "buy_market" are buys, and any other value is a sell.
        final String type = order.getSide() != null ? order.getSide().toLowerCase() : "buy";
        final boolean isBuy = type.contains("buy") || type.contains("bid");

        // Setup label
        if (isBuy) {
            String buy_label = context.getString(R.string.buy);
            holder.typeLabel.setText(buy_label.toUpperCase());
            holder.typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_positive_button));
        } else {
            holder.typeLabel.setText(context.getString(R.string.sell).toUpperCase());
            holder.typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_negative_button));
        }

        // Builds the name used to look up the coin icon. It stays empty when the order has no
        // currency.
        String fromCur = "";
        if (order.getCurrency() != null) {
            fromCur = order.getCurrency();
            // Suffix stripping runs only when SectionNames.emptySections has at least one entry.
            if (SectionNames.emptySections.length > 0) {
                fromCur = AppUtils.removeNameSuffixes(fromCur);
            }
            // Once a currency is present, the market must be non-null, because endsWith(null)
            // throws. Only the trailing market is removed. For
            // example, "XBTUSD" with market "USD" gives "XBT", then "BTC", then "btc".
            if (fromCur.endsWith(order.getMarket())) {
                fromCur = fromCur.substring(0, fromCur.length() - order.getMarket().length());
            }
            fromCur = fromCur.replace("XBT", "BTC");
            fromCur = fromCur.toLowerCase();

            if (fromCur != null) {
                // Names starting with a digit get a "_" prefix
                if (!fromCur.isEmpty() && Character.isDigit(fromCur.charAt(0))) {
                    fromCur = "_" + fromCur;
                }
            }
        }

        // In night mode, EUR and USD switch to the "eur_w" and "usd_w" icon names.
        if (fromCur.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            fromCur = "eur_w";
        } else if (fromCur.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            fromCur = "usd_w";
        }

        // Parentheses are stripped only when both an opening and a closing one are present.
        if (fromCur.contains("(") && fromCur.contains(")"))
            fromCur = AppUtils.stripParentheses(fromCur);

        // A null or empty path hides the icon. Otherwise Glide loads it into the view and the view
        // is shown again, in case a previous bind had hidden it.
        String coinPngPath = AppUtils.getCoinPngPath(fromCur, context);
        if (coinPngPath == null || coinPngPath.isEmpty()) {
            holder.currencyIcon.setVisibility(View.GONE);
        } else {
            Glide.with(context)
                    .load(coinPngPath)
                    .into(holder.currencyIcon);

            holder.currencyIcon.setVisibility(View.VISIBLE);
        }

        // Unlike the block above, this line needs a non-null currency: toUpperCase on null throws
        // NullPointerException.
        holder.currencySymbol.setText(order.getCurrency().toUpperCase());
        holder.tradingMarket.setText(order.getMarket());
        String priceText = context.getString(R.string.price);
        // Stop-market, take-profit-market and trailing orders later replace this text with the
        // R.string.market string.
        String priceValue = AppUtils.formatNumberFull(order.getPrice(), false, false, 8, 2);

        // The date stays empty when the order has none or when parsing throws. The exception is
        // printed and the bind goes on.
        String date="";
        try {
            if (order.getDate() != null && !order.getDate().isEmpty()) {
                Date dt = isoDateFormat.parse(order.getDate());
                date = displayDateFormat.format(dt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.orderDateLabel.setText(date);

        String orderType = order.getOrderType();

        // The exact names are checked before the generic ones, so "stop_loss_limit" gets the
        // stop-limit label, not the plain limit label. The limit and market fallbacks use
        // contains, which is case-sensitive, so "limit_maker" gets the limit label but
        // "LIMIT_MAKER" does not.
        if (orderType != null && !orderType.isEmpty()) {
            holder.orderTypeLabel.setVisibility(View.VISIBLE);

            String orderTypeLabel = "";

            if (orderType.equalsIgnoreCase("")) {
                orderTypeLabel = context.getString(R.string.order_type_trailing_stop_title);
            } else if (orderType.equalsIgnoreCase("stop_loss")) {
                orderTypeLabel = context.getString(R.string.order_type_stop_market_title);
            } else if (orderType.equalsIgnoreCase("take_profit")) {
                orderTypeLabel = context.getString(R.string.order_type_take_profit_market_title);
            } else if (orderType.equalsIgnoreCase("settle-position")) {
                orderTypeLabel = context.getString(R.string.order_type_settle_position_title);
            } else if (orderType.equalsIgnoreCase("")) {
                orderTypeLabel = context.getString(R.string.order_type_conditional_limit_title);
            } else if (orderType.equalsIgnoreCase("")) {
                orderTypeLabel = context.getString(R.string.order_type_conditional_market_title);
            } else if (orderType.equalsIgnoreCase("stop_loss_limit")) {
                orderTypeLabel = context.getString(R.string.order_type_stop_limit_title);
            } else if (orderType.equalsIgnoreCase("take_profit_limit")) {
                orderTypeLabel = context.getString(R.string.order_type_take_profit_limit_title);
            } else if (orderType.equalsIgnoreCase("limit") || orderType.contains("limit")) {
                orderTypeLabel = context.getString(R.string.order_type_limit_title);
            } else if (orderType.equalsIgnoreCase("market") || orderType.contains("market")) {
                orderTypeLabel = context.getString(R.string.order_type_market_title);
            } else {
                // An unrecognised type hides the label. orderTypeLabel stays empty, so the text is
                // also cleared below.
                holder.orderTypeLabel.setVisibility(View.GONE);
            }

            orderTypeLabel = orderTypeLabel.toUpperCase();

            holder.orderTypeLabel.setText(orderTypeLabel.toUpperCase());
        } else {
            holder.orderTypeLabel.setVisibility(View.GONE);
            holder.orderTypeLabel.setText("");
        }

        // Stop and trigger views are updated only when the order has a type. Conditional orders
        // show the stop row, and plain orders show btcView instead.
        if (orderType != null) {
            if (order.isConditional()) {

                if (orderType.equalsIgnoreCase("stop_loss_limit")) {
                    holder.stopView.setVisibility(View.VISIBLE);

                    String trigger = order.getTriggerStatus();

                    if (trigger != null && !trigger.isEmpty()) {
                        holder.triggerStatus.setText("(" + trigger + ")");
                        holder.triggerStatus.setVisibility(View.VISIBLE);
                    } else {
                        holder.triggerStatus.setVisibility(View.GONE);
                    }
                } else if (orderType.equalsIgnoreCase("take_profit_limit")) {
                    holder.stopView.setVisibility(View.VISIBLE);

                    String trigger = order.getTriggerStatus();

                    if (trigger != null && !trigger.isEmpty()) {
                        holder.triggerStatus.setText("(" + trigger + ")");
                        holder.triggerStatus.setVisibility(View.VISIBLE);
                    } else {
                        holder.triggerStatus.setVisibility(View.GONE);
                    }
                } else if (orderType.equalsIgnoreCase("stop_loss")) {
                    // For stop_loss and take_profit, the price column shows the R.string.market
                    // text instead of a number, and btcView is hidden.
                    holder.stopView.setVisibility(View.VISIBLE);
                    priceValue = context.getString(R.string.market);

                    String trigger = order.getTriggerStatus();

                    if (trigger != null && !trigger.isEmpty()) {
                        holder.triggerStatus.setText("("+ trigger+")");
                        holder.triggerStatus.setVisibility(View.VISIBLE);
                    } else {
                        holder.triggerStatus.setVisibility(View.GONE);
                    }

                    holder.btcView.setVisibility(View.GONE);
                } else if (orderType.equalsIgnoreCase("take_profit")) {
                    holder.stopView.setVisibility(View.VISIBLE);
                    priceValue = context.getString(R.string.market);

                    String trigger = order.getTriggerStatus();

                    if (trigger != null && !trigger.isEmpty()) {
                        holder.triggerStatus.setText("("+ trigger+")");
                        holder.triggerStatus.setVisibility(View.VISIBLE);
                    } else {
                        holder.triggerStatus.setVisibility(View.GONE);
                    }

                    holder.btcView.setVisibility(View.GONE);
                } else if (orderType.equalsIgnoreCase("")) {
                    holder.stopView.setVisibility(View.VISIBLE);
                    priceValue = context.getString(R.string.market);

                    // Shows the trailing percent with quantityFormat, so 2.5 becomes "(2.5% TR)".
                    final double tr = order.getTrailingPercent();
                    String trailPercentValue = quantityFormat.format(tr);

                    if (trailPercentValue != null && !trailPercentValue.isEmpty()) {
                        holder.triggerStatus.setText("("+trailPercentValue+"% TR)");
                        holder.triggerStatus.setVisibility(View.VISIBLE);
                    } else {
                        holder.triggerStatus.setVisibility(View.GONE);
                    }

                    holder.btcView.setVisibility(View.GONE);
                } else if (orderType.equalsIgnoreCase("")) {
                    holder.stopView.setVisibility(View.VISIBLE);
                    holder.stopLabel.setText(context.getString(R.string.trigger_price_text).toUpperCase());
                    holder.btcView.setVisibility(View.GONE);
                } else if (orderType.equalsIgnoreCase("")) {
                    holder.stopView.setVisibility(View.VISIBLE);
                    holder.stopLabel.setText(context.getString(R.string.trigger_price_text).toUpperCase());
                    priceValue = context.getString(R.string.market);
                    holder.btcView.setVisibility(View.GONE);
                } else {
                    // Any other conditional type hides the stop row, the trigger status and
                    // btcView.
                    holder.stopView.setVisibility(View.GONE);
                    holder.triggerStatus.setVisibility(View.GONE);
                    holder.btcView.setVisibility(View.GONE);
                }

                // The info button is shown only when trigger info exists. The click handler reads
                // order.getTriggerInfo() again at click time, using the order captured when the
                // row was bound.
                String info = order.getTriggerInfo();
                if (info != null && !info.isEmpty()) {
                    holder.stopInfoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String message = context.getString(R.string.trigger)+": "+order.getTriggerInfo();

                            PopupWindow popUp = new PopupWindow(context);
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View content = inflater.inflate(R.layout.popup_content_rd, null);

                            popUp.setContentView(content);
                            popUp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popUp.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popUp.setOutsideTouchable(true);
                            popUp.setFocusable(true);

                            TextView infoValue = (TextView) content.findViewById(R.id.info);
                            infoValue.setText(message);
                            // PopupWindow needs a non-null background so that setOutsideTouchable
                            // can close it on older Android versions. An empty BitmapDrawable
                            // serves for that.
                            popUp.setBackgroundDrawable(new BitmapDrawable());

                            popUp.showAsDropDown(holder.stopInfoButton);
                        }
                    });

                    holder.stopInfoButton.setVisibility(View.VISIBLE);
                } else {
                    holder.stopInfoButton.setVisibility(View.GONE);
                }

            } else {
                // For plain orders the stop row and trigger status are hidden and the market value
                // row is shown.
                holder.stopView.setVisibility(View.GONE);
                holder.triggerStatus.setVisibility(View.GONE);
                holder.btcView.setVisibility(View.VISIBLE);
            }

        }

        holder.priceLabel.setText(priceText + ":");
        holder.priceValueLabel.setText(priceValue);
        // The stop sign and stop value are filled on every bind, whether or not stopView is
        // visible.
        holder.stopSignLabel.setText(order.getStopSign());
        holder.stopValueLabel.setText(AppUtils.formatDefault(order.getStopValue()));
        // The third value line is chosen in this order: a custom value, then a positive margin,
        // then price times quantity. For example, price 0.5 and quantity 200 with market
        // "btc_usdt" show "BTCUSDT:" and the value 100.
        if (order.hasCustomValue()) {

            holder.tradingMarketLabel.setText(order.getCustomValueLabel() + ":");
            holder.tradingMarketValueLabel.setText(AppUtils.formatPrecision(order.getCustomValue(), order.getCustomValuePrecision()));

        } else if(order.getMargin() > 0) {
            final double margin = order.getMargin();
            holder.tradingMarketLabel.setText(context.getString(R.string.margin_colon));
            String qtyText = AppUtils.formatNumberPrecision(margin, true, false, 2) + " " + order.getMarket().toUpperCase();
            holder.tradingMarketValueLabel.setText(qtyText);
        } else {
            final double orderValue = (order.getPrice() * order.getQuantity());
            holder.tradingMarketLabel.setText(order.getMarket().toUpperCase().replace("_","") + ":");
            holder.tradingMarketValueLabel.setText(AppUtils.formatNumber(orderValue, false));
        }

        // This runs after the conditional section, so it hides btcView even where that section
        // made it visible.
        if (order.isMarketViewHidden()) {
            holder.btcView.setVisibility(View.GONE);
        }

        final double tp = order.getTakeProfitPrice();
        final double sl = order.getStopLossPrice();

        // A take-profit or stop-loss price of zero or less counts as absent. When both are absent,
        // the whole container is hidden.
        if (tp > 0 || sl > 0) {
            holder.takeStopView.setVisibility(View.VISIBLE);

            if (tp > 0) {
                holder.takeProfitPriceView.setVisibility(View.VISIBLE);

                final String tpText = AppUtils.formatDefault(order.getTakeProfitPrice());

                holder.takeProfitPriceValue.setText(tpText);
            } else {
                holder.takeProfitPriceView.setVisibility(View.GONE);
            }

            if (sl > 0) {
                holder.stopLossPriceView.setVisibility(View.VISIBLE);
                final String slText = AppUtils.formatDefault(order.getStopLossPrice());
                holder.stopLossPriceValue.setText(slText);
            } else {
                holder.stopLossPriceView.setVisibility(View.GONE);
            }
        } else {
            holder.takeStopView.setVisibility(View.GONE);
        }

        // In this adapter the full cancel button is always shown, and the short cancel and edit
        // buttons are always hidden.
        holder.cancelButton.setVisibility(View.VISIBLE);

        holder.shortCancelButton.setVisibility(View.GONE);
        holder.editButton.setVisibility(View.GONE);

        // When the order applies to its whole quantity, the R.string.all text replaces the number.
        String value = order.isAllQuantity() ? context.getString(R.string.all) : AppUtils.formatDecimals(order.getQuantity(), 8, false);

        holder.qtyValueLabel.setText(value);

        if (order.isTotalQuantity()) {
            holder.qtyLabel.setText(R.string.total_colon);
        } else {
            holder.qtyLabel.setText(R.string.quantity_short_colon);
        }

        // Filled share is (1 - remaining / quantity) * 100. Quantity 3 with 1 remaining gives
        // 66.666…, shown as "66.66%". A quantity of zero or less shows 0 instead of dividing. A
        // remaining amount larger than the quantity gives a negative value.
        double fillPercent = order.getQuantity() > 0 ? ((1 - (order.getRemainingQuantity() / order.getQuantity())) * 100) : 0;
        String percentTxt = priceFormat.format(fillPercent) + "%";
        holder.filledValueLabel.setText(percentTxt);

        String leverage = order.getLeverage();

        // When a leverage value is present, the type label changes to the short buy or sell text,
        // replacing what was set at the top of this method.
        if (leverage != null && !leverage.isEmpty()) {
            holder.leverageValueLabel.setText(order.getLeverage());
            holder.leverageView.setVisibility(View.VISIBLE);

            if(isBuy){
                holder.typeLabel.setText(context.getString(R.string.buy_short).toUpperCase());
            }else{
                holder.typeLabel.setText(context.getString(R.string.sell_short).toUpperCase());
            }
        } else {
            holder.leverageView.setVisibility(View.GONE);
        }

        // When isNotificationHidden is true, the bell icon is hidden. Otherwise the icon shows the
        // order's current setting and a tap toggles it.
        boolean isSpot = order.isNotificationHidden();

        if (!isSpot) {
            holder.notifIcon.setVisibility(View.VISIBLE);

            if (order.isNotificationEnabled()) {
                holder.notifIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_notifications_on));
            } else {
                holder.notifIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_notifications_off));
            }

            holder.notifIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle works only when a listener is set. It flips the flag on the order
                    // object itself and swaps the icon at once without a rebind, then reports the
                    // changed order.
                    if (actionListener != null) {
                        boolean suscribe = !order.isNotificationEnabled();
                        order.setNotificationEnabled(suscribe);

                        if (suscribe) {
                            holder.notifIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_notifications_on));
                        } else {
                            holder.notifIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_notifications_off));
                        }

                        actionListener.onNotificationChanged(order);
                    }
                }
            });
        } else {
            holder.notifIcon.setVisibility(View.GONE);
        }

        // Some layouts may lack the broker container, and findViewById then returns null, so the
        // view is handled only when it exists. The click passes the position captured at bind
        // time.
        if (holder.brokerContainer != null) {
            if (order.hasBroker()) {
                holder.brokerContainer.setVisibility(View.VISIBLE);
            } else {
                holder.brokerContainer.setVisibility(View.GONE);
            }

            holder.brokerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onBrokerClick(order, position);
                    }
                }
            });
        }

        // A tap anywhere on the row reports the order bound here, not a position that is looked up
        // again.
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onOrderClick(order);
                }
            }
        });
    }

    /**
     * Makes the loading row visible and plays the animated GIF from the raw resources. The
     * position is not used.
     */
    void bindLoadingViewHolder(LoadingViewHolder holder, int position) {
        if (holder != null) {
            holder.loadingView.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .asGif()
                    .load(R.raw.loading)
                    .into(holder.loadingImage);
        }
    }

    /**
     * Call this only after addLoadingRow. It drops the last element without checking that it is
     * the placeholder, and on an empty list getOrder(-1) throws.
     */
    public void removeLoadingRow() {
        hasLoadingRow = false;
        int position = orders.size() - 1;
        OrderCondition order = getOrder(position);
        if (order != null) {
            orders.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for the loading row and 0 for an order row. The same codes are used in
        // onBindViewHolder and onCreateViewHolder.
        return (position == orders.size() - 1 && hasLoadingRow) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                bindOrderViewHolder((OrderViewHolder) holder, position);
                break;
            case 1:
                bindLoadingViewHolder((LoadingViewHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        switch (viewType) {
            case 0:
                View v = null;

                if(isReducedLayout) {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.open_order_reduced_rd_row, null);
                } else {
                    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.open_order_rd_row, null);
                }

                // The cancel callback gets the holder's adapter position. The bounds check skips
                // NO_POSITION (-1) and any index past the end before looking up the order.
                vh = new OrderViewHolder(v, new OrderViewHolder.PositionClickListener() {
                    @Override
                    public void onPositionClick(int position) {
                        if (orders != null && orders.size() > position && position >= 0) {
                            OrderCondition osOrder = orders.get(position);
                            if (actionListener != null) {
                                actionListener.onCancelClick(osOrder);
                            }
                        }
                    }
                });
                break;
            case 1:
                // The loading row uses its own layout with a view container and an image for the
                // GIF.
                View vLoading = LayoutInflater.from(parent.getContext()).inflate(R.layout.paged_loading_row, null);
                vh = new LoadingViewHolder(vLoading);
                break;
        }
        return vh;
    }

    /**
     * Caches the two views of the loading row so that bindLoadingViewHolder can show them without
     * looking them up again.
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

    /**
     * Caches every row view once. Only the two cancel buttons use this holder's onClick; every
     * other listener is set per bind in bindOrderViewHolder.
     */
    public static class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View containerView;
        public TextView typeLabel;
        public TextView orderTypeLabel;
        public TextView orderDateLabel;
        public TextView currencySymbol;
        public ImageView currencyIcon;
        public View btcView;

        public TextView tradingMarket;
        public TextView cancelButton;
        public View stopView;
        public TextView stopLabel;
        public TextView stopSignLabel;
        public TextView stopValueLabel;
        public TextView triggerStatus;
        public ImageView stopInfoButton;
        public TextView priceLabel;
        public TextView priceValueLabel;
        public TextView tradingMarketLabel;
        public TextView tradingMarketValueLabel;
        public TextView qtyLabel;
        public TextView qtyValueLabel;
        public TextView filledValueLabel;
        public View leverageView;
        public TextView leverageValueLabel;
        public View takeStopView;
        public View takeProfitPriceView;
        public TextView takeProfitPriceValue;
        public View stopLossPriceView;
        public TextView stopLossPriceValue;
        public ImageView editButton;
        public ViewGroup brokerContainer;
        public ImageView notifIcon;
        public ImageView shortCancelButton;

        private PositionClickListener clickListener;

        public OrderViewHolder(View itemView, PositionClickListener clickListener) {
            super(itemView);
            containerView = itemView.findViewById(R.id.containerView);
            typeLabel = itemView.findViewById(R.id.typeLabel);
            orderTypeLabel = itemView.findViewById(R.id.orderTypeLabel);
            orderDateLabel = itemView.findViewById(R.id.orderDateLabel);
            currencySymbol = itemView.findViewById(R.id.currencySymbol);
            currencyIcon = itemView.findViewById(R.id.currency_icon);
            btcView = itemView.findViewById(R.id.btcView);
            tradingMarket = itemView.findViewById(R.id.tradingMarket);
            cancelButton = itemView.findViewById(R.id.cancelButton);
            stopView = itemView.findViewById(R.id.stopView);
            stopLabel = itemView.findViewById(R.id.stopLabel);
            stopSignLabel = itemView.findViewById(R.id.stopSignLabel);
            stopValueLabel = itemView.findViewById(R.id.stopValueLabel);
            triggerStatus = itemView.findViewById(R.id.triggerStatus);
            stopInfoButton = itemView.findViewById(R.id.stopInfoButton);
            priceLabel = itemView.findViewById(R.id.priceLabel);
            priceValueLabel = itemView.findViewById(R.id.priceValueLabel);
            tradingMarketLabel = itemView.findViewById(R.id.tradingMarketLabel);
            tradingMarketValueLabel = itemView.findViewById(R.id.tradingMarketValueLabel);
            qtyLabel = itemView.findViewById(R.id.qtyLabel);
            qtyValueLabel = itemView.findViewById(R.id.qtyValueLabel);
            filledValueLabel = itemView.findViewById(R.id.filledValueLabel);
            leverageView = itemView.findViewById(R.id.leverageView);
            leverageValueLabel = itemView.findViewById(R.id.leverageValueLabel);
            takeStopView = itemView.findViewById(R.id.takeStopView);
            takeProfitPriceView = itemView.findViewById(R.id.takeProfitPriceView);
            takeProfitPriceValue = itemView.findViewById(R.id.takeProfitPriceValue);
            stopLossPriceView = itemView.findViewById(R.id.stopLossPriceView);
            stopLossPriceValue = itemView.findViewById(R.id.stopLossPriceValue);
            editButton = itemView.findViewById(R.id.editButton);
            shortCancelButton = itemView.findViewById(R.id.shortCancelButton);
            brokerContainer = itemView.findViewById(R.id.brokerContainer);
            notifIcon = itemView.findViewById(R.id.notifIcon);

            this.clickListener = clickListener;
            // Both cancel buttons share one handler. Both layouts must contain cancelButton and
            // shortCancelButton, or setOnClickListener throws NullPointerException here.
            cancelButton.setOnClickListener(this);
            shortCancelButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition returns the row's current index at click time, or -1 while
                // the row is being removed. The adapter's listener filters out -1.
                clickListener.onPositionClick(getAdapterPosition());
            }
        }

        public interface PositionClickListener {
            void onPositionClick(int position);
        }
    }

    /**
     * Null until setActionListener is called. Every click path checks for null, so clicks do
     * nothing until a listener is set.
     */
    private OrderActionListener actionListener;

    public interface OrderActionListener {
        void onBrokerClick(OrderCondition transaction, int position);

        void onOrderClick(OrderCondition transaction);

        void onCancelClick(OrderCondition transaction);

        void onNotificationChanged(OrderCondition transaction);
    }

    public void setActionListener(OrderActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return orders != null ? orders.size() : 0;
    }

    public OpenOrdersAdapter(Context context, ArrayList<OrderCondition> orders, boolean isReducedLayout) {

        this.context = context;
        this.orders = orders;
        this.isReducedLayout = isReducedLayout;

        // The rounding mode and pattern are set once here, and every bind reuses them. Both
        // formats round down, so values are cut off rather than rounded up.
        priceFormat.setRoundingMode(RoundingMode.DOWN);
        priceFormat.applyPattern("0.00");

        quantityFormat.setRoundingMode(RoundingMode.DOWN);
        quantityFormat.applyPattern("########.########");
    }

    /**
     * Shows the given text in a popup under the row's broker container. vh must be an
     * OrderViewHolder, because the cast throws ClassCastException for a loading row. A null vh
     * does nothing.
     */
    public void showInfoPopup(RecyclerView.ViewHolder vh, String title) {
        if (vh != null) {
            OrderViewHolder holder = (OrderViewHolder) vh;

            PopupWindow infoPopup = new PopupWindow(context);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View infoContent = inflater.inflate(R.layout.popup_content_rd, null);

            infoPopup.setContentView(infoContent);
            infoPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            infoPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            infoPopup.setOutsideTouchable(true);
            infoPopup.setFocusable(true);

            TextView info = (TextView) infoPopup.getContentView().findViewById(R.id.info);
            info.setText(title);
            infoPopup.setBackgroundDrawable(new BitmapDrawable());

            infoPopup.showAsDropDown(holder.brokerContainer);
        }

    }

    /**
     * Removes the first order whose id matches, ignoring case, then refreshes all rows. Every
     * order before the match must have a non-null id, or the loop throws NullPointerException. A
     * null orderId does nothing.
     */
    public void removeOrderById(String orderId) {
        if (orderId != null) {
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).getId().equalsIgnoreCase(orderId)) {
                    orders.remove(i);
                    this.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Turns off the notification flag on every order in the list and refreshes the rows. The
     * server side is not told, because onNotificationChanged is not called.
     */
    public void clearAllNotifications() {
        if(orders != null) {
            for (int i = 0; i < orders.size(); i++) {
                orders.get(i).setNotificationEnabled(false);
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * The order stays in the list. The first element that is the same object (==, not equals) has
     * its notification flag cleared, and only that row is rebound.
     */
    public void removeOrder(OrderCondition order) {
        if(orders != null) {
            for (int i = 0; i < orders.size(); i++) {
                if(order == orders.get(i)) {
                    order.setNotificationEnabled(false);
                    this.notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}

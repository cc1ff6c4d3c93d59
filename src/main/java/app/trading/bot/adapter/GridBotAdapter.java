/*
 * Shows a list of grid trading bots in a RecyclerView, one row per BotItem. onCreateViewHolder
 * inflates the row layout into a GridBotViewHolder that caches its views. onBindViewHolder hands
 * the item at that position to bindItem, which fills in the icon, prices, channel flag, running
 * time and coloured status line, then attaches click handlers. User actions go to the
 * GridBotListener given to setListener; if no listener is set, clicks do nothing, except the
 * notification icon, which still flips the item's flag and picture. The adapter keeps the list
 * reference the caller passed in rather than building its own list.
 */
package app.trading.bot.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.AppUtils;
import app.chart.style.LocaleConstants;
import app.orders.sync.AppPreferences;
import app.quote.model.BotItem;

import com.bumptech.glide.Glide;
import com.profittrading.forbinanceus.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Adapter with a single view type: every row is a GridBotViewHolder, which lets onBindViewHolder
 * cast without checking.
 */
public class GridBotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private GridBotListener listener;
    private ArrayList<BotItem> items;
    /**
     * Rounds down with 2 to 8 fraction digits, using the separators of
     * LocaleConstants.defaultLocale; for example 1.234567899 becomes "1.23456789" rather than
     * rounding up to "1.2345679".
     */
    DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");
    /**
     * All four formats round down and differ only in fraction digits: full always shows 8,
     * twoDecimal exactly 2, short 2 to 3 and medium 2 to 4; for example 0.12399 gives "0.123" with
     * short but "0.12" with twoDecimal.
     */
    private DecimalFormat fullFormat, twoDecimalFormat, shortFormat, mediumFormat;

    /**
     * Sets up the number formats first and then keeps the caller's list as the adapter's data.
     */
    public GridBotAdapter(Context context, ArrayList<BotItem> items) {
        this.context = context;
        this.items = new ArrayList<>();
        this.fullFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        this.fullFormat.setRoundingMode(RoundingMode.DOWN);
        this.fullFormat.applyPattern("0.00000000");

        this.twoDecimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        this.twoDecimalFormat.setRoundingMode(RoundingMode.DOWN);
        this.twoDecimalFormat.applyPattern("0.00");

        this.shortFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        this.shortFormat.setRoundingMode(RoundingMode.DOWN);
        this.shortFormat.applyPattern("0.00#");

        this.mediumFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        this.mediumFormat.setRoundingMode(RoundingMode.DOWN);
        this.mediumFormat.applyPattern("0.00##");

        this.priceFormat.setRoundingMode(RoundingMode.DOWN);
        this.priceFormat.applyPattern("0.00######");

        this.items = items;
    }

    /**
     * Rewrites every field of the row on each bind because RecyclerView reuses holders, so each
     * branch below sets both the shown and the hidden or default state; a null item leaves the
     * holder as it was.
     */
    private void bindItem(final GridBotViewHolder holder, final BotItem item, int position) {
        if (item != null) {
            String code = item.getSymbol();
            final String market = item.getMarket();

            // The icon key is the lower-cased symbol; a symbol starting with a digit gets a
            // leading underscore, so "1INCH" becomes "_1inch".
            String symbolLower = code.toLowerCase();
            if (symbolLower != null && !symbolLower.isEmpty() && Character.isDigit(symbolLower.charAt(0))) {
                symbolLower = "_" + symbolLower;
            }

            // In night mode the EUR and USD icons switch to the "eur_w" and "usd_w" keys; every
            // other symbol uses the same key in both modes.
            if (symbolLower.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                symbolLower = "eur_w";
            } else if (symbolLower.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                symbolLower = "usd_w";
            }

            String path = AppUtils.getCoinPngPath(symbolLower, context);
            Glide.with(context)
                    .load(path)
                    .into(holder.currencyIcon);

            holder.currencySymbol.setText(code);
            holder.tradingMarket.setText(market);

            // The bot's start time is stored in seconds and is multiplied by 1000 in long
            // arithmetic to give the milliseconds Calendar expects.
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            calendar.setTimeInMillis((long) item.getStartTime() * 1000L);
            // convert unix second timestamp to HH:mm
            String hhMm = (DateFormat.format("HH:mm", calendar)).toString();
            String ddMmYyyy = (DateFormat.format("dd/MM/yyyy", calendar)).toString();
            // The time goes on the first line and the day/month/year date on the second.
            holder.dateLabel.setText(hhMm + "\n" + ddMmYyyy);

            // A last price of exactly 0 is treated as "no price yet", so the in-channel row is
            // hidden instead of being judged against the range.
            if (item.getLastPrice() != 0) {
                holder.lastValueLabel.setText(AppUtils.formatDefault(item.getLastPrice()));

                // Both bounds count as inside: with min 10 and max 20, a last price of 20 shows
                // YES and 20.5 shows NO.
                if (item.getMinPrice() <= item.getLastPrice() && item.getMaxPrice() >= item.getLastPrice())
                {
                    holder.inChannelValueLabel.setText("YES");
                    holder.inChannelValueLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
                }
                else
                {
                    holder.inChannelValueLabel.setText("NO");
                    holder.inChannelValueLabel.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
                }

                holder.inChannelLabel.setVisibility(View.VISIBLE);
                holder.inChannelValueLabel.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.inChannelLabel.setVisibility(View.GONE);
                holder.inChannelValueLabel.setVisibility(View.GONE);
            }

            holder.completedValue.setText(String.valueOf(item.getCompletedCount()));
            // Total profit and investment pass the reciprocal of the maximum price to formatPrice
            // (max 50000 gives 0.00002) and add the market code after the value.
            holder.totalProfitValue.setText(AppUtils.formatPrice(item.getTotalProfit(), 1.0 / item.getMaxPrice(), false, 8) + " " + item.getMarket());
            holder.profitValue.setText(AppUtils.formatNumberPrecision(item.getProfit(), true, false, 2));
            holder.maxPriceValue.setText(AppUtils.formatNumber(item.getMaxPrice(), true));
            holder.minPriceValue.setText(AppUtils.formatNumber(item.getMinPrice(), true));
            holder.investValue.setText(AppUtils.formatPrice(item.getInvestment(), 1.0 / item.getMaxPrice(), false, 5) + " " + item.getMarket());

            // A stop-loss price of zero or below is shown as "-".
            if( item.getStopLossPrice() > 0)
                holder.stopLossValue.setText(AppUtils.formatNumber(item.getStopLossPrice(), true));
            else
                holder.stopLossValue.setText("-");

            holder.gridsValue.setText(String.valueOf(item.getGridCount()));
            // Unlike investment and profit, amount per grid passes the maximum price itself and is
            // labelled with the bot's own symbol rather than the market.
            holder.amountPerGridValue.setText(AppUtils.formatPrice(item.getAmountPerGrid(), item.getMaxPrice(), false, 5) + " " + item.getSymbol());

            // A bot that is still running is timed from its start up to now; once an end time is
            // set (non-zero), the duration is fixed at end minus start.
            double currentTime = item.getStartTime();
            double closeTime = item.getEndTime();

            long currentTimestamp = System.currentTimeMillis()/1000;
            int durationSeconds = (int)(currentTimestamp - currentTime);

            if( closeTime != 0)
                durationSeconds = (int)(closeTime - currentTime);

            // Whole seconds are split into days, hours and minutes: 93784 s is 1563 min, which is
            // 26 h and 3 m, which is 1 d, 2 h and 3 m.
            int runningTimeMinute = durationSeconds / 60;

            int runningTimeHour = runningTimeMinute / 60;
            runningTimeMinute = runningTimeMinute % 60;

            int runningTimeDay = runningTimeHour / 24;
            runningTimeHour = runningTimeHour % 24;

            // Once days appear, hours are always shown even when zero ("1d 0h 5m"); under one hour
            // only minutes are shown ("45m").
            String status = runningTimeMinute + "m";
            if( runningTimeDay > 0)
                status = runningTimeDay + "d " + runningTimeHour + "h " + status;
            else if (runningTimeHour > 0)
                status = runningTimeHour + "h " + status;

            holder.resumeStatusText.setText("Running time: " + status);

            // Status code -1 is plain initializing text, 1 is a red error with the bot's message,
            // 3 is a red stop-loss block with the filled amount and price, and any other value is
            // shown as green running text.
            int itemStatus = item.getStatus();
            SpannableStringBuilder ssb = new SpannableStringBuilder("");

            ssb.append("Status: ");
            if( itemStatus == -1)
            {
                ssb.append(context.getString(R.string.trading_bot_status_initializing));
            }
            else if( itemStatus == 1) //ERROR
            {
                String errorMsg = context.getString(R.string.trading_bot_status_error) + "- " + item.getErrorMessage();
                // The span starts at the builder's current length and ends after the appended
                // text, so only the status text is coloured and the "Status: " prefix keeps its
                // default colour.
                int startIndex = ssb.toString().length();
                int endIndex = errorMsg.length() + startIndex;
                ssb.append(errorMsg);
                ssb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if( itemStatus == 3 ) //STOP LOSS
            {
                String errorMsg = context.getString(R.string.stop_loss) + "\n" + context.getString(R.string.amount)
                        + ": " + AppUtils.formatPrice(item.getStopLossAmount(), item.getStopLossFilledPrice(), false, 5) + " "
                        + item.getSymbol() + "\nFilled price: " + AppUtils.formatDefault(item.getStopLossFilledPrice());

                int startIndex = ssb.toString().length();
                int endIndex = errorMsg.length() + startIndex;
                ssb.append(errorMsg);
                ssb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else
            {
                String errorMsg = context.getString(R.string.running);

                int startIndex = ssb.toString().length();
                int endIndex = errorMsg.length() + startIndex;
                ssb.append(errorMsg);
                ssb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.resultStatusText.setText(ssb);

            // Handlers are attached again on every bind so that each one captures the item now
            // bound; otherwise a recycled row would act on the item it showed before.
            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( listener != null ) {
                        listener.onShareClick(item);
                    }
                }
            });

            holder.detailInfoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( listener != null ) {
                        listener.onDetailClick(item);
                    }
                }
            });

            // The icon is made visible on every bind, and its picture follows the item's current
            // notification flag.
            holder.notifIcon.setVisibility(View.VISIBLE);
            if( item.isNotificationsEnabled() ){
                holder.notifIcon.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.icn_notifications_on));
            } else{
                holder.notifIcon.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.icn_notifications_off));
            }

            // The toggle changes the item's flag and icon right away, before the listener is
            // called, so the row reflects the new state even when no listener is set.
            holder.notifIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean notifOn = !item.isNotificationsEnabled();
                    item.setNotificationsEnabled(notifOn);
                    if( notifOn){
                        holder.notifIcon.setImageDrawable(
                                ContextCompat.getDrawable(context, R.drawable.icn_notifications_on));
                    } else{
                        holder.notifIcon.setImageDrawable(
                                ContextCompat.getDrawable(context, R.drawable.icn_notifications_off));
                    }

                    if( listener != null ) {
                        listener.onNotificationToggle(item);
                    }
                }
            });

            holder.currencyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( listener != null ) {
                        listener.onItemClick(item);
                    }
                }
            });

            holder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( listener != null ) {
                        listener.onItemClick(item);
                    }
                }
            });

            // The options popup is built only when a listener exists, using a theme wrapper so
            // that PopupMenuStyle is applied.
            holder.optionsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( listener != null ) {
                        final Context wrapper = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.PopupMenuStyle);
                        PopupMenu popup = new PopupMenu(wrapper,
                                holder.optionsIcon);
                        popup.inflate(R.menu.grid_bot_item_menu);
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                int id = menuItem.getItemId();
                                if (id == R.id.delete) {
                                    if (listener != null) {
                                        listener.onDeleteClick(item);
                                    }
                                } else if (id == R.id.stop) {
                                    if (listener != null) {
                                        listener.onStopClick(item);
                                    }
                                }
                                // Returns true for any menu choice, so the click counts as handled
                                // even for ids other than delete and stop.
                                return true;
                            }
                        }
                        );

                        Menu menu = popup.getMenu();
                        if (menu != null) {
                            // A stopped bot offers only delete; a running bot offers both stop and
                            // delete.
                            if( item.isStopped()) {
                                menu.findItem(R.id.stop).setVisible(false);
                                menu.findItem(R.id.delete).setVisible(true);
                            } else {
                                menu.findItem(R.id.stop).setVisible(true);
                                menu.findItem(R.id.delete).setVisible(true);
                            }
                            popup.show();

                        }
                    }
                }
            });

        }
    }

    /**
     * Finds the item by reference (==), not by equals, counting positions until it matches, then
     * asks RecyclerView to rebind that position; the list itself is not changed here.
     */
    public void removeItem(BotItem item) {
        int index = 0;
        if (items != null) {
            for (BotItem listed : items) {
                if (listed == item) {
                    break;
                }

                index++;
            }
        }

        notifyItemChanged(index);
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    /**
     * The cast is valid because onCreateViewHolder only ever creates GridBotViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BotItem item = items.get(position);
        bindItem((GridBotViewHolder) viewHolder, item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.grid_bot_item_new_row_rd, parent, false);

        return new GridBotViewHolder(itemView);
    }

    public void setListener(GridBotListener listener) {
        this.listener = listener;
    }

    /**
     * Receives user actions from a row; every callback gets the BotItem that row was bound to when
     * the click happened.
     */
    public interface GridBotListener {
        void onShareClick(BotItem item);
        void onDetailClick(BotItem item);
        void onItemClick(BotItem item);
        void onStopClick(BotItem item);
        void onDeleteClick(BotItem item);
        void onNotificationToggle(BotItem item);
    }

    /**
     * Looks up each child view once when the row is inflated, so binding only sets values and does
     * not search the view tree again.
     */
    public static class GridBotViewHolder extends RecyclerView.ViewHolder {
        public TextView tradingMarket, currencySymbol, optionsIcon, profitValue, dateLabel, investValue,
                completedValue, totalProfitValue, maxPriceValue, minPriceValue,
                stopLossValue, gridsValue, amountPerGridValue, lastValueLabel,
                inChannelValueLabel, inChannelLabel,
                resultStatusText, resumeStatusText;

        public View colorView, currencyView,
                containerView, resumeView;
        public ImageView currencyIcon, shareIcon, detailInfoIcon, notifIcon;

        public LinearLayout opView;

        public GridBotViewHolder(View view) {
            super(view);
            lastValueLabel = (TextView)view.findViewById(R.id.lastValueLabel);
            inChannelLabel = (TextView)view.findViewById(R.id.inChannelLabel);
            inChannelValueLabel = (TextView)view.findViewById(R.id.inChannelValueLabel);

            dateLabel = (TextView)view.findViewById(R.id.date);

            containerView = view.findViewById(R.id.containerView);
            colorView = view.findViewById(R.id.colorView);
            currencyView = view.findViewById(R.id.currency_view);
            currencyIcon = (ImageView) view.findViewById(R.id.currency_icon);
            currencySymbol = (TextView) view.findViewById(R.id.currencySymbol);
            tradingMarket = (TextView) view.findViewById(R.id.tradingMarket);

            completedValue = (TextView)view.findViewById(R.id.completedValue);
            totalProfitValue = (TextView)view.findViewById(R.id.totalProfitLabelValue);
            profitValue = (TextView)view.findViewById(R.id.profitValue);
            maxPriceValue = (TextView)view.findViewById(R.id.maxPriceValue);
            minPriceValue = (TextView)view.findViewById(R.id.minPriceValue);
            investValue = (TextView)view.findViewById(R.id.investValue);
            stopLossValue = (TextView)view.findViewById(R.id.stopLossValue);
            gridsValue = (TextView)view.findViewById(R.id.nGridsValue);
            amountPerGridValue = (TextView)view.findViewById(R.id.amountPerGridValue);

            shareIcon = (ImageView)view.findViewById(R.id.shareIcon);
            detailInfoIcon = (ImageView)view.findViewById(R.id.detailInfoIcon);
            notifIcon = (ImageView)view.findViewById(R.id.notifIcon);
            optionsIcon = (TextView) view.findViewById(R.id.optionsIcon);

            opView = view.findViewById(R.id.op_view);

            resumeView = view.findViewById(R.id.resumeView);
            resumeStatusText = (TextView)view.findViewById(R.id.resumeStatusText);
            resultStatusText = (TextView)view.findViewById(R.id.resultStatusText);
        }
    }
}

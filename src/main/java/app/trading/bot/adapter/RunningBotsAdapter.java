/*
 * Shows running trading bots as cards in a RecyclerView, where each card is a TradeSheet holding
 * an ordered list of MarketQuote legs. onCreateViewHolder inflates a card and BotViewHolder looks
 * up its views once; onBindViewHolder passes the item to bindItem. bindItem fills the badges, the
 * coin icon and start time, one styled row per leg, the overall status and balance footer, and
 * click handlers that reach the OrderActionListener through the listener field at click time. The
 * repeat, notification and expand toggles change flags on the TradeSheet itself before calling the
 * listener, so the next bind shows them. updateOrderView changes only the two price labels, and
 * setOrders, addOrders and removeOrder update the list or send change notifications.
 */
package app.trading.bot.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.LocaleConstants;
import app.chart.style.SectionNames;
import app.chart.style.AppUtils;
import app.data.model.BotSignal;
import app.orders.sync.AppPreferences;
import app.quote.model.MarketQuote;
import app.quote.model.TradeSheet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Adapter for the running-bot list. It holds its own list of TradeSheet items and keeps the
 * listener as a field, so one set through setListener after rows are bound still receives later
 * clicks, because every click handler reads the field when it fires.
 */
public class RunningBotsAdapter extends OrdersAdapter {

    /**
     * Used for string and theme lookups, inflation, drawables and Glide loads, and as the base of
     * the popup theme wrapper, so it has to stay valid as long as rows can be bound.
     */
    private Context context;
    private OrdersAdapter.OrderActionListener listener;
    /**
     * Created in the constructor and never reassigned in this class, so the null checks in the
     * list methods always find a list.
     */
    private ArrayList<TradeSheet> items;
    /**
     * Fixed at construction. When false, bindItem hides the repeat icon, the notification icon and
     * the aggregate summary on every card, whatever flags the bot carries.
     */
    private boolean actionsEnabled;

    /**
     * Every DecimalFormat below uses the shared default locale and RoundingMode.DOWN, so digits
     * past the pattern are cut off rather than rounded: 1.239 under "0.00" prints 1.23, not 1.24.
     */
    private DecimalFormat preciseFormat;
    private DecimalFormat basicFormat;
    private DecimalFormat shortFormat;
    private DecimalFormat stepFormat;
    private DecimalFormat priceFormat;
    /**
     * Package-private, unlike the other formats. Its locale is fixed where it is declared, and the
     * constructor sets its pattern: at least two decimals and at most eight, truncated.
     */
    DecimalFormat quantityFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);

    /**
     * Built with the device default locale, not LocaleConstants.defaultLocale. The start time in
     * bindItem is formatted through android.text.format.DateFormat instead.
     */
    private SimpleDateFormat dateFormat;

    /**
     * The incoming list is copied into a new ArrayList, so later adds or removes on the caller's
     * list do not change this adapter's rows. The TradeSheet objects themselves are shared, so
     * toggles made in bindItem are visible to the caller.
     */
    public RunningBotsAdapter(Context context, ArrayList<TradeSheet> previousItems, boolean actionsEnabled) {
        this.dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");
        this.context = context;
        this.items = new ArrayList<>();

        // Exactly eight decimals, padded with zeros: 1.5 prints as 1.50000000.
        preciseFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        preciseFormat.setRoundingMode(RoundingMode.DOWN);
        preciseFormat.applyPattern("0.00000000");

        basicFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        basicFormat.setRoundingMode(RoundingMode.DOWN);
        basicFormat.applyPattern("0.00");

        shortFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        shortFormat.setRoundingMode(RoundingMode.DOWN);
        // The "#" allows an optional third decimal: 2.5 prints 2.50, 2.555 prints 2.555 and 2.5559
        // truncates to 2.555.
        shortFormat.applyPattern("0.00#");

        stepFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        stepFormat.setRoundingMode(RoundingMode.DOWN);
        // Between two and six decimals. bindItem uses it for the filled amount in the result line,
        // so 0.1234567 prints 0.123456.
        stepFormat.applyPattern("0.00####");

        priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        priceFormat.setRoundingMode(RoundingMode.DOWN);
        // Same pattern as stepFormat. bindItem passes it values that are first rounded to eight
        // places with HALF_DOWN, then cut to at most six by this format.
        priceFormat.applyPattern("0.00####");

        quantityFormat.setRoundingMode(RoundingMode.DOWN);
        quantityFormat.applyPattern("0.00######");

        // A null list gives an empty adapter rather than an exception.
        if (previousItems != null) {
            this.items.addAll(previousItems);
        }
        this.actionsEnabled = actionsEnabled;
    }

    /**
     * Fills one card from one TradeSheet in a fixed order: header badges, coin icon and start
     * time, then one row per leg, then the overall status, balance footer and prices, then click
     * handlers and toggles, and finally the expand state. The position argument is not read.
     */
    private void bindItem(final RunningBotsAdapter.BotViewHolder holder, final TradeSheet order, int position) {
        // With a null order the holder keeps whatever an earlier bind put in it.
        if (order == null) {
            return;
        }

        // The labels are resolved on each bind and most are upper-cased, so span offsets below are
        // measured on the upper-cased text that is actually appended.
        String ifStr = context.getString(R.string.if_label).toUpperCase();
        String atStr = context.getString(R.string.at).toUpperCase();
        String buyPriceStr = context.getString(R.string.buy_price).toUpperCase();
        String sellPriceStr = context.getString(R.string.sell_price).toUpperCase();
        String stopPriceStr = context.getString(R.string.stop_price).toUpperCase();
        String priceStr = context.getString(R.string.price).toUpperCase();
        String bidStr = context.getString(R.string.bid).toUpperCase();
        String askStr = context.getString(R.string.ask).toUpperCase();
        String unitsStr = context.getString(R.string.units).toUpperCase();
        String stopStr = context.getString(R.string.stop).toUpperCase();
        String pendingStr = context.getString(R.string.pending).toUpperCase();
        String totalStr = context.getString(R.string.total_text).toUpperCase();
        String topBidStr = context.getString(R.string.top_bid).toUpperCase();
        String lowAskStr = context.getString(R.string.low_ask).toUpperCase();
        // The only label here left in its resource casing. It begins the balance footer, and its
        // length sets where the bold value starts.
        String balanceStr = context.getString(R.string.balance);

        // A bot with a signal handler shows the round link image. Without one, the group is made
        // INVISIBLE, so it keeps its space, and the image is made GONE.
        BotSignal handler = order.getHandler();
        if (handler != null) {
            holder.linkGroupView.setVisibility(View.VISIBLE);
            holder.linkGroupImage.setVisibility(View.VISIBLE);

            // circleCropTransform trims the handler's image to a circle before Glide puts it in
            // the holder's image view.
            Glide.with(context)
                    .load(handler.getImageUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.linkGroupImage);

            holder.linkGroupImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new PopupWindow is built and inflated on each tap, so nothing is kept
                    // between taps and each popup is independent.
                    PopupWindow popup = new PopupWindow(context);

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.popup_content, null);
                    popup.setContentView(layout);

                    // Set height and width for the popup layout
                    popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Make popup interactive(get focus and can be dismised by clicking outside of it)
                    popup.setOutsideTouchable(true);
                    popup.setFocusable(true);

                    // The handler's description is inserted into a format string resource, so the
                    // resource must contain a single string placeholder for String.format to fill.
                    String botSignalName = handler.getDescription();
                    String infoText = String.format(context.getString(R.string.bot_signal_created_info_text), botSignalName);

                    TextView infoTextView = (TextView) layout.findViewById(R.id.info);
                    infoTextView.setText(infoText);

                    // A background drawable is set before the popup is shown, alongside the
                    // outside-touch and focus settings above.
                    popup.setBackgroundDrawable(new BitmapDrawable());

                    // Show the popup at a position relative to the view
                    popup.showAsDropDown(holder.linkGroupImage);
                }
            });
        } else {
            holder.linkGroupView.setVisibility(View.INVISIBLE);
            holder.linkGroupImage.setVisibility(View.GONE);
        }

        // Labels longer than 15 characters are cut to their first 14 plus a period, so the shown
        // text is always 15 characters: "ABCDEFGHIJKLMNOPQRST" becomes "ABCDEFGHIJKLMN.". A null
        // or empty label hides the account badge.
        String connectorLabel = order.getLabel();
        if (connectorLabel != null && !connectorLabel.isEmpty()) {
            if (connectorLabel.length() > 15) {
                connectorLabel = connectorLabel.substring(0, 14) + ".";
            }
            holder.accountLabel.setText(connectorLabel);
            holder.accountView.setVisibility(View.VISIBLE);
        } else {
            holder.accountView.setVisibility(View.GONE);
        }

        // The auto flag only switches the virtual badge on or off.
        if (order.isAutoFlag()) {
            holder.virtualView.setVisibility(View.VISIBLE);
        } else {
            holder.virtualView.setVisibility(View.GONE);
        }

        // Exchange badges show only when SectionNames.exchangeCategory has more than one entry.
        // Each branch sets all three badges, so a recycled card never keeps a badge from an
        // earlier bot.
        if (order.getExchange() != null && SectionNames.exchangeCategory.length > 1) {
            if (order.getExchange().equalsIgnoreCase("EXCHANGE")) {
                holder.spotView.setVisibility(View.VISIBLE);
                holder.marginView.setVisibility(View.GONE);
                holder.futuresView.setVisibility(View.GONE);
            } else if (order.getExchange().equalsIgnoreCase("MARGIN")) {
                holder.spotView.setVisibility(View.GONE);
                holder.marginView.setVisibility(View.VISIBLE);
                holder.marginLabel.setText(context.getString(R.string.margin));
                holder.futuresView.setVisibility(View.GONE);
            } else if (order.getExchange().equalsIgnoreCase("MARGIN_ISO")) {
                holder.spotView.setVisibility(View.GONE);
                holder.marginView.setVisibility(View.VISIBLE);
                holder.marginLabel.setText(context.getString(R.string.margin_iso));
                holder.futuresView.setVisibility(View.GONE);
            } else if (order.getExchange().equalsIgnoreCase("FUTURES")) {
                holder.spotView.setVisibility(View.GONE);
                holder.marginView.setVisibility(View.GONE);
                holder.futuresView.setVisibility(View.VISIBLE);
                holder.futuresLabel.setText(context.getString(R.string.futures));
            } else if (order.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                holder.spotView.setVisibility(View.GONE);
                holder.marginView.setVisibility(View.GONE);
                holder.futuresView.setVisibility(View.VISIBLE);
                holder.futuresLabel.setText(context.getString(R.string.futures_coin_m_short));
            } else {
                holder.spotView.setVisibility(View.GONE);
                holder.marginView.setVisibility(View.GONE);
                holder.futuresView.setVisibility(View.GONE);
            }
        } else {
            holder.spotView.setVisibility(View.GONE);
            holder.marginView.setVisibility(View.GONE);
            holder.futuresView.setVisibility(View.GONE);
        }

        // The market string labels the currency symbol and the symbol string labels the trading
        // market. The swap is intended by the code and is also used to derive the coin icon name
        // below.
        String quote = order.getMarket();
        String baseName = order.getSymbol();

        String coinName = "";

        // The icon name is derived from the market string. Example: market "XBTUSD" with symbol
        // "USD" loses the "USD" suffix, giving "XBT", then becomes "BTC", then "btc". With a null
        // market the name stays empty.
        if (order.getMarket() != null) {

            coinName = order.getMarket();

            // Suffix removal runs only when SectionNames.emptySections has entries, and it runs
            // before the symbol suffix is compared.
            if (SectionNames.emptySections.length > 0) {
                coinName = AppUtils.removeNameSuffixes(coinName);
            }

            // Only a trailing symbol is cut. A market that does not end with the symbol keeps its
            // full text.
            if (coinName.endsWith(order.getSymbol())) {
                coinName = coinName.substring(0, coinName.length() - order.getSymbol().length());
            }


            // Parentheses are stripped only when both an opening and a closing one are present.
            if (coinName.contains("(") && coinName.contains(")")) {
                coinName = AppUtils.stripParentheses(coinName);
            }


            // The replacement runs on the upper-case text before lowercasing, so only an
            // upper-case "XBT" is mapped.
            coinName = coinName.replace("XBT", "BTC");

            coinName = coinName.toLowerCase();

            // A name starting with a digit gets an underscore prefix: "1INCHUSDT" with symbol
            // "USDT" becomes "1inch" and then "_1inch".
            if (coinName != null && !coinName.isEmpty()) {
                if (Character.isDigit(coinName.charAt(0))) {
                    coinName = "_".concat(coinName);
                }
            }
        }

        // In night mode the euro and dollar icons switch to their "_w" variants. This check runs
        // after lowercasing, and equalsIgnoreCase matches either case.
        if (coinName.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            coinName = "eur_w";
        } else if (coinName.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            coinName = "usd_w";
        }

        String imagePath = AppUtils.getCoinPngPath(coinName, context);

        // The placeholder drawable shows until the load finishes, and stays if the path cannot be
        // loaded.
        Glide.with(context)
                .load(imagePath)
                .placeholder(R.drawable.coin_placeholder)
                .into(holder.currencyIcon);

        holder.currencySymbol.setText(quote);

        holder.tradingMarketLabel.setText(baseName);

        String startStr = context.getString(R.string.start).toUpperCase() + " ";

        // The start time is in seconds, and zero or a negative value hides the date label.
        double startTime = order.getStartTime();

        if (startTime > 0) {

            Calendar cal_1 = Calendar.getInstance(Locale.ENGLISH);

            // The cast to long comes before the multiplication, so fractions of a second are
            // dropped: 90.9 seconds becomes 90 and then 90000 ms.
            long millis = (long) startTime * 1000L;

            cal_1.setTimeInMillis(millis);

            // Android's DateFormat.format with the fixed patterns gives two lines: the start label
            // and the time on top, the day/month/year date below.
            String timeText = DateFormat.format("HH:mm", cal_1).toString();

            timeText = startStr + timeText;

            String dateText = DateFormat.format("dd/MM/yyyy", cal_1).toString();

            holder.dateLabel.setText(timeText + "\n" + dateText);
            holder.dateLabel.setVisibility(View.VISIBLE);
        } else {
            holder.dateLabel.setVisibility(View.GONE);
        }


        // Each leg is one MarketQuote. The loop builds a row for every leg, and a summary circle
        // for every leg while the card is collapsed.
        ArrayList<MarketQuote> opItems = order.getLegs();

        // Zero-based leg counter. It is compared with order.getIndex() to mark the current leg,
        // and shown one-based as the row number.
        int i = 0;
        // The three containers are emptied before refilling, because the holder may be recycled
        // from another bot and rows are only added here.
        holder.opView.removeAllViews();
        holder.currentOpView.removeAllViews();
        holder.currentOpResumeView.removeAllViews();

        // The legs list is iterated directly, so a null legs list throws here.
        for (MarketQuote op : opItems) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // A fresh row is inflated for each leg on each bind, so every row view starts from its
            // layout defaults rather than from an earlier bind.
            View row = inflater.inflate(R.layout.trading_bot_item_new_row_op_rd_layout, null);

            final TextView opTitleIndex = row.findViewById(R.id.opTitleIndex);
            final TextView opTitle = row.findViewById(R.id.opTitle);
            final TextView opStatus = row.findViewById(R.id.opStatus);
            final TextView trailingOpStatus = row.findViewById(R.id.trailingOpStatus);
            final View leverageView = row.findViewById(R.id.leverageView);
            final TextView leverageValue = row.findViewById(R.id.leverageValue);
            final ImageView statusIcon = row.findViewById(R.id.statusIcon);
            final TextView typeLabel = row.findViewById(R.id.typeLabel);
            final View opResultContainer = row.findViewById(R.id.opResultContainer);
            final TextView opResult = row.findViewById(R.id.opResult);

            // side codes: 0 buy, 1 sell, 2 stop loss, 3 buy stop, 4 trailing sell, 5 trailing buy
            boolean buying = false;

            // Side codes outside 0 to 5 keep buying false, so they get the sell colors and the BID
            // label.
            if (op.getSideCode() == 0 || op.getSideCode() == 3 || op.getSideCode() == 5) {
                buying = true;
            } else if (op.getSideCode() == 1 || op.getSideCode() == 2 || op.getSideCode() == 4) {
                buying = false;
            }

            // typeStr is the colored title at the start of the row text. For stop and trailing
            // legs it spans two lines, which span offsets measured from typeStr.length() take into
            // account.
            String typeStr = "";
            String typeSubStr = null;
            String eslStr = "";

            if (op.getSideCode() == 0) {
                typeStr = context.getString(R.string.trading_bot_buy_title);
                typeSubStr = typeStr;
            } else if (op.getSideCode() == 1) {
                typeStr = context.getString(R.string.trading_bot_sell_title);
                typeSubStr = typeStr;
            } else if (op.getSideCode() == 2) {
                // Stop-loss puts its own title on the first line and the sell title on the second.
                // Buy-stop below does the same with the buy title.
                typeStr = context.getString(R.string.trading_bot_stoploss_title) + "\n" + context.getString(R.string.trading_bot_sell_title);
                typeSubStr = context.getString(R.string.trading_bot_sell_title);
            } else if (op.getSideCode() == 3) {
                typeStr = context.getString(R.string.trading_bot_buystop_title) + "\n" + context.getString(R.string.trading_bot_buy_title);
                typeSubStr = context.getString(R.string.trading_bot_buy_title);
            } else if (op.getSideCode() == 4) {

                // Trailing titles gather optional parenthesised suffixes. eslStr is declared
                // outside the loop body so the trailing branches further down can color exactly
                // its characters.
                String consurrentStr = "";

                if (op.isEslFlag()) {
                    eslStr = " (" + context.getString(R.string.trading_bot_early_orders_short_title) + ")";
                }

                // A timing code of "T", in any case, adds the concurrent-operation suffix after
                // the early-orders suffix.
                if ("T".equalsIgnoreCase(op.getTimingCode())) {
                    consurrentStr = " (" + context.getString(R.string.trading_bot_concurrent_operation_short_title) + ")";
                }

                // The order of parts is title, early-orders suffix, concurrent suffix, line break,
                // trigger-price title. The color spans further down assume the bare title comes
                // first and eslStr right after it.
                typeStr = context.getString(R.string.trading_bot_trailing_sell_title) + eslStr + consurrentStr + "\n" + context.getString(R.string.trading_bot_trigger_price_title);
                typeSubStr = context.getString(R.string.trading_bot_trailing_sell_title);
            } else if (op.getSideCode() == 5) {

                String consurrentStr = "";

                if (op.isEslFlag()) {
                    eslStr = " (" + context.getString(R.string.trading_bot_early_orders_short_title) + ")";
                }

                if ("T".equalsIgnoreCase(op.getTimingCode())) {
                    consurrentStr = " (" + context.getString(R.string.trading_bot_concurrent_operation_short_title) + ")";
                }

                typeStr = context.getString(R.string.trading_bot_trailing_buy_title) + eslStr + consurrentStr + "\n" + context.getString(R.string.trading_bot_trigger_price_title);
                typeSubStr = context.getString(R.string.trading_bot_trailing_buy_title);
            }

            // The one-letter type badge uses the buy palette for codes 0, 3 and 5 and the sell
            // palette for 1, 2 and 4.
            if (op.getSideCode() == 0) {

                typeLabel.setText(context.getString(R.string.buy_title_initial));

                // Background priority is current leg first, then filled ("F"), then discarded
                // ("D"), then the default. A current leg that is already filled still gets the
                // current style.
                if (i == order.getIndex()) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_current_background));
                } else if ("F".equalsIgnoreCase(op.getSymbol())) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_filled_background));
                } else if ("D".equalsIgnoreCase(op.getSymbol())) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_discarded_background));
                } else {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                }

            } else if (op.getSideCode() == 3) {

                typeLabel.setText(context.getString(R.string.buy_stop_title_initial));

                if (i == order.getIndex()) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_current_background));
                } else if ("F".equalsIgnoreCase(op.getSymbol())) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_filled_background));
                } else if ("D".equalsIgnoreCase(op.getSymbol())) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_discarded_background));
                } else {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                }


            } else if (op.getSideCode() == 5) {

                typeLabel.setText(context.getString(R.string.trailing_buy_title_initial));

                if (i == order.getIndex()) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_current_background));
                } else if ("F".equalsIgnoreCase(op.getSymbol())) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_filled_background));
                } else if ("D".equalsIgnoreCase(op.getSymbol())) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_discarded_background));
                } else {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                }

            } else if (op.getSideCode() == 1) {

                typeLabel.setText(context.getString(R.string.sell_title_initial));

                if (i == order.getIndex()) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_current_background));
                } else if ("F".equalsIgnoreCase(op.getSymbol())) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_filled_background));
                } else if ("D".equalsIgnoreCase(op.getSymbol())) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_discarded_background));
                } else {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                }

            } else if (op.getSideCode() == 2) {

                typeLabel.setText(context.getString(R.string.stop_loss_title_initial));

                if (i == order.getIndex()) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_current_background));
                } else if ("F".equalsIgnoreCase(op.getSymbol())) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_filled_background));
                } else if ("D".equalsIgnoreCase(op.getSymbol())) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_discarded_background));
                } else {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                }

            } else if (op.getSideCode() == 4) {

                typeLabel.setText(context.getString(R.string.trailing_sell_title_initial));

                if (i == order.getIndex()) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_current_background));
                } else if ("F".equalsIgnoreCase(op.getSymbol())) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_filled_background));
                } else if ("D".equalsIgnoreCase(op.getSymbol())) {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_discarded_background));
                } else {
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                }

            } else {
                // An unknown side code empties and hides the badge. Because the row is freshly
                // inflated, no other branch has to make it visible again.
                typeLabel.setText("");
                typeLabel.setVisibility(View.GONE);
            }

            // The day-change value is used as the leg's amount, falling back to the ask price when
            // it is exactly zero.
            double opBuyPrice = 0;

            opBuyPrice = op.getDayChange();
            if (opBuyPrice == 0) {
                opBuyPrice = op.getAskPrice();
            }
            // The aux value is formatted like a price and shown as the TOTAL figure for
            // trailing-buy legs in status "FT".
            double opBuyQuantity = op.getAuxValue();

            // new BigDecimal(double) keeps the exact binary value. It is rounded to eight places
            // with HALF_DOWN, then cut to at most six by priceFormat: 0.123456789 becomes
            // 0.12345679, then 0.123456.
            String buyPriceValue = priceFormat.format(new BigDecimal(opBuyPrice).setScale(8, RoundingMode.HALF_DOWN));

            String buyCommissionValue = priceFormat.format(new BigDecimal(opBuyQuantity).setScale(8, RoundingMode.HALF_DOWN));

            // The primary price feeds the buy and sell price lines of plain buy and sell legs. The
            // bid price feeds the condition value after the venue.
            double opBuyImmediatePrice = op.getPrimaryPrice();
            double opSellPrice = op.getBidPrice();


            String opBuyText = null;
            String opSellText = null;

            // A clamped leg shows its day-change value. If that is zero it shows a percentage of
            // an earlier operation instead, and the row uses a two-line layout.
            if (op.isClamped()) {
                double clampedValue = op.getDayChange();
                if (clampedValue == 0) {
                    // The level is shown one-based: secondary level 0 with secondary quantity 50
                    // reads "(50% OP1)".
                    int secondaryLevel = op.getSecondaryLevel() + 1;
                    buyPriceValue = "(" + op.getSecondaryQuantity() + "% OP" + secondaryLevel + ")";
                } else {
                    buyPriceValue = priceFormat.format(new BigDecimal(clampedValue).setScale(8, RoundingMode.HALF_DOWN));
                }
            } else if (op.getSideCode() == 2 || op.getSideCode() == 3) {
                buyPriceValue = priceFormat.format(new BigDecimal(op.getDayChange()).setScale(8, RoundingMode.HALF_DOWN));
            }

            // The quote suffix uses the primary trend and change. With a positive price it is
            // added in brackets with the side letter: "<price> (<trend><change>%<side letter>)".
            // With a zero or negative price it replaces the price text and ends with the primary
            // side instead.
            opBuyText = AppUtils.formatDefault(opBuyImmediatePrice);

            if (op.isPrimaryQuoted()) {
                String buyTrendStr = op.getPrimarySide();

                if (opBuyImmediatePrice > 0) {
                    opBuyText = opBuyText + " (";
                    buyTrendStr = op.getSideLetter();
                } else {
                    opBuyText = "";
                }

                opBuyText = opBuyText + op.getPrimaryTrend() + op.getPrimaryChange() + "%" + buyTrendStr;

                if (opBuyImmediatePrice > 0) {
                    opBuyText = opBuyText + ")";
                }
            }

            // Built like opBuyText, but from the bid price with the secondary trend and change.
            // Both are gated on isPrimaryQuoted.
            opSellText = AppUtils.formatDefault(opSellPrice);

            if (op.isPrimaryQuoted()) {
                String sellTrendStr = op.getPrimarySide();

                if (opSellPrice > 0) {
                    opSellText = opSellText + " (";
                    sellTrendStr = op.getSideLetter();
                } else {
                    opSellText = "";
                }

                opSellText = opSellText + op.getSecondaryTrend() + op.getSecondaryChange() + "%" + sellTrendStr;

                if (opSellPrice > 0) {
                    opSellText = opSellText + ")";
                }
            }

            // One-based row number, so the first leg reads "1. ".
            int swingerIndex = i + 1;

            opTitleIndex.setText(String.valueOf(swingerIndex).toUpperCase() + ". ");

            // opBuyUpText is the result after "=" in PRICE lines and the trailing SELL or BUY
            // PRICE value. opSellBackText is the price in the filled result line.
            String opBuyUpText = AppUtils.formatDefault(op.getReferencePrice());

            String opSellBackText = AppUtils.formatDefault(op.getDayRange());

            String opSellBackSubText;

            // Buying legs watch the ask and selling legs watch the bid. The label is colored
            // through the quotePrefix span below.
            if (buying) {
                opSellBackSubText = context.getString(R.string.ask).toUpperCase();
            } else {
                opSellBackSubText = context.getString(R.string.bid).toUpperCase();
            }

            // Span offsets below are found by rebuilding the same prefixes as strings, so quotePrefix and
            // valuePrefix must join exactly what is appended here, in both the clamped and the unclamped
            // form. Any change to a separator here needs the same change there, or the colors and
            // bold land on the wrong characters.
            SpannableStringBuilder opString = new SpannableStringBuilder("");

            // Clamped rows put the condition on a second line, because the clamped price text can
            // be long.
            if (op.isClamped()) {
                opString.append(typeStr + " " + buyPriceValue + "\n" + ifStr + " " + opSellBackSubText + " " + op.getVenue() + " " + opSellText);
            } else {
                // RANGE conditions start their value on a new line
                if (op.getVenue().equalsIgnoreCase("RANGE")) {
                    // The line break becomes part of opSellText, so the bold span set from valuePrefix
                    // covers it as well.
                    opSellText = "\n" + opSellText;
                }

                opString.append(typeStr + " " + buyPriceValue + " " + ifStr + " " + opSellBackSubText + " " + op.getVenue() + " " + opSellText);
            }

            // The color covers all of typeStr, including a second title line for stop legs.
            if (buying) {
                // set the color and style of Text
                opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)), 0, typeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // set the color and style of Text
                opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, typeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Bold starts right after typeStr and one space. For a 3-character title and price
            // "0.50" it covers characters 4 to 8.
            String typePrefix = new String(typeStr + " ");
            int start = typePrefix.length();
            int end = start + buyPriceValue.length();
            opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String quotePrefix = null;
            if (op.isClamped()) {
                quotePrefix = new String(typeStr + " " + buyPriceValue + "\n" + ifStr + " ");
            } else {
                quotePrefix = new String(typeStr + " " + buyPriceValue + " " + ifStr + " ");
            }
            start = quotePrefix.length();
            end = start + opSellBackSubText.length();
            opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String valuePrefix = null;
            if (op.isClamped()) {
                valuePrefix = new String(typeStr + " " + buyPriceValue + "\n" + ifStr + " " + opSellBackSubText + " " + op.getVenue() + " ");
            } else {
                valuePrefix = new String(typeStr + " " + buyPriceValue + " " + ifStr + " " + opSellBackSubText + " " + op.getVenue() + " ");
            }
            start = valuePrefix.length();
            end = start + opSellText.length();
            opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // RANGE appends the second bound after the condition value, as " - " and the level, in
            // bold. The span starts at the builder's length before the append, so it follows
            // whatever came before.
            if (op.getVenue().equalsIgnoreCase("RANGE")) {

                String opBuyText2 = AppUtils.formatDefault(op.getReferenceLevel());

                int begin = opString.length();

                int end2 = begin + new String(" - " + opBuyText2).length();
                opString.append(" - " + opBuyText2);
                opString.setSpan(new StyleSpan(Typeface.BOLD), begin, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            // BUY
            if (op.getSideCode() == 0) {

                // The span is placed from the length before appending plus the label length, so it
                // covers exactly opBuyText: a builder of 40 characters and a label of 12 bolds
                // from 52 to 52 plus the text length.
                String labelPrefix = "\n" + buyPriceStr + ": ";
                start = opString.length() + labelPrefix.length();
                end = start + opBuyText.length();
                opString.append("\n" + buyPriceStr + ": " + opBuyText);
                opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (op.getSideCode() == 3) {

                // A positive reference price adds "= result" to the line. Otherwise the line stops
                // at "ASK * quantity".
                if (op.getReferencePrice() > 0) {

                    String labelPrefix = "\n" + priceStr + ": ";
                    start = opString.length() + labelPrefix.length();
                    end = start + askStr.length();
                    // Each next span starts at the previous end plus the separator length.
                    // String.valueOf(op.getQuantity()) yields the same text that the concatenation
                    // appends, which keeps the bold on the quantity digits.
                    opString.append("\n" + priceStr + ": " + askStr + " * " + op.getQuantity() + " = " + opBuyUpText);
                    opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    String subaux = " * ";
                    start = end + subaux.length();
                    end = start + String.valueOf(op.getQuantity()).length();
                    opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    subaux = " = ";
                    start = end + subaux.length();
                    end = start + String.valueOf(opBuyUpText).length();
                    opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {
                    String labelPrefix = "\n" + priceStr + ": ";
                    start = opString.length() + labelPrefix.length();
                    end = start + askStr.length();
                    opString.append("\n" + priceStr + ": " + askStr + " * " + op.getQuantity());
                    opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    String subaux = " * ";
                    start = end + subaux.length();
                    end = start + String.valueOf(op.getQuantity()).length();
                    opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }


            } else if (op.getSideCode() == 2) {

                // Same layout as the buy-stop line, with the bid label in place of the ask label.
                if (op.getReferencePrice() > 0) {

                    String labelPrefix = "\n" + priceStr + ": ";
                    start = opString.length() + labelPrefix.length();
                    end = start + bidStr.length();
                    opString.append("\n" + priceStr + ": " + bidStr + " * " + op.getQuantity() + " = " + opBuyUpText);
                    opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    String subaux = " * ";
                    start = end + subaux.length();
                    end = start + String.valueOf(op.getQuantity()).length();
                    opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    subaux = " = ";
                    start = end + subaux.length();
                    end = start + String.valueOf(opBuyUpText).length();
                    opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {
                    String labelPrefix = "\n" + priceStr + ": ";
                    start = opString.length() + labelPrefix.length();
                    end = start + bidStr.length();
                    opString.append("\n" + priceStr + ": " + bidStr + " * " + op.getQuantity());
                    opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    String subaux = " * ";
                    start = end + subaux.length();
                    end = start + String.valueOf(op.getQuantity()).length();
                    opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

            } else if (op.getSideCode() == 4) {

                // Trailing legs discard the generic text and all its spans, including any RANGE
                // bound, and rebuild from the title, venue and condition value.
                opString.clear();
                opString.append(typeStr + " " + op.getVenue() + " " + opSellText);

                // set the color and style of Text
                opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, context.getString(R.string.trading_bot_trailing_sell_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The colored range starts where the bare trailing title ends and runs for
                // eslStr's length. The concurrent suffix and the trigger-price line stay
                // uncolored, and the red span above covers the bare title only.
                if (op.isEslFlag()) {
                    opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), context.getString(R.string.trading_bot_trailing_sell_title).length(), (context.getString(R.string.trading_bot_trailing_sell_title).length() + eslStr.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

                // opSellText is the last text appended, so end equals the builder length. Every
                // offset chain below starts from end, which therefore marks the current text end.
                typePrefix = new String(typeStr + " " + op.getVenue() + " ");
                start = typePrefix.length();
                end = start + opSellText.length();
                opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                String labelPrefix = null;

                // With a positive reference price the real figures are shown. Otherwise the
                // early-orders variant shows "pending" labels and the plain variant shows "BID *
                // quantity" without a result.
                if (op.getReferencePrice() > 0) {

                    if (op.isEslFlag()) {

                        String additionalContent = "";
                        // The reserved value wins. When it is zero, the reference price is divided
                        // by the quantity: reference 200 with quantity 2 gives 100.
                        double additionalValue = op.getReserved();

                        if (additionalValue == 0) {
                            additionalValue = op.getReferencePrice() / op.getQuantity();
                        }

                        additionalContent = AppUtils.formatDefault(additionalValue);

                        labelPrefix = "\n" + buyPriceStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + additionalContent.length();
                        opString.append("\n" + buyPriceStr + ": " + additionalContent);
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        labelPrefix = "\n" + sellPriceStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + opBuyUpText.length();
                        opString.append("\n" + sellPriceStr + ": " + opBuyUpText);
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {

                        // The label ends with a line break, so "BID * quantity = result" starts on
                        // its own line. The label prefix includes that break so the offsets stay
                        // right.
                        labelPrefix = "\n" + sellPriceStr + ":\n";
                        start = end + labelPrefix.length();
                        end = start + bidStr.length();
                        opString.append("\n" + sellPriceStr + ":\n" + bidStr + " * " + op.getQuantity() + " = " + opBuyUpText);
                        opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        String subaux = " * ";
                        start = end + subaux.length();
                        end = start + String.valueOf(op.getQuantity()).length();
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        subaux = " = ";
                        start = end + subaux.length();
                        end = start + String.valueOf(opBuyUpText).length();
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                    // The stop line reads "▼STOP: v% / UNITS: amount". The two bold spans are
                    // placed by counting the arrow label, the volume plus "%", then " / UNITS: ".
                    labelPrefix = "\n▼" + stopStr + ": ";
                    start = end + labelPrefix.length();
                    // The "%" is included in the measured text, so the bold covers the percent
                    // sign as well as the volume.
                    end = start + String.valueOf(op.getVolume() + "%").length();
                    opString.append("\n▼" + stopStr + ": " + op.getVolume() + "% / " + unitsStr + ": " + buyPriceValue);
                    opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    labelPrefix = " / " + unitsStr + ": ";
                    start = end + labelPrefix.length();
                    end = start + buyPriceValue.length();
                    opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                } else {


                    // Early-orders legs without a reference price show the pending label, colored,
                    // for both the stop price and the sell price.
                    if (op.isEslFlag()) {
                        labelPrefix = "\n" + stopPriceStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + pendingStr.length();
                        opString.append("\n" + stopPriceStr + ": " + pendingStr);
                        opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        labelPrefix = "\n" + sellPriceStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + pendingStr.length();
                        opString.append("\n" + sellPriceStr + ": " + pendingStr);
                        opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {

                        labelPrefix = "\n" + sellPriceStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + bidStr.length();
                        opString.append("\n" + sellPriceStr + ": " + bidStr + " * " + op.getQuantity());
                        opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        String subaux = " * ";
                        start = end + subaux.length();
                        end = start + String.valueOf(op.getQuantity()).length();
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                    labelPrefix = "\n▼" + stopStr + ": ";
                    start = end + labelPrefix.length();
                    end = start + String.valueOf(op.getVolume() + "%").length();
                    opString.append("\n▼" + stopStr + ": " + op.getVolume() + "% / " + unitsStr + ": " + buyPriceValue);
                    opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    labelPrefix = " / " + unitsStr + ": ";
                    start = end + labelPrefix.length();
                    end = start + buyPriceValue.length();
                    opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

            } else if (op.getSideCode() == 5) {

                // Mirrors the trailing-sell rebuild with the buy palette. The early-orders line
                // order is stop price first, then buy price.
                opString.clear();
                opString.append(typeStr + " " + op.getVenue() + " " + opSellText);

                // set the color and style of Text
                opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)), 0, context.getString(R.string.trading_bot_trailing_buy_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (op.isEslFlag()) {
                    opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), context.getString(R.string.trading_bot_trailing_buy_title).length(), (context.getString(R.string.trading_bot_trailing_buy_title).length() + eslStr.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

                typePrefix = new String(typeStr + " " + op.getVenue() + " ");
                start = typePrefix.length();
                end = start + opSellText.length();
                opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                String labelPrefix = null;

                // The reserved-or-divided value fills STOP PRICE here, unlike trailing sell, where
                // it fills BUY PRICE.
                if (op.getReferencePrice() > 0) {
                    if (op.isEslFlag()) {

                        String additionalContent = "";
                        double additionalValue = op.getReserved();

                        if (additionalValue == 0) {
                            additionalValue = op.getReferencePrice() / op.getQuantity();
                        }

                        additionalContent = AppUtils.formatDefault(additionalValue);

                        labelPrefix = "\n" + stopPriceStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + additionalContent.length();
                        opString.append("\n" + stopPriceStr + ": " + additionalContent);
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        labelPrefix = "\n" + buyPriceStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + opBuyUpText.length();
                        opString.append("\n" + buyPriceStr + ": " + opBuyUpText);
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        labelPrefix = "\n" + buyPriceStr + ":\n";
                        start = end + labelPrefix.length();
                        end = start + askStr.length();
                        opString.append("\n" + buyPriceStr + ":\n" + askStr + " * " + op.getQuantity() + " = " + opBuyUpText);
                        opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        String subaux = " * ";
                        start = end + subaux.length();
                        end = start + String.valueOf(op.getQuantity()).length();
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        subaux = " = ";
                        start = end + subaux.length();
                        end = start + String.valueOf(opBuyUpText).length();
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // In status "FT", compared without case, the second figure is TOTAL from the
                    // aux value. In other statuses it is UNITS from the amount.
                    if (op.getStatus().equalsIgnoreCase("FT")) {

                        labelPrefix = "\n▲" + stopStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + String.valueOf(op.getVolume() + "%").length();
                        // The "▲" marks trailing buy, against the "▼" used for trailing sell. Its
                        // single character is part of labelPrefix, so the offsets include it.
                        opString.append("\n▲" + stopStr + ": " + op.getVolume() + "% / " + totalStr + ": " + buyCommissionValue);
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        labelPrefix = " / " + totalStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + buyCommissionValue.length();
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {


                        labelPrefix = "\n▲" + stopStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + String.valueOf(op.getVolume() + "%").length();
                        opString.append("\n▲" + stopStr + ": " + op.getVolume() + "% / " + unitsStr + ": " + buyPriceValue);
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        labelPrefix = " / " + unitsStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + buyPriceValue.length();
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                } else {


                    // Without a reference price the same FT split is applied, after either the
                    // pending lines or the ASK * quantity line.
                    if (op.isEslFlag()) {
                        labelPrefix = "\n" + stopPriceStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + pendingStr.length();
                        opString.append("\n" + stopPriceStr + ": " + pendingStr);
                        opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        labelPrefix = "\n" + buyPriceStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + pendingStr.length();
                        opString.append("\n" + buyPriceStr + ": " + pendingStr);
                        opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {

                        labelPrefix = "\n" + buyPriceStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + askStr.length();
                        opString.append("\n" + buyPriceStr + ": " + askStr + " * " + op.getQuantity());
                        opString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        String subaux = " * ";
                        start = end + subaux.length();
                        end = start + String.valueOf(op.getQuantity()).length();
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                    if (op.getStatus().equalsIgnoreCase("FT")) {

                        labelPrefix = "\n▲" + stopStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + String.valueOf(op.getVolume() + "%").length();
                        opString.append("\n▲" + stopStr + ": " + op.getVolume() + "% / " + totalStr + ": " + buyCommissionValue);
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        labelPrefix = " / " + totalStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + buyCommissionValue.length();
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {

                        labelPrefix = "\n▲" + stopStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + String.valueOf(op.getVolume() + "%").length();
                        opString.append("\n▲" + stopStr + ": " + op.getVolume() + "% / " + unitsStr + ": " + buyPriceValue);
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        labelPrefix = " / " + unitsStr + ": ";
                        start = end + labelPrefix.length();
                        end = start + buyPriceValue.length();
                        opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                }

            } else if (op.getSideCode() == 1) {
                // Plain sells add their sell price line. Codes outside 0 to 5 get no extra line.
                String labelPrefix = "\n" + sellPriceStr + ": ";
                start = opString.length() + labelPrefix.length();
                end = start + opBuyText.length();
                opString.append("\n" + sellPriceStr + ": " + opBuyText);
                opString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The row text is assigned only after all spans are set, so the TextView gets the
            // finished Spannable.
            opTitle.setText(opString);

            // Null, empty or "0", in any case, hide the leverage badge. Any other text is shown as
            // it is, guarded by the null check on the badge view.
            String leverageStr = op.getExtraCode();
            if (leverageStr != null && !leverageStr.isEmpty() && !leverageStr.equalsIgnoreCase("0")) {

                if (leverageView != null) {
                    leverageView.setVisibility(View.VISIBLE);
                    leverageValue.setText(op.getExtraCode());
                }
            } else {
                if (leverageView != null) {
                    leverageView.setVisibility(View.GONE);
                }
            }

            // The previous volume is used, falling back to the bot's commission when it is exactly
            // zero. It is the price shown in trailing status lines.
            double extraOpValue = op.getPrevVolume();

            if (extraOpValue == 0) {
                extraOpValue = order.getCommission();
            }

            // The leg's symbol field carries a status letter here. A null is treated as empty, so
            // none of the letter branches match and the status text becomes empty.
            String opStatusStr = op.getSymbol();

            if (opStatusStr == null) {
                opStatusStr = "";
            }

            String sellText = null;
            String buyMsg = "";

            // An order status of -1 overrides every leg with the initializing text, whatever its
            // letter.
            if (order.getStatus() == -1) {
                buyMsg = context.getString(R.string.trading_bot_status_initializing);
            } else if (opStatusStr.equalsIgnoreCase("W")) {
                buyMsg = context.getString(R.string.trading_bot_status_waiting);
            } else if (opStatusStr.equalsIgnoreCase("F")) {
                // Filled or placed trailing legs add a second line with the top bid (trailing
                // sell) or low ask (trailing buy).
                if (op.getSideCode() == 4) {
                    sellText = topBidStr + ": " + AppUtils.formatDefault(extraOpValue);
                    buyMsg = buyMsg + context.getString(R.string.trading_bot_status_filled);
                } else if (op.getSideCode() == 5) {
                    sellText = lowAskStr + ": " + AppUtils.formatDefault(extraOpValue);
                    buyMsg = buyMsg + context.getString(R.string.trading_bot_status_filled);
                } else {
                    buyMsg = context.getString(R.string.trading_bot_status_filled);
                }
            } else if (opStatusStr.equalsIgnoreCase("P")) {
                if (op.getSideCode() == 4) {
                    sellText = topBidStr + ": " + AppUtils.formatDefault(extraOpValue);
                    buyMsg = buyMsg + context.getString(R.string.trading_bot_status_stop_sell_placed_not_filled);
                } else if (op.getSideCode() == 5) {
                    sellText = lowAskStr + ": " + AppUtils.formatDefault(extraOpValue);
                    buyMsg = buyMsg + context.getString(R.string.trading_bot_status_stop_buy_placed_not_filled);
                } else {
                    buyMsg = context.getString(R.string.trading_bot_status_placed_not_filled);
                }
            } else if (opStatusStr.equalsIgnoreCase("D")) {
                buyMsg = context.getString(R.string.trading_bot_status_discarded);
            } else if (opStatusStr.equalsIgnoreCase("E")) {
                // The error text appends the bot's pair code after a colon.
                buyMsg = context.getString(R.string.trading_bot_status_error) + ": " + order.getPairCode();
            } else if (opStatusStr.equalsIgnoreCase("C")) {
                buyMsg = context.getString(R.string.trading_bot_status_canceled);
            } else if (opStatusStr.equalsIgnoreCase("T")) {

                // While trailing, the line shows how far the bot's rate is below the tracked top
                // bid. The sign is stripped and a ▼ shown instead.
                if (op.getSideCode() == 4) {
                    String additionalContent = AppUtils.formatDefault(extraOpValue);

                    double percentValue = 0;

                    double triggerPrice = order.getRate();

                    // The percentage is computed only when both prices are positive and the rate
                    // is lower. Example: top bid 100, rate 97 gives fraction 0.03 and percent -3,
                    // shown "▼3.00%". In other cases it stays 0.00.
                    if (triggerPrice < extraOpValue && extraOpValue > 0 && triggerPrice > 0) {
                        double fraction = 1 - (triggerPrice / extraOpValue);
                        percentValue = -(fraction * 100);
                    }

                    // A new truncating two-decimal format is made per trailing leg. Truncation
                    // keeps 3.0000000000000027, a floating-point result of the example above, at
                    // 3.00.
                    DecimalFormat mFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                    mFormat.setRoundingMode(RoundingMode.DOWN);
                    mFormat.applyPattern("0.00");

                    sellText = topBidStr + ": " + additionalContent + " ▼" + mFormat.format(percentValue).replace("-", "") + "%";
                    buyMsg = buyMsg + context.getString(R.string.trading_bot_status_trailing);
                } else if (op.getSideCode() == 5) {
                    String additionalContent = AppUtils.formatDefault(extraOpValue);

                    double percentValue = 0;

                    // Trailing buy compares the base price with the lowest ask. Example: ask 100,
                    // base 104 gives fraction -0.04 and percent 4, shown "▲4.00%". The check
                    // requires the base to be higher.
                    double triggerPrice = order.getBasePrice();


                    if (triggerPrice > extraOpValue && extraOpValue > 0 && triggerPrice > 0) {
                        double fraction = 1 - (triggerPrice / extraOpValue);

                        percentValue = -(fraction * 100);
                    }

                    DecimalFormat mFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                    mFormat.setRoundingMode(RoundingMode.DOWN);
                    mFormat.applyPattern("0.00");

                    sellText = lowAskStr + ": " + additionalContent + " ▲" + mFormat.format(percentValue).replace("-", "") + "%";
                    buyMsg = buyMsg + context.getString(R.string.trading_bot_status_trailing);
                }

            } else {
                // Unknown letters, including the empty text from a null, give an empty status
                // line.
                buyMsg = "";
            }


            opStatus.setText(buyMsg);

            // The second status line shows only for trailing legs in statuses F, P and T. It is
            // hidden otherwise, which also clears it from the layout.
            if (sellText != null && !sellText.isEmpty()) {

                trailingOpStatus.setText(sellText);
                trailingOpStatus.setVisibility(View.VISIBLE);
            } else {
                trailingOpStatus.setVisibility(View.GONE);
            }

            // Filled gets a green tick, and discarded, error or canceled get a red cross, each
            // tinted from the theme.
            if ("F".equalsIgnoreCase(op.getSymbol())) {
                statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.green_tick2));
                ImageViewCompat.setImageTintList(statusIcon, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)));

                statusIcon.setVisibility(View.VISIBLE);
            } else if ("D".equalsIgnoreCase(op.getSymbol()) || "E".equalsIgnoreCase(op.getSymbol()) || "C".equalsIgnoreCase(op.getSymbol())) {
                statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.red_cross2));
                ImageViewCompat.setImageTintList(statusIcon, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.negativeRed)));
                statusIcon.setVisibility(View.VISIBLE);
            } else {

                // Any other status shows an arrow only on the current leg.
                if (i == order.getIndex()) {
                    statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.right_arrow));
                    ImageViewCompat.setImageTintList(statusIcon, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor)));

                    statusIcon.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so row text lines up with
                    // rows that show an icon.
                    statusIcon.setVisibility(View.INVISIBLE);
                }


            }


            // Filled legs add a result line: "<bought or sold title> <day change> <AT> <day
            // range>", with the amount and price in bold.
            if ("F".equalsIgnoreCase(op.getSymbol())) {
                String opBuySubText = stepFormat.format(op.getDayChange());
                SpannableStringBuilder opSubString = new SpannableStringBuilder("");

                String opText = null;

                if (buying) {
                    opText = context.getString(R.string.trading_bot_bought_title);
                } else {
                    opText = context.getString(R.string.trading_bot_sold_title);
                }

                opSubString.append(opText + " " + opBuySubText + " " + atStr + " " + opSellBackText);

                if (buying) {
                    // set the color and style of Text
                    opSubString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)), 0, opText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // set the color and style of Text
                    opSubString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, opText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Offsets are rebuilt from the same pieces as the appended text. A change to the
                // separators has to be made in both places.
                String sb12 = new String(opText + " ");
                start = sb12.length();
                end = start + opBuySubText.length();
                opSubString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                sb12 = new String(opText + " " + opBuySubText + " " + atStr + " ");
                start = sb12.length();
                end = start + opSellBackText.length();
                opSubString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                opResult.setText(opSubString);

                opResultContainer.setVisibility(View.VISIBLE);
            } else {
                opResultContainer.setVisibility(View.GONE);
            }


            // isPaused works as the expanded state here: expanded and single-leg cards put every
            // row in opView. Other collapsed cards attach only the current leg's row; rows of the
            // other legs are built but not attached.
            if (order.isPaused() || opItems.size() == 1) {
                holder.opView.addView(row);
            } else if (i == order.getIndex()) {
                holder.currentOpView.addView(row);
            }

            // Collapsed cards get a one-letter circle for every leg, with the same letters and
            // background priority as the row badge.
            if (!order.isPaused()) {

                LayoutInflater circleInflater = LayoutInflater.from(context);
                // The circle layout is inflated fresh per leg and added in order, so the circles
                // read left to right as leg 1, 2, 3.
                View circleContainer = circleInflater.inflate(R.layout.layout_circle_op_type, null);

                final TextView circleTypeLabel = (TextView) circleContainer.findViewById(R.id.typeLabel);

                if (op.getSideCode() == 0) {

                    circleTypeLabel.setText(context.getString(R.string.buy_title_initial));

                    if (i == order.getIndex()) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_current_background));
                    } else if ("F".equalsIgnoreCase(op.getSymbol())) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_filled_background));
                    } else if ("D".equalsIgnoreCase(op.getSymbol())) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_discarded_background));
                    } else {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                    }

                } else if (op.getSideCode() == 3) {

                    circleTypeLabel.setText(context.getString(R.string.buy_stop_title_initial));

                    if (i == order.getIndex()) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_current_background));
                    } else if ("F".equalsIgnoreCase(op.getSymbol())) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_filled_background));
                    } else if ("D".equalsIgnoreCase(op.getSymbol())) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_discarded_background));
                    } else {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                    }

                } else if (op.getSideCode() == 5) {

                    circleTypeLabel.setText(context.getString(R.string.trailing_buy_title_initial));

                    if (i == order.getIndex()) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_current_background));
                    } else if ("F".equalsIgnoreCase(op.getSymbol())) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_filled_background));
                    } else if ("D".equalsIgnoreCase(op.getSymbol())) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_discarded_background));
                    } else {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                    }

                } else if (op.getSideCode() == 1) {

                    circleTypeLabel.setText(context.getString(R.string.sell_title_initial));

                    if (i == order.getIndex()) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_current_background));
                    } else if ("F".equalsIgnoreCase(op.getSymbol())) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_filled_background));
                    } else if ("D".equalsIgnoreCase(op.getSymbol())) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_discarded_background));
                    } else {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                    }

                } else if (op.getSideCode() == 2) {

                    circleTypeLabel.setText(context.getString(R.string.stop_loss_title_initial));

                    if (i == order.getIndex()) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_current_background));
                    } else if ("F".equalsIgnoreCase(op.getSymbol())) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_filled_background));
                    } else if ("D".equalsIgnoreCase(op.getSymbol())) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_discarded_background));
                    } else {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                    }

                } else if (op.getSideCode() == 4) {

                    circleTypeLabel.setText(context.getString(R.string.trailing_sell_title_initial));

                    if (i == order.getIndex()) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_current_background));
                    } else if ("F".equalsIgnoreCase(op.getSymbol())) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_filled_background));
                    } else if ("D".equalsIgnoreCase(op.getSymbol())) {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_discarded_background));
                    } else {
                        circleTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                    }

                } else {
                    circleTypeLabel.setText("");
                    circleTypeLabel.setVisibility(View.GONE);
                }

                holder.currentOpResumeView.addView(circleContainer);
            }

            // The counter moves on even for legs whose row is not attached, so it stays aligned
            // with order.getIndex().
            i++;
        }

        SpannableStringBuilder statusString = new SpannableStringBuilder("");

        SpannableStringBuilder profitString = new SpannableStringBuilder("");

        // mostramos el div de resumen de operaciones y balance r / d

        int orderStatus = order.getStatus();

        String opLabelStr = null;

        String statusMsg = null;

        // A copy of the status used by the coloring switch, so the two switches read the same
        // value.
        int pos = orderStatus;

        opLabelStr = context.getString(R.string.waiting_at_op);

        // One-based operation number: an index of 2 reads as operation 3 in "waiting at", "error
        // at" and "canceled at".
        int countOp = order.getIndex() + 1;

        // Statuses -1 and 0 share the waiting text, 1 and 2 name the failing operation, and 3 and
        // 4 use completion texts. Any other status leaves statusMsg null, and the status line
        // stays empty.
        switch (orderStatus) {

            case -1:
                statusMsg = opLabelStr + " " + countOp;
                break;
            case 0:
                statusMsg = opLabelStr + " " + countOp;
                break;
            case 1:
                opLabelStr = context.getString(R.string.error_at_op);
                statusMsg = opLabelStr + " " + countOp;
                break;
            case 2:
                opLabelStr = context.getString(R.string.canceled_at_op);
                statusMsg = opLabelStr + " " + countOp;
                break;
            case 3:
                statusMsg = context.getString(R.string.completed_with_stop_order);
                break;
            case 4:
                statusMsg = context.getString(R.string.completed_successfully);
                break;
        }


        if (statusMsg != null) {
            statusString.append(statusMsg);
        }

        // -1 means no color. Only statuses 1 to 4 set a theme attribute.
        int txtColor = -1;

        // only finished, failed or canceled states are colored
        switch (pos) {

            case 1:
                txtColor = R.attr.negativeRed;
                break;
            case 2:
                txtColor = R.attr.negativeRed;
                break;
            case 3:
                txtColor = R.attr.negativeRed;
                break;
            case 4:
                txtColor = R.attr.positiveGreen;
                break;
        }

        // The color span covers the whole status line, which at this point holds only statusMsg.
        if (txtColor != -1) {
            statusString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, txtColor)), 0, statusString.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String balanceText = "";

        String opFooter = null;

        double balanceValue = 0;

        int start;
        int end;

        // Only the finished, failed or canceled statuses 1 to 4 compute a balance footer. -1 and 0
        // leave profitString empty, which hides the result line.
        switch (orderStatus) {

            case -1:
                break;
            case 0:
                break;
            case 1:
                balanceText = "";

                // Only filled legs count. For each, day range times day change is subtracted for
                // buy codes and added for sell codes. Example: buy 2 at 100 and sell 2 at 110
                // gives -200 + 220 = 20.
                for (MarketQuote op : opItems) {

                    if (!"F".equalsIgnoreCase(op.getSymbol())) {
                        continue;
                    }

                    double opTotalValue = op.getDayRange() * op.getDayChange();

                    if (op.getSideCode() == 0 || op.getSideCode() == 3 || op.getSideCode() == 5) {
                        balanceValue = balanceValue - opTotalValue;
                    } else if (op.getSideCode() == 1 || op.getSideCode() == 2 || op.getSideCode() == 4) {
                        balanceValue = balanceValue + opTotalValue;
                    }
                }

                // The symbol string is appended after the balance, so the footer reads "<balance
                // label> = 20 <symbol>".
                balanceText = AppUtils.formatDefault(balanceValue) + " " + baseName;

                opFooter = balanceStr + " = " + balanceText;

                // The bold span begins after the label and " = ", so it covers the number and the
                // symbol.
                start = new String(balanceStr + " = ").length();
                end = start + balanceText.length();

                profitString.append(opFooter);
                profitString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                break;
            case 2:
                balanceText = "";

                for (MarketQuote op : opItems) {

                    if (!"F".equalsIgnoreCase(op.getSymbol())) {
                        continue;
                    }

                    double opTotalValue = op.getDayRange() * op.getDayChange();

                    if (op.getSideCode() == 0 || op.getSideCode() == 3 || op.getSideCode() == 5) {
                        balanceValue = balanceValue - opTotalValue;
                    } else if (op.getSideCode() == 1 || op.getSideCode() == 2 || op.getSideCode() == 4) {
                        balanceValue = balanceValue + opTotalValue;
                    }
                }

                balanceText = AppUtils.formatDefault(balanceValue) + " " + baseName;

                opFooter = balanceStr + " = " + balanceText;

                start = new String(balanceStr + " = ").length();
                end = start + balanceText.length();

                profitString.append(opFooter);
                profitString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                break;
            case 3:
                balanceText = "";

                for (MarketQuote op : opItems) {

                    if (!"F".equalsIgnoreCase(op.getSymbol())) {
                        continue;
                    }

                    double opTotalValue = op.getDayRange() * op.getDayChange();

                    if (op.getSideCode() == 0 || op.getSideCode() == 3 || op.getSideCode() == 5) {
                        balanceValue = balanceValue - opTotalValue;
                    } else if (op.getSideCode() == 1 || op.getSideCode() == 2 || op.getSideCode() == 4) {
                        balanceValue = balanceValue + opTotalValue;
                    }
                }

                balanceText = AppUtils.formatDefault(balanceValue) + " " + baseName;

                opFooter = balanceStr + " = " + balanceText;

                start = new String(balanceStr + " = ").length();
                end = start + balanceText.length();

                profitString.append(opFooter);
                profitString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                break;
            case 4:

                balanceText = "";

                for (MarketQuote op : opItems) {

                    if (!"F".equalsIgnoreCase(op.getSymbol())) {
                        continue;
                    }

                    double opTotalValue = op.getDayRange() * op.getDayChange();

                    if (op.getSideCode() == 0 || op.getSideCode() == 3 || op.getSideCode() == 5) {
                        balanceValue = balanceValue - opTotalValue;
                    } else if (op.getSideCode() == 1 || op.getSideCode() == 2 || op.getSideCode() == 4) {
                        balanceValue = balanceValue + opTotalValue;
                    }
                }

                balanceText = AppUtils.formatDefault(balanceValue) + " " + baseName;

                opFooter = balanceStr + " = " + balanceText;

                start = new String(balanceStr + " = ").length();
                end = start + balanceText.length();

                profitString.append(opFooter);
                profitString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                break;
        }

        // A hedge-flagged bot replaces the status line with the paused-by-user text. This runs
        // after the coloring above.
        if (order.isHedgeFlag()) {
            statusString.clear();
            statusString.append(context.getString(R.string.paused_by_user));
        }

        // An empty text means no footer was built, so the result line is hidden.
        String currentProfit = profitString.toString();

        if (currentProfit != null && !currentProfit.isEmpty()) {

            holder.resultStatusText.setText(profitString);
            holder.resultStatusText.setVisibility(View.VISIBLE);

        } else {
            holder.resultStatusText.setVisibility(View.GONE);
        }

        holder.resumeStatusText.setText(statusString);

        // A zero price clears the label, so a recycled holder shows no earlier bot's price;
        // updateOrderView skips zero prices.
        if (order.getBasePrice() != 0) {
            holder.askValueLabel.setText(AppUtils.formatDefault(order.getBasePrice()));
        } else {
            holder.askValueLabel.setText("");
        }

        // The rate label follows the same rule as the base price label: a zero clears it.
        if (order.getRate() != 0) {
            holder.bidValueLabel.setText(AppUtils.formatDefault(order.getRate()));
        } else {
            holder.bidValueLabel.setText("");
        }

        // The currency area and the whole card both call onClose with this order, read from the
        // listener field at tap time.
        holder.currencyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose(order);
                }
            }
        });

        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose(order);
                }
            }
        });

        // Short-flagged bots hide the options icon. The menu code below also hides every item for
        // them.
        if (order.isShortFlag()) {
            holder.optionsIcon.setVisibility(View.GONE);
        } else {
            holder.optionsIcon.setVisibility(View.VISIBLE);
        }

        // The menu is built on each tap and its items are chosen from the bot's flags at tap time,
        // not at bind time.
        holder.optionsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    PopupMenu popup = null;

                    ContextThemeWrapper wrapper = null;
                    // The themed wrapper gives the PopupMenu the PopupMenuStyle look without
                    // changing the adapter's context.
                    wrapper = new ContextThemeWrapper(context, R.style.PopupMenuStyle);
                    popup = new PopupMenu(wrapper, holder.optionsIcon);


                    // Inflating the Popup using xml file
                    popup.inflate(R.menu.trading_bot_running_item_menu);

                    // registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // Each menu id calls a fixed listener method: finish calls onCopy,
                            // edit calls onStart, pause calls onResume and cont calls onDelete.
                            // Unknown ids do nothing.
                            switch (item.getItemId()) {

                                case R.id.finish:

                                    if (listener != null) {
                                        listener.onCopy(order);
                                    }

                                    break;
                                case R.id.edit:

                                    if (listener != null) {
                                        listener.onStart(order);
                                    }

                                    break;
                                case R.id.pause:

                                    if (listener != null) {
                                        listener.onResume(order);
                                    }

                                    break;
                                case R.id.cont:

                                    if(listener != null){
                                        listener.onDelete(order);
                                    }

                                    break;

                                default:
                                    break;
                            }


                            // Returning true marks every click as handled, including unknown ids.
                            return true;

                        }
                    });
                    Menu menu = popup.getMenu();

                    if (menu != null) {

                        // Short bots hide all four items. A hedge-flagged bot shows cont in place
                        // of pause. Other bots show pause, edit and finish and hide cont.
                        if (order.isShortFlag()) {

                            MenuItem menuItem = menu.findItem(R.id.pause);
                            menuItem.setVisible(false);

                            menuItem = menu.findItem(R.id.cont);
                            menuItem.setVisible(false);

                            menuItem = menu.findItem(R.id.edit);
                            menuItem.setVisible(false);

                            menuItem = menu.findItem(R.id.finish);
                            menuItem.setVisible(false);

                        } else {
                            if (order.isHedgeFlag()) {

                                    MenuItem menuItem = menu.findItem(R.id.pause);
                                    menuItem.setVisible(false);

                                    menuItem = menu.findItem(R.id.cont);
                                    menuItem.setVisible(true);

                                    menuItem = menu.findItem(R.id.edit);
                                    menuItem.setVisible(true);

                                    menuItem = menu.findItem(R.id.finish);
                                    menuItem.setVisible(true);

                            } else {

                                MenuItem menuItem = menu.findItem(R.id.pause);
                                menuItem.setVisible(true);

                                menuItem = menu.findItem(R.id.cont);
                                menuItem.setVisible(false);

                                menuItem = menu.findItem(R.id.edit);
                                menuItem.setVisible(true);

                                menuItem = menu.findItem(R.id.finish);
                                menuItem.setVisible(true);
                            }
                        }

                        // Showing the popup menu
                        popup.show();

                    }
                }
            }
        });

        // The repeat, notification and aggregate controls exist only when actions are enabled and
        // are all hidden otherwise.
        if (actionsEnabled) {

            if (!order.isShortFlag()) {

                holder.repeatIcon.setVisibility(View.VISIBLE);

                if (order.isReverseFlag()) {
                    holder.repeatIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_repeat_on));
                } else {
                    holder.repeatIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_repeat_off));
                }

                // The tap flips the reverse flag on the shared TradeSheet, updates the icon right
                // away, then calls onPause so the listener can store the new value.
                holder.repeatIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        boolean repeatFlag = !order.isReverseFlag();

                        order.setReverseFlag(repeatFlag);

                        if (repeatFlag) {
                            holder.repeatIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_repeat_on));
                        } else {
                            holder.repeatIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_repeat_off));
                        }

                        if (listener != null) {
                            listener.onPause(order);
                        }

                    }
                });

                // The notification toggle works like repeat: it flips the direction flag, swaps
                // the icon and calls onStop.
                holder.notifIcon.setVisibility(View.VISIBLE);

                if (order.isDirectionUp()) {
                    holder.notifIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_notifications_on));
                } else {
                    holder.notifIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_notifications_off));
                }

                holder.notifIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        boolean notifFlag = !order.isDirectionUp();

                        order.setDirection(notifFlag);

                        if (notifFlag) {
                            holder.notifIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_notifications_on));
                        } else {
                            holder.notifIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_notifications_off));
                        }

                        if (listener != null) {
                            listener.onStop(order);
                        }

                    }
                });
            } else {
                holder.repeatIcon.setVisibility(View.GONE);
                holder.notifIcon.setVisibility(View.GONE);
            }

            // A non-empty mode string turns on the summary of earlier runs, with the count and
            // total profit.
            if (order.getMode() != null && !order.getMode().isEmpty()) {
                // Mostrar el info de resumen de opreacion
                String modeText = order.getMode();

                // The run count is the number of "#"-separated parts: "a#b#c" gives 3. split drops
                // trailing empty parts, so "a#b#" gives 2.
                String[] modeArray = modeText.split("#");

                int numOperations = modeArray.length;

                double profitValue = order.getProfitLoss();

                AppUtils.isFuturesMarket(order.getExchange());

                holder.resumeAggregateView.setVisibility(View.VISIBLE);

                SpannableStringBuilder aggreString = new SpannableStringBuilder("");

                // The count is colored from after the label and a space for the length of its
                // decimal digits, so 12 colors two characters.
                String stringContent = context.getString(R.string.previously_completed) + " " + numOperations + " " + context.getString(R.string.times).toLowerCase();

                aggreString.append(stringContent);

                String labelPrefix = new String(context.getString(R.string.previously_completed) + " ");

                start = labelPrefix.length();
                end = start + String.valueOf(numOperations).length();

                aggreString.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.aggregateCountText.setText(aggreString);

                SpannableStringBuilder byString = new SpannableStringBuilder("");

                // The total profit is followed by the symbol string, like the balance footer, and
                // both are bolded.
                stringContent = AppUtils.formatDefault(profitValue) + " " + baseName;

                byString.append(context.getString(R.string.previously_total_profit) + " " + stringContent);

                labelPrefix = new String(context.getString(R.string.previously_total_profit) + " ");

                start = labelPrefix.length();
                end = start + stringContent.length();

                byString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.aggregateProfitText.setText(byString);

                // The info icon calls onOpen with this order.
                holder.aggregateInfoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onOpen(order);
                        }
                    }
                });

            } else {
                holder.resumeAggregateView.setVisibility(View.GONE);
            }
        } else {
            holder.repeatIcon.setVisibility(View.GONE);
            holder.notifIcon.setVisibility(View.GONE);
            holder.resumeAggregateView.setVisibility(View.GONE);
        }

        // Single-leg bots always show the full row list with no expand icon. That matches the row
        // placement above, which puts their only row in opView.
        if (order.getLegs().size() == 1) {

            holder.expandIcon.setVisibility(View.GONE);

            holder.opView.setVisibility(View.VISIBLE);
            holder.currentOpViewContainer.setVisibility(View.GONE);

        } else {

            holder.expandIcon.setVisibility(View.VISIBLE);

            // isPaused chooses which container is visible. It must match the row placement above,
            // which fills opView only when isPaused is true or there is one leg.
            if (order.isPaused()) {
                holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_contract));
                holder.opView.setVisibility(View.VISIBLE);
                holder.currentOpViewContainer.setVisibility(View.GONE);
            } else {
                holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_expand));
                holder.opView.setVisibility(View.GONE);
                holder.currentOpViewContainer.setVisibility(View.VISIBLE);
            }

            // The tap flips the flag and swaps the icon only. Containers and rows follow the new
            // state only when bindItem runs again for this order, after onEdit is called.
            holder.expandIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    boolean pausedOrder = !order.isPaused();

                    order.setPaused(pausedOrder);

                    if (pausedOrder) {
                        holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_contract));
                    } else {
                        holder.expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_expand));
                    }

                    if (listener != null) {
                        listener.onEdit(order);
                    }

                }
            });
        }
    }

    /**
     * Finds the order by reference identity, not equals, and sends a change notification for that
     * position. The list itself is left unchanged. When the order is not found, position ends
     * equal to the list size.
     */
    @Override
    public void removeOrder(TradeSheet order) {
        int position = 0;
        if (items != null) {

            for (Object object : items) {
                TradeSheet record = (TradeSheet) object;
                if (record == order) {
                    break;
                }
                position++;
            }

        }
        notifyItemChanged(position);
    }

    /**
     * Refreshes only the base price and rate labels of a bound card, without a full rebind. A zero
     * value leaves that label as it was.
     */
    @Override
    public void updateOrderView(TradeSheet order, RecyclerView.ViewHolder holder, boolean animate) {

        // Holders of other types and a null order are ignored.
        if (holder == null || !(holder instanceof BotViewHolder) || order == null) {
            return;
        }

        final BotViewHolder viewHolder = (BotViewHolder) holder;

        double buyPrice = 0;

        buyPrice = order.getBasePrice();

        double sellPrice = order.getRate();

        if (buyPrice != 0) {

            final String text = AppUtils.formatDefault(buyPrice);

            if (viewHolder.askValueLabel != null) {
                if (animate) {
                    // With animation, the label fades out over 200 ms, takes the new text in the
                    // end action and fades back in over 200 ms, so the text never changes while
                    // visible.
                    viewHolder.askValueLabel.animate().alpha(0.0f).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (viewHolder.askValueLabel != null) {
                                viewHolder.askValueLabel.setText(text);

                                viewHolder.askValueLabel.animate().setDuration(200).alpha(1.0f).start();
                            }
                        }
                    }).start();
                } else {
                    viewHolder.askValueLabel.setText(text);
                }

            }
        }

        // The rate label uses the same zero check and fade as the base price label.
        if (sellPrice != 0) {

            final String text = AppUtils.formatDefault(sellPrice);

            if (viewHolder.bidValueLabel != null) {
                if (animate) {
                    viewHolder.bidValueLabel.animate().alpha(0.0f).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {

                            if (viewHolder.bidValueLabel != null) {
                                viewHolder.bidValueLabel.setText(text);

                                viewHolder.bidValueLabel.animate().setDuration(200).alpha(1.0f).start();
                            }
                        }
                    }).start();
                } else {
                    viewHolder.bidValueLabel.setText(text);
                }

            }
        }

    }

    /**
     * Replaces every row and redraws the whole list. The new list's contents are copied into the
     * existing list object.
     */
    @Override
    public void setOrders(ArrayList<TradeSheet> orders) {
        if (items != null) {
            items.clear();
            items.addAll(orders);
            notifyDataSetChanged();
        }
    }

    @Override
    public void addOrders(ArrayList<TradeSheet> orders, boolean refresh) {
        // Appends a page after the current rows and draws only the rows added.
        if (items != null) {
            items.addAll(orders);
            // The insert range starts at the old size: 10 rows plus 5 new ones gives size 15,
            // start 10 and count 5.
            notifyItemRangeInserted(items.size() - orders.size(), orders.size());
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * The cast assumes every holder came from onCreateViewHolder, which only builds BotViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TradeSheet record = items.get(position);
        final BotViewHolder botViewHolder = (BotViewHolder) holder;
        bindItem(botViewHolder, record, position);
    }

    /**
     * Inflating with the parent but attachToRoot false gives the card the parent's layout params
     * and leaves attaching to the RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.trading_bot_item_new_row_rd, parent, false);

        return new BotViewHolder(view);
    }

    /**
     * Stored in a field that every click handler reads when it fires, so replacing it takes effect
     * for rows already bound.
     */
    @Override
    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches every view of one card so that binding does no lookups. The leg containers are filled
     * and emptied by bindItem on each bind.
     */
    public static class BotViewHolder extends RecyclerView.ViewHolder {

        public View accountView;
        public TextView accountLabel;

        public View spotView;
        public View marginView;
        public TextView marginLabel;
        public View futuresView;
        public TextView futuresLabel;
        public View virtualView;

        public View linkGroupView;
        public ImageView linkGroupImage;

        public TextView askValueLabel;
        public TextView bidValueLabel;

        public TextView dateLabel;

        public View containerView;

        public View colorView;

        public View currencyView;

        public ImageView currencyIcon;

        public TextView tradingMarketLabel;
        public TextView currencySymbol;
        public ImageView expandIcon;
        public ImageView repeatIcon;
        public ImageView notifIcon;
        public TextView optionsIcon;

        public LinearLayout opView;
        public RelativeLayout currentOpViewContainer;
        public RelativeLayout currentOpView;
        public LinearLayout currentOpResumeView;
        public View resumeView;
        public TextView resumeStatusText;
        public TextView resultStatusText;
        public View resumeAggregateView;
        public TextView aggregateCountText;
        public TextView aggregateProfitText;
        public ImageView aggregateInfoIcon;

        /**
         * Looks up each view once when the card is inflated. The casts require the layout's ids to
         * have the view types declared here.
         */
        public BotViewHolder(View view) {
            super(view);

            accountView = view.findViewById(R.id.accountView);
            accountLabel = (TextView) view.findViewById(R.id.accountLabel);
            spotView = view.findViewById(R.id.spotView);
            marginView = view.findViewById(R.id.marginView);
            marginLabel = (TextView) view.findViewById(R.id.marginLabel);
            futuresView = view.findViewById(R.id.futuresView);
            futuresLabel = (TextView) view.findViewById(R.id.futuresLabel);
            virtualView = view.findViewById(R.id.virtualView);
            linkGroupView = view.findViewById(R.id.linkGroupView);
            linkGroupImage = (ImageView) view.findViewById(R.id.linkGroupImage);
            askValueLabel = (TextView) view.findViewById(R.id.askValueLabel);
            bidValueLabel = (TextView) view.findViewById(R.id.bidValueLabel);
            dateLabel = (TextView) view.findViewById(R.id.date);
            containerView = view.findViewById(R.id.containerView);
            colorView = view.findViewById(R.id.colorView);
            currencyView = view.findViewById(R.id.currency_view);
            currencyIcon = (ImageView) view.findViewById(R.id.currency_icon);
            currencySymbol = (TextView) view.findViewById(R.id.currencySymbol);
            tradingMarketLabel = (TextView) view.findViewById(R.id.tradingMarket);
            expandIcon = (ImageView) view.findViewById(R.id.expandIcon);
            repeatIcon = (ImageView) view.findViewById(R.id.repeatIcon);
            notifIcon = (ImageView) view.findViewById(R.id.notifIcon);
            optionsIcon = (TextView) view.findViewById(R.id.optionsIcon);

            opView = (LinearLayout) view.findViewById(R.id.op_view);
            currentOpViewContainer = (RelativeLayout) view.findViewById(R.id.current_op_view_container);
            currentOpView = (RelativeLayout) view.findViewById(R.id.current_op_view);
            currentOpResumeView = (LinearLayout) view.findViewById(R.id.current_op_resume_view);

            resumeView = view.findViewById(R.id.resumeView);
            resumeStatusText = view.findViewById(R.id.resumeStatusText);
            resultStatusText = view.findViewById(R.id.resultStatusText);
            resumeAggregateView = view.findViewById(R.id.resumeAggregateView);
            aggregateCountText = view.findViewById(R.id.aggregateCountText);
            aggregateProfitText = view.findViewById(R.id.aggregateProfitText);
            aggregateInfoIcon = view.findViewById(R.id.aggregateInfoIcon);
        }
    }

}

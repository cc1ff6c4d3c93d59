/*
 * Shows a RecyclerView of trading bot sheets, one card per TradeSheet, with one inflated sub-row
 * per leg (MarketQuote) and a sheet-level status and profit summary. The constructor builds the
 * shared truncating DecimalFormat instances and copies the caller's sheets into the adapter's own
 * list. setBots replaces that list's contents in place. onCreateViewHolder inflates a single row
 * layout, and onBindViewHolder passes each sheet to bindBotRow, which fills every view: badges,
 * icons and date first, then the leg rows with their span-styled condition text, then the status,
 * profit, logo, copy button and previous-run summary. Clicks are forwarded to the
 * TradingBotListener stored by setListener, and each handler reads that field when it is clicked.
 */
package app.trading.bot.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.AppUtils;
import app.chart.style.LocaleConstants;
import app.chart.style.SectionNames;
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
 * Shows one card per trading bot sheet with its legs, status, profit summary and badges. Holders
 * are recycled, so each bind must set every view state it depends on.
 */
public class TopActiveBotsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<TradeSheet> bots;
    private SimpleDateFormat dateFormat;
    /**
     * Package-private, unlike the other formatters, so other classes in this package can use it
     * directly. It truncates to between two and eight decimals, and the constructor configures it
     * last.
     */
    DecimalFormat formatFlexible8;
    /**
     * These formatters are created once per adapter and reused for every bind. DecimalFormat keeps
     * mutable state and is not synchronized, so they are meant to be used from the thread that
     * binds rows, which for RecyclerView is the main thread.
     */
    private DecimalFormat formatSixDecimals, priceFormat8, amountFormat2,
            formatFourDecimals, formatThreeDecimals;
    /**
     * The context passed to the constructor. It is used for strings, theme colours, Glide
     * requests, inflating leg rows and building popups, so it has to outlive the adapter's views.
     */
    private Context context;
    /**
     * Null until setListener is called. Every click handler checks it for null at click time, so
     * clicks before a listener is set do nothing.
     */
    private TradingBotListener listener;
    /**
     * showEmptyNotice decides, in the no-details branch of bindBotRow, whether the fallback text
     * is written into emptyLabel.
     */
    private boolean dense, showEmptyNotice;

    /**
     * Copies the given sheets into the adapter's own list. A null or empty list leaves it empty,
     * and later changes to the caller's list are not seen.
     */
    public TopActiveBotsAdapter(Context context, ArrayList<TradeSheet> bots, boolean dense, boolean showEmptyNotice) {
        // The cast holds as long as NumberFormat.getNumberInstance returns a DecimalFormat for the
        // chosen locale. That is the usual case, and if it did not, the cast would throw
        // ClassCastException while the adapter is being built.
        formatFlexible8 = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");
        this.context = context;
        // The adapter owns this list. Callers' lists are copied in and never kept, so the item
        // count only changes through setBots and a notify call.
        this.bots = new ArrayList<>();
        priceFormat8 = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        // All formatters here truncate (RoundingMode.DOWN) and use LocaleConstants.defaultLocale
        // for separators. "0.00" keeps exactly two decimals, so 1.239 becomes "1.23".
        priceFormat8.setRoundingMode(RoundingMode.DOWN);
        // Eight fixed decimals with truncation, so 1.5 becomes "1.50000000" and 0.123456789
        // becomes "0.12345678". The pattern has no grouping, so large values print with no
        // thousands separators.
        priceFormat8.applyPattern("0.00000000");
        amountFormat2 = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        amountFormat2.setRoundingMode(RoundingMode.DOWN);
        // There is no grouping in the pattern either, so 1234.5 becomes "1234.50", with the
        // decimal separator taken from the locale.
        amountFormat2.applyPattern("0.00");
        formatThreeDecimals = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        formatThreeDecimals.setRoundingMode(RoundingMode.DOWN);
        // "0.00#" keeps two or three decimals: 1.5 becomes "1.50" and 1.23456 becomes "1.234".
        formatThreeDecimals.applyPattern("0.00#");

        // Used for the filled-leg result line, where it formats getDayChange directly from the
        // double, without the BigDecimal rounding step that the leg amounts get.
        formatSixDecimals = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        formatSixDecimals.setRoundingMode(RoundingMode.DOWN);
        // "0.00####" keeps two to six decimals.
        formatSixDecimals.applyPattern("0.00####");

        // Used for every leg amount and order amount in the condition text. Each call site first
        // rounds to 8 places with BigDecimal so that truncation works on a clean value.
        formatFourDecimals = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        formatFourDecimals.setRoundingMode(RoundingMode.DOWN);
        // "0.00##" keeps two to four decimals, so 0.99999 becomes "0.9999".
        formatFourDecimals.applyPattern("0.00##");

        formatFlexible8.setRoundingMode(RoundingMode.DOWN);
        // "0.00######" keeps two to eight decimals.
        formatFlexible8.applyPattern("0.00######");
        // The null check makes a null argument equal to an empty one. Either way the adapter
        // starts with an empty list and getItemCount returns 0 until setBots is called.
        if (bots != null && !bots.isEmpty()) {
            this.bots.addAll(bots);
        }
        this.dense = dense;
        this.showEmptyNotice = showEmptyNotice;
    }

    /**
     * Matches by reference (==), not equals, so only the same instance counts.
     */
    public void removeBot(TradeSheet localTradingBot) {
        // The loop counts positions until it reaches the given instance, so the count ends at that
        // instance's index. When nothing matches, the count ends equal to the list size.
        int sheetIndex = 0;
        if (bots != null) {
            for (TradeSheet sheet : bots) {
                // Reference equality means a different TradeSheet object with equal fields is
                // passed over, and the count keeps going.
                if (sheet == localTradingBot) {
                    break;
                }
                sheetIndex++;
            }
        }
        // The list itself is left unchanged. RecyclerView is only asked to rebind the row at the
        // counted position, which calls onBindViewHolder again for that sheet.
        notifyItemChanged(sheetIndex);
    }

    /**
     * Replaces the contents in place and keeps the same list instance.
     */
    public void setBots(ArrayList<TradeSheet> bots) {
        // The list is created in the constructor, so this guard always passes. The argument must
        // not be null, because ArrayList.addAll throws NullPointerException on a null collection.
        if (this.bots != null) {
            this.bots.clear();
            this.bots.addAll(bots);
            // A full data-set change makes RecyclerView rebind every visible row. Each bind
            // rebuilds all leg rows, so the cost grows with the number of visible sheets and legs.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // This guard keeps the count at 0 if the list reference is ever missing. With the
        // constructor's list it simply returns the current size.
        if (bots != null) {
            return bots.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // RecyclerView only asks for positions below getItemCount, so the index stays within the
        // list as long as every change to bots is followed by a notify call.
        TradeSheet sheet = bots.get(position);
        // Only one view type exists, so every holder is a TradingBotViewHolder and the cast holds.
        bindBotRow((TradingBotViewHolder) viewHolder, sheet, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // from the row XML, and leaves adding the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trading_bot_top_active_item_row_rd, parent, false);
        // The holder looks up its views once here. Each later bind reuses those references instead
        // of searching again.
        return new TradingBotViewHolder(view);
    }

    /**
     * Binds one sheet to a card. A null sheet returns early and leaves the holder as it was.
     */
    private void bindBotRow(TradingBotViewHolder viewHolder, TradeSheet sheet, int position) {
        // Because of this early return, a recycled holder bound to a null sheet keeps the text,
        // visibility and click handlers of the sheet it showed before.
        if (sheet == null) {
            return;
        }

        // Labels are upper-cased with the default locale once per bind.
        String ifConditionText = context.getString(R.string.if_label).toUpperCase();
        // These labels are uppercased with the default locale. They are later both appended to
        // spannable text and measured for span offsets, so the text and the offsets always come
        // from the same uppercased strings.
        String atText = context.getString(R.string.at).toUpperCase();
        String buyPriceText = context.getString(R.string.buy_price).toUpperCase();
        String sellPriceText = context.getString(R.string.sell_price).toUpperCase();
        String stopPriceText = context.getString(R.string.stop_price).toUpperCase();
        String priceText = context.getString(R.string.price).toUpperCase();
        String bidText = context.getString(R.string.bid).toUpperCase();
        String askText = context.getString(R.string.ask).toUpperCase();
        String unitsText = context.getString(R.string.units).toUpperCase();
        String stopText = context.getString(R.string.stop).toUpperCase();
        String pendingText = context.getString(R.string.pending).toUpperCase();
        String totalText = context.getString(R.string.total_text).toUpperCase();
        String topText = context.getString(R.string.top_bid).toUpperCase();
        String lowText = context.getString(R.string.low_ask).toUpperCase();
        context.getString(R.string.balance);

        // The rank shows the session index prefixed with "#".
        String orderIndex = "#" + sheet.getSessionIndex();
        // For example, session index 7 shows as "#7". The value is concatenated as is, with no
        // padding or formatting.
        viewHolder.rankLabel.setText(orderIndex);
        // The virtual badge follows isAutoFlag on every bind. Both branches set visibility, so
        // recycled rows never keep an earlier sheet's badge.
        if (sheet.isAutoFlag()) {
            viewHolder.virtualBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.virtualBadge.setVisibility(View.GONE);
        }

        // Every branch sets all three badges because holders are recycled, and a badge left unset
        // would keep an earlier sheet's state. Badges show only when exchangeCategory has more
        // than one entry. A null or unmatched exchange hides all three.
        if (sheet.getExchange()!=null) {
            // If the app has only one exchange category, the market-type badges are pointless, so
            // all three are hidden whatever the sheet's exchange is.
            if (SectionNames.exchangeCategory.length > 1) {
                // The comparisons ignore case, so "exchange" and "Exchange" also select the spot
                // badge. "EXCHANGE" is the value that maps to spot.
                if (sheet.getExchange().equalsIgnoreCase("EXCHANGE")) {
                    viewHolder.spotContainer.setVisibility(View.VISIBLE);
                    viewHolder.marginContainer.setVisibility(View.GONE);
                    viewHolder.futuresContainer.setVisibility(View.GONE);
                } else if (sheet.getExchange().equalsIgnoreCase("MARGIN")) {
                    viewHolder.spotContainer.setVisibility(View.GONE);
                    viewHolder.marginContainer.setVisibility(View.VISIBLE);
                    // MARGIN and MARGIN_ISO share one badge container and differ only in the label
                    // text written here.
                    viewHolder.marginLabel.setText(context.getString(R.string.margin));
                    viewHolder.futuresContainer.setVisibility(View.GONE);
                } else if (sheet.getExchange().equalsIgnoreCase("MARGIN_ISO")) {
                    viewHolder.spotContainer.setVisibility(View.GONE);
                    viewHolder.marginContainer.setVisibility(View.VISIBLE);
                    viewHolder.marginLabel.setText(context.getString(R.string.margin_iso));
                    viewHolder.futuresContainer.setVisibility(View.GONE);
                } else if (sheet.getExchange().equalsIgnoreCase("FUTURES")) {
                    viewHolder.spotContainer.setVisibility(View.GONE);
                    viewHolder.marginContainer.setVisibility(View.GONE);
                    viewHolder.futuresContainer.setVisibility(View.VISIBLE);
                    // FUTURES and FUT_COIN_M likewise share the futures container, and each writes
                    // its own label.
                    viewHolder.futuresLabel.setText(context.getString(R.string.futures));
                } else if (sheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                    viewHolder.spotContainer.setVisibility(View.GONE);
                    viewHolder.marginContainer.setVisibility(View.GONE);
                    viewHolder.futuresContainer.setVisibility(View.VISIBLE);
                    viewHolder.futuresLabel.setText(context.getString(R.string.futures_coin_m_short));
                } else {
                    viewHolder.spotContainer.setVisibility(View.GONE);
                    viewHolder.marginContainer.setVisibility(View.GONE);
                    viewHolder.futuresContainer.setVisibility(View.GONE);
                }
            } else {
                viewHolder.spotContainer.setVisibility(View.GONE);
                viewHolder.marginContainer.setVisibility(View.GONE);
                viewHolder.futuresContainer.setVisibility(View.GONE);
            }
        } else {
            viewHolder.spotContainer.setVisibility(View.GONE);
            viewHolder.marginContainer.setVisibility(View.GONE);
            viewHolder.futuresContainer.setVisibility(View.GONE);
        }


        // A sheet with a handler shows a round signal image whose click opens a popup naming the
        // signal. Without one, the group's space is kept empty.
        BotSignal botSignal = sheet.getHandler();
        if (botSignal != null) {
            viewHolder.linkGroupContainer.setVisibility(View.VISIBLE);
            viewHolder.linkGroupImage.setVisibility(View.VISIBLE);
            // circleCropTransform crops the loaded image to a circle before it is shown in
            // linkGroupImage. The URL comes straight from getImageUrl.
            Glide.with(context).load(botSignal.getImageUrl()).apply(RequestOptions.circleCropTransform()).into(viewHolder.linkGroupImage);
            // A new listener is set on every bind and replaces the previous one. The closure
            // captures botSignal and viewHolder from this bind.
            viewHolder.linkGroupImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each click builds a new PopupWindow from popup_content and sizes it to wrap
                    // its content. The popup is not kept in a field, so it lives only while shown.
                    final PopupWindow popupWindow = new PopupWindow(context);
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View view = inflater.inflate(R.layout.popup_content, null);
                    popupWindow.setContentView(view);
                    popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                    popupWindow.setOutsideTouchable(true);
                    // With focusable set, the popup takes focus when shown, so it gets key events
                    // and the back key dismisses it.
                    popupWindow.setFocusable(true);
                    String botSignalName = botSignal.getName();
                    // The signal name is inserted into the resource string's format specifier with
                    // String.format, which uses the default locale.
                    String signalInfo = String.format(context.getString(R.string.bot_signal_created_info_text), botSignalName);
                    TextView textView = view.findViewById(R.id.info);
                    textView.setText(signalInfo);
                    // A background drawable is set so that touches outside dismiss the popup,
                    // which older platform versions require.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // showAsDropDown anchors the popup below the clicked image, at the image's
                    // left edge.
                    popupWindow.showAsDropDown(viewHolder.linkGroupImage);
                }
            });
        } else {
            // INVISIBLE keeps the group's layout space while the image itself is removed.
            viewHolder.linkGroupContainer.setVisibility(View.INVISIBLE);
            viewHolder.linkGroupImage.setVisibility(View.GONE);
        }

        // The market is both the displayed currency symbol and the source of the icon name.
        // getSymbol is shown as the trading market and is also the unit appended to the profit
        // lines further down.
        String currencySymbol = sheet.getMarket();
        String quoteSymbol;
        quoteSymbol = sheet.getSymbol();
        // The icon name is the lower-cased market. A leading digit gets an underscore prefix, so
        // "2abc" becomes "_2abc".
        String quoteCode = currencySymbol.toLowerCase();
        // From here on, only currencyCode changes. quoteCode and currencySymbol keep the original
        // spelling used for display.
        String currencyCode = quoteCode;
        // Only the first character is tested. For example, "1inch" becomes "_1inch", while "btc1"
        // stays as it is.
        if (currencyCode != null && !currencyCode.isEmpty() && Character.isDigit(currencyCode.charAt(0))) {
            currencyCode = "_" + currencyCode;
        }
        // The code is already lower case, so only an ignore-case comparison can match. The
        // alternate EUR and USD icons apply only when the preference is on, and an
        // underscore-prefixed code never matches.
        if (currencyCode.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            // The substituted names replace the code before the URL lookup, so
            // AppUtils.getCurrencyIconUrl receives "eur_w" or "usd_w" in place of the market code.
            currencyCode = "eur_w";
        } else if (currencyCode.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
            currencyCode = "usd_w";
        }
        // The URL comes from AppUtils for the final code, and Glide loads it asynchronously into
        // the recycled icon view.
        String imageUrl = AppUtils.getCurrencyIconUrl(currencyCode, context);
        Glide.with(context).load(imageUrl).into(viewHolder.currencyIcon);

        viewHolder.currencySymbolLabel.setText(currencySymbol);

        viewHolder.tradingMarketLabel.setText(quoteSymbol);


        // The label is uppercased and followed by a space, so the date text reads like "START
        // hh:mm" with the date on the next line.
        String dateTimePrefix = context.getString(R.string.start).toUpperCase() + " ";

        // The start time is held as a double. The cast below drops any fractional seconds, so
        // 1234.7 s becomes 1234000 ms.
        double startTime = sheet.getStartTime();
        // Start time is in seconds and is converted to milliseconds. A value of 0 or below hides
        // the date. Time and date are shown in the device's default time zone.
        if (startTime > 0) {
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            // Casting before multiplying keeps the arithmetic in long, so large second counts do
            // not lose precision the way double multiplication could.
            calendar.setTimeInMillis(((long) startTime) * 1000);


            // The "HH:mm" pattern is a 24-hour clock, so 14:05 stays "14:05" whatever the device's
            // 12/24-hour setting.
            String time = DateFormat.format("HH:mm", calendar).toString();
            String date1 = DateFormat.format("dd/MM/yyyy", calendar).toString();
            // The time is on the first line and the date on the second. The label is made visible
            // here because the other branch may have hidden it on an earlier bind.
            viewHolder.dateLabel.setText(dateTimePrefix + time + "\n" + date1);
            viewHolder.dateLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dateLabel.setVisibility(View.GONE);
        }

        // The legs are read once and used both to build the per-leg rows and, further down, to
        // total the profit of filled legs.
        ArrayList<MarketQuote> opList = sheet.getLegs();

        // Old leg views are removed first; without this, a recycled row would keep the legs of the
        // sheet it showed before. Each leg inflates a fresh view, so per-leg views need no reset.
        viewHolder.opContainer.removeAllViews();
        // Legs are listed only when isClosed() is true. Otherwise the no-details panel is shown
        // instead.
        if (sheet.isClosed())
        {
            // Hiding the no-details panel here undoes a VISIBLE state that a recycled holder may
            // carry over from a sheet that was not closed.
            viewHolder.noDetailsContainer.setVisibility(View.GONE);
            // opIndex is 0-based and is compared against sheet.getIndex to mark the current leg.
            // At the end of each loop pass it is advanced to the next leg's index.
            int opIndex = 0;
            for (MarketQuote op : opList) {
                // Inflating with no parent gives a detached view. It is filled in completely
                // before being added to opContainer at the end of the loop pass.
                View opRow = LayoutInflater.from(context).inflate(R.layout.trading_bot_item_new_row_op_rd_layout, null);

                TextView opTitleIndexText = opRow.findViewById(R.id.opTitleIndex);
                TextView opTitle = opRow.findViewById(R.id.opTitle);
                TextView opStatusText = opRow.findViewById(R.id.opStatus);
                TextView trailingOpStatus = opRow.findViewById(R.id.trailingOpStatus);
                ImageView statusIcon = opRow.findViewById(R.id.statusIcon);
                TextView typeLabel = opRow.findViewById(R.id.typeLabel);
                View resultContainer = opRow.findViewById(R.id.opResultContainer);
                TextView resultText = opRow.findViewById(R.id.opResult);
                // buy picks the green or red title colour, the ask or bid label in the condition,
                // and the BOUGHT or SOLD word in the result line.
                boolean buy = false;
                // For side codes outside 0 to 5 the title stays empty, so the colour span has
                // length 0 and the bold amount starts at offset 1, right after the leading space.
                String title = "";

                // Buy sides are 0, 3 and 5. They use the ask label and green, while all other
                // sides use the bid label and red.
                if (op.getSideCode() == 0 || op.getSideCode() == 3 ||
                        op.getSideCode() == 5) {
                    buy = true;
                }

                // Codes 2 to 5 build two-line titles joined by "\n". Every span offset below
                // measures the full title string, newline included.
                switch (op.getSideCode()) {
                    case 0: // Buy
                        title = context.getString(R.string.trading_bot_buy_title);
                        context.getString(R.string.trading_bot_buy_title);
                        break;
                    case 1: // Sell
                        title = context.getString(R.string.trading_bot_sell_title);
                        context.getString(R.string.trading_bot_sell_title);
                        break;
                    case 2: // Stop Loss
                        title = context.getString(R.string.trading_bot_stoploss_title) + "\n" + context.getString(R.string.trading_bot_sell_title);
                        context.getString(R.string.trading_bot_sell_title);
                        break;
                    case 3: // Buy Stop
                        title = context.getString(R.string.trading_bot_buystop_title) + "\n" + context.getString(R.string.trading_bot_buy_title);
                        context.getString(R.string.trading_bot_buy_title);
                        break;
                    case 4: // Trailing Stop sell order
                        title = context.getString(R.string.trading_bot_trailing_sell_short_title) + "\n" + context.getString(R.string.trading_bot_trigger_price_title);
                        context.getString(R.string.trading_bot_trailing_sell_title);
                        break;
                    case 5: // Trailing Stop buy order
                        title = context.getString(R.string.trading_bot_trailing_buy_short_title) + "\n" + context.getString(R.string.trading_bot_trigger_price_title);
                        context.getString(R.string.trading_bot_trailing_buy_title);
                        break;
                    default:
                        break;
                }

                // The current leg (opIndex equal to the sheet index) gets the "current" background
                // before the filled (F) or discarded (D) state is checked. Side codes outside 0 to
                // 5 hide the type label.
                if (op.getSideCode() == 0) {
                    // Each of the six side codes sets its own short initial in typeLabel. Buy
                    // sides use the buy backgrounds and sell sides the sell backgrounds.
                    typeLabel.setText(context.getString(R.string.buy_title_initial));
                    // The current leg wins over filled or discarded. For example, a leg at the
                    // sheet's index with status "F" still gets the current background.
                    if (opIndex == sheet.getIndex()) {
                        typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_current_background));
                    } else {
                        // A leg's status code is read from getSymbol, so "F", "D" and the other
                        // status letters checked later all come from that getter.
                        if ("F".equalsIgnoreCase(op.getSymbol())) {
                            typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_filled_background));
                        } else {
                            if ("D".equalsIgnoreCase(op.getSymbol())) {
                                typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_discarded_background));
                            } else {
                                typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                            }
                        }
                    }
                } else {
                    if (op.getSideCode() == 3) {
                        typeLabel.setText(context.getString(R.string.buy_stop_title_initial));
                        if (opIndex == sheet.getIndex()) {
                            typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_current_background));
                        } else {
                            if ("F".equalsIgnoreCase(op.getSymbol())) {
                                typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_filled_background));
                            } else {
                                if ("D".equalsIgnoreCase(op.getSymbol())) {
                                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_discarded_background));
                                } else {
                                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                                }
                            }
                        }
                    } else {
                        if (op.getSideCode() == 5) {
                            typeLabel.setText(context.getString(R.string.trailing_buy_title_initial));
                            if (opIndex == sheet.getIndex()) {
                                typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_current_background));
                            } else {
                                if ("F".equalsIgnoreCase(op.getSymbol())) {
                                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_filled_background));
                                } else {
                                    if ("D".equalsIgnoreCase(op.getSymbol())) {
                                        typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_discarded_background));
                                    } else {
                                        typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                                    }
                                }
                            }
                        } else {
                            if (op.getSideCode() == 1) {
                                typeLabel.setText(context.getString(R.string.sell_title_initial));
                                if (opIndex == sheet.getIndex()) {
                                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_current_background));
                                } else {
                                    if ("F".equalsIgnoreCase(op.getSymbol())) {
                                        typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_filled_background));
                                    } else {
                                        if ("D".equalsIgnoreCase(op.getSymbol())) {
                                            typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_discarded_background));
                                        } else {
                                            typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                                        }
                                    }
                                }
                            } else {
                                if (op.getSideCode() == 2) {
                                    typeLabel.setText(context.getString(R.string.stop_loss_title_initial));
                                    if (opIndex == sheet.getIndex()) {
                                        typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_current_background));
                                    } else {
                                        if ("F".equalsIgnoreCase(op.getSymbol())) {
                                            typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_filled_background));
                                        } else {
                                            if ("D".equalsIgnoreCase(op.getSymbol())) {
                                                typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_discarded_background));
                                            } else {
                                                typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                                            }
                                        }
                                    }
                                } else {
                                    if (op.getSideCode() == 4) {
                                        typeLabel.setText(context.getString(R.string.trailing_sell_title_initial));
                                        if (opIndex == sheet.getIndex()) {
                                            typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_current_background));
                                        } else {
                                            if ("F".equalsIgnoreCase(op.getSymbol())) {
                                                typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_filled_background));
                                            } else {
                                                if ("D".equalsIgnoreCase(op.getSymbol())) {
                                                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_discarded_background));
                                                } else {
                                                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                                                }
                                            }
                                        }
                                    } else {
                                        // typeLabel is only ever hidden, never shown again. That
                                        // is enough because each leg row is freshly inflated and
                                        // starts in the layout's default state.
                                        typeLabel.setText("");
                                        typeLabel.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }


                // The ask price is used when getDayChange is 0.
                double price = op.getDayChange();
                // A price of exactly 0 falls back to the ask price. For example, day change 0 with
                // ask 1.25 gives an order amount of "1.25".
                if (price == 0) {
                    price = op.getAskPrice();
                }

                // opAmount is used only for amountText, which appears in the trailing buy "TOTAL"
                // line when the status is FT.
                double opAmount = op.getAuxValue();
                // Each amount is rounded to 8 places with BigDecimal before the truncating
                // 4-decimal format, which removes the binary noise of the double. For example 0.29
                // is stored as 0.28999999999999998..., so truncating it directly would print
                // 0.2899; rounding to 0.29000000 first prints 0.29.
                String orderAmountText = formatFourDecimals.format(new BigDecimal(price).setScale(8, RoundingMode.HALF_DOWN));
                String amountText = formatFourDecimals.format(new BigDecimal(opAmount).setScale(8, RoundingMode.HALF_DOWN));
                // lastPrice feeds bidString, shown in the buy or sell price line for sides 0 and
                // 1. bidPrice feeds askString, which is shown in the condition text.
                double lastPrice = op.getPrimaryPrice();
                double bidPrice = op.getBidPrice();

                // A clamped leg with no amount of its own shows a share of another leg instead, as
                // "(q% OPn)" with n = getSecondaryLevel() + 1, so level 0 shows as OP1.
                if (op.isClamped()) {
                    // For example, secondary quantity 50 and secondary level 2 give "(50% OP3)",
                    // which replaces the amount that would otherwise be formatted.
                    if (op.getDayChange() == 0) {

                        int opIndexNumber = op.getSecondaryLevel() + 1;
                        orderAmountText = "(" + op.getSecondaryQuantity() + "% OP" + opIndexNumber + ")";
                    } else {
                        // A clamped leg with a nonzero day change shows that value, without the
                        // ask-price fallback applied above.
                        orderAmountText = formatFourDecimals.format(new BigDecimal(op.getDayChange()).setScale(8, RoundingMode.HALF_DOWN));
                    }
                } else {
                    // Stop sides 2 and 3 always show getDayChange, without the ask-price fallback.
                    if (op.getSideCode() == 2 || op.getSideCode() == 3) {
                        // Here getDayChange is used even when it is 0, so a stop leg with no day
                        // change shows "0.00" and not the ask price.
                        orderAmountText = formatFourDecimals.format(new BigDecimal(op.getDayChange()).setScale(8, RoundingMode.HALF_DOWN));
                    }
                }

                // With primary quote data, a positive price gets " (trend change% side)" appended
                // using getSideLetter. When the price is 0 or below, the number is dropped and
                // only trend, change and getPrimarySide remain.
                String bidString = AppUtils.formatValue(lastPrice);
                // The side suffix comes from getPrimarySide when the price is not positive, and
                // from getSideLetter when it is. So the same leg can end with a different letter
                // depending on the price.
                if (op.isPrimaryQuoted()) {
                    String bs = op.getPrimarySide();
                    if (lastPrice > 0.0) {
                        // With a positive price the result has the shape formatted price, space,
                        // "(", trend, change, "%", side letter, ")". For example, trend "+",
                        // change "2" and letter "B" add " (+2%B)".
                        bidString = bidString + " " + "(";
                        bs = op.getSideLetter();
                    } else {
                        // The formatted price is dropped entirely, so a zero price shows only
                        // trend, change, "%" and the primary side, with no brackets.
                        bidString = "";
                    }
                    bidString = bidString + op.getPrimaryTrend() + op.getPrimaryChange() + "%" + bs;
                    if (lastPrice > 0.0)
                        bidString = bidString + ")";
                }

                // Same pattern for the bid price using the secondary trend and change. This string
                // is the one shown in the condition text.
                String askString = AppUtils.formatValue(bidPrice);
                // Both strings check isPrimaryQuoted, but askString uses the secondary trend and
                // change, so the two can differ for the same leg.
                if (op.isPrimaryQuoted()) {
                    String as = op.getPrimarySide();
                    if (bidPrice > 0.0) {
                        askString = askString + " " + "(";
                        as = op.getSideLetter();
                    } else {
                        askString = "";
                    }
                    askString = askString + op.getSecondaryTrend() + op.getSecondaryChange() + "%" + as;
                    if (bidPrice > 0.0)
                        askString = askString + ")";
                }

                // opNumber is the 1-based number shown before the title. It is also assigned back
                // to opIndex at the end of the pass.
                int opNumber = opIndex + 1;
                opTitleIndexText.setText(String.valueOf(opNumber).toUpperCase() + ". ");

                // limitString (reference price) is the total in stop and trailing lines.
                // levelString (day range) is the level in the filled result line.
                String limitString = AppUtils.formatValue(op.getReferencePrice());
                String levelString = AppUtils.formatValue(op.getDayRange());

                // A buy leg compares against the ask and a sell leg against the bid, and this
                // label is what the primary-colour span below covers.
                String bidOrAskText;
                if (buy) {
                    bidOrAskText = askText;
                } else {
                    bidOrAskText = bidText;
                }
                // Every span below is placed by adding up the lengths of the same pieces that were
                // appended. The offsets hold only while each length sum matches the appended text
                // exactly. If a separator, label or piece order changes in an append but not in
                // its matching length sum, the bold and colour ranges land on the wrong
                // characters.
                SpannableStringBuilder trialingMessage = new SpannableStringBuilder("");
                // Clamped legs put the condition on a second line. The newline after
                // orderAmountText is why the clamped offsets below use "\n" where the others use "
                // ".
                if (op.isClamped())
                    trialingMessage.append(title + " " + orderAmountText + "\n" + ifConditionText + " " + bidOrAskText + " " + op.getVenue() + " " + askString);
                else {
                    // A non-clamped RANGE condition moves its price onto its own line, so the bold
                    // span below starts at that newline.
                    if (op.getVenue().equalsIgnoreCase("RANGE")) {
                        // The newline is added before the append, so it is part of askString's
                        // length and falls inside the bold span that starts at venueTextPosition.
                        askString = "\n" + askString;
                    }
                    trialingMessage.append(title + " " + orderAmountText + " " + ifConditionText + " " + bidOrAskText + " " + op.getVenue() + " " + askString);
                }

                if (buy) {
                    // The title colour covers the whole title, including both lines of a two-line
                    // title, because the span end is title.length().
                    trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.positiveGreen)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.negativeRed)), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                // The bold amount starts right after the title and one space, matching the first
                // append above.
                int startPosBuyText = new String(title + " ").length();
                // For example, a 3-character title and an amount "0.29" put the bold span from 4
                // to 8, right after "TTL ".
                int endPosBuyText = startPosBuyText + orderAmountText.length();
                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startPosBuyText, endPosBuyText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // askTextPosition lands on the first character of bidOrAskText. Its length then
                // gives the end of the primary-colour span.
                int askTextPosition = 0;
                // Clamped messages have "\n" after the amount and the others have " ". This offset
                // and the venue offset below must use the same separator as the append they
                // follow.
                if (op.isClamped())
                    askTextPosition = new String(title + " " + orderAmountText + "\n" + ifConditionText + " ").length();
                else
                    askTextPosition = new String(title + " " + orderAmountText + " " + ifConditionText + " ").length();


                // The label span is exactly the ask or bid word, so a translated label of any
                // length is still fully coloured.
                int endPosAskText = askTextPosition + bidOrAskText.length();
                trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.colorPrimary)), askTextPosition, endPosAskText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                int venueTextPosition = 0;
                if (op.isClamped())
                    venueTextPosition = new String(title + " " + orderAmountText + "\n" + ifConditionText + " " + bidOrAskText + " " + op.getVenue() + " ").length();
                else
                    venueTextPosition = new String(title + " " + orderAmountText + " " + ifConditionText + " " + bidOrAskText + " " + op.getVenue() + " ").length();

                // For a non-clamped RANGE leg, askString starts with the newline added earlier, so
                // the bold span begins on that newline character.
                int endPosVenueText = venueTextPosition + askString.length();
                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), venueTextPosition, endPosVenueText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // RANGE conditions append the upper bound " - x" from getReferenceLevel in bold.
                if (op.getVenue().equalsIgnoreCase("RANGE")) {
                    // The upper bound is appended after every span for the lower part has been
                    // set, so appending it does not move those offsets.
                    String secondPrice = AppUtils.formatValue(op.getReferenceLevel());
                    int startLevel = trialingMessage.length();
                    // endLevel is computed before the append. It matches because " - " plus the
                    // formatted level is exactly the appended text.
                    int endLevel = startLevel + new String(" - " + secondPrice).length();
                    trialingMessage.append(" - " + secondPrice);
                    trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startLevel, endLevel, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Only sides 0 and 1 show the last price here, labelled BUY PRICE or SELL PRICE
                // with the value bold. Sides 2 and 3 show a quantity formula instead.
                if (op.getSideCode() == 0) {

                    // The start is the length before the append plus the prefix length, so it has
                    // to be read before the append on the next lines.
                    int startBuyPrice = trialingMessage.length() + new String("\n" + buyPriceText + ": ").length();
                    // The bold end is the start plus bidString's length, so the whole formatted
                    // price, with any bracketed trend part, is bold.
                    int endBuyPrice = startBuyPrice + bidString.length();
                    trialingMessage.append("\n" + buyPriceText + ": " + bidString);
                    trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startBuyPrice, endBuyPrice, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                } else {
                    // The sell line mirrors the buy line above and differs only in its label.
                    if (op.getSideCode() == 1) {
                        int startSellPrice = trialingMessage.length() + new String("\n" + sellPriceText + ": ").length();
                        int endBuyPrice = startSellPrice + bidString.length();
                        trialingMessage.append("\n" + sellPriceText + ": " + bidString);
                        trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startSellPrice, endBuyPrice, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                    } else {
                        // The stop-loss line shows the bid label times the quantity, and adds the
                        // total only when a reference price is known.
                        if (op.getSideCode() == 2) {

                            // With a positive reference price the line reads "PRICE: BID * qty =
                            // total". Otherwise the total is left out. The label is coloured;
                            // quantity and total are bold.
                            if (op.getReferencePrice() > 0.0) {
                                // The offset skips "\n", the label, ":" and a space, so it lands
                                // on the first character of bidText.
                                int startBuyPrice = trialingMessage.length() + new String("\n" + priceText + ": ").length();
                                int endBuyPrice = startBuyPrice + bidText.length();
                                // String.valueOf and string concatenation both use the same
                                // default string form of the quantity, so the measured length
                                // matches the appended text.
                                String sellAmount = String.valueOf(op.getQuantity());
                                trialingMessage.append("\n" + priceText + ": " + bidText + " * " + op.getQuantity() + " = " + limitString);
                                trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.colorPrimary)), startBuyPrice, endBuyPrice, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // The amount starts three characters (" * ") after the coloured
                                // label ends, matching the separator in the appended text.
                                int startSellAmount = endBuyPrice + new String(" * ").length();
                                int endBuyAmount = startSellAmount + sellAmount.length();
                                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startSellAmount, endBuyAmount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // The total starts three characters (" = ") after the quantity
                                // ends. For example, bid label "BID" at 20 and quantity "2.5" give
                                // a total starting at 29.
                                int startTotalText = endBuyAmount + new String(" = ").length();
                                int endTotalText = startTotalText + limitString.length();
                                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startTotalText, endTotalText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            } else {
                                // Without a reference price, the line stops after the quantity,
                                // and only the label and quantity get spans.
                                int startBuyPrice = trialingMessage.length() + new String("\n" + priceText + ": ").length();
                                int endBuyPrice = startBuyPrice + bidText.length();
                                String sellAmount = String.valueOf(op.getQuantity());
                                trialingMessage.append("\n" + priceText + ": " + bidText + " * " + op.getQuantity());
                                trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.colorPrimary)), startBuyPrice, endBuyPrice, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                int startSellAmount = endBuyPrice + new String(" * ").length();
                                int endBuyAmount = startSellAmount + sellAmount.length();
                                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startSellAmount, endBuyAmount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                        } else {
                            // The buy-stop line mirrors the stop-loss line but uses the ask label,
                            // since side 3 is a buy side.
                            if (op.getSideCode() == 3) {
                                if (op.getReferencePrice() > 0.0) {

                                    int startBuyPrice = trialingMessage.length() + new String("\n" + priceText + ": ").length();
                                    int endBuyPrice = startBuyPrice + askText.length();
                                    String buyAmount = String.valueOf(op.getQuantity());
                                    trialingMessage.append("\n" + priceText + ": " + askText + " * " + op.getQuantity() + " = " + limitString);
                                    trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.colorPrimary)), startBuyPrice, endBuyPrice, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    int startBuyAmount = endBuyPrice + new String(" * ").length();
                                    int endBuyAmount = startBuyAmount + buyAmount.length();
                                    trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startBuyAmount, endBuyAmount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    int startTotalText = endBuyAmount + new String(" = ").length();
                                    int endTotalText = startTotalText + limitString.length();
                                    trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startTotalText, endTotalText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    int startBuyPrice = trialingMessage.length() + new String("\n" + priceText + ": ").length();
                                    int endBuyPrice = startBuyPrice + askText.length();
                                    String buyAmount = String.valueOf(op.getQuantity());
                                    trialingMessage.append("\n" + priceText + ": " + askText + " * " + op.getQuantity());
                                    trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.colorPrimary)), startBuyPrice, endBuyPrice, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    int startBuyAmount = endBuyPrice + new String(" * ").length();
                                    int endBuyAmount = startBuyAmount + buyAmount.length();
                                    trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startBuyAmount, endBuyAmount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }

                            } else {
                                // Trailing sides 4 and 5 discard the message built so far and
                                // rebuild it in their own layout, so the spans set before clear()
                                // are dropped with the text.
                                if (op.getSideCode() == 4) {

                                    // Trailing sell rebuilds the message from scratch. The head
                                    // line leaves out the order amount, which appears instead in
                                    // the units part of the stop line further down.
                                    trialingMessage.clear();
                                    // The head line keeps title, venue and askString and leaves
                                    // out the order amount. That amount reappears in the UNITS
                                    // part of the stop line.
                                    trialingMessage.append(title + " " + op.getVenue() + " " + askString);
                                    // Only the short title, the first line of the two-line title,
                                    // is coloured. The trigger-price line after the newline keeps
                                    // the default colour.
                                    int colorBuyPos = context.getString(R.string.trading_bot_trailing_sell_short_title).length();
                                    // The colour stops at the short title's length, so for title
                                    // "TS\nTRIGGER PRICE" only "TS" is red.
                                    trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.negativeRed)), 0, colorBuyPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    if (op.isEslFlag()) {
                                        int colorPos = context.getString(R.string.trading_bot_trailing_sell_short_title).length();
                                        trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.colorPrimary)), colorPos, colorPos + 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }

                                    // The offset is measured from the rebuilt head line, so it
                                    // points at askString's first character in the new text.
                                    int venueTextPos = new String(title + " " + op.getVenue() + " ").length() + 0;
                                    int endVenueTextPos = venueTextPos + askString.length();
                                    trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), venueTextPos, endVenueTextPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    // A positive reference price means the trailing order has a
                                    // known price, so actual values are shown. Otherwise the
                                    // pending text takes their place.
                                    if (op.getReferencePrice() > 0.0) {

                                        if (op.isEslFlag()) {
                                            // The reserved value is the buy price when it is set.
                                            // Otherwise it is derived as reference price over
                                            // quantity, for example 150 / 3 = 50.
                                            double oop = op.getReserved();
                                            if (oop == 0) {
                                                oop = op.getReferencePrice() / op.getQuantity();
                                            }
                                            // The derived or reserved value is formatted with
                                            // AppUtils.formatValue and shown as the BUY PRICE of a
                                            // trailing sell.
                                            String range = AppUtils.formatValue(oop);

                                            // Here the message is exactly title, venue and
                                            // askString, so endVenueTextPos equals the current
                                            // length and is where the next appended line starts.
                                            int priceTextPosition = endVenueTextPos + new String("\n" + buyPriceText + ": ").length();
                                            // The bold span covers only the formatted value, not
                                            // the label that comes before it.
                                            int priceTextEnd = priceTextPosition + range.length();
                                            trialingMessage.append("\n" + buyPriceText + ": " + range);
                                            trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), priceTextPosition, priceTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                                            // This offset continues from priceTextEnd, which
                                            // equals the message length after the previous append,
                                            // because that append ended with range.
                                            int sellPriceTextPosition = priceTextEnd + new String("\n" + sellPriceText + ": ").length();
                                            int sellPriceTextEnd = sellPriceTextPosition + limitString.length();
                                            trialingMessage.append("\n" + sellPriceText + ": " + limitString);
                                            trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), sellPriceTextPosition, sellPriceTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        } else {


                                            // This branch writes ":\n" both in the offset and in
                                            // the appended text, so the bid label starts a new
                                            // line and the offset counts the same two characters.
                                            int sellPriceTextPosition = endVenueTextPos + new String("\n" + sellPriceText + ":\n").length();
                                            int sellPriceTextEnd = sellPriceTextPosition + bidText.length();
                                            trialingMessage.append("\n" + sellPriceText + ":\n" + bidText + " * " + op.getQuantity() + " = " + limitString);
                                            trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.colorPrimary)), sellPriceTextPosition, sellPriceTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                            int startSellAmount = sellPriceTextEnd + new String(" * ").length();
                                            // The quantity is measured through string
                                            // concatenation, so it matches the text produced by
                                            // the same concatenation in the append above.
                                            int endBuyAmount = startSellAmount + new String("" + op.getQuantity()).length();
                                            trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startSellAmount, endBuyAmount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                            int startTotalText = endBuyAmount + new String(" = ").length();
                                            int endTotalText = startTotalText + limitString.length();
                                            trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startTotalText, endTotalText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }


                                        // Stop line layout is "▼STOP: v% / UNITS: amount", with
                                        // both values bold. The trigger start is taken from the
                                        // length before this append.
                                        int triggerPosition = trialingMessage.length() + new String("\n" + '\u25bc' + stopText + ": ").length();
                                        // For example, volume 1.5 gives "1.5%", four characters
                                        // bold from the trigger position.
                                        int endtriggerPosition = triggerPosition + new String(op.getVolume() + "%").length();
                                        // For example, with stop "STOP", units "UNITS", volume 1.5
                                        // and amount "0.29", the appended line reads "\n▼STOP:
                                        // 1.5% / UNITS: 0.29".
                                        trialingMessage.append("\n" + '\u25bc' + stopText + ": " + op.getVolume() + "% / " + unitsText + ": " + orderAmountText);
                                        trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), triggerPosition, endtriggerPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        // The units value starts after "% / " (counted from the
                                        // end of the volume span), the units label and ": ". The
                                        // volume span already included the "%".
                                        int startUnitsPrice = endtriggerPosition + new String(" / " + unitsText + ": ").length();
                                        int endBuyUnits = startUnitsPrice + orderAmountText.length();
                                        trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startUnitsPrice, endBuyUnits, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    } else {

                                        // Without a reference price, the stop price and sell price
                                        // lines both show the pending text in the primary colour.
                                        if (op.isEslFlag()) {
                                            // The pending text is coloured instead of bold, so it
                                            // stands apart from the real values shown in the
                                            // branch with a reference price.
                                            int priceTextPosition = trialingMessage.length() + new String("\n" + stopPriceText + ": ").length();
                                            int sellPriceTextEnd = priceTextPosition + pendingText.length();
                                            trialingMessage.append("\n" + stopPriceText + ": " + pendingText);
                                            trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.colorPrimary)), priceTextPosition, sellPriceTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                            // This offset reads the length after the stop-price
                                            // append, so the two lines never share a position.
                                            int sellPriceTextPosition = trialingMessage.length() + new String("\n" + sellPriceText + ": ").length();
                                            int sellPriceTextEnd1 = sellPriceTextPosition + pendingText.length();
                                            trialingMessage.append("\n" + sellPriceText + ": " + pendingText);
                                            trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.colorPrimary)), sellPriceTextPosition, sellPriceTextEnd1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        } else {

                                            // The offset uses ":\n" while the appended text uses
                                            // ": ". Both are two characters, so the coloured bid
                                            // label still covers the right characters, and the two
                                            // must stay the same length.
                                            int sellPriceTextPosition = trialingMessage.length() + new String("\n" + sellPriceText + ":\n").length();
                                            int sellPriceTextEnd = sellPriceTextPosition + bidText.length();
                                            trialingMessage.append("\n" + sellPriceText + ": " + bidText + " * " + op.getQuantity());
                                            trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.colorPrimary)), sellPriceTextPosition, sellPriceTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                            int startSellAmount = sellPriceTextEnd + new String(" * ").length();
                                            int endBuyAmount = startSellAmount + new String("" + op.getQuantity()).length();
                                            trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startSellAmount, endBuyAmount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }

                                        // The stop line is added in both trailing-sell branches
                                        // that have no reference price, after the price lines,
                                        // using the same layout as the branch above.
                                        int triggerPosition = trialingMessage.length() + new String("\n" + '\u25bc' + stopText + ": ").length();
                                        int endtriggerPosition = triggerPosition + new String(op.getVolume() + "%").length();
                                        trialingMessage.append("\n" + '\u25bc' + stopText + ": " + op.getVolume() + "% / " + unitsText + ": " + orderAmountText);
                                        trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), triggerPosition, endtriggerPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                                        int startUnitsPrice = endtriggerPosition + new String(" / " + unitsText + ": ").length();
                                        int endBuyUnits = startUnitsPrice + orderAmountText.length();
                                        trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startUnitsPrice, endBuyUnits, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                                    }


                                } else {
                                    if (op.getSideCode() == 5) {

                                        // Trailing buy follows the trailing sell rebuild, with the
                                        // short buy title in green.
                                        trialingMessage.clear();
                                        trialingMessage.append(title + " " + op.getVenue() + " " + askString);
                                        int colorBuyPos = context.getString(R.string.trading_bot_trailing_buy_short_title).length();
                                        trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.positiveGreen)), 0, colorBuyPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        if (op.isEslFlag()) {
                                            int colorPos = context.getString(R.string.trading_bot_trailing_buy_short_title).length();
                                            trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.colorPrimary)), colorPos, colorPos + 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }

                                        // As in the trailing sell branch, the offset is measured
                                        // on the rebuilt head line alone.
                                        int venueTextPos = new String(title + " " + op.getVenue() + " ").length() + 0;
                                        int endVenueTextPos = venueTextPos + askString.length();
                                        trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), venueTextPos, endVenueTextPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                                        if (op.getReferencePrice() > 0.0) {

                                            // Trailing buy with a reference price shows the stop
                                            // price first, then the buy price. The stop price is
                                            // the reserved value, or reference price over quantity
                                            // when that is 0.
                                            if (op.isEslFlag()) {

                                                double oop = op.getReserved();
                                                if (oop == 0) {
                                                    oop = op.getReferencePrice() / op.getQuantity();
                                                }
                                                String range = AppUtils.formatValue(oop);

                                                // The stop price comes first, continuing from the
                                                // end of the head line, and the buy price line
                                                // follows it.
                                                int priceTextPosition = endVenueTextPos + new String("\n" + stopPriceText + ": ").length();
                                                int priceTextEnd = priceTextPosition + range.length();
                                                trialingMessage.append("\n" + stopPriceText + ": " + range);
                                                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), priceTextPosition, priceTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                                                // The buy price is limitString, the formatted
                                                // reference price, bold on its own line.
                                                int buyPriceTextPosition = priceTextEnd + new String("\n" + buyPriceText + ": ").length();
                                                int buyPriceTextEnd = buyPriceTextPosition + limitString.length();
                                                trialingMessage.append("\n" + buyPriceText + ": " + limitString);
                                                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), buyPriceTextPosition, buyPriceTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                            } else {


                                                // The label and the offset both use ":\n", so the
                                                // ask label opens its own line and the colour span
                                                // starts on it.
                                                int buyPriceTextPosition = trialingMessage.length() + new String("\n" + buyPriceText + ":\n").length();
                                                int buyPriceTextEnd = buyPriceTextPosition + askText.length();
                                                trialingMessage.append("\n" + buyPriceText + ":\n" + askText + " * " + op.getQuantity() + " = " + limitString);
                                                trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.colorPrimary)), buyPriceTextPosition, buyPriceTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                                int startBuyAmount = buyPriceTextEnd + new String(" * ").length();
                                                int endBuyAmount = startBuyAmount + new String("" + op.getQuantity()).length();
                                                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startBuyAmount, endBuyAmount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                                int startTotalText = endBuyAmount + new String(" = ").length();
                                                int endTotalText = startTotalText + limitString.length();
                                                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startTotalText, endTotalText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }

                                            // Status FT shows the total (getAuxValue, formatted)
                                            // in place of the units amount.
                                            if (op.getStatus().equalsIgnoreCase("FT")) {
                                                // Trailing buy lines use the up arrow ▲, while
                                                // trailing sell lines use ▼.
                                                int triggerPosition = trialingMessage.length() + new String("\n" + '\u25b2' + stopText + ": ").length();
                                                int endtriggerPosition = triggerPosition + new String(op.getVolume() + "%").length();
                                                // TOTAL shows amountText, formatted from
                                                // getAuxValue. The other branch shows
                                                // orderAmountText under UNITS.
                                                trialingMessage.append("\n" + '\u25b2' + stopText + ": " + op.getVolume() + "% / " + totalText + ": " + amountText);
                                                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), triggerPosition, endtriggerPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                                                // The total's bold span is measured with totalText,
                                                // which has to match the label appended in this
                                                // branch.
                                                int startUnitsText = endtriggerPosition + new String(" / " + totalText + ": ").length();
                                                int endtotalUnitsText = startUnitsText + amountText.length();
                                                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startUnitsText, endtotalUnitsText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            } else {

                                                int triggerPosition = trialingMessage.length() + new String("\n" + '\u25b2' + stopText + ": ").length();
                                                int endtriggerPosition = triggerPosition + new String(op.getVolume() + "%").length();
                                                trialingMessage.append("\n" + '\u25b2' + stopText + ": " + op.getVolume() + "% / " + unitsText + ": " + orderAmountText);
                                                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), triggerPosition, endtriggerPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                                                int startUnitsPrice = endtriggerPosition + new String(" / " + unitsText + ": ").length();
                                                int endBuyUnits = startUnitsPrice + orderAmountText.length();
                                                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startUnitsPrice, endBuyUnits, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }

                                        } else {


                                            // No reference price yet, so both the stop price and
                                            // the buy price show the pending text.
                                            if (op.isEslFlag()) {
                                                // With no reference price, a trailing buy shows the
                                                // pending text in the stop price and buy price
                                                // lines, in the primary colour.
                                                int priceTextPosition = trialingMessage.length() + new String("\n" + stopPriceText + ": ").length();
                                                int stopPriceTextEnd = priceTextPosition + pendingText.length();
                                                trialingMessage.append("\n" + stopPriceText + ": " + pendingText);
                                                trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.colorPrimary)), priceTextPosition, stopPriceTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                                int buyPriceTextPosition = trialingMessage.length() + new String("\n" + buyPriceText + ": ").length();
                                                int buyPriceTextEnd = buyPriceTextPosition + pendingText.length();
                                                trialingMessage.append("\n" + buyPriceText + ": " + pendingText);
                                                trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.colorPrimary)), buyPriceTextPosition, buyPriceTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                            } else {
                                                // Same two-character rule as the trailing sell
                                                // branch: ":\n" in the offset, ": " in the appended
                                                // text.
                                                int sellPriceTextPosition = trialingMessage.length() + new String("\n" + buyPriceText + ":\n").length();
                                                int sellPriceTextEnd = sellPriceTextPosition + askText.length();
                                                trialingMessage.append("\n" + buyPriceText + ": " + askText + " * " + op.getQuantity());
                                                trialingMessage.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.colorPrimary)), sellPriceTextPosition, sellPriceTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                                int startSellAmount = sellPriceTextEnd + new String(" * ").length();
                                                int endBuyAmount = startSellAmount + new String("" + op.getQuantity()).length();
                                                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startSellAmount, endBuyAmount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }

                                            // The FT check is repeated here, so trailing buy legs
                                            // with no reference price also choose between TOTAL
                                            // and UNITS.
                                            if (op.getStatus().equalsIgnoreCase("FT")) {
                                                int triggerPosition = trialingMessage.length() + new String("\n" + '\u25b2' + stopText + ": ").length();
                                                int endtriggerPosition = triggerPosition + new String(op.getVolume() + "%").length();
                                                trialingMessage.append("\n" + '\u25b2' + stopText + ": " + op.getVolume() + "% / " + totalText + ": " + amountText);
                                                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), triggerPosition, endtriggerPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                                                int startUnitsText = endtriggerPosition + new String(" / " + totalText + ": ").length();
                                                int endtotalUnitsText = startUnitsText + amountText.length();
                                                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startUnitsText, endtotalUnitsText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            } else {

                                                int triggerPosition = trialingMessage.length() + new String("\n" + '\u25b2' + stopText + ": ").length();
                                                int endtriggerPosition = triggerPosition + new String(op.getVolume() + "%").length();
                                                trialingMessage.append("\n" + '\u25b2' + stopText + ": " + op.getVolume() + "% / " + unitsText + ": " + orderAmountText);
                                                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), triggerPosition, endtriggerPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                                                int startUnitsPrice = endtriggerPosition + new String(" / " + unitsText + ": ").length();
                                                int endBuyUnits = startUnitsPrice + orderAmountText.length();
                                                trialingMessage.setSpan(new StyleSpan(Typeface.BOLD), startUnitsPrice, endBuyUnits, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }


                // Setting the SpannableStringBuilder as the text keeps its colour and bold spans
                // in the TextView.
                opTitle.setText(trialingMessage);

                // The trailing reference value is getPrevVolume, or the sheet commission when that
                // is 0.
                double dayFee = op.getPrevVolume();
                // dayFee is the value shown after TOP or LOW and the base of the trailing
                // percentages. It falls back to the sheet's commission when the leg has none.
                if (dayFee == 0.0) {
                    dayFee = sheet.getCommission();
                }
                String statusString = "";

                // The leg's status letter is read through getSymbol. A null status is turned into
                // "" so the ignore-case comparisons below do not have to check for null.
                String opStatus = op.getSymbol();

                if (opStatus == null) {
                    opStatus = "";
                }

                // An empty trailing status hides the trailing line below, so legs that are not
                // trailing never show it.
                String trailingStatus = "";
                // Sheet status -1 overrides every leg's own status text with the initialising
                // text.
                if (sheet.getStatus() == -1) {
                    statusString = context.getString(R.string.trading_bot_status_initializing);
                } else {
                    // The status letters are checked in this order: W, F, P, D, E, C, T. Any other
                    // letter leaves the status text empty.
                    if (opStatus.equalsIgnoreCase("W")) {
                        statusString = context.getString(R.string.trading_bot_status_waiting);
                    } else {
                        if (opStatus.equalsIgnoreCase("F")) {
                            // For trailing legs, "+=" onto the empty string is the same as an
                            // assignment, and the filled text is shown together with a TOP or LOW
                            // line.
                            if (op.getSideCode() == 4) {
                                // Trailing sell shows the TOP label with dayFee, and trailing buy
                                // shows the LOW label, both formatted with AppUtils.formatValue.
                                trailingStatus = topText + ": " + AppUtils.formatValue(dayFee);
                                statusString += context.getString(R.string.trading_bot_status_filled);
                            } else if (op.getSideCode() == 5) {
                                trailingStatus = lowText + ": " + AppUtils.formatValue(dayFee);
                                statusString += context.getString(R.string.trading_bot_status_filled);
                            } else {
                                statusString = context.getString(R.string.trading_bot_status_filled);
                            }
                        } else {
                            if (opStatus.equalsIgnoreCase("P")) {
                                // Placed but not filled: trailing legs get a placed-stop text of
                                // their own side together with the TOP or LOW line, and other
                                // sides get the generic placed text.
                                if (op.getSideCode() == 4) {
                                    trailingStatus = topText + ": " + AppUtils.formatValue(dayFee);
                                    statusString = context.getString(R.string.trading_bot_status_stop_sell_placed_not_filled);
                                } else if (op.getSideCode() == 5) {
                                    trailingStatus = lowText + ": " + AppUtils.formatValue(dayFee);
                                    statusString = context.getString(R.string.trading_bot_status_stop_buy_placed_not_filled);

                                } else {
                                    statusString = context.getString(R.string.trading_bot_status_placed_not_filled);
                                }
                            } else {
                                if (opStatus.equalsIgnoreCase("D")) {
                                    statusString = context.getString(R.string.trading_bot_status_discarded);
                                } else {
                                    if (opStatus.equalsIgnoreCase("E")) {
                                        // Errors append the sheet's pair code after the error
                                        // text.
                                        statusString = context.getString(R.string.trading_bot_status_error) + ": " + sheet.getPairCode();
                                    } else if (opStatus.equalsIgnoreCase("C")) {
                                        // A canceled leg shows the canceled text only, with no
                                        // pair code added.
                                        statusString = context.getString(R.string.trading_bot_status_canceled);
                                    } else {
                                        // Status T sets text only for sides 4 and 5. Any other
                                        // side with T shows an empty status and no trailing line.
                                        if (opStatus.equalsIgnoreCase("T")) {
                                            if (op.getSideCode() == 4) {
                                                String levelString1 = AppUtils.formatValue(dayFee);
                                                double percentage = 0;

                                                // The rate has to be below dayFee and both have to
                                                // be positive. Otherwise the percentage stays 0.
                                                if (sheet.getRate() < dayFee) {
                                                    if ((dayFee > 0 && sheet.getRate() > 0)) {
                                                        // Percent by which the rate sits below dayFee. For
                                                        // dayFee 200 and rate 190: -(1 - 0.95) * 100 = -5,
                                                        // printed as "▼5.00%" once the sign is stripped. If
                                                        // the rate is not below dayFee, or either value is
                                                        // not positive, the value stays 0 and shows as
                                                        // "0.00%".
                                                        percentage = -(1.0 - sheet.getRate() / dayFee) * 100.0;
                                                    }
                                                }

                                                // A new two-decimal truncating formatter is built
                                                // for each trailing leg instead of reusing the
                                                // shared amountFormat2, which has the same pattern.
                                                DecimalFormat localDecimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                                                localDecimalFormat.setRoundingMode(RoundingMode.DOWN);
                                                localDecimalFormat.applyPattern("0.00");

                                                // The minus sign is removed from the number, so only
                                                // the arrow shows direction. DOWN rounding
                                                // truncates, so 4.999 shows as 4.99.
                                                trailingStatus = topText + ": " + levelString1 + " \u25bc" + localDecimalFormat.format(percentage).replace("-", "") + "%";
                                                statusString = "" + context.getString(R.string.trading_bot_status_trailing);
                                            } else if (op.getSideCode() == 5) {
                                                String levelString1 = AppUtils.formatValue(dayFee);
                                                double percentage = 0;

                                                // The base price has to be above dayFee and both
                                                // have to be positive for a nonzero percentage.
                                                if (sheet.getBasePrice() > dayFee) {
                                                    if ((dayFee > 0 && sheet.getBasePrice() > 0)) {
                                                        // Percent by which the base price sits above dayFee.
                                                        // For dayFee 100 and base 104: (1 - 1.04) * -100 =
                                                        // 4, shown as "▲4.00%". Otherwise it stays 0.
                                                        percentage = sheet.getBasePrice() * 1.0;
                                                        // The three steps together compute (base / dayFee -
                                                        // 1) * 100. For dayFee 100 and base 104 this gives 1
                                                        // - 1.04 = -0.04, then times -100 = 4.
                                                        percentage = 1.0 - percentage / dayFee * 1.0;
                                                        percentage = percentage * (-100.0);
                                                    }
                                                }


                                                DecimalFormat localDecimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                                                localDecimalFormat.setRoundingMode(RoundingMode.DOWN);
                                                localDecimalFormat.applyPattern("0.00");


                                                // For example, low "LOW", dayFee shown as "100" and
                                                // 4 percent give "LOW: 100 ▲4.00%".
                                                trailingStatus = lowText + ": " + levelString1 + " \u25b2" + localDecimalFormat.format(percentage).replace("-", "") + "%";
                                                statusString = "" + context.getString(R.string.trading_bot_status_trailing);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The status text is always written, even when empty, so a recycled leg row never
                // keeps an earlier status.
                opStatusText.setText(statusString);
                // The null check never fails here because trailingStatus starts as "". Only
                // emptiness decides whether the line shows.
                if (trailingStatus != null && !trailingStatus.isEmpty()) {
                    trailingOpStatus.setText(trailingStatus);
                    trailingOpStatus.setVisibility(View.VISIBLE);
                } else {
                    trailingOpStatus.setVisibility(View.GONE);
                }
                // Filled legs get a green tick, D, E and C get a red cross, and the current leg
                // gets an arrow. INVISIBLE keeps the icon's space in the layout.
                if (opStatus.equalsIgnoreCase("F")) {
                    // The tick is tinted with the theme's green, so the drawable's own colour is
                    // replaced.
                    statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.green_tick2));
                    ImageViewCompat.setImageTintList(statusIcon, ColorStateList.valueOf(AppUtils.getThemeColor(context, R.attr.positiveGreen)));
                    statusIcon.setVisibility(View.VISIBLE);
                } else if (opStatus.equalsIgnoreCase("D") ||
                        opStatus.equalsIgnoreCase("E") ||
                        opStatus.equalsIgnoreCase("C")) {
                    statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.red_cross2));
                    ImageViewCompat.setImageTintList(statusIcon, ColorStateList.valueOf(AppUtils.getThemeColor(context, R.attr.negativeRed)));
                    statusIcon.setVisibility(View.VISIBLE);
                } else {
                    // Legs with status W, P, T or anything else show the arrow only when they are
                    // the current leg.
                    if (opIndex == sheet.getIndex()) {
                        statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.right_arrow));
                        ImageViewCompat.setImageTintList(statusIcon, ColorStateList.valueOf(AppUtils.getThemeColor(context, R.attr.textPrimaryColor)));
                        statusIcon.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the icon's width, so the leg titles stay lined up
                        // whether or not an icon is shown.
                        statusIcon.setVisibility(View.INVISIBLE);
                    }
                }

                // Filled legs get a result line "BOUGHT/SOLD price AT level", using getDayChange
                // with two to six decimals and getDayRange.
                if (opStatus.equalsIgnoreCase("F")) {
                    // The filled price is getDayChange itself, with no ask-price fallback,
                    // formatted to two to six truncated decimals.
                    double orderPrice = op.getDayChange();
                    String orderPriceText = formatSixDecimals.format(orderPrice);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
                    String inverseTrailingTypeText;
                    if (buy) {
                        inverseTrailingTypeText = context.getString(R.string.trading_bot_bought_title);
                    } else {
                        inverseTrailingTypeText = context.getString(R.string.trading_bot_sold_title);
                    }
                    // For example, "BOUGHT 0.50 AT 30000", with the first word green for buy sides
                    // and red for sell sides.
                    spannableStringBuilder.append(inverseTrailingTypeText + " " + orderPriceText + " " + atText + " " + levelString);
                    if (buy) {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.positiveGreen)), 0, inverseTrailingTypeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.negativeRed)), 0, inverseTrailingTypeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    int startOrderPrice = new String(inverseTrailingTypeText + " ").length();
                    int endOrderPrice = startOrderPrice + orderPriceText.length();
                    // The bold span covers the filled price, starting after the BOUGHT or SOLD
                    // word and one space.
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startOrderPrice, endOrderPrice, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int startAskText = new String(inverseTrailingTypeText + " " + orderPriceText + " " + atText).length();
                    int endOrderAskText = startAskText + levelString.length();
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startAskText, endOrderAskText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    resultText.setText(spannableStringBuilder);

                    resultContainer.setVisibility(View.VISIBLE);
                } else {
                    resultContainer.setVisibility(View.GONE);
                }

                // The row is added with the container's default layout params, in leg order, so
                // the first leg is at the top.
                viewHolder.opContainer.addView(opRow);
                // opIndex becomes this leg's 1-based number, which is the 0-based index of the
                // next leg.
                opIndex = opNumber;


            }

        } else {
            // A sheet that is not closed gets no leg rows. The container was already emptied
            // above, so nothing from an earlier sheet is left.
            viewHolder.noDetailsContainer.setVisibility(View.VISIBLE);
            // The fallback text is set only when showEmptyNotice is false. Otherwise emptyLabel
            // keeps whatever text it already has.
            if (!showEmptyNotice)
                viewHolder.emptyLabel.setText("Details not available");
        }

        // statusText is the resume line and resultText the profit line. Both start empty and stay
        // empty for statuses that the switch does not handle.
        SpannableStringBuilder statusText = new SpannableStringBuilder("");
        SpannableStringBuilder resultText = new SpannableStringBuilder("");
        String waitingAt = context.getString(R.string.waiting_at_op) + " ";
        String errorAt = context.getString(R.string.error_at_op) + " ";
        String cancelAt = context.getString(R.string.canceled_at_op) + " ";
        // The sheet index is 0-based and is shown 1-based, so index 0 reads as leg 1.
        int index = sheet.getIndex() + 1;
        // The sheet status picks the resume text. Status -1 was also used above to replace every
        // leg's status with the initialising text.
        int status = sheet.getStatus();
        // Statuses -1 and 0 only name the waiting leg. Statuses 1 to 4 also total the filled legs
        // into a profit line in the quote symbol. Any other status leaves both texts empty, which
        // hides the result label below.
        switch (status) {
            case -1:
                // For example, index 2 gives "waiting text 3". There is no colour span, so the
                // text keeps the label's default colour.
                statusText.append(waitingAt + index);
                break;
            case 0:
                statusText.append(waitingAt + index);
                break;
            case 1:

                // Status 1 is an error at the current leg, numbered the same 1-based way.
                statusText.append(errorAt + index);
                // The whole error text is coloured red. The canceled and stop-completed texts
                // below are coloured the same way.
                int statusLength0 = statusText.toString().length();
                statusText.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.negativeRed)), 0, statusLength0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Statuses 1 to 4 each total the filled legs separately, with the same rules: buys
                // subtract and sells add.
                double profit = 0;
                for (MarketQuote op : opList) {
                    if ("F".equalsIgnoreCase(op.getSymbol())) {
                        double sellPrice = op.getDayRange();
                        double fillPrice = op.getDayChange();
                        // The exchange is compared for each filled leg, and every leg of a
                        // FUT_COIN_M sheet uses the converted formula.
                        if (sheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                            if (sellPrice > 0) {
                                if (op.getSideCode() == 0 || op.getSideCode() == 3 ||
                                        op.getSideCode() == 5) {
                                    // Coin-margined legs are converted using the sheet's last
                                    // price. They are skipped when getDayRange is not positive,
                                    // which avoids dividing by zero. Example: 10 * 30000 / 25000 =
                                    // 12, subtracted for buy sides and added for sell sides.
                                    double resultPrice = fillPrice * sheet.getLastPrice() / sellPrice;
                                    profit -= resultPrice;
                                } else {
                                    if (op.getSideCode() == 1 || op.getSideCode() == 2 ||
                                            op.getSideCode() == 4) {
                                        double resultPrice = fillPrice * sheet.getLastPrice() / sellPrice;
                                        profit += resultPrice;
                                    }
                                }
                            }
                        } else {

                            // Otherwise each filled leg adds getDayRange * getDayChange: negative
                            // for buy sides (0, 3, 5), positive for sell sides (1, 2, 4). Example:
                            // buy 100 * 2 = -200 and sell 110 * 2 = +220 total 20. Legs that are
                            // not filled (F), or have any other side code, add nothing.
                            if (op.getSideCode() == 0 || op.getSideCode() == 3 ||
                                    op.getSideCode() == 5) {
                                double resultPrice = sellPrice * fillPrice;
                                resultPrice = (resultPrice * -1);
                                profit += resultPrice;
                            } else {
                                if (op.getSideCode() == 1 || op.getSideCode() == 2 ||
                                        op.getSideCode() == 4) {
                                    double resultPrice = sellPrice * fillPrice;
                                    profit += resultPrice;
                                }
                            }
                        }
                    }
                }
                // The total is formatted by AppUtils and followed by the trading market symbol,
                // for example "20 USDT" for a total of 20.
                String profitText = AppUtils.formatValue(profit) + " " + quoteSymbol;

                resultText.append(profitText);
                // The bold span covers the whole profit text, including the symbol, because it
                // starts at 0 in an empty builder.
                int profitResultText = 0 + profitText.length();
                resultText.setSpan(new StyleSpan(Typeface.BOLD), 0, profitResultText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 2:
                // Status 2 is a cancel at the current leg, in red.
                statusText.append(cancelAt + index);
                int statusLength = statusText.toString().length();
                statusText.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.negativeRed)), 0, statusLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // profit2 is totalled with the same leg rules as the error case.
                double profit2 = 0;
                for (MarketQuote op : opList) {
                    if ("F".equalsIgnoreCase(op.getSymbol())) {
                        double sellPrice = op.getDayRange();
                        double fillPrice = op.getDayChange();
                        if (sheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                            if (sellPrice > 0) {
                                if (op.getSideCode() == 0 || op.getSideCode() == 3 ||
                                        op.getSideCode() == 5) {
                                    double resultPrice = fillPrice * sheet.getLastPrice() / sellPrice;
                                    profit2 -= resultPrice;
                                } else {
                                    if (op.getSideCode() == 1 || op.getSideCode() == 2 ||
                                            op.getSideCode() == 4) {
                                        double resultPrice = fillPrice * sheet.getLastPrice() / sellPrice;
                                        profit2 += resultPrice;
                                    }
                                }
                            }
                        } else {

                            if (op.getSideCode() == 0 || op.getSideCode() == 3 ||
                                    op.getSideCode() == 5) {
                                double resultPrice = sellPrice * fillPrice;
                                resultPrice = (resultPrice * -1);
                                profit2 += resultPrice;
                            } else {
                                if (op.getSideCode() == 1 || op.getSideCode() == 2 ||
                                        op.getSideCode() == 4) {
                                    double resultPrice = sellPrice * fillPrice;
                                    profit2 += resultPrice;
                                }
                            }
                        }
                    }
                }
                String profitText2 = AppUtils.formatValue(profit2) + " " + quoteSymbol;

                resultText.append(profitText2);
                int profitResultText2 = 0 + profitText2.length();
                resultText.setSpan(new StyleSpan(Typeface.BOLD), 0, profitResultText2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 3:
                // Status 3 is completion through a stop order, in red, with no leg number.
                String completedWith = context.getString(R.string.completed_with_stop_order);
                statusText.append(completedWith);
                int statusLength2 = statusText.toString().length();
                statusText.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.negativeRed)), 0, statusLength2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // profit4 follows the same leg totalling rules as the other status cases.
                double profit4 = 0;
                for (MarketQuote op : opList) {
                    if ("F".equalsIgnoreCase(op.getSymbol())) {
                        double sellPrice = op.getDayRange();
                        double fillPrice = op.getDayChange();
                        if (sheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                            if (sellPrice > 0) {
                                if (op.getSideCode() == 0 || op.getSideCode() == 3 ||
                                        op.getSideCode() == 5) {
                                    double resultPrice = fillPrice * sheet.getLastPrice() / sellPrice;
                                    profit4 -= resultPrice;
                                } else {
                                    if (op.getSideCode() == 1 || op.getSideCode() == 2 ||
                                            op.getSideCode() == 4) {
                                        double resultPrice = fillPrice * sheet.getLastPrice() / sellPrice;
                                        profit4 += resultPrice;
                                    }
                                }
                            }
                        } else {

                            if (op.getSideCode() == 0 || op.getSideCode() == 3 ||
                                    op.getSideCode() == 5) {
                                double resultPrice = sellPrice * fillPrice;
                                resultPrice = (resultPrice * -1);
                                profit4 += resultPrice;
                            } else {
                                if (op.getSideCode() == 1 || op.getSideCode() == 2 ||
                                        op.getSideCode() == 4) {
                                    double resultPrice = sellPrice * fillPrice;
                                    profit4 += resultPrice;
                                }
                            }
                        }
                    }
                }
                String profitText4 = AppUtils.formatValue(profit4) + " " + quoteSymbol;

                resultText.append(profitText4);
                int profitResultText4 = 0 + profitText4.length();
                resultText.setSpan(new StyleSpan(Typeface.BOLD), 0, profitResultText4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 4:
                // Status 4 is a successful completion, again with no leg number.
                String completedSuccessfully = context.getString(R.string.completed_successfully);
                statusText.append(completedSuccessfully);
                int statusLength3 = statusText.toString().length();
                // Only a successful completion is coloured green.
                statusText.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.positiveGreen)), 0, statusLength3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // profit3 is the total for a successful completion. Its result is shown like the
                // other totals.
                double profit3 = 0;
                for (MarketQuote op : opList) {
                    if ("F".equalsIgnoreCase(op.getSymbol())) {
                        double sellPrice = op.getDayRange();
                        double fillPrice = op.getDayChange();

                        if (sheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                            if (sellPrice > 0) {
                                if (op.getSideCode() == 0 || op.getSideCode() == 3 ||
                                        op.getSideCode() == 5) {
                                    double resultPrice = fillPrice * sheet.getLastPrice() / sellPrice;
                                    profit3 -= resultPrice;
                                } else {
                                    if (op.getSideCode() == 1 || op.getSideCode() == 2 ||
                                            op.getSideCode() == 4) {
                                        double resultPrice = fillPrice * sheet.getLastPrice() / sellPrice;
                                        profit3 += resultPrice;
                                    }
                                }
                            }
                        } else {
                            if (op.getSideCode() == 0 || op.getSideCode() == 3 ||
                                    op.getSideCode() == 5) {
                                double resultPrice = sellPrice * fillPrice;
                                resultPrice = (resultPrice * -1);
                                profit3 += resultPrice;
                            } else {
                                if (op.getSideCode() == 1 || op.getSideCode() == 2 ||
                                        op.getSideCode() == 4) {
                                    double resultPrice = sellPrice * fillPrice;
                                    profit3 += resultPrice;
                                }
                            }
                        }
                    }
                }
                String profitText3 = AppUtils.formatValue(profit3) + " " + quoteSymbol;

                resultText.append(profitText3);
                int profitResultText3 = 0 + profitText3.length();
                resultText.setSpan(new StyleSpan(Typeface.BOLD), 0, profitResultText3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                break;
            default:
                break;

        }

        // A paused flag overrides any status text, even when the switch left it empty, so paused
        // sheets always show the paused text.
        if (sheet.isHedgeFlag()) {
            // A paused sheet replaces the status text, and clearing it also drops the colour span
            // set above. The profit line is kept.
            statusText.clear();
            statusText.append(context.getString(R.string.paused_by_user));
        }

        // The profit label shows only when one of statuses 1 to 4 produced text. Otherwise it is
        // hidden on this bind.
        if (!resultText.toString().isEmpty()) {
            viewHolder.resultStatusLabel.setText(resultText);
            viewHolder.resultStatusLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.resultStatusLabel.setVisibility(View.GONE);
        }
        // The resume text is always written, so an empty builder clears what an earlier sheet left
        // in the label.
        viewHolder.resumeStatusLabel.setText(statusText);

        // A base price of exactly 0 clears the label instead of showing a formatted zero.
        if (sheet.getBasePrice() != 0) {
            viewHolder.askValueLabel.setText(AppUtils.formatValue(sheet.getBasePrice()));
        } else {
            viewHolder.askValueLabel.setText("");
        }

        // The rate follows the same rule: it is shown when nonzero and cleared otherwise.
        if (sheet.getRate() != 0) {
            viewHolder.bidValueLabel.setText(AppUtils.formatValue(sheet.getRate()));
        } else {
            viewHolder.bidValueLabel.setText("");
        }

        // Click handlers are reassigned on every bind, so each one captures the sheet of this bind
        // and never a sheet from an earlier one.
        viewHolder.currencyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is read at click time, not bind time, so calling setListener after
                // rows are bound still takes effect. The sheet passed is the one this row was
                // bound to.
                if (listener != null) {
                    listener.onBotClicked(sheet);
                }

            }
        });

        // The whole card and the currency area both send the same onBotClicked callback.
        viewHolder.rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onBotClicked(sheet);
                }

            }
        });

        // The copy callback runs whatever the button's colour is. The receiver decides what to do
        // with a sheet that does not allow filling.
        viewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCopyClicked(sheet);
                }
            }
        });

        // The logo shows for a non-empty category other than "BUS" that has an exchange name. The
        // drawable is looked up as "logo_transparent_" plus the lower-cased category, and
        // getIdentifier returns 0 when no such drawable exists.
        if (sheet.getCategory() != null && !sheet.getCategory().isEmpty() &&
                !sheet.getCategory().equalsIgnoreCase("BUS")) {
            try {
                // The exchange name is both the condition for showing the logo and the text placed
                // in its popup.
                String exchangeNameStr = AppUtils.getExchangeName(sheet.getCategory());

                if (exchangeNameStr != null && !exchangeNameStr.isEmpty()) {
                    String logoName = "logo_transparent_" + sheet.getCategory().toLowerCase();
                    viewHolder.exchangeLogoIcon.setVisibility(View.VISIBLE);
                    // The drawable is looked up by name at runtime. For example, category "ABC"
                    // gives "logo_transparent_abc".
                    int id = context.getResources().getIdentifier(logoName, "drawable", context.getPackageName());
                    viewHolder.exchangeLogoIcon.setImageResource(id);


                    // The logo popup is built the same way as the signal popup, but with the
                    // exchange creation text.
                    viewHolder.exchangeLogoIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final PopupWindow popupWindow = new PopupWindow(context);
                            LayoutInflater inflater = (LayoutInflater) context
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final View view = inflater.inflate(R.layout.popup_content, null);
                            popupWindow.setContentView(view);
                            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                            popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setFocusable(true);
                            // The exchange name fills the format specifier of the creation info
                            // string.
                            String signalInfo = String.format(context.getString(R.string.bot_exchange_creation_info_text), exchangeNameStr);
                            TextView textView = view.findViewById(R.id.info);
                            textView.setText(signalInfo);
                            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                            popupWindow.showAsDropDown(viewHolder.exchangeLogoIcon);
                        }
                    });
                } else {
                    // A category with no exchange name hides the logo, which may have been made
                    // visible on an earlier bind.
                    viewHolder.exchangeLogoIcon.setVisibility(View.GONE);
                }
            } catch (Exception error) {
                // Any failure in the lookup hides the logo instead of failing the whole bind.
                viewHolder.exchangeLogoIcon.setVisibility(View.GONE);
            }
        } else {
            viewHolder.exchangeLogoIcon.setVisibility(View.GONE);
        }


        // Only the text colour follows isFillAllowed. The copy click handler is attached either
        // way.
        if (sheet.isFillAllowed()) {
            // The copy button's text colour shows whether filling is allowed, using the primary or
            // disabled theme colour.
            viewHolder.copyButton.setTextColor(AppUtils.getThemeColor(context, R.attr.textPrimaryColor));
        } else {
            viewHolder.copyButton.setTextColor(AppUtils.getThemeColor(context, R.attr.disabledButtonTextColor));
        }


        if (sheet.getMode() != null && !sheet.getMode().isEmpty()) {
            String mode = sheet.getMode();
            // Runs are counted as '#'-separated parts, so "a#b#c" counts 3. String.split drops
            // trailing empty parts, so "a#b#" counts 2.
            int executionCount = mode.split("#").length;

            // The previous total profit comes from the sheet, not from the legs, so it is separate
            // from the profit line above.
            double totalProfit = sheet.getProfitLoss();
            AppUtils.getProfitSymbol(sheet.getExchange());


            // The aggregate block shows only when the mode string is non-empty, and the else
            // branch hides it for recycled rows.
            viewHolder.resumeAggregateContainer.setVisibility(View.VISIBLE);
            SpannableStringBuilder runningString = new SpannableStringBuilder("");
            // For example, three runs give "previously completed 3 times", with the times word
            // lower-cased.
            runningString.append(context.getString(R.string.previously_completed) + " " +
                    executionCount + " " + context.getString(R.string.times).toLowerCase());
            // The colour span covers only the count, starting after the label and its space.
            int colorText = new String(context.getString(R.string.previously_completed) + " ").length();
            // For count 12 the span covers two characters, starting right after the label and its
            // space.
            int endColorText = String.valueOf(executionCount).length() + colorText;
            runningString.setSpan(new ForegroundColorSpan(AppUtils.getThemeColor(context, R.attr.colorPrimary)), colorText, endColorText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.aggregateCountLabel.setText(runningString);


            SpannableStringBuilder runningString2 = new SpannableStringBuilder("");
            // The total profit is followed by the trading market symbol, the same way as the
            // per-status profit line.
            String finalProfit = AppUtils.formatValue(totalProfit) + " " + quoteSymbol;
            runningString2.append(context.getString(R.string.previously_total_profit) + " " +
                    finalProfit);
            // The bold span starts after the label and one space and covers the whole profit text,
            // symbol included.
            int finalProfitText = new String(context.getString(R.string.previously_total_profit) + " ").length();
            int endFinalProfitText = finalProfit.length() + finalProfitText;

            runningString2.setSpan(new StyleSpan(Typeface.BOLD), finalProfitText, endFinalProfitText, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.aggregateProfitLabel.setText(runningString2);

            // The info icon's handler is only replaced in this branch. When the block is hidden,
            // the icon keeps its earlier handler but is not visible.
            viewHolder.aggregateInfoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onAggregateInfoClicked(sheet);
                    }
                }
            });
        } else {
            // Hiding the whole container is enough here. Its labels keep old text that is not
            // shown.
            viewHolder.resumeAggregateContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Holds every view the bind touches. Leg rows are not held here because they are inflated
     * again into opContainer on each bind.
     */
    public static class TradingBotViewHolder extends RecyclerView.ViewHolder {

        public TextView askValueLabel, bidValueLabel, aggregateCountLabel, aggregateProfitLabel,
                copyButton, currencySymbolLabel, tradingMarketLabel,
                dateLabel, resumeStatusLabel, resultStatusLabel, rankLabel,
                emptyLabel, futuresLabel, marginLabel;
        public ImageView linkGroupImage, currencyIcon, aggregateInfoIcon, exchangeLogoIcon;
        public View colorBar, rootContainer, resumeAggregateContainer,
                resumeContainer, virtualBadge, currencyContainer,
                linkGroupContainer, spotContainer, marginContainer, futuresContainer;
        /**
         * Parent of the inflated leg rows. It is emptied at the start of each bind and refilled
         * only for closed sheets.
         */
        public LinearLayout opContainer;
        /**
         * Shown instead of the leg rows when the sheet is not closed.
         */
        public RelativeLayout noDetailsContainer;

        /**
         * View lookups are done once per inflated row and reused on every bind.
         */
        public TradingBotViewHolder(View itemView) {
            super(itemView);
            spotContainer = itemView.findViewById(R.id.spotView);
            marginContainer = itemView.findViewById(R.id.marginView);
            marginLabel = itemView.findViewById(R.id.marginLabel);
            futuresContainer = itemView.findViewById(R.id.futuresView);
            futuresLabel = itemView.findViewById(R.id.futuresLabel);
            virtualBadge = itemView.findViewById(R.id.virtualView);
            linkGroupContainer = itemView.findViewById(R.id.linkGroupView);
            linkGroupImage = itemView.findViewById(R.id.linkGroupImage);
            askValueLabel = itemView.findViewById(R.id.askValueLabel);
            bidValueLabel = itemView.findViewById(R.id.bidValueLabel);
            dateLabel = itemView.findViewById(R.id.date);
            rootContainer = itemView.findViewById(R.id.containerView);
            colorBar = itemView.findViewById(R.id.colorView);
            currencyContainer = itemView.findViewById(R.id.currency_view);
            currencyIcon = itemView.findViewById(R.id.currency_icon);
            currencySymbolLabel = itemView.findViewById(R.id.currencySymbol);
            tradingMarketLabel = itemView.findViewById(R.id.tradingMarket);
            copyButton = itemView.findViewById(R.id.copyButton);
            // The leg container must be a LinearLayout in the row layout, because the field type
            // makes findViewById return that type.
            opContainer = itemView.findViewById(R.id.op_view);
            resumeContainer = itemView.findViewById(R.id.resumeView);
            resumeStatusLabel = itemView.findViewById(R.id.resumeStatusText);
            resultStatusLabel = itemView.findViewById(R.id.resultStatusText);
            resumeAggregateContainer = itemView.findViewById(R.id.resumeAggregateView);
            aggregateCountLabel = itemView.findViewById(R.id.aggregateCountText);
            aggregateProfitLabel = itemView.findViewById(R.id.aggregateProfitText);
            aggregateInfoIcon = itemView.findViewById(R.id.aggregateInfoIcon);
            noDetailsContainer = itemView.findViewById(R.id.no_details_view);
            emptyLabel = itemView.findViewById(R.id.empty_text);
            rankLabel = itemView.findViewById(R.id.rankValue);
            exchangeLogoIcon = itemView.findViewById(R.id.exchangeLogo);

        }
    }

    /**
     * The listener can be set or replaced at any time. Handlers already bound read the new value
     * on their next click.
     */
    public void setListener(TradingBotListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives the sheet bound to the row that was clicked.
     */
    public interface TradingBotListener {
        /**
         * Called from the aggregate info icon, which is only active when the sheet has a non-empty
         * mode string.
         */
        void onAggregateInfoClicked(TradeSheet sheet);

        /**
         * Called both from the card root and from the currency area of the row.
         */
        void onBotClicked(TradeSheet tradingBot);

        /**
         * Called from the copy button whether or not the sheet allows filling.
         */
        void onCopyClicked(TradeSheet sheet);
    }

}

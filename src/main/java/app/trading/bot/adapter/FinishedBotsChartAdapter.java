/*
 * Binds bot runs (TradeSheet items) into RecyclerView rows, and each row also draws a small chart
 * of close prices. bindBotItem builds one row: market icon and badges, profit bar, an end date,
 * one styled sub-row per leg (MarketQuote), a status line, a net result and an optional block
 * about earlier runs, then calls bindProfitChart. The adapter keeps its own items list, which
 * setOrders and addOrders replace, addItem and updateOrders extend, and clearOrders and refresh
 * use to add and remove a trailing placeholder for the loading row. getItemViewType returns 1 only
 * for that placeholder while loadingRowShown is set and hasNoMoreItems is not, and
 * onCreateViewHolder builds the matching holder. Taps and menu picks are sent to the
 * SelectableOrdersListener given to setListener.
 */
package app.trading.bot.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.quote.model.MarketQuote;
import app.quote.model.TradeSheet;
import app.exchange.model.Candle;
import app.orders.sync.AppPreferences;
import app.data.model.BotSignal;
import app.chart.style.AppUtils;
import app.chart.style.LocaleConstants;
import app.chart.style.SectionNames;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Two row kinds are served: view type 0 is a bot row bound by bindBotItem, and view type 1 is the
 * loading row, which has nothing bound. The overridden list methods are the
 * SelectableOrdersAdapter contract through which the owning screen fills, pages and refreshes this
 * list.
 */
public class FinishedBotsChartAdapter extends SelectableOrdersAdapter {
    DecimalFormat numberFormat;
    private Context context;
    /**
     * Null until setListener is called; every click handler checks it before calling, so taps
     * before that do nothing.
     */
    private SelectableOrdersListener listener;
    /**
     * Created in the constructor and never reassigned, so the null checks in the list methods
     * always pass. Positions in the RecyclerView match indices in this list one to one,
     * placeholder included.
     */
    private ArrayList<TradeSheet> items;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");
    /**
     * Set from stopLoading in addOrders and cleared by setOrders. While it is true,
     * getItemViewType never reports the loading type.
     */
    private boolean hasNoMoreItems = false;

    /**
     * True from clearOrders until refresh, setOrders or addOrders. It guards against adding a
     * second placeholder and tells refresh that the last element is one to remove.
     */
    private boolean loadingRowShown = false;
    /**
     * Fixed for the adapter's lifetime. When true, a row whose mode string is not empty shows how
     * many earlier runs finished and their total profit.
     */
    private boolean showPreviousStats;
    private DecimalFormat format8Decimals;
    private DecimalFormat format6Decimals;
    private DecimalFormat format3Decimals;
    private DecimalFormat format2Decimals;
    /**
     * Same pattern and rounding as format6Decimals, but kept as its own instance. It formats the
     * leg prices in the op sub-rows, while format6Decimals formats the filled quantity.
     */
    private DecimalFormat pricePatternFormat;

    public FinishedBotsChartAdapter(Context context, ArrayList<TradeSheet> list, boolean showPreviousStats) {
        // All formats truncate (DOWN) instead of rounding and use the separators of
        // LocaleConstants.defaultLocale. The pattern sets the decimals: "0.00" gives exactly 2,
        // "0.00#" gives 2 to 3, "0.00####" gives 2 to 6 and "0.00######" gives 2 to 8.
        this.numberFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
        // Kept for every string, colour, drawable and Glide lookup done while binding, including
        // those inside click listeners that run later.
        this.context = context;
        // Created before the copy below so that a null list still leaves an empty, usable adapter.
        this.items = new ArrayList<>();
        this.format8Decimals = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
        this.format8Decimals.setRoundingMode(RoundingMode.DOWN);
        // Exactly 8 decimals, padded and truncated, so 1.5 gives "1.50000000" and 0.123456789
        // gives "0.12345678".
        this.format8Decimals.applyPattern("0.00000000");
        this.format2Decimals = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
        this.format2Decimals.setRoundingMode(RoundingMode.DOWN);
        // Exactly 2 decimals, truncated, so 1.239 gives "1.23" and 7 gives "7.00".
        this.format2Decimals.applyPattern("0.00");
        this.format3Decimals = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
        this.format3Decimals.setRoundingMode(RoundingMode.DOWN);
        // With up to 3 decimals, 1.2345 gives "1.234" and 1.2 gives "1.20".
        this.format3Decimals.applyPattern("0.00#");
        this.format6Decimals = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
        this.format6Decimals.setRoundingMode(RoundingMode.DOWN);
        // Keeps 2 to 6 decimals, truncated: 2 gives "2.00", 0.5 gives "0.50" and 0.1234567 gives
        // "0.123456".
        this.format6Decimals.applyPattern("0.00####");
        this.pricePatternFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
        this.pricePatternFormat.setRoundingMode(RoundingMode.DOWN);
        this.pricePatternFormat.applyPattern("0.00####");

        this.numberFormat.setRoundingMode(RoundingMode.DOWN);
        // Keeps 2 to 8 decimals, truncated: 3 gives "3.00" and 0.123456789 gives "0.12345678".
        this.numberFormat.applyPattern("0.00######");
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // reach the adapter. A null list gives an empty adapter.
        if (list != null) {
            this.items.addAll(list);
        }
        // Only read in bindBotItem, where it decides whether the aggregate block may show at all.
        this.showPreviousStats = showPreviousStats;
    }

    /**
     * Both USD-margined and coin-margined futures count as futures here.
     */
    private boolean isFuturesType(String exchange) {
        // Both tests ignore case, so "futures" or "Fut_Coin_M" also match. A null exchange returns
        // false before any method is called on it.
        return exchange != null && (exchange.equalsIgnoreCase("FUTURES") || exchange.equalsIgnoreCase("FUT_COIN_M"));
    }

    /**
     * Fills a bot row from item. A null item binds nothing, so the recycled holder keeps the
     * content of its previous item.
     */
    private void bindBotItem(final TradingBotViewHolder holder, final TradeSheet item, int position) {
        if (item != null) {
            // The labels are fetched again on every bind. toUpperCase() without a locale uses the
            // device default, so the case conversion follows the device language. The top bid and
            // low ask labels are used as they are.
            String str_if = context.getString(R.string.if_label).toUpperCase();
            String str_at = context.getString(R.string.at).toUpperCase();
            String str_buy_price = context.getString(R.string.buy_price).toUpperCase();
            String str_sell_price = context.getString(R.string.sell_price).toUpperCase();
            String str_stop_price = context.getString(R.string.stop_price).toUpperCase();
            String str_price = context.getString(R.string.price).toUpperCase();
            String str_bid = context.getString(R.string.bid).toUpperCase();
            String str_ask = context.getString(R.string.ask).toUpperCase();
            String str_units = context.getString(R.string.units).toUpperCase();
            String str_stop = context.getString(R.string.stop).toUpperCase();
            String str_pending = context.getString(R.string.pending).toUpperCase();
            String str_total = context.getString(R.string.total_text).toUpperCase();
            String str_top_bid = context.getString(R.string.top_bid);
            String str_low_ask = context.getString(R.string.low_ask);

            // Only status 4 gets green; every other status uses red.
            int accentColor = ContextCompat.getColor(context, R.color.negative_red); // default red
            if (item.getStatus() == 4) {
                accentColor = ContextCompat.getColor(context, R.color.positive_green);
            }

            // Every bind sets this colour again, so a recycled holder never keeps the green of an
            // earlier status-4 row.
            holder.statusIndicator.setTextColor(accentColor);

            // Both branches set visibility because the holder is recycled; setting VISIBLE alone
            // would leave the view shown on later rows that lack the flag.
            if (item.isAutoFlag()) {
                holder.virtualView.setVisibility(View.VISIBLE);
            } else {
                holder.virtualView.setVisibility(View.GONE);
            }

            // Market-type badges show only when more than one exchange category exists. An unknown
            // or missing exchange hides all three badges.
            if (item.getExchange() != null && SectionNames.exchangeCategory.length > 1) {
                // All comparisons ignore case, so "exchange" and "Margin" pick the same badges as
                // the upper-case names.
                if (item.getExchange().equalsIgnoreCase("EXCHANGE")) {
                    holder.spotView.setVisibility(View.VISIBLE);
                    holder.marginView.setVisibility(View.GONE);
                    holder.futuresView.setVisibility(View.GONE);
                } else if (item.getExchange().equalsIgnoreCase("MARGIN")) {
                    holder.spotView.setVisibility(View.GONE);
                    holder.marginView.setVisibility(View.VISIBLE);
                    // MARGIN and MARGIN_ISO share one badge view, so its text is set in each
                    // branch to tell them apart.
                    holder.marginLabel.setText(context.getString(R.string.margin));
                    holder.futuresView.setVisibility(View.GONE);
                } else if (item.getExchange().equalsIgnoreCase("MARGIN_ISO")) {
                    holder.spotView.setVisibility(View.GONE);
                    holder.marginView.setVisibility(View.VISIBLE);
                    holder.marginLabel.setText(context.getString(R.string.margin_iso));
                    holder.futuresView.setVisibility(View.GONE);
                } else if (item.getExchange().equalsIgnoreCase("FUTURES")) {
                    holder.spotView.setVisibility(View.GONE);
                    holder.marginView.setVisibility(View.GONE);
                    holder.futuresView.setVisibility(View.VISIBLE);
                    // The futures badge is shared by USD-margined and coin-margined futures; only
                    // its label changes between the two.
                    holder.futuresLabel.setText(context.getString(R.string.futures));
                } else if (item.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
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

            // Final because the popup click listener below captures it and reads its name when
            // tapped.
            final BotSignal handler = item.getHandler();
            if (handler != null) {
                holder.linkGroupView.setVisibility(View.VISIBLE);
                holder.linkGroupImage.setVisibility(View.VISIBLE);
                // The image is cropped to a circle. Glide binds the request to this ImageView, so
                // a later load into the same view replaces it.
                Glide.with(this.context).load(handler.getImageUrl()).apply(RequestOptions.circleCropTransform()).into(holder.linkGroupImage);

                // The listener is set on each bind that has a handler, so it always captures the
                // handler of the item now shown.
                holder.linkGroupImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new popup is built on every tap; nothing keeps a reference to it after
                        // it is shown.
                        PopupWindow popupWindow = new PopupWindow(context);

                        LayoutInflater inflater = (LayoutInflater) context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated without a parent, because the popup window hosts the content
                        // view and sizes it with WRAP_CONTENT below.
                        View layout = inflater.inflate(R.layout.popup_content, null);

                        popupWindow.setContentView(layout);
                        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                        popupWindow.setOutsideTouchable(true);
                        // Focusable lets the popup take touches and the back key. Together with
                        // outside touch it closes when the user taps elsewhere.
                        popupWindow.setFocusable(true);

                        String signalCode = handler.getName();
                        // The signal name is put into the format string's placeholder, so the
                        // message names the signal that created this bot.
                        String txt = String.format(context.getString(R.string.bot_signal_created_info_text), signalCode);

                        TextView infoText = (TextView) layout.findViewById(R.id.info);
                        infoText.setText(txt);
                        // An empty BitmapDrawable is set as background; PopupWindow needs a
                        // background for outside taps to close it.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        // Anchored to the image, so the popup opens just below the tapped icon.
                        popupWindow.showAsDropDown(holder.linkGroupImage);
                    }
                });
            } else {
                // INVISIBLE keeps the group's space in the layout while the image itself is
                // removed.
                holder.linkGroupView.setVisibility(View.INVISIBLE);
                holder.linkGroupImage.setVisibility(View.GONE);
            }

            String pendingCode = item.getPendingCode();
            if (pendingCode != null && !pendingCode.isEmpty()) {
                // Codes of up to 15 characters are shown whole; only longer ones are cut.
                int maxLen = 15;
                // Long codes are cut to 14 characters plus ".", which keeps the label at 15
                // characters.
                if (pendingCode.length() > maxLen) {
                    pendingCode = pendingCode.substring(0, maxLen - 1) + ".";
                }
                holder.accountLabel.setText(pendingCode);
                holder.accountView.setVisibility(View.VISIBLE);
            } else {
                // Recycled rows hide the account badge when this item has no pending code.
                holder.accountView.setVisibility(View.GONE);
            }

            // The profit bar shows only for two-sided items that have some cost and no realised
            // deal gain (exactly 0).
            if (item.isBothSides() && (item.getBuyCost() > 0.0d || item.getSellCost() > 0.0d) && item.getDealGain() == 0.0d) {
                holder.profitChartView.setVisibility(View.VISIBLE);
                // Read once and used for the bar length, the choice of bar pair and the percentage
                // text below.
                double gain = item.getGainPct();
                // Bar length is |gain| scaled so that 10% fills 100, with a floor of 5 and a cap
                // of 100. For example, 2.5 gives 25, 0.3 gives 5 and -12 gives 100.
                double progress = Math.min(100.0d, Math.max(Math.abs(gain) / 10.0d * 100.0d, 5.0d));
                // Ends as the profit or loss label string, depending on the sign of gain.
                String status = "";
                if (gain >= 0.0d) {

                    // A gain of exactly 0 counts as profit, so 0 shows the green pair with the
                    // minimum length of 5 and the text "+0.00%".
                    holder.lossProgressBarAux.setVisibility(View.GONE);
                    holder.lossProgressBar.setVisibility(View.GONE);
                    holder.profitProgressBar.setVisibility(View.VISIBLE);
                    holder.profitProgressBarAux.setVisibility(View.VISIBLE);
                    status = context.getString(R.string.profit);
                    // The bar and its aux twin always get the same progress and max, so they stay
                    // the same length.
                    holder.profitProgressBar.setProgress((float)progress);
                    holder.profitProgressBarAux.setProgress((float)progress);

                    // Gains of 100% or more get a max of 170 instead of 180.
                    if (gain >= 100.0) {
                        holder.profitProgressBar.setMax(170f);
                        holder.profitProgressBarAux.setMax(170f);

                    } else if (gain >= 1000.0) {
                        holder.lossProgressBar.setMax(190f);
                        holder.lossProgressBarAux.setMax(190f);

                    } else {
                        // Below 100% the max is 180, so the cap of 100 fills about 56% of the bar;
                        // with 170 it fills about 59%.
                        holder.profitProgressBar.setMax(180f);
                        holder.profitProgressBarAux.setMax(180f);
                    }
                    // Positive values get an explicit "+". Negative values already carry "-" from
                    // the format. "%.2f" rounds half up, so 3.456 gives "+3.46%".
                    String progressTxt = "+" + String.format(LocaleConstants.defaultLocale, "%.2f", gain) + "%";
                    // Only the aux bar carries the text; the plain bar is just the coloured fill.
                    holder.profitProgressBarAux.setProgressText(progressTxt);

                } else {
                    // Mirrors the profit branch with the red pair; the profit pair is hidden so
                    // that only one pair shows.
                    holder.lossProgressBarAux.setVisibility(View.VISIBLE);
                    holder.lossProgressBar.setVisibility(View.VISIBLE);
                    holder.profitProgressBar.setVisibility(View.GONE);
                    holder.profitProgressBarAux.setVisibility(View.GONE);
                    status = context.getString(R.string.loss);

                    holder.lossProgressBar.setProgress((float)progress);
                    holder.lossProgressBarAux.setProgress((float)progress);

                    // Losses of 100% or more get a max of 170 instead of 180.
                    if (gain <= -100.0) {
                        // Works like the profit side but on negative gains: -100 or below takes
                        // the max of 170.
                        holder.lossProgressBar.setMax(170f);
                        holder.lossProgressBarAux.setMax(170f);

                    } else if (gain <= -1000.0) {
                        holder.lossProgressBar.setMax(190f);
                        holder.lossProgressBarAux.setMax(190f);

                    } else {
                        holder.lossProgressBar.setMax(180f);
                        holder.lossProgressBarAux.setMax(180f);
                    }
                    // No sign is added here because a negative gain already formats with "-", so
                    // -12.5 gives "-12.50%".
                    String progressTxt = String.format(LocaleConstants.defaultLocale, "%.2f", gain) + "%";
                    holder.lossProgressBarAux.setProgressText(progressTxt);

                }
                // The label above the bars reads the profit or loss string picked above.
                holder.profitLossLabel.setText(status);
            } else {
                // Hidden for one-sided items, items without cost, or items that already have a
                // realised deal gain.
                holder.profitChartView.setVisibility(View.GONE);
            }

            // The raw market and symbol go to the two text views further down. The icon name below
            // is built from a copy of the market.
            String market = item.getMarket();
            String symbol = item.getSymbol();
            String imageName = "";
            if (item.getMarket() != null) {
                String temp = item.getMarket();
                if (SectionNames.emptySections.length > 0) {
                    // Suffixes are removed only when SectionNames.emptySections has entries;
                    // otherwise the market is used as it is.
                    temp = AppUtils.removeNameSuffixes(temp);
                }
                // Only the trailing symbol is removed.
                if (temp.endsWith(item.getSymbol())) {
                    // For example, market "ETHBTC" with symbol "BTC" becomes "ETH", and the icon
                    // name "eth".
                    temp = temp.substring(0, temp.length() - item.getSymbol().length());
                }
                if (temp.contains("(") && temp.contains(")")) { // remove section (*)
                    temp = AppUtils.stripParentheses(temp);
                }
                // XBT is mapped to BTC before lowercasing, so both load the same icon.
                temp = temp.replace("XBT", "BTC");
                // toLowerCase() without a locale follows the device default, as the label
                // upper-casing above does.
                imageName = temp.toLowerCase();
                // A name starting with a digit gets an underscore prefix, so "3abc" becomes
                // "_3abc".
                if (imageName != null && !imageName.isEmpty() && Character.isDigit(imageName.charAt(0))) {
                    imageName = "_" + imageName;
                }
            }

            // In night mode, eur and usd switch to their "_w" icon variants.
            if (imageName.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                // The name is already lower case here; equalsIgnoreCase still matches "eur" and
                // "usd" against the upper-case literals.
                imageName = "eur_w";
            } else if (imageName.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                imageName = "usd_w";
            }
            // A null market leaves imageName empty, and that empty name is still passed on to
            // build the path.
            String uri = AppUtils.getCoinPngPath(imageName, context);

            // The icon is hidden in onLoadFailed and shown in onResourceReady, so its visibility follows the image load
            // result for this row.
            Glide.with(context).load(uri).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide go on with its own failure handling; the listener
                    // only toggles the icon's visibility.
                    holder.currencyIcon.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    holder.currencyIcon.setVisibility(View.VISIBLE);
                    return false;
                }
            }).into(holder.currencyIcon);

            // The full market text is shown unchanged, without the suffix, symbol or parentheses
            // removal used for the icon.
            holder.currencySymbolText.setText(market);
            holder.tradingMarketText.setText(symbol);

            // The label gets a trailing space so that the time follows it directly on the first
            // line.
            String endLabel = context.getString(R.string.end) + " ";

            // endTime is in seconds. The (long) cast applies before the multiply, so a fraction is
            // truncated: 90.5 gives 90000 ms. A value of 0 or below hides the date.
            double endTime = item.getEndTime();
            if (endTime > 0.0) {
                // Calendar.getInstance uses the device's default time zone, so the hours shown are
                // local time.
                Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                cal.setTimeInMillis((long) endTime * 1000);

                String strHours = DateFormat.format("HH:mm", cal).toString();
                String strDate = DateFormat.format("dd/MM/yy", cal).toString();
                String endText = endLabel + strHours;
                String dateText = strDate;

                // Two lines: the end label with the hours, then the day, month and two-digit year.
                holder.dateText.setText(endText + "\n" + dateText);
                holder.dateText.setVisibility(View.VISIBLE);
            } else {
                holder.dateText.setVisibility(View.GONE);
            }

            ArrayList<MarketQuote> legs = item.getLegs();
            // The holder is recycled, so the op rows of the previous item are dropped here and
            // rebuilt for this item. Each row is freshly inflated, so a visibility set on one of
            // its children never carries over to another item.
            holder.opView.removeAllViews();
            // Counts the sub-rows built so far. It sets the number shown before each op and finds
            // the row that gets the current-op arrow.
            int opCount = 0;
            for (MarketQuote op : legs) {

                // Inflated without a parent, so the row's root layout attributes are not applied;
                // addView at the end of the loop gives it the LinearLayout's default parameters.
                View singleRow = LayoutInflater.from(context).inflate(R.layout.trading_bot_item_new_row_op_v2_rd_layout, null);

                TextView opTitleIndex = (TextView) singleRow.findViewById(R.id.opTitleIndex);
                TextView opTitle = (TextView) singleRow.findViewById(R.id.opTitle);
                TextView opStatus = (TextView) singleRow.findViewById(R.id.opStatus);
                TextView trailingOpStatus = (TextView) singleRow.findViewById(R.id.trailingOpStatus);
                View leverageView = singleRow.findViewById(R.id.leverageView);
                TextView leverageValue  = (TextView) singleRow.findViewById(R.id.leverageValue);
                View finishedDateView = singleRow.findViewById(R.id.finishedDateView);
                TextView finishedDate = (TextView) singleRow.findViewById(R.id.finishedDate);
                ImageView opStatusIcon = (ImageView) singleRow.findViewById(R.id.statusIcon);
                TextView opTypeLabel = (TextView) singleRow.findViewById(R.id.typeLabel);
                View opResultContainer = singleRow.findViewById(R.id.opResultContainer);
                TextView opResult = (TextView) singleRow.findViewById(R.id.opResult);
                TextView opError = (TextView) singleRow.findViewById(R.id.opError);
                // Decides the title colour, the ASK or BID word in the first line, and whether a
                // filled result reads as bought or sold.
                boolean buyMethod = false;
                // Codes 0, 3 and 5 are buy-side: they get green titles, the ASK reference and the
                // buy background. Codes 1, 2 and 4 are sell-side.
                if (op.getSideCode() == 0 || (op.getSideCode() == 3) || (op.getSideCode() == 5)) {
                    buyMethod = true;
                }
                String shortCode = "";
                // The cross flag appends " (X)" to the title, where X is the upper-cased
                // close_short string. The span code below colours that part on its own.
                if (op.isCrossFlag()) {
                    String cKey = context.getString(R.string.close_short).toUpperCase();
                    shortCode = " (" + cKey + ")";
                }
                String opName = "";
                // Codes map to titles as follows: 0 buy, 1 sell, 2 stop loss, 3 buy stop, 4
                // trailing sell, 5 trailing buy. Any other code leaves opName empty.
                switch (op.getSideCode()) {
                    case 0:
                        opName = context.getString(R.string.trading_bot_buy_title) + shortCode;
                        context.getString(R.string.trading_bot_buy_title);
                        break;
                    case 1:
                        opName = context.getString(R.string.trading_bot_sell_title) + shortCode;
                        context.getString(R.string.trading_bot_sell_title);
                        break;
                    case 2:
                        opName = context.getString(R.string.trading_bot_stoploss_title) + shortCode;
                        context.getString(R.string.trading_bot_sell_title);
                        break;
                    case 3:
                        opName = context.getString(R.string.trading_bot_buystop_title) + shortCode;
                        context.getString(R.string.trading_bot_buy_title);
                        break;
                    case 4:
                        // Set to " (tag)" only for timing code "T", and placed after shortCode in
                        // the title.
                        String trailingShortCode = "";

                        String trailingTitle = context.getString(R.string.trading_bot_trailing_sell_short_title);

                        // Timing code "T" appends the concurrent tag. Trailing names always end
                        // with a newline and the trigger price title.
                        if ("T".equalsIgnoreCase(op.getTimingCode())) {
                            String trailingSellShortCode = context.getString(R.string.trading_bot_concurrent_operation_short_title);
                            trailingShortCode = " (" + trailingSellShortCode + ")";
                        }

                        // This title spans two lines, so its length includes the newline and the
                        // trigger title. The trailing offsets further down take that full length
                        // into account.
                        opName = trailingTitle + shortCode + trailingShortCode + "\n" + context.getString(R.string.trading_bot_trigger_price_title);
                        String title = context.getString(R.string.trading_bot_trailing_sell_title);
                        break;
                    case 5:
                        // trailingShortCode and trailingTitle are declared in case 4. All cases of
                        // a switch share one scope, so case 5 can use them but must assign them
                        // before reading.
                        trailingShortCode = "";

                        trailingTitle = context.getString(R.string.trading_bot_trailing_buy_short_title);

                        if ("T".equalsIgnoreCase(op.getTimingCode())) {
                            String trailingSellShortCode = context.getString(R.string.trading_bot_concurrent_operation_short_title);
                            trailingShortCode = " (" + trailingSellShortCode + ")";
                        }

                        opName = trailingTitle + shortCode + trailingShortCode + "\n" + context.getString(R.string.trading_bot_trigger_price_title);
                        title = context.getString(R.string.trading_bot_trailing_buy_title);
                        break;
                }
                // Every known code sets both text and background. Because the row is freshly
                // inflated, the GONE in the last branch affects only this row.
                if (op.getSideCode() == 0) {
                    opTypeLabel.setText(context.getString(R.string.buy_title_initial));
                    opTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                } else if (op.getSideCode() == 3) {
                    opTypeLabel.setText(context.getString(R.string.buy_stop_title_initial));
                    opTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                } else if (op.getSideCode() == 5) {
                    opTypeLabel.setText(context.getString(R.string.trailing_buy_title_initial));
                    opTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                } else if (op.getSideCode() == 1) {
                    opTypeLabel.setText(context.getString(R.string.sell_title_initial));
                    opTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                } else if (op.getSideCode() == 2) {
                    opTypeLabel.setText(context.getString(R.string.stop_loss_title_initial));
                    opTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                } else if (op.getSideCode() == 4) {
                    opTypeLabel.setText(context.getString(R.string.trailing_sell_title_initial));
                    opTypeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                } else {
                    opTypeLabel.setText("");
                    opTypeLabel.setVisibility(View.GONE);
                }

                // When dayChange is 0, the ask price is used instead.
                double priceValue = op.getDayChange();

                if (priceValue == 0.0d) {
                    priceValue = op.getAskPrice();
                }

                // Used only in the trailing buy stop line when the op status is "FT", where it
                // replaces the units value with a total.
                double auxValue = op.getAuxValue();

                // new BigDecimal(double) takes the exact binary value. setScale(8, HALF_DOWN)
                // settles it, and the "0.00####" pattern with DOWN then keeps 2 to 6 decimals. For
                // example, 0.123456789 becomes 0.12345679 and is shown as "0.123456"; 2 is shown
                // as "2.00".
                String priceStr = pricePatternFormat.format(new BigDecimal(priceValue).setScale(8, RoundingMode.HALF_DOWN));
                String auxStr = pricePatternFormat.format(new BigDecimal(auxValue).setScale(8, RoundingMode.HALF_DOWN));

                // Used for the quoted primary price string below. Its partner bidPrice feeds the
                // secondary one.
                double primaryPrice = op.getPrimaryPrice();
                double bidPrice = op.getBidPrice();

                // A clamped op with no dayChange shows its share and its 1-based level instead of
                // a price. For example, quantity 50 and level 0 give "(50% OP1)".
                if (op.isClamped()) {
                    // A non-zero dayChange is shown as a plain price, with the same scale and
                    // truncation as priceValue.
                    double dayChange = op.getDayChange();
                    if (dayChange == 0) {
                        int optIndex = op.getSecondaryLevel() + 1;
                        priceStr = "(" + op.getSecondaryQuantity() + "% OP" + optIndex + ")";
                    } else {
                        priceStr = pricePatternFormat.format(new BigDecimal(dayChange).setScale(8, RoundingMode.HALF_DOWN));
                    }
                } else if (op.getSideCode() == 2 || op.getSideCode() == 3) {
                    // Stop loss and buy stop ops use dayChange even when it is 0, without the
                    // ask-price fallback, so they show "0.00".
                    priceStr = pricePatternFormat.format(new BigDecimal(op.getDayChange()).setScale(8, RoundingMode.HALF_DOWN));
                }

                // An op that is not quoted keeps just this formatted price. The quoted form below
                // replaces it completely.
                String primaryPriceStr = AppUtils.formatDefault(primaryPrice);
                // A quoted price becomes "<price> (<trend><change>%<side letter>)" when the price
                // is above 0. Otherwise it is only "<trend><change>%<primary side>", without a
                // price or parentheses.
                if (op.isPrimaryQuoted()) {
                    String extra = "";
                    String primarySide = op.getPrimarySide();
                    if (primaryPrice > 0.0) {
                        extra = primaryPriceStr + " (";
                        primarySide = op.getSideLetter();
                    }
                    primaryPriceStr = extra + op.getPrimaryTrend() + op.getPrimaryChange() + "%" + primarySide;
                    if (primaryPrice > 0.0) {
                        primaryPriceStr = primaryPriceStr + ")";
                    }
                }

                // Built the same way as the primary string, but from bidPrice and the secondary
                // trend and change.
                String secondaryPriceStr = AppUtils.formatDefault(bidPrice);
                if (op.isPrimaryQuoted()) {
                    String extra = "";
                    // The secondary string falls back to the primary side as well, not to a
                    // secondary one.
                    String secondarySide = op.getPrimarySide();
                    if (bidPrice > 0.0) {
                        extra = secondaryPriceStr + " (";
                        secondarySide = op.getSideLetter();
                    }
                    secondaryPriceStr = extra + op.getSecondaryTrend() + op.getSecondaryChange() + "%" + secondarySide;
                    if (bidPrice > 0.0) {
                        secondaryPriceStr = secondaryPriceStr + ")";
                    }
                }

                // opCount is 1-based for display. Below, the current-op arrow compares opCount - 1
                // with the 0-based item.getIndex().
                opCount++;

                // Digits have no case, so the text is "1. ", "2. " and so on, in the order of
                // item.getLegs().
                opTitleIndex.setText(String.valueOf(opCount).toUpperCase() + ". ");

                // Used as the total after "=" in the price lines of stop, buy stop and trailing
                // ops when the reference price is above 0.
                String refPrice = AppUtils.formatDefault(op.getReferencePrice());
                // Formatted from dayRange, and shown after the AT word in the filled result line.
                String minPriceRange = AppUtils.formatDefault(op.getDayRange());
                // Buy-side ops compare against the ask and sell-side ops against the bid.
                String _if = buyMethod ? str_ask : str_bid;
                SpannableStringBuilder sbLabel = new SpannableStringBuilder("");
                // A RANGE venue puts the secondary price on its own line. A " - limit" part is
                // appended after it further down.
                if (op.getVenue().equalsIgnoreCase("RANGE")) {
                    secondaryPriceStr = "\n" + secondaryPriceStr;
                }

                // Every span offset below is computed from these same pieces in this order, so any
                // change to this append must be matched in the offsets. For example, with opName
                // "BUY", priceStr "1.50" and str_if "IF", the price is bold at 4..8 and the
                // ASK/BID word starts at 12.
                sbLabel.append(opName + " " + priceStr + " " + str_if + " " + _if + " " + op.getVenue() + " " + secondaryPriceStr);

                ForegroundColorSpan cssLabel;
                // apply template colors
                if (buyMethod) {
                    cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
                    // The whole opName, close-short part included, gets the side colour first; the
                    // per-code blocks below recolour parts of it.
                    sbLabel.setSpan(cssLabel, 0, opName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
                    sbLabel.setSpan(cssLabel, 0, opName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                String lastPriceLabel = new String(opName + " ");
                int lastPrice = lastPriceLabel.length();
                int lastPriceValue = lastPriceLabel.length() + priceStr.length();

                StyleSpan css2 = new StyleSpan(Typeface.BOLD);
                // The bold span covers whatever priceStr holds, including the "(share% OPn)" text
                // of a clamped op.
                sbLabel.setSpan(css2, lastPrice, lastPriceValue, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                String ifHeader = new String(opName + " " + priceStr + " " + str_if + " ");
                int ifHeaderLetter = ifHeader.length();
                int ifLabelEnd = ifHeaderLetter + _if.length();

                // The span marks only the ASK or BID word, between the IF word and the venue.
                sbLabel.setSpan(cssLabel, ifHeaderLetter, ifLabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                css2 = new StyleSpan(Typeface.BOLD);
                int bidLabelLength2 = new String(ifHeader + _if + " " + op.getVenue() + " ").length();
                int bidValueLabel2 = bidLabelLength2 + secondaryPriceStr.length();
                // For example, a 3-letter ASK or BID word and a 4-letter venue put the bold
                // secondary price at ifHeader's length plus 9. For a RANGE venue, its leading
                // newline is counted in the bold range.
                sbLabel.setSpan(css2, bidLabelLength2, bidValueLabel2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (op.getVenue().equalsIgnoreCase("RANGE")) {
                    String limitValue = AppUtils.formatDefault(op.getLimitValue());
                    // The offset is taken before the append, so the bold range starts at the " - "
                    // separator and covers the limit value too.
                    int pricePos = sbLabel.length();
                    int bidValuePos = pricePos + new String(" - " + limitValue).length();
                    sbLabel.append(" - " + limitValue);
                    css2 = new StyleSpan(Typeface.BOLD);
                    sbLabel.setSpan(css2, pricePos, bidValuePos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // For codes 0 to 3, opName is the base title followed by shortCode. The base title
                // length therefore marks where the " (CLOSE SHORT)" part starts, and that part is
                // recoloured with colorPrimary.
                if (op.getSideCode() == 0) {
                    // Repeats the side colour over the base title only and makes it bold; the
                    // close-short part is coloured separately below.
                    ForegroundColorSpan fgCssLabel2 = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));

                    int length = context.getString(R.string.trading_bot_buy_title).length();
                    sbLabel.setSpan(fgCssLabel2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    css2 = new StyleSpan(Typeface.BOLD);
                    sbLabel.setSpan(css2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (!shortCode.isEmpty()) {
                        int justLength = context.getString(R.string.trading_bot_buy_title).length();
                        int fullLength = justLength + shortCode.length();
                        cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        sbLabel.setSpan(cssLabel, justLength, fullLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // Appending after the spans is harmless: appended text lies after every
                    // existing span, so their ranges stay the same.
                    sbLabel.append("\n" + str_buy_price + ": " + primaryPriceStr);

                } else if (op.getSideCode() == 1) {
                    ForegroundColorSpan fgCssLabel2 = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed));

                    int length = context.getString(R.string.trading_bot_sell_title).length();
                    sbLabel.setSpan(fgCssLabel2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    css2 = new StyleSpan(Typeface.BOLD);
                    sbLabel.setSpan(css2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (!shortCode.isEmpty()) {
                        int justLength = context.getString(R.string.trading_bot_sell_title).length();
                        int fullLength = justLength + shortCode.length();
                        cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        sbLabel.setSpan(cssLabel, justLength, fullLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // Sell ops follow the buy layout, with the sell colour and the SELL PRICE
                    // label on the second line.
                    sbLabel.append("\n" + str_sell_price + ": " + primaryPriceStr);

                } else if (op.getSideCode() == 2) {
                    // The negated test also sends a reference price of 0, a negative one or NaN
                    // into this branch, which shows no total.
                    if (!(op.getReferencePrice() > 0.0)) {
                        ForegroundColorSpan fgCssLabel2 = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed));

                        int length = context.getString(R.string.trading_bot_stoploss_title).length();
                        sbLabel.setSpan(fgCssLabel2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        css2 = new StyleSpan(Typeface.BOLD);
                        sbLabel.setSpan(css2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (!shortCode.isEmpty()) {
                            int justLength = context.getString(R.string.trading_bot_stoploss_title).length();
                            int fullLength = justLength + shortCode.length();
                            cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                            sbLabel.setSpan(cssLabel, justLength, fullLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // Offsets are taken from the length before the append, so they point into
                        // the text that the next append adds.
                        int stPriceLabelStart = sbLabel.length() + new String("\n" + str_price + ": ").length();
                        int stPriceLabelEnd = stPriceLabelStart + new String(str_bid).length();
                        // Without a positive reference price there is no total, so the line ends
                        // after the quantity: "PRICE: BID * qty".
                        sbLabel.append("\n" + str_price + ": " + str_bid + " * " + op.getQuantity());
                        cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        sbLabel.setSpan(cssLabel, stPriceLabelStart, stPriceLabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // String concatenation and String.valueOf give the same text for a value,
                        // so this length matches the quantity appended above.
                        int stPriceQuantityStart = stPriceLabelEnd + new String(" * ").length();
                        int stPriceQuantityEnd = stPriceQuantityStart + String.valueOf(op.getQuantity()).length();
                        sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceQuantityStart, stPriceQuantityEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ForegroundColorSpan fgCssLabel2 = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed));

                        int length = context.getString(R.string.trading_bot_stoploss_title).length();
                        sbLabel.setSpan(fgCssLabel2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        css2 = new StyleSpan(Typeface.BOLD);
                        sbLabel.setSpan(css2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (!shortCode.isEmpty()) {
                            int justLength = context.getString(R.string.trading_bot_stoploss_title).length();
                            int fullLength = justLength + shortCode.length();
                            cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                            sbLabel.setSpan(cssLabel, justLength, fullLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // price, quantity, total
                        int stPriceLabelStart = sbLabel.length() + new String("\n" + str_price + ": ").length();
                        int stPriceLabelEnd = stPriceLabelStart + new String(str_bid).length();
                        // With a reference price the line becomes "PRICE: BID * qty = total". BID
                        // is coloured, and the qty and the total are bold.
                        sbLabel.append("\n" + str_price + ": " + str_bid + " * " + op.getQuantity() + " = " + refPrice);
                        cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        sbLabel.setSpan(cssLabel, stPriceLabelStart, stPriceLabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int stPriceQuantityStart = stPriceLabelEnd + new String(" * ").length();
                        int stPriceQuantityEnd = stPriceQuantityStart + String.valueOf(op.getQuantity()).length();
                        sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceQuantityStart, stPriceQuantityEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int stPriceTotalStart = stPriceQuantityEnd + new String(" = ").length();
                        int stPriceTotalEnd = stPriceTotalStart + String.valueOf(refPrice).length();
                        sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceTotalStart, stPriceTotalEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else if (op.getSideCode() == 3) {
                    // Buy stop checks the positive case first, the reverse of the stop loss order.
                    // Its lines use the ASK word, where stop loss uses BID.
                    if (op.getReferencePrice() > 0.0) {
                        ForegroundColorSpan fgCssLabel2 = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));

                        int length = context.getString(R.string.trading_bot_buystop_title).length();
                        sbLabel.setSpan(fgCssLabel2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        css2 = new StyleSpan(Typeface.BOLD);
                        sbLabel.setSpan(css2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (!shortCode.isEmpty()) {
                            int justLength = context.getString(R.string.trading_bot_buystop_title).length();
                            int fullLength = justLength + shortCode.length();
                            cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                            sbLabel.setSpan(cssLabel, justLength, fullLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // price, quantity, total
                        int stPriceLabelStart = sbLabel.length() + new String("\n" + str_price + ": ").length();
                        int stPriceLabelEnd = stPriceLabelStart + new String(str_ask).length();
                        sbLabel.append("\n" + str_price + ": " + str_ask + " * " + op.getQuantity() + " = " + refPrice);
                        cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        sbLabel.setSpan(cssLabel, stPriceLabelStart, stPriceLabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int stPriceQuantityStart = stPriceLabelEnd + new String(" * ").length();
                        int stPriceQuantityEnd = stPriceQuantityStart + String.valueOf(op.getQuantity()).length();
                        sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceQuantityStart, stPriceQuantityEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int stPriceTotalStart = stPriceQuantityEnd + new String(" = ").length();
                        int stPriceTotalEnd = stPriceTotalStart + String.valueOf(refPrice).length();
                        sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceTotalStart, stPriceTotalEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ForegroundColorSpan fgCssLabel2 = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));

                        int length = context.getString(R.string.trading_bot_buystop_title).length();
                        sbLabel.setSpan(fgCssLabel2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        css2 = new StyleSpan(Typeface.BOLD);
                        sbLabel.setSpan(css2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (!shortCode.isEmpty()) {
                            int justLength = context.getString(R.string.trading_bot_buystop_title).length();
                            int fullLength = justLength + shortCode.length();
                            cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                            sbLabel.setSpan(cssLabel, justLength, fullLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // Without a reference price the buy stop line ends after the quantity,
                        // like the stop loss line without one.
                        int stPriceLabelStart = sbLabel.length() + new String("\n" + str_price + ": ").length();
                        int stPriceLabelEnd = stPriceLabelStart + new String(str_ask).length();
                        sbLabel.append("\n" + str_price + ": " + str_ask + " * " + op.getQuantity() + "");
                        cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        sbLabel.setSpan(cssLabel, stPriceLabelStart, stPriceLabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int stPriceQuantityStart = stPriceLabelEnd + new String(" * ").length();
                        int stPriceQuantityEnd = stPriceQuantityStart + String.valueOf(op.getQuantity()).length();
                        sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceQuantityStart, stPriceQuantityEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else if (op.getSideCode() == 4) {

                    // Trailing ops (4 and 5) discard the generic label and build their own. The
                    // layout is "title venue secondary", followed by the price and stop lines.
                    sbLabel.clear();

                    // The trailing label has no price or IF part; it starts with the two-line
                    // title and then the venue.
                    sbLabel.append(opName + " " + op.getVenue() + " " + secondaryPriceStr);

                    // apply template colors
                    ForegroundColorSpan fgCssLabel2 = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed));

                    // opName begins with the short title, so this length marks exactly the title
                    // part that is coloured and made bold.
                    int length = context.getString(R.string.trading_bot_trailing_sell_short_title).length();
                    sbLabel.setSpan(fgCssLabel2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    css2 = new StyleSpan(Typeface.BOLD);
                    sbLabel.setSpan(css2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (!shortCode.isEmpty()) {
                        // shortCode directly follows the short title in opName, so this range
                        // covers it. The concurrent tag after it keeps the default colour.
                        int lengthh = length + shortCode.length();
                        cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        sbLabel.setSpan(cssLabel, length, lengthh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // opName here holds a newline and the trigger title. Its full length,
                    // including the "\n", moves the start of the bold secondary price.
                    int priceLabelStart = new String(opName + " " + op.getVenue() + " ").length();
                    // The bold covers the secondary price string, which starts with a newline for
                    // a RANGE venue.
                    int priceLabelEnd = priceLabelStart + secondaryPriceStr.length();
                    sbLabel.setSpan(new StyleSpan(Typeface.BOLD), priceLabelStart, priceLabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (op.getReferencePrice() > 0.0) {
                        // The trailing sell price line uses the SELL PRICE label with the BID word
                        // and, with a reference price, adds "= total".
                        int stPriceLabelStart = sbLabel.length() + new String("\n" + str_sell_price + ": ").length();
                        int stPriceLabelEnd = stPriceLabelStart + new String(str_bid).length();
                        sbLabel.append("\n" + str_sell_price + ": " + str_bid + " * " + op.getQuantity() + " = " + refPrice);
                        cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        sbLabel.setSpan(cssLabel, stPriceLabelStart, stPriceLabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int stPriceQuantityStart = stPriceLabelEnd + new String(" * ").length();
                        int stPriceQuantityEnd = stPriceQuantityStart + String.valueOf(op.getQuantity()).length();
                        sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceQuantityStart, stPriceQuantityEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int stPriceTotalStart = stPriceQuantityEnd + new String(" = ").length();
                        int stPriceTotalEnd = stPriceTotalStart + String.valueOf(refPrice).length();
                        sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceTotalStart, stPriceTotalEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Stop line layout: "▼STOP: <index>% / UNITS: <priceStr>". The index with
                        // its % sign and the priceStr are bold.
                        int stPriceStartStop = sbLabel.length() + new String("\n▼" + (str_stop) + ": ").length();
                        // For example, a volume of 1.5 gives "1.5%", four characters long, with
                        // the bold starting right after "STOP: ".
                        int stPriceEndStop = stPriceStartStop + new String((op.getVolume() + "%")).length();
                        sbLabel.append("\n▼" + (str_stop) + ": " + op.getVolume() + "% / " + str_units + ": " + priceStr);
                        sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceStartStop, stPriceEndStop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // The units value starts after the " / UNITS: " separator and is the same
                        // priceStr shown on the first line of other op types.
                        int stPriceStartUnit = stPriceEndStop + new String(" / " + str_units + ": ").length();
                        int stPriceEndUnit = stPriceStartUnit + new String(priceStr).length();
                        sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceStartUnit, stPriceEndUnit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Same layout as above without "= total"; the stop line that follows is
                        // the same in both branches.
                        int stPriceLabelStart = sbLabel.length() + new String("\n" + str_sell_price + ": ").length();
                        int stPriceLabelEnd = stPriceLabelStart + new String(str_bid).length();
                        sbLabel.append("\n" + str_sell_price + ": " + str_bid + " * " + op.getQuantity() + "");
                        cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        sbLabel.setSpan(cssLabel, stPriceLabelStart, stPriceLabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int stPriceQuantityStart = stPriceLabelEnd + new String(" * ").length();
                        int stPriceQuantityEnd = stPriceQuantityStart + String.valueOf(op.getQuantity()).length();
                        sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceQuantityStart, stPriceQuantityEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                        int stPriceStartStop = sbLabel.length() + new String("\n▼" + (str_stop) + ": ").length();
                        int stPriceEndStop = stPriceStartStop + new String((op.getVolume() + "%")).length();
                        sbLabel.append("\n▼" + (str_stop) + ": " + op.getVolume() + "% / " + str_units + ": " + priceStr);
                        sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceStartStop, stPriceEndStop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        int stPriceStartUnit = stPriceEndStop + new String(" / " + str_units + ": ").length();
                        int stPriceEndUnit = stPriceStartUnit + new String(priceStr).length();
                        sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceStartUnit, stPriceEndUnit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else if (op.getSideCode() == 5) {

                    sbLabel.clear();

                    // Mirrors the trailing sell label with the trailing buy short title and the
                    // buy colour.
                    sbLabel.append(opName + " " + op.getVenue() + " " + secondaryPriceStr);

                    // apply template colors
                    ForegroundColorSpan fgCssLabel2 = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));

                    int length = context.getString(R.string.trading_bot_trailing_buy_short_title).length();
                    sbLabel.setSpan(fgCssLabel2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    css2 = new StyleSpan(Typeface.BOLD);
                    sbLabel.setSpan(css2, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (!shortCode.isEmpty()) {
                        int lengthh = length + shortCode.length();
                        cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        sbLabel.setSpan(cssLabel, length, lengthh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // As for trailing sell, the full two-line opName length sets where the bold
                    // secondary price starts.
                    int priceLabelStart = new String(opName + " " + op.getVenue() + " ").length();
                    int priceLabelEnd = priceLabelStart + secondaryPriceStr.length();
                    sbLabel.setSpan(new StyleSpan(Typeface.BOLD), priceLabelStart, priceLabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (op.getReferencePrice() > 0.0) {
                        // Trailing buy uses the BUY PRICE label with the ASK word, where trailing
                        // sell uses SELL PRICE with BID.
                        int stPriceLabelStart = sbLabel.length() + new String("\n" + str_buy_price + ": ").length();
                        int stPriceLabelEnd = stPriceLabelStart + new String(str_ask).length();
                        sbLabel.append("\n" + str_buy_price + ": " + str_ask + " * " + op.getQuantity() + " = " + refPrice);
                        cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        sbLabel.setSpan(cssLabel, stPriceLabelStart, stPriceLabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int stPriceQuantityStart = stPriceLabelEnd + new String(" * ").length();
                        int stPriceQuantityEnd = stPriceQuantityStart + String.valueOf(op.getQuantity()).length();
                        sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceQuantityStart, stPriceQuantityEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int stPriceTotalStart = stPriceQuantityEnd + new String(" = ").length();
                        int stPriceTotalEnd = stPriceTotalStart + String.valueOf(refPrice).length();
                        sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceTotalStart, stPriceTotalEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // When the status is "FT", the stop line shows TOTAL with auxStr instead
                        // of UNITS with priceStr.
                        if (op.getStatus().equalsIgnoreCase("FT")) {
                            // Trailing buy stop lines start with ▲, where trailing sell lines
                            // start with ▼.
                            int stPriceStartStop = sbLabel.length() + new String("\n▲" + (str_stop) + ": ").length();
                            int stPriceEndStop = stPriceStartStop + new String((op.getVolume() + "%")).length();
                            sbLabel.append("\n▲" + (str_stop) + ": " + op.getVolume() + "% / " + str_total + ": " + auxStr);
                            sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceStartStop, stPriceEndStop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int stPriceStartUnit = stPriceEndStop + new String(" / " + str_total + ": ").length();
                            int stPriceEndUnit = stPriceStartUnit + new String(auxStr).length();
                            sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceStartUnit, stPriceEndUnit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            int stPriceStartStop = sbLabel.length() + new String("\n▲" + (str_stop) + ": ").length();
                            int stPriceEndStop = stPriceStartStop + new String((op.getVolume() + "%")).length();
                            sbLabel.append("\n▲" + (str_stop) + ": " + op.getVolume() + "% / " + str_units + ": " + priceStr);
                            sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceStartStop, stPriceEndStop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int stPriceStartUnit = stPriceEndStop + new String(" / " + str_units + ": ").length();
                            int stPriceEndUnit = stPriceStartUnit + new String(priceStr).length();
                            sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceStartUnit, stPriceEndUnit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        // The ":\n" here is as long as the ": " that is appended, so the offsets
                        // still land on the ASK word.
                        int stPriceLabelStart = sbLabel.length() + new String("\n" + str_buy_price + ":\n").length();
                        int stPriceLabelEnd = stPriceLabelStart + new String(str_ask).length();
                        sbLabel.append("\n" + str_buy_price + ": " + str_ask + " * " + op.getQuantity() + "");
                        cssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary));
                        sbLabel.setSpan(cssLabel, stPriceLabelStart, stPriceLabelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        int stPriceQuantityStart = stPriceLabelEnd + new String(" * ").length();
                        int stPriceQuantityEnd = stPriceQuantityStart + String.valueOf(op.getQuantity()).length();
                        sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceQuantityStart, stPriceQuantityEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (op.getStatus().equalsIgnoreCase("FT")) {
                            int stPriceStartStop = sbLabel.length() + new String("\n▲" + (str_stop) + ": ").length();
                            int stPriceEndStop = stPriceStartStop + new String((op.getVolume() + "%")).length();
                            sbLabel.append("\n▲" + (str_stop) + ": " + op.getVolume() + "% / " + str_total + ": " + auxStr);
                            sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceStartStop, stPriceEndStop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int stPriceStartUnit = stPriceEndStop + new String(" / " + str_total + ": ").length();
                            int stPriceEndUnit = stPriceStartUnit + new String(auxStr).length();
                            sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceStartUnit, stPriceEndUnit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            int stPriceStartStop = sbLabel.length() + new String("\n▲" + (str_stop) + ": ").length();
                            int stPriceEndStop = stPriceStartStop + new String((op.getVolume() + "%")).length();
                            sbLabel.append("\n▲" + (str_stop) + ": " + op.getVolume() + "% / " + str_units + ": " + priceStr);
                            sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceStartStop, stPriceEndStop, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            int stPriceStartUnit = stPriceEndStop + new String(" / " + str_units + ": ").length();
                            int stPriceEndUnit = stPriceStartUnit + new String(priceStr).length();
                            sbLabel.setSpan(new StyleSpan(Typeface.BOLD), stPriceStartUnit, stPriceEndUnit, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // The finished label, with every span added above, goes to the op title in one
                // call.
                opTitle.setText(sbLabel);

                // Leverage is hidden when it is null, empty, "0", not a number, or not above 0.
                // Double.valueOf throws on text such as "x", and NaN fails the > 0 test.
                if (leverageView != null) {
                    String leverage = op.getExtraCode();
                    if (leverage == null || leverage.isEmpty() || leverage.equalsIgnoreCase("0")) {
                        leverageView.setVisibility(View.GONE);
                    } else {
                        try {
                            Double value = Double.valueOf(leverage);
                            if (value > 0) {
                                leverageView.setVisibility(View.VISIBLE);
                                // The raw leverage text is shown as given, so "10" shows as "10",
                                // not as a reformatted number.
                                leverageValue.setText(leverage);
                            } else {
                                leverageView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            leverageView.setVisibility(View.GONE);

                        }
                    }
                }

                // secondaryStatus feeds the trailing status line and status the main one. Both
                // stay empty when no branch below matches.
                String secondaryStatus = "";
                String status = "";
                // A null symbol becomes "", which matches none of the letter checks below, so such
                // an op shows no status, result, error or status icon.
                String resultSymbol = op.getSymbol() != null ? op.getSymbol() : "";

                // When prevVolume is 0, the filled price falls back to the item's commission
                // value.
                double filledPrice = op.getPrevVolume();
                if (filledPrice == 0.0) {
                    filledPrice = item.getCommission();
                }

                // While the whole item is initializing (status -1), every op shows "initializing",
                // whatever its own symbol is.
                if (item.getStatus() == -1) {
                    status = context.getString(R.string.trading_bot_status_initializing);
                } else if (resultSymbol.equalsIgnoreCase("W")) {
                    // The symbol letters are compared ignoring case, so "w" and "W" both read as
                    // waiting.
                    status = context.getString(R.string.trading_bot_status_waiting);
                } else if (resultSymbol.equalsIgnoreCase("F")) {
                    if (op.getSideCode() == 4) {
                        // A filled trailing sell also shows the top bid line with the filled
                        // price; other filled ops show only the filled status.
                        secondaryStatus = str_top_bid + ": " + AppUtils.formatDefault(filledPrice);
                        status = status + context.getString(R.string.trading_bot_status_filled);
                    } else if (op.getSideCode() == 5) {
                        secondaryStatus = str_low_ask + ": " + AppUtils.formatDefault(filledPrice);
                        status = status + context.getString(R.string.trading_bot_status_filled);
                    } else {
                        status = context.getString(R.string.trading_bot_status_filled);
                    }
                } else if (resultSymbol.equalsIgnoreCase("P")) {
                    if (op.getSideCode() == 4) {
                        secondaryStatus = str_top_bid + ": " + AppUtils.formatDefault(filledPrice);
                        String resultSymbol1 = context.getString(R.string.trading_bot_status_stop_sell_placed_not_filled);
                    } else if (op.getSideCode() == 5) {
                        secondaryStatus = str_low_ask + ": " + AppUtils.formatDefault(filledPrice);
                        String resultSymbol1 = context.getString(R.string.trading_bot_status_stop_buy_placed_not_filled);
                    } else {
                        String resultSymbol1 = context.getString(R.string.trading_bot_status_placed_not_filled);
                    }
                    // For "P", the status is always "placed". Only trailing ops also get the top
                    // bid or low ask line.
                    status = context.getString(R.string.trading_bot_status_placed);
                } else if (resultSymbol.equalsIgnoreCase("D")) {
                    // Discarded, error and canceled ops all get the red cross icon below; only the
                    // error op gets the extra error line.
                    status = context.getString(R.string.trading_bot_status_discarded);
                } else if (resultSymbol.equalsIgnoreCase("E")) {
                    status = context.getString(R.string.trading_bot_status_error);
                    // The error line shows the item's pair code. It is visible only for ops whose
                    // symbol is "E".
                    opError.setText(context.getString(R.string.trading_bot_status_error) + ": " + item.getPairCode());
                } else if (resultSymbol.equalsIgnoreCase("C")) {
                    // Canceled ops get only the status text; no secondary line is set.
                    status = context.getString(R.string.trading_bot_status_canceled);
                } else if (resultSymbol.equalsIgnoreCase("T")) {

                    if (op.getSideCode() == 4) {

                        // TRAILING STOP is active
                        String oldPriceStr = AppUtils.formatDefault(filledPrice);

                        // The item's rate is compared against the filled price to measure how far
                        // the price has fallen.
                        double lmtPrice = item.getRate();

                        double deltaTrend = 0;
                        // The trailing sell delta is computed only when rate is below the filled
                        // price and both are positive; otherwise it stays 0 and shows "▼0.00%".
                        // For example, filled 100 and rate 97 give -(1 - 0.97) * 100 = -3.00,
                        // shown as "▼3.00%".
                        if (lmtPrice < filledPrice && filledPrice > 0.0 && lmtPrice > 0.0) {
                            deltaTrend = (1 - lmtPrice / filledPrice);
                            deltaTrend = -(deltaTrend) * 100;
                        }

                        // A new formatter is built for each trailing row, with the same truncating
                        // "0.00" setup as format2Decimals.
                        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
                        decimalFormat.setRoundingMode(RoundingMode.DOWN);
                        // DOWN truncates instead of rounding, so 1.239 becomes "1.23". The minus
                        // sign is then stripped because the arrow already shows the direction.
                        decimalFormat.applyPattern("0.00");

                        String deltaTrendStr = decimalFormat.format(deltaTrend);
                        deltaTrendStr = deltaTrendStr.replace("-", "");
                        deltaTrendStr = "▼" + deltaTrendStr + "%";

                        // Reads as the top bid label, the filled price and the arrow with the
                        // delta, all on the trailing status line.
                        secondaryStatus = str_top_bid + ": " + oldPriceStr + " " + deltaTrendStr;

                        status = context.getString(R.string.trading_bot_status_trailing);

                    } else if (op.getSideCode() == 5) {

                        // TRAILING STOP is active
                        String oldPriceStr = AppUtils.formatDefault(filledPrice);

                        // The trailing buy measures the rise from the filled price to the item's
                        // base price.
                        double lmtPrice = item.getBasePrice();

                        double deltaTrend = 0;
                        // The trailing buy delta is computed only when the base price is above the
                        // filled price. For example, filled 100 and base 104 give -(1 - 1.04) *
                        // 100 = 4.00, shown as "▲4.00%".
                        if (lmtPrice > filledPrice && filledPrice > 0.0 && lmtPrice > 0.0) {
                            deltaTrend = (1 - lmtPrice / filledPrice);
                            deltaTrend = -(deltaTrend) * 100;
                        }

                        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
                        decimalFormat.setRoundingMode(RoundingMode.DOWN);
                        decimalFormat.applyPattern("0.00");

                        String deltaTrendStr = decimalFormat.format(deltaTrend);
                        deltaTrendStr = deltaTrendStr.replace("-", "");
                        // The sign is removed in the same way; with the condition above a non-zero
                        // delta here is always positive, shown after ▲.
                        deltaTrendStr = "▲" + deltaTrendStr + "%";

                        // The low ask label leads this line, mirroring the top bid line of a
                        // trailing sell.
                        secondaryStatus = str_low_ask + ": " + oldPriceStr + " " + deltaTrendStr;

                        status = context.getString(R.string.trading_bot_status_trailing);

                    }

                }

                // An empty status clears the text that the inflated layout holds for this view.
                opStatus.setText(status);

                // The secondary line is shown only when a trailing branch above filled it; every
                // other op hides it.
                if (secondaryStatus != null && !secondaryStatus.isEmpty()) {
                    trailingOpStatus.setText(secondaryStatus);
                    trailingOpStatus.setVisibility(View.VISIBLE);
                } else {
                    trailingOpStatus.setVisibility(View.GONE);
                }

                // Icon priority: filled first, then D, E or C, then an arrow on the current op.
                // INVISIBLE keeps the icon's space so that the rows stay aligned.
                if (resultSymbol.equalsIgnoreCase("F")) { // filled
                    opStatusIcon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.green_tick2));
                    ImageViewCompat.setImageTintList(opStatusIcon, ColorStateList.valueOf(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen)));
                    opStatusIcon.setVisibility(View.VISIBLE);
                } else if (resultSymbol.equalsIgnoreCase("D") || resultSymbol.equalsIgnoreCase("E") || resultSymbol.equalsIgnoreCase("C")) { // dismissed
                    opStatusIcon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.red_cross2));
                    ImageViewCompat.setImageTintList(opStatusIcon, ColorStateList.valueOf(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed)));
                    opStatusIcon.setVisibility(View.VISIBLE);
                } else if ((opCount - 1) == item.getIndex()) {
                    opStatusIcon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.right_arrow));
                    ImageViewCompat.setImageTintList(opStatusIcon, ColorStateList.valueOf(AppUtils.resolveThemeColor(this.context, R.attr.textPrimaryColor)));
                    opStatusIcon.setVisibility(View.VISIBLE);
                } else {
                    // Rows that are neither finished nor current keep an empty icon slot.
                    opStatusIcon.setVisibility(View.INVISIBLE);
                }

                // filled result
                if (resultSymbol.equalsIgnoreCase("F")) {
                    // The filled quantity is truncated to 2 to 6 decimals, so 0.1234567 becomes
                    // "0.123456". Layout: "BOUGHT/SOLD qty AT price".
                    String filledPriceStr = format6Decimals.format(op.getDayChange());
                    SpannableStringBuilder sbLabel2 = new SpannableStringBuilder("");
                    String filledLabel = "";
                    // The filled line reads bought for buy-side codes 0, 3 and 5, and sold for
                    // sell-side codes 1, 2 and 4.
                    if (buyMethod) {
                        filledLabel = context.getString(R.string.trading_bot_bought_title);
                    } else {
                        filledLabel = context.getString(R.string.trading_bot_sold_title);
                    }
                    // The price after AT is minPriceRange, taken from the op's dayRange.
                    sbLabel2.append(filledLabel + " " + filledPriceStr + " " + str_at + " " + minPriceRange);

                    ForegroundColorSpan fgCssLabel;
                    // apply template colors
                    if (buyMethod) {
                        fgCssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen));
                        // 33 is the value of Spannable.SPAN_EXCLUSIVE_EXCLUSIVE.
                        sbLabel2.setSpan(fgCssLabel, 0, filledLabel.length(), 33);
                    } else {
                        fgCssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed));
                        sbLabel2.setSpan(fgCssLabel, 0, filledLabel.length(), 33);
                    }

                    // lastPrice and lastPriceValue are reused from the title spans above; here
                    // they mark the bold quantity in the result line.
                    String filledHeader = new String(filledLabel + " ");
                    lastPrice = filledHeader.length();
                    lastPriceValue = filledHeader.length() + filledPriceStr.length();
                    css2 = new StyleSpan(Typeface.BOLD);
                    sbLabel2.setSpan(css2, lastPrice, lastPriceValue, 33);

                    ifHeader = new String(filledLabel + " " + filledPriceStr + " " + str_at + " ");
                    int startName = ifHeader.length() + minPriceRange.length();
                    css2 = new StyleSpan(Typeface.BOLD);

                    // The second bold range covers only the price after the AT word.
                    sbLabel2.setSpan(css2, ifHeader.length(), startName, 33);
                    opResult.setText(sbLabel2);

                    // Shown only for filled ops; the else branch hides it on every other row.
                    opResultContainer.setVisibility(View.VISIBLE);
                } else {
                    opResultContainer.setVisibility(View.GONE);
                }

                // The error text was set only in the "E" branch of the status chain, so this shows
                // it in the same case.
                if (resultSymbol.equalsIgnoreCase("E")) {
                    opError.setVisibility(View.VISIBLE);
                } else {
                    opError.setVisibility(View.GONE);
                }

                // finished date/time under each op
                double finishedDate2 = op.getPrevClose();
                // The close time is a count of seconds; it shows only for filled ops with a
                // positive value.
                if (finishedDate2 > 0 && resultSymbol.equalsIgnoreCase("F")) {
                    Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                    cal.setTimeInMillis((long) finishedDate2 * 1000);

                    String strHours = DateFormat.format("HH:mm", cal).toString();
                    // Leg dates leave out the year, unlike the header end date, which uses
                    // "dd/MM/yy".
                    String strDate = DateFormat.format("dd/MM", cal).toString();

                    finishedDate.setText(strHours + " " + strDate);
                    finishedDateView.setVisibility(View.VISIBLE);
                } else {
                    finishedDateView.setVisibility(View.GONE);
                }

                // Rows are added in the same order as item.getLegs(), so the numbers shown run
                // from 1 upward.
                holder.opView.addView(singleRow);
            }

            int statusColorId = R.attr.negativeRed;
            SpannableStringBuilder sbLabel3 = new SpannableStringBuilder("");
            SpannableStringBuilder resultLabel = new SpannableStringBuilder("");
            // opCount is reused here as the 1-based number of the current op. For example, index 0
            // reads "op 1".
            opCount = item.getIndex()+ 1;
            // Statuses -1, 0 and unknown values get no colour span. Status 3 is never reassigned,
            // so it keeps the initial negativeRed.
            switch (item.getStatus()) {
                case -1:
                    statusColorId = 0;
                    // For example, index 0 gives the waiting-at-op string followed by " 1".
                    sbLabel3.append(context.getString(R.string.waiting_at_op) + " " + opCount);
                    break;
                case 0:
                    statusColorId = 0;
                    sbLabel3.append(context.getString(R.string.waiting_at_op) + " " + opCount);
                    break;
                case 1:
                    statusColorId = R.attr.negativeRed;
                    // Errors and cancels both name the op where the run stopped, using the same
                    // 1-based number as the waiting text.
                    sbLabel3.append(context.getString(R.string.error_at_op) + " " + opCount);
                    break;
                case 2:
                    statusColorId = R.attr.negativeRed;
                    sbLabel3.append(context.getString(R.string.canceled_at_op) + " " + opCount);
                    break;
                case 3:
                    sbLabel3.append(context.getString(R.string.completed_with_stop_order));
                    break;
                case 4:
                    statusColorId = R.attr.positiveGreen;
                    // Completion texts carry no op number, since the run has passed all ops.
                    sbLabel3.append(context.getString(R.string.completed_successfully));
                    break;
                case 5:
                    statusColorId = R.attr.negativeRed;
                    sbLabel3.append(context.getString(R.string.finished_by_user));
                    break;
                default:
                    statusColorId = 0;
                    break;
            }

            // 0 means no colour. Theme attribute ids are never 0, so any real attribute passes
            // this check.
            if (statusColorId > 0) {
                // The colour span covers the whole status text, from 0 to its length.
                int startStatus = sbLabel3.toString().length();
                ForegroundColorSpan fgCssLabel = new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, statusColorId));
                sbLabel3.setSpan(fgCssLabel, 0, startStatus, 33);
            }
            int start = sbLabel3.toString().length();

            double profitLoss = 0.0;
            // Net result over filled legs only. Each leg is qty (dayChange) times price
            // (dayRange), negative for buys and positive for sells. For example, buying 2 at 10
            // and selling 2 at 12 gives -20 + 24 = 4. Legs with a price of 0 or below add nothing.
            for (MarketQuote operation : legs) {
                if (!"F".equalsIgnoreCase(operation.getSymbol())) {
                    continue; // only compute filled orders
                }
                // The same buy-side set as buyMethod in the row loop: codes 0, 3 and 5.
                boolean isBuy = operation.getSideCode() == 0 || (operation.getSideCode() == 3) || (operation.getSideCode() == 5);
                double gain = operation.getDayRange();
                double qty = operation.getDayChange();
                if (gain > 0.0) {
                    if ("FUT_COIN_M".equalsIgnoreCase(item.getExchange())) {
                        // Coin-margined legs are converted with item.getLastPrice() instead. For
                        // example, qty 100, lastPrice 10 and price 50 give 100 * 10 / 50 = 20, or
                        // -20 for a buy.
                        gain = qty * item.getLastPrice() / gain;
                    } else if (isFuturesType(item.getExchange())) {
                        // Other futures and spot legs use the same product, qty times price; only
                        // coin-margined legs differ.
                        gain = qty * gain;
                    } else {
                        gain = qty * gain;
                    }
                    if (isBuy) {
                        // Buys subtract their cost and sells add their proceeds, so the sum is the
                        // net result in the quote unit.
                        gain = -gain;
                    }
                    profitLoss += gain;
                }

            }

            String profitLossText = "";
            // Coin-margined results are labelled with the market name with its parentheses part
            // removed; all other results use the symbol.
            if ("FUT_COIN_M".equalsIgnoreCase(item.getExchange())) {
                // use quoted asset
                String displaySymbol = AppUtils.stripParentheses(market);
                // Formatted with at least 2 decimals, then a space and the unit that names the
                // result.
                profitLossText = AppUtils.formatWithMinDecimals(profitLoss, 2) + " " + displaySymbol;
            } else if (isFuturesType(item.getExchange())) {
                String displaySymbol = symbol;
                profitLossText = AppUtils.formatWithMinDecimals(profitLoss, 2) + " " + displaySymbol;
            } else { //spot
                profitLossText = AppUtils.formatWithMinDecimals(profitLoss, 2) + " " + symbol;
            }
            resultLabel.append(profitLossText);
            int pricePos = 0;
            int bidValuePos = pricePos + new String(profitLossText).length();
            StyleSpan css2 = new StyleSpan(Typeface.BOLD);
            // The whole result text, number and unit together, is bold.
            resultLabel.setSpan(css2, pricePos, bidValuePos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A paused item replaces the whole status text and its colour span.
            if (item.isHedgeFlag()) {
                sbLabel3.clear();
                sbLabel3.append(context.getString(R.string.paused_by_user));
            }

            if (!resultLabel.toString().isEmpty()) {
                holder.resultStatusText.setText(resultLabel);
                holder.resultStatusView.setVisibility(View.VISIBLE);
            } else {
                holder.resultStatusView.setVisibility(View.GONE);
            }
            // Set on every bind, so a recycled holder never keeps the previous item's status.
            holder.resumeStatusText.setText(sbLabel3);

            // Only the last-value box is shown on these rows; ask and bid are always hidden.
            holder.askView.setVisibility(View.GONE);
            holder.bidView.setVisibility(View.GONE);
            holder.lastView.setVisibility(View.VISIBLE);

            // The chart is bound on every call as well, replacing the values and limit lines of
            // the item shown before.
            bindProfitChart(item, holder);

            // Hidden on every bind; nothing on these rows shows the offset view.
            holder.offsetView.setVisibility(View.GONE);

            // A quantity of exactly 0 is shown as "-".
            if (item.getQuantity() != 0) {
                holder.lastValueLabel.setText(AppUtils.formatDefault(item.getQuantity()));
            } else {
                holder.lastValueLabel.setText("-");
            }

            // Listeners are set again on every bind so that the captured item is the one now shown
            // in this recycled holder, not an earlier one.
            holder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // A tap on the row body calls onOrderCancel with the item now shown in
                        // this holder.
                        listener.onOrderCancel(item);
                    }
                }
            });

            holder.currencyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The currency area sends the same call as the row body, so both areas act
                        // alike.
                        listener.onOrderCancel(item);
                    }
                }
            });

            holder.optionsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Wrapping the context with PopupMenuStyle gives the menu that theme
                        // instead of the activity's default.
                        androidx.appcompat.view.ContextThemeWrapper options = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.PopupMenuStyle);
                        // Anchored to the options icon, so the menu opens next to it.
                        PopupMenu optionsMenu = new PopupMenu(options, holder.optionsIcon);
                        optionsMenu.inflate(R.menu.trading_bot_finished_item_menu);
                        optionsMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                // restart calls onOrderShow, recreate calls onOrderRetry and
                                // delete calls onOrderDismiss. Returning true marks the click as
                                // handled.
                                switch (menuItem.getItemId()) {
                                    case R.id.restart:
                                        if (listener != null) {
                                            listener.onOrderShow(item);
                                        }
                                        break;
                                    case R.id.recreate:
                                        if (listener != null) {
                                            listener.onOrderRetry(item);
                                        }
                                        break;
                                    case R.id.delete:
                                        if (listener != null) {
                                            listener.onOrderDismiss(item);
                                        }
                                        break;
                                }
                                // Ids not in the switch are also reported as handled, so no other
                                // handler sees them.
                                return true;
                            }
                        });

                        // The menu is shown only if inflating produced a menu object.
                        if (optionsMenu.getMenu() != null) {
                            optionsMenu.show();
                        }
                    }
                }
            });

            // The repeat and notification icons are hidden in both branches.
            if (showPreviousStats) {
                holder.repeatIcon.setVisibility(View.GONE);
                holder.notifIcon.setVisibility(View.GONE);

                // A null or empty mode hides the aggregate block in the else branch below.
                if (item.getMode() != null && !item.getMode().isEmpty()) {
                    // The count is the number of "#"-separated parts. split drops trailing empty
                    // strings, so "a#b#c" gives 3, "a#b#" gives 2 and "#" gives 0.
                    int completedItems = item.getMode().split("#").length;
                    // Shown as the earlier runs' total profit, formatted with the row's symbol as
                    // unit.
                    double profitIncrement = item.getProfitLoss();

                    boolean showGains = AppUtils.isFuturesMarket(item.getExchange());

                    holder.resumeAggregateView.setVisibility(View.VISIBLE);
                    SpannableStringBuilder sbLabel4 = new SpannableStringBuilder("");
                    // aggregate
                    String completedText = context.getString(R.string.previously_completed) + " " + completedItems + " " + context.getString(R.string.times).toLowerCase();
                    sbLabel4.append(completedText);
                    // The offset covers only the count number, which is coloured colorPrimary.
                    int start2 = new String(context.getString(R.string.previously_completed) + " ").length();
                    int bidValueLabel = start2 + String.valueOf(completedItems).length();
                    sbLabel4.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), start2, bidValueLabel, 33);
                    holder.aggregateCountText.setText(sbLabel4);

                    sbLabel4 = new SpannableStringBuilder("");
                    // The total keeps the default number format and uses the symbol as unit for
                    // every exchange type.
                    String totalText = AppUtils.formatDefault(profitIncrement) + " " +
                            symbol;
                    sbLabel4.append(context.getString(R.string.previously_total_profit) + " " + totalText);
                    pricePos = new String(context.getString(R.string.previously_total_profit) + " ").length();
                    bidValuePos = pricePos + new String(totalText).length();
                    // The bold covers the value and its unit, starting right after the label and
                    // its space.
                    sbLabel4.setSpan(new StyleSpan(Typeface.BOLD), pricePos, bidValuePos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.aggregateProfitText.setText(sbLabel4);

                    holder.aggregateInfoIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                // The info icon sends onOrderSelected for the item now bound, set
                                // again on each bind like the other listeners.
                                listener.onOrderSelected(item);
                            }
                        }
                    });
                } else {
                    // Rows with no earlier runs hide the block that an earlier item may have shown
                    // in this holder.
                    holder.resumeAggregateView.setVisibility(View.GONE);
                }
            } else {
                holder.repeatIcon.setVisibility(View.GONE);
                holder.notifIcon.setVisibility(View.GONE);
                // Without showPreviousStats, every row hides the aggregate block, whatever its
                // mode says.
                holder.resumeAggregateView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Refreshes one row for an item already in the list; nothing is added.
     */
    @Override
    public void addOrder(TradeSheet item) {
        // Stays equal to the list size when the item is absent, one past the last row.
        int pos = 0;
        if (items != null) {
            // position of the item, or the list size when it is not present
            for (TradeSheet itx : items) {
                // Matching is by reference, so an equal but distinct TradeSheet is not found.
                if (itx == item) {
                    break;
                }
                pos++;
            }
        }

        // Only the row at pos is rebound through onBindViewHolder; the list itself is unchanged.
        this.notifyItemChanged(pos);
    }

    @Override
    public void setOrders(ArrayList<TradeSheet> orderx) {
        // orderx must not be null, because ArrayList.addAll throws NullPointerException on null.
        // Replacing the list also reports more items as available again.
        if (items != null) {
            hasNoMoreItems = false;
            loadingRowShown = false;
            items.clear();
            items.addAll(orderx);
            // Every visible row is rebound, because positions may have shifted after the full
            // replacement.
            notifyDataSetChanged();
        }
    }

    /**
     * Used for paging, where the caller passes the full list loaded so far.
     */
    @Override
    public void addOrders(ArrayList<TradeSheet> list, boolean stopLoading) {
        if (items != null) {
            // This replaces the whole list, not only appends to it. stopLoading decides whether
            // the loading row may still appear.
            hasNoMoreItems = stopLoading;
            loadingRowShown = false;
            items.clear();
            items.addAll(list);
            // The whole list is rebound here as well, as in setOrders.
            notifyDataSetChanged();
        }
    }


    /**
     * No duplicate check is made, so the same item can be added twice and then shows as two rows.
     */
    public void addItem(TradeSheet item) {
        items.add(item);
        // The new item always goes at the end, so the inserted position is size - 1.
        notifyItemInserted(items.size() - 1); // insert at last position
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size - 1, as ArrayList.get does.
     */
    public TradeSheet getItem(int index) {
        return items.get(index);
    }

    /**
     * Draws the close prices of item.getExtras() as a filled line, with x as the candle index.
     * Without candles the chart is made INVISIBLE, which keeps its space.
     */
    public void bindProfitChart(TradeSheet item, RecyclerView.ViewHolder holder) {

        // A null holder, a null item or a holder of the loading type leaves the chart untouched.
        if (holder != null) {
            if (item != null && holder instanceof TradingBotViewHolder) {
                final TradingBotViewHolder _holder = (TradingBotViewHolder) holder;
                // Candles are the item's extras; a null list hides the chart in the else branch
                // below.
                ArrayList<Candle> candles = item.getExtras();
                if (candles != null) {
                    LineChart priceChart = _holder.priceChart;

                    ArrayList<Entry> yValues = new ArrayList<Entry>();

                    float historicalLow = 999999;
                    float historicalHigh = 0;
                    int i = 0;
                    for (Candle candle : candles) {
                        float val = (float) candle.getClose();

                        // Each close becomes one point, with its index in the candle list as x.
                        yValues.add(new Entry(i, val));

                        i++;

                        if (val < historicalLow) {
                            historicalLow = val;
                        }

                        if (val > historicalHigh) {
                            historicalHigh = val;
                        }
                    }

                    // The loading text is hidden as soon as candle data is there, even when the
                    // list is empty.
                    _holder.chartLoadingText.setVisibility(View.GONE);
                    // An empty no-data text keeps the chart blank, with no message, when there are
                    // no points to draw.
                    priceChart.setNoDataText("");

                    LineDataSet sed;
                    // A recycled chart that already holds a data set gets only its values
                    // replaced. The one-time styling in the else branch runs only the first time
                    // this chart receives data.
                    if (priceChart.getData() != null && priceChart.getData().getDataSetCount() > 0) {
                        sed = (LineDataSet) priceChart.getData().getDataSetByIndex(0);
                        sed.setValues(yValues);
                        // Both calls are needed: the data recalculates its bounds and the chart
                        // its axes before the next draw.
                        priceChart.getData().notifyDataChanged();
                        priceChart.notifyDataSetChanged();
                    } else {
                        sed = new LineDataSet(yValues, "");

                        sed.setDrawIcons(false);
                        sed.setLineWidth(1.0f);
                        sed.setDrawCircleHole(false);
                        sed.setDrawCircles(false);

                        sed.setDrawValues(false);

                        sed.setDrawFilled(true);

                        // Zero offsets let the line and fill reach every edge of the view.
                        priceChart.setViewPortOffsets(0, 0, 0, 0);

                        priceChart.setDescription(null);

                        YAxis leftAxic = priceChart.getAxisLeft();
                        leftAxic.setDrawLabels(false);
                        YAxis rightAxis = priceChart.getAxisRight();
                        rightAxis.setDrawLabels(false);

                        priceChart.getXAxis().setDrawLabels(false);
                        priceChart.getLegend().setEnabled(false);
                        priceChart.setDrawGridBackground(false);
                        // Touch is off, so the chart neither highlights points nor takes gestures
                        // from the list.
                        priceChart.setTouchEnabled(false);

                        priceChart.getAxisLeft().setEnabled(true);

                        // The left axis stays enabled, but its line is transparent and its labels
                        // are off, so it does not show.
                        priceChart.getAxisLeft().setAxisLineColor(Color.TRANSPARENT);

                        priceChart.getXAxis().setDrawAxisLine(false);
                        priceChart.getAxisLeft().setDrawGridLines(false);
                        priceChart.getXAxis().setDrawGridLines(false);
                        priceChart.getAxisRight().setDrawGridLines(false);

                        // disable dragging
                        priceChart.setDragEnabled(false);
                        priceChart.setScaleEnabled(false);
                        priceChart.setPinchZoom(false);

                        // disable double tap zoom
                        priceChart.setDoubleTapToZoomEnabled(false);

                        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                        dataSets.add(sed); // add the data sets

                        // create a data object with the data sets
                        LineData data = new LineData(dataSets);

                        // set data
                        priceChart.setData(data);
                    }

                    boolean isPositive = true;
                    // With fewer than two candles, or with the last close equal to the first, the
                    // line counts as rising.
                    if (candles.size() > 1) {
                        double firstCandle = candles.get(0).getClose();
                        double lastCandle = candles.get(candles.size() - 1).getClose();
                        // An equal close counts as rising, so a flat line takes the bid colours.
                        if (lastCandle >= firstCandle) {
                            isPositive = true;
                        } else {
                            isPositive = false;
                        }
                    }

                    if (isPositive) {
                        // The colour and fill are set on every bind, because a reused set keeps
                        // the colours of the item shown before.
                        sed.setColor(ContextCompat.getColor(context, R.color.orderbook_bid_line));
                        // Older platforms get a plain fill colour instead of the fade drawable.
                        if (Utils.getSDKInt() >= 18) {
                            sed.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.fade_orderbook_bids));
                        } else {
                            sed.setFillColor(ContextCompat.getColor(context, R.color.orderbook_bid_line));
                        }

                    } else {
                        sed.setColor(ContextCompat.getColor(context, R.color.orderbook_ask_line));
                        if (Utils.getSDKInt() >= 18) {
                            sed.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.fade_orderbook_asks));
                        } else {
                            sed.setFillColor(ContextCompat.getColor(context, R.color.orderbook_ask_line));
                        }

                    }

                    YAxis leftAxic = priceChart.getAxisLeft();
                    YAxis rightAxis = priceChart.getAxisRight();
                    // Limit lines are cleared on every bind; otherwise a recycled chart would keep
                    // the lines of earlier items and add new ones on top.
                    rightAxis.removeAllLimitLines();

                    // Any exception while adding lines is dropped. Lines added before it stay, and
                    // the chart is still drawn below.
                    try {
                        for (MarketQuote op : item.getLegs()) {
                            if (!"F".equalsIgnoreCase(op.getSymbol())) {
                                continue; // only filled orders
                            }

                            // Each filled leg with a positive price adds a horizontal line at that
                            // price. Its colour is chosen by op.isPositive().
                            float dayRange = (float) op.getDayRange();

                            if (dayRange > 0.0f) {

                                LimitLine lmtLine = new LimitLine(dayRange);

                                // Long-side legs get a green line and all others a red one.
                                if (op.isLongSide()) {
                                    lmtLine.setLineColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(context, R.color.positive_green));
                                } else {
                                    lmtLine.setLineColor(com.andrognito.patternlockview.utils.ResourceUtils.getColor(context, R.color.negative_red));
                                }
                                // All limit lines are 1 unit wide, matching the line width of the
                                // data set.
                                lmtLine.setLineWidth(1f);

                                rightAxis.addLimitLine(lmtLine);
                            }
                        }
                    } catch (Exception exc) {

                    }

                    // invalidate asks for a redraw so that the new values, colours and limit lines
                    // appear.
                    priceChart.invalidate();

                    // Shown again because a previous item without candles may have left this chart
                    // INVISIBLE.
                    _holder.priceChart.setVisibility(View.VISIBLE);
                } else {
                    _holder.priceChart.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the placeholder row while one is in the list.
        int size = 0;
        if (items != null) {
            size = items.size();
        }

        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the loading row, and only while it is shown and more items
        // are expected.
        if (position == items.size() - 1 && loadingRowShown && !hasNoMoreItems) {
            // The loading row must always come from the placeholder that clearOrders appended at
            // the end.
            return 1;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The casts rely on onCreateViewHolder creating the matching holder class for each view
        // type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                // Looked up by adapter position; the placeholder also reaches this path when its
                // position reports type 0.
                final TradeSheet item = items.get(position);
                TradingBotViewHolder dataHolder = (TradingBotViewHolder) holder;
                bindBotItem(dataHolder, item, position);
                break;
            case 1:
                LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
                // Nothing is bound for the loading row; it shows the layout as inflated.
                bindLoadingRow(loadingHolder, position);
                break;
        }
    }

    void bindLoadingRow(LoadingViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type returns null; getItemViewType only ever returns 0 or 1.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                // Inflated with the parent but not attached, so the row's layout parameters from
                // XML are kept.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trading_bot_item_new_row_v2_rd, parent, false);
                holder = new TradingBotViewHolder(view);
                break;
            case 1:
                // Inflated without a parent, so its root layout parameters are not applied.
                View loadingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.paged_loading_row_v2, null);
                holder = new LoadingViewHolder(loadingView);
                break;
        }

        return holder;
    }

    @Override
    public void updateOrders(List<TradeSheet> orderList) {
        // Each item is appended and announced on its own, in list order.
        for (TradeSheet item : orderList) {
            // Each item goes through addItem, which announces one insert per item instead of one
            // change for the whole list.
            addItem(item);
        }
    }

    @Override
    public void clearOrders() {
        // The loading row is an empty TradeSheet appended at the end. The flag makes sure it is
        // added only once.
        if (!loadingRowShown) {
            loadingRowShown = true;
            // The placeholder is an empty TradeSheet. It is the last element until refresh removes
            // it.
            addItem(new TradeSheet());
        }
    }

    @Override
    public void refresh() {
        if (loadingRowShown) {
            loadingRowShown = false;

            // Assumes the last element is the placeholder added by clearOrders; whatever is last
            // is removed.
            final int i = items.size() - 1;
            TradeSheet item = getItem(i);
            if (item != null) {
                items.remove(i);
                // Announces only the removal, so the other rows keep their bound content.
                notifyItemRemoved(i);
            }
        }
    }

    @Override
    public void setListener(SelectableOrdersAdapter.SelectableOrdersListener lst) {
        // Replaces any earlier listener; the click handlers read this field when a tap happens, so
        // a later change takes effect on the next tap.
        this.listener = lst;
    }

    /**
     * Holds the views of one bot row, looked up once when the holder is created.
     */
    public static class TradingBotViewHolder extends RecyclerView.ViewHolder {
        public View currencyView;
        public ImageView currencyIcon;
        public TextView currencySymbolText;
        public TextView tradingMarketText;

        public TextView dateText;
        public View offsetView;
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
        public ImageView repeatIcon;
        public ImageView notifIcon;
        public TextView optionsIcon;
        public View askView;
        public TextView askValueLabel;
        public View bidView;
        public TextView bidValueLabel;
        public View lastView;
        public TextView lastValueLabel;

        /**
         * Package-private, and read by bindProfitChart through the holder cast there.
         */
        LineChart priceChart;
        public TextView chartLoadingText;

        public View profitChartView;
        public TextRoundCornerProgressBar lossProgressBarAux;
        public TextRoundCornerProgressBar lossProgressBar;
        public TextView profitLossLabel;
        public TextRoundCornerProgressBar profitProgressBar;
        public TextRoundCornerProgressBar profitProgressBarAux;

        /**
         * The rows for the legs are added here at bind time and all removed at the start of the
         * next bind.
         */
        public LinearLayout opView;

        public View containerView;
        public View colorView;

        public View resultStatusView;
        public TextView resultStatusText;

        public View resumeView;
        public TextView resumeStatusText;

        public View resumeAggregateView;
        public TextView aggregateCountText;
        public TextView aggregateProfitText;
        public ImageView aggregateInfoIcon;

        public TextView statusIndicator;


        public TradingBotViewHolder(View view) {
            super(view);

            // Each lookup runs once per holder. A cast fails at creation if the layout holds a
            // view of a different type under that id.
            statusIndicator = (TextView) view.findViewById(R.id.statusIndicator);
            offsetView = view.findViewById(R.id.offsetView);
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

            askView = view.findViewById(R.id.askView);
            askValueLabel = (TextView) view.findViewById(R.id.askValueLabel);
            bidView = view.findViewById(R.id.bidView);
            bidValueLabel = (TextView) view.findViewById(R.id.bidValueLabel);
            lastView = view.findViewById(R.id.lastView);
            lastValueLabel = (TextView) view.findViewById(R.id.lastValueLabel);

            priceChart = (LineChart) view.findViewById(R.id.priceChart);
            chartLoadingText = (TextView) view.findViewById(R.id.chartLoadingText);

            // This id comes from a different R class than every other lookup, so the layout must
            // contain a view with that id.
            dateText = (TextView) view.findViewById(R.id.date);

            profitChartView = view.findViewById(R.id.profitChartView);
            lossProgressBarAux = (TextRoundCornerProgressBar) view.findViewById(R.id.lossProgressBarAux);
            lossProgressBar = (TextRoundCornerProgressBar) view.findViewById(R.id.lossProgressBar);
            profitLossLabel = (TextView) view.findViewById(R.id.profitLossLabel);
            profitProgressBar = (TextRoundCornerProgressBar) view.findViewById(R.id.profitProgressBar);
            profitProgressBarAux = (TextRoundCornerProgressBar) view.findViewById(R.id.profitProgressBarAux);

            containerView = view.findViewById(R.id.containerView);
            colorView = view.findViewById(R.id.colorView);

            currencyView = view.findViewById(R.id.currency_view);
            currencyIcon = (ImageView) view.findViewById(R.id.currency_icon);
            currencySymbolText = (TextView) view.findViewById(R.id.currencySymbol);
            tradingMarketText = (TextView) view.findViewById(R.id.tradingMarket);
            repeatIcon = (ImageView) view.findViewById(R.id.repeatIcon);
            notifIcon = (ImageView) view.findViewById(R.id.notifIcon);
            optionsIcon = (TextView) view.findViewById(R.id.optionsIcon);

            // Cast to LinearLayout because bindBotItem adds rows to it with addView and clears it
            // with removeAllViews.
            opView = (LinearLayout) view.findViewById(R.id.op_view);

            resumeView = view.findViewById(R.id.resumeView);
            resumeStatusText = (TextView) view.findViewById(R.id.resumeStatusText);

            resultStatusView = view.findViewById(R.id.resultStatusView);
            resultStatusText = (TextView) view.findViewById(R.id.resultStatusText);

            resumeAggregateView = view.findViewById(R.id.resumeAggregateView);
            aggregateCountText = (TextView) view.findViewById(R.id.aggregateCountText);
            aggregateProfitText = (TextView) view.findViewById(R.id.aggregateProfitText);
            aggregateInfoIcon = (ImageView) view.findViewById(R.id.aggregateInfoIcon);

        }
    }

    /**
     * Holds the progress bar of the loading row; nothing is bound to it per position.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-private, and not read by bindLoadingRow; the layout controls how it looks.
         */
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            // Looked up once when the loading holder is created, as in the bot row holder.
            progressBar = (ProgressBar) view.findViewById(R.id.loadingView);
        }
    }
}

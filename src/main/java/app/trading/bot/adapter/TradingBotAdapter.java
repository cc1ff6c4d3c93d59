/*
 * Renders trading-bot sheets as RecyclerView cards. Each TradeSheet gets a header with exchange
 * badges, an optional signal image, the market icon, names and end time, then one freshly inflated
 * row per leg describing its order, its status and, once filled, its result. Below the rows come
 * an account code, an overall status line with a balance summed from filled legs, ask and bid
 * values and, if enabled in the constructor, a summary of previous runs. onCreateViewHolder
 * inflates the card, TradingBotViewHolder caches its views, and onBindViewHolder passes each
 * position to bindViewHolder, which resets the views it touches because holders are recycled.
 * Clicks go to the listener from setListener, and setOrders or addOrder trigger rebinding.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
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
 * Adapter over its own copy of the sheets. All user actions are forwarded to one
 * SelectableOrdersListener; until setListener is called the listener is null and every click
 * handler below does nothing.
 */
public class TradingBotAdapter extends SelectableOrdersAdapter {

    /**
     * Used on every bind for string resources, theme colors, Glide loads, row inflation and
     * popups, so it must stay valid as long as the list is shown.
     */
    private Context context;
    /**
     * Created in the constructor and afterwards only cleared and refilled by setOrders, so the
     * adapter never shares the caller's list object and the field is not reassigned.
     */
    private ArrayList<TradeSheet> items;
    /**
     * Read at click time, not at bind time, so a listener set after cards were bound still
     * receives their clicks.
     */
    private SelectableOrdersListener listener;
    /**
     * Assigned only in the constructor; when false, every card hides the previous-runs summary
     * regardless of the sheet's data.
     */
    private boolean showPreviousCompleted;
    private DecimalFormat twoDigitFormat;
    private DecimalFormat threeDigitFormat;
    /**
     * Configured in the constructor to show two to eight decimals, truncated rather than rounded.
     */
    DecimalFormat amountFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");
    private DecimalFormat eightDigitFormat;
    private DecimalFormat priceFormat;
    private DecimalFormat quantityFormat;


    /**
     * Builds the number formats, then copies the given sheets; a null list yields an empty adapter
     * rather than an error.
     */
    public TradingBotAdapter(Context context, ArrayList<TradeSheet> items, boolean showPreviousCompleted) {
        this.context = context;
        this.items = new ArrayList<>();

        // Every format uses LocaleConstants.defaultLocale for its separators and
        // RoundingMode.DOWN, so digits beyond the pattern are cut, not rounded: 0.123456789 with
        // this eight-decimal pattern becomes 0.12345678, never 0.12345679.
        eightDigitFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        eightDigitFormat.setRoundingMode(RoundingMode.DOWN);
        eightDigitFormat.applyPattern("0.00000000");

        twoDigitFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        twoDigitFormat.setRoundingMode(RoundingMode.DOWN);
        twoDigitFormat.applyPattern("0.00");

        threeDigitFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        threeDigitFormat.setRoundingMode(RoundingMode.DOWN);
        // Two mandatory and one optional decimal: 1.5 prints as 1.50 and 1.2379 as 1.237 because
        // of the truncating rounding mode.
        threeDigitFormat.applyPattern("0.00#");

        priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        priceFormat.setRoundingMode(RoundingMode.DOWN);
        // Two to six decimals: 2 prints as 2.00 and 1.23456789 as 1.234567.
        priceFormat.applyPattern("0.00####");

        quantityFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        quantityFormat.setRoundingMode(RoundingMode.DOWN);
        // Same pattern as priceFormat; bindViewHolder uses it for each leg's price and amount
        // texts after scaling them to eight places.
        quantityFormat.applyPattern("0.00####");

        amountFormat.setRoundingMode(RoundingMode.DOWN);
        // Two to eight decimals, truncated, for example 0.5 becomes 0.50 and 0.123456789 becomes
        // 0.12345678.
        amountFormat.applyPattern("0.00######");

        if (items != null) {
            // addAll copies the element references into the adapter's list, so later adds or
            // removals on the caller's list do not change what is displayed.
            this.items.addAll(items);
        }

        this.showPreviousCompleted = showPreviousCompleted;
    }

    /**
     * Fills one recycled card from sheet; the position argument is not read. Most views are set on
     * every branch of their condition so nothing from a previously bound sheet survives, while
     * each leg row is inflated fresh. A null sheet leaves the holder exactly as it was.
     */
    private void bindViewHolder(TradingBotViewHolder holder, final TradeSheet sheet, int position) {
        if (sheet != null) {

            // Labels are loaded and upper-cased (with the default locale) on every bind; they are
            // pasted into the leg texts below, and span offsets are computed from these exact
            // strings. labelBalance alone keeps its resource case.
            String labelIf       = context.getString(R.string.if_label).toUpperCase();
            String labelAt       = context.getString(R.string.at).toUpperCase();
            String labelBuyPrice = context.getString(R.string.buy_price).toUpperCase();
            String labelSellPrice= context.getString(R.string.sell_price).toUpperCase();
            context.getString(R.string.stop_price).toUpperCase();
            String labelQuantity = context.getString(R.string.price).toUpperCase();
            String labelBid      = context.getString(R.string.bid).toUpperCase();
            String lable5        = context.getString(R.string.ask).toUpperCase();
            String labelUnits    = context.getString(R.string.units).toUpperCase();
            String labelStop     = context.getString(R.string.stop).toUpperCase();
            context.getString(R.string.pending).toUpperCase();
            String labelBought   = context.getString(R.string.total_text).toUpperCase();
            String labelSold     = context.getString(R.string.top_bid).toUpperCase();
            String labelFT       = context.getString(R.string.low_ask).toUpperCase();
            String labelBalance  = context.getString(R.string.balance);

            // virtualView is shown only for sheets whose auto flag is set, and explicitly hidden
            // otherwise because the holder may have shown it for another sheet.
            if (sheet.isAutoFlag()) {
                holder.virtualView.setVisibility(View.VISIBLE);
            } else {
                holder.virtualView.setVisibility(View.GONE);
            }

            // Badges appear only when the sheet has an exchange and SectionNames.exchangeCategory
            // has more than one entry. Matching ignores case: MARGIN and MARGIN_ISO share
            // marginView with different labels, FUTURES and FUT_COIN_M share futuresView, EXCHANGE
            // shows spotView, and any other value hides all three.
            if (sheet.getExchange() != null && SectionNames.exchangeCategory.length > 1) {
                if (sheet.getExchange().equalsIgnoreCase("EXCHANGE")) {
                    holder.spotView.setVisibility(View.VISIBLE);
                    holder.marginView.setVisibility(View.GONE);
                    holder.futuresView.setVisibility(View.GONE);
                } else if (sheet.getExchange().equalsIgnoreCase("MARGIN")) {
                    holder.spotView.setVisibility(View.GONE);
                    holder.marginView.setVisibility(View.VISIBLE);
                    holder.marginLabel.setText(context.getString(R.string.margin));
                    holder.futuresView.setVisibility(View.GONE);
                } else if (sheet.getExchange().equalsIgnoreCase("MARGIN_ISO")) {
                    holder.spotView.setVisibility(View.GONE);
                    holder.marginView.setVisibility(View.VISIBLE);
                    holder.marginLabel.setText(context.getString(R.string.margin_iso));
                    holder.futuresView.setVisibility(View.GONE);
                } else if (sheet.getExchange().equalsIgnoreCase("FUTURES")) {
                    holder.spotView.setVisibility(View.GONE);
                    holder.marginView.setVisibility(View.GONE);
                    holder.futuresView.setVisibility(View.VISIBLE);
                    holder.futuresLabel.setText(context.getString(R.string.futures));
                } else if (sheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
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


            // A sheet linked to a BotSignal shows the signal's image, circle-cropped, and tapping
            // it opens a small info popup; without a signal the group is hidden.
            BotSignal handler = sheet.getHandler();
            if (handler != null) {
                holder.linkGroupView.setVisibility(View.VISIBLE);
                holder.linkGroupImage.setVisibility(View.VISIBLE);
                // Glide loads asynchronously into the recycled ImageView; a new load into the same
                // view replaces the earlier request for it.
                Glide.with(context).load(handler.getImageUrl()).apply(RequestOptions.circleCropTransform())
                        .into(holder.linkGroupImage);

                holder.linkGroupImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new PopupWindow is built on every tap from the popup_content layout
                        // and sized to its content; being outside-touchable and focusable lets a
                        // tap outside or the back key close it.
                        PopupWindow mPopupWindow = new PopupWindow(context);

                        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View customView = layoutInflater.inflate(R.layout.popup_content,null);
                        mPopupWindow.setContentView(customView);

                        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

                        mPopupWindow.setOutsideTouchable(true);
                        mPopupWindow.setFocusable(true);

                        // Show the signal name in the popup text
                        String signalId = handler.getName();
                        String message;
                        String messageTemplate = context.getString(R.string.bot_signal_created_info_text);

                        // The resource template receives the signal name as its single format
                        // argument; String.format here uses the default locale.
                        message = String.format(messageTemplate, signalId);

                        TextView infoText = customView.findViewById(R.id.info);
                        infoText.setText(message);

                        // The empty BitmapDrawable gives the window a background, which older
                        // platform versions require before touches outside dismiss a PopupWindow.
                        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

                        // The popup opens just below the tapped image, so it stays attached to the
                        // card that was tapped.
                        mPopupWindow.showAsDropDown(holder.linkGroupImage);
                    }
                });
            } else {
                // INVISIBLE keeps the group's space so the header keeps the same layout whether or
                // not a sheet has a signal; the image itself is GONE.
                holder.linkGroupView.setVisibility(View.INVISIBLE);
                holder.linkGroupImage.setVisibility(View.GONE);
            }

            // The market text is shown as currencySymbol and the symbol as tradingMarket; the
            // symbol is also appended to the balance and profit totals further down.
            String folderTitle = sheet.getMarket();
            String currencyName = sheet.getSymbol();
            String currency = "";
            // Derives the icon name from the market: suffixes are removed when
            // SectionNames.emptySections is non-empty, a trailing symbol is cut, bracketed parts
            // are stripped, XBT becomes BTC and the result is lower-cased. For example market
            // XBTUSD with symbol USD becomes XBT, then btc. With a null market the name stays
            // empty.
            if (sheet.getMarket() != null) {
                currency = sheet.getMarket();
                if (SectionNames.emptySections.length > 0) {
                    currency = AppUtils.removeNameSuffixes(currency);
                }
                // endsWith needs a non-null symbol here, so a sheet with a market must also carry
                // a symbol.
                if (currency.endsWith(sheet.getSymbol())) {
                    currency = currency.substring(0, currency.length() - sheet.getSymbol().length());
                }
                if (currency.contains("(") && currency.contains(")")) {
                    currency =  AppUtils.stripParentheses(currency);
                }
                currency = currency.replace("XBT", "BTC").toLowerCase();
                // A name starting with a digit gets a leading underscore, so 1abc becomes _1abc
                // before the icon path is looked up.
                if (currency != null  && !currency.isEmpty() && Character.isDigit(currency.charAt(0))) {
                    currency = "_" + currency;
                }
            }

            // Light icon variants for EUR and USD in night mode
            if (currency.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
                currency = "eur_w";
            } else if (currency.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()){
                currency = "usd_w";
            }
            // AppUtils resolves the name to a path which Glide then loads into the icon view.
            String currencyImagePath = AppUtils.getCoinPngPath(currency, context);
            Glide.with(context).load(currencyImagePath).into(holder.currencyIcon);

            holder.currencySymbol.setText(folderTitle);
            holder.tradingMarket.setText(currencyName);

            // getEndTime is in seconds; it is cast to long before the multiplication, so fractions
            // of a second are dropped. The label shows the prefix and HH:mm on the first line and
            // dd/MM/yyyy on the second, in the device time zone; zero or negative hides it.
            String endTimePrefix = context.getString(R.string.end).toUpperCase() + ". ";
            double endTime = sheet.getEndTime();
            if (endTime > 0){
                Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                cal.setTimeInMillis((long)endTime * 1000);
                String date = endTimePrefix + (DateFormat.format("HH:mm", cal)).toString();
                String date2 = (DateFormat.format("dd/MM/yyyy", cal)).toString();

                holder.dateLabel.setText(date+"\n"+date2);
                holder.dateLabel.setVisibility(View.VISIBLE);
            }else{
                holder.dateLabel.setVisibility(View.GONE);
            }

            // Zero-based index of the leg being rendered; it is displayed plus one and compared
            // with sheet.getIndex() to place the in-progress arrow.
            int orderIndex = 0;

            // getLegs must not return null: the for-each loop below would throw. An empty list
            // leaves opView empty.
            ArrayList<MarketQuote> opCards = sheet.getLegs();
            // Operation rows are added dynamically, remove the previous ones first
            holder.opView.removeAllViews();

            for (MarketQuote opCard : opCards) {
                // Inflated with no parent, so the row has no layout params until addView gives it
                // the defaults of opView.
                View opItemView = LayoutInflater.from(context).inflate(R.layout.trading_bot_item_new_row_op_rd_layout, null);

                TextView opNumber  = (TextView) opItemView.findViewById(R.id.opTitleIndex);
                TextView opTitle   = (TextView) opItemView.findViewById(R.id.opTitle);
                TextView opStatus  = (TextView) opItemView.findViewById(R.id.opStatus);
                TextView opStatusTrailing  = (TextView) opItemView.findViewById(R.id.trailingOpStatus);
                View opLeverageView  = opItemView.findViewById(R.id.leverageView);
                TextView opLeverageText  = (TextView) opItemView.findViewById(R.id.leverageValue);
                ImageView opStatusIcon  = (ImageView) opItemView.findViewById(R.id.statusIcon);
                TextView opTypeText  = (TextView) opItemView.findViewById(R.id.typeLabel);
                View opResultView  = opItemView.findViewById(R.id.opResultContainer);
                TextView opResultText  = (TextView) opItemView.findViewById(R.id.opResult);

                // Types 0, 3 and 5 are buy operations
                boolean longIsBuy = false;
                if (opCard.getSideCode() == 0 || opCard.getSideCode() == 3  || opCard.getSideCode() == 5) {
                    longIsBuy = true;
                }

                // Title per side code: 0 buy, 1 sell, 3 buy stop over buy, 2 stop loss over sell,
                // 5 trailing buy and 4 trailing sell, each trailing one over a trigger-price line.
                // Any other code leaves the title empty, and two-line titles contain a newline
                // that counts in all span offsets.
                String opCardTitle = "";
                switch (opCard.getSideCode()) {
                    case 0:
                        opCardTitle = context.getString(R.string.trading_bot_buy_title);
                        context.getString(R.string.trading_bot_buy_title);
                        break;
                    case 1:
                        opCardTitle = context.getString(R.string.trading_bot_sell_title);
                        context.getString(R.string.trading_bot_sell_title);
                        break;
                    case 3:
                        opCardTitle = context.getString(R.string.trading_bot_buystop_title) + "\n" + context.getString(R.string.trading_bot_buy_title);
                        context.getString(R.string.trading_bot_buy_title);
                        break;
                    case 2:
                        opCardTitle = context.getString(R.string.trading_bot_stoploss_title) + "\n" + context.getString(R.string.trading_bot_sell_title);
                        context.getString(R.string.trading_bot_sell_title);
                        break;
                    case 5:
                        // When the timing code is T in any case, a short concurrent-operation tag
                        // in parentheses follows the trailing title on its first line.
                        String draftBadge = "T".equalsIgnoreCase(opCard.getTimingCode()) ? " " + "(" + context.getString(R.string.trading_bot_concurrent_operation_short_title) + ")" : "";
                        opCardTitle = context.getString(R.string.trading_bot_trailing_buy_title) + draftBadge +
                                "\n" + context.getString(R.string.trading_bot_trigger_price_title);
                        context.getString(R.string.trading_bot_trailing_buy_title);
                        break;
                    case 4:
                        String draftBadge2 = "T".equalsIgnoreCase(opCard.getTimingCode()) ? " " + "(" + context.getString(R.string.trading_bot_concurrent_operation_short_title) + ")" : "";
                        opCardTitle = context.getString(R.string.trading_bot_trailing_sell_title) + draftBadge2 +
                                "\n" + context.getString(R.string.trading_bot_trigger_price_title);
                        context.getString(R.string.trading_bot_trailing_sell_title);
                        break;
                }

                // Small type badge with the buy or sell background; unknown codes hide it. Because
                // the row was just inflated, no branch needs to restore visibility.
                if (opCard.getSideCode() == 0) {
                    opTypeText.setText(context.getString(R.string.buy_title_initial));
                    opTypeText.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                } else if (opCard.getSideCode() == 3) {
                    opTypeText.setText(context.getString(R.string.buy_stop_title_initial));
                    opTypeText.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                } else if (opCard.getSideCode() == 5) {
                    opTypeText.setText(context.getString(R.string.trailing_buy_title_initial));
                    opTypeText.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                } else if (opCard.getSideCode() == 1) {
                    opTypeText.setText(context.getString(R.string.sell_title_initial));
                    opTypeText.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                } else if (opCard.getSideCode() == 2) {
                    opTypeText.setText(context.getString(R.string.stop_loss_title_initial));
                    opTypeText.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                } else if (opCard.getSideCode() == 4) {
                    opTypeText.setText(context.getString(R.string.trailing_sell_title_initial));
                    opTypeText.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                } else {
                    opTypeText.setText("");
                    opTypeText.setVisibility(View.GONE);
                }

                // The leg price is dayChange, or askPrice when dayChange is exactly zero.
                double opPrice = opCard.getDayChange();
                if (opPrice == 0) {
                    opPrice = opCard.getAskPrice();
                }
                double opQty = opCard.getAuxValue();
                // Values are scaled to eight places (HALF_DOWN) and then truncated by
                // quantityFormat: 0.123456789 becomes 0.12345679 and prints as 0.123456.
                String opPriceText = quantityFormat.format(new BigDecimal(opPrice).setScale(8, RoundingMode.HALF_DOWN));
                String opQtyText = quantityFormat.format(new BigDecimal(opQty).setScale(8, RoundingMode.HALF_DOWN));

                // These two prices feed aText and bText below; aText is only shown for sides 0 and
                // 1, bText in the main line.
                double stopPriceA = opCard.getPrimaryPrice();
                double stopPriceB = opCard.getBidPrice();

                if (opCard.isClamped()) {
                    // Amount taken as a percentage of another operation until it is known
                    double currPrice = opCard.getDayChange();
                    // The percentage text is shown only while dayChange is zero; secondaryLevel is
                    // zero-based, so level 1 reads as OP2. Once dayChange is known the real value
                    // replaces it.
                    if (currPrice == 0) {
                        opPriceText = "(" + opCard.getSecondaryQuantity() + "% OP" + (opCard.getSecondaryLevel() + 1) + ")";
                    } else {
                        opPriceText = quantityFormat.format(new BigDecimal(currPrice).setScale(8, RoundingMode.HALF_DOWN));
                    }
                } else {
                    // Stop loss and buy stop always show dayChange, even when it is zero, without
                    // the askPrice fallback used above.
                    if (opCard.getSideCode() == 2 || opCard.getSideCode() == 3) {
                        opPriceText = quantityFormat.format(new BigDecimal(opCard.getDayChange()).setScale(8, RoundingMode.HALF_DOWN));
                    }
                }

                // With primary quoting, a positive price reads as the price followed, in
                // parentheses, by trend, change, a percent sign and the side letter; a
                // non-positive price drops the number and uses the primary side instead of the
                // side letter.
                String aText = AppUtils.formatDefault(stopPriceA);
                if (opCard.isPrimaryQuoted()) {
                    String percentBracket = opCard.getPrimarySide();
                    if (stopPriceA > 0) {
                        aText = aText + " (";
                        percentBracket = opCard.getSideLetter();
                    } else {
                        aText = "";
                    }
                    aText = aText + opCard.getPrimaryTrend() + opCard.getPrimaryChange()+"%" + percentBracket;
                    if (stopPriceA > 0) {
                        aText = aText + ")";
                    }
                }

                // Built like aText from the bid price and the secondary trend and change, but it
                // still depends on isPrimaryQuoted, not on a secondary flag.
                String bText = AppUtils.formatDefault(stopPriceB);
                if (opCard.isPrimaryQuoted()) {
                    String percentBracket = opCard.getPrimarySide();
                    if (stopPriceB > 0) {
                        bText = bText + " (";
                        percentBracket = opCard.getSideLetter();
                    } else {
                        bText = "";
                    }
                    bText = bText + opCard.getSecondaryTrend() + opCard.getSecondaryChange()+"%" + percentBracket;
                    if (stopPriceB > 0) {
                        bText = bText + ")";
                    }
                }

                // Leg numbers are shown one-based: the first leg reads 1. followed by a space.
                opNumber.setText(String.valueOf(orderIndex + 1).toUpperCase() + ". ");

                // totalPrice appears after the equals sign of the quantity lines; marketPriceText
                // is the executed price shown in the result line.
                String totalPrice = AppUtils.formatDefault(opCard.getReferencePrice());
                String marketPriceText = AppUtils.formatDefault(opCard.getDayRange());

                // Buy operations are compared with the ask, sell operations with the bid
                String price;
                if (longIsBuy) {
                    price = lable5;
                } else {
                    price = labelBid;
                }

                // All spans below are placed by recomputing the length of the text in front of
                // each part, so every begin and end must match its append exactly; changing a
                // separator, label or the order of parts in an append needs the same change in the
                // length expressions.
                SpannableStringBuilder spannable = new SpannableStringBuilder("");

                // For a RANGE venue bText moves to its own line, and the range's second bound is
                // appended after the main line.
                if (opCard.getVenue().equalsIgnoreCase("RANGE")) {
                    bText = "\n" + bText;
                }

                // The main line reads title, price, the IF label, ASK or BID, venue and bText,
                // separated by single spaces; sides 4 and 5 discard it later and rebuild their
                // own.
                spannable.append(opCardTitle + " " + opPriceText + " " + labelIf + " " + price + " " + opCard.getVenue() + " " + bText);

                // Only the title is colored, green for buy types and red for the others; the span
                // covers both lines of a two-line title.
                if (longIsBuy) {
                    spannable.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)), 0, opCardTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannable.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, opCardTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Start of the bold price: a title of 3 characters plus a space gives 4, and a
                // price text of 1.50 ends the span at 8.
                int begin = new String(opCardTitle + " ").length();
                int end = begin + opPriceText.length();
                spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                begin = new String(opCardTitle + " " + opPriceText + " " + labelIf + " ").length();
                end = begin + price.length();
                // ASK or BID is drawn in the theme's primary color to show which side of the book
                // the trigger compares with.
                spannable.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                begin = new String(opCardTitle + " " + opPriceText + " " + labelIf + " " + price + " " + opCard.getVenue() + " ").length();
                end = begin + bText.length();
                spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Appends " - " and the reference level in bold; begin is taken before the append,
                // so the span covers exactly the appended text.
                if (opCard.getVenue().equalsIgnoreCase("RANGE")) {
                    String currentStopPrice = AppUtils.formatDefault(opCard.getReferenceLevel());
                    begin = spannable.length();
                    end = begin + new String(" - " + currentStopPrice).length();
                    spannable.append(" - " + currentStopPrice);
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Plain buy and sell legs add a second line with BUY PRICE or SELL PRICE and aText
                // in bold.
                if (opCard.getSideCode() == 0 || opCard.getSideCode() == 1) {
                    String priceLabel;
                    if (opCard.getSideCode() == 0) {
                        priceLabel = labelBuyPrice;
                    } else {
                        priceLabel = labelSellPrice;
                    }

                    // begin is the current length plus the label prefix, measured before
                    // appending, so it points at the first character of aText.
                    begin = spannable.length() + new String("\n" + priceLabel + ": ").length();
                    end = begin + aText.length();
                    spannable.append("\n" + priceLabel + ": " + aText);
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {

                    // Stop loss adds a line of labelQuantity, BID, the quantity and, when a
                    // reference price is known, an equals sign and totalPrice. BID takes the
                    // primary color and the numbers are bold.
                    if (opCard.getSideCode() == 2) {
                        // With a computed stop price the result of the multiplication is shown too
                        if (opCard.getReferencePrice() > 0) {
                            begin = spannable.length() + new String("\n" + labelQuantity + ": ").length();
                            end = begin + labelBid.length();
                            spannable.append("\n" + labelQuantity + ": " + labelBid + " * " + opCard.getQuantity() + " = " + totalPrice);
                            spannable.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            begin = end + new String(" * ").length();
                            // The quantity is concatenated into the text and measured with
                            // String.valueOf, so both must keep producing the same string for the
                            // bold span to fit.
                            end = begin + String.valueOf(opCard.getQuantity()).length();
                            spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            begin = end + new String(" = ").length();
                            end = begin + totalPrice.length();
                            spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else {
                            begin = spannable.length() + new String("\n" + labelQuantity + ": ").length();
                            end = begin + labelBid.length();
                            spannable.append("\n" + labelQuantity + ": " + labelBid + " * " + opCard.getQuantity());
                            spannable.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            begin = end + new String(" * ").length();
                            end = begin + String.valueOf(opCard.getQuantity()).length();
                            spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                    } else if (opCard.getSideCode() == 4) {
                        // Trailing sell discards the main line and rebuilds it from title, venue
                        // and bText only. The red span covers just the length of the trailing sell
                        // title, so the tag and the trigger-price line stay uncolored.
                        spannable.clear();
                        spannable.append(opCardTitle + " " + opCard.getVenue() + " " + bText);
                        spannable.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, context.getString(R.string.trading_bot_trailing_sell_title).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        begin = new String(opCardTitle + " " + opCard.getVenue() + " ").length();
                        end = begin + bText.length();
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (opCard.getReferencePrice() > 0) {
                            // The sell price label stands on its own line, followed by BID, the
                            // quantity and the total.
                            begin = spannable.length() + new String("\n" + labelSellPrice + ":\n").length();
                            end = begin + labelBid.length();
                            spannable.append("\n" + labelSellPrice + ":\n" + labelBid + " * " + opCard.getQuantity() + " = " + totalPrice);
                            spannable.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            begin = end + new String(" * ").length();
                            end = begin + String.valueOf(opCard.getQuantity()).length();
                            spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            begin = end + new String(" = ").length();
                            end = begin + totalPrice.length();
                            spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else {
                            // The offset is measured with ":\n" while the appended text uses ": ";
                            // both are two characters, so the BID span still starts where BID is.
                            begin = spannable.length() + new String("\n" + labelSellPrice + ":\n").length();
                            end = begin + labelBid.length();
                            spannable.append("\n" + labelSellPrice + ": " + labelBid + " * " + opCard.getQuantity());
                            spannable.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            begin = end + new String(" * ").length();
                            end = begin + String.valueOf(opCard.getQuantity()).length();
                            spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // Trailing stop line
                        begin = spannable.length() + new String("\n▼" + labelStop + ": ").length();
                        // The trailing line shows the stop percentage in bold, then the units
                        // value; opPriceText here is the leg price text computed above.
                        end = begin + new String(opCard.getVolume() + "%").length();
                        spannable.append("\n▼" + labelStop + ": " + opCard.getVolume() + "% / " + labelUnits + ": " + opPriceText);
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // The second bold span starts after " / " plus the units label, covering
                        // the units value to the end of the line.
                        begin = end + new String(" / " + labelUnits + ": ").length();
                        end = begin + opPriceText.length();
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else if (opCard.getSideCode() == 3) {

                        // With a computed stop price the result of the multiplication is shown too
                        if (opCard.getReferencePrice() > 0) {
                            // Buy stop mirrors the stop loss line but multiplies the ask instead
                            // of the bid.
                            begin = spannable.length() + new String("\n" + labelQuantity + ": ").length();
                            end = begin + lable5.length();
                            spannable.append("\n" + labelQuantity + ": " + lable5 + " * " + opCard.getQuantity() + " = " + totalPrice);
                            spannable.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            begin = end + new String(" * ").length();
                            end = begin + String.valueOf(opCard.getQuantity()).length();
                            spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            begin = end + new String(" = ").length();
                            end = begin + totalPrice.length();
                            spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else {
                            begin = spannable.length() + new String("\n" + labelQuantity + ": ").length();
                            end = begin + lable5.length();
                            spannable.append("\n" + labelQuantity + ": " + lable5 + " * " + opCard.getQuantity());
                            spannable.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            begin = end + new String(" * ").length();
                            end = begin + String.valueOf(opCard.getQuantity()).length();
                            spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                    } else if (opCard.getSideCode() == 5) {

                        // Trailing buy mirrors trailing sell with green color, buy price label and
                        // the ask.
                        spannable.clear();
                        spannable.append(opCardTitle + " " + opCard.getVenue() + " " + bText);
                        spannable.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)), 0, context.getString(R.string.trading_bot_trailing_buy_title).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        begin = new String(opCardTitle + " " + opCard.getVenue() + " ").length();
                        end = begin + bText.length();
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (opCard.getReferencePrice() > 0) {
                            begin = spannable.length() + new String("\n" + labelBuyPrice + ":\n").length();
                            end = begin + lable5.length();
                            spannable.append("\n" + labelBuyPrice + ":\n" + lable5 + " * " + opCard.getQuantity() + " = " + totalPrice);
                            spannable.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            begin = end + new String(" * ").length();
                            end = begin + String.valueOf(opCard.getQuantity()).length();
                            spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            begin = end + new String(" = ").length();
                            end = begin + totalPrice.length();
                            spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else {
                            // As in the trailing sell branch, ":\n" and ": " have the same length,
                            // so the ask span lands on the ask label.
                            begin = spannable.length() + new String("\n" + labelBuyPrice + ":\n").length();
                            end = begin + lable5.length();
                            spannable.append("\n" + labelBuyPrice + ": " + lable5 + " * " + opCard.getQuantity());
                            spannable.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            begin = end + new String(" * ").length();
                            end = begin + String.valueOf(opCard.getQuantity()).length();
                            spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // Trailing stop line, with the total instead of the units in "FT" mode
                        String amountLabel;
                        String amountText;
                        // getStatus must not be null here. In FT mode the line shows labelBought
                        // with opQtyText, taken from the aux value; otherwise it shows the units
                        // label with opPriceText.
                        if (opCard.getStatus().equalsIgnoreCase("FT")) {
                            amountLabel = labelBought;
                            amountText = opQtyText;
                        } else {
                            amountLabel = labelUnits;
                            amountText = opPriceText;
                        }

                        // ▲ marks the trailing buy stop, as ▼ marks the trailing sell stop.
                        begin = spannable.length() + new String("\n▲" + labelStop + ": ").length();
                        end = begin + new String(opCard.getVolume() + "%").length();
                        spannable.append("\n▲" + labelStop + ": " + opCard.getVolume() + "% / " + amountLabel + ": " + amountText);
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        begin = end + new String(" / " + amountLabel + ": ").length();
                        end = begin + amountText.length();
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // The finished text, including all spans, is set once after every branch has
                // finished editing it.
                opTitle.setText(spannable);

                String opLeverage = opCard.getExtraCode();
                // An absent, empty or "0" extra code hides the leverage badge. opLeverageView is
                // checked for null, so the row layout may omit it, and opLeverageText is only
                // touched when it exists.
                if (opLeverage == null || opLeverage.isEmpty() || opLeverage.equalsIgnoreCase("0")) {
                    if (opLeverageView != null) {
                        opLeverageView.setVisibility(View.GONE);
                    }
                } else {
                    if (opLeverageView != null) {
                        opLeverageView.setVisibility(View.VISIBLE);
                        opLeverageText.setText(opCard.getExtraCode());
                    }
                }


                String statusText = "";
                // The leg's status code comes from its symbol; null is treated as empty, so every
                // comparison below simply fails instead of throwing.
                String statusCode = opCard.getSymbol();
                if (statusCode == null) {
                    statusCode = "";
                }

                // Current stop price of a trailing leg: prevVolume, or the sheet's last price when
                // that is exactly zero.
                double curStopPrice = opCard.getPrevVolume();

                if (curStopPrice == 0) {
                    curStopPrice = sheet.getLastPrice();
                }

                String opTrailingStatus = "";

                // Sheet status -1 overrides every leg code with the initializing text. Otherwise
                // W, F, P, D, E, C and T pick the text, ignoring case, and an unknown code leaves
                // it empty. Trailing legs in F, P or T also get a second line with the current
                // stop price.
                if (sheet.getStatus() == -1) {
                    statusText = context.getString(R.string.trading_bot_status_initializing);
                } else if (statusCode.equalsIgnoreCase("W")) {
                    statusText = context.getString(R.string.trading_bot_status_waiting);
                } else if (statusCode.equalsIgnoreCase("F")) {
                    if (opCard.getSideCode() == 4) {
                        opTrailingStatus = labelSold + ": "+  AppUtils.formatDefault(curStopPrice);
                        statusText = "" + context.getString(R.string.trading_bot_status_filled);
                    } else if (opCard.getSideCode() == 5) {
                        opTrailingStatus = labelFT + ": "+  AppUtils.formatDefault(curStopPrice);
                        statusText = "" + context.getString(R.string.trading_bot_status_filled);
                    } else {
                        statusText = context.getString(R.string.trading_bot_status_filled);
                    }
                } else if (statusCode.equalsIgnoreCase("P")) {
                    if (opCard.getSideCode() == 4) {
                        opTrailingStatus = labelSold + ": "+  AppUtils.formatDefault(curStopPrice);
                        statusText = "" + context.getString(R.string.trading_bot_status_stop_sell_placed_not_filled);
                    } else if (opCard.getSideCode() == 5) {
                        opTrailingStatus = labelFT + ": "+  AppUtils.formatDefault(curStopPrice);
                        statusText = "" + context.getString(R.string.trading_bot_status_stop_buy_placed_not_filled);
                    } else {
                        statusText = context.getString(R.string.trading_bot_status_placed_not_filled);
                    }
                } else if (statusCode.equalsIgnoreCase("D")) {
                    statusText = context.getString(R.string.trading_bot_status_discarded);
                } else if (statusCode.equalsIgnoreCase("E")) {
                    // An error text carries the sheet's pair code after a colon.
                    statusText = context.getString(R.string.trading_bot_status_error) + ": " + sheet.getPairCode();
                } else if (statusCode.equalsIgnoreCase("C")) {
                    statusText = context.getString(R.string.trading_bot_status_canceled);
                } else if (statusCode.equalsIgnoreCase("T")) {

                    // Trailing-status percentages compare the current stop price with the sheet's
                    // rate (sell) or base price (buy) and are relative to the current stop price.
                    if (opCard.getSideCode() == 4) {
                        String trailingSellText = "";
                        String currentFilledText = AppUtils.formatDefault(curStopPrice);
                        double firstFilledPrice = sheet.getRate();
                        double percentAchived = 0;
                        // Only computed when rate is below the stop price and both are positive;
                        // rate 100 and stop 110 give 100/110 = 0.909, so -(1 - 0.909) × 100 =
                        // -9.09, shown as ▼9.09%. Otherwise 0.00 is shown.
                        if (firstFilledPrice < curStopPrice && curStopPrice > 0 && firstFilledPrice > 0) {
                            double achiveRatio = firstFilledPrice / curStopPrice;
                            percentAchived = -((1 - achiveRatio) * 100);
                        }
                        // Truncates to two decimals; the minus sign is then removed, so the arrow
                        // alone tells the direction.
                        DecimalFormat percentFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                        percentFormat.setRoundingMode(RoundingMode.DOWN);
                        percentFormat.applyPattern("0.00");
                        String percentFmt = percentFormat.format(percentAchived);

                        trailingSellText = labelSold + ": " + currentFilledText + " ▼" + percentFmt.replace("-","") + "%";

                        opTrailingStatus = trailingSellText;
                        statusText = "" + context.getString(R.string.trading_bot_status_trailing);
                    } else if (opCard.getSideCode() == 5) {
                        String trailingSellText = "";
                        String currentFilledText = AppUtils.formatDefault(curStopPrice);
                        double firstFilledPrice = sheet.getBasePrice();
                        double percentAchived = 0;
                        // Only when base price exceeds the stop price and both are positive; base
                        // 110 and stop 100 give ratio 1.1, so -(1 - 1.1) × 100 = 10, shown as
                        // ▲10.00%.
                        if (firstFilledPrice > curStopPrice && curStopPrice > 0 && firstFilledPrice > 0) {
                            double achiveRatio = firstFilledPrice / curStopPrice;
                            percentAchived = -((1 - achiveRatio) * 100);
                        }
                        DecimalFormat percentFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                        percentFormat.setRoundingMode(RoundingMode.DOWN);
                        percentFormat.applyPattern("0.00");
                        String percentFmt = percentFormat.format(percentAchived);

                        trailingSellText = labelFT + ": " + currentFilledText + " ▲" + percentFmt.replace("-","") + "%";

                        opTrailingStatus = trailingSellText;
                        statusText = "" + context.getString(R.string.trading_bot_status_trailing);
                    }
                }

                opStatus.setText(statusText);
                // The trailing line is shown only for the trailing cases above; every other leg
                // hides it.
                if (opTrailingStatus != null && ! opTrailingStatus.isEmpty()) {
                    opStatusTrailing.setText(opTrailingStatus);
                    opStatusTrailing.setVisibility(View.VISIBLE);
                } else {
                    opStatusTrailing.setVisibility(View.GONE);
                }

                // Filled legs get a green tick, discarded, errored and canceled legs a red cross;
                // any other leg shows an arrow only if it is the sheet's current leg.
                if (statusCode.equalsIgnoreCase("F")) {
                    opStatusIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.green_tick2));
                    androidx.core.widget.ImageViewCompat.setImageTintList(opStatusIcon, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)));
                    opStatusIcon.setVisibility(View.VISIBLE);
                } else if (statusCode.equalsIgnoreCase("D") ||
                        statusCode.equalsIgnoreCase("E") ||
                        statusCode.equalsIgnoreCase("C")) {
                    opStatusIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.red_cross2));
                    androidx.core.widget.ImageViewCompat.setImageTintList(opStatusIcon, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.negativeRed)));
                    opStatusIcon.setVisibility(View.VISIBLE);
                } else {
                    // Arrow on the operation in progress
                    if (orderIndex == sheet.getIndex()) {
                        opStatusIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.right_arrow));
                        androidx.core.widget.ImageViewCompat.setImageTintList(opStatusIcon, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor)));
                        opStatusIcon.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the icon column width, so row texts
                        // stay aligned.
                        opStatusIcon.setVisibility(View.INVISIBLE);
                    }
                }

                // Result line of a filled operation
                if (statusCode.equalsIgnoreCase("F")) {
                    // The result line reads BOUGHT or SOLD, the executed amount (dayChange via
                    // priceFormat), AT and the executed price (dayRange), with both numbers bold.
                    String tokenText = priceFormat.format(opCard.getDayChange());

                    SpannableStringBuilder resultSpannable = new SpannableStringBuilder("");

                    String textGroup1sl;
                    if (longIsBuy) {
                        textGroup1sl = context.getString(R.string.trading_bot_bought_title);
                    } else {
                        textGroup1sl = context.getString(R.string.trading_bot_sold_title);
                    }

                    resultSpannable.append(textGroup1sl + " " + tokenText + " " + labelAt + " " + marketPriceText);

                    if (longIsBuy) {
                        resultSpannable.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)), 0, textGroup1sl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        resultSpannable.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, textGroup1sl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    begin = new String(textGroup1sl + " ").length();
                    end = begin + tokenText.length();
                    resultSpannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Offset of the price: the action word, amount and AT label with their spaces
                    // in front of it.
                    begin = new String(textGroup1sl + " " + tokenText + " " + labelAt + " ").length();
                    end = begin + marketPriceText.length();
                    resultSpannable.setSpan(new StyleSpan(Typeface.BOLD), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    opResultText.setText(resultSpannable);
                    opResultView.setVisibility(View.VISIBLE);

                } else {
                    opResultView.setVisibility(View.GONE);
                }

                // The row is attached only after all its views are set; orderIndex advances once
                // per leg, whatever its status.
                holder.opView.addView(opItemView);

                orderIndex++;
            }

            // Account codes longer than 15 characters are cut to 14 plus a dot: a 16-character
            // code becomes 15 characters; a 15-character one is kept whole.
            String accountCode = sheet.getPendingCode();
            if (accountCode != null && !accountCode.isEmpty()) {
                if (accountCode.length() > 15) {
                    String accountCode2 = accountCode.substring(0, 14) + ".";
                    accountCode = accountCode2;
                }

                holder.accountLabel.setText(accountCode);
                holder.accountView.setVisibility(View.VISIBLE);
            } else {
                holder.accountView.setVisibility(View.GONE);
            }

            // Two builders: the status line, always set, and the balance line, shown only when
            // filled. position1 turns the sheet's zero-based current index into the displayed
            // operation number.
            SpannableStringBuilder stringBuilderStaus = new SpannableStringBuilder("");
            SpannableStringBuilder stringBuilderResult = new SpannableStringBuilder("");
            String quoteCurrentStatus = "";
            int position1 = sheet.getIndex()+1;
            // Status -1 and 0 read waiting at op N with no balance; 4 is colored green; 3, 1, 2
            // and 5 are red; every one of 4, 3, 1, 2 and 5 adds a balance. Any other status leaves
            // both lines empty.
            switch (sheet.getStatus()) {
                case -1:
                    stringBuilderStaus.append(context.getString(R.string.waiting_at_op)+" "+position1);
                    break;
                case 0:
                    stringBuilderStaus.append(context.getString(R.string.waiting_at_op)+" "+position1);
                    break;
                case 4:
                    stringBuilderStaus.append(context.getString(R.string.completed_successfully));
                    int resumeLen = stringBuilderStaus.toString().length();
                    stringBuilderStaus.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)), 0, resumeLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    double resumeUsd = 0.0;

                    // Balance is the sum over filled operations: buy types (0, 3, 5) subtract
                    // executed price × amount, and sell types (1, 2, 4) add it. For example,
                    // buying 2 at 100 and selling 2 at 110 gives -200 + 220 = 20. Types outside
                    // 0–5 are ignored. The same loop is repeated in cases 3, 1, 2 and 5, so a
                    // change to it must be made in all of them.
                    for(MarketQuote quote : opCards) {
                        if ("F".equalsIgnoreCase(quote.getSymbol())) {
                            double priceUsd = quote.getDayRange();
                            if (quote.getSideCode() == 0 || quote.getSideCode() == 3 || quote.getSideCode() == 5) {
                                resumeUsd = resumeUsd - (priceUsd * quote.getDayChange());
                            } else if (quote.getSideCode() == 1 || quote.getSideCode() == 2 || quote.getSideCode() == 4) {
                                resumeUsd = resumeUsd + (priceUsd * quote.getDayChange());
                            }
                        }
                    }
                    // The balance is formatted and followed by the symbol, e.g. 20 for the example
                    // above; only the value and symbol after "= " are bold.
                    quoteCurrentStatus = AppUtils.formatDefault(resumeUsd) + " " + currencyName;

                    stringBuilderResult.append(labelBalance+" = " + quoteCurrentStatus);
                    int endIndexBalance = new String(labelBalance+" = ").length();
                    int lastIndexBalance = endIndexBalance + quoteCurrentStatus.length();
                    stringBuilderResult.setSpan(new StyleSpan(Typeface.BOLD), endIndexBalance, lastIndexBalance, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    break;
                case 3:
                    stringBuilderStaus.append(context.getString(R.string.completed_with_stop_order));
                    resumeLen = stringBuilderStaus.toString().length();
                    stringBuilderStaus.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, resumeLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    resumeUsd = 0.0;

                    for(MarketQuote quote : opCards) {
                        if ("F".equalsIgnoreCase(quote.getSymbol())) {
                            double priceUsd = quote.getDayRange();
                            if (quote.getSideCode() == 0 || quote.getSideCode() == 3 || quote.getSideCode() == 5) {
                                resumeUsd = resumeUsd - (priceUsd * quote.getDayChange());
                            } else if (quote.getSideCode() == 1 || quote.getSideCode() == 2 || quote.getSideCode() == 4) {
                                resumeUsd = resumeUsd + (priceUsd * quote.getDayChange());
                            }
                        }
                    }

                    quoteCurrentStatus = AppUtils.formatDefault(resumeUsd) + " " + currencyName;
                    stringBuilderResult.append(labelBalance+ " = " + quoteCurrentStatus);
                    endIndexBalance = new String(labelBalance+" = ").length();
                    lastIndexBalance = endIndexBalance + quoteCurrentStatus.length();
                    stringBuilderResult.setSpan(new StyleSpan(Typeface.BOLD), endIndexBalance, lastIndexBalance, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 1:
                    stringBuilderStaus.append(context.getString(R.string.error_at_op)+" "+position1);
                    resumeLen = stringBuilderStaus.toString().length();
                    stringBuilderStaus.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, resumeLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    resumeUsd = 0.0;

                    for(MarketQuote quote : opCards) {
                        if ("F".equalsIgnoreCase(quote.getSymbol())) {
                            double priceUsd = quote.getDayRange();
                            if (quote.getSideCode() == 0 || quote.getSideCode() == 3 || quote.getSideCode() == 5) {
                                resumeUsd = resumeUsd - (priceUsd * quote.getDayChange());
                            } else if (quote.getSideCode() == 1 || quote.getSideCode() == 2 || quote.getSideCode() == 4) {
                                resumeUsd = resumeUsd + (priceUsd * quote.getDayChange());
                            }
                        }
                    }

                    quoteCurrentStatus = AppUtils.formatDefault(resumeUsd) + " " + currencyName;
                    stringBuilderResult.append(labelBalance+" = " + quoteCurrentStatus);
                    endIndexBalance = new String(labelBalance+" = ").length();
                    lastIndexBalance = endIndexBalance + quoteCurrentStatus.length();
                    stringBuilderResult.setSpan(new StyleSpan(Typeface.BOLD), endIndexBalance, lastIndexBalance, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    break;
                case 2:
                    stringBuilderStaus.append(context.getString(R.string.canceled_at_op)+" "+position1);
                    resumeLen = stringBuilderStaus.toString().length();
                    stringBuilderStaus.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, resumeLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    resumeUsd = 0.0;
                    for(MarketQuote quote : opCards) {
                        if ("F".equalsIgnoreCase(quote.getSymbol())) {
                            double priceUsd = quote.getDayRange();
                            if (quote.getSideCode() == 0 || quote.getSideCode() == 3 || quote.getSideCode() == 5) {
                                resumeUsd = resumeUsd - (priceUsd * quote.getDayChange());
                            } else if (quote.getSideCode() == 1 || quote.getSideCode() == 2 || quote.getSideCode() == 4) {
                                resumeUsd = resumeUsd + (priceUsd * quote.getDayChange());
                            }
                        }
                    }

                    quoteCurrentStatus = AppUtils.formatDefault(resumeUsd) + " " + currencyName;
                    stringBuilderResult.append(labelBalance+" = " + quoteCurrentStatus);
                    endIndexBalance = new String(labelBalance+" = ").length();
                    lastIndexBalance = endIndexBalance + quoteCurrentStatus.length();
                    stringBuilderResult.setSpan(new StyleSpan(Typeface.BOLD), endIndexBalance, lastIndexBalance, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    break;
                case 5:
                    stringBuilderStaus.append(context.getString(R.string.finished_by_user));
                    resumeLen = stringBuilderStaus.toString().length();
                    stringBuilderStaus.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, resumeLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    resumeUsd = 0.0;

                    for(MarketQuote quote : opCards) {
                        // Skipping non-filled legs with continue gives the same sum as the nested
                        // test in the other cases.
                        if (!"F".equalsIgnoreCase(quote.getSymbol())) {
                            continue;
                        }
                        double priceUsd = quote.getDayRange();
                        if (quote.getSideCode() == 0 || quote.getSideCode() == 3 || quote.getSideCode() == 5) {
                            resumeUsd = resumeUsd - (priceUsd * quote.getDayChange());
                        } else if (quote.getSideCode() == 1 || quote.getSideCode() == 2 || quote.getSideCode() == 4) {
                            resumeUsd = resumeUsd + (priceUsd * quote.getDayChange());
                        }
                    }

                    quoteCurrentStatus = AppUtils.formatDefault(resumeUsd) + " " + currencyName;

                    stringBuilderResult.append(labelBalance+" = " + quoteCurrentStatus);
                    endIndexBalance = new String(labelBalance+" = ").length();
                    lastIndexBalance = endIndexBalance + quoteCurrentStatus.length();
                    stringBuilderResult.setSpan(new StyleSpan(Typeface.BOLD), endIndexBalance, lastIndexBalance, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    break;
            }
            // A paused sheet replaces whatever status text the switch wrote, but its balance line
            // is kept.
            if (sheet.isPaused()) {
                stringBuilderStaus.clear();
                stringBuilderStaus.append(context.getString(R.string.paused_by_user));
            }

            // The balance line is hidden when empty, which happens for statuses -1, 0 and any
            // unlisted value.
            if (!stringBuilderResult.toString().isEmpty()) {
                holder.resultStatusText.setText(stringBuilderResult);
                holder.resultStatusText.setVisibility(View.VISIBLE);
            } else {
                holder.resultStatusText.setVisibility(View.GONE);
            }

            // Always set, possibly to an empty text, so a recycled card never keeps another
            // sheet's status.
            holder.resumeStatusText.setText(stringBuilderStaus);

            // A zero ask or bid clears the label, so a recycled holder shows no earlier sheet's price.
            if(sheet.getBasePrice() != 0) {
                holder.askValueLabel.setText(AppUtils.formatDefault(sheet.getBasePrice()));
            } else {
                holder.askValueLabel.setText("");
            }
            if(sheet.getRate() != 0) {
                holder.bidValueLabel.setText(AppUtils.formatDefault(sheet.getRate()));
            } else {
                holder.bidValueLabel.setText("");
            }

            // Both the currency area and the whole card report this card's sheet through
            // onOrderCancel. A new handler is installed on each bind, so the captured sheet always
            // matches the item currently shown.
            holder.currencyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onOrderCancel(sheet);
                    }
                }
            });
            holder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onOrderCancel(sheet);
                    }
                }
            });

            // Options menu of the item
            holder.optionsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null ) {

                        // The popup menu is themed through a wrapper and built on each tap from
                        // trading_bot_finished_item_menu, anchored to the options icon.
                        androidx.appcompat.view.ContextThemeWrapper contextThemeWrapper = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.PopupMenuStyle);
                        PopupMenu popupMenu = new PopupMenu(contextThemeWrapper, holder.optionsIcon);

                        popupMenu.inflate(R.menu.trading_bot_finished_item_menu);

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // delete maps to onOrderDismiss, recreate to onOrderRetry and
                                // restart to onOrderShow; true is returned for every item, so the
                                // click counts as handled even when nothing matched.
                                int itemId = item.getItemId();
                                if (itemId == R.id.delete) {
                                    if (listener != null) {
                                        listener.onOrderDismiss(sheet);
                                    }
                                } else if (itemId == R.id.recreate) {
                                    if (listener != null) {
                                        listener.onOrderRetry(sheet);
                                    }
                                } else if (itemId == R.id.restart && listener != null) {
                                    listener.onOrderShow(sheet);
                                }
                                return true;
                            }
                        });

                        // The menu is shown only when it exists, after its click handler is in
                        // place.
                        if (popupMenu.getMenu() != null) {
                            popupMenu.show();
                        }
                    }
                }
            });

            // Repeat and notification icons are hidden on every bind in the shown code, whatever
            // the sheet holds.
            holder.repeatIcon.setVisibility(View.GONE);
            holder.notifIcon.setVisibility(View.GONE);

            if (showPreviousCompleted) {

                // The previous-runs summary needs both the constructor flag and a non-empty mode
                // string; otherwise it is hidden.
                if (sheet.getMode() != null && !sheet.getMode().isEmpty()) {
                    // Ids of the previous runs are separated by "#"
                    String completedIds = sheet.getMode();
                    // Run count from the "#" separated ids: a#b#c gives 3, and a#b# gives 2
                    // because String.split drops trailing empty parts.
                    int completedTimes = completedIds.split("#").length;
                    // The total profit of earlier runs comes straight from the sheet; it is not
                    // summed from the legs.
                    double completedTotal = sheet.getProfitLoss();

                    AppUtils.isFuturesMarket(sheet.getExchange());

                    holder.resumeAggregateView.setVisibility(View.VISIBLE);

                    SpannableStringBuilder countSpannable = new SpannableStringBuilder("");

                    String countPrefix = context.getString(R.string.previously_completed)+" ";

                    // Reads like previously completed 3 times; only the count is colored, its span
                    // starting right after the prefix and its trailing space.
                    countSpannable.append(countPrefix + completedTimes + " " + context.getString(R.string.times).toLowerCase());
                    int countBegin = new String(countPrefix).length();
                    int countEnd = countBegin + String.valueOf(completedTimes).length();
                    countSpannable.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), countBegin, countEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.aggregateCountText.setText(countSpannable);

                    SpannableStringBuilder profitSpannable = new SpannableStringBuilder("");

                    String profitPrefix = context.getString(R.string.previously_total_profit)+" ";
                    // The total and the symbol are bold together, starting right after the profit
                    // prefix.
                    String bottomText = AppUtils.formatDefault(completedTotal) + " " + currencyName;

                    profitSpannable.append(profitPrefix + bottomText);

                    int profitBegin = new String(profitPrefix).length();
                    int profitEnd = profitBegin + bottomText.length();
                    profitSpannable.setSpan(new StyleSpan(Typeface.BOLD), profitBegin, profitEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.aggregateProfitText.setText(profitSpannable);

                    // The info icon reports the sheet through onOrderSelected, separate from the
                    // card click.
                    holder.aggregateInfoIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onOrderSelected(sheet);
                            }
                        }
                    });


                } else {
                    holder.resumeAggregateView.setVisibility(View.GONE);
                }
            } else {
                // With the flag off the summary and both icons are hidden, so a recycled card
                // cannot keep them.
                holder.repeatIcon.setVisibility(View.GONE);
                holder.notifIcon.setVisibility(View.GONE);
                holder.resumeAggregateView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts the adapter's own list; a zero count lets RecyclerView show no cards.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds the sheet at position. The holder is always the type created in onCreateViewHolder.
        TradeSheet tradeSheet = items.get(position);
        // The cast holds because onCreateViewHolder only ever creates TradingBotViewHolder,
        // whatever the view type.
        TradingBotViewHolder viewHolder = (TradingBotViewHolder) holder;
        bindViewHolder(viewHolder, tradeSheet, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, so the card receives the RecyclerView's
        // layout params and RecyclerView attaches it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trading_bot_item_new_row_rd, viewGroup, false);
        return new TradingBotViewHolder(view);
    }


    /**
     * Replaces the listener for every card, including those already bound, since handlers read the
     * field when clicked.
     */
    @Override
    public void setListener(SelectableOrdersListener listener) {
        this.listener = listener;
    }


    /**
     * Finds the sheet by identity (==), not equals, and rebinds that position. If the same
     * instance is not in the list, the loop ends with position equal to the list size.
     */
    @Override
    public void addOrder(TradeSheet sheet) {
        int position = 0;
        if (items != null) {
            for (TradeSheet tradeSheet : items) {
                if (tradeSheet == sheet) {
                    break;
                } else {
                    position++;
                }
            }

        }
        notifyItemChanged(position);
    }


    /**
     * Replaces the contents in place and rebinds everything. newOrders must not be null, because
     * ArrayList.addAll throws NullPointerException for a null collection.
     */
    @Override
    public void setOrders(ArrayList<TradeSheet> newOrders) {
        if(items != null){
            items.clear();
            items.addAll(newOrders);
            notifyDataSetChanged();
        }

    }

    /**
     * Caches each card view once per holder, so binds avoid repeated findViewById lookups.
     */
    public static class TradingBotViewHolder extends RecyclerView.ViewHolder {
        public View containerView;
        public View colorView;

        public View accountView;
        public TextView accountLabel;
        public TextView dateLabel;
        public TextView aggregateProfitText;
        public TextView aggregateCountText;
        public ImageView aggregateInfoIcon;
        public View resumeAggregateView;
        public ImageView repeatIcon;
        public TextView optionsIcon;
        public ImageView notifIcon;
        public View currencyView;
        public ImageView currencyIcon;
        public TextView currencySymbol;
        public TextView tradingMarket;
        public TextView bidValueLabel;
        public TextView askValueLabel;
        public ImageView linkGroupImage;
        public View linkGroupView;
        public View futuresView;
        public TextView futuresLabel;
        public View marginView;
        public TextView marginLabel;
        public View spotView;
        public View virtualView;
        public LinearLayout opView;
        public View resumeView;
        public TextView resumeStatusText;
        public TextView resultStatusText;

        /**
         * findViewById returns null for an id absent from the card layout; bindViewHolder uses
         * most of these fields without null checks, so the layout must contain them.
         */
        public TradingBotViewHolder(View itemView) {
            super(itemView);

            accountView = itemView.findViewById(R.id.accountView);
            accountLabel = itemView.findViewById(R.id.accountLabel);

            spotView = itemView.findViewById(R.id.spotView);

            marginView = itemView.findViewById(R.id.marginView);
            marginLabel = itemView.findViewById(R.id.marginLabel);
            futuresView = itemView.findViewById(R.id.futuresView);
            futuresLabel = itemView.findViewById(R.id.futuresLabel);
            virtualView = itemView.findViewById(R.id.virtualView);

            linkGroupView = itemView.findViewById(R.id.linkGroupView);
            linkGroupImage = itemView.findViewById(R.id.linkGroupImage);

            askValueLabel = itemView.findViewById(R.id.askValueLabel);
            bidValueLabel = itemView.findViewById(R.id.bidValueLabel);

            dateLabel = itemView.findViewById(R.id.date);

            containerView = itemView.findViewById(R.id.containerView);
            colorView = itemView.findViewById(R.id.colorView);

            currencyView = itemView.findViewById(R.id.currency_view);
            currencyIcon = itemView.findViewById(R.id.currency_icon);
            currencySymbol = itemView.findViewById(R.id.currencySymbol);
            tradingMarket = itemView.findViewById(R.id.tradingMarket);

            repeatIcon = itemView.findViewById(R.id.repeatIcon);
            notifIcon = itemView.findViewById(R.id.notifIcon);
            optionsIcon = itemView.findViewById(R.id.optionsIcon);

            opView = itemView.findViewById(R.id.op_view);
            resumeView = itemView.findViewById(R.id.resumeView);
            resumeStatusText = itemView.findViewById(R.id.resumeStatusText);
            resultStatusText = itemView.findViewById(R.id.resultStatusText);
            resumeAggregateView = itemView.findViewById(R.id.resumeAggregateView);
            aggregateCountText = itemView.findViewById(R.id.aggregateCountText);
            aggregateProfitText = itemView.findViewById(R.id.aggregateProfitText);
            aggregateInfoIcon = itemView.findViewById(R.id.aggregateInfoIcon);

        }

    }

}

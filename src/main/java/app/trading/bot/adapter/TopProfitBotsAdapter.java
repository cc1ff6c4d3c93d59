/*
 * Turns a list of TradeSheet bot sessions into rows of a RecyclerView that ranks bots by profit.
 * The constructor copies the sessions and builds the number formats that every bind reuses.
 * onCreateViewHolder inflates a row and caches its child views in TopProfitViewHolder, and
 * onBindViewHolder passes each session to bindItem. bindItem fills the header (rank, market
 * badges, coin icon, date), adds one inflated sub-row per leg when the session is closed, builds a
 * status line that sums the result of the filled legs, and shows an aggregate block built from the
 * mode string. Taps go to a TopProfitListener, which is read at tap time, so setListener can be
 * called before or after binding.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shares three kinds of state across all rows: the items list that positions index into, the
 * DecimalFormat instances that every bind reuses, and the optional listener. All binding runs
 * through bindItem, which fully resets each recycled holder so no values from a previous row
 * remain.
 */
public class TopProfitBotsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter: the constructor and setItems copy entries into this list rather than
     * keeping the caller's list, so changes to the caller's list show up only after setItems.
     */
    private ArrayList<TradeSheet> items;
    private boolean compact;
    private Context context;
    /**
     * When false, a session that is not closed shows the details_not_available text in the empty
     * view. When true, the layout's own empty text is left as it is.
     */
    private boolean detailsAvailable;
    /**
     * Configured in the constructor to truncate and show between two and eight decimals. For
     * example, 0.123456789 prints as 0.12345678 and 3 prints as 3.00.
     */
    DecimalFormat upToEightDecimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");
    private DecimalFormat eightDecimalFormat;
    private DecimalFormat twoDecimalFormat;
    private DecimalFormat upToThreeDecimalFormat;
    private DecimalFormat upToSixDecimalFormat;
    private DecimalFormat upToFourDecimalFormat;

    /**
     * Stays null until setListener is called. Each click handler checks for null at tap time, so
     * taps before a listener is set do nothing.
     */
    private TopProfitListener listener;

    /**
     * Copies aSessions into a fresh list. A null or empty argument gives an adapter with zero rows
     * and does not throw.
     */
    public TopProfitBotsAdapter(Context aContext, ArrayList<TradeSheet> aSessions, boolean aCompact, boolean aDetailsAvailable) {

        context = aContext;
        // A new list is created even when aSessions is null, so items is never null after
        // construction. setItems and getItemCount rely on this.
        items = new ArrayList<TradeSheet>();

        // Every format truncates with RoundingMode.DOWN instead of rounding half up. The pattern
        // sets how many decimals are fixed ("0") and how many are optional ("#"). For example,
        // "0.00##" prints 1.23456 as 1.2345 and prints 0.1 as 0.10.
        eightDecimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
        eightDecimalFormat.setRoundingMode(RoundingMode.DOWN);
        eightDecimalFormat.applyPattern("0.00000000");

        twoDecimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
        twoDecimalFormat.setRoundingMode(RoundingMode.DOWN);
        twoDecimalFormat.applyPattern("0.00");

        upToThreeDecimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
        upToThreeDecimalFormat.setRoundingMode(RoundingMode.DOWN);
        upToThreeDecimalFormat.applyPattern("0.00#");

        upToSixDecimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
        upToSixDecimalFormat.setRoundingMode(RoundingMode.DOWN);
        upToSixDecimalFormat.applyPattern("0.00####");

        upToFourDecimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
        upToFourDecimalFormat.setRoundingMode(RoundingMode.DOWN);
        upToFourDecimalFormat.applyPattern("0.00##");

        upToEightDecimalFormat.setRoundingMode(RoundingMode.DOWN);
        upToEightDecimalFormat.applyPattern("0.00######");

        // The isEmpty check only skips an addAll that would add nothing. The null check avoids a
        // NullPointerException from addAll.
        if (aSessions != null && !aSessions.isEmpty()) {
            items.addAll(aSessions);
        }

        compact = aCompact;
        detailsAvailable = aDetailsAvailable;
    }

    /**
     * Fills one recycled row from a session. Each visibility and text is set on every path, so
     * nothing carries over from the session the holder showed before. The steps run in order: the
     * header, then the per-leg sub-rows (closed sessions only), then the summary status and
     * profit, then click handlers, the exchange logo and the aggregate block. The position
     * parameter is not read. The leg index i is compared with session.getIndex() to mark the
     * current leg.
     */
    private void bindItem(TopProfitViewHolder holder, TradeSheet session, int position) {

        // A null session returns early and leaves the holder as it was, so a recycled row keeps
        // its previous content.
        if (session == null) {
            return;
        }

        // Labels are looked up and upper-cased on every bind, so a change of locale or
        // configuration takes effect on the next bind without rebuilding the adapter. balanceLabel
        // is the only label that keeps its original case.
        String ifLabel = context.getString(R.string.if_label).toUpperCase();
        String atLabel = context.getString(R.string.at).toUpperCase();
        String buyPriceLabel = context.getString(R.string.buy_price).toUpperCase();
        String sellPriceLabel = context.getString(R.string.sell_price).toUpperCase();
        String stopPriceLabel = context.getString(R.string.stop_price).toUpperCase();
        final String priceLabel = context.getString(R.string.price).toUpperCase();
        String bidLabel = context.getString(R.string.bid).toUpperCase();
        final String askLabel = context.getString(R.string.ask).toUpperCase();
        final String unitsLabel = context.getString(R.string.units).toUpperCase();
        String stopLabel = context.getString(R.string.stop).toUpperCase();
        String pendingLabel = context.getString(R.string.pending).toUpperCase();
        String totalLabel = context.getString(R.string.total_text).toUpperCase();
        final String upBidLabel = context.getString(R.string.top_bid).toUpperCase();
        final String downAskLabel = context.getString(R.string.low_ask).toUpperCase();
        String balanceLabel = context.getString(R.string.balance);

        // Shows the rank with a leading hash, so a session index of 3 reads "#3".
        String rankIndexText = "#" + String.valueOf(session.getSessionIndex());
        holder.rankValue.setText(rankIndexText);

        // The virtual badge is shown or hidden on every bind, so a recycled row never keeps the
        // previous session's badge.
        if (session.isAutoFlag()) {
            holder.virtualView.setVisibility(View.VISIBLE);
        } else {
            holder.virtualView.setVisibility(View.GONE);
        }

        // The spot, margin and futures badges show only when a non-null exchange code is present
        // and SectionNames.exchangeCategory has more than one entry. At most one badge is visible.
        // Codes are compared ignoring case. Any unmatched code, a null exchange or a single
        // category hides all three.
        if(session.getExchange() != null && SectionNames.exchangeCategory.length > 1) {
            if(session.getExchange().equalsIgnoreCase("EXCHANGE")) {
                holder.spotView.setVisibility(View.VISIBLE);
                holder.marginView.setVisibility(View.GONE);
                holder.futuresView.setVisibility(View.GONE);
            }
            else if(session.getExchange().equalsIgnoreCase("MARGIN")) {
                holder.spotView.setVisibility(View.GONE);
                holder.marginView.setVisibility(View.VISIBLE);
                holder.marginLabel.setText(context.getString(R.string.margin));
                holder.futuresView.setVisibility(View.GONE);
            }
            else if(session.getExchange().equalsIgnoreCase("MARGIN_ISO")) {
                holder.spotView.setVisibility(View.GONE);
                holder.marginView.setVisibility(View.VISIBLE);
                holder.marginLabel.setText(context.getString(R.string.margin_iso));
                holder.futuresView.setVisibility(View.GONE);
            }
            else if(session.getExchange().equalsIgnoreCase("FUTURES")) {
                holder.spotView.setVisibility(View.GONE);
                holder.marginView.setVisibility(View.GONE);
                holder.futuresView.setVisibility(View.VISIBLE);
                holder.futuresLabel.setText(context.getString(R.string.futures));
            }
            else if(session.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                holder.spotView.setVisibility(View.GONE);
                holder.marginView.setVisibility(View.GONE);
                holder.futuresView.setVisibility(View.VISIBLE);
                holder.futuresLabel.setText(context.getString(R.string.futures_coin_m_short));
            }
            else {
                holder.spotView.setVisibility(View.GONE);
                holder.marginView.setVisibility(View.GONE);
                holder.futuresView.setVisibility(View.GONE);
            }
        }
        else {
            holder.spotView.setVisibility(View.GONE);
            holder.marginView.setVisibility(View.GONE);
            holder.futuresView.setVisibility(View.GONE);
        }

        // A non-null BotSignal shows its image and a tap popup. Otherwise the group view becomes
        // INVISIBLE, keeping its layout space, while the image is removed with GONE.
        BotSignal signal = session.getHandler();
        if(signal != null) {
            holder.linkGroupView.setVisibility(View.VISIBLE);
            holder.linkGroupImage.setVisibility(View.VISIBLE);
            // Glide loads the signal's image URL into the view with a circular crop. Binding a
            // recycled holder reuses the same ImageView, and Glide replaces its earlier request
            // for that view.
            Glide.with(context)
                    .load(signal.getImageUrl())
                    .apply(RequestOptions.circleCropTransform()).into(holder.linkGroupImage);
            holder.linkGroupImage.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View sender) {
                            // Each tap builds a new wrap-content popup from popup_content. It
                            // inserts the signal name into the bot_signal_created_info_text format
                            // string and anchors the popup below the image.
                            PopupWindow popupWindow = new PopupWindow(context);
                            LayoutInflater inflater = (LayoutInflater) context
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final View popupView = inflater.inflate(R.layout.popup_content, null);
                            popupWindow.setContentView(popupView);
                            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setFocusable(true);
                            String signalName = signal.getName();
                            String message = String.format(context.getString(R.string.bot_signal_created_info_text), signalName);
                            TextView info = (TextView) popupView.findViewById(R.id.info);
                            info.setText(message);
                            // Gives the popup a background so that, together with
                            // outside-touchable and focusable, a tap outside the popup dismisses
                            // it.
                            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                            popupWindow.showAsDropDown(holder.linkGroupImage);
                        }
                    });
        }
        else {
            holder.linkGroupView.setVisibility(View.INVISIBLE);
            holder.linkGroupImage.setVisibility(View.GONE);
        }

        String market = session.getMarket();
        String tradingMarket = session.getSymbol();

        // Builds the coin-icon key from the market in lower case. A key whose first character is a
        // digit gets a leading underscore, so "3ABC" becomes "_3abc". market must not be null,
        // because toLowerCase runs before the emptiness check.
        String currencyCharSet = market.toLowerCase();
        if (currencyCharSet != null && !currencyCharSet.isEmpty()) {
            char firstChar = currencyCharSet.charAt(0);
            if (Character.isDigit(firstChar)) {
                currencyCharSet = "_" + currencyCharSet;
            }
        }
        // In night mode, EUR and USD switch to their "_w" icon variants. Every other key is used
        // as it is. The comparison ignores case, so the lowered key still matches.
        if(currencyCharSet.equalsIgnoreCase("EUR")) {
            if(AppPreferences.getInstance(context).isNightModeEnabled()) {
                currencyCharSet = "eur_w";
            }
        }
        else if(currencyCharSet.equalsIgnoreCase("USD")) {
            if(AppPreferences.getInstance(context).isNightModeEnabled()) {
                currencyCharSet = "usd_w";
            }
        }

        // AppUtils.getCoinPngPath turns the key into a path that Glide then loads into the
        // currency icon.
        String currencyFile = AppUtils.getCoinPngPath(currencyCharSet, context);

        Glide.with(context).load(currencyFile).into(holder.currencyIcon);

        holder.currencySymbolLabel.setText(market);
        holder.tradingMarketLabel.setText(tradingMarket);

        // The date block shows the end time with an END prefix. When the end time is exactly 0, it
        // falls back to the start time with a START prefix. When the chosen time is not positive,
        // the label is hidden.
        String dateText = "";
        String dateTextHeader = context.getString(R.string.end).toUpperCase() + ". ";
        double dateSeconds = session.getEndTime();
        if (dateSeconds == 0) {
            dateSeconds = session.getStartTime();
            dateTextHeader = context.getString(R.string.start).toUpperCase() + ". ";
        }

        // The text has two lines: the header and "HH:mm", then "dd/MM/yyyy" on the next line.
        // DateFormat formats in the Calendar's default time zone.
        if (dateSeconds > 0) {
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            // The values are seconds. The cast applies to dateSeconds before the multiply, so
            // fractions of a second are dropped before conversion to milliseconds. For example,
            // 1000.7 becomes 1000 and then 1000000 ms.
            cal.setTimeInMillis((long) dateSeconds * 1000);
            String date = DateFormat.format("HH:mm", cal).toString();
            dateText += dateTextHeader + date;

            date = DateFormat.format("dd/MM/yyyy", cal).toString();
            dateText += "\n" + date;
            holder.dateLabel.setText(dateText);
            holder.dateLabel.setVisibility(View.VISIBLE);
        } else {
            holder.dateLabel.setVisibility(View.GONE);
        }

        // The legs are read once. The same list is iterated again for the sub-rows and for the
        // profit sums in the status switch below.
        ArrayList<MarketQuote> opSessions = session.getLegs();
        // Clears the sub-rows left from the session this holder showed before. Without this, rows
        // would pile up each time the holder is recycled.
        holder.opView.removeAllViews();

        // Only closed sessions get per-leg sub-rows. Open sessions show noDetailsView instead, and
        // opView stays empty because it was cleared above.
        if (session.isClosed()) {

            holder.noDetailsView.setVisibility(View.GONE);

            String opSubTitle = "";

            // i is the zero-based leg index. It drives the one-based number shown in each row and
            // the comparison with session.getIndex() that places the current-leg arrow.
            int i = 0;
            for (MarketQuote opSession : opSessions) {
                opSubTitle = "";
                String opTitle = "";

                LayoutInflater inflater = LayoutInflater.from(context);
                // Each leg inflates its own row layout without a parent. The row is added to
                // opView at the end of the loop, after all its texts, spans and icons are set.
                View opItem = inflater.inflate(R.layout.trading_bot_item_new_row_op_rd_layout, null);
                final TextView indexText = (TextView) opItem.findViewById(R.id.opTitleIndex);
                TextView titleText = (TextView) opItem.findViewById(R.id.opTitle);
                TextView statusText = (TextView) opItem.findViewById(R.id.opStatus);
                TextView trailingStatusText = (TextView) opItem.findViewById(R.id.trailingOpStatus);
                ImageView statusIcon = (ImageView) opItem.findViewById(R.id.statusIcon);
                TextView typeLabel = (TextView) opItem.findViewById(R.id.typeLabel);
                View opResultContainer = opItem.findViewById(R.id.opResultContainer);
                TextView opResultText = (TextView) opItem.findViewById(R.id.opResult);
                // side codes: 0 buy, 1 sell, 2 stop loss, 3 buy stop, 4 trailing sell, 5 trailing buy
                boolean buying = opSession.getSideCode() == 0 || opSession.getSideCode() == 3
                        || opSession.getSideCode() == 5;

                // opTitle uses one string for buy and sell. Stop-loss and buy-stop get two lines,
                // the stop title above the side title. Trailing sides get the short trailing title
                // above the trigger-price title. Other side codes leave opTitle empty.
                if (opSession.getSideCode() == 0) {
                    opTitle = context.getString(R.string.trading_bot_buy_title);
                    context.getString(R.string.trading_bot_buy_title);
                } else if (opSession.getSideCode() == 1) {
                    opTitle = context.getString(R.string.trading_bot_sell_title);
                    context.getString(R.string.trading_bot_sell_title);
                } else if (opSession.getSideCode() == 2) {
                    opTitle = context.getString(R.string.trading_bot_stoploss_title) + "\n"
                            + context.getString(R.string.trading_bot_sell_title);
                    context.getString(R.string.trading_bot_sell_title);
                } else if (opSession.getSideCode() == 3) {
                    opTitle = context.getString(R.string.trading_bot_buystop_title) + "\n"
                            + context.getString(R.string.trading_bot_buy_title);
                    context.getString(R.string.trading_bot_buy_title);
                }
                else if (opSession.getSideCode() == 4) {
                    opTitle = context.getString(R.string.trading_bot_trailing_sell_short_title) + "\n"
                            + context.getString(R.string.trading_bot_trigger_price_title);
                    context.getString(R.string.trading_bot_trailing_sell_title);
                }
                else if (opSession.getSideCode() == 5) {
                    opTitle = context.getString(R.string.trading_bot_trailing_buy_short_title) + "\n"
                            + context.getString(R.string.trading_bot_trigger_price_title);
                    context.getString(R.string.trading_bot_trailing_buy_title);
                }

                // The short type badge uses the buy background for side codes 0, 3 and 5 and the
                // sell background for 1, 2 and 4.
                if (opSession.getSideCode() == 0) {
                    typeLabel.setText(context.getString(R.string.buy_title_initial));
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                }
                else if (opSession.getSideCode() == 3) {
                    typeLabel.setText(context.getString(R.string.buy_stop_title_initial));
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                }
                else if (opSession.getSideCode() == 5) {
                    typeLabel.setText(context.getString(R.string.trailing_buy_title_initial));
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
                }
                else if (opSession.getSideCode() == 1) {
                    typeLabel.setText(context.getString(R.string.sell_title_initial));
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                }
                else if (opSession.getSideCode() == 2) {
                    typeLabel.setText(context.getString(R.string.stop_loss_title_initial));
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                }
                else if (opSession.getSideCode() == 4) {
                    typeLabel.setText(context.getString(R.string.trailing_sell_title_initial));
                    typeLabel.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
                }
                else {
                    // Unknown side codes blank the badge text and hide the badge.
                    typeLabel.setText("");
                    typeLabel.setVisibility(View.GONE);
                }

                // All three quantities are first turned into an exact BigDecimal, rounded
                // HALF_DOWN to eight places, and then truncated by the "0.00##" format. So
                // 0.123456789 becomes 0.12345679, which prints as 0.1234.
                double topBidPrice = opSession.getAuxValue();
                String unitsText = upToFourDecimalFormat.format(new BigDecimal(opSession.getAskPrice())
                        .setScale(8, RoundingMode.HALF_DOWN));
                String totalText = upToFourDecimalFormat.format(new BigDecimal(topBidPrice)
                        .setScale(8, RoundingMode.HALF_DOWN));
                double orderPrice = opSession.getPrimaryPrice();
                double profit = opSession.getBidPrice();
                // For secondary-quoted legs, a day change of exactly 0 shows a share of a leg
                // instead of a number. A secondary quantity of 50 at level 0 becomes "(50% OP1)",
                // because the level is shown one-based. Any non-zero day change is formatted like
                // the other quantities.
                if (opSession.isSecondaryQuoted()) {
                    double dayResult = opSession.getDayChange();
                    if (dayResult == 0) {
                        int orderIndex = opSession.getSecondaryLevel() + 1;
                        unitsText = "(" + opSession.getSecondaryQuantity() + "% OP" + orderIndex + ")";
                    } else {
                        unitsText = upToFourDecimalFormat.format(new BigDecimal(dayResult)
                                .setScale(8, RoundingMode.HALF_DOWN));
                    }
                } else {
                    // When the leg is not secondary-quoted, stop-loss (2) and buy-stop (3) legs
                    // show the day change as their units. All other sides keep the ask-price value
                    // set above.
                    if(opSession.getSideCode() == 2 || opSession.getSideCode() == 3) {
                        unitsText = upToFourDecimalFormat.format(new BigDecimal(opSession.getDayChange())
                                .setScale(8, RoundingMode.HALF_DOWN));
                    }
                }
                // The price text starts as the formatted primary price. For primary-quoted legs
                // with a positive price, a change is added in parentheses: the price, " (", the
                // trend, the change, "%", the side letter, then ")". With a price of 0 or less,
                // only the trend, change, "%" and primary side are shown, and the side letter is
                // not used.
                String priceText = AppUtils.formatDefault(orderPrice);
                if (opSession.isPrimaryQuoted()) {
                    String side = opSession.getPrimarySide();
                    if (orderPrice > 0) {
                        priceText += " (";
                        side = opSession.getSideLetter();
                    } else {
                        priceText = "";
                    }
                    priceText += opSession.getPrimaryTrend()
                            + opSession.getPrimaryChange() + "%" + side;
                    if (orderPrice > 0) {
                        priceText += ")";
                    }
                }

                // The profit text follows the same shape as the price text but uses the bid price
                // and the secondary trend and change. Whether the suffix is added still depends on
                // isPrimaryQuoted.
                String profitText = AppUtils.formatDefault(profit);
                if (opSession.isPrimaryQuoted()) {
                    String side = opSession.getPrimarySide();
                    if (profit > 0) {
                        profitText += " (";
                        side = opSession.getSideLetter();
                    } else {
                        profitText = "";
                    }
                    profitText += opSession.getSecondaryTrend()
                            + opSession.getSecondaryChange() + "%" + side;
                    if (profit > 0) {
                        profitText += ")";
                    }
                }
                // The displayed index is one-based. The first leg reads "1. ".
                int tempIndex = i + 1;
                indexText.setText(String.valueOf(tempIndex).toUpperCase() + ". ");
                String orderText = AppUtils.formatDefault(opSession.getReferencePrice());
                String tempPriceText = AppUtils.formatDefault(opSession.getDayRange());

                // Buy sides (0, 3, 5) show the ASK label and all other sides show BID. The same
                // buying flag later picks green or red for the title and for the filled-result
                // verb.
                String typeText;
                if (buying) {
                    typeText = context.getString(R.string.ask).toUpperCase();
                } else {
                    typeText = context.getString(R.string.bid).toUpperCase();
                }

                SpannableStringBuilder SpanRef = new SpannableStringBuilder("");
                // For RANGE venues, the profit text starts on a new line. The lower bound of the
                // range is appended after the main line further down.
                if (opSession.getVenue().equalsIgnoreCase("RANGE")) {
                    profitText = "\n" + profitText;
                }
                // The first line reads: title, units, IF, ASK or BID, venue, profit text. Every
                // span offset below is counted from these same pieces, so any change to this text
                // must be matched in the offset arithmetic. Otherwise the styles land on the wrong
                // characters, or setSpan throws when an end goes past the text length.
                SpanRef.append(opTitle + " " + unitsText + " " + ifLabel + " " + typeText + " " + opSession.getVenue() + " " + profitText);

                // The whole opTitle, including a second title line if there is one, is colored
                // green for buy sides and red for sell sides.
                if (buying) {
                    SpanRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)), 0, opTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    SpanRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, opTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The offsets are rebuilt by measuring the prefix strings. With opTitle "BUY" and
                // unitsText "0.50", the bold units span covers characters 4 to 8. The BID or ASK
                // word after "IF " gets the primary color, and the profit text is bolded.
                int currentIndex = new String(opTitle + " ").length();
                int currentLength = currentIndex + unitsText.length();
                SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                currentIndex = new String(opTitle + " " + unitsText + " " + ifLabel + " ").length();
                currentLength = currentIndex + typeText.length();
                SpanRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                currentIndex = new String(opTitle + " " + unitsText + " " + ifLabel + " " + typeText + " " + opSession.getVenue() + " ").length();
                currentLength = currentIndex + profitText.length();
                SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // For RANGE venues, " - " plus the formatted reference level is appended in bold,
                // so the range reads "profit - level", with the profit already moved onto its own
                // line.
                if (opSession.getVenue().equalsIgnoreCase("RANGE")) {

                    String levelText = AppUtils.formatDefault(opSession.getReferenceLevel());
                    currentIndex = SpanRef.length();
                    currentLength = currentIndex + new String(" - " + levelText).length();
                    SpanRef.append(" - " + levelText);
                    SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                // Buy (0) and sell (1) legs add a second line, "BUY PRICE: price" or "SELL PRICE:
                // price". The offset skips the label so that only the price text is bold.
                if (opSession.getSideCode() == 0) {
                    currentIndex = SpanRef.length() + new String("\n" + buyPriceLabel + ": ").length();
                    currentLength = currentIndex + priceText.length();
                    SpanRef.append("\n" + buyPriceLabel + ": " + priceText);
                    SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (opSession.getSideCode() == 1) {
                    currentIndex = SpanRef.length() + new String("\n" + sellPriceLabel + ": ").length();
                    currentLength = currentIndex + priceText.length();
                    SpanRef.append("\n" + sellPriceLabel + ": " + priceText);
                    SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (opSession.getSideCode() == 2) {

                    // Stop-loss legs add "PRICE: BID * quantity", plus " = order" when the
                    // reference price is positive. BID gets the primary color and the quantity and
                    // order text are bold. Each offset starts where the previous span ended.
                    if (opSession.getReferencePrice() > 0) {
                        currentIndex = SpanRef.length() + new String("\n" + priceLabel + ": ").length();
                        currentLength = currentIndex + new String(bidLabel).length();
                        SpanRef.append("\n" + priceLabel + ": " + bidLabel + " * " + opSession.getQuantity() + " = " + orderText);
                        SpanRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        currentIndex = currentLength + new String(" * ").length();
                        currentLength = currentIndex + String.valueOf(opSession.getQuantity()).length();
                        SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        currentIndex = currentLength + new String(" = ").length();
                        currentLength = currentIndex + String.valueOf(orderText).length();
                        SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        currentIndex = SpanRef.length() + new String("\n" + priceLabel + ": ").length();
                        currentLength = currentIndex + new String(bidLabel).length();
                        SpanRef.append("\n" + priceLabel + ": " + bidLabel + " * " + opSession.getQuantity());
                        SpanRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        currentIndex = currentLength + new String(" * ").length();
                        currentLength = currentIndex + String.valueOf(opSession.getQuantity()).length();
                        SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
                else if(opSession.getSideCode() == 3) {
                    // Buy-stop legs build the same formula as stop-loss, with the ASK label in
                    // place of BID.
                    if (opSession.getReferencePrice() > 0) {

                        currentIndex = SpanRef.length() + new String("\n" + priceLabel + ": ").length();
                        currentLength = currentIndex + new String(askLabel).length();
                        SpanRef.append("\n" + priceLabel + ": " + askLabel + " * " + opSession.getQuantity() + " = " + orderText);
                        SpanRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        currentIndex = currentLength + new String(" * ").length();
                        currentLength = currentIndex + String.valueOf(opSession.getQuantity()).length();
                        SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        currentIndex = currentLength + new String(" = ").length();
                        currentLength = currentIndex + String.valueOf(orderText).length();
                        SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        currentIndex = SpanRef.length() + new String("\n" + priceLabel + ": ").length();
                        currentLength = currentIndex + new String(askLabel).length();
                        SpanRef.append("\n" + priceLabel + ": " + askLabel + " * " + opSession.getQuantity());
                        SpanRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        currentIndex = currentLength + new String(" * ").length();
                        currentLength = currentIndex + String.valueOf(opSession.getQuantity()).length();
                        SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                else if(opSession.getSideCode() == 4) {

                    // Trailing-sell legs throw away the line built above and start again from
                    // title, venue and profit, without units or the IF clause. Only the first
                    // title line is colored, because its length comes from the short title string.
                    SpanRef.clear();
                    SpanRef.append(opTitle + " " + opSession.getVenue() + " " + profitText);
                    String tempOpTitle = context.getString(R.string.trading_bot_trailing_sell_short_title);
                    SpanRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)),
                            0, tempOpTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentIndex = new String(opTitle + " " + opSession.getVenue() + " ").length();
                    currentLength = currentIndex + profitText.length();
                    SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // With a positive reference price, the sell price is split over two lines
                    // ("SELL PRICE:" then "BID * qty = order"). A third line follows with a down
                    // triangle, the stop volume as a percentage, and the units, each bolded.
                    if (opSession.getReferencePrice() > 0) {

                        currentIndex = SpanRef.length() + new String("\n" + sellPriceLabel + ":\n").length();
                        currentLength = currentIndex + new String(bidLabel).length();
                        SpanRef.append("\n" + sellPriceLabel + ":\n" + bidLabel + " * " + opSession.getQuantity() + " = " + orderText);
                        SpanRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)),
                                currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        currentIndex = currentLength + new String(" * ").length();
                        currentLength = currentIndex + String.valueOf(opSession.getQuantity()).length();
                        SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        currentIndex = currentLength + new String(" = ").length();
                        currentLength = currentIndex + String.valueOf(orderText).length();
                        SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // The offset covers only the percentage. The units span starts after " /
                        // UNITS: ", measured from the end of the percentage span.
                        currentIndex = SpanRef.length() + new String("\n" + "\u25BC" + stopLabel + ": ").length();
                        currentLength = currentIndex + new String(opSession.getVolume() + "%").length();
                        SpanRef.append("\n" + "\u25BC" + stopLabel + ": " + opSession.getVolume() + "%" +
                                " / " + unitsLabel + ": " + unitsText);
                        SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        currentIndex = currentLength + new String(" / " + unitsLabel + ": ").length();
                        currentLength = currentIndex + unitsText.length();
                        SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        currentIndex = SpanRef.length() + new String("\n" + sellPriceLabel + ":\n").length();
                        currentLength = currentIndex + new String(bidLabel).length();
                        SpanRef.append("\n" + sellPriceLabel + ": " + bidLabel + " * " + opSession.getQuantity());
                        SpanRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)),
                                currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        currentIndex = currentLength + new String(" * ").length();
                        currentLength = currentIndex + String.valueOf(opSession.getQuantity()).length();
                        SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        currentIndex = SpanRef.length() + new String("\n" + "\u25BC" + stopLabel + ": ").length();
                        currentLength = currentIndex + new String(opSession.getVolume() + "%").length();
                        SpanRef.append("\n" + "\u25BC" + stopLabel + ": " + opSession.getVolume() + "%" +
                                " / " + unitsLabel + ": " + unitsText);
                        SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        currentIndex = currentLength + new String(" / " + unitsLabel + ": ").length();
                        currentLength = currentIndex + unitsText.length();
                        SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                else if(opSession.getSideCode() == 5) {
                    // Trailing-buy legs rebuild the text the same way as trailing sell. The first
                    // title line is green and an up triangle marks the stop line.
                    SpanRef.clear();
                    SpanRef.append(opTitle + " " + opSession.getVenue() + " " + profitText);
                    String tempOpTitle = context.getString(R.string.trading_bot_trailing_buy_short_title);
                    SpanRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)),
                            0, tempOpTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    currentIndex = new String(opTitle + " " + opSession.getVenue() + " ").length();
                    currentLength = currentIndex + profitText.length();
                    SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (opSession.getReferencePrice() > 0) {

                        currentIndex = SpanRef.length() + new String("\n" + buyPriceLabel + ":\n").length();
                        currentLength = currentIndex + new String(askLabel).length();
                        SpanRef.append("\n" + buyPriceLabel + ":\n" + askLabel + " * " + opSession.getQuantity() + " = " + orderText);
                        SpanRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)),
                                currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        currentIndex = currentLength + new String(" * ").length();
                        currentLength = currentIndex + String.valueOf(opSession.getQuantity()).length();
                        SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        currentIndex = currentLength + new String(" = ").length();
                        currentLength = currentIndex + String.valueOf(orderText).length();
                        SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // A status other than "FT" ends the stop line with UNITS and the units
                        // text. The status "FT" ends it with TOTAL and the aux value, formatted
                        // into totalText above. The branch below without a reference price applies
                        // the same rule with the test reversed.
                        if(!opSession.getStatus().equalsIgnoreCase("FT")) {
                            currentIndex = SpanRef.length() + new String("\n" + "\u25B2" + stopLabel + ": ").length();
                            currentLength = currentIndex + new String(opSession.getVolume() + "%").length();
                            SpanRef.append("\n" + "\u25B2" + stopLabel + ": " + opSession.getVolume() + "%" +
                                    " / " + unitsLabel + ": " + unitsText);
                            SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            currentIndex = currentLength + new String(" / " + unitsLabel + ": ").length();
                            currentLength = currentIndex + unitsText.length();
                            SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        else {
                            currentIndex = SpanRef.length() + new String("\n" + "\u25B2" + stopLabel + ": ").length();
                            currentLength = currentIndex + new String(opSession.getVolume() + "%").length();
                            SpanRef.append("\n" + "\u25B2" + stopLabel + ": " + opSession.getVolume() + "%" +
                                    " / " + totalLabel + ": " + totalText);
                            SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            currentIndex = currentLength + new String(" / " + totalLabel + ": ").length();
                            currentLength = currentIndex + totalText.length();
                            SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                    } else {
                        // Without a reference price, the formula has no " = order" part. The price
                        // label and formula stay on one line.
                        currentIndex = SpanRef.length() + new String("\n" + buyPriceLabel + ":\n").length();
                        currentLength = currentIndex + new String(askLabel).length();
                        SpanRef.append("\n" + buyPriceLabel + ": " + askLabel + " * " + opSession.getQuantity());
                        SpanRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)),
                                currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        currentIndex = currentLength + new String(" * ").length();
                        currentLength = currentIndex + String.valueOf(opSession.getQuantity()).length();
                        SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if(opSession.getStatus().equalsIgnoreCase("FT")) {
                            currentIndex = SpanRef.length() + new String("\n" + "\u25B2" + stopLabel + ": ").length();
                            currentLength = currentIndex + new String(opSession.getVolume() + "%").length();
                            SpanRef.append("\n" + "\u25B2" + stopLabel + ": " + opSession.getVolume() + "%" +
                                    " / " + totalLabel + ": " + totalText);
                            SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            currentIndex = currentLength + new String(" / " + totalLabel + ": ").length();
                            currentLength = currentIndex + totalText.length();
                            SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        else {
                            currentIndex = SpanRef.length() + new String("\n" + "\u25B2" + stopLabel + ": ").length();
                            currentLength = currentIndex + new String(opSession.getVolume() + "%").length();
                            SpanRef.append("\n" + "\u25B2" + stopLabel + ": " + opSession.getVolume() + "%" +
                                    " / " + unitsLabel + ": " + unitsText);
                            SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            currentIndex = currentLength + new String(" / " + unitsLabel + ": ").length();
                            currentLength = currentIndex + unitsText.length();
                            SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

                // Only after the title is set are the opTitle and opSubTitle variables reused for
                // the status text and the trailing subtitle.
                titleText.setText(SpanRef);
                String statusValue = opSession.getSymbol();

                if (statusValue == null){
                    statusValue = "";
                }

                // The trailing reference price comes from the leg's previous volume. When that is
                // exactly 0, it falls back to the session's buy cost, and that value is shown in
                // the TOP BID or LOW ASK subtitle.
                double trailingPrice = opSession.getPrevVolume();
                if(trailingPrice == 0) {
                    trailingPrice = session.getBuyCost();
                }

                // status -1: the session is still initializing
                if (session.getStatus() == -1) {
                    opSubTitle = "";
                    opTitle = "";
                    opTitle = context.getString(R.string.trading_bot_status_initializing);
                }
                else {
                    // The leg status letters handled are W, F, P, D, E, C and T. Any other letter
                    // leaves the status text blank and hides the subtitle. An error ("E") adds the
                    // session's error message (getPairCode()) after the error text.
                    if (statusValue.equalsIgnoreCase("W")) {
                        opSubTitle = "";
                        opTitle = context.getString(R.string.trading_bot_status_waiting);
                    } else if (statusValue.equalsIgnoreCase("F")) {
                        if (opSession.getSideCode() == 4) {
                            opSubTitle = upBidLabel + ": " + AppUtils.formatDefault(trailingPrice);
                            opTitle = context.getString(R.string.trading_bot_status_filled);
                        }
                        else if(opSession.getSideCode() == 5) {
                            opSubTitle = downAskLabel + ": " + AppUtils.formatDefault(trailingPrice);
                            opTitle = context.getString(R.string.trading_bot_status_filled);
                        }
                        else {
                            opSubTitle = "";
                            opTitle = context.getString(R.string.trading_bot_status_filled);
                        }
                    } else if (statusValue.equalsIgnoreCase("P")) {
                        if(opSession.getSideCode() == 4) {
                            opSubTitle = upBidLabel + ": " + AppUtils.formatDefault(trailingPrice);
                            opTitle = context.getString(R.string.trading_bot_status_stop_sell_placed_not_filled);
                        }
                        else if(opSession.getSideCode() == 5) {
                            opSubTitle = downAskLabel + ": " + AppUtils.formatDefault(trailingPrice);
                            opTitle = context.getString(R.string.trading_bot_status_stop_buy_placed_not_filled);
                        }
                        else {
                            opSubTitle = "";
                            opTitle = context.getString(R.string.trading_bot_status_placed_not_filled);
                        }
                    } else if (statusValue.equalsIgnoreCase("D")) {
                        opSubTitle = "";
                        opTitle = context.getString(R.string.trading_bot_status_discarded);
                    } else if (statusValue.equalsIgnoreCase("E")) {
                        opSubTitle = "";
                        opTitle = context.getString(R.string.trading_bot_status_error) + ": " + session.getPairCode();
                    } else if (statusValue.equalsIgnoreCase("C")) {
                        opSubTitle = "";
                        opTitle = context.getString(R.string.trading_bot_status_canceled);
                    }

                    else if (statusValue.equalsIgnoreCase("T")) {
                        opSubTitle = "";
                        opTitle = "";

                        // Trailing-sell legs show how far the session rate has fallen below the
                        // trailing price. With a rate of 95 and a trailing price of 100, (95/100 −
                        // 1) × −100 gives 5, shown as "▼5.00%". When the rate is not below the
                        // trailing price, or either value is not positive, the figure stays 0.00.
                        if(opSession.getSideCode() == 4) {
                            String bidText = AppUtils.formatDefault(trailingPrice);
                            double lastPrice = session.getRate();
                            double percentage = 0;
                            if(lastPrice < trailingPrice && trailingPrice > 0 && lastPrice > 0) {
                                percentage = (lastPrice / trailingPrice) - 1.0;
                                percentage *= -100;
                            }
                            // A fresh truncating two-decimal format is built here for each
                            // trailing leg. Any minus sign is stripped from the result, so the
                            // arrow alone shows the direction.
                            DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
                            decimalFormat.setRoundingMode(RoundingMode.DOWN);
                            decimalFormat.applyPattern("0.00");

                            opSubTitle = upBidLabel + ": " + bidText + " " + "\u25BC"
                                    + decimalFormat.format(percentage).replace("-", "") + "%";
                            opTitle = opTitle + context.getString(R.string.trading_bot_status_trailing);
                        }
                        else if(opSession.getSideCode() == 5){
                            // Trailing-buy legs compare the session base price with the trailing
                            // price. With a base price of 105 and a trailing price of 100,
                            // (105/100 − 1) × −100 gives −5, which prints as "▲5.00%" once the
                            // minus is stripped. This applies only when the base price is above
                            // the trailing price and both are positive.
                            String askText = AppUtils.formatDefault(trailingPrice);
                            double lastPrice = session.getBasePrice();
                            double percentage = 0;
                            if(lastPrice > trailingPrice && trailingPrice > 0 && lastPrice > 0) {
                                percentage = (lastPrice / trailingPrice) - 1.0;
                                percentage *= -100;
                            }
                            DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
                            decimalFormat.setRoundingMode(RoundingMode.DOWN);
                            decimalFormat.applyPattern("0.00");

                            opSubTitle = downAskLabel + ": " + askText + " " + "\u25B2"
                                    + decimalFormat.format(percentage).replace("-", "") + "%";
                            opTitle = opTitle + context.getString(R.string.trading_bot_status_trailing);
                        }
                    }
                    else {
                        opSubTitle = "";
                        opTitle = "";
                    }
                }
                // An empty subtitle hides the trailing status line. Otherwise the line is shown
                // with its text. Both branches set visibility, because the row view is newly
                // inflated and its default state is not relied on.
                statusText.setText(opTitle);

                if(opSubTitle == null || opSubTitle.isEmpty()) {
                    trailingStatusText.setVisibility(View.GONE);
                }
                else {
                    trailingStatusText.setText(opSubTitle);
                    trailingStatusText.setVisibility(View.VISIBLE);

                }
                // statusValue is the leg's status letter as read above, with null read as empty.
                if (statusValue.equalsIgnoreCase("F")) {
                    statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.green_tick2));
                    ImageViewCompat.setImageTintList(statusIcon, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)));
                    statusIcon.setVisibility(View.VISIBLE);
                } else if (statusValue.equalsIgnoreCase("D") || statusValue.equalsIgnoreCase("E")
                        || statusValue.equalsIgnoreCase("C")) {
                    statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.red_cross2));
                    ImageViewCompat.setImageTintList(statusIcon, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.negativeRed)));
                    statusIcon.setVisibility(View.VISIBLE);
                } else {
                    // Legs that are neither filled nor ended show the arrow only when their index
                    // matches session.getIndex(). So at most one pending leg is marked. Others
                    // become INVISIBLE, so the row keeps its layout space.
                    if (i == session.getIndex()) {
                        statusIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.right_arrow));
                        ImageViewCompat.setImageTintList(statusIcon, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor)));
                        statusIcon.setVisibility(View.VISIBLE);
                    } else {
                        statusIcon.setVisibility(View.INVISIBLE);
                    }
                }

                // Only filled legs show a result line: BOUGHT or SOLD, the day change with up to
                // six decimals, AT, then the formatted day range. For example "BOUGHT 0.5 AT
                // 30000". The verb is colored by side, and both numbers are bold.
                if (statusValue.equalsIgnoreCase("F")) {
                    String resultText = upToSixDecimalFormat.format(opSession.getDayChange());
                    String actionType = "";
                    SpannableStringBuilder SpanBuilder = new SpannableStringBuilder("");

                    if (buying) {
                        actionType = context.getString(R.string.trading_bot_bought_title);
                    } else {
                        actionType = context.getString(R.string.trading_bot_sold_title);
                    }

                    SpanBuilder.append(actionType + " " + resultText + " " + atLabel + " " + tempPriceText);

                    if (buying) {
                        SpanBuilder.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)), 0, actionType.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        SpanBuilder.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, actionType.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    currentIndex = new String(actionType + " ").length();
                    currentLength = currentIndex + resultText.length();
                    SpanBuilder.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    currentIndex = new String(actionType + " " + resultText + " " + atLabel + " ").length();
                    currentLength = currentIndex + tempPriceText.length();
                    SpanBuilder.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    opResultText.setText(SpanBuilder);
                    opResultContainer.setVisibility(View.VISIBLE);
                } else {
                    opResultContainer.setVisibility(View.GONE);
                }
                // The row is attached only once it is fully built. The counter moves on even for
                // legs whose side code matched no branch, so the numbering stays in step with the
                // list order.
                holder.opView.addView(opItem);
                i++;
            }
        } else {
            // For sessions that are not closed, the empty view is shown. Its text is replaced only
            // when details are unavailable.
            holder.noDetailsView.setVisibility(View.VISIBLE);
            if (!detailsAvailable) {
                holder.emptyText.setText(context.getString(R.string.details_not_available));
            }
        }

        // infoRef holds the status sentence and infoResultRef holds the profit. An empty
        // infoResultRef hides the result line, which is the case for statuses 0 and −1 and for any
        // status the switch does not handle.
        SpannableStringBuilder infoRef = new SpannableStringBuilder("");
        SpannableStringBuilder infoResultRef = new SpannableStringBuilder("");
        String resumeInfoText = "";
        int currentIndex = 0;
        int currentLength = 0;

        switch (session.getStatus()) {

            // Status 0 reports the current leg one-based. A session index of 2 reads "waiting at
            // op 3". No profit is computed, so the result line stays hidden.
            case 0:
                int tempIndex = session.getIndex() + 1;
                infoRef.append(context.getString(R.string.waiting_at_op) + " " + tempIndex);
                break;

            // A session finished by the user is shown in red over the whole sentence, followed by
            // the summed profit of its filled legs. The summing loop and formatting here are
            // repeated for statuses 2, 1, 3 and 4. Only the sentence and its color differ.
            case 5:
                infoRef.append(context.getString(R.string.finished_by_user));
                tempIndex = infoRef.toString().length();
                infoRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, tempIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // As for statuses 1 to 4 below, only legs whose status letter is "F" count. Buy
                // sides (0, 3, 5) subtract and sell sides (1, 2, 4) add. A side code outside 0 to
                // 5 adds nothing.
                double profit = 0;
                for (MarketQuote opSession : opSessions) {
                    if (!"F".equalsIgnoreCase(opSession.getSymbol())) {
                        continue;
                    }
                    double totalReceived = opSession.getDayRange();
                    double unitsReceived = opSession.getDayChange();

                    // FUT_COIN_M values the legs as units × last price ÷ total received and skips
                    // legs whose total is not positive, so there is no division by zero. For
                    // example, 10 units at a last price of 100 with a total of 50000 adds 0.02 on
                    // the sell side. getExchange must be non-null here.
                    if (session.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                        if (totalReceived > 0) {
                            if (opSession.getSideCode() == 0 || opSession.getSideCode() == 3
                                    || opSession.getSideCode() == 5) {
                                profit -= unitsReceived * session.getLastPrice() / totalReceived;
                            } else if (opSession.getSideCode() == 1 || opSession.getSideCode() == 2
                                    || opSession.getSideCode() == 4) {
                                profit += unitsReceived * session.getLastPrice() / totalReceived;
                            }
                        }
                    } else {
                        // Other exchanges multiply total received by units received. A buy leg of
                        // 100 × 2 subtracts 200 and a sell leg of 110 × 2 adds 220, so profit is
                        // 20.
                        if (opSession.getSideCode() == 0 || opSession.getSideCode() == 3
                                || opSession.getSideCode() == 5) {
                            profit -= totalReceived * unitsReceived;
                        } else if (opSession.getSideCode() == 1 || opSession.getSideCode() == 2
                                || opSession.getSideCode() == 4) {
                            profit += totalReceived * unitsReceived;
                        }
                    }
                }
                // Coin-margined results are labelled with the market name after
                // AppUtils.stripParentheses. All others use the trading-market symbol. The number
                // keeps at least two decimals, and the whole text is bold.
                String dayRangeText = "";
                if (session.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                    dayRangeText = AppUtils.formatWithMinDecimals(profit, 2) + " " + AppUtils.stripParentheses(market);
                } else {
                    dayRangeText = AppUtils.formatWithMinDecimals(profit, 2) + " " + tradingMarket;
                }

                infoResultRef.append(dayRangeText);
                currentIndex = 0;
                currentLength = currentIndex + dayRangeText.length();
                infoResultRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;

            // Status 2 shows a red "canceled at op N" using the one-based current leg. The profit
            // is computed the same way as for status 5.
            case 2:
                tempIndex = session.getIndex() + 1;
                infoRef.append(context.getString(R.string.canceled_at_op) + " " + tempIndex);
                tempIndex = infoRef.toString().length();
                infoRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, tempIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Only legs whose status letter is "F" add to the result. The calculation is the
                // same as for status 5.
                profit = 0;
                for (MarketQuote opSession : opSessions) {
                    if ("F".equalsIgnoreCase(opSession.getSymbol())) {
                        double totalReceived = opSession.getDayRange();
                        double unitsReceived = opSession.getDayChange();


                        if (session.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                            if (totalReceived > 0) {
                                if (opSession.getSideCode() == 0 || opSession.getSideCode() == 3
                                        || opSession.getSideCode() == 5) {
                                    profit -= unitsReceived * session.getLastPrice() / totalReceived;
                                } else if (opSession.getSideCode() == 1 || opSession.getSideCode() == 2
                                        || opSession.getSideCode() == 4) {
                                    profit += unitsReceived * session.getLastPrice() / totalReceived;
                                }
                            }
                        } else {
                            if (opSession.getSideCode() == 0 || opSession.getSideCode() == 3
                                    || opSession.getSideCode() == 5) {
                                profit -= totalReceived * unitsReceived;
                            } else if (opSession.getSideCode() == 1 || opSession.getSideCode() == 2
                                    || opSession.getSideCode() == 4) {
                                profit += totalReceived * unitsReceived;
                            }
                        }

                    }
                }

                dayRangeText = "";
                if (session.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                    dayRangeText = AppUtils.formatWithMinDecimals(profit, 2) + " " + AppUtils.stripParentheses(market);
                } else {
                    dayRangeText = AppUtils.formatWithMinDecimals(profit, 2) + " " + tradingMarket;
                }

                infoResultRef.append(dayRangeText);
                currentIndex = 0;
                currentLength = currentIndex + dayRangeText.length();
                infoResultRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;

            // Status 1 reports an error at the one-based current leg in red and then computes the
            // same filled-leg profit.
            case 1:
                tempIndex = session.getIndex() + 1;
                infoRef.append(context.getString(R.string.error_at_op) + " " + tempIndex);
                tempIndex = infoRef.toString().length();
                infoRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, tempIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                profit = 0;
                for (MarketQuote opSession : opSessions) {
                    if ("F".equalsIgnoreCase(opSession.getSymbol())) {
                        double totalReceived = opSession.getDayRange();
                        double unitsReceived = opSession.getDayChange();

                        if (session.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                            if (totalReceived > 0) {
                                if (opSession.getSideCode() == 0 || opSession.getSideCode() == 3
                                        || opSession.getSideCode() == 5) {
                                    profit -= unitsReceived * session.getLastPrice() / totalReceived;
                                } else if (opSession.getSideCode() == 1 || opSession.getSideCode() == 2
                                        || opSession.getSideCode() == 4) {
                                    profit += unitsReceived * session.getLastPrice() / totalReceived;
                                }
                            }
                        } else {
                            if (opSession.getSideCode() == 0 || opSession.getSideCode() == 3
                                    || opSession.getSideCode() == 5) {
                                profit -= totalReceived * unitsReceived;
                            } else if (opSession.getSideCode() == 1 || opSession.getSideCode() == 2
                                    || opSession.getSideCode() == 4) {
                                profit += totalReceived * unitsReceived;
                            }
                        }

                    }
                }

                dayRangeText = "";
                if (session.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                    dayRangeText = AppUtils.formatWithMinDecimals(profit, 2) + " " + AppUtils.stripParentheses(market);
                } else {
                    dayRangeText = AppUtils.formatWithMinDecimals(profit, 2) + " " + tradingMarket;
                }

                infoResultRef.append(dayRangeText);
                currentIndex = 0;
                currentLength = currentIndex + dayRangeText.length();
                infoResultRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;

            // Status 3 (completed by a stop order) is shown in red. Status 4 below (completed
            // successfully) is shown in green. Both show the same profit sum.
            case 3:
                infoRef.append(context.getString(R.string.completed_with_stop_order));
                tempIndex = infoRef.toString().length();
                infoRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.negativeRed)), 0, tempIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                profit = 0;
                for (MarketQuote opSession : opSessions) {
                    if ("F".equalsIgnoreCase(opSession.getSymbol())) {
                        double totalReceived = opSession.getDayRange();
                        double unitsReceived = opSession.getDayChange();

                        if (session.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                            if (totalReceived > 0) {
                                if (opSession.getSideCode() == 0 || opSession.getSideCode() == 3
                                        || opSession.getSideCode() == 5) {
                                    profit -= unitsReceived * session.getLastPrice() / totalReceived;
                                } else if (opSession.getSideCode() == 1 || opSession.getSideCode() == 2
                                        || opSession.getSideCode() == 4) {
                                    profit += unitsReceived * session.getLastPrice() / totalReceived;
                                }
                            }
                        } else {
                            if (opSession.getSideCode() == 0 || opSession.getSideCode() == 3
                                    || opSession.getSideCode() == 5) {
                                profit -= totalReceived * unitsReceived;
                            } else if (opSession.getSideCode() == 1 || opSession.getSideCode() == 2
                                    || opSession.getSideCode() == 4) {
                                profit += totalReceived * unitsReceived;
                            }
                        }

                    }
                }

                dayRangeText = "";
                if (session.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                    dayRangeText = AppUtils.formatWithMinDecimals(profit, 2) + " " + AppUtils.stripParentheses(market);
                } else {
                    dayRangeText = AppUtils.formatWithMinDecimals(profit, 2) + " " + tradingMarket;
                }

                infoResultRef.append(dayRangeText);
                currentIndex = 0;
                currentLength = currentIndex + dayRangeText.length();
                infoResultRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;

            case 4:
                infoRef.append(context.getString(R.string.completed_successfully));
                tempIndex = infoRef.toString().length();
                infoRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)), 0, tempIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                profit = 0;
                for (MarketQuote opSession : opSessions) {
                    if ("F".equalsIgnoreCase(opSession.getSymbol())) {
                        double totalReceived = opSession.getDayRange();
                        double unitsReceived = opSession.getDayChange();

                        if (session.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                            if (totalReceived > 0) {
                                if (opSession.getSideCode() == 0 || opSession.getSideCode() == 3
                                        || opSession.getSideCode() == 5) {
                                    profit -= unitsReceived * session.getLastPrice() / totalReceived;
                                } else if (opSession.getSideCode() == 1 || opSession.getSideCode() == 2
                                        || opSession.getSideCode() == 4) {
                                    profit += unitsReceived * session.getLastPrice() / totalReceived;
                                }
                            }
                        } else {
                            if (opSession.getSideCode() == 0 || opSession.getSideCode() == 3
                                    || opSession.getSideCode() == 5) {
                                profit -= totalReceived * unitsReceived;
                            } else if (opSession.getSideCode() == 1 || opSession.getSideCode() == 2
                                    || opSession.getSideCode() == 4) {
                                profit += totalReceived * unitsReceived;
                            }
                        }

                    }
                }

                dayRangeText = "";
                if (session.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                    dayRangeText = AppUtils.formatWithMinDecimals(profit, 2) + " " + AppUtils.stripParentheses(market);
                } else {
                    dayRangeText = AppUtils.formatWithMinDecimals(profit, 2) + " " + tradingMarket;
                }

                infoResultRef.append(dayRangeText);
                currentIndex = 0;
                currentLength = currentIndex + dayRangeText.length();
                infoResultRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;

            // Status −1 shows the same waiting text as status 0. This differs from the per-leg
            // rows, where −1 replaces every leg status with the initializing text.
            case -1:
                tempIndex = session.getIndex() + 1;
                infoRef.append(context.getString(R.string.waiting_at_op) + " " + tempIndex);
                break;

        }

        // The hedge flag runs after the switch. It replaces the status sentence and its colored
        // span with the plain paused text, while any profit line already built stays visible.
        if (session.isHedgeFlag()) {
            infoRef.clear();
            infoRef.append(context.getString(R.string.paused_by_user));
        }

        // The result line is shown only when some case wrote a profit into it. The status sentence
        // is always set, even when empty, so a recycled row never keeps old text.
        if(!infoResultRef.toString().isEmpty()) {
            holder.resultStatusText.setText(infoResultRef);
            holder.resultStatusText.setVisibility(View.VISIBLE);
        }
        else {
            holder.resultStatusText.setVisibility(View.GONE);
        }

        holder.resumeStatusText.setText(infoRef);
        // A zero base price or rate clears the label instead of showing 0.
        if(session.getBasePrice() != 0) {
            holder.askValueLabel.setText(AppUtils.formatDefault(session.getBasePrice()));
        } else {
            holder.askValueLabel.setText("");
        }
        if(session.getRate() != 0) {
            holder.bidValueLabel.setText(AppUtils.formatDefault(session.getRate()));
        } else {
            holder.bidValueLabel.setText("");
        }

        // The currency area and the whole container both report onItemClick. The copy button
        // reports onCopyClick. Each handler captures the session bound at this moment, so a tap
        // always refers to this row's current data.
        holder.currencyView.setOnClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       if (listener != null) {
                                                           listener.onItemClick(session);
                                                       }
                                                   }
                                               }
        );
        holder.containerView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (listener != null) {
                                                            listener.onItemClick(session);
                                                        }
                                                    }
                                                }
        );
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     if (listener != null) {
                                                         listener.onCopyClick(session);
                                                     }
                                                 }
                                             }
        );
        // A logo is shown only for a non-empty category other than "BUS". The category also names
        // the drawable: "logo_transparent_" plus the category in lower case.
        if(session.getCategory() != null && !session.getCategory().isEmpty() && !session.getCategory().equalsIgnoreCase("BUS")) {
            // Any exception while the name is looked up or the logo is set hides the logo instead
            // of failing the whole bind.
            try {

                String exchangeNameDisplay = AppUtils.exchangeDisplayName(session.getCategory());
                if(exchangeNameDisplay != null && !exchangeNameDisplay.isEmpty()) {
                    holder.exchangeLogo.setVisibility(View.VISIBLE);

                    String logoName = "logo_transparent_" + session.getCategory().toLowerCase();
                    // getIdentifier returns 0 when no drawable has that name. The logo view is
                    // still made visible in that case.
                    int logoResId = context.getResources().getIdentifier(logoName, "drawable", context.getPackageName());
                    holder.exchangeLogo.setImageResource(logoResId);

                    holder.exchangeLogo.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View sender) {
                                    PopupWindow popupWindow = new PopupWindow(context);
                                    LayoutInflater inflater = (LayoutInflater) context
                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    final View popupView = inflater.inflate(R.layout.popup_content, null);
                                    popupWindow.setContentView(popupView);
                                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                    popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                                    popupWindow.setOutsideTouchable(true);
                                    popupWindow.setFocusable(true);
                                    // The popup shows the display name from
                                    // AppUtils.exchangeDisplayName inside the
                                    // bot_exchange_creation_info_text format string, using the
                                    // same popup setup as the signal image.
                                    String exchangeName = exchangeNameDisplay;
                                    String message = String.format(context.getString(R.string.bot_exchange_creation_info_text), exchangeName);
                                    TextView info = (TextView) popupView.findViewById(R.id.info);
                                    info.setText(message);
                                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                                    popupWindow.showAsDropDown(holder.exchangeLogo);
                                }
                            });
                }
                else {
                    holder.exchangeLogo.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                holder.exchangeLogo.setVisibility(View.GONE);
            }
        }
        else {
            holder.exchangeLogo.setVisibility(View.GONE);
        }
        // The copy button text stays tappable whatever the fill setting. Only its color changes
        // between the primary and disabled text colors.
        if(session.isFillAllowed()) {
            holder.copyButton.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
        }
        else {
            holder.copyButton.setTextColor(AppUtils.resolveThemeColor(context, R.attr.disabledButtonTextColor));
        }
        // A non-empty mode string means earlier runs exist. Its '#'-separated parts are counted as
        // completed runs, so "a#b#c" gives 3. Java's split drops trailing empty parts, so "a#b#"
        // gives 2.
        if(session.getMode() != null && !session.getMode().isEmpty()) {
            String[] opAggregateLegs = session.getMode().split("#");
            int numberLegs = opAggregateLegs.length;
            double profitLoss = session.getProfitLoss();
            AppUtils.isFuturesMarket(session.getExchange());

            holder.resumeAggregateView.setVisibility(View.VISIBLE);
            SpannableStringBuilder SpanRef = new SpannableStringBuilder("");
            // The count sentence colors only the number. Its start is measured after the
            // "previously completed" text and one space.
            resumeInfoText = context.getString(R.string.previously_completed) + " " + numberLegs + " " + context.getString(R.string.times).toLowerCase();
            currentIndex = new String(context.getString(R.string.previously_completed) + " ").length();
            currentLength = currentIndex + String.valueOf(numberLegs).length();
            SpanRef.append(resumeInfoText);
            SpanRef.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context, R.attr.colorPrimary)), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.aggregateCountText.setText(SpanRef);

            SpanRef = new SpannableStringBuilder("");
            resumeInfoText = context.getString(R.string.previously_total_profit) + " " + AppUtils.formatDefault(profitLoss) + " " + tradingMarket;
            currentIndex = new String(context.getString(R.string.previously_total_profit) + " ").length();
            // The bold span covers the formatted profit plus the space and trading-market symbol,
            // so both the amount and its unit are bold.
            currentLength = currentIndex + AppUtils.formatDefault(profitLoss).length() + new String(" " + tradingMarket).length();
            SpanRef.append(resumeInfoText);
            SpanRef.setSpan(new StyleSpan(Typeface.BOLD), currentIndex, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.aggregateProfitText.setText(SpanRef);

            // The info icon reports onAggregateInfoClick with the bound session. Sessions without
            // a mode hide the whole aggregate block, so the icon does not show for them.
            holder.aggregateInfoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onAggregateInfoClick(session);
                    }
                }
            });
        }
        else {
            holder.resumeAggregateView.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the item's position by reference equality, not equals(), and asks the RecyclerView to
     * rebind that position. The entry stays in items. When nothing matches, index ends equal to
     * the item count.
     */
    public void removeItem(TradeSheet item) {
        int index = 0;

        if (items != null) {
            for (TradeSheet tempHandler : items) {
                if (tempHandler == item) {
                    break;
                }
                index += 1;
            }
        }

        notifyItemChanged(index);
    }

    /**
     * Replaces the adapter's contents with a copy of list and redraws every row. list must not be
     * null, because addAll throws a NullPointerException on null.
     */
    public void setItems(ArrayList<TradeSheet> list) {
        if (items != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // items is created in the constructor, so the null check only matters if that ever
        // changes. The count normally equals the list size.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The holder is cast without a check. This is valid because onCreateViewHolder only ever
        // creates TopProfitViewHolder.
        final TradeSheet session = items.get(position);
        final TopProfitViewHolder testHolder = (TopProfitViewHolder) holder;

        bindItem(testHolder, session, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;

        // Inflates the row against the parent to get correct layout params, with attachToRoot
        // false, because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.trading_bot_top_profit_item_row_rd, viewGroup, false);
        holder = new TopProfitViewHolder(view);

        return holder;
    }

    /**
     * May be set or replaced at any time. Existing rows pick up the new listener on their next
     * tap, because the handlers read the field when they run.
     */
    public void setListener(TopProfitListener aListener) {
        listener = aListener;
    }

    /**
     * Callbacks for the three kinds of taps in a row. Each receives the TradeSheet that was bound
     * when the row's handlers were set.
     */
    public interface TopProfitListener {
        public void onItemClick(TradeSheet aSession);

        public void onAggregateInfoClick(TradeSheet aSession);

        public void onCopyClick(TradeSheet aSession);
    }

    /**
     * Holds references to the row's child views, found once per inflated row. bindItem then sets
     * text and visibility on these without searching the view tree again.
     */
    public static class TopProfitViewHolder extends RecyclerView.ViewHolder {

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
        public TextView currencySymbolLabel;
        public TextView tradingMarketLabel;
        public TextView copyButton;
        public LinearLayout opView;
        public View resumeView;
        public TextView resumeStatusText;
        public TextView resultStatusText;
        public View resumeAggregateView;
        public TextView aggregateCountText;
        public TextView aggregateProfitText;
        public ImageView aggregateInfoIcon;
        public RelativeLayout noDetailsView;
        public TextView emptyText;
        public TextView rankValue;
        public ImageView exchangeLogo;

        /**
         * Each lookup depends on the ids in trading_bot_top_profit_item_row_rd. A missing id
         * leaves its field null, and bindItem would then fail when it uses that view.
         */
        public TopProfitViewHolder(View itemView) {
            super(itemView);
            spotView = itemView.findViewById(R.id.spotView);
            marginView = itemView.findViewById(R.id.marginView);
            marginLabel = (TextView) itemView.findViewById(R.id.marginLabel);
            futuresView = itemView.findViewById(R.id.futuresView);
            futuresLabel = (TextView) itemView.findViewById(R.id.futuresLabel);
            virtualView = itemView.findViewById(R.id.virtualView);
            linkGroupView = itemView.findViewById(R.id.linkGroupView);
            linkGroupImage = (ImageView) itemView.findViewById(R.id.linkGroupImage);
            askValueLabel = (TextView) itemView.findViewById(R.id.askValueLabel);
            bidValueLabel = (TextView) itemView.findViewById(R.id.bidValueLabel);
            dateLabel = (TextView) itemView.findViewById(R.id.date);

            containerView = itemView.findViewById(R.id.containerView);
            colorView = itemView.findViewById(R.id.colorView);
            currencyView = itemView.findViewById(R.id.currency_view);
            currencyIcon = (ImageView) itemView.findViewById(R.id.currency_icon);
            currencySymbolLabel = (TextView) itemView.findViewById(R.id.currencySymbol);
            tradingMarketLabel = (TextView) itemView.findViewById(R.id.tradingMarket);
            copyButton = (TextView) itemView.findViewById(R.id.copyButton);
            opView = (LinearLayout) itemView.findViewById(R.id.op_view);
            resumeView = itemView.findViewById(R.id.resumeView);
            resumeStatusText = (TextView) itemView.findViewById(R.id.resumeStatusText);
            resultStatusText = (TextView) itemView.findViewById(R.id.resultStatusText);
            resumeAggregateView = itemView.findViewById(R.id.resumeAggregateView);
            aggregateCountText = (TextView) itemView.findViewById(R.id.aggregateCountText);
            aggregateProfitText = (TextView) itemView.findViewById(R.id.aggregateProfitText);
            aggregateInfoIcon = (ImageView) itemView.findViewById(R.id.aggregateInfoIcon);
            noDetailsView = (RelativeLayout) itemView.findViewById(R.id.no_details_view);
            emptyText = (TextView) itemView.findViewById(R.id.empty_text);
            rankValue = (TextView) itemView.findViewById(R.id.rankValue);
            exchangeLogo = (ImageView) itemView.findViewById(R.id.exchangeLogo);
        }
    }
}

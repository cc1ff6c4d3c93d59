/*
 * Renders each bot trade sheet as one RecyclerView card: the market icon and pair, an
 * exchange-type chip, an optional signal badge with a popup, a start or end time, a list of order
 * legs, a status line with a summed result, the current prices and a block for earlier runs.
 * onCreateViewHolder inflates the card layout and caches its child views in ProfitViewHolder.
 * onBindViewHolder passes the sheet at a position to bindRow, which sets text and visibility for
 * the card because holders are recycled between sheets. Leg rows are inflated again into opView on
 * each bind, and only when the sheet reports itself closed. Taps on the card, the currency area,
 * the copy button and the aggregate info icon go to the ProfitClickListener from setListener,
 * which is checked when the tap happens.
 */
package app.trading.bot.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.SectionNames;
import app.chart.style.LocaleConstants;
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
 * Holds its own copy of the sheet list. The adapter has a single view type, so each holder it
 * creates and binds is a ProfitViewHolder.
 */
public class TopProfitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<TradeSheet> items;
    /**
     * The pattern and rounding for amountFormat are set in the constructor body, which runs after
     * this initializer has built the instance with the default locale's symbols.
     */
    DecimalFormat amountFormat = (DecimalFormat) DecimalFormat.getNumberInstance(LocaleConstants.defaultLocale);
    /**
     * Truncating formats configured in the constructor. The digit count in each name is the
     * maximum number of fraction digits in its pattern.
     */
    private DecimalFormat eightDigitFormat, twoDigitFormat, sixDigitFormat, fourDigitFormat, threeDigitFormat;
    private Context context;
    private boolean compactMode = false;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");

    /**
     * May stay null. Each click handler below reads it when the click happens, so a listener set
     * after rows are bound still receives clicks.
     */
    private ProfitClickListener listener;

    /**
     * Copies the given sheets into a new ArrayList, so later changes to the caller's list do not
     * show up until replaceItems is called. A null or empty list leaves the adapter empty.
     * isCompactMode is stored in compactMode.
     */
    public TopProfitAdapter(Context context, ArrayList<TradeSheet> items, boolean isCompactMode) {
        this.context = context;
        this.items = new ArrayList<>();
        // Every format uses LocaleConstants.defaultLocale for its separators and
        // RoundingMode.DOWN, so extra digits are cut off rather than rounded. Under "0.00000000",
        // 0.123456789 prints as 0.12345678, not 0.12345679.
        eightDigitFormat = (DecimalFormat)NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        eightDigitFormat.setRoundingMode(RoundingMode.DOWN);
        eightDigitFormat.applyPattern("0.00000000");

        twoDigitFormat = (DecimalFormat)NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        twoDigitFormat.setRoundingMode(RoundingMode.DOWN);
        twoDigitFormat.applyPattern("0.00");

        threeDigitFormat = (DecimalFormat)NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        threeDigitFormat.setRoundingMode(RoundingMode.DOWN);
        threeDigitFormat.applyPattern("0.00#");

        // "0.00####" keeps at least two and at most six decimals: 1.5 prints as 1.50, and
        // 0.1234567 prints as 0.123456.
        sixDigitFormat = (DecimalFormat)NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        sixDigitFormat.setRoundingMode(RoundingMode.DOWN);
        sixDigitFormat.applyPattern("0.00####");

        // "0.00##" keeps two to four decimals: 1.23456 prints as 1.2345 and 1.5 as 1.50. It
        // formats amounts and totals in the leg sentences.
        fourDigitFormat = (DecimalFormat)NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
        fourDigitFormat.setRoundingMode(RoundingMode.DOWN);
        fourDigitFormat.applyPattern("0.00##");

        // applyPattern replaces the default pattern of the number instance. Combined with DOWN, 2
        // prints as 2.00 and up to eight decimals are kept.
        amountFormat.setRoundingMode(RoundingMode.DOWN);
        amountFormat.applyPattern("0.00######");

        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }

        this.compactMode = isCompactMode;
    }

    /**
     * Finds the position of the given object by reference identity (==, not equals) by counting
     * entries until it reaches the match. It then tells RecyclerView that this position changed so
     * the row is rebound; the list contents are left as they are. If no entry matches, position
     * ends equal to the list size.
     */
    public void removeItem(TradeSheet object) {
        int position = 0;

        if (this.items != null) {
            for (TradeSheet item : this.items) {
                if (item == object) {
                    break;
                } else {
                    position = position + 1;
                }
            }
        }

        // notifyItemChanged asks RecyclerView to bind the row at this position again through
        // onBindViewHolder.
        notifyItemChanged(position);
    }

    /**
     * Replaces the contents in place and redraws every row with notifyDataSetChanged. The argument
     * must not be null, because ArrayList.addAll throws NullPointerException on a null collection.
     * Clearing first means rows from the old and new lists never mix.
     */
    public void replaceItems(ArrayList<TradeSheet> items) {
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Each sheet is one card, so the row count equals the number of sheets held.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView supplies a position between 0 and getItemCount()-1. The cast matches what
        // onCreateViewHolder returns, since it only creates ProfitViewHolder instances.
        TradeSheet item = this.items.get(position);
        bindRow((ProfitViewHolder) holder, item, position);
    }

    /**
     * Fills one card from the sheet in a fixed order. First the header: rank, badges, chips,
     * signal, icon, pair and date. Then the leg rows, then the sheet status and summed result, the
     * prices, the click handlers, the exchange logo, the copy button colour and the aggregate
     * block. Most branches set a view both when it is shown and when it is hidden, because the
     * holder may have displayed another sheet before. A null sheet leaves the holder untouched.
     */
    private void bindRow(final ProfitViewHolder holder, final TradeSheet sheet, int position) {
        if (sheet != null) {
            // Labels are read from resources and upper-cased once per bind. They are spliced into
            // the leg sentences, and span offsets are computed from their lengths, so translated
            // labels of any length still get correctly placed spans.
            String ifLabel = this.context.getString(R.string.if_label).toUpperCase();
            String atLabel = this.context.getString(R.string.at).toUpperCase();
            String buyPriceLabel = this.context.getString(R.string.buy_price).toUpperCase();
            String sellPriceLabel = this.context.getString(R.string.sell_price).toUpperCase();
            this.context.getString(R.string.stop_price).toUpperCase();
            String priceLabel = this.context.getString(R.string.price).toUpperCase();
            String bidLabel = this.context.getString(R.string.bid).toUpperCase();
            String askLabel = this.context.getString(R.string.ask).toUpperCase();
            String unitsLabel = this.context.getString(R.string.units).toUpperCase();
            String stopLabel = this.context.getString(R.string.stop).toUpperCase();
            this.context.getString(R.string.pending).toUpperCase();
            String totalLabel = this.context.getString(R.string.total_text).toUpperCase();
            String topBidLabel = this.context.getString(R.string.top_bid).toUpperCase();
            String lowAskLabel = this.context.getString(R.string.low_ask).toUpperCase();
            this.context.getString(R.string.balance);

            // Shows sessionIndex with a leading "#", so 3 becomes "#3".
            String rank = "#" + String.valueOf(sheet.getSessionIndex());
            holder.rankValue.setText(rank);

            // isAutoFlag shows the virtual badge. The value 8 passed to setVisibility is
            // View.GONE, so a hidden badge takes no space.
            if (sheet.isAutoFlag()) {
                holder.virtualView.setVisibility(View.VISIBLE);
            } else {
                holder.virtualView.setVisibility(8);
            }
            // The exchange chips appear only when the sheet names an exchange type and
            // SectionNames.exchangeCategory has more than one entry. At most one of spot, margin
            // or futures is visible. MARGIN and MARGIN_ISO share marginView with different label
            // text, and FUTURES and FUT_COIN_M share futuresView. Matching ignores case, and any
            // other value hides all three chips.
            if (sheet.getExchange() != null && SectionNames.exchangeCategory.length > 1) {
                if (sheet.getExchange().equalsIgnoreCase("EXCHANGE")) {
                    holder.spotView.setVisibility(View.VISIBLE);
                    holder.marginView.setVisibility(8);
                    holder.futuresView.setVisibility(8);
                } else if (sheet.getExchange().equalsIgnoreCase("MARGIN")) {
                    holder.spotView.setVisibility(8);
                    holder.marginView.setVisibility(View.VISIBLE);
                    holder.marginLabel.setText(this.context.getString(R.string.margin));
                    holder.futuresView.setVisibility(8);
                } else if (sheet.getExchange().equalsIgnoreCase("MARGIN_ISO")) {
                    holder.spotView.setVisibility(8);
                    holder.marginView.setVisibility(View.VISIBLE);
                    holder.marginLabel.setText(this.context.getString(R.string.margin_iso));
                    holder.futuresView.setVisibility(8);
                } else if (sheet.getExchange().equalsIgnoreCase("FUTURES")) {
                    holder.spotView.setVisibility(8);
                    holder.marginView.setVisibility(8);
                    holder.futuresView.setVisibility(View.VISIBLE);
                    holder.futuresLabel.setText(this.context.getString(R.string.futures));
                } else if (sheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
                    holder.spotView.setVisibility(8);
                    holder.marginView.setVisibility(8);
                    holder.futuresView.setVisibility(View.VISIBLE);
                    holder.futuresLabel.setText(this.context.getString(R.string.futures_coin_m_short));
                } else {
                    holder.spotView.setVisibility(8);
                    holder.marginView.setVisibility(8);
                    holder.futuresView.setVisibility(8);
                }
            } else {
                holder.spotView.setVisibility(8);
                holder.marginView.setVisibility(8);
                holder.futuresView.setVisibility(8);
            }

            // A sheet with a handler signal shows that signal's image, cropped to a circle by
            // Glide. Without a signal, linkGroupView becomes INVISIBLE and keeps its layout space,
            // while the image itself is GONE.
            BotSignal signal = sheet.getHandler();
            if (signal != null) {
                holder.linkGroupView.setVisibility(View.VISIBLE);
                holder.linkGroupImage.setVisibility(View.VISIBLE);
                Glide.with(this.context).load(signal.getImageUrl()).apply(RequestOptions.circleCropTransform()).into(holder.linkGroupImage);
                // A new listener is set on every bind, so the popup always uses this sheet's
                // signal and this holder's image as its anchor.
                holder.linkGroupImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds a new PopupWindow from the popup_content layout, sized
                        // to its content and set to react to touches outside it. Its text is
                        // bot_signal_created_info_text with the signal name put into the format
                        // placeholder. showAsDropDown places the popup below the image.
                        PopupWindow popUp = new PopupWindow(TopProfitAdapter.this.context);
                        LayoutInflater inflater = (LayoutInflater) TopProfitAdapter.this.context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.popup_content, null);
                        popUp.setContentView(view);
                        popUp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        popUp.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        popUp.setOutsideTouchable(true);
                        popUp.setFocusable(true);
                        String symbol = signal.getSignalName();
                        String info = String.format(TopProfitAdapter.this.context.getString(R.string.bot_signal_created_info_text), symbol);
                        TextView infoText = (TextView) view.findViewById(R.id.info);
                        infoText.setText(info);
                        popUp.setBackgroundDrawable(new BitmapDrawable());
                        popUp.showAsDropDown(holder.linkGroupImage);
                    }
                });
            } else {
                holder.linkGroupView.setVisibility(View.INVISIBLE);
                holder.linkGroupImage.setVisibility(8);
            }

            // The market value is shown as the currency symbol and gives the icon file name; the
            // symbol value is the pair shown beneath it. The market must not be null, because
            // toLowerCase is called on it directly.
            String coinSymbol = sheet.getMarket();
            String pair = sheet.getSymbol();
            String currencyFilename = coinSymbol.toLowerCase();
            // A file name that starts with a digit gets an underscore prefix before lookup, so
            // "3abc" becomes "_3abc".
            if ((currencyFilename != null) && (!currencyFilename.isEmpty())) {
                char prefix = currencyFilename.charAt(0);
                if (Character.isDigit(prefix)) {
                    currencyFilename = "_" + currencyFilename;
                }
            }

            // In night mode, EUR and USD use their "_w" icon variants, "eur_w" and "usd_w". Other
            // coins use the same icon in both themes.
            if (currencyFilename.equalsIgnoreCase("EUR") && AppPreferences.getInstance(this.context).isNightModeEnabled()) {
                currencyFilename = "eur" + "_w";
            } else if (currencyFilename.equalsIgnoreCase("USD") && AppPreferences.getInstance(this.context).isNightModeEnabled()) {
                currencyFilename = "usd" + "_w";
            }

            // AppUtils.getCoinPngPath turns the file name into a path. Glide loads it into the
            // recycled ImageView and replaces any request made for the previous sheet in that
            // view.
            String iconPath = AppUtils.getCoinPngPath(currencyFilename, this.context);
            Glide.with(this.context).load(iconPath).into(holder.currencyIcon);
            holder.currencySymbol.setText(coinSymbol);
            holder.tradingMarket.setText(pair);

            // The end time is preferred. When it is exactly 0, the start time is used instead and
            // the label changes from END. to START.
            String dateNameString = this.context.getString(R.string.end).toUpperCase() + ". ";
            double orderTimeSeconds = sheet.getEndTime();
            if (orderTimeSeconds == 0) {
                orderTimeSeconds = sheet.getStartTime();
                dateNameString = this.context.getString(R.string.start).toUpperCase() + ". ";
            }
            // Times are in seconds. The cast to long happens before the multiply by 1000, so
            // fractional seconds are dropped: 1234.9 becomes 1234000 ms. The text is the label and
            // HH:mm, a line break, then dd/MM/yyyy in the device time zone. If the chosen time is
            // 0 or less, the date label is hidden.
            if (orderTimeSeconds > 0d) {
                Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                cal.setTimeInMillis((long) orderTimeSeconds * 1000);
                String time = DateFormat.format("HH:mm", cal).toString();
                String date = DateFormat.format("dd/MM/yyyy", cal).toString();
                String combinedDateTime = dateNameString + time + "\n" + date;
                holder.dateLabel.setText(combinedDateTime);
                holder.dateLabel.setVisibility(View.VISIBLE);
            } else {
                holder.dateLabel.setVisibility(8);
            }

            //Initialize layout first with op details.
            ArrayList<MarketQuote> ops = sheet.getLegs();
            // Leg rows are added again on every bind, so rows left from a recycled holder must be
            // removed first or they would pile up.
            holder.opView.removeAllViews();

            // Leg details are built only for closed sheets. Otherwise opView stays empty and
            // noDetailsView is shown instead.
            if (sheet.isClosed()) {
                holder.noDetailsView.setVisibility(8);

                // Counts legs starting at 1 for the number shown before each row. It also decides
                // which leg gets the current-step arrow.
                int i = 0;
                for (MarketQuote opHistory : ops) {
                    // Each leg gets a newly inflated row with no parent, which is added to opView
                    // at the end of the iteration.
                    final View rowView = LayoutInflater.from(this.context).inflate(R.layout.trading_bot_item_new_row_op_rd_layout, null);
                    TextView opTitleIndex = (TextView) rowView.findViewById(R.id.opTitleIndex);
                    TextView opTitle = (TextView) rowView.findViewById(R.id.opTitle);
                    TextView opStatus = (TextView) rowView.findViewById(R.id.opStatus);
                    TextView trailingOpStatus = (TextView) rowView.findViewById(R.id.trailingOpStatus);
                    ImageView statusIcon = (ImageView) rowView.findViewById(R.id.statusIcon);
                    TextView typeLabel = (TextView) rowView.findViewById(R.id.typeLabel);
                    View opResultContainer = rowView.findViewById(R.id.opResultContainer);
                    TextView opResult = (TextView) rowView.findViewById(R.id.opResult);

                    // side codes: 0 buy, 1 sell, 2 stop loss, 3 buy stop, 4 trailing sell, 5 trailing buy
                    boolean isBuySide = (opHistory.getSideCode() == 0) ||
                            ((opHistory.getSideCode() == 3) ||
                                    (opHistory.getSideCode() == 5));

                    // For an unknown side code, sideTitle stays empty and the colour span below
                    // covers nothing. Codes 2 to 5 produce a two-line title joined by "\n", and
                    // the generic sentence colours its full length.
                    String sideTitle = "";

                    switch (opHistory.getSideCode()) {
                        case 0:
                            sideTitle = this.context.getString(R.string.trading_bot_buy_title);
                            this.context.getString(R.string.trading_bot_buy_title);
                            break;

                        case 1:
                            sideTitle = this.context.getString(R.string.trading_bot_sell_title);
                            this.context.getString(R.string.trading_bot_sell_title);
                            break;

                        case 2:
                            sideTitle = this.context.getString(R.string.trading_bot_stoploss_title) + "\n" + this.context.getString(R.string.trading_bot_sell_title);
                            this.context.getString(R.string.trading_bot_sell_title);
                            break;

                        case 3:
                            sideTitle = this.context.getString(R.string.trading_bot_buystop_title) + "\n" + this.context.getString(R.string.trading_bot_buy_title);
                            this.context.getString(R.string.trading_bot_buy_title);
                            break;

                        case 5:
                            sideTitle = this.context.getString(R.string.trading_bot_trailing_buy_short_title) + "\n" + this.context.getString(R.string.trading_bot_trigger_price_title);
                            this.context.getString(R.string.trading_bot_trailing_buy_title);
                            break;

                        case 4:
                            sideTitle = this.context.getString(R.string.trading_bot_trailing_sell_short_title) + "\n" + this.context.getString(R.string.trading_bot_trigger_price_title);
                            this.context.getString(R.string.trading_bot_trailing_sell_title);
                            break;
                    }

                    // The short type badge uses the buy background for codes 0, 3 and 5 and the
                    // sell background for 1, 2 and 4. Any other code hides the badge. Because the
                    // row was just inflated, a hidden badge does not carry over to other legs.
                    if (opHistory.getSideCode() == 0) {
                        String shortBuyTitle = this.context.getString(R.string.buy_title_initial);
                        typeLabel.setText(shortBuyTitle);
                        typeLabel.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_op_type_buy_background));
                    } else if (opHistory.getSideCode() == 3) {
                        String shortBuyTitle = this.context.getString(R.string.buy_stop_title_initial);
                        typeLabel.setText(shortBuyTitle);
                        typeLabel.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_op_type_buy_background));
                    } else if (opHistory.getSideCode() == 5) {
                        String shortBuyTitle = this.context.getString(R.string.trailing_buy_title_initial);
                        typeLabel.setText(shortBuyTitle);
                        typeLabel.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_op_type_buy_background));
                    } else if (opHistory.getSideCode() == 1) {
                        String shortBuyTitle = this.context.getString(R.string.sell_title_initial);
                        typeLabel.setText(shortBuyTitle);
                        typeLabel.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_op_type_sell_background));
                    } else if (opHistory.getSideCode() == 2) {
                        String shortBuyTitle = this.context.getString(R.string.stop_loss_title_initial);
                        typeLabel.setText(shortBuyTitle);
                        typeLabel.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_op_type_sell_background));
                    } else if (opHistory.getSideCode() == 4) {
                        String shortBuyTitle = this.context.getString(R.string.trailing_sell_title_initial);
                        typeLabel.setText(shortBuyTitle);
                        typeLabel.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_op_type_sell_background));
                    } else {
                        typeLabel.setText("");
                        typeLabel.setVisibility(View.GONE);
                    }

                    // The amount falls back to the ask price when dayChange is exactly 0. The
                    // BigDecimal is rounded to 8 places before the truncating four-digit format. A
                    // double such as 0.29, stored as 0.28999999999999998..., therefore becomes
                    // 0.29000000 and prints as 0.29.
                    double opDayChange = opHistory.getDayChange();
                    if (opDayChange == 0) {
                        opDayChange = opHistory.getAskPrice();
                    }
                    double opDayRange = opHistory.getAuxValue(); //Aux is total
                    String dayChangeString = fourDigitFormat.format(new BigDecimal(opDayChange).setScale(8, RoundingMode.HALF_DOWN));
                    // opDayRangeString appears only in the trailing-buy stop lines of legs whose
                    // status is FT, after the TOTAL label.
                    String opDayRangeString = fourDigitFormat.format(new BigDecimal(opDayRange).setScale(8, RoundingMode.HALF_DOWN));

                    // primaryPrice and bidPrice are the leg's two reference values. Each is
                    // formatted with AppUtils.formatDefault and, for quoted legs, wrapped below
                    // with a trend and a percentage.
                    double lastValue = opHistory.getPrimaryPrice();
                    double previousVolume = opHistory.getBidPrice();

                    // For clamped legs the amount is dayChange when it is non-zero. When it is 0,
                    // the text instead names a share of another leg: secondaryQuantity 50 with
                    // secondaryLevel 1 gives "(50% OP2)", because the level is shown one-based.
                    // Stop-loss and buy-stop legs (codes 2 and 3) use dayChange with no ask-price
                    // fallback.
                    if (opHistory.isClamped()) {
                        double dayChange = opHistory.getDayChange();
                        if (dayChange == 0) {
                            int targetOpNo = opHistory.getSecondaryLevel() + 1;
                            dayChangeString = "(" + opHistory.getSecondaryQuantity() + "% OP" + targetOpNo + ")";
                        } else {
                            dayChangeString = fourDigitFormat.format(new BigDecimal(dayChange).setScale(8, RoundingMode.HALF_DOWN));
                        }
                    } else if ((opHistory.getSideCode() == 2) ||
                            (opHistory.getSideCode() == 3)) {
                        dayChangeString = fourDigitFormat.format(new BigDecimal(opHistory.getDayChange()).setScale(8, RoundingMode.HALF_DOWN));
                    }

                    String lastValueString = AppUtils.formatDefault(lastValue);

                    // For quoted legs the price text becomes relative. With a positive price it
                    // reads value, " (", trend, change, "%", side letter, ")". Without a positive
                    // price it is trend, change, "%" and primarySide, with no brackets.
                    // previousVolume gets the same treatment below, using the secondary trend and
                    // change.
                    if (opHistory.isPrimaryQuoted()) {
                        String quoteString = opHistory.getPrimarySide();
                        String addQuote = "";
                        if (lastValue > 0) {
                            addQuote = lastValueString + " (";
                            quoteString = opHistory.getSideLetter();
                        }
                        lastValueString = addQuote + opHistory.getPrimaryTrend() + opHistory.getPrimaryChange() + "%" + quoteString;
                        if (lastValue > 0) {
                            lastValueString = lastValueString + ")";
                        }
                    }

                    String previousVolumeString = AppUtils.formatDefault(previousVolume);

                    if (opHistory.isPrimaryQuoted()) {
                        String quoteString = opHistory.getPrimarySide();
                        String addQuote = "";
                        if (previousVolume > 0) {
                            addQuote = previousVolumeString + " (";
                            quoteString = opHistory.getSideLetter();
                        }
                        previousVolumeString = addQuote + opHistory.getSecondaryTrend() + opHistory.getSecondaryChange() + "%" + quoteString;
                        if (previousVolume > 0) {
                            previousVolumeString = previousVolumeString + ")";
                        }
                    }

                    // i is incremented before it is used, so the first leg is labelled "1. ". From
                    // here on, i-1 is the leg's zero-based index.
                    i = i + 1;
                    String padding = "";
                    opTitleIndex.setText(String.valueOf(i).toUpperCase() + ". ");

                    // referenceIfValueString (referencePrice) is the result after "=" in the stop
                    // and trailing price lines. referenceForValueString (dayRange) is the price
                    // after AT in the filled-result line.
                    String referenceIfValueString = AppUtils.formatDefault(opHistory.getReferencePrice());
                    String referenceForValueString = AppUtils.formatDefault(opHistory.getDayRange());
                    // The IF clause names ASK for buy-side legs and BID for sell-side legs.
                    String bidAsk = isBuySide ? askLabel : bidLabel;
                    // The generic sentence is title, amount, IF, BID or ASK, venue, value. Each
                    // span offset below is the length of the text before that part, rebuilt from
                    // the same pieces. Any change to the appended text must be matched in those
                    // offset expressions.
                    SpannableStringBuilder sb = new SpannableStringBuilder(padding);
                    // For a RANGE venue, the value starts on its own line. The leading "\n" counts
                    // in previousVolumeString's length, so the bold span below still lines up with
                    // the value.
                    if(opHistory.getVenue().equalsIgnoreCase("RANGE")) previousVolumeString = "\n" + previousVolumeString;
                    sb.append(sideTitle + " " + dayChangeString + " " + ifLabel + " " + bidAsk + " " + opHistory.getVenue() + " " + previousVolumeString);

                    // Only the side title is coloured: green for buy codes 0, 3 and 5, red
                    // otherwise. A 3-character title gets a colour span over offsets 0 to 3.
                    if (isBuySide) {
                        int sideTitleLength = sideTitle.length();
                        sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen)), 0, sideTitleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        int sideTitleLength = sideTitle.length();
                        sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed)), 0, sideTitleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // With a 3-character title and the amount "0.50", the bold span starts at 4
                    // (title plus a space) and ends at 8.
                    int startPosition = new String(sideTitle + " ").length();
                    int endPosition = startPosition + dayChangeString.length();
                    sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The BID or ASK word gets the primary theme colour. It starts after the
                    // title, the amount and the IF label, each followed by one space.
                    startPosition = new String(sideTitle + " " + dayChangeString + " " + ifLabel + " ").length();
                    endPosition = startPosition + bidAsk.length();
                    sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.colorPrimary)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    startPosition = new String(sideTitle + " " + dayChangeString + " " + ifLabel + " " + bidAsk + " " + opHistory.getVenue() + " ").length();
                    endPosition = startPosition + previousVolumeString.length();
                    sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The range end is appended before any side-specific line. Its offsets are
                    // taken from sb.length() before the append, so the bold covers exactly " - "
                    // and the end value.
                    if(opHistory.getVenue().equalsIgnoreCase("RANGE")) {
                        String rangeEndString = AppUtils.formatDefault(opHistory.getReferenceLevel());

                        startPosition = sb.length();
                        endPosition = startPosition + new String(" - " + rangeEndString).length();
                        sb.append(" - " + rangeEndString);
                        sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // Plain buy and sell legs add a second line, BUY PRICE or SELL PRICE followed
                    // by the value. The start offset is the current length plus the label prefix,
                    // so only the value is bold.
                    if (opHistory.getSideCode() == 0) {
                        startPosition = sb.length() + new String("\n" + buyPriceLabel + ": ").length();
                        endPosition = startPosition + lastValueString.length();
                        sb.append("\n" + buyPriceLabel + ": " + lastValueString);
                        sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (opHistory.getSideCode() == 1) {
                        startPosition = sb.length() + new String("\n" + sellPriceLabel + ": ").length();
                        endPosition = startPosition + lastValueString.length();
                        sb.append("\n" + sellPriceLabel + ": " + lastValueString);
                        sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (opHistory.getSideCode() == 2) {
                        // Stop-loss legs add "PRICE: BID * quantity", plus " = result" when
                        // referencePrice is positive. BID gets the primary colour, and the
                        // quantity and result are bold. Each start is the previous end plus the
                        // separator length; " * " adds 3. Buy-stop legs (code 3) below use the
                        // same layout with ASK.
                        if (opHistory.getReferencePrice() > 0) {
                            startPosition = sb.length() + new String("\n" + priceLabel + ": ").length();
                            endPosition = startPosition + bidLabel.length();
                            sb.append("\n" + priceLabel + ": " + bidLabel + " * " + opHistory.getQuantity() + " = " + referenceIfValueString);
                            sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.colorPrimary)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPosition = endPosition + new String(" * ").length();
                            endPosition = startPosition + String.valueOf(opHistory.getQuantity()).length();
                            sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPosition = endPosition + new String(" = ").length();
                            endPosition = startPosition + String.valueOf(referenceIfValueString).length();
                            sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            startPosition = sb.length() + new String("\n" + priceLabel + ": ").length();
                            endPosition = startPosition + bidLabel.length();
                            sb.append("\n" + priceLabel + ": " + bidLabel + " * " + opHistory.getQuantity());
                            sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.colorPrimary)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPosition = endPosition + new String(" * ").length();
                            endPosition = startPosition + String.valueOf(opHistory.getQuantity()).length();
                            sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (opHistory.getSideCode() == 3) {
                        if (opHistory.getReferencePrice() > 0) {
                            startPosition = sb.length() + new String("\n" + priceLabel + ": ").length();
                            endPosition = startPosition + askLabel.length();
                            sb.append("\n" + priceLabel + ": " + askLabel + " * " + opHistory.getQuantity() + " = " + referenceIfValueString);
                            sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.colorPrimary)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPosition = endPosition + new String(" * ").length();
                            endPosition = startPosition + String.valueOf(opHistory.getQuantity()).length();
                            sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPosition = endPosition + new String(" = ").length();
                            endPosition = startPosition + String.valueOf(referenceIfValueString).length();
                            sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            startPosition = sb.length() + new String("\n" + priceLabel + ": ").length();
                            endPosition = startPosition + askLabel.length();
                            sb.append("\n" + priceLabel + ": " + askLabel + " * " + opHistory.getQuantity());
                            sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.colorPrimary)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPosition = endPosition + new String(" * ").length();
                            endPosition = startPosition + String.valueOf(opHistory.getQuantity()).length();
                            sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (opHistory.getSideCode() == 5) {
                        //Trailing Buy Starts
                        sb.clear();
                        // A trailing buy replaces the generic sentence with title, venue and value
                        // after sb.clear(). The green span covers only the length of the short
                        // trailing-buy title, which is the first line of the two-line title, so
                        // the trigger-price line stays uncoloured.
                        sb.append(sideTitle + " " + opHistory.getVenue() + " " + previousVolumeString);
                        int sideTitleLength = this.context.getString(R.string.trading_bot_trailing_buy_short_title).length();
                        sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen)), 0, sideTitleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        startPosition = new String(sideTitle + " " + opHistory.getVenue() + " ").length();
                        endPosition = startPosition + previousVolumeString.length();
                        sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // With a positive referencePrice, the price line is split over two lines
                        // and ends with " = result". A ▲ stop line follows. It shows the getVolume
                        // percentage, then UNITS with the amount, or TOTAL with the aux value when
                        // the leg's getStatus is FT (case ignored).
                        if (opHistory.getReferencePrice() > 0) {
                            startPosition = sb.length() + new String("\n" + buyPriceLabel + ":\n").length();
                            endPosition = startPosition + bidLabel.length();
                            sb.append("\n" + buyPriceLabel + ":\n" + askLabel + " * " + opHistory.getQuantity() + " = " + referenceIfValueString);
                            sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.colorPrimary)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPosition = endPosition + new String(" * ").length();
                            endPosition = startPosition + String.valueOf(opHistory.getQuantity()).length();
                            sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPosition = endPosition + new String(" = ").length();
                            endPosition = startPosition + String.valueOf(referenceIfValueString).length();
                            sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            if (!opHistory.getStatus().equalsIgnoreCase("FT")) {
                                startPosition = sb.length() + new String("\n" + "\u25B2" + stopLabel + ": ").length();
                                endPosition = startPosition + new String(opHistory.getVolume() + "%").length();
                                sb.append("\n" + "\u25B2" + stopLabel + ": " + opHistory.getVolume() + "% / " + unitsLabel + ": " + dayChangeString);
                                sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                startPosition = endPosition + new String(" / " + unitsLabel + ": ").length();
                                endPosition = startPosition + dayChangeString.length();
                                sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                startPosition = sb.length() + new String("\n" + "\u25B2" + stopLabel + ": ").length();
                                endPosition = startPosition + new String(opHistory.getVolume() + "%").length();
                                sb.append("\n" + "\u25B2" + stopLabel + ": " + opHistory.getVolume() + "% / " + totalLabel + ": " + opDayRangeString);
                                sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                startPosition = endPosition + new String(" / " + totalLabel + ": ").length();
                                endPosition = startPosition + opDayRangeString.length();
                                sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            // Without a reference price, the line is BUY PRICE, ASK and the
                            // quantity. The same FT test then picks TOTAL or UNITS for the ▲ line.
                            startPosition = sb.length() + new String("\n" + buyPriceLabel + ":\n").length();
                            endPosition = startPosition + askLabel.length();
                            sb.append("\n" + buyPriceLabel + ": " + askLabel + " * " + opHistory.getQuantity());
                            sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.colorPrimary)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPosition = endPosition + new String(" * ").length();
                            endPosition = startPosition + String.valueOf(opHistory.getQuantity()).length();
                            sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (opHistory.getStatus().equalsIgnoreCase("FT")){
                                startPosition = sb.length() + new String("\n" + "\u25B2" + stopLabel + ": ").length();
                                endPosition = startPosition + new String(opHistory.getVolume() + "%").length();
                                sb.append("\n" + "\u25B2" + stopLabel + ": " + opHistory.getVolume() + "% / " + totalLabel + ": " + opDayRangeString);
                                sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                startPosition = endPosition + new String(" / " + totalLabel + ": ").length();
                                endPosition = startPosition + opDayRangeString.length();
                                sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }else {
                                startPosition = sb.length() + new String("\n" + "\u25B2" + stopLabel + ": ").length();
                                endPosition = startPosition + new String(opHistory.getVolume() + "%").length();
                                sb.append("\n" + "\u25B2" + stopLabel + ": " + opHistory.getVolume() + "% / " + unitsLabel + ": " + dayChangeString);
                                sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                startPosition = endPosition + new String(" / " + unitsLabel + ": ").length();
                                endPosition = startPosition + dayChangeString.length();
                                sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        //Trailing Buy Ends
                    } else if (opHistory.getSideCode() == 4) {
                        //Trailing Sell Starts
                        sb.clear();
                        // A trailing sell mirrors the trailing buy with red colour, SELL PRICE,
                        // BID and a ▼ marker. Its stop line always ends with UNITS and the amount.
                        sb.append(sideTitle + " " + opHistory.getVenue() + " " + previousVolumeString);
                        int sideTitleLength = this.context.getString(R.string.trading_bot_trailing_sell_short_title).length();
                        sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed)), 0, sideTitleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        startPosition = new String(sideTitle + " " + opHistory.getVenue() + " ").length();
                        endPosition = startPosition + previousVolumeString.length();
                        sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        if (opHistory.getReferencePrice() > 0) {
                            startPosition = sb.length() + new String("\n" + sellPriceLabel + ":\n").length();
                            endPosition = startPosition + bidLabel.length();
                            sb.append("\n" + sellPriceLabel + ":\n" + bidLabel + " * " + opHistory.getQuantity() + " = " + referenceIfValueString);
                            sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.colorPrimary)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPosition = endPosition + new String(" * ").length();
                            endPosition = startPosition + String.valueOf(opHistory.getQuantity()).length();
                            sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPosition = endPosition + new String(" = ").length();
                            endPosition = startPosition + String.valueOf(referenceIfValueString).length();
                            sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            startPosition = sb.length() + new String("\n" + "\u25BC" + stopLabel + ": ").length();
                            endPosition = startPosition + new String(opHistory.getVolume() + "%").length();
                            sb.append("\n" + "\u25BC" + stopLabel + ": " + opHistory.getVolume() + "% / " + unitsLabel + ": " + dayChangeString);
                            sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPosition = endPosition + new String(" / " + unitsLabel + ": ").length();
                            endPosition = startPosition + dayChangeString.length();
                            sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            startPosition = sb.length() + new String("\n" + sellPriceLabel + ":\n").length();
                            endPosition = startPosition + bidLabel.length();
                            sb.append("\n" + sellPriceLabel + ": " + bidLabel + " * " + opHistory.getQuantity());
                            sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.colorPrimary)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPosition = endPosition + new String(" * ").length();
                            endPosition = startPosition + String.valueOf(opHistory.getQuantity()).length();
                            sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPosition = sb.length() + new String("\n" + "\u25BC" + stopLabel + ": ").length();
                            endPosition = startPosition + new String(opHistory.getVolume() + "%").length();
                            sb.append("\n" + "\u25BC" + stopLabel + ": " + opHistory.getVolume() + "% / " + unitsLabel + ": " + dayChangeString);
                            sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            startPosition = endPosition + new String(" / " + unitsLabel + ": ").length();
                            endPosition = startPosition + dayChangeString.length();
                            sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        //Trailing Sell Ends
                    }

                    // The finished sentence, spans included, becomes the row title. The variable
                    // sb is reused below for the fill result.
                    opTitle.setText(sb);
                    // The leg's getSymbol holds its status letter. Null is treated as empty, which
                    // matches no letter, so the status text stays empty and the icon rule below
                    // decides what is shown.
                    String status = opHistory.getSymbol();
                    String displayString = "";
                    String orderStatusString = "";
                    if (status == null) status = "";

                    // The market price shown for trailing legs is prevVolume, or the sheet's last
                    // price when prevVolume is 0.
                    double marketPrice = opHistory.getPrevVolume();
                    if (marketPrice == 0) {
                        marketPrice = sheet.getLastPrice();
                    }

                    // A sheet status of -1 shows initializing on every leg, whatever its letter.
                    // Otherwise the letter picks the text: W waiting, F filled, D discarded, E
                    // error with the sheet's pair code appended, C canceled, T trailing, P placed
                    // but not filled. Any other letter leaves the text empty.
                    if (sheet.getStatus() == -1) {
                        displayString = this.context.getString(R.string.trading_bot_status_initializing);
                    } else if (status.equalsIgnoreCase("W")) {
                        displayString = this.context.getString(R.string.trading_bot_status_waiting);
                    } else if (status.equalsIgnoreCase("F")) {
                        // For filled trailing legs, a second line shows TOP BID for a trailing
                        // sell or LOW ASK for a trailing buy, with the market price.
                        if (opHistory.getSideCode() == 4) {
                            orderStatusString = topBidLabel + ": " + AppUtils.formatDefault(marketPrice);
                            displayString = displayString + this.context.getString(R.string.trading_bot_status_filled);
                        } else if (opHistory.getSideCode() == 5) {
                            orderStatusString = lowAskLabel + ": " + AppUtils.formatDefault(marketPrice);
                            displayString = displayString + this.context.getString(R.string.trading_bot_status_filled);
                        } else {
                            displayString = this.context.getString(R.string.trading_bot_status_filled);
                        }
                    } else if (status.equalsIgnoreCase("D")) {
                        displayString = this.context.getString(R.string.trading_bot_status_discarded);
                    } else if (status.equalsIgnoreCase("E")) {
                        displayString = this.context.getString(R.string.trading_bot_status_error) + ": " + sheet.getPairCode();
                    } else if (status.equalsIgnoreCase("C")) {
                        displayString = this.context.getString(R.string.trading_bot_status_canceled);
                    } else if (status.equalsIgnoreCase("T")) {
                        // For a trailing sell in state T, the percentage shows how far the sheet
                        // rate is below the market price. Rate 95 and market 100 give 95/100 =
                        // 0.95, then 1 - 0.95 = 0.05, times 100 = 5, negated to -5. That is
                        // truncated to "-5.00" and shown as "▼5.00%" after the minus sign is
                        // removed (in a locale using a dot). If the rate is not below a positive
                        // market price, the percentage stays 0.
                        if (opHistory.getSideCode() == 4) {
                            orderStatusString = AppUtils.formatDefault(marketPrice);
                            double lastRate = sheet.getRate();
                            double percentOfChange = 0;
                            if ((lastRate < marketPrice) && (marketPrice > 0) && (lastRate > 0)) {
                                percentOfChange = (lastRate / marketPrice);
                                percentOfChange = 1 - percentOfChange;
                                percentOfChange = percentOfChange * 100;
                                percentOfChange = -percentOfChange;
                            }
                            DecimalFormat percentFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                            percentFormat.setRoundingMode(RoundingMode.DOWN);
                            percentFormat.applyPattern("0.00");
                            String percentText = percentFormat.format(percentOfChange);
                            orderStatusString = topBidLabel + ": " + orderStatusString + " \u25BC" + percentText.replace("-", "") + "%";
                            displayString = displayString + this.context.getString(R.string.trading_bot_status_trailing);
                        } else if (opHistory.getSideCode() == 5) {
                            orderStatusString = AppUtils.formatDefault(marketPrice);
                            double lastAsk = sheet.getBasePrice();
                            double percentOfChange = 0;
                            if ((lastAsk > marketPrice) && (marketPrice > 0) && (lastAsk > 0)) {
                                percentOfChange = (lastAsk / marketPrice);
                                percentOfChange = 1 - percentOfChange;
                                percentOfChange = percentOfChange * 100;
                                percentOfChange = -percentOfChange;
                            }
                            DecimalFormat percentFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
                            percentFormat.setRoundingMode(RoundingMode.DOWN);
                            percentFormat.applyPattern("0.00");
                            String percentText = percentFormat.format(percentOfChange);
                            orderStatusString = lowAskLabel + ": " + orderStatusString + " \u25B2" + percentText.replace("-", "") + "%";
                            displayString = displayString + this.context.getString(R.string.trading_bot_status_trailing);
                        }
                    } else if (status.equalsIgnoreCase("P")) {
                        if (opHistory.getSideCode() == 4) {
                            orderStatusString = topBidLabel + ": " + AppUtils.formatDefault(marketPrice);
                            displayString = displayString + this.context.getString(R.string.trading_bot_status_stop_sell_placed_not_filled);
                        } else if (opHistory.getSideCode() == 5) {
                            orderStatusString = lowAskLabel + ": " + AppUtils.formatDefault(marketPrice);
                            displayString = displayString + this.context.getString(R.string.trading_bot_status_stop_buy_placed_not_filled);
                        } else {
                            displayString = this.context.getString(R.string.trading_bot_status_placed_not_filled);
                        }
                    }

                    opStatus.setText(displayString);
                    // The second status line is shown only when a market line was built above,
                    // which happens for trailing legs in states F, T or P.
                    if ((orderStatusString != null) && (!orderStatusString.isEmpty())) {
                        trailingOpStatus.setText(orderStatusString);
                        trailingOpStatus.setVisibility(View.VISIBLE);
                    } else {
                        trailingOpStatus.setVisibility(8);
                    }

                    // The icon is a green tick for filled legs and a red cross for discarded,
                    // error or canceled legs. Otherwise the leg whose zero-based index equals
                    // getIndex gets an arrow. Every other leg has the icon INVISIBLE, which keeps
                    // its space in the row.
                    if (status.equalsIgnoreCase("F")) {
                        statusIcon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.green_tick2));
                        ImageViewCompat.setImageTintList(statusIcon,
                                ColorStateList.valueOf(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen)));
                        statusIcon.setVisibility(View.VISIBLE);
                    } else if (status.equalsIgnoreCase("D") || status.equalsIgnoreCase("E") || status.equalsIgnoreCase("C")) {
                        statusIcon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.red_cross2));
                        ImageViewCompat.setImageTintList(statusIcon,
                                ColorStateList.valueOf(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed)));
                        statusIcon.setVisibility(View.VISIBLE);
                    } else {
                        if (i - 1 == sheet.getIndex()) {
                            statusIcon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.right_arrow));
                            ImageViewCompat.setImageTintList(statusIcon,
                                    ColorStateList.valueOf(AppUtils.resolveThemeColor(this.context, R.attr.textPrimaryColor)));
                            statusIcon.setVisibility(View.VISIBLE);
                        } else {
                            statusIcon.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Filled legs get a result line: BOUGHT or SOLD, the amount, AT and the price.
                    // The amount is dayChange in the six-digit truncating format, so 0.123456789
                    // prints as 0.123456, and the price is dayRange. The word is green for buy
                    // sides and red otherwise. All other legs hide the result container.
                    if (status.equalsIgnoreCase("F")) {
                        String dayChangePerOpResultString = sixDigitFormat.format(opHistory.getDayChange());
                        // A new builder keeps spans from the title sentence out of the result
                        // line.
                        sb = new SpannableStringBuilder("");

                        String addandTypeTitle = "";
                        if (isBuySide) {
                            addandTypeTitle = this.context.getString(R.string.trading_bot_bought_title);
                        } else {
                            addandTypeTitle = this.context.getString(R.string.trading_bot_sold_title);
                        }
                        sb.append(addandTypeTitle + " " + dayChangePerOpResultString + " " + atLabel + " " + referenceForValueString);

                        if (isBuySide) {
                            int addandTypeLength = addandTypeTitle.length();
                            sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen)), 0, addandTypeLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            int addandTypeLength = addandTypeTitle.length();
                            sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed)), 0, addandTypeLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        startPosition = new String(addandTypeTitle + " ").length();
                        endPosition = startPosition + dayChangePerOpResultString.length();
                        sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        startPosition = new String(addandTypeTitle + " " + dayChangePerOpResultString + " " + atLabel + " ").length();
                        endPosition = startPosition + referenceForValueString.length();
                        sb.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        opResult.setText(sb);
                        opResultContainer.setVisibility(View.VISIBLE);
                    } else {
                        opResultContainer.setVisibility(8);
                    }
                    holder.opView.addView(rowView);
                }
            } else {
                holder.noDetailsView.setVisibility(View.VISIBLE);
            }

            // sb becomes the sheet status line and resultText the summed result. Both start empty,
            // so a status code with no case shows an empty status and hides the result.
            SpannableStringBuilder sb = new SpannableStringBuilder("");
            SpannableStringBuilder resultText = new SpannableStringBuilder("");
            // The op number in the status text is one-based, so index 0 reads as op 1.
            int i = sheet.getIndex() + 1;
            // Codes -1 and 0 only show waiting; codes 1 to 5 also sum the filled legs. length,
            // totalResult and resultString are declared inside case 1 but belong to the whole
            // switch block, so later cases reassign them. Moving those declarations into case 1's
            // own block would stop cases 2 to 5 from compiling.
            switch (sheet.getStatus()) {
                case -1:
                    sb.append(this.context.getString(R.string.waiting_at_op) + " " + i);
                    break;

                case 0:
                    sb.append(this.context.getString(R.string.waiting_at_op) + " " + i);
                    break;

                case 1:
                    sb.append(this.context.getString(R.string.error_at_op) + " " + i);
                    int length = sb.toString().length();

                    sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Only legs with status letter F count. For exchange types other than
                    // FUT_COIN_M, a buy leg (0, 3, 5) subtracts dayRange times dayChange and a
                    // sell leg (1, 2, 4) adds it. A buy at 100 for 2 and a sell at 110 for 2 give
                    // -200 + 220 = 20, which is then formatted with at least two decimals and
                    // followed by the pair.
                    double totalResult = 0;
                    for (MarketQuote op : ops) {
                        if ("F".equalsIgnoreCase(op.getSymbol())) {
                            double opDOB = op.getDayRange();
                            double opResult = op.getDayChange();
                            // For FUT_COIN_M, each leg contributes dayChange times the sheet's
                            // last price divided by dayRange. The leg is skipped when dayRange is
                            // 0 or negative, which avoids dividing by zero. dayChange 10, last
                            // price 50 and dayRange 25 give 20.
                            if (sheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) { //coinM
                                if (opDOB > 0) {
                                    if ((op.getSideCode() == 0) ||
                                            (op.getSideCode() == 3) ||
                                            (op.getSideCode() == 5)) {
                                        totalResult = totalResult - (opResult * sheet.getLastPrice() / opDOB);
                                    } else if ((op.getSideCode() == 1) ||
                                            (op.getSideCode() == 2) ||
                                            (op.getSideCode() == 4)) {
                                        totalResult = totalResult + (opResult * sheet.getLastPrice() / opDOB);
                                    }
                                }
                            } else {
                                if ((op.getSideCode() == 0) ||
                                        (op.getSideCode() == 3) ||
                                        (op.getSideCode() == 5)) {
                                    totalResult = totalResult - (opDOB * opResult);
                                } else if ((op.getSideCode() == 1) ||
                                        (op.getSideCode() == 2) ||
                                        (op.getSideCode() == 4)) {
                                    totalResult = totalResult + (opDOB * opResult);
                                }
                            }
                        }
                    }
                    String resultString = "";
                    // getExchange is called here without a null check, so cases 1 to 5 expect an
                    // exchange type. FUT_COIN_M results are labelled with the market symbol after
                    // AppUtils.stripParentheses, and all others with the pair.
                    if (sheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) { //coinM
                        resultString = AppUtils.formatWithMinDecimals(totalResult, 2) + " " + AppUtils.stripParentheses(coinSymbol);
                    } else {
                        resultString = AppUtils.formatWithMinDecimals(totalResult, 2) + " " + pair;
                    }
                    resultText.append(resultString);

                    // The bold span covers the whole result string; adding 0 leaves the length
                    // unchanged.
                    length = resultString.length() + 0;
                    resultText.setSpan(new StyleSpan(Typeface.BOLD), 0,length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;

                // Canceled: red text with the one-based op number, and the same filled-leg sum as
                // the error case.
                case 2:
                    sb.append(this.context.getString(R.string.canceled_at_op) + " " + i);
                    length = sb.toString().length();

                    sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    totalResult = 0;
                    for (MarketQuote op : ops) {
                        if ("F".equalsIgnoreCase(op.getSymbol())) {
                            double opDOB = op.getDayRange();
                            double opResult = op.getDayChange();
                            if (sheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) { //coinM
                                if (opDOB > 0) {
                                    if ((op.getSideCode() == 0) ||
                                            (op.getSideCode() == 3) ||
                                            (op.getSideCode() == 5)) {
                                        totalResult = totalResult - (opResult * sheet.getLastPrice() / opDOB);
                                    } else if ((op.getSideCode() == 1) ||
                                            (op.getSideCode() == 2) ||
                                            (op.getSideCode() == 4)) {
                                        totalResult = totalResult + (opResult * sheet.getLastPrice() / opDOB);
                                    }
                                }
                            } else {
                                if ((op.getSideCode() == 0) ||
                                        (op.getSideCode() == 3) ||
                                        (op.getSideCode() == 5)) {
                                    totalResult = totalResult - (opDOB * opResult);
                                } else if ((op.getSideCode() == 1) ||
                                        (op.getSideCode() == 2) ||
                                        (op.getSideCode() == 4)) {
                                    totalResult = totalResult + (opDOB * opResult);
                                }
                            }
                        }
                    }

                    if (sheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) { //coinM
                        resultString = AppUtils.formatWithMinDecimals(totalResult, 2) + " " + AppUtils.stripParentheses(coinSymbol);
                    } else {
                        resultString = AppUtils.formatWithMinDecimals(totalResult, 2) + " " + pair;
                    }
                    resultText.append(resultString);

                    length = resultString.length() + 0;
                    resultText.setSpan(new StyleSpan(Typeface.BOLD), 0,length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;

                // Completed with a stop order: red fixed text with no op number, and the same sum.
                case 3:
                    sb.append(this.context.getString(R.string.completed_with_stop_order));
                    length = sb.toString().length();

                    sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    totalResult = 0;
                    for (MarketQuote op : ops) {
                        if ("F".equalsIgnoreCase(op.getSymbol())) {
                            double opDOB = op.getDayRange();
                            double opResult = op.getDayChange();
                            if (sheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) { //coinM
                                if (opDOB > 0) {
                                    if ((op.getSideCode() == 0) ||
                                            (op.getSideCode() == 3) ||
                                            (op.getSideCode() == 5)) {
                                        totalResult = totalResult - (opResult * sheet.getLastPrice() / opDOB);
                                    } else if ((op.getSideCode() == 1) ||
                                            (op.getSideCode() == 2) ||
                                            (op.getSideCode() == 4)) {
                                        totalResult = totalResult + (opResult * sheet.getLastPrice() / opDOB);
                                    }
                                }
                            } else {
                                if ((op.getSideCode() == 0) ||
                                        (op.getSideCode() == 3) ||
                                        (op.getSideCode() == 5)) {
                                    totalResult = totalResult - (opDOB * opResult);
                                } else if ((op.getSideCode() == 1) ||
                                        (op.getSideCode() == 2) ||
                                        (op.getSideCode() == 4)) {
                                    totalResult = totalResult + (opDOB * opResult);
                                }
                            }
                        }
                    }

                    if (sheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) { //coinM
                        resultString = AppUtils.formatWithMinDecimals(totalResult, 2) + " " + AppUtils.stripParentheses(coinSymbol);
                    } else {
                        resultString = AppUtils.formatWithMinDecimals(totalResult, 2) + " " + pair;
                    }
                    resultText.append(resultString);

                    length = resultString.length() + 0;
                    resultText.setSpan(new StyleSpan(Typeface.BOLD), 0,length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;

                // Successful completion is the only case with green status text. The sum is
                // computed the same way.
                case 4:
                    sb.append(this.context.getString(R.string.completed_successfully));
                    length = sb.toString().length();

                    sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.positiveGreen)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    totalResult = 0;
                    for (MarketQuote op : ops) {
                        if ("F".equalsIgnoreCase(op.getSymbol())) {
                            double opDOB = op.getDayRange();
                            double opResult = op.getDayChange();
                            if (sheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) { //coinM
                                if (opDOB > 0) {
                                    if ((op.getSideCode() == 0) ||
                                            (op.getSideCode() == 3) ||
                                            (op.getSideCode() == 5)) {
                                        totalResult = totalResult - (opResult * sheet.getLastPrice() / opDOB);
                                    } else if ((op.getSideCode() == 1) ||
                                            (op.getSideCode() == 2) ||
                                            (op.getSideCode() == 4)) {
                                        totalResult = totalResult + (opResult * sheet.getLastPrice() / opDOB);
                                    }
                                }
                            } else {
                                if ((op.getSideCode() == 0) ||
                                        (op.getSideCode() == 3) ||
                                        (op.getSideCode() == 5)) {
                                    totalResult = totalResult - (opDOB * opResult);
                                } else if ((op.getSideCode() == 1) ||
                                        (op.getSideCode() == 2) ||
                                        (op.getSideCode() == 4)) {
                                    totalResult = totalResult + (opDOB * opResult);
                                }
                            }
                        }
                    }

                    if (sheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) { //coinM
                        resultString = AppUtils.formatWithMinDecimals(totalResult, 2) + " " + AppUtils.stripParentheses(coinSymbol);
                    } else {
                        resultString = AppUtils.formatWithMinDecimals(totalResult, 2) + " " + pair;
                    }
                    resultText.append(resultString);

                    length = resultString.length() + 0;
                    resultText.setSpan(new StyleSpan(Typeface.BOLD), 0,length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;

                // Finished by the user: red text. The loop skips legs that are not filled by using
                // continue, which gives the same total as the nested test in the other cases.
                case 5:
                    sb.append(this.context.getString(R.string.finished_by_user));
                    length = sb.toString().length();

                    sb.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.negativeRed)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    totalResult = 0;
                    for (MarketQuote op : ops) {
                        if (!"F".equalsIgnoreCase(op.getSymbol())) {
                            continue;
                        }
                        double opDOB = op.getDayRange();
                        double opResult = op.getDayChange();
                        if (sheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) { //coinM
                            if (opDOB > 0) {
                                if ((op.getSideCode() == 0) ||
                                        (op.getSideCode() == 3) ||
                                        (op.getSideCode() == 5)) {
                                    totalResult = totalResult - (opResult * sheet.getLastPrice() / opDOB);
                                } else if ((op.getSideCode() == 1) ||
                                        (op.getSideCode() == 2) ||
                                        (op.getSideCode() == 4)) {
                                    totalResult = totalResult + (opResult * sheet.getLastPrice() / opDOB);
                                }
                            }
                        } else {
                            if ((op.getSideCode() == 0) ||
                                    (op.getSideCode() == 3) ||
                                    (op.getSideCode() == 5)) {
                                totalResult = totalResult - (opDOB * opResult);
                            } else if ((op.getSideCode() == 1) ||
                                    (op.getSideCode() == 2) ||
                                    (op.getSideCode() == 4)) {
                                totalResult = totalResult + (opDOB * opResult);
                            }
                        }
                    }
                    if (sheet.getExchange().equalsIgnoreCase("FUT_COIN_M")) { //coinM
                        resultString = AppUtils.formatWithMinDecimals(totalResult, 2) + " " + AppUtils.stripParentheses(coinSymbol);
                    } else {
                        resultString = AppUtils.formatWithMinDecimals(totalResult, 2) + " " + pair;
                    }
                    resultText.append(resultString);

                    length = resultString.length() + 0;
                    resultText.setSpan(new StyleSpan(Typeface.BOLD), 0,length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;

                default:
                    break;
            }
            // A paused sheet replaces the status text with paused_by_user but keeps any result
            // computed above.
            if (sheet.isHedgeFlag()) {
                sb.clear();
                sb.append(this.context.getString(R.string.paused_by_user));
            }

            // The result line is shown only when a status case built one.
            if (!resultText.toString().isEmpty()) {
                holder.resultStatusText.setText(resultText);
                holder.resultStatusText.setVisibility(View.VISIBLE);
            } else {
                holder.resultStatusText.setVisibility(8);
            }
            // The status line is always set, even when empty, so no text from a previously bound
            // sheet remains.
            holder.resumeStatusText.setText(sb);

            // A zero base price or rate clears the label, so a recycled holder shows no earlier price.
            double basePrice = sheet.getBasePrice();
            if (basePrice != 0) {
                holder.askValueLabel.setText(AppUtils.formatDefault(basePrice));
            } else {
                holder.askValueLabel.setText("");
            }
            double rate = sheet.getRate();
            if (rate != 0) {
                holder.bidValueLabel.setText(AppUtils.formatDefault(rate));
            } else {
                holder.bidValueLabel.setText("");
            }

            // Listeners are attached again on every bind, each capturing this sheet, so a recycled
            // holder reports the sheet it currently shows. The currency area and the whole card
            // both call onItemClick.
            holder.currencyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(sheet);
                    }
                }
            });

            holder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(sheet);
                    }
                }
            });

            // The copy tap is forwarded whatever isFillAllowed returns. That flag only sets the
            // button's text colour below.
            holder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCopyClick(sheet);
                    }
                }
            });

            // No logo is shown for a missing or empty category, or for BUS (case ignored).
            // Otherwise the display name from AppUtils.exchangeDisplayName decides. A non-empty
            // name shows the drawable named "logo_transparent_" plus the lower-cased category, so
            // category "ABC" loads logo_transparent_abc.
            if (sheet.getCategory() == null || sheet.getCategory().isEmpty() || sheet.getCategory().equalsIgnoreCase("BUS")) {
                holder.exchangeLogo.setVisibility(8);
            } else {
                try {
                    String exchangeNameString = AppUtils.exchangeDisplayName(sheet.getCategory());
                    if ((exchangeNameString != null) && (!exchangeNameString.isEmpty())) {
                        holder.exchangeLogo.setVisibility(View.VISIBLE);
                        String resourceName = "logo_transparent_" + sheet.getCategory().toLowerCase();
                        Resources res = this.context.getResources();
                        // getIdentifier resolves the drawable by name at runtime and returns 0
                        // when no drawable has that name.
                        int resId = res.getIdentifier(resourceName, "drawable", this.context.getPackageName());
                        holder.exchangeLogo.setImageResource(resId);
                        // This popup works like the signal popup, but fills
                        // bot_exchange_creation_info_text with the exchange display name.
                        holder.exchangeLogo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PopupWindow popUp = new PopupWindow(TopProfitAdapter.this.context);
                                LayoutInflater inflater = (LayoutInflater) TopProfitAdapter.this.context
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View view = inflater.inflate(R.layout.popup_content, null);
                                popUp.setContentView(view);
                                popUp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                popUp.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                                popUp.setOutsideTouchable(true);
                                popUp.setFocusable(true);
                                String info = String.format(TopProfitAdapter.this.context.getString(R.string.bot_exchange_creation_info_text), exchangeNameString);
                                TextView infoText = (TextView) view.findViewById(R.id.info);
                                infoText.setText(info);
                                popUp.setBackgroundDrawable(new BitmapDrawable());
                                popUp.showAsDropDown(holder.exchangeLogo);
                            }
                        });
                    } else {
                        holder.exchangeLogo.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    holder.exchangeLogo.setVisibility(View.GONE);
                }
            }

            // The copy button uses the primary text colour when fill is allowed and the disabled
            // button colour otherwise.
            if (sheet.isFillAllowed()) {
                holder.copyButton.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.textPrimaryColor));
            } else {
                holder.copyButton.setTextColor(AppUtils.resolveThemeColor(this.context, R.attr.disabledButtonTextColor));
            }

            // A non-empty mode string marks a sheet that has run before, and its "#"-separated
            // parts are counted. "a#b#c" gives 3, while a trailing "#" adds nothing, because
            // String.split drops trailing empty strings.
            if (sheet.getMode() != null && !sheet.getMode().isEmpty()) {
                String[] modes = sheet.getMode().split("#");
                int aggregate = modes.length;
                double aggregateProfits = sheet.getProfitLoss();
                AppUtils.isFuturesMarket(sheet.getExchange());

                holder.aggregateView.setVisibility(View.VISIBLE);

                SpannableStringBuilder aggregateText = new SpannableStringBuilder("");

                // The count gets the primary theme colour. Its span starts after the
                // previously_completed text and one space.
                aggregateText.append(this.context.getString(R.string.previously_completed) + " " + aggregate + " " + this.context.getString(R.string.times).toLowerCase());

                int startPosition = new String(this.context.getString(R.string.previously_completed) + " ").length();
                int endPosition = startPosition + String.valueOf(aggregate).length();
                aggregateText.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(this.context, R.attr.colorPrimary)), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.aggregateCountText.setText(aggregateText);

                aggregateText = new SpannableStringBuilder("");

                // The earlier profit comes from getProfitLoss. It is formatted with
                // AppUtils.formatDefault, labelled with the pair, and bold after the
                // previously_total_profit label.
                String aggProfit = "";
                String aggCoinSymbol = sheet.getSymbol();
                aggProfit = AppUtils.formatDefault(aggregateProfits) + " " + aggCoinSymbol;
                aggregateText.append(this.context.getString(R.string.previously_total_profit) + " " + aggProfit);
                startPosition = new String(this.context.getString(R.string.previously_total_profit) + " ").length();
                endPosition = startPosition + aggProfit.length();
                aggregateText.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.aggregateProfitText.setText(aggregateText);

                // The info icon passes the sheet to onAggregateInfoClick. Without a mode string,
                // the whole aggregate block is GONE.
                holder.aggregateInfoIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAggregateInfoClick(sheet);
                        }
                    }
                });
            } else {
                holder.aggregateView.setVisibility(8);
            }
        }
    }

    /**
     * Inflates the card layout with the RecyclerView as parent but without attaching it. The
     * layout parameters therefore come from the parent, and RecyclerView attaches the view itself
     * later.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trading_bot_top_profit_item_row_rd, parent, false);

        return new ProfitViewHolder(v);
    }

    /**
     * Replaces any earlier listener. Passing null makes every card click do nothing.
     */
    public void setListener(ProfitClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up each child view once, when the card is inflated, so bindRow only has to set values.
     * Views whose visibility is the only thing changed are kept as plain View fields.
     */
    public static class ProfitViewHolder extends RecyclerView.ViewHolder {
        public View spotView, marginView, futuresView, virtualView, colorView;
        public View linkGroupView;
        public TextView marginLabel, futuresLabel, rankValue;
        public ImageView linkGroupImage;
        public View containerView, currencyView;
        public ImageView currencyIcon, exchangeLogo;
        public RelativeLayout noDetailsView;

        public TextView currencySymbol, tradingMarket, copyButton, dateLabel, emptyText, resultStatusText;
        public View resumeView, aggregateView;
        public TextView askValueLabel, bidValueLabel, aggregateCountText, aggregateProfitText;
        public TextView resumeStatusText;
        public LinearLayout opView;
        public ImageView aggregateInfoIcon;
        public ProfitViewHolder(@NonNull View itemView) {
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
            currencySymbol = (TextView) itemView.findViewById(R.id.currencySymbol);
            tradingMarket = (TextView) itemView.findViewById(R.id.tradingMarket);

            copyButton = (TextView) itemView.findViewById(R.id.copyButton);
            opView = (LinearLayout) itemView.findViewById(R.id.op_view);
            resumeView = itemView.findViewById(R.id.resumeView);
            resumeStatusText = (TextView) itemView.findViewById(R.id.resumeStatusText);

            resultStatusText = (TextView) itemView.findViewById(R.id.resultStatusText);
            aggregateView = itemView.findViewById(R.id.resumeAggregateView);
            aggregateCountText = (TextView) itemView.findViewById(R.id.aggregateCountText);
            aggregateProfitText = (TextView) itemView.findViewById(R.id.aggregateProfitText);
            aggregateInfoIcon = (ImageView) itemView.findViewById(R.id.aggregateInfoIcon);

            noDetailsView = (RelativeLayout) itemView.findViewById(R.id.no_details_view);
            emptyText = (TextView) itemView.findViewById(R.id.empty_text);
            rankValue = (TextView) itemView.findViewById(R.id.rankValue);
            exchangeLogo = (ImageView) itemView.findViewById(R.id.exchangeLogo);
        }
    }

    /**
     * Callbacks for one card: the aggregate info icon, a tap on the card or its currency area, and
     * the copy button. Each receives the sheet bound to that card.
     */
    public interface ProfitClickListener {
        void onAggregateInfoClick(TradeSheet sheet);

        void onItemClick(TradeSheet sheet);

        void onCopyClick(TradeSheet sheet);
    }
}

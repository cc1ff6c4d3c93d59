/*
 * Renders a list of trading-bot sessions (TradeSheet) as RecyclerView cards, with one nested row
 * per order leg (MarketQuote) when the session is closed. The constructor copies the incoming list
 * and prepares truncating number formatters. onCreateViewHolder inflates the card and
 * TopActiveViewHolder caches its views. onBindViewHolder hands each card to bindRow, which fills
 * badges, icons, start time, leg rows, a session status line with a profit total summed over
 * filled legs, an exchange logo and a previous-runs summary. Taps on the card, copy button and
 * aggregate icon go to the OnBotClickListener from setListener, and are ignored while it is null.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
 * Keeps its own ArrayList of sessions and redraws every view of a card on each bind, so recycled
 * rows never keep another session's state. Besides this card binding, no logic lives here: values
 * come from TradeSheet and MarketQuote getters, and number formatting beyond the fields below goes
 * through AppUtils.formatNumber.
 */
public class TopActiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created in the constructor and refilled in place by setItems. The reference is never
     * replaced, so the null checks in the methods below never trigger with the shown code.
     */
    private ArrayList<TradeSheet> items;
    /**
     * Used for string resources, theme colours, layout inflation, Glide loads and popups. It is
     * captured by the click handlers, so it must outlive the bound rows.
     */
    private Context context;
    /**
     * Read at click time by every handler and checked for null first, so clicks before setListener
     * are silently dropped.
     */
    private OnBotClickListener listener;

    /**
     * Fixed at construction; final, so a different choice needs a new adapter.
     */
    private final boolean showDetails;


    /**
     * Every formatter below is built from the default-locale number instance with
     * RoundingMode.DOWN, so extra digits are cut off rather than rounded: 1.239 through a
     * two-decimal pattern gives "1.23", not "1.24".
     */
    private DecimalFormat format8Decimals;
    private DecimalFormat format2Decimals;
    private DecimalFormat format3Decimals;
    private DecimalFormat format6Decimals;
    private DecimalFormat format4Decimals;
    /**
     * Package-private and configured only in the constructor, to two to eight decimals.
     */
    DecimalFormat amountFormat = (DecimalFormat) NumberFormat
            .getNumberInstance(LocaleConstants.defaultLocale);

    /**
     * Day-month-two-digit-year with 24-hour time; SimpleDateFormat keeps mutable state, so it must
     * stay on a single thread such as the UI thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm");
    /**
     * Copies the elements of the caller's list into a fresh list, so later changes to the caller's
     * list do not reach the adapter until setItems is called. A null or empty list leaves the
     * adapter empty.
     */
    public TopActiveAdapter(Context context, ArrayList<TradeSheet> items, boolean showDetails) {
        this.context = context;
        this.items = new ArrayList<TradeSheet>();
        // The locale-based instance is cast to DecimalFormat so applyPattern can be used while
        // keeping the decimal separator of LocaleConstants.defaultLocale.
        this.format8Decimals = (DecimalFormat) NumberFormat
                .getNumberInstance(LocaleConstants.defaultLocale);
        format8Decimals.setRoundingMode(RoundingMode.DOWN);
        // Always exactly eight decimals: 0.5 gives "0.50000000".
        format8Decimals.applyPattern("0.00000000");

        this.format2Decimals = (DecimalFormat) NumberFormat
                .getNumberInstance(LocaleConstants.defaultLocale);
        format2Decimals.setRoundingMode(RoundingMode.DOWN);
        format2Decimals.applyPattern("0.00");

        this.format3Decimals = (DecimalFormat) NumberFormat
                .getNumberInstance(LocaleConstants.defaultLocale);
        format3Decimals.setRoundingMode(RoundingMode.DOWN);
        // Two mandatory decimals and one optional: 1.5 gives "1.50", and 1.2349 is truncated to
        // "1.234". It formats the filled-leg result amount.
        format3Decimals.applyPattern("0.00#");

        this.format6Decimals = (DecimalFormat) NumberFormat
                .getNumberInstance(LocaleConstants.defaultLocale);
        format6Decimals.setRoundingMode(RoundingMode.DOWN);
        // Two to six decimals, truncated beyond the sixth.
        format6Decimals.applyPattern("0.00####");

        this.format4Decimals = (DecimalFormat) NumberFormat
                .getNumberInstance(LocaleConstants.defaultLocale);
        format4Decimals.setRoundingMode(RoundingMode.DOWN);
        // Two to four decimals, truncated: 0.123456 gives "0.1234". Leg prices and quantities pass
        // through it.
        format4Decimals.applyPattern("0.00##");

        amountFormat.setRoundingMode(RoundingMode.DOWN);
        // Two to eight decimals, truncated.
        amountFormat.applyPattern("0.00######");
        // A null or empty argument skips the copy, and the list stays empty without failing.
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }

        this.showDetails = showDetails;
    }

    /**
     * Fills one card in a fixed order: header badges and icons, start time, the leg rows (only for
     * closed sessions), the session status and profit line, the ask and bid labels, click
     * handlers, exchange logo, copy-button colour and the previous-runs block. Each visibility is
     * set in both directions because the holder may carry the views of another session. A null
     * session leaves the recycled views unchanged. The position argument is not needed for the
     * binding.
     */
    private void bindRow(TopActiveAdapter.TopActiveViewHolder holder, TradeSheet holderItem, int position){
		if (holderItem != null) {
			// Labels are fetched once per bind and upper-cased, then reused when building the leg
			// texts and their span offsets, so their lengths feed directly into those offset
			// calculations.
			String ifTxt = context.getString(R.string.if_label).toUpperCase();
			context.getString(R.string.at).toUpperCase();
			String buyPriceTxt = context.getString(R.string.buy_price).toUpperCase();
			String sellPriceTxt = context.getString(R.string.sell_price).toUpperCase();
			String stopPriceTxt = context.getString(R.string.stop_price).toUpperCase();
			String priceTxt = context.getString(R.string.price).toUpperCase();
			String bidTxt = context.getString(R.string.bid).toUpperCase();
			String askTxt = context.getString(R.string.ask).toUpperCase();
			String quantityTxt = context.getString(R.string.units).toUpperCase();
			String stopTxt = context.getString(R.string.stop).toUpperCase();
			String pendingTxt = context.getString(R.string.pending).toUpperCase();
			String totalTxt = context.getString(R.string.total_text).toUpperCase();
			String topBid = context.getString(R.string.top_bid).toUpperCase();
			String lowAsk = context.getString(R.string.low_ask).toUpperCase();
			context.getString(R.string.balance);

			// The session index is shown with a leading hash: index 7 gives "#7".
			String botNumber = "#" + String.valueOf(holderItem.getSessionIndex());
			holder.rankValueLabel.setText(botNumber);
			// Set auto flag visibility
			if (holderItem.isAutoFlag()) {
				holder.virtualView.setVisibility(View.VISIBLE);
			} else {
				holder.virtualView.setVisibility(View.GONE);
			}


			// Category badges appear only when SectionNames.exchangeCategory has more than one
			// entry and an exchange is set. Every branch sets all three badges, so a recycled card
			// never shows a stale one.
			if (holderItem.getExchange() != null && SectionNames.exchangeCategory.length > 1) {
				if (holderItem.getExchange().equalsIgnoreCase("EXCHANGE")) {
					// SPOT category
					holder.spotView.setVisibility(View.VISIBLE);
					holder.marginView.setVisibility(View.GONE);
					holder.futuresView.setVisibility(View.GONE);
				} else if (holderItem.getExchange().equalsIgnoreCase("MARGIN")) {
					// MARGIN category
					holder.spotView.setVisibility(View.GONE);
					holder.marginView.setVisibility(View.VISIBLE);
					// MARGIN and MARGIN_ISO share marginView and differ only in the label text.
					// FUTURES and FUT_COIN_M share futuresView in the same way.
					holder.marginLabel.setText(context.getString(R.string.margin));
					holder.futuresView.setVisibility(View.GONE);
				} else if (holderItem.getExchange().equalsIgnoreCase("MARGIN_ISO")) {
					// MARGIN ISOLATED category
					holder.spotView.setVisibility(View.GONE);
					holder.marginView.setVisibility(View.VISIBLE);
					holder.marginLabel.setText(context.getString(R.string.margin_iso));
					holder.futuresView.setVisibility(View.GONE);
				} else if (holderItem.getExchange().equalsIgnoreCase("FUTURES")) {
					// FUTURES category
					holder.spotView.setVisibility(View.GONE);
					holder.marginView.setVisibility(View.GONE);
					holder.futuresView.setVisibility(View.VISIBLE);
					holder.futuresLabel.setText(context.getString(R.string.futures));
				} else if (holderItem.getExchange().equalsIgnoreCase("FUT_COIN_M")) {
					// FUT_COIN_M category
					holder.spotView.setVisibility(View.GONE);
					holder.marginView.setVisibility(View.GONE);
					holder.futuresView.setVisibility(View.VISIBLE);
					holder.futuresLabel.setText(context.getString(R.string.futures_coin_m_short));
				} else {
					// An exchange value outside the five recognised ones hides every badge.
					holder.spotView.setVisibility(View.GONE);
					holder.marginView.setVisibility(View.GONE);
					holder.futuresView.setVisibility(View.GONE);
				}
			} else {
				holder.spotView.setVisibility(View.GONE);
				holder.marginView.setVisibility(View.GONE);
				holder.futuresView.setVisibility(View.GONE);
			}

			// Set handler link visibility and image
			BotSignal handler = holderItem.getHandler();
			if (handler != null) {
				holder.linkGroupView.setVisibility(View.VISIBLE);
				holder.linkGroupImage.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(handler.getIconUrl())
                        .apply(RequestOptions.circleCropTransform())
                        .into(holder.linkGroupImage);

				// Each tap builds a new popup that describes the linked signal by its name.
				holder.linkGroupImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PopupWindow simplePopUpWindow = new PopupWindow(context);
						LayoutInflater layoutInflater
								= (LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						// Inflated without a parent, so the size is set explicitly to WRAP_CONTENT
						// on the popup below.
						View layout = layoutInflater.inflate(R.layout.popup_content, null);
						simplePopUpWindow.setContentView(layout);

						simplePopUpWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
						simplePopUpWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
						// Outside-touchable plus focusable lets a tap outside or the back key
						// dismiss the popup. The background drawable set before showing is what
						// PopupWindow needs for outside-touch dismissal on older Android versions.
						simplePopUpWindow.setOutsideTouchable(true);
						simplePopUpWindow.setFocusable(true);

						String handlerName = handler.getName();
						String fmt = context.getString(R.string.bot_signal_created_info_text);
						// The handler name is inserted into the bot_signal_created_info_text
						// resource through String.format placeholders.
						String infoText = String.format(fmt, handlerName);

						TextView infobox = (TextView) layout.findViewById(R.id.info);
						infobox.setText(infoText);

						simplePopUpWindow.setBackgroundDrawable(new BitmapDrawable());
						// Anchored directly below the tapped icon.
						simplePopUpWindow.showAsDropDown(holder.linkGroupImage);

					}
				});
			} else {
				// The group is made INVISIBLE rather than GONE, so it keeps its space and the
				// header layout stays aligned, while the image itself is removed.
				holder.linkGroupView.setVisibility(View.INVISIBLE);
				holder.linkGroupImage.setVisibility(View.GONE);
			}

			// Set currency and market data
			String currency = holderItem.getMarket();
			// getMarket drives the coin icon and first label; getSymbol drives the second label.
			// The local named market (the symbol) is also the unit suffix on every profit figure
			// further down.
			String market = holderItem.getSymbol();


			// The icon key is lower-cased. A key that starts with a digit gets an underscore
			// prefix, so "1abc" becomes "_1abc", matching the icon names AppUtils.getCoinPngPath
			// resolves.
			String iconName = currency.toLowerCase();
			if (iconName != null && !iconName.isEmpty() && Character.isDigit(iconName.charAt(0))) {
				iconName = "_" + iconName;
			}

			// In night mode, EUR and USD switch to their light "_w" icon variants. Other
			// currencies use the same icon in both themes.
			if(iconName.equalsIgnoreCase("EUR") &&
					AppPreferences.getInstance(context).isNightModeEnabled()){
				iconName = "eur_w";
			}else if(iconName.equalsIgnoreCase("USD") &&
					AppPreferences.getInstance(context).isNightModeEnabled()){
				iconName = "usd_w";
			}


			// AppUtils turns the key into a loadable path, and Glide loads it asynchronously into
			// the recycled ImageView.
			String iconPath = AppUtils.getCoinPngPath(iconName, context);
			Glide.with(context)
					.load(iconPath)
					.into(holder.currencyIcon);

			holder.currencySymbolLabel.setText(currency.toUpperCase());
			holder.tradingMarketLabel.setText(market.toUpperCase());

			// Set start date
			String startTxt = context.getString(R.string.start).toUpperCase();
			startTxt = startTxt + " ";
			// The start time is treated as seconds. The cast binds to timestamp before the
			// multiplication, so fractional seconds are dropped first: 60.9 becomes 60 and then
			// 60000 ms. A zero or negative value hides the date.
			double timestamp = holderItem.getStartTime();
			if (timestamp > 0) {
				Calendar cal = Calendar.getInstance(Locale.ENGLISH);
				cal.setTimeInMillis((long) timestamp * 1000);

				// android.text.format.DateFormat renders the calendar, which gives two lines:
				// "START HH:mm" and "dd/MM/yyyy".
				String timeString = DateFormat.format("HH:mm", cal).toString();
				String dateString = DateFormat.format("dd/MM/yyyy", cal).toString();
				timeString = startTxt + timeString;

				holder.dateText.setText(timeString + "\n" + dateString);
				holder.dateText.setVisibility(View.VISIBLE);
			} else {
				holder.dateText.setVisibility(View.GONE);
			}

			// Get op legs from session
			ArrayList<MarketQuote> myOps = holderItem.getLegs();

			// Cleared on every bind, because the recycled container would otherwise keep the
			// previous session's leg rows and the new ones would be appended after them. Open
			// sessions therefore end up with an empty container.
			holder.opView.removeAllViews();

			// Show details section if needed
			if (holderItem.isClosed()) {
				// Leg rows are built only for closed sessions. Other sessions show the no-details
				// view instead.
				holder.noDetailsView.setVisibility(View.GONE);

				// Add op details to view
				int opCounter = 0;
				for (MarketQuote market2 : myOps) {
					// A new row view is inflated for every leg on every bind. The branches below
					// only set values and never reset them, because nothing on these views is
					// reused.
					View respView = LayoutInflater.from(context).inflate(R.layout.trading_bot_item_new_row_op_rd_layout, null);

					TextView opVariation = (TextView) respView.findViewById(R.id.opTitleIndex);
					TextView opTitle = (TextView) respView.findViewById(R.id.opTitle);
					TextView opStatus = (TextView) respView.findViewById(R.id.opStatus);
					TextView trailingOpStatus = (TextView) respView.findViewById(R.id.trailingOpStatus);
					ImageView statusIcon = (ImageView) respView.findViewById(R.id.statusIcon);
					TextView resultOrder = (TextView) respView.findViewById(R.id.typeLabel);
					View resultSection = respView.findViewById(R.id.opResultContainer);
					TextView resultStatus = (TextView) respView.findViewById(R.id.opResult);

					// Side codes 0, 3 and 5 are the buy family, and 1, 2 and 4 the sell family.
					// This flag chooses the green or red title, ASK or BID as the condition side,
					// and the bought or sold verb.
					boolean isBuy = (market2.getSideCode() == 0 || market2.getSideCode() == 3 || market2.getSideCode() == 5);

					// Set op title based on side
					String opPrefix = "";
					// Builds the coloured title. Codes 2 to 5 produce two-line titles, and any
					// other code leaves it empty, so the green or red span below then covers
					// nothing.
					switch (market2.getSideCode()) {
						case 0:
							opPrefix = context.getString(R.string.trading_bot_buy_title);
							context.getString(R.string.trading_bot_buy_title);
							break;
						case 1:
							opPrefix = context.getString(R.string.trading_bot_sell_title);
							context.getString(R.string.trading_bot_sell_title);
							break;
						case 2:
							opPrefix = context.getString(R.string.trading_bot_stoploss_title);
							opPrefix = opPrefix + "\n" + context.getString(R.string.trading_bot_sell_title);
							context.getString(R.string.trading_bot_sell_title);
							break;
						case 3:
							opPrefix = context.getString(R.string.trading_bot_buystop_title);
							opPrefix = opPrefix + "\n" + context.getString(R.string.trading_bot_buy_title);
							context.getString(R.string.trading_bot_buy_title);
							break;
						case 4:
							opPrefix = context.getString(R.string.trading_bot_trailing_sell_short_title);
							opPrefix = opPrefix + "\n" + context.getString(R.string.trading_bot_trigger_price_title);
							context.getString(R.string.trading_bot_trailing_sell_title);
							break;
						case 5:
							opPrefix = context.getString(R.string.trading_bot_trailing_buy_short_title);
							opPrefix = opPrefix + "\n" + context.getString(R.string.trading_bot_trigger_price_title);
							context.getString(R.string.trading_bot_trailing_buy_title);
							break;

					}

					// Set type label based on side
					if (market2.getSideCode() == 0) {
						resultOrder.setText(context.getString(R.string.buy_title_initial));
						if (opCounter == holderItem.getIndex()) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_current_background));
						} else if ("F".equalsIgnoreCase(market2.getStatus())) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_filled_background));
						} else if ("D".equalsIgnoreCase(market2.getStatus())) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_discarded_background));
						} else {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
						}
					} else if (market2.getSideCode() == 3) {
						resultOrder.setText(context.getString(R.string.buy_stop_title_initial));
						if (opCounter == holderItem.getIndex()) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_current_background));
						} else if ("F".equalsIgnoreCase(market2.getStatus())) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_filled_background));
						} else if ("D".equalsIgnoreCase(market2.getStatus())) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_discarded_background));
						} else {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
						}
					} else if (market2.getSideCode() == 5) {
						resultOrder.setText(context.getString(R.string.trailing_buy_title_initial));
						if (opCounter == holderItem.getIndex()) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_current_background));
						} else if ("F".equalsIgnoreCase(market2.getStatus())) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_filled_background));
						} else if ("D".equalsIgnoreCase(market2.getStatus())) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_discarded_background));
						} else {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_buy_background));
						}
					} else if (market2.getSideCode() == 1) {
						resultOrder.setText(context.getString(R.string.sell_title_initial));
						if (opCounter == holderItem.getIndex()) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_current_background));
						} else if ("F".equalsIgnoreCase(market2.getStatus())) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_filled_background));
						} else if ("D".equalsIgnoreCase(market2.getStatus())) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_discarded_background));
						} else {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
						}
					} else if (market2.getSideCode() == 2) {
						resultOrder.setText(context.getString(R.string.stop_loss_title_initial));
						if (opCounter == holderItem.getIndex()) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_current_background));
						} else if ("F".equalsIgnoreCase(market2.getStatus())) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_filled_background));
						} else if ("D".equalsIgnoreCase(market2.getStatus())) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_discarded_background));
						} else {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
						}
					} else if (market2.getSideCode() == 4) {
						resultOrder.setText(context.getString(R.string.trailing_sell_title_initial));
						if (opCounter == holderItem.getIndex()) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_current_background));
						} else if ("F".equalsIgnoreCase(market2.getStatus())) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_filled_background));
						} else if ("D".equalsIgnoreCase(market2.getStatus())) {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_discarded_background));
						} else {
							resultOrder.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_op_type_sell_background));
						}
					} else {
						resultOrder.setText("");
						resultOrder.setVisibility(View.GONE);
					}

					// Format price and quantity data
					double price = market2.getDayChange();

					if(price == 0){
						price = market2.getAskPrice();
					}
					double opQuantity = market2.getAuxValue();

					// The double is first snapped to eight decimals with HALF_DOWN and then
					// truncated to at most four by format4Decimals: 0.123456789 becomes 0.12345679
					// and shows as "0.1234".
					String priceFormat = format4Decimals.format(new BigDecimal(price).setScale(8, RoundingMode.HALF_DOWN));
					String quantityData = format4Decimals.format(new BigDecimal(opQuantity).setScale(8, RoundingMode.HALF_DOWN));

					// These feed openFinal and rangeFinal below; the primary price is the amount
					// on the BUY or SELL PRICE line.
					double dayOpen = market2.getPrimaryPrice();
					double dayRange = market2.getBidPrice();

					// Clamped legs with a zero day change show a placeholder built from the
					// secondary quantity and a one-based level: quantity 5 and level 0 give "(5%
					// OP1)", with the quantity printed as Java converts its type. Codes 2 and 3
					// always show the day change, even when it is zero, which overrides the
					// ask-price fallback.
					if (market2.isClamped()) {
						if (market2.getDayChange() == 0.0) {
							String placeholderPrice = "(" + market2.getSecondaryQuantity() + "% OP" + (market2.getSecondaryLevel() + 1) + ")";
							priceFormat = placeholderPrice;
						} else {
							priceFormat = format4Decimals.format(new BigDecimal(market2.getDayChange()).setScale(8, RoundingMode.HALF_DOWN));
						}
					} else if (market2.getSideCode() == 2 || market2.getSideCode() == 3) {
						priceFormat = format4Decimals.format(new BigDecimal(market2.getDayChange()).setScale(8, RoundingMode.HALF_DOWN));
					}


					// With a quote, the plain value is only kept when positive and the quote goes in brackets
					String openFinal = AppUtils.formatNumber(dayOpen);
					// With dayOpen 100, trend "+", change 2 and side letter "A", the text becomes
					// "100 (+2%A)". With dayOpen 0, only "+2%" is shown, followed by
					// getPrimarySide.
					if (market2.isPrimaryQuoted()) {
						String indicator = market2.getPrimarySide();
						String openPrefix = "";
						if (dayOpen > 0.0) {
							openPrefix = openFinal + " (";
							indicator = market2.getSideLetter();
						}

						openFinal = openPrefix + market2.getPrimaryTrend() + market2.getPrimaryChange() + "%" + indicator;


						if (dayOpen > 0.0) {
							openFinal = openFinal + ")";
						}
					}

					String rangeFinal = AppUtils.formatNumber(dayRange);
					// Same scheme as openFinal, but with the bid-price amount and the secondary
					// trend and change. It is still gated on isPrimaryQuoted.
					if (market2.isPrimaryQuoted()) {
						String indicator = market2.getPrimarySide();
						String rangePrefix = "";
						if (dayRange > 0.0) {
							rangePrefix = rangeFinal + " (";
							indicator = market2.getSideLetter();
						}

						rangeFinal = rangePrefix + market2.getSecondaryTrend() + market2.getSecondaryChange() + "%" + indicator;
						if (dayRange > 0.0) {
							rangeFinal = rangeFinal + ")";
						}
					}


					// One-based leg number: the first leg shows "1. ".
					opVariation.setText(String.valueOf(opCounter + 1).toUpperCase() + ". ");

					// The reference price appears as the "= total" figure and the day-range value
					// as the "AT" figure of the filled result.
					String referenceLevelFormatted = AppUtils.formatNumber(market2.getReferencePrice());
					String targetLevelFormatted = AppUtils.formatNumber(market2.getDayRange());

					SpannableStringBuilder texto = new SpannableStringBuilder("");

					boolean buyingMode = isBuy;
					// Buy-family legs are conditioned on the ASK side and sell-family legs on the
					// BID side.
					String sideTxt = buyingMode ? askTxt : bidTxt;

					// Clamped legs put the condition on its own line. Otherwise the condition
					// follows the price on the same line, but a RANGE venue pushes the range text
					// onto a new line by prefixing it with a line break.
					if (market2.isClamped()) {
						texto.append(opPrefix + " " + priceFormat + "\n" + ifTxt + " " + sideTxt + " " + market2.getVenue() + " " + rangeFinal);
					} else {
						if(market2.getVenue().equalsIgnoreCase("RANGE")){
							rangeFinal = "\n" + rangeFinal;
						}
						texto.append(opPrefix + " " + priceFormat + " " + ifTxt + " " + sideTxt + " " + market2.getVenue() + " " + rangeFinal);
					}

					// The colour covers only the title characters, from 0 to opPrefix.length().
					if (buyingMode) {
						// must be green
						texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.positiveGreen)), 0, opPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						// must be red
						texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.negativeRed)), 0, opPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					// Every span offset is recomputed from the same concatenation used for the
					// append, so any change to the appended text must be mirrored here or the
					// styling lands on the wrong characters. A title "BUY" (3 chars) puts the
					// price at offset 4.
					int priceStart = (opPrefix + " ").length();
					texto.setSpan(new StyleSpan(Typeface.BOLD), priceStart, priceStart + priceFormat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					int sideStart;
					if (market2.isClamped()) {
						// The ASK or BID word starts after title, price, "IF" and the separators.
						// The clamped layout differs only by the newline in place of a space,
						// which has the same length.
						sideStart = (opPrefix + " " + priceFormat + "\n" + ifTxt + " ").length();
					} else {
						sideStart = (opPrefix + " " + priceFormat + " " + ifTxt + " ").length();
					}
					texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.colorPrimary)), sideStart, sideStart + sideTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					int levelStart;
					if (market2.isClamped()) {
						// The bold range covers all of rangeFinal, including the leading newline
						// added for RANGE venues.
						levelStart = (opPrefix + " " + priceFormat + "\n" + ifTxt + " " + sideTxt + " " + market2.getVenue() + " ").length();
					} else {
						levelStart = (opPrefix + " " + priceFormat + " " + ifTxt + " " + sideTxt + " " + market2.getVenue() + " ").length();
					}
					texto.setSpan(new StyleSpan(Typeface.BOLD), levelStart, levelStart + rangeFinal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					// RANGE venues append " - " and the reference level. The bold span starts at
					// the old end of the text, so it covers the separator as well as the number.
					if (market2.getVenue().equalsIgnoreCase("RANGE")) {
						String rangeLimitFormatted = AppUtils.formatNumber(market2.getReferenceLevel());
						int rangeStart = texto.length();
						int rangeEnd = rangeStart + (" - " + rangeLimitFormatted).length();
						texto.append(" - " + rangeLimitFormatted);
						texto.setSpan(new StyleSpan(Typeface.BOLD), rangeStart, rangeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					// A plain buy adds "BUY PRICE: openFinal". The start offset is taken before
					// the append as the current length plus the label length, so it points at the
					// first character of openFinal.
					if (market2.getSideCode() == 0) {
						String suffix = "\n" + buyPriceTxt + ": ";
						int start = texto.length() + suffix.length();
						int end = start + openFinal.length();

						texto.append( "\n" + buyPriceTxt + ": "+ openFinal);
						texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					} else if (market2.getSideCode() == 2) {
						// Stop-loss legs show "PRICE: BID * qty" and add "= total" only when the
						// reference price is positive. BID is tinted, and the quantity and total
						// are bolded by chaining each start from the previous end plus the
						// 3-character separator.
						if(market2.getReferencePrice() > 0){
							String suffix = "\n" + priceTxt + ": ";
							int start = texto.length() + suffix.length();
							int end = start + bidTxt.length();
							texto.append( "\n" + priceTxt + ": "+ bidTxt  + " * " + market2.getQuantity() + " = " + referenceLevelFormatted);
							texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							start = end + " * ".length();
							// String.valueOf gives the same text as the string concatenation
							// above, so the measured length matches the printed quantity.
							end = start + String.valueOf(market2.getQuantity()).length();
							texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							start = end + " = ".length();
							end = start + referenceLevelFormatted.length();
							texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else{
							String suffix = "\n" + priceTxt + ": ";
							int start = texto.length() + suffix.length();
							int end = start + bidTxt.length();
							texto.append( "\n" + priceTxt + ": "+ bidTxt + " * " + market2.getQuantity());
							texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							start = end + " * ".length();
							end = start + String.valueOf(market2.getQuantity()).length();
							texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						}

					} else if (market2.getSideCode() == 3) {

						// Same layout as the stop-loss block, with ASK because code 3 belongs to
						// the buy family.
						if(market2.getReferencePrice() > 0){
							String suffix = "\n" + priceTxt + ": ";
							int start = texto.length() + suffix.length();
							int end = start + askTxt.length();
							texto.append( "\n" + priceTxt + ": "+ askTxt + " * " + market2.getQuantity() + " = " + referenceLevelFormatted);
							texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							start = end + " * ".length();
							end = start + String.valueOf(market2.getQuantity()).length();
							texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							start = end + " = ".length();
							end = start + referenceLevelFormatted.length();
							texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						}else{
							String suffix = "\n" + priceTxt + ": ";
							int start = texto.length() + suffix.length();
							int end = start + askTxt.length();
							texto.append( "\n" + priceTxt + ": "+ askTxt + " * " + market2.getQuantity());
							texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							start = end + " * ".length();
							end = start + String.valueOf(market2.getQuantity()).length();
							texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						}


					}else if (market2.getSideCode() == 1) {

						// A plain sell adds "SELL PRICE: openFinal", with openFinal in bold.
						String suffix = "\n" + sellPriceTxt + ": ";
						int start = texto.length() + suffix.length();
						int end = start + openFinal.length();

						texto.append( "\n" + sellPriceTxt + ": "+ openFinal);
						texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					}else if (market2.getSideCode() == 4) {
						// Trailing sell discards everything built above, spans included, and
						// rebuilds from title, venue and range. The red colour spans only the
						// short title, so the trigger-price line of the title keeps the default
						// colour.
						texto.clear();
						texto.append(opPrefix + " " + market2.getVenue() + " " + rangeFinal);
						// must be red
						texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.negativeRed)), 0, context.getString(R.string.trading_bot_trailing_sell_short_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						if(market2.isEslFlag()){
							int shortTitleEnd = context.getString(R.string.trading_bot_trailing_sell_short_title).length();
							texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.colorPrimary)), shortTitleEnd, shortTitleEnd + 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						// Bolds the range, which sits at the very end of the rebuilt text, so end
						// equals texto.length() here; the appends below rely on this.
						String suffix = " " + market2.getVenue() + " ";
						int start = (opPrefix + suffix).length();
						int end = start + rangeFinal.length();
						texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


						// With a positive reference price and the ESL flag set, BUY PRICE shows
						// getReserved, or reference price divided by quantity when that is zero:
						// 150 / 3 gives 50. A zero quantity would make this double division
						// infinite or NaN.
						if(market2.getReferencePrice() > 0){

							if(market2.isEslFlag()){
								double reservedPrice = market2.getReserved();
								if(reservedPrice == 0.0){
									reservedPrice = market2.getReferencePrice() / market2.getQuantity();
								}
								String resString = AppUtils.formatNumber(reservedPrice);
								// Offsets continue from end, which equals the current text length,
								// so start lands just after the "BUY PRICE: " label.
								start = end + ("\n" + buyPriceTxt + ": ").length();
								end = start + resString.length();
								texto.append( "\n" + buyPriceTxt + ": "+ resString);
								texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								start = end + ("\n" + sellPriceTxt + ": ").length();
								end = start + referenceLevelFormatted.length();
								texto.append( "\n" + sellPriceTxt + ": "+ referenceLevelFormatted);
								texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							}else{

								// Without the ESL flag, the sell price goes on its own line as
								// "BID * qty = total", tinted and bolded like the stop-loss block.
								String suffix2 = "\n" + sellPriceTxt + ":\n";
								start = texto.length() + suffix2.length();
								end = start + bidTxt.length();

								texto.append( "\n" + sellPriceTxt + ":\n" + bidTxt  + " * " + market2.getQuantity() + " = " + referenceLevelFormatted);
								texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								start = end + " * ".length();
								end = start + String.valueOf(market2.getQuantity()).length();
								texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								start = end + " = ".length();
								end = start + referenceLevelFormatted.length();
								texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							}

							// The stop line reads "▼STOP: volume% / UNITS: price", with the
							// percentage and priceFormat bolded.
							String suffix3 = "\n\u25BC" + stopTxt + ": ";
							start = texto.length() + suffix3.length();
							end = start + (market2.getVolume() + "%").length();
							texto.append("\n\u25BC" + stopTxt + ": " + market2.getVolume() + "% / " + quantityTxt + ": " + priceFormat);
							texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							String suffix4 = " / " + quantityTxt + ": ";
							start = end + suffix4.length();
							end = start + priceFormat.length();
							texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						}else{
							String suffix2;

							// Without a reference price, ESL legs show PENDING for both the stop
							// price and the sell price, tinted in the primary colour.
							if(market2.isEslFlag()){
								suffix2 = "\n" + stopPriceTxt + ": ";
								start = texto.length() + suffix2.length();
								end = start + pendingTxt.length();
								texto.append("\n" + stopPriceTxt + ": " + pendingTxt);
								texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								suffix2 = "\n" + sellPriceTxt + ": ";
								start = texto.length() + suffix2.length();
								end = start + pendingTxt.length();
								texto.append("\n" + sellPriceTxt + ": " + pendingTxt);
								texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}else{
								// The measured label ends in ":\n" while the appended one ends in
								// ": ". Both are two characters, so the BID offsets still line up.
								suffix2 = "\n" + sellPriceTxt + ":\n";
								start = texto.length() + suffix2.length();
								end = start + bidTxt.length();
								texto.append( "\n" + sellPriceTxt + ": "+ bidTxt  + " * " + market2.getQuantity());
								texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								start = end + " * ".length();
								end = start + String.valueOf(market2.getQuantity()).length();
								texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}


							String suffix3 = "\n\u25BC" + stopTxt + ": ";
							start = texto.length() + suffix3.length();
							end = start + (market2.getVolume() + "%").length();
							texto.append("\n\u25BC" + stopTxt + ": " + market2.getVolume() + "% / " + quantityTxt + ": " + priceFormat);
							texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							String subRegular = " / " + quantityTxt + ": ";
							start = end + subRegular.length();
							end = start + priceFormat.length();
							texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						}

					} else if (market2.getSideCode() == 5) {

						// Mirror of the trailing-sell block for code 5: green title, STOP PRICE
						// from the reserved or derived price, BUY PRICE from the reference total,
						// and ASK instead of BID.
						texto.clear();
						texto.append(opPrefix + " " + market2.getVenue() + " " + rangeFinal);
						// must be green
						texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.positiveGreen)), 0, context.getString(R.string.trading_bot_trailing_buy_short_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						if(market2.isEslFlag()){
							int shortTitleEnd = context.getString(R.string.trading_bot_trailing_buy_short_title).length();
							texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.colorPrimary)), shortTitleEnd, shortTitleEnd + 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						String suffix = " " + market2.getVenue() + " ";
						int start = (opPrefix + suffix).length();
						int end = start + rangeFinal.length();
						texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


						if(market2.getReferencePrice() > 0){
							String suffix2;
							if(market2.isEslFlag()){
								double reservedPrice = market2.getReserved();
								if(reservedPrice == 0.0){
									reservedPrice = market2.getReferencePrice() / market2.getQuantity();
								}
								String resString = AppUtils.formatNumber(reservedPrice);
								// The stop price line continues from the range's end, which is the
								// current text end, in the same way as the trailing-sell block.
								start = end + ("\n" + stopPriceTxt + ": ").length();
								end = start + resString.length();
								texto.append( "\n" + stopPriceTxt + ": "+ resString);
								texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


								suffix2 = "\n" + buyPriceTxt + ": ";
								start = end + suffix2.length();
								end = start + referenceLevelFormatted.length();
								texto.append( "\n" + buyPriceTxt + ": "+ referenceLevelFormatted);
								texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}else {

								suffix2 = "\n" + buyPriceTxt + ":\n";
								start = texto.length() + suffix2.length();
								end = start + askTxt.length();

								texto.append( "\n" + buyPriceTxt + ":\n"+ askTxt  + " * " + market2.getQuantity() + " = " + referenceLevelFormatted);
								texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								start = end + " * ".length();
								end = start + String.valueOf(market2.getQuantity()).length();
								texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								start = end + " = ".length();
								end = start + referenceLevelFormatted.length();
								texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}

							// When the leg symbol is "FT", the stop line shows TOTAL with the
							// four-decimal quantity instead of UNITS with the price.
							if(market2.getSymbol().equalsIgnoreCase("FT")){
								String suffix3 = "\n\u25B2" + stopTxt + ": ";
								start = texto.length() + suffix3.length();
								end = start + (market2.getVolume() + "%").length();
								texto.append( "\n\u25B2" + stopTxt + ": "+ market2.getVolume() + "% / " + totalTxt + ": " + quantityData);
								texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								String subRegular = " / " + totalTxt + ": ";
								start = end + subRegular.length();
								end = start + quantityData.length();
								texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}else{
								String sub = "\n\u25B2" + stopTxt + ": ";
								int start2 = texto.length() + sub.length();
								int end2 = start2 + (market2.getVolume() + "%").length();
								texto.append( "\n\u25B2" + stopTxt + ": "+ market2.getVolume() + "% / " + quantityTxt + ": " + priceFormat);
								texto.setSpan(new StyleSpan(Typeface.BOLD), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								String subRegular = " / " + quantityTxt + ": ";
								start2 = end2 + subRegular.length();
								end2 = start2 + priceFormat.length();
								texto.setSpan(new StyleSpan(Typeface.BOLD), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}

						}else{
							String suffix2;

							if(market2.isEslFlag()){

								suffix2 = "\n" + stopPriceTxt + ": ";
								start = texto.length() + suffix2.length();
								end = start + pendingTxt.length();
								texto.append("\n" + stopPriceTxt + ": " + pendingTxt);
								texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								suffix2 = "\n" + buyPriceTxt + ": ";
								start = texto.length() + suffix2.length();
								end = start + pendingTxt.length();
								texto.append( "\n" + buyPriceTxt + ": "+ pendingTxt);
								texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							}else{

								// As in the sell block, ":\n" and ": " have the same length, so
								// the ASK offsets stay correct.
								suffix2 = "\n" + buyPriceTxt + ":\n";
								start = texto.length() + suffix2.length();
								end = start + askTxt.length();

								texto.append( "\n" + buyPriceTxt + ": "+ askTxt + " * " + market2.getQuantity());
								texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								start = end + " * ".length();
								end = start + String.valueOf(market2.getQuantity()).length();
								texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							}

							if(market2.getSymbol().equalsIgnoreCase("FT")){
								String suffix3 = "\n\u25B2" + stopTxt + ": ";
								start = texto.length() + suffix3.length();
								end = start + (market2.getVolume() + "%").length();
								texto.append( "\n\u25B2" + stopTxt + ": "+ market2.getVolume() + "% / " + totalTxt + ": " + quantityData);
								texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								String subRegular = " / " + totalTxt + ": ";
								start = end + subRegular.length();
								end = start + quantityData.length();
								texto.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}else{
								String sub = "\n\u25B2" + stopTxt + ": ";
								int start2 = texto.length() + sub.length();
								int end2 = start2 + (market2.getVolume() + "%").length();

								texto.append( "\n\u25B2" + stopTxt + ": "+ market2.getVolume() + "% / " + quantityTxt + ": " + priceFormat);
								texto.setSpan(new StyleSpan(Typeface.BOLD), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

								String subRegular = " / " + quantityTxt + ": ";
								start2 = end2 + subRegular.length();
								end2 = start2 + priceFormat.length();
								texto.setSpan(new StyleSpan(Typeface.BOLD), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}

						}

					}

					// The fully built and styled title replaces the row's text in one call.
					opTitle.setText(texto);

					// Get status description
					String statusStr = market2.getStatus() != null ? market2.getStatus() : "";
					// The price shown on trailing status lines is getPrevVolume, or the session
					// base price when that is zero.
					double currentPriceValue = market2.getPrevVolume();
					if (currentPriceValue == 0) {
						currentPriceValue = holderItem.getBasePrice();
					}

					String textStatus = "";
					String trailingStatus = "";


					// A session status of -1 shows "initializing" for every leg, whatever the
					// leg's own status letter. After that, statuses map as W waiting, F filled, T
					// trailing, P placed, D discarded, E error and C canceled, and any other
					// letter leaves the text empty.
					if (holderItem.getStatus() == -1) {
						textStatus = context.getString(R.string.trading_bot_status_initializing);
					}else if(statusStr.equalsIgnoreCase("W")) {
						textStatus = context.getString(R.string.trading_bot_status_waiting);
					} else if (statusStr.equalsIgnoreCase("F")) {
						// Filled trailing legs also show the current top bid (code 4) or low ask
						// (code 5) on a second status line.
						if (market2.getSideCode() == 4) {
							String bid = AppUtils.formatNumber(currentPriceValue);
							trailingStatus = topBid + ": " + bid;
							textStatus = textStatus + context.getString(R.string.trading_bot_status_filled);
						} else if (market2.getSideCode() == 5) {
							String bid = AppUtils.formatNumber(currentPriceValue);
							trailingStatus = lowAsk + ": " + bid;
							textStatus = textStatus + context.getString(R.string.trading_bot_status_filled);
						} else {
							textStatus = context.getString(R.string.trading_bot_status_filled);
						}
					} else if (statusStr.equalsIgnoreCase("T")) {
						if (market2.getSideCode() == 4) {
							// The trailing-sell distance is computed only when the session rate is
							// below the current price and both are positive: rate 95 and current
							// 100 give -(1 - 0.95) * 100 = -5, shown as "▼5.00%" once the minus
							// sign is removed. Otherwise 0.00 is shown.
							String bid = AppUtils.formatNumber(currentPriceValue);
							double change = 0.0;
							double rate = holderItem.getRate();
							if (rate < currentPriceValue && currentPriceValue > 0.0 && rate > 0.0) {
								change = -((1.0 - rate / currentPriceValue) * 100);
							}
							// A two-decimal truncating formatter is built per call. The minus sign
							// is stripped from its output, so only the magnitude is shown after
							// the arrow.
							DecimalFormat formatDouble = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
							formatDouble.setRoundingMode(RoundingMode.DOWN);
							formatDouble.applyPattern("0.00");
							trailingStatus = topBid + ": " + bid + " " + "\u25BC" + formatDouble.format(change).replace("-", "") + "%";
							textStatus = textStatus + context.getString(R.string.trading_bot_status_trailing);
						} else if (market2.getSideCode() == 5) {
							// The trailing-buy distance uses the base price and requires it to be
							// above the current price: base 105 and current 100 give -(1 - 1.05) *
							// 100 = 5, shown as "▲5.00%". When getPrevVolume is zero both values
							// are the base price, and the change stays 0.
							String bid = AppUtils.formatNumber(currentPriceValue);
							double change = 0.0;
							double rate = holderItem.getBasePrice();
							if (rate > currentPriceValue && currentPriceValue > 0.0 && rate > 0.0) {
								change = -((1.0 - rate / currentPriceValue) * 100);
							}
							DecimalFormat formatDouble = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
							formatDouble.setRoundingMode(RoundingMode.DOWN);
							formatDouble.applyPattern("0.00");
							trailingStatus = lowAsk + ": " + bid + " " + "\u25B2" + formatDouble.format(change).replace("-", "") + "%";
							textStatus = textStatus + context.getString(R.string.trading_bot_status_trailing);
						}
					} else if (statusStr.equalsIgnoreCase("P")) {
						// Placed trailing legs use their own placed-not-filled texts and add the
						// bid or ask line. Other sides use the generic placed text.
						if (market2.getSideCode() == 4) {
							String bid = AppUtils.formatNumber(currentPriceValue);
							trailingStatus = topBid + ": " + bid;
							textStatus = textStatus + context.getString(R.string.trading_bot_status_stop_sell_placed_not_filled);
						} else if (market2.getSideCode() == 5) {
							String bid = AppUtils.formatNumber(currentPriceValue);
							trailingStatus = lowAsk + ": " + bid;
							textStatus = textStatus + context.getString(R.string.trading_bot_status_stop_buy_placed_not_filled);
						} else {
							textStatus = context.getString(R.string.trading_bot_status_placed_not_filled);
						}
					} else if (statusStr.equalsIgnoreCase("D")) {
						textStatus = context.getString(R.string.trading_bot_status_discarded);
					} else if (statusStr.equalsIgnoreCase("E")) {
						// Error text appends the session's pair code after a colon.
						textStatus = context.getString(R.string.trading_bot_status_error) + ": " + holderItem.getPairCode();
					} else if (statusStr.equalsIgnoreCase("C")) { // canceled
						textStatus = context.getString(R.string.trading_bot_status_canceled);
					}

					opStatus.setText(textStatus);

					// The second status line is shown only when a trailing branch filled it.
					if (trailingStatus != null && !trailingStatus.isEmpty()) {
						trailingOpStatus.setText(trailingStatus);
						trailingOpStatus.setVisibility(View.VISIBLE);
					} else {
						trailingOpStatus.setVisibility(View.GONE);
					}

					// Set icon based on status
					if (statusStr.equalsIgnoreCase("F")) {
						statusIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.green_tick2));
						ImageViewCompat.setImageTintList(statusIcon, ColorStateList.valueOf(AppUtils.resolveThemeColor(context,R.attr.positiveGreen)));
						statusIcon.setVisibility(View.VISIBLE);
					} else if (statusStr.equalsIgnoreCase("D")
							|| statusStr.equalsIgnoreCase("E")
							|| statusStr.equalsIgnoreCase("C")) {
						statusIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.red_cross2));
						ImageViewCompat.setImageTintList(statusIcon, ColorStateList.valueOf(AppUtils.resolveThemeColor(context,R.attr.negativeRed)));
						statusIcon.setVisibility(View.VISIBLE);
					} else if (opCounter == holderItem.getIndex()) {
						statusIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.right_arrow));
						ImageViewCompat.setImageTintList(statusIcon, ColorStateList.valueOf(AppUtils.resolveThemeColor(context,R.attr.textPrimaryColor)));
						statusIcon.setVisibility(View.VISIBLE);
					} else {
						statusIcon.setVisibility(View.INVISIBLE);
					}

					// Result summary of a filled op
					if (statusStr.equalsIgnoreCase("F")) {
						String dayRangeDouble = format3Decimals.format(market2.getDayChange());
						SpannableStringBuilder resultText2 = new SpannableStringBuilder("");
						String resultTxt;
						if (isBuy) {
							resultTxt = context.getString(R.string.trading_bot_bought_title);
						} else {
							resultTxt = context.getString(R.string.trading_bot_sold_title);
						}
						resultText2.append(resultTxt + " " + dayRangeDouble + " AT " + targetLevelFormatted);

						if (isBuy) {
							resultText2.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.positiveGreen)), 0, resultTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							resultText2.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.negativeRed)), 0, resultTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						StyleSpan bold = new StyleSpan(Typeface.BOLD);
						// The two bold ranges are measured from the same pieces that were
						// appended. " AT " is a literal, so changing it requires changing both
						// places.
						int start = (resultTxt + " ").length();
						int end = start + (dayRangeDouble).length();
						resultText2.setSpan(bold, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						bold = new StyleSpan(Typeface.BOLD);
						start = (resultTxt + " " + dayRangeDouble + " AT ").length();
						end = start + targetLevelFormatted.length();
						resultText2.setSpan(bold, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						resultStatus.setText(resultText2);
						resultSection.setVisibility(View.VISIBLE);
					} else {
						resultSection.setVisibility(View.GONE);
					}

					// Add view to container
					holder.opView.addView(respView);
					opCounter++;
				}



			} else {
				// Show no details message
				holder.noDetailsView.setVisibility(View.VISIBLE);
			}

			// Session-level summary. statusText is always set on the card, and resultText stays
			// empty, which hides the result line, unless the status is 1 to 4.
			SpannableStringBuilder statusText = new SpannableStringBuilder("");
			SpannableStringBuilder resultText = new SpannableStringBuilder("");
			// getIndex is zero-based, so index 2 reads as op 3.
			int opIndex2 = holderItem.getIndex() + 1;

			// Statuses -1 and 0 both read "waiting at op N" without colour, and any value outside
			// -1 to 4 leaves both texts empty.
			switch (holderItem.getStatus()) {
				case -1:
					statusText.append(context.getString(R.string.waiting_at_op) + " " + (opIndex2));

					break;
				case 0:
					statusText.append(context.getString(R.string.waiting_at_op) + " " + (opIndex2));
					break;
				case 1: // error

					statusText.append(context.getString(R.string.error_at_op) + " " + (opIndex2));

					statusText.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.negativeRed)), 0, statusText.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					// Net result over filled legs: buy-family legs subtract and sell-family legs
					// add getDayRange * getDayChange, so buying 2 at 10 and selling 2 at 12 gives
					// -20 + 24 = 4. Unfilled legs and side codes outside 0 to 5 add nothing.
					double aggregateProfit = 0.0;

					for (MarketQuote market2 : myOps) {
						if ("F".equalsIgnoreCase(market2.getStatus())) {
							double quantityDouble = market2.getDayRange();
							double priceDouble = market2.getDayChange();

							// For FUT_COIN_M, each filled leg contributes getDayChange * session
							// last price / getDayRange instead: 5 * 200 / 10 = 100. Legs whose
							// getDayRange is zero or negative are skipped, which avoids dividing
							// by zero.
							if ("FUT_COIN_M".equalsIgnoreCase(holderItem.getExchange())) {
								// Futures COIN-M
								if (quantityDouble > 0) {
									if (market2.getSideCode() == 0 || market2.getSideCode() == 3 || market2.getSideCode() == 5) {
										aggregateProfit = aggregateProfit - ((priceDouble * holderItem.getLastPrice()) / quantityDouble);
									} else if (market2.getSideCode() == 1 || market2.getSideCode() == 2 || market2.getSideCode() == 4) {
										aggregateProfit = aggregateProfit + ((priceDouble * holderItem.getLastPrice()) / quantityDouble);
									}
								}
							} else {
								if (market2.getSideCode() == 0 || market2.getSideCode() == 3 || market2.getSideCode() == 5) {
									aggregateProfit = aggregateProfit - (quantityDouble * priceDouble);
								} else if (market2.getSideCode() == 1 || market2.getSideCode() == 2 || market2.getSideCode() == 4) {
									aggregateProfit = aggregateProfit + (quantityDouble * priceDouble);
								}
							}

						}
					}

					String profitFormatted = AppUtils.formatNumber(aggregateProfit);
					// The total is followed by the market symbol as its unit, and only the number
					// is bolded.
					resultText.append(profitFormatted + " " + market);

					resultText.setSpan(new StyleSpan(Typeface.BOLD), 0, 0 + profitFormatted.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					break;
				case 2: // canceled

					// Canceled sessions are coloured red and sum the filled legs exactly as in the
					// error case.
					statusText.append(context.getString(R.string.canceled_at_op) + " " + opIndex2);

					statusText.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.negativeRed)), 0, statusText.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					double opAgain = 0.0;

					for (MarketQuote market2 : myOps) {
						if ("F".equalsIgnoreCase(market2.getStatus())) {
							double quantityDouble = market2.getDayRange();
							double priceDouble = market2.getDayChange();

							if ("FUT_COIN_M".equalsIgnoreCase(holderItem.getExchange())) {
								// Futures COIN-M
								if (quantityDouble > 0) {
									if (market2.getSideCode() == 0 || market2.getSideCode() == 3 || market2.getSideCode() == 5) {
										opAgain = opAgain - ((priceDouble * holderItem.getLastPrice()) / quantityDouble);
									} else if (market2.getSideCode() == 1 || market2.getSideCode() == 2 || market2.getSideCode() == 4) {
										opAgain = opAgain + ((priceDouble * holderItem.getLastPrice()) / quantityDouble);
									}
								}
							} else {
								if (market2.getSideCode() == 0 || market2.getSideCode() == 3 || market2.getSideCode() == 5) {
									opAgain = opAgain - (quantityDouble * priceDouble);
								} else if (market2.getSideCode() == 1 || market2.getSideCode() == 2 || market2.getSideCode() == 4) {
									opAgain = opAgain + (quantityDouble * priceDouble);
								}
							}

						}
					}

					String sellPrice2 = AppUtils.formatNumber(opAgain);
					resultText.append(sellPrice2 + " " + market);

					resultText.setSpan(new StyleSpan(Typeface.BOLD), 0, 0 + sellPrice2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					break;
				case 3: // finished with stop order hit
					// A session finished by a stop order is shown in red, with the same profit
					// summation as the error and canceled cases.
					statusText.append(context.getString(R.string.completed_with_stop_order));
					statusText.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.negativeRed)), 0, statusText.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					double profitByQuantityDouble = 0.0;


					for (MarketQuote market2 : myOps) {
						if ("F".equalsIgnoreCase(market2.getStatus())) {
							double quantityDouble = market2.getDayRange();
							double priceDouble = market2.getDayChange();

							if ("FUT_COIN_M".equalsIgnoreCase(holderItem.getExchange())) {
								// Futures COIN-M
								if (quantityDouble > 0) {
									if (market2.getSideCode() == 0 || market2.getSideCode() == 3 || market2.getSideCode() == 5) {
										profitByQuantityDouble = profitByQuantityDouble - ((priceDouble * holderItem.getLastPrice()) / quantityDouble);
									} else if (market2.getSideCode() == 1 || market2.getSideCode() == 2 || market2.getSideCode() == 4) {
										profitByQuantityDouble = profitByQuantityDouble + ((priceDouble * holderItem.getLastPrice()) / quantityDouble);
									}
								}
							} else {
								if (market2.getSideCode() == 0 || market2.getSideCode() == 3 || market2.getSideCode() == 5) {
									profitByQuantityDouble = profitByQuantityDouble - (quantityDouble * priceDouble);
								} else if (market2.getSideCode() == 1 || market2.getSideCode() == 2 || market2.getSideCode() == 4) {
									profitByQuantityDouble = profitByQuantityDouble + (quantityDouble * priceDouble);
								}
							}

						}
					}

					String profitStr = AppUtils.formatNumber(profitByQuantityDouble);
					resultText.append(profitStr + " " + market);

					resultText.setSpan(new StyleSpan(Typeface.BOLD), 0, 0 + profitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					break;
				case 4: // finished normally

					// A normally completed session is shown in green, with the same profit
					// summation.
					statusText.append(context.getString(R.string.completed_successfully));
					statusText.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.positiveGreen)), 0, statusText.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


					double myTrailingProfit = 0.0;


					for (MarketQuote market2 : myOps) {
						if ("F".equalsIgnoreCase(market2.getStatus())) {
							double quantityDouble = market2.getDayRange();
							double priceDouble = market2.getDayChange();

							if ("FUT_COIN_M".equalsIgnoreCase(holderItem.getExchange())) {
								// Futures COIN-M
								if (quantityDouble > 0) {
									if (market2.getSideCode() == 0 || market2.getSideCode() == 3 || market2.getSideCode() == 5) {
										myTrailingProfit = myTrailingProfit - (priceDouble * holderItem.getLastPrice()) / quantityDouble;
									} else if (market2.getSideCode() == 1 || market2.getSideCode() == 2 || market2.getSideCode() == 4) {
										myTrailingProfit = myTrailingProfit + (priceDouble * holderItem.getLastPrice()) / quantityDouble;
									}
								}
							} else {
								if (market2.getSideCode() == 0 || market2.getSideCode() == 3 || market2.getSideCode() == 5) {
									myTrailingProfit = myTrailingProfit - (quantityDouble * priceDouble);
								} else if (market2.getSideCode() == 1 || market2.getSideCode() == 2 || market2.getSideCode() == 4) {
									myTrailingProfit = myTrailingProfit + (quantityDouble * priceDouble);
								}
							}

						}
					}

					String trailingProfitStr = AppUtils.formatNumber(myTrailingProfit);
					resultText.append(trailingProfitStr + " " + market);

					resultText.setSpan(new StyleSpan(Typeface.BOLD), 0, 0 + trailingProfitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
			}

			// The paused flag replaces whatever status was built, and clear() also drops its red
			// or green span. The result line is left as it is.
			if (holderItem.isHedgeFlag()) {
				statusText.clear();
				statusText.append(context.getString(R.string.paused_by_user));
			}

			// Hidden whenever no total was produced, so waiting sessions show only the status
			// line.
			if (!resultText.toString().isEmpty()) {
				holder.resultStatusText.setText(resultText);
				holder.resultStatusText.setVisibility(View.VISIBLE);
			} else {
				holder.resultStatusText.setVisibility(View.GONE);
			}
			holder.resumeStatusText.setText(statusText);

			// Set ask and bid values
			if (holderItem.getBasePrice() != 0) {
				holder.askValueLabel.setText(AppUtils.formatNumber(holderItem.getBasePrice()));
			} else {
				holder.askValueLabel.setText("");
			}
			if (holderItem.getRate() != 0) {
				holder.bidValueLabel.setText(AppUtils.formatNumber(holderItem.getRate()));
			} else {
				holder.bidValueLabel.setText("");
			}
			// Set click listeners
			holder.currencyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(holderItem);
					}
				}
			});


            holder.containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(holderItem);
                    }
                }
            });




			// The copy tap is forwarded whether or not fill is allowed; isFillAllowed only changes
			// the button's text colour below.
			holder.copyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCopyClick(holderItem);
					}
				}
			});

			// Set exchange logo


			if (holderItem.getCategory() != null && !holderItem.getCategory().isEmpty() && !holderItem.getCategory().equalsIgnoreCase("BUS")) {
				try {
					String exchangeName = AppUtils.exchangeDisplayName(holderItem.getCategory());
					if (exchangeName != null && !exchangeName.isEmpty()) {
						holder.exchangeLogo.setVisibility(View.VISIBLE);

						String logoResourceName = "logo_transparent_" + holderItem.getCategory().toLowerCase();
						int logoResourceId = context.getResources().getIdentifier(logoResourceName, "drawable", context.getPackageName());
						holder.exchangeLogo.setImageResource(logoResourceId);
						holder.exchangeLogo.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PopupWindow simplePopUpWindow = new PopupWindow(context);
								LayoutInflater layoutInflater
										= (LayoutInflater) context
										.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

								View layout = layoutInflater.inflate(R.layout.popup_content, null);
								simplePopUpWindow.setContentView(layout);

								simplePopUpWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
								simplePopUpWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
								simplePopUpWindow.setOutsideTouchable(true);
								simplePopUpWindow.setFocusable(true);

								// The popup text inserts the exchange display name into the
								// bot_exchange_creation_info_text resource.
								String infoText = String.format(context.getString(R.string.bot_exchange_creation_info_text), exchangeName);

								TextView infobox = (TextView) layout.findViewById(R.id.info);
								infobox.setText(infoText);

								simplePopUpWindow.setBackgroundDrawable(new BitmapDrawable());
								simplePopUpWindow.showAsDropDown(holder.exchangeLogo);
							}
						});
					} else {
						holder.exchangeLogo.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					holder.exchangeLogo.setVisibility(View.GONE);
				}
			} else {
				holder.exchangeLogo.setVisibility(View.GONE);
			}

			// Set button state and actions
			if (holderItem.isFillAllowed()) {
				holder.copyButton.setTextColor(AppUtils.resolveThemeColor(context,R.attr.textPrimaryColor));
			} else {
				holder.copyButton.setTextColor(AppUtils.resolveThemeColor(context,R.attr.disabledButtonTextColor));
			}

			// An empty or null mode hides the previous-runs block. Otherwise the count is the
			// number of "#"-separated parts: "a#b#c" gives 3, and trailing empty parts are dropped
			// by split, so "a#b#" gives 2.
			if (holderItem. getMode() == null || holderItem. getMode().isEmpty()) {
				holder.resumeAggregateView.setVisibility(View.GONE);
			} else {
				// The mode holds one "#"-separated entry per previous completion
				String[] array = holderItem.getMode().split("#");
				int variationCount = array.length;
				double profit = holderItem.getProfitLoss();
				AppUtils.isFuturesMarket(holderItem.getExchange());
				holder.resumeAggregateView.setVisibility(View.VISIBLE);

				SpannableStringBuilder texto = new SpannableStringBuilder("");

				String previousStatus = context.getString(R.string.previously_completed) + " " + String.valueOf(variationCount) + " " + context.getString(R.string.times).toLowerCase();
				// The count starts one character after the label, past the space, and is tinted
				// over its digit length: a count of 12 tints two characters.
				int start = context.getString(R.string.previously_completed).length() + 1;

				texto.append(previousStatus);
				texto.setSpan(new ForegroundColorSpan(AppUtils.resolveThemeColor(context,R.attr.colorPrimary)), start, start + String.valueOf(variationCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.aggregateCountText.setText(texto);

				SpannableStringBuilder texto2 = new SpannableStringBuilder("");

				// The stored session profit with the market symbol as its unit. The bold span
				// covers both the number and the symbol.
				String profitStr = AppUtils.formatNumber(profit) + " " + market;

				String previousStatus2 = context.getString(R.string.previously_total_profit) + " " + profitStr;
				int start2 = context.getString(R.string.previously_total_profit).length() + 1;
				int end2 = start2 + profitStr.length();

				texto2.append(previousStatus2);
				texto2.setSpan(new StyleSpan(Typeface.BOLD), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.aggregateProfitText.setText(texto2);

				// The aggregate callback is attached only when the block is visible, and it uses
				// the session captured in this bind.
				holder.aggregateInfoIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onAggregateClick(holderItem);
						}
					}
				});

			}

		}
    }

    /**
     * Finds the item by reference identity, not equals(), and only notifies a change at that
     * position. The list keeps the item. When no element matches, the index ends equal to the list
     * size.
     */
    public void removeItem(TradeSheet item) {

        int index = 0;
        if (items != null) {
            for (TradeSheet trades : items) {
                if (trades == item) {
                    break;
                }
                index++;
            }
        }
        notifyItemChanged(index);
    }

    /**
     * Replaces the contents in place and redraws every row. The argument must not be null, because
     * ArrayList.addAll throws on a null collection.
     */
    public void setItems(ArrayList<TradeSheet> item) {
        if (items != null) {
            items.clear();
            items.addAll(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Reports the number of copied sessions. The null branch cannot be reached because the
        // constructor always creates the list.
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position must be within items. The cast holds because onCreateViewHolder is the only
        // creator of holders and always returns TopActiveViewHolder, since there is a single view
        // type.
        final TradeSheet model = items.get(position);
        TopActiveAdapter.TopActiveViewHolder HoldView = (TopActiveAdapter.TopActiveViewHolder) holder;
        bindRow(HoldView, model, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the parent's layout parameters
        // and leaves attaching the view to RecyclerView.
        View vista = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trading_bot_top_active_item_row_rd, parent, false);
        TopActiveAdapter.TopActiveViewHolder respViewViewHolder = new TopActiveAdapter.TopActiveViewHolder(vista);
        return respViewViewHolder;
    }

    /**
     * Caches every view reference of a card once per created holder, so bindRow, which runs on
     * every scroll, does no lookups. The leg rows are not cached here; bindRow rebuilds them
     * inside opView each time.
     */
    public static class TopActiveViewHolder extends RecyclerView.ViewHolder {
        // Main layout containers
        public View containerView;
        public RelativeLayout noDetailsView;

        // Currency information
        public View currencyView;
        public ImageView currencyIcon;
        public TextView currencySymbolLabel;

        // Trading details
        public TextView tradingMarketLabel;
        public TextView askValueLabel;
        public TextView bidValueLabel;
        public TextView rankValueLabel;
        public TextView dateText;

        // Action buttons
        public TextView copyButton;
        public View resumeView;

        // Status information
        public TextView resumeStatusText;
        public TextView resultStatusText;

        // Aggregate data
        public View resumeAggregateView;
        public TextView aggregateCountText;
        public TextView aggregateProfitText;

        // Status indicators
        public View spotView;
        public View marginView;
        public TextView marginLabel;
        public View futuresView;
        public TextView futuresLabel;
        public View virtualView;
        public View linkGroupView;
        public ImageView linkGroupImage;

        // Exchange logo
        public View colorView;
        public ImageView exchangeLogo;

        // Operations container
        public LinearLayout opView;
        public TextView emptyText;

        public ImageView aggregateInfoIcon;

        /**
         * Each cast must match the view type declared in the row layout, otherwise construction
         * throws ClassCastException when the holder is created.
         */
        public TopActiveViewHolder(View itemView) {
            super(itemView);

            // Initialize views using findViewById
            spotView = itemView.findViewById(R.id.spotView);
            marginView = itemView.findViewById(R.id.marginView);
            marginLabel = (TextView) itemView.findViewById(R.id.marginLabel);
            futuresView = itemView.findViewById(R.id.futuresView);
            futuresLabel = (TextView) itemView.findViewById(R.id.futuresLabel);
            virtualView = itemView.findViewById(R.id.virtualView);
            linkGroupView = itemView.findViewById(R.id.linkGroupView);
            linkGroupImage = (ImageView) itemView.findViewById(R.id.linkGroupImage);

            // Trading details
            askValueLabel = (TextView) itemView.findViewById(R.id.askValueLabel);
            bidValueLabel = (TextView) itemView.findViewById(R.id.bidValueLabel);
            dateText = (TextView) itemView.findViewById(R.id.date);
            containerView = itemView.findViewById(R.id.containerView);
            colorView = itemView.findViewById(R.id.colorView);

            // Currency information
            currencyView = itemView.findViewById(R.id.currency_view);
            currencyIcon = (ImageView) itemView.findViewById(R.id.currency_icon);
            currencySymbolLabel = (TextView) itemView.findViewById(R.id.currencySymbol);
            tradingMarketLabel = (TextView) itemView.findViewById(R.id.tradingMarket);

            // Action buttons
            copyButton = (TextView) itemView.findViewById(R.id.copyButton);

            // Operations container
            opView = (LinearLayout) itemView.findViewById(R.id.op_view);
            resumeView = itemView.findViewById(R.id.resumeView);

            // Status information
            resumeStatusText = (TextView) itemView.findViewById(R.id.resumeStatusText);
            resultStatusText = (TextView) itemView.findViewById(R.id.resultStatusText);

            // Aggregate data
            resumeAggregateView = itemView.findViewById(R.id.resumeAggregateView);
            aggregateCountText = (TextView) itemView.findViewById(R.id.aggregateCountText);
            aggregateProfitText = (TextView) itemView.findViewById(R.id.aggregateProfitText);
            aggregateInfoIcon = (ImageView) itemView.findViewById(R.id.aggregateInfoIcon);

            // No details view
            noDetailsView = (RelativeLayout) itemView.findViewById(R.id.no_details_view);
            emptyText = (TextView) itemView.findViewById(R.id.empty_text);
            rankValueLabel = (TextView) itemView.findViewById(R.id.rankValue);

            // Exchange logo
            exchangeLogo = (ImageView) itemView.findViewById(R.id.exchangeLogo);

        }
    }

    /**
     * Callbacks for user actions on a card. Each one receives the session that was bound to the
     * row when the tapped handler was attached.
     */
    public interface OnBotClickListener {
        void onItemClick(TradeSheet item);

        void onAggregateClick(TradeSheet item);


        void onCopyClick(TradeSheet item);

    }

    /**
     * The handlers read this field when tapped, not when bound, so a listener set after rows are
     * displayed still receives their clicks, and passing null disables them.
     */
    public void setListener(OnBotClickListener listener) {
        this.listener = listener;
    }

}

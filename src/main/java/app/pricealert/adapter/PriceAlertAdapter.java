/*
 * Shows price alerts as rows with market symbol and icon, trading-mode label, date, target price
 * with an up or down arrow, note and status, and forwards taps to a PriceAlertListener. The
 * constructor copies the given alerts into the adapter's own list. removeAlert and refreshAlert
 * later find an alert in that list by object identity and notify RecyclerView of just that
 * position. onBindViewHolder hands all drawing and click wiring to bindRow, whose options popup
 * offers only the actions that fit the alert's status code.
 */
package app.pricealert.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.alerts.model.PriceAlert;
import app.chart.style.AppUtils;
import app.chart.style.LocaleConstants;
import app.chart.style.SectionNames;
import app.orders.sync.AppPreferences;

import com.bumptech.glide.Glide;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PriceAlertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	/**
	 * Callbacks for a row tap (select) and for the options popup actions; each receives the alert
	 * bound to that row.
	 */
	public interface PriceAlertListener {
		public void select(PriceAlert priceAlert);
		public void edit(PriceAlert priceAlert);
		public void delete(PriceAlert priceAlert);
		public void pause(PriceAlert priceAlert);
		public void resume(PriceAlert priceAlert);
		public void restart(PriceAlert priceAlert);
	}
	
	public static class PriceAlertViewHolder extends RecyclerView.ViewHolder {

		public View containerView;
		public TextView tradingModeView;
		public TextView dateView;
		public View currencyView;
		public TextView symbolView;
		public TextView currencyNameView;
		public ImageView currencyIconView;
		public TextView noteView;
		public ImageView arrowView;
		public TextView priceView;
		public TextView statusView;
		public TextView optionsView;

		public PriceAlertViewHolder(View v) {
			super(v);
			containerView = v.findViewById(R.id.containerView);
			
			tradingModeView = (TextView) v.findViewById(R.id.tradingMode);
			dateView = (TextView) v.findViewById(R.id.date);
			currencyView = v.findViewById(R.id.currencyView);
			symbolView = (TextView) v.findViewById(R.id.symbol);
			currencyNameView = (TextView) v.findViewById(R.id.currencyName);
			currencyIconView = (ImageView) v.findViewById(R.id.currencyIcon);
			noteView = (TextView) v.findViewById(R.id.note);
			arrowView = (ImageView) v.findViewById(R.id.arrowImage);
			priceView = (TextView) v.findViewById(R.id.price);
			statusView = (TextView) v.findViewById(R.id.status);
			optionsView = (TextView) v.findViewById(R.id.optionsIcon);
		}
	}

	private Context context;
	private ArrayList<PriceAlert> alerts;
	private PriceAlertListener listener;
	
	/**
	 * Shared formatter for target prices; the constructor makes it truncate and print at least two
	 * and at most eight decimals, with the separator taken from LocaleConstants.defaultLocale.
	 */
	DecimalFormat priceFormat = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);

	/**
	 * Copying into a new list means later changes to the caller's list do not reach the adapter;
	 * null or empty input gives an empty adapter.
	 */
	public PriceAlertAdapter(Context context, ArrayList<PriceAlert> alerts) {
		this.context = context;
		this.alerts = new ArrayList<>();
		
		priceFormat.setRoundingMode(RoundingMode.DOWN);
		priceFormat.applyPattern("0.00######");
		
		if (alerts != null && !alerts.isEmpty()) {
			this.alerts.addAll(alerts);
		}
	}
	
	/**
	 * Draws one row and wires its clicks; a null alert returns at once and leaves the row's views
	 * as they were.
	 */
	private void bindRow(PriceAlertViewHolder holder, final PriceAlert alert, int pos) {
		if (alert == null) {
			return;
		}
		
		String currencyName = alert.getTradingMarket();
		// The symbol reads "market/tradingMarket", or just the market when the trading market is
		// null or empty.
		String string = alert.getMarket();
		if (currencyName != null && !currencyName.isEmpty()) {
			string += "/" + currencyName;
		}
		holder.symbolView.setText(string);

		if (string != null) {
			// Same icon-name rules as the ticker picker: lowercased base symbol, underscore before
			// a leading digit, white EUR and USD icons in night mode, and names with parentheses
			// passed through AppUtils.stripParentheses.
			currencyName = alert.getBaseSymbol().toLowerCase();
			
			// Resource names cannot start with a digit
			if (currencyName != null && !currencyName.isEmpty() && Character.isDigit(currencyName.charAt(0))) {
				currencyName = "_" + currencyName;
			}
			if (currencyName.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
				currencyName = "eur_w";
			} else if (currencyName.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
				currencyName = "usd_w";
			}
			if (currencyName.contains("(") && currencyName.contains(")")) {
				currencyName = AppUtils.stripParentheses(currencyName);
			}

			String path = AppUtils.getCoinPngPath(currencyName, context);
			if (path != null && !path.isEmpty()) {
				Glide.with(context).load(path).into(holder.currencyIconView);
				holder.currencyIconView.setVisibility(View.VISIBLE);
			} else {
				holder.currencyIconView.setVisibility(View.GONE);
			}
		} else {
			holder.currencyIconView.setVisibility(View.GONE);
		}

		// In this row the name view carries the alert's current price string.
		currencyName = alert.getCurrentPrice();
		holder.currencyNameView.setText(currencyName);

		currencyName = "";
		String tradingMode = alert.getTradingMode();
		// The mode label appears only when more than one exchange category exists. "MARGIN" gives
		// "(" plus the margin text plus ")", while an unknown mode leaves tmpStr as "(", which
		// fails the endsWith check, so the label stays empty.
		if (tradingMode != null && SectionNames.exchangeCategory.length > 1) {
			String tmpStr = "";

			tmpStr += "(";
			if (tradingMode.equalsIgnoreCase("EXCHANGE")) {
				tmpStr += context.getString(R.string.spot) + ")";
			} else if (tradingMode.equalsIgnoreCase("MARGIN")) {
				tmpStr += context.getString(R.string.margin) + ")";
			} else if (tradingMode.equalsIgnoreCase("MARGIN_ISO")) {
				tmpStr += context.getString(R.string.margin_iso) + ")";
			} else if (tradingMode.equalsIgnoreCase("FUTURES")) {
				tmpStr += context.getString(R.string.futures) + ")";
			} else if (tradingMode.equalsIgnoreCase("FUT_COIN_M")) {
				tmpStr += context.getString(R.string.futures_coin_m_short) + ")";
			}

			if (tmpStr != null && tmpStr.endsWith(")")) {
				currencyName = tmpStr;
			}
		}
		holder.tradingModeView.setText(currencyName);
		
		// Timestamps are in seconds
		if (alert.getStatus() == 4) {
			// Finished alerts (status 4) show their finish time and all others their creation
			// time; a value of zero or less hides the date but keeps its space, because the view
			// is INVISIBLE rather than GONE.
			double finishedTS = alert.getFinishedDateTS();
			
			if (finishedTS > 0.0) {
				Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
		    	// The cast applies before the multiply, so fractional seconds are dropped: 12.9
		    	// becomes 12000 ms.
		    	calendar.setTimeInMillis((long) finishedTS * 1000L);
		    	
		    	String formattedDate = DateFormat.format("HH:mm dd/MM/yyyy", calendar).toString(); 
		    	holder.dateView.setText(formattedDate);
		    	holder.dateView.setVisibility(View.VISIBLE);
			} else {
				holder.dateView.setVisibility(View.INVISIBLE);
			}
		} else {
			double creationTS = alert.getCreationDateTS();
		
			if (creationTS > 0.0) {
				Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
		    	calendar.setTimeInMillis((long) creationTS * 1000L);
		    	
		    	String formattedDate = DateFormat.format("HH:mm dd/MM/yyyy", calendar).toString(); 
		    	holder.dateView.setText(formattedDate);
		    	holder.dateView.setVisibility(View.VISIBLE);
			} else {
				holder.dateView.setVisibility(View.INVISIBLE);
			}
		}

		double price = alert.getPrice();
		// The price is first rounded HALF_DOWN to eight decimals, then formatted with truncation.
		// The double 0.1, stored slightly above 0.1, becomes 0.10000000 and prints "0.10", and
		// 1234.5 prints "1234.50" because the pattern has no grouping.
		BigDecimal item = new BigDecimal(price).setScale(8, RoundingMode.HALF_DOWN);
		holder.priceView.setText(priceFormat.format(item));
		
		// Above-target alerts get a green up arrow, the rest a red down arrow, both tinted from
		// theme attributes.
		if (alert.isAbove()) {
			holder.arrowView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.arrow_up));
			ImageViewCompat.setImageTintList(holder.arrowView, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.positiveGreen)));
		} else {
			holder.arrowView.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.arrow_down));
			ImageViewCompat.setImageTintList(holder.arrowView, ColorStateList.valueOf(AppUtils.resolveThemeColor(context, R.attr.negativeRed)));
		}
		
		String noteText = alert.getNote();
		if (noteText != null) {
			holder.noteView.setText(noteText);
		} else {
			holder.noteView.setText("");
		}

		// Status 0 is active, -1 error, 1 paused and 4 finished; any other code shows empty text
		// in the primary colour.
		int status = alert.getStatus();
		String statusStr = "";
		switch (status) {
		case 0:
			statusStr = context.getString(R.string.price_alert_status_active);
			holder.statusView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
			break;
		case -1:
			statusStr = context.getString(R.string.price_alert_status_error);
			holder.statusView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.negativeRed));
			break;
		case 1:
			statusStr = context.getString(R.string.price_alert_status_paused);
			holder.statusView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textSecondaryColor));
			break;
		case 4:
			statusStr = context.getString(R.string.price_alert_status_finished);
			holder.statusView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.positiveGreen));
			break;
		default:
			holder.statusView.setTextColor(AppUtils.resolveThemeColor(context, R.attr.textPrimaryColor));
			break;
		}
		holder.statusView.setText(statusStr);
		
		holder.containerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.select(alert);
				}
			}
		});
		
		// The popup is built only if a listener exists at tap time, and each menu handler checks
		// again, since setListener may have changed it while the popup was open.
		holder.optionsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					androidx.appcompat.view.ContextThemeWrapper contextThemeWrapper = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.PopupMenuStyle);
					PopupMenu popup = new PopupMenu(contextThemeWrapper, holder.optionsView);
					popup.inflate(R.menu.price_alerts_options_item_menu);
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							switch (item.getItemId()) {
							case R.id.edit:
								if (listener != null) {
									listener.edit(alert);
								}
								break;
							case R.id.delete:
								if (listener != null) {
									listener.delete(alert);
								}
								break;
							case R.id.pause:
								if (listener != null) {
									listener.pause(alert);
								}
								break;
							case R.id.cont:
								if (listener != null) {
									listener.resume(alert);
								}
								break;
							case R.id.restart:
								if (listener != null) {
									listener.restart(alert);
								}
								break;
							default:
								break;
							}
							// Returning true marks every menu click as handled, unknown items
							// included.
							return true;
						}
					});
					Menu menu = popup.getMenu();
					// Active alerts can be paused, paused ones continued, finished ones restarted,
					// and errored ones only deleted. Edit is offered only for active and paused
					// alerts, and any other status keeps the menu resource's own visibility.
					if (menu != null) {
						switch (alert.getStatus()) {
							case 0:
								menu.findItem(R.id.edit).setVisible(true);
								menu.findItem(R.id.pause).setVisible(true);
								menu.findItem(R.id.cont).setVisible(false);
								menu.findItem(R.id.delete).setVisible(true);
								menu.findItem(R.id.restart).setVisible(false);
								break;
							case 1:
								menu.findItem(R.id.edit).setVisible(true);
								menu.findItem(R.id.pause).setVisible(false);
								menu.findItem(R.id.cont).setVisible(true);
								menu.findItem(R.id.delete).setVisible(true);
								menu.findItem(R.id.restart).setVisible(false);
								break;
							case 4:
								menu.findItem(R.id.edit).setVisible(false);
								menu.findItem(R.id.pause).setVisible(false);
								menu.findItem(R.id.cont).setVisible(false);
								menu.findItem(R.id.delete).setVisible(true);
								menu.findItem(R.id.restart).setVisible(true);
								break;
							case -1:
								menu.findItem(R.id.edit).setVisible(false);
								menu.findItem(R.id.pause).setVisible(false);
								menu.findItem(R.id.cont).setVisible(false);
								menu.findItem(R.id.delete).setVisible(true);
								menu.findItem(R.id.restart).setVisible(false);
								break;
						}
						popup.show();
					}
				}
			}
		});
	}

	public void setListener(PriceAlertListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Finds the alert by reference (==), not equals, and redraws that one row, so the caller must
	 * pass the same instance the list holds.
	 */
	public void refreshAlert(PriceAlert alert) {
		int pos = 0;
		if (alerts != null) {
			for (PriceAlert listed : alerts) {
				if (listed == alert) {
					break;
				} else {
					pos++;
				}
			}
		}
		notifyItemChanged(pos);
	}

	@Override
	public int getItemCount() {
		return alerts != null ? alerts.size() : 0;
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever creates PriceAlertViewHolder rows.
		PriceAlert alert = alerts.get(position);
		bindRow((PriceAlertViewHolder) holder, alert, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent with attachToRoot false applies the row's layout params and
		// leaves attaching to RecyclerView.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.price_alert_item_row, parent, false);
		PriceAlertViewHolder vh = new PriceAlertViewHolder(v);
		return vh;
	}

	/**
	 * Removes the first entry that is the same instance, and notifies only when one was found, so
	 * an unknown alert changes nothing.
	 */
	public void removeAlert(PriceAlert alert) {
		int pos = 0;
		boolean found = false;
		if (alerts != null) {
			for (PriceAlert listed : alerts) {
				if (listed == alert) {
					// Breaking right after remove ends the for-each before its iterator checks for
					// modification, which avoids a ConcurrentModificationException.
					alerts.remove(alert);
					found = true;
					break;
				} else {
					pos++;
				}
			}
		}
		if (found) {
			notifyItemRemoved(pos);
		}
	}
}

/*
 * Lists market tickers as selectable rows for creating a price alert and reports the chosen ticker
 * through SymbolSelectListener. The owner builds the adapter, then calls setItems with the tickers
 * and setListener to receive picks. RecyclerView then calls onCreateViewHolder and
 * onBindViewHolder for each visible row. The listener is read at click time, so it can be set or
 * replaced after rows are bound.
 */
package app.pricealert.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.style.AppUtils;
import app.exchange.model.MarketTicker;
import app.orders.sync.AppPreferences;

import com.bumptech.glide.Glide;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

public class AddPriceAlertAdapter extends RecyclerView.Adapter<AddPriceAlertAdapter.SymbolViewHolder> {

	/**
	 * Caches each inflated row's child views once, so binding does not repeat findViewById.
	 */
	public static class SymbolViewHolder extends RecyclerView.ViewHolder {

		public View containerView;
		public TextView symbolView;
		public TextView currencyNameView;
		public ImageView currencyIconView;
		public TextView priceView;
		public TextView selectButton;

		public SymbolViewHolder(View v) {
			super(v);
			containerView = v.findViewById(R.id.containerView);
			symbolView = (TextView) v.findViewById(R.id.symbol);
			currencyNameView = (TextView) v.findViewById(R.id.currencyName);
			currencyIconView = (ImageView) v.findViewById(R.id.currencyIcon);
			priceView = (TextView) v.findViewById(R.id.price);
			selectButton = (TextView) v.findViewById(R.id.selectButton);
		}
	}
	
	public interface SymbolSelectListener {
		public void onSymbolSelected(MarketTicker ticker);
	}

	private Context context;
	private ArrayList<MarketTicker> items;
	private SymbolSelectListener listener;

	public AddPriceAlertAdapter(Context context) {
		this.context = context;
		items = new ArrayList<>();
	}

	/**
	 * Keeps the caller's list itself rather than a copy and redraws every row; a null list shows
	 * as empty through getItemCount.
	 */
	public void setItems(ArrayList<MarketTicker> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public void onBindViewHolder(SymbolViewHolder holder, int position) {
		final MarketTicker ticker = items.get(position);
		
		// The whole row and the select button both report the same ticker captured for this
		// position.
		holder.containerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSymbolSelected(ticker);
				}
			}
		});
		
		holder.selectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSymbolSelected(ticker);
				}
			}
		});
		
		// The row title is the note joined with the category, so note "BTC" and category "USD"
		// give "BTC/USD"; a null or empty category leaves the note alone.
		String currencyName = ticker.getCategory();
		String string = ticker.getNote();
		if (currencyName != null && !currencyName.isEmpty()) {
			string += "/" + currencyName;
		}
		holder.symbolView.setText(string);

		if (string != null) {
			// Builds the icon resource name from the lowercased group: "1INCH" becomes "_1inch",
			// and "eur" or "usd" become "eur_w" or "usd_w" while night mode is on.
			currencyName = ticker.getGroup().toLowerCase();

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
			// A null or empty path hides the icon, so a recycled row does not show the previous
			// ticker's image.
			if (path != null && !path.isEmpty()) {
				Glide.with(context).load(path).into(holder.currencyIconView);
				holder.currencyIconView.setVisibility(View.VISIBLE);
			} else {
				holder.currencyIconView.setVisibility(View.GONE);
			}
		} else {
			holder.currencyIconView.setVisibility(View.GONE);
		}

		currencyName = ticker.getLabel();
		holder.currencyNameView.setText(currencyName);

		// The price text is the last price passed through AppUtils.formatNumber with its flag set
		// to true.
		holder.priceView.setText(AppUtils.formatNumber(ticker.getLast(), true));
	}

	@Override
	public SymbolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_price_alert_item_row, null);
		SymbolViewHolder vh = new SymbolViewHolder(v);
		return vh;
	}

	public void setListener(SymbolSelectListener listener) {
		this.listener = listener;
	}
}

/*
 * Runs the screen where the user creates or edits a price alert. The user picks a ticker from a
 * searchable, sortable market list or a favorites grid, sees that coin's details, then types a
 * price and note, sets the up/down switch and saves. The activity only passes input (search text,
 * sort taps, refresh, menu items, market spinner, favorite selection) to AddPriceAlertPresenter,
 * and the presenter calls back the view methods here to update widgets. Two flags are shared
 * between methods: coinSelected decides how new coin info is animated in, and favoritesShown makes
 * back close the favorites overlay before leaving the screen.
 */
package com.zalvelio.forbittrex.modules.alerts.presentation.ui.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import app.exchange.model.MarketTicker;
import app.chart.style.SectionNames;
import app.chart.style.DialogHelper;
import app.chart.style.AppUtils;
import app.orders.sync.AppPreferences;
import app.alerts.list.presenter.AddPriceAlertPresenter;
import app.alerts.list.AddPriceAlertView;
import app.pricealert.adapter.AddPriceAlertAdapter;
import app.favorites.adapter.FavoritesAdapter;
import app.trade.orders.model.TradingPair;

import com.zalvelio.forbittrex.modules.common.presentation.ui.activity.BaseActivity;
import com.zalvelio.forbittrex.modules.utils.widget.CustomMaterialAnimatedSwitch;
import com.profittrading.forbinanceus.R;

import java.util.ArrayList;

/**
 * Implements AddPriceAlertView so the presenter, which is built with this activity as both context
 * and view, can drive the widgets bound below.
 */
public class AddPriceAlertActivity extends BaseActivity implements AddPriceAlertView {

	/**
	 * ButterKnife fills these in onCreate and clears them when unbinder.unbind() runs in
	 * onDestroy, which is why delayed and animation callbacks check them for null.
	 */
	@BindView(R.id.toolbar) Toolbar mToolbar;
	@BindView(R.id.toolbarTitle) TextView mToolbarTitle;
	@BindView(R.id.trading_modes_toolbar_view) ViewGroup mTradingModesToolbarView;
	@BindView(R.id.marketsRecyclerView) RecyclerView mMarketsRecyclerView;
	@BindView(R.id.loadingView) View mLoadingView;
	@BindView(R.id.errorView) ViewGroup mErrorView;
	@BindView(R.id.errorText) TextView mErrorText;
	@BindView(R.id.loadingImage) ImageView mLoadingImage;
	@BindView(R.id.emptyView) ViewGroup mEmptyView;
	@BindView(R.id.coinTitle) TextView mCoinTitle;
	@BindView(R.id.emptyText) TextView mEmptyText;
	@BindView(R.id.spinner_trading_mode_material) Spinner mTradingModeSpinner;
	@BindView(R.id.alerts_search_filter) EditText mSearchFilter;
	@BindView(R.id.swiperefreshlayout) SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.price_value) EditText mPriceValue;
	@BindView(R.id.pair_note_value) EditText mNoteValue;
	@BindView(R.id.side_label) TextView mSideLabel;
	@BindView(R.id.currencylogo) ImageView mCurrencyIcon;
	@BindView(R.id.currencysymbol) TextView mCurrencySymbol;
	@BindView(R.id.currency) TextView mCurrency;
	@BindView(R.id.side_switch) CustomMaterialAnimatedSwitch mSideSwitch;
	@BindView(R.id.priceTitle) TextView mPriceTitle;
	@BindView(R.id.coinSortIcon) ImageView mCoinSortIcon;
	@BindView(R.id.priceSortIcon) ImageView mPriceSortIcon;
	@BindView(R.id.unselectedCoinView) View mUnselectedCoinView;
	@BindView(R.id.selected_coin_view) View mSelectedCoinView;
	@BindView(R.id.market_spinner) AppCompatSpinner mMarketSpinner;
	@BindView(R.id.favoritesView) ViewGroup mFavoritesView;
	@BindView(R.id.favoritesRecyclerView) RecyclerView mFavoritesRecyclerView;
	@BindView(R.id.favoritesEmptyView) ViewGroup mFavoritesEmptyView;
	@BindView(R.id.favoritesEmptyText) TextView mFavoritesEmptyText;

	/**
	 * Created in onCreate; most listeners and clicks call it without a null check, so they rely on
	 * onCreate having run.
	 */
	private AddPriceAlertPresenter presenter;
	/**
	 * Only created in showAlertsContent; showAlerts calls setItems on it and so needs
	 * showAlertsContent to have run first.
	 */
	private AddPriceAlertAdapter marketsAdapter;
	private Context context;
	/**
	 * Only showAlertDetails sets this to true; showSelectedAlertInfo reads it to choose between
	 * the first reveal of the coin panel and a crossfade that replaces its contents.
	 */
	private boolean coinSelected = false;
	private Unbinder unbinder;
	private FavoritesAdapter favoritesAdapter;
	/**
	 * True while the favorites overlay opened from the menu is visible; onBackPressed uses it to
	 * hide the overlay instead of finishing.
	 */
	private boolean favoritesShown = false;
	/**
	 * Null until onCreateOptionsMenu runs, so showAlertPanel and showAddAlertPanel do nothing if
	 * they are called before the menu exists.
	 */
	private MenuItem saveMenuItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_price_alert);
		unbinder = ButterKnife.bind(this);

		// The display stays on for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		context = this;
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");
		mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
		mToolbar.setTitle("");
		mToolbarTitle.setVisibility(View.VISIBLE);
		mToolbarTitle.setClickable(false);
		mToolbarTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		mToolbarTitle.setText(getString(R.string.add_alert_activity_title));
		// Stays "" when the intent has no extras; if extras exist but lack this key,
		// getStringExtra returns null, so the presenter can receive either value.
		String priceAlertId = "";
		if (getIntent().getExtras() != null) {
			priceAlertId = getIntent().getStringExtra("PRICE_ALERT_ID");
		}

		mSwipeRefreshLayout.setColorSchemeColors(
				ContextCompat.getColor(context, R.color.colorPrimary),
				ContextCompat.getColor(context, R.color.colorPrimary),
				ContextCompat.getColor(context, R.color.colorPrimary));
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The pull indicator is switched off at once instead of staying on until the
				// reload finishes.
				mSwipeRefreshLayout.setRefreshing(false);
				presenter.reload();
			}
		});

		// The presenter is built before the text and refresh listeners can fire, since every one
		// of them calls it.
		presenter = new AddPriceAlertPresenter(this, context, this, priceAlertId);
		presenter.initialize();
		mSearchFilter.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Filtering runs after every edit, including the setText("") in
				// onClearIconButtonPressed, so clearing filters once from the watcher and once by
				// the explicit call.
				presenter.filterAlerts(mSearchFilter.getText().toString());
			}
		});
		mSearchFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done only drops focus and hides the keyboard, because filtering already happened
				// per keystroke; returning true consumes the action, and any other action is left
				// to the default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					clearSearchFocus();
					return true;
				}
				return false;
			}
		});

		// Neither field can take focus or open the keyboard until the delayed runnable in
		// showAlertsContent makes them focusable in touch mode.
		mSearchFilter.setFocusable(false);
		mPriceValue.setFocusable(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Data is loaded again each time the activity comes to the foreground, including the first
		// start right after onCreate.
		presenter.loadData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add_price_alert_menu, menu);
		// The save item is kept so the panel methods can show or hide it; before this point those
		// calls have no effect.
		saveMenuItem = menu.findItem(R.id.save);

		if (presenter != null) {
			presenter.showAlertPanel();
		}

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Views are unbound before the presenter is stopped, so any late view callback sees null
		// fields and skips its work.
		if (unbinder != null) {
			unbinder.unbind();
		}

		if (presenter != null) {
			presenter.stop();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			case R.id.save:
				if (presenter != null && mPriceValue != null) {
					String price = mPriceValue.getText().toString();
					String note = mNoteValue.getText().toString();

					// The inverted switch state is sent: switch off (label "up") sends true,
					// switch on (label "down") sends false.
					boolean buyWhenIsDown = !mSideSwitch.isChecked();
					presenter.saveAlert(price, note, buyWhenIsDown);
				}
				return true;
			case R.id.btcAlert:
				if (presenter != null) {
					presenter.loadDefaultTicker();
				}
				return true;
			case R.id.favorites:
				if (presenter != null) {
					// The flag is set only when a presenter exists, so back hides the overlay
					// instead of leaving the screen.
					presenter.showNoAlerts();
					favoritesShown = true;
				}
				return true;
			default:
				return false;
		}
	}

	@OnClick({R.id.priceTitle})
	public void onPriceTitleView() {
		presenter.togglePriceSort();
	}

	@OnClick(R.id.coinTitle)
	public void onCoinTitleView() {
		presenter.toggleNameSort();
	}

	@OnClick(R.id.clearIconButton)
	public void onClearIconButtonPressed() {
		mSearchFilter.setText("");
		presenter.filterAlerts("");
		clearSearchFocus();
	}

	@Override
	public void showEmptyAlerts() {
		if (mTradingModeSpinner != null) {
			mTradingModeSpinner.setVisibility(View.GONE);
		}
	}

	@Override
	public void showAlerts(ArrayList<MarketTicker> tickers, String sortingList) {
		if (mCoinTitle != null) {
			// Each of the four sort keys sets one header icon to up or down and the other to off,
			// e.g. "price_down_top" gives coin sort_off and price sort_up; any other key leaves
			// both icons unchanged.
			if (sortingList.equalsIgnoreCase("name_top_down")) {
				mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
				mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
			} else if (sortingList.equalsIgnoreCase("name_down_top")) {
				mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
				mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
			} else if (sortingList.equalsIgnoreCase("price_top_down")) {
				mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
				mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
			} else if (sortingList.equalsIgnoreCase("price_down_top")) {
				mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_off));
				mPriceSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_up));
			}

			// Items are replaced even when no sort key matched.
			marketsAdapter.setItems(tickers);
		}
	}

	@Override
	public void clearAlertList() {

	}

	@Override
	public void showFavorites(ArrayList<TradingPair> favorites) {
		if (mFavoritesRecyclerView != null) {
			// The adapter is built once, with the first list, a two-column vertical grid and the
			// listener; later calls only swap its items.
			if (favoritesAdapter == null) {
				favoritesAdapter = new FavoritesAdapter(this, favorites);
				favoritesAdapter.setActionListener(new FavoritesAdapter.FavoriteActionListener() {

					@Override
					public void onItemLongClicked(TradingPair marketTicker) {

					}

					@Override
					public void onSelectionToggled(TradingPair marketTicker) {
						// Toggling a favorite's selection and tapping its chart go to separate
						// presenter calls; long clicks are ignored.
						presenter.selectFavorite(marketTicker);
					}

					@Override
					public void onChartClicked(TradingPair marketTicker) {
						presenter.openFavorite(marketTicker);
					}
				});
				mFavoritesRecyclerView.setHasFixedSize(true);
				mFavoritesRecyclerView.setAdapter(favoritesAdapter);

				RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
				mFavoritesRecyclerView.setLayoutManager(layoutManager);
			} else {
				favoritesAdapter.setItems(favorites);
			}
		}
	}

	@OnClick({R.id.close_favorites})
	public void onCloseFavoritesButtonPressed() {
		if (presenter != null) {
			presenter.notifyAlertsChanged();
			favoritesShown = false;
		}
	}

	public void clearSearchFocus() {
		mSearchFilter.clearFocus();
		AppUtils.hideKeyboard(this, mSearchFilter);
	}

	@Override
	public void onBackPressed() {

		// While the overlay is open, back only hides it, through notifyAlertsChanged, which also
		// resets the flag.
		if (favoritesShown) {
			notifyAlertsChanged();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		presenter.resume();
	}

	@Override
	public void notifyAlertsChanged() {
		// Hides the favorites overlay and clears favoritesShown; the close button and back both
		// end here or in the presenter's call of the same name.
		if (mFavoritesView != null) {
			mFavoritesView.setVisibility(View.GONE);
		}
		favoritesShown = false;
	}

	@Override
	public void showNoAlerts() {
		if (mFavoritesView != null) {
			mFavoritesView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showMessage(String message) {
		// The text is only set when its container exists, so a missing container also drops the
		// message.
		if (mFavoritesEmptyView != null) {
			mFavoritesEmptyView.setVisibility(View.VISIBLE);

			if (mFavoritesEmptyText != null) {
				mFavoritesEmptyText.setText(message);
			}
		}
	}

	@Override
	public void showProgress() {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.VISIBLE);
			// The animated loading image is loaded through Glide again on every call.
			Glide.with(context)
					.asGif()
					.load(R.raw.loading)
					.into(mLoadingImage);
		}
	}

	@Override
	public void hideProgress() {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void refreshAlertList() {
		mEmptyView.setVisibility(View.GONE);
	}

	@Override
	public void showError(String errorMessage) {
		if (mErrorText != null) {
			mErrorText.setText(errorMessage);
			mErrorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showInvalidPriceError() {
		DialogHelper.showCancelableDialog(context, context.getString(R.string.attention), context.getString(R.string.price_not_valid_error), false);
	}

	@Override
	public void showFavoritesContent() {
		if (mFavoritesEmptyView != null) {
			mFavoritesEmptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void showAlertsContent() {

		// Each call builds a new adapter and replaces the old one, so items shown earlier are gone
		// until showAlerts runs again.
		marketsAdapter = new AddPriceAlertAdapter(this);
		marketsAdapter.setListener(new AddPriceAlertAdapter.SymbolSelectListener() {
			@Override
			public void onSymbolSelected(MarketTicker string) {
				presenter.selectTicker(string);
			}
		});
		mMarketsRecyclerView.setHasFixedSize(true);
		mMarketsRecyclerView.setAdapter(marketsAdapter);

		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mMarketsRecyclerView.setLayoutManager(layoutManager);
		layoutManager.setAutoMeasureEnabled(true);

		// Starts with the coin header showing sort_down, the same icon showAlerts uses for
		// "name_top_down".
		mCoinSortIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sort_down));
		try {
			// Tints the market spinner's popup background with the theme color; any exception
			// leaves the default popup background.
			Drawable background = getResources().getDrawable(R.drawable.abc_popup_background_mtrl_mult);
			DrawableCompat.setTint(background, AppUtils.resolveThemeColor(context, R.attr.backgroundPrimaryColor));
			mMarketSpinner.setPopupBackgroundDrawable(background);
		} catch (Exception e) {

		}

		// Inputs only become editable by touch after a short delay.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 1000 ms later, when the activity may already be destroyed and unbound,
				// hence the null checks.
				if (mSearchFilter != null) {
					mSearchFilter.setFocusableInTouchMode(true);
				}
				if (mPriceValue != null) {
					mPriceValue.setFocusableInTouchMode(true);
				}

			}
		}, 1000);

		mSideSwitch.setOnCheckedChangeListener(new CustomMaterialAnimatedSwitch.OnSwitchChangeListener() {
			@Override
			public void onCheckedChanged(boolean isChecked) {
				// Switch off shows "up" and switch on shows "down", the same mapping that
				// onOptionsItemSelected turns into the saved flag.
				if (isChecked == false) {
					mSideLabel.setText(context.getString(R.string.up));
				} else {
					mSideLabel.setText(context.getString(R.string.down));
				}
			}
		});
	}

	@Override
	public void showAlertDetails(final String title, final String coinName, final String type, final double price, final boolean buyWhenDown, final String alertNote) {
		updateCoinInfo(title, coinName, type, price);

		// The switch must end off when buyWhenDown is true and on when it is false, so it is wrong
		// exactly when the two are equal. Example: buyWhenDown true with the switch on means it
		// toggles to off after 250 ms, and saving then sends !false = true.
		if (buyWhenDown == mSideSwitch.isChecked()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						mSideSwitch.toggle();
					} catch (Exception e) {

					}
				}
			}, 250);
		}

		// The label is set to the final state right away, since the switch listener only fires
		// when the delayed toggle runs.
		if (buyWhenDown == true) {
			mSideLabel.setText(context.getString(R.string.up));
		} else {
			mSideLabel.setText(context.getString(R.string.down));
		}

		if (alertNote != null) {
			mNoteValue.setText(alertNote);
		} else {
			mNoteValue.setText("");
		}

		// Swaps the placeholder for the coin panel without animation and marks a coin as selected.
		mUnselectedCoinView.setVisibility(View.GONE);
		mSelectedCoinView.setVisibility(View.VISIBLE);
		coinSelected = true;
	}

	public void updateCoinInfo(String title, String coinName, String type, double price) {
		// Builds the icon name: a leading digit gets "_" prepended, suffixes are removed when
		// SectionNames.emptySections is non-empty, XBT becomes BTC, and the result is lowercased.
		// Example: "XBT" gives "btc" if removeNameSuffixes leaves it as is; null gives "", and ""
		// stays "".
		String targetCurrencyName = coinName;
		if (targetCurrencyName != null) {
			if (targetCurrencyName.isEmpty() == false) {
				if (Character.isDigit(targetCurrencyName.charAt(0))) {
					targetCurrencyName = "_" + targetCurrencyName;
				}

				if (SectionNames.emptySections.length > 0) {
					targetCurrencyName = AppUtils.removeNameSuffixes(targetCurrencyName);
				}

				if (targetCurrencyName.equalsIgnoreCase("XBT")) {
					targetCurrencyName = "BTC";
				}

				targetCurrencyName = targetCurrencyName.toLowerCase();
			}
		} else {
			targetCurrencyName = "";
		}

		// In night mode "eur" and "usd" switch to the "eur_w" and "usd_w" image names.
		if (targetCurrencyName.equalsIgnoreCase("EUR") && AppPreferences.getInstance(context).isNightModeEnabled()) {
			targetCurrencyName = "eur_w";
		} else if (targetCurrencyName.equalsIgnoreCase("USD") && AppPreferences.getInstance(context).isNightModeEnabled()) {
			targetCurrencyName = "usd_w";
		}

		String imagePath = AppUtils.getCoinPngPath(targetCurrencyName, context);

		// The icon is hidden when no image path is found, so no earlier coin's icon stays visible.
		if (imagePath != null && imagePath.isEmpty() == false) {
			Glide.with(context)
					.load(imagePath)
					.into(mCurrencyIcon);
			mCurrencyIcon.setVisibility(View.VISIBLE);
		} else {
			mCurrencyIcon.setVisibility(View.GONE);
		}

		mCurrencySymbol.setText(type);
		mCurrency.setText(title);
		// The price input is overwritten with the formatted price every time coin info is updated.
		mPriceValue.setText(AppUtils.formatNumber(price, true));
	}

	@Override
	public void setMarkets(ArrayList<String> markets, int selectedIndex) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_fiat_main_item, markets);

		adapter.setDropDownViewResource(R.layout.spinner_wallet_fiat_layout);

		mMarketSpinner.setAdapter(adapter);

		// The listener is attached before setSelection, so a selection made here can also reach
		// presenter.selectMarket.
		mMarketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				presenter.selectMarket(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		if (mMarketSpinner != null) {
			mMarketSpinner.setSelection(selectedIndex);

			// With no markets, a null list or just one market, the spinner is disabled and its
			// background tint cleared; otherwise it is enabled and tinted with the theme's primary
			// color.
			if (markets == null || markets.isEmpty() || markets.size() == 1) {
				mMarketSpinner.getBackground().setColorFilter(0, PorterDuff.Mode.CLEAR);
				mMarketSpinner.setEnabled(false);
			} else {
				mMarketSpinner.getBackground().setColorFilter(AppUtils.resolveThemeColor(context, R.attr.colorPrimary), PorterDuff.Mode.SRC_IN);
				mMarketSpinner.setEnabled(true);
			}
		}
	}

	@Override
	public void showSelectedAlertInfo(final String title, final String coinName, final String type, final double price) {
		// On the first selection the placeholder fades out while the panel fades in, 150 ms each
		// at the same time; once a coin is selected, the panel fades out, updates while invisible,
		// then fades back in, 300 ms in all.
		if (!coinSelected) {
			updateCoinInfo(title, coinName, type, price);

			if (mUnselectedCoinView != null) {
				mUnselectedCoinView
						.animate()
						.alpha(0f)
						.setDuration(150)
						.withEndAction(new Runnable() {
							@Override
							public void run() {
								if (mUnselectedCoinView != null) {
									mUnselectedCoinView.setVisibility(View.GONE);
								}
							}
						}).start();
			}

			if (mSelectedCoinView != null) {
				mSelectedCoinView.setAlpha(0f);
				mSelectedCoinView.setVisibility(View.VISIBLE);
				mSelectedCoinView
						.animate()
						.alpha(1f)
						.setDuration(150)
						.withEndAction(new Runnable() {
							@Override
							public void run() {
							}
						}).start();
			}
		} else {
			if (mSelectedCoinView != null) {
				mSelectedCoinView
						.animate()
						.alpha(0f)
						.setDuration(150)
						.withEndAction(new Runnable() {
							@Override
							public void run() {
								// The activity may have been unbound during the fade-out, so the
								// update is skipped then.
								if (mSelectedCoinView == null) return;
								updateCoinInfo(title, coinName, type, price);
								mSelectedCoinView
										.animate()
										.alpha(1f)
										.setDuration(150)
										.withEndAction(new Runnable() {
											@Override
											public void run() {
											}
										}).start();
							}
						}).start();
			}
		}
	}

	@Override
	public void showAlertPanel() {
		// showAlertPanel shows the save item and showAddAlertPanel hides it; both need the menu to
		// be inflated first.
		if (saveMenuItem != null) {
			saveMenuItem.setVisible(true);
		}
	}

	@Override
	public void showAddAlertPanel() {
		if (saveMenuItem != null) {
			saveMenuItem.setVisible(false);
		}
	}
}

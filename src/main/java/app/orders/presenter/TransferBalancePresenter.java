/*
 * Drives a screen that moves a coin balance between the EXCHANGE wallet and one of four other
 * wallet codes, with EXCHANGE fixed on whichever side the swapped flag makes non-editable. start()
 * prepares the spinners and sub-account lists. loadBalancesForWallet() then picks one of five
 * fetchers by fromWallet, and each callback refills allBalances, sorts it by sortKey, filters it
 * by searchQuery and pushes it to the view. Picking a balance goes through selectBalance, which
 * may refresh the sub-account choices. Entering an amount validates it and shows a confirmation,
 * and onTransferClick submits it; callbacks ignore results once markDestroyed() has set the
 * inherited started flag.
 */
package app.orders.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.purchase.listeners.helper.TradingPurchaseManager;
import app.chart.style.LocaleConstants;
import app.chart.trade.listener.DataListener;
import app.exchange.model.AccountBalance;
import app.exchange.model.CrossMarginAccount;
import app.exchange.model.FuturesAccountDetails;
import app.exchange.model.MarginAccount;
import app.model.response.ApiErrorInfo;
import app.network.monitor.NetworkMonitor;
import app.orders.interactor.OrdersInteractor;
import app.orders.interactor.WalletSync;
import app.presenter.base.BasePresenter;
import app.ui.callback2.DismissCallback;
import app.ui.callback2.DragListener;
import app.ui.callback2.ReadyCallback;
import app.ui.callback2.ScrollListener;
import app.ui.callback2.SwipeListener;

import com.zalvelio.forbittrex.modules.trading.presentation.ui.activity.TransferBalanceActivity;
import com.profittrading.forbinanceus.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TransferBalancePresenter extends BasePresenter {

	/**
	 * Receives every display update; each asynchronous callback checks it for null before touching
	 * it.
	 */
	private DataListener view;

	protected Context context;
	protected AppCompatActivity activity;
	/**
	 * Supplies sub-account names, per-wallet symbol lists, the isolated-account request and the
	 * transfer call itself.
	 */
	private OrdersInteractor walletRepository;
	private TradingPurchaseManager marginRepository;
	/**
	 * Source of the per-wallet account snapshots fetched by the five load methods.
	 */
	private WalletSync balanceTransferService;
	/**
	 * One of name_top_down, name_down_top, balance_down or balance_top, compared without case; any
	 * other value makes sortBalances leave the order as it is. Starts as balance_down, the largest
	 * getPrice first.
	 */
	private String sortKey;
	/**
	 * Last search text; the load callbacks and refilter reapply it, so a reload or a re-sort keeps
	 * the user's filter.
	 */
	private String searchQuery;
	/**
	 * Amount stored by the last accepted onAmountEntered call; onTransferClick sends this value,
	 * which stays 0.0 until one has been accepted.
	 */
	private double amount;
	/**
	 * Currently chosen coin; after each successful reload it is replaced by the freshly fetched
	 * entry with the same label.
	 */
	private AccountBalance selectedBalance;
	/**
	 * Sub-account names for the origin and destination wallets; they are created in reload, so
	 * start() must run before anything that reads them.
	 */
	private ArrayList<String> fromSubAccounts;
	private ArrayList<String> toSubAccounts;
	/**
	 * Chosen sub-account names; an empty string means none, and submitTransfer then leaves that
	 * side out of the symbol.
	 */
	private String fromSubAccount;
	private String toSubAccount;
	/**
	 * Wallet codes taken from EXCHANGE, MARGIN, MARGIN_ISO, FUTURES or FUT_COIN_M; fromWallet
	 * chooses the fetcher in loadBalancesForWallet and toWallet narrows the exchange list.
	 */
	private String fromWallet;
	private String toWallet;
	private String baseAsset = "BTC";
	/**
	 * Unfiltered balances of the origin wallet, kept sorted by sortKey; filterBalances derives the
	 * displayed list from it.
	 */
	private ArrayList<AccountBalance> allBalances;
	/**
	 * Labels and codes are parallel lists: the label at position i names the code at i, and a
	 * spinner index is that i. EXCHANGE is in neither list.
	 */
	private ArrayList<String> fromWalletLabels;
	private ArrayList<String> fromWalletCodes;
	private ArrayList<String> toWalletLabels;
	private ArrayList<String> toWalletCodes;
	/**
	 * Spinner positions for the two sides; swapWallets exchanges them together with the codes.
	 */
	private int fromIndex = 0;
	private int toIndex = 0;
	/**
	 * False means the origin is EXCHANGE and only the destination spinner is editable; true means
	 * the reverse.
	 */
	private boolean swapped = false;

	/**
	 * Derives the starting pair from the from code: null or empty gives EXCHANGE to MARGIN, and
	 * EXCHANGE gives the same pair. Any other code becomes the origin, with EXCHANGE as
	 * destination and swapped set.
	 */
	public TransferBalancePresenter(DataListener view, Context ctx, TransferBalanceActivity activity, String from) {
		super(AndroidSchedulers.mainThread(), Schedulers.io());
		this.view = view;
		this.context = ctx;
		this.activity = activity;

		walletRepository = new OrdersInteractor(AndroidSchedulers.mainThread(), Schedulers.io(), context);
		marginRepository = new TradingPurchaseManager(AndroidSchedulers.mainThread(), Schedulers.io(), context);
		balanceTransferService = new WalletSync(AndroidSchedulers.mainThread(), Schedulers.io(), context);

		sortKey = "balance_down";
		searchQuery = "";
		allBalances = new ArrayList<>();

		fromWalletLabels = new ArrayList<>();
		fromWalletLabels.add(ctx.getString(R.string.transfer_margin_wallet));
		fromWalletLabels.add(ctx.getString(R.string.transfer_margin_iso_wallet));
		fromWalletLabels.add(ctx.getString(R.string.transfer_futures_wallet));
		fromWalletLabels.add(ctx.getString(R.string.transfer_futures_coin_m_wallet));
		fromWalletCodes = new ArrayList<>();
		fromWalletCodes.add("MARGIN");
		fromWalletCodes.add("MARGIN_ISO");
		fromWalletCodes.add("FUTURES");
		fromWalletCodes.add("FUT_COIN_M");
		toWalletLabels = new ArrayList<>();
		toWalletLabels.add(ctx.getString(R.string.transfer_margin_wallet));
		toWalletLabels.add(ctx.getString(R.string.transfer_margin_iso_wallet));
		toWalletLabels.add(ctx.getString(R.string.transfer_futures_wallet));
		toWalletLabels.add(ctx.getString(R.string.transfer_futures_coin_m_wallet));
		toWalletCodes = new ArrayList<>();
		toWalletCodes.add("MARGIN");
		toWalletCodes.add("MARGIN_ISO");
		toWalletCodes.add("FUTURES");
		toWalletCodes.add("FUT_COIN_M");
		fromWallet = "EXCHANGE";
		if (from != null && !from.isEmpty()) {
			fromWallet = from;
			if (fromWallet.equalsIgnoreCase("EXCHANGE")) {
				toWallet = "MARGIN";
			} else {
				toWallet = "EXCHANGE";
				swapped = true;
			}
			// Searches the code list for from; when nothing matches, index ends at the list size,
			// 4, the check below fails and fromIndex stays 0. Example: from FUTURES stops at index
			// 2, so fromIndex becomes 2 and the origin spinner opens on the futures label.
			int index = 0;
			for (String wallet : toWalletCodes) {
				if (wallet.equalsIgnoreCase(from)) {
					break;
				}
				index++;
			}
			if (index <= (toWalletCodes.size() - 1)) {
				fromIndex = index;
			}
		} else {
			toWallet = "MARGIN";
		}
	}

	//--- public calls ---

	public void start() {
		// Prepares only the spinners and sub-accounts; the balance list is fetched through
		// onRefresh, onRetry or a wallet change.
		reload();
	}

	/**
	 * Setting started makes every pending callback in this class return before it touches the
	 * view.
	 */
	public void markDestroyed() {
		started = true;
	}

	public void onPause() {
	}

	/**
	 * Splits a dash-separated pair and passes its second part as base and its first as quote.
	 * Example: ETH-BTC calls createIsolatedAccount with BTC and ETH. Text without a dash, or with
	 * nothing after it, does nothing, and parts beyond the second are ignored.
	 */
	public void createIsolatedAccountFromPair(String pair) {
		if (pair.contains("-")) {
			String[] parts = pair.split("-");
			if (parts.length > 1) {
				String quote = parts[0];
				String base = parts[1];
				createIsolatedAccount(base, quote);
			}
		}
	}

	/**
	 * Sends the request through walletRepository.loadOrderState; the callback hides loading and
	 * reports the outcome only while the screen is still live.
	 */
	public void createIsolatedAccount(final String baseAsset, final String quoteAsset) {
		view.showLoading();
		walletRepository.loadOrderState(baseAsset, quoteAsset,
			new ReadyCallback() {
				@Override
				public void onReady(final ApiErrorInfo error) {
					if (view == null || started) {
						return;
					}
					view.hideLoading();
					if (error != null) {
						String message = "";
						// The error text is chosen in order: device offline gives the connection
						// message, walletRepository.isOnline() false gives the API-key message,
						// and anything else gives the account-creation message.
						if (!NetworkMonitor.getInstance(context).isOnline()) {
							message = context.getString(R.string.connection_error);
						} else if (!walletRepository.isOnline()) {
							message = context.getString(R.string.invalid_api_keys_error);
						} else {
							message = context.getString(R.string.create_margin_iso_account_error);
						}
						view.showErrorMessage(message);
						return;
					}
					view.showAccountCreatedMessage();
				}
			}
		);

	}

	public void onBalanceSelected(AccountBalance balance, boolean reverse) {
		if (balance == null) {
			return;
		}
		// extra and label are read before any rebuild, so the sub-account lookup below uses the
		// values the caller passed in.
		String extra = balance.getExtra();
		String label = balance.getLabel();
		if (reverse) {
			// Rebuild the balance keyed by its extra value, keeping the original label as extra
			String currency = balance.getCurrency();
			double marginSafe = balance.getMarginSafe();
			String code = balance.getExtra();
			String originalLabel = balance.getLabel();
			// When extra is null or empty, the rebuilt entry takes the original label as its code
			// and that empty or null extra as its currency.
			if (code == null || code.isEmpty()) {
				currency = balance.getExtra();
				code = originalLabel;
			}
			balance = new AccountBalance(code, currency, marginSafe);
			balance.setExtra(originalLabel);
		}
		selectBalance(balance);
		// Runs after selectBalance, whose sub-account reload would otherwise leave the first entry
		// chosen. For an isolated origin the wanted name is label-dash-extra, compared without
		// case; example: label ETH and extra BTC look for ETH-BTC. With no match, index equals the
		// list size and the view selection is left alone.
		if (fromWallet.equalsIgnoreCase("MARGIN_ISO")) {
			if (!fromSubAccounts.isEmpty()) {
				String selectedName = label + "-" + extra;
				int index = 0;
				for (String s : fromSubAccounts) {
					if (selectedName.equalsIgnoreCase(s)) {
						fromSubAccount = selectedName;
						break;
					}
					index++;
				}
				if (index < fromSubAccounts.size()) {
					view.setMarketFromSelection(index);
				}
			}
		}
	}

	/**
	 * Out-of-range indexes are ignored; fromSubAccount must be non-null here, which holds once
	 * loadSubAccounts has set it to a name or an empty string.
	 */
	public void selectFromSubAccount(int index) {
		if (fromSubAccounts != null && fromSubAccounts.size() > index) {
			String item = fromSubAccounts.get(index);
			if (!fromSubAccount.equalsIgnoreCase(item)) {
				fromSubAccount = item;
			}
		}
	}

	public void selectToSubAccount(int index) {
		if (toSubAccounts != null && toSubAccounts.size() > index) {
			String item = toSubAccounts.get(index);
			if (!toSubAccount.equalsIgnoreCase(item)) {
				toSubAccount = item;
			}
		}
	}

	/**
	 * Acts only while swapped, when the origin is the editable side, and only for a new index.
	 * Changing the origin clears the coin and units and refetches, because the balance list
	 * depends on fromWallet.
	 */
	public void selectFromWallet(int index) {
		if (!swapped || index == fromIndex) {
			return;
		}
		if (fromWalletCodes != null && fromWalletCodes.size() > index) {
			fromWallet = fromWalletCodes.get(index);
			fromIndex = index;
			view.resetCoinSelection();
			view.clearUnits();
			loadBalancesForWallet();
			// The sub-account row is needed whenever either side is isolated margin, and hidden
			// otherwise.
			if (fromWallet.equalsIgnoreCase("MARGIN_ISO") ||
				toWallet.equalsIgnoreCase("MARGIN_ISO")) {
				view.showMarketsTransfer();
				loadSubAccounts();
			} else {
				view.hideMarketsTransfer();
			}
		}
	}

	/**
	 * Mirror of selectFromWallet for the destination, allowed only while not swapped; balances are
	 * refetched because the exchange list is narrowed by toWallet.
	 */
	public void selectToWallet(int index) {
		if (swapped || index == toIndex) {
			return;
		}
		if (toWalletCodes != null && toWalletCodes.size() > index) {
			toWallet = toWalletCodes.get(index);
			toIndex = index;
			view.resetCoinSelection();
			view.clearUnits();
			loadBalancesForWallet();
			if (fromWallet.equalsIgnoreCase("MARGIN_ISO") ||
				toWallet.equalsIgnoreCase("MARGIN_ISO")) {
				view.showMarketsTransfer();
				loadSubAccounts();
			} else {
				view.hideMarketsTransfer();
			}
		}
	}

	/**
	 * Matching is a case-insensitive substring test on label or code, and an empty query shows
	 * allBalances as it is. No sorting happens here, so callers sort allBalances first. Example:
	 * query eth keeps ETH and also a label such as WETH.
	 */
	public void filterBalances(String query) {
		searchQuery = query;
		view.showLoading();
		if (searchQuery.isEmpty()) {
			view.showCoinBalances(allBalances, sortKey);
		} else {
			ArrayList<AccountBalance> balances = new ArrayList<>();
			query = searchQuery.toLowerCase();
			if (allBalances != null) {
				for (AccountBalance balance : allBalances) {
					if (balance.getLabel() != null && balance.getLabel().toLowerCase().contains(query)
					||	balance.getCode() != null && balance.getCode().toLowerCase().contains(query)) {
						balances.add(balance);
					}
				}
			}
			view.showCoinBalances(balances, sortKey);
		}
		view.hideLoading();
	}

	/**
	 * Empties the list and shows loading before refetching the origin wallet.
	 */
	public void onRetry() {
		view.onDataEmpty();
		view.showLoading();
		loadBalancesForWallet();
	}

	/**
	 * Isolated-margin origins keep their order. Any key other than balance_down, including a name
	 * key, switches to balance_down, so the first tap after a name sort shows the largest balance
	 * first.
	 */
	public void toggleBalanceSort() {
		if (fromWallet.equalsIgnoreCase("MARGIN_ISO")) {
			return;
		}
		//Balances
		if (sortKey.equalsIgnoreCase("balance_down")) {
			sortKey = "balance_top";
		} else {
			sortKey = "balance_down";
		}
		sortBalances();
		refilter();
	}

	/**
	 * Likewise any key other than name_top_down, including a balance key, leads to name_top_down,
	 * the ascending order.
	 */
	public void toggleNameSort() {
		if (sortKey.equalsIgnoreCase("name_top_down")) {
			sortKey = "name_down_top";
		} else {
			sortKey = "name_top_down";
		}
		sortBalances();
		refilter();
	}

	/**
	 * Fills units with the selected entry's getPrice value, the same figure that showSelectedCoin
	 * displays and the balance comparators sort by.
	 */
	public void setMaxAmount() {
		if (selectedBalance != null) {
			double max = selectedBalance.getPrice();
			view.setUnitsValue(max);
		}
	}

	/**
	 * Sends the amount saved by onAmountEntered, with the selected label as the asset and the
	 * current wallet codes.
	 */
	public void onTransferClick() {
		if (selectedBalance != null) {
			String label = selectedBalance.getLabel();
			submitTransfer(amount, label, fromWallet, toWallet);
		}
	}

	/**
	 * Flips direction while keeping the non-EXCHANGE wallet. Example: MARGIN_ISO as destination at
	 * toIndex 1 becomes the origin at fromIndex 1, with EXCHANGE as destination. Sub-accounts and
	 * balances are reloaded because both depend on the wallet pair.
	 */
	public void swapWallets() {
		swapped = !swapped;
		if (swapped) {
			fromWallet = toWallet;
			toWallet = "EXCHANGE";
			int index = fromIndex;
			fromIndex = toIndex;
			toIndex = index;
		} else {
			toWallet = fromWallet;
			fromWallet = "EXCHANGE";
			int index = toIndex;
			toIndex = fromIndex;
			fromIndex = index;
		}
		view.clearUnits();
		updateWalletSpinners();
		loadSubAccounts();
		loadBalancesForWallet();
	}

	public void onAmountEntered(String data) {
		if (selectedBalance == null) {
			return;
		}
		// Unparsable text leaves amount at 0 and falls into the units error; accepted values lie
		// in the range above 0 up to 999999.
		double amount = 0.0;
		try {
			amount = Double.valueOf(data);
		} catch (NumberFormatException ex) {}
		if (amount <= 0) {
			view.showIntroduceUnitsError();
			return;
		}
		if (amount > 999999) {
			view.showInvalidAmountError();
			return;
		}
		this.amount = amount;
		// The value is rounded to 8 decimals half-down, then printed with 2 to 8 fraction digits
		// in the app's default locale. Example: 5 shows as 5.00 and 0.123456789 as 0.12345679.
		BigDecimal a = new BigDecimal(this.amount).setScale(8, RoundingMode.HALF_DOWN);
		DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(LocaleConstants.defaultLocale);
		df.setRoundingMode(RoundingMode.DOWN);
		df.applyPattern("0.00######");
		showConfirmation(df.format(a), selectedBalance.getLabel(), fromWallet, toWallet);
	}


	public void onRefresh() {
		view.onDataEmpty();
		view.showLoading();
		loadBalancesForWallet();
	}

	//--- private ---

	private void updateWalletSpinners() {
		// The origin spinner is editable only when swapped and the destination only when not,
		// matching the guards in selectFromWallet and selectToWallet.
		boolean editableFrom = swapped;
		boolean editable = !swapped;
		view.showTransferSpinners(fromWalletLabels, fromIndex, editableFrom, toWalletLabels, toIndex, editable);
	}

	/**
	 * Creates empty sub-account lists first, since loadSubAccounts and onBalanceSelected read
	 * them.
	 */
	private void reload() {
		view.focusInputsDelayed();
		fromSubAccounts = new ArrayList<>();
		toSubAccounts = new ArrayList<>();
		updateWalletSpinners();
		if (fromWallet.equalsIgnoreCase("MARGIN_ISO") ||
			toWallet.equalsIgnoreCase("MARGIN_ISO")) {
			view.showMarketsTransfer();
			loadSubAccounts();
		}
	}

	private ArrayList<String> findSubAccounts(String mainAsset, String wallet) {
		return walletRepository.getNameList(mainAsset, wallet);
	}

	/**
	 * Reapplies the stored query so that a new sort order reaches the displayed list.
	 */
	private void refilter() {
		filterBalances(searchQuery);
	}

	/**
	 * Chooses the fetcher by origin wallet code without case; an unrecognized code fetches
	 * nothing.
	 */
	private void loadBalancesForWallet() {
		if (fromWallet.equalsIgnoreCase("EXCHANGE")) {
			loadExchangeBalances();
		} else if (fromWallet.equalsIgnoreCase("MARGIN")) {
			loadMarginBalances();
		} else if (fromWallet.equalsIgnoreCase("MARGIN_ISO")) {
			loadIsolatedMarginBalances();
		} else if (fromWallet.equalsIgnoreCase("FUTURES")) {
			loadFuturesBalances();
		} else if (fromWallet.equalsIgnoreCase("FUT_COIN_M")) {
			loadCoinMarginBalances();
		}
	}

	/**
	 * This is the only load whose list is narrowed by the destination: it keeps just the coins
	 * whose label appears in walletRepository.getSymbolNames for toWallet, or every coin when
	 * toWallet is none of the four codes.
	 */
	private void loadExchangeBalances() {
		view.showLoading();
		view.onDataEmpty();
		view.hideEmptyView();
		balanceTransferService.fetchSpotAccount(false,
			new ScrollListener() {
				@Override
				public void onScroll(MarginAccount account, ApiErrorInfo error) {
					if (view == null || started) {
						return;
					}
					// Clearing before the error check means a failed load leaves allBalances
					// empty.
					allBalances.clear();
					if (error == null && account.getBalances() != null) {
						if (toWallet.equalsIgnoreCase("MARGIN")) {
							ArrayList<String> marginCoins = walletRepository.getSymbolNames("MARGIN");
							for (AccountBalance balance : account.getBalances()) {
								if (marginCoins.contains(balance.getLabel())) {
									allBalances.add(balance);
								}
							}
						} else if (toWallet.equalsIgnoreCase("MARGIN_ISO")) {
							ArrayList<String> marginIsoCoins = walletRepository.getSymbolNames("MARGIN_ISO");
							for (AccountBalance balance : account.getBalances()) {
								if (marginIsoCoins.contains(balance.getLabel())) {
									allBalances.add(balance);
								}
							}
						} else if (toWallet.equalsIgnoreCase("FUTURES")) {
							ArrayList<String> futCoins = walletRepository.getSymbolNames("FUTURES");
							for (AccountBalance balance : account.getBalances()) {
								if (futCoins.contains(balance.getLabel())) {
									allBalances.add(balance);
								}
							}
						} else if (toWallet.equalsIgnoreCase("FUT_COIN_M")) {
							ArrayList<String> futCoins = walletRepository.getSymbolNames("FUT_COIN_M");
							for (AccountBalance balance : account.getBalances()) {
								if (futCoins.contains(balance.getLabel())) {
									allBalances.add(balance);
								}
							}
						} else {
							allBalances.addAll(account.getBalances());
						}
						// Sorting, filtering and display follow the same steps as filterBalances,
						// applied here to the fresh data.
						sortBalances();
						ArrayList<AccountBalance> filtered = new ArrayList<>();
						String query = searchQuery.toLowerCase();
						for (AccountBalance balance : allBalances) {
							if (balance.getLabel() != null && balance.getLabel().toLowerCase().contains(query)
								|| balance.getCode() != null && balance.getCode().toLowerCase().contains(query)) {
								filtered.add(balance);
							}
						}
						view.showCoinBalances(filtered, sortKey);
						view.hideLoading();
						// Refreshes the selection with the newly fetched entry of the same label.
						// The loop does not stop at the first match, so each match reruns
						// selectBalance and the last one stays selected.
						if (selectedBalance != null) {
							for (AccountBalance b : allBalances) {
								if (b.getLabel().equalsIgnoreCase(selectedBalance.getLabel())) {
									selectedBalance = b;
									selectBalance(selectedBalance);
								}
							}
						}
					} else {
						// A failed fetch, or a snapshot without balances, shows an empty list plus
						// the generic error.
						view.hideEmptyView();
						view.hideLoading();
						view.showCoinBalances(new ArrayList<AccountBalance>(), sortKey);
						showGenericError();
					}
				}
			}
		);
	}

	/**
	 * Cross-margin origin: takes every balance from the fetchPositions snapshot, then follows the
	 * same sort, filter, reselect and error steps as the exchange load.
	 */
	private void loadMarginBalances() {
		view.showLoading();
		view.onDataEmpty();
		view.hideEmptyView();
		balanceTransferService.fetchPositions(false,
			new DragListener() {
				@Override
				public void onDrag(CrossMarginAccount account, ApiErrorInfo error) {
					if (view == null || started) {
						return;
					}
					allBalances.clear();
					if (error == null && account.getBalances() != null) {
						allBalances.addAll(account.getBalances());
						sortBalances();
						ArrayList<AccountBalance> filtered = new ArrayList<>();
						String query = searchQuery.toLowerCase();
						for (AccountBalance balance : allBalances) {
							if (balance.getLabel() != null && balance.getLabel().toLowerCase().contains(query)
								|| balance.getCode() != null && balance.getCode().toLowerCase().contains(query)) {
								filtered.add(balance);
							}
						}
						view.showCoinBalances(filtered, sortKey);
						view.hideLoading();
						if (selectedBalance != null) {
							for (AccountBalance b : allBalances) {
								if (b.getLabel().equalsIgnoreCase(selectedBalance.getLabel())) {
									selectedBalance = b;
									selectBalance(selectedBalance);
								}
							}
						}
					} else {
						view.hideEmptyView();
						view.hideLoading();
						view.showCoinBalances(new ArrayList<AccountBalance>(), sortKey);
						showGenericError();
					}
				}
			}
		);
	}

	/**
	 * Isolated-margin origin: same steps, but the data comes from fetchCrossMarginAccount and both
	 * success and failure go to showMarginIsoBalances.
	 */
	private void loadIsolatedMarginBalances() {
		view.showLoading();
		view.onDataEmpty();
		view.hideEmptyView();
		balanceTransferService.fetchCrossMarginAccount(false,
			new DragListener() {
				@Override
				public void onDrag(CrossMarginAccount account, ApiErrorInfo error) {
					if (view == null || started) {
						return;
					}
					allBalances.clear();
					if (error == null && account.getBalances() != null) {
						allBalances.addAll(account.getBalances());
						sortBalances();
						ArrayList<AccountBalance> filtered = new ArrayList<>();
						String query = searchQuery.toLowerCase();
						for (AccountBalance balance : allBalances) {
							if (balance.getLabel() != null && balance.getLabel().toLowerCase().contains(query)
								|| balance.getCode() != null && balance.getCode().toLowerCase().contains(query)) {
								filtered.add(balance);
							}
						}
						view.showMarginIsoBalances(filtered, sortKey);
						view.hideLoading();
						if (selectedBalance != null) {
							for (AccountBalance b : allBalances) {
								if (b.getLabel().equalsIgnoreCase(selectedBalance.getLabel())) {
									selectedBalance = b;
									selectBalance(selectedBalance);
								}
							}
						}
					} else {
						view.hideEmptyView();
						view.hideLoading();
						view.showMarginIsoBalances(new ArrayList<AccountBalance>(), sortKey);
						showGenericError();
					}
				}
			}
		);
	}

	/**
	 * Futures origin: same steps, using the fetchFuturesAccount snapshot.
	 */
	private void loadFuturesBalances() {
		view.showLoading();
		view.onDataEmpty();
		view.hideEmptyView();
		balanceTransferService.fetchFuturesAccount(false,
			new SwipeListener() {
				@Override
				public void onSwipe(FuturesAccountDetails account, ApiErrorInfo error) {
					if (view == null || started) {
						return;
					}
					allBalances.clear();
					if (error == null && account.getBalances() != null) {
						allBalances.addAll(account.getBalances());
						sortBalances();
						ArrayList<AccountBalance> filtered = new ArrayList<>();
						String query = searchQuery.toLowerCase();
						for (AccountBalance balance : allBalances) {
							if (balance.getLabel() != null && balance.getLabel().toLowerCase().contains(query)
								|| balance.getCode() != null && balance.getCode().toLowerCase().contains(query)) {
								filtered.add(balance);
							}
						}
						view.showCoinBalances(filtered, sortKey);
						view.hideLoading();
						if (selectedBalance != null) {
							for (AccountBalance b : allBalances) {
								if (b.getLabel().equalsIgnoreCase(selectedBalance.getLabel())) {
									selectedBalance = b;
									selectBalance(selectedBalance);
								}
							}
						}
					} else {
						view.hideEmptyView();
						view.hideLoading();
						view.showCoinBalances(new ArrayList<AccountBalance>(), sortKey);
						showGenericError();
					}
				}
			}
		);
	}

	/**
	 * Coin-margined futures origin: same steps, using the fetchIsoAccount snapshot.
	 */
	private void loadCoinMarginBalances() {
		view.showLoading();
		view.onDataEmpty();
		view.hideEmptyView();
		balanceTransferService.fetchIsoAccount(false,
			new SwipeListener() {
				@Override
				public void onSwipe(FuturesAccountDetails account, ApiErrorInfo error) {
					if (view == null || started) {
						return;
					}
					allBalances.clear();
					if (error == null && account.getBalances() != null) {
						allBalances.addAll(account.getBalances());
						sortBalances();
						ArrayList<AccountBalance> filtered = new ArrayList<>();
						String query = searchQuery.toLowerCase();
						for (AccountBalance balance : allBalances) {
							if (balance.getLabel() != null && balance.getLabel().toLowerCase().contains(query)
								|| balance.getCode() != null && balance.getCode().toLowerCase().contains(query)) {
								filtered.add(balance);
							}
						}
						view.showCoinBalances(filtered, sortKey);
						view.hideLoading();
						if (selectedBalance != null) {
							for (AccountBalance b : allBalances) {
								if (b.getLabel().equalsIgnoreCase(selectedBalance.getLabel())) {
									selectedBalance = b;
									selectBalance(selectedBalance);
								}
							}
						}
					} else {
						view.hideEmptyView();
						view.hideLoading();
						view.showCoinBalances(new ArrayList<AccountBalance>(), sortKey);
						showGenericError();
					}
				}
			}
		);
	}

	/**
	 * Example of the composed symbol: asset ETH with fromSubAccount ETH-BTC and no destination
	 * sub-account gives ETH-BTC;ETH; with only toSubAccount ETH-BTC it gives ETH/ETH-BTC.
	 */
	private void submitTransfer(double amount, String asset, String fromWallet, String toWallet) {
		view.showLoading();
		// symbol format: [fromSubAccount;]asset[/toSubAccount]
		String symbol = asset;
		if (toSubAccount != null && !toSubAccount.isEmpty()) {
			symbol += "/" + toSubAccount;
		}
		if (fromSubAccount != null && !fromSubAccount.isEmpty()) {
			symbol = fromSubAccount + ";" + symbol;
		}
		walletRepository.setLeverage(amount, symbol, fromWallet, toWallet,
			new DismissCallback() {
				@Override
				public void onDismiss(ApiErrorInfo error) {
					if (view == null || started) {
						return;
					}
					view.hideLoading();
					// Success refetches the origin list so the moved amount shows. ERROR_CODE_0600
					// reports the pair, using fromSubAccount and falling back to toSubAccount;
					// other errors show the server message, or the generic text when that message
					// is empty.
					if (error == null) {
						showTransferSuccess();
						loadBalancesForWallet();
					} else if (error.getCode() != null && error.getCode().equalsIgnoreCase("ERROR_CODE_0600")) {
						String pair = fromSubAccount;
						if (pair == null || pair.isEmpty()) {
							pair = toSubAccount;
						}
						view.showMarginIsoCreateError(pair);
					} else {
						String message = error.getMessage();
						if (message == null || message.isEmpty()) {
							message = context.getString(R.string.generic_error);
						}
						showError(message);
					}
				}
			}
		);
	}

	/**
	 * Goes to view.showErrorMessage, while showGenericError below uses view.showError, so the two
	 * helpers reach different view methods.
	 */
	private void showError(String error) {
		String msg = error;
		view.showErrorMessage(msg);
	}

	private void showGenericError() {
		String msg = context.getString(R.string.generic_error);
		view.showError(msg);
	}

	/**
	 * Fills the confirmation template with the formatted amount, the asset and the raw origin and
	 * destination codes, then hands it to view.showRetryError.
	 */
	private void showConfirmation(String amount, String asset, String origin, String dest) {
		String msg = String.format(context.getString(R.string.transfer_balance_confirmation_message), amount, asset, origin, dest);
		view.showRetryError(msg);
	}

	private void showTransferSuccess() {
		String msg = context.getString(R.string.transfer_balance_completed_ok_message);
		view.showAlertMessage(msg);
	}

	/**
	 * Sorts allBalances in place by sortKey; keys are compared without case, and an unrecognized
	 * key keeps the current order.
	 */
	private void sortBalances() {
		if (sortKey != null && allBalances != null) {
			if (sortKey.equalsIgnoreCase("name_top_down")) {
				Collections.sort(allBalances, new NameAscComparator());
			} else if (sortKey.equalsIgnoreCase("name_down_top")) {
				Collections.sort(allBalances, new NameDescComparator());
			} else if (sortKey.equalsIgnoreCase("balance_down")) {
				Collections.sort(allBalances, new BalanceDescComparator());
			} else if (sortKey.equalsIgnoreCase("balance_top")) {
				Collections.sort(allBalances, new BalanceAscComparator());
			}
		}
	}

	/**
	 * Orders by String.compareTo, which is case-sensitive, so Zeta comes before alpha; when either
	 * label is null it returns -1.
	 */
	public class NameAscComparator implements Comparator<AccountBalance> {
		@Override
		public int compare(AccountBalance lhs, AccountBalance rhs) {
			if (lhs.getLabel() != null && rhs.getLabel() != null) {
				return lhs.getLabel().compareTo(rhs.getLabel());
			}
			return -1;
		}
	}

	/**
	 * Reverse of the ascending name order, with the same -1 result when either label is null.
	 */
	public class NameDescComparator implements Comparator<AccountBalance> {
		@Override
		public int compare(AccountBalance lhs, AccountBalance rhs) {
			if (lhs.getLabel() != null && rhs.getLabel() != null) {
				return rhs.getLabel().compareTo(lhs.getLabel());
			}
			return -1;
		}
	}

	/**
	 * Larger getPrice first; equal values give 0, and since Collections.sort is stable they keep
	 * their fetched order.
	 */
	public class BalanceDescComparator implements Comparator<AccountBalance> {
		@Override
		public int compare(AccountBalance lhs, AccountBalance rhs) {
			if (lhs.getPrice() > rhs.getPrice()) {
				return -1;
			} else if (lhs.getPrice() < rhs.getPrice()) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Smaller getPrice first; example: entries worth 2.0 and 5.0 compare as -1, keeping 2.0 ahead.
	 */
	public class BalanceAscComparator implements Comparator<AccountBalance> {
		@Override
		public int compare(AccountBalance lhs, AccountBalance rhs) {
			if (rhs.getPrice() > lhs.getPrice()) {
				return -1;
			} else if (rhs.getPrice() < lhs.getPrice()) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Without a selection, both sub-accounts are cleared and hidden. Otherwise each side lists the
	 * names for the selected label in its own wallet and defaults to the first name, or to an
	 * empty string with its selector hidden when there are none.
	 */
	private void loadSubAccounts() {
		if (selectedBalance != null) {
			String asset = selectedBalance.getLabel();
			fromSubAccounts.clear();
			ArrayList<String> marjetsFrom = findSubAccounts(asset, fromWallet);
			fromSubAccounts.addAll(marjetsFrom);
			if (!marjetsFrom.isEmpty()) {
				view.showMarketFromOptions(marjetsFrom);
				fromSubAccount = marjetsFrom.get(0);
			} else {
				view.hideMarketFrom();
				fromSubAccount = "";
			}
			toSubAccounts.clear();
			ArrayList<String> marjetsTo = findSubAccounts(asset, toWallet);
			toSubAccounts.addAll(marjetsTo);
			if (!marjetsTo.isEmpty()) {
				view.showMarketToOptions(marjetsTo);
				toSubAccount = marjetsTo.get(0);
			} else {
				view.hideMarketTo();
				toSubAccount = "";
			}
		} else {
			fromSubAccount = "";
			view.hideMarketFrom();
			toSubAccount = "";
			view.hideMarketTo();
		}
	}

	/**
	 * Null is ignored. Clears units and shows the new coin; sub-accounts reload only when either
	 * side is MARGIN_ISO. Because the load callbacks call this, every successful reload with a
	 * selection also clears the typed units.
	 */
	private void selectBalance(AccountBalance balance) {
		if (balance != null) {
			selectedBalance = balance;
			view.clearUnits();
			view.showSelectedCoin(
				selectedBalance.getCode(),
				selectedBalance.getLabel(),
				selectedBalance.getPrice()
			);
			if (fromWallet.equalsIgnoreCase("MARGIN_ISO")) {
				loadSubAccounts();
			} else if (toWallet.equalsIgnoreCase("MARGIN_ISO")) {
				loadSubAccounts();
			}
		}
	}
}

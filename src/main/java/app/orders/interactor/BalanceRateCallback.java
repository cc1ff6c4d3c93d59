/*
 * Values every balance of one account in fiat and in its base asset from a ticker list, then
 * updates account-level totals and reports the account through the loader's TransitionListener.
 * The loader supplies the account, market type, callback and the WalletSync whose
 * findPriceWithSuffix resolves each currency pair. A base rate, netRate, is worked out first from
 * the account's status currency; each balance then takes one of three paths depending on its
 * default flag and whether its label is the base. Results are written straight into the
 * AccountBalance and AccountInfo objects, so the callback sees the same account changed in place.
 */
package app.orders.interactor;

import androidx.core.util.Pair;

import app.exchange.model.AccountBalance;
import app.exchange.model.CrossMarginAccount;
import app.exchange.model.FuturesAccountDetails;
import app.exchange.model.MarginAccount;
import app.exchange.model.MarketTicker;
import app.exchange.model.Option;
import app.fiat.cache.FiatRateManager;
import app.model.response.ApiErrorInfo;
import app.ui.callback2.RecordsListener;
import app.ui.callback2.TransitionListener;

import java.util.ArrayList;

class BalanceRateCallback implements RecordsListener {
    final BalanceLoader loader;

    BalanceRateCallback(BalanceLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onRecords(ArrayList<MarketTicker> tickers, ApiErrorInfo error) {
        // Read once per callback and used both for netRate and directly by default-flag balances
        // priced through a withdraw ticker and by FUT_COIN_M balances.
        double usdRate = FiatRateManager.getInstance(loader.walletSync.context).getUsdRate();
        if (tickers != null) {
            ArrayList<AccountBalance> assets = loader.account.getBalances();
            // Stays 1 when the account has no balances, so the futures scaling below then leaves
            // its figures unchanged; it also stays 1 for a base other than BTC, USDT or USD.
            double netRate = 1.0d;
            if (assets != null) {
                String base = loader.account.getStatus();
                // The reference pair is the base against BTC, or against USDT when the base is BTC
                // itself; the account type is passed to findPriceWithSuffix as the suffix.
                String quote = base.equalsIgnoreCase("BTC") ? "USDT" : "BTC";
                String type = loader.account.getType();
                MarketTicker baseTicker = loader.walletSync.findPriceWithSuffix(tickers, base, quote, type).first;
                // btcRate is 0 when no reference ticker exists, which zeroes netRate for a BTC
                // base and skips the debt-value division below.
                double btcRate;
                if (baseTicker != null) {
                    btcRate = baseTicker.getLast();
                } else {
                    btcRate = 0.0;
                }
                // Example: base BTC, reference ticker last 30000 and usdRate 2 give netRate 60000;
                // base USDT gives netRate 2.
                if (base.equalsIgnoreCase("BTC")) {
                    netRate = btcRate * usdRate;
                } else if (base.equalsIgnoreCase("USDT") || base.equalsIgnoreCase("USD")) {
                    netRate = usdRate;
                }
                for (AccountBalance balance : assets) {
                    String currency = balance.getLabel();
                    // Default-flag balances carry a second asset: the label is valued first, then
                    // the extra asset's getExtraAmount is converted and added, giving fee in fiat
                    // and cost in base units.
                    if (balance.isDefaultFlag()) {
                        String label = balance.getLabel();
                        String extra = balance.getExtra();
                        double spread;
                        double baseAmount;
                        double fiatValue;
                        double lastPrice;
                        // With allowWithdraw set the ticker is found through the balance's address
                        // suffix and baseAmount stays 0, so cost ends up holding only the extra
                        // asset's part.
                        if (balance.isAllowWithdraw()) {
                            Pair<MarketTicker, Boolean> tickerPair = loader.walletSync.findPriceWithSuffix(tickers, base, label, balance.getAddress());
                            if (tickerPair != null && tickerPair.first != null) {
                                MarketTicker ticker = tickerPair.first;
                                balance.setMargin(ticker.getLast() * usdRate);
                                // allowDeposit leaves the ticker price out, giving price times
                                // usdRate; otherwise price times last times usdRate. Example:
                                // price 2, last 1500, usdRate 1 give 2 or 3000.
                                fiatValue = (!balance.isAllowDeposit() ? balance.getPrice() * ticker.getLast() * usdRate : balance.getPrice() * usdRate) + 0.0;
                                if (balance.isAllowDeposit()) {
                                    // Guarded so a missing reference ticker never divides by zero,
                                    // leaving debtValue as it was; without allowDeposit debtValue
                                    // is set to the raw price only when the label equals the base.
                                    if (btcRate > 0.0d) {
                                        balance.setDebtValue(balance.getPrice() / btcRate);
                                    }
                                } else if (base.equalsIgnoreCase(balance.getLabel())) {
                                    balance.setDebtValue(balance.getPrice());
                                }
                                spread = ticker.getSpread();
                                lastPrice = ticker.getLast();
                            } else {
                                spread = 0.0;
                                lastPrice = 0.0;
                                fiatValue = 0.0;
                            }
                            baseAmount = 0.0;
                        } else if (label.equalsIgnoreCase(base)) {
                            balance.setMargin(netRate);
                            fiatValue = balance.getPrice() * netRate + 0.0;
                            baseAmount = balance.getPrice() + 0.0;
                            spread = baseTicker != null ? baseTicker.getSpread() : 0.0;
                            lastPrice = baseTicker != null ? baseTicker.getLast() : 0.0;
                        } else {
                            Pair<MarketTicker, Boolean> tickerPair = loader.walletSync.findPriceWithSuffix(tickers, base, label, balance.getAddress());
                            if (tickerPair != null) {
                                MarketTicker ticker = tickerPair.first;
                                boolean inverse = tickerPair.second;
                                if (ticker != null) {
                                    lastPrice = ticker.getLast();
                                } else {
                                    lastPrice = 0.0;
                                }
                                double assetAmount;
                                double assetRate;
                                // An inverse pair divides by last and a direct pair multiplies.
                                // Example: netRate 60000, last 0.05, price 10, direct: rate 3000,
                                // base amount 0.5, fiat value 30000.
                                if (inverse) {
                                    assetRate = netRate / lastPrice;
                                    assetAmount = balance.getPrice() / lastPrice;
                                } else {
                                    assetRate = netRate * lastPrice;
                                    assetAmount = balance.getPrice() * lastPrice;
                                }
                                baseAmount = assetAmount + 0.0;
                                balance.setMargin(assetRate);
                                fiatValue = balance.getPrice() * assetRate + 0.0;
                                spread = ticker != null ? ticker.getSpread() : 0.0;
                            } else {
                                lastPrice = 0.0;
                                spread = 0.0;
                                fiatValue = 0.0;
                                baseAmount = 0.0;
                            }
                        }
                        double totalFiat;
                        double totalBase;
                        // An extra asset equal to the base is added at netRate and one-for-one;
                        // any other is looked up against the base with the same address suffix and
                        // converted by the same inverse/direct rule.
                        if (extra.equalsIgnoreCase(base)) {
                            totalFiat = fiatValue + balance.getExtraAmount() * netRate;
                            totalBase = baseAmount + balance.getExtraAmount();
                        } else {
                            Pair<MarketTicker, Boolean> extraPair = loader.walletSync.findPriceWithSuffix(tickers, base, extra, balance.getAddress());
                            MarketTicker extraTicker = extraPair.first;
                            boolean extraInverse = extraPair.second;
                            double extraLast;
                            if (extraTicker != null) {
                                extraLast = extraTicker.getLast();
                            } else {
                                extraLast = 0.0;
                            }
                            double extraRate;
                            double extraAmount;
                            if (extraInverse) {
                                extraRate = netRate / extraLast;
                                extraAmount = balance.getExtraAmount() / extraLast;
                            } else {
                                extraRate = netRate * extraLast;
                                extraAmount = balance.getExtraAmount() * extraLast;
                            }
                            totalBase = baseAmount + extraAmount;
                            // totalFiat applies extraRate to the raw extra amount, while totalBase
                            // adds the converted amount.
                            totalFiat = fiatValue + balance.getExtraAmount() * extraRate;
                        }
                        // Fields are reused: fee receives the fiat total, cost the base-unit
                        // total, and both reserved and marginRatio the ticker spread.
                        balance.setFee(totalFiat);
                        balance.setCost(totalBase);
                        balance.setReserved(spread); // the 24 h change (%) the wallet rows show
                        balance.setMarginRatio(spread);
                    } else if (currency.equalsIgnoreCase(base)) {
                        balance.setMargin(netRate);
                        balance.setFee(balance.getPrice() * netRate);
                        balance.setCost(balance.getPrice());
                        balance.setMarginRatio(baseTicker != null ? baseTicker.getSpread() : 0.0);
                        balance.setReserved(baseTicker != null ? baseTicker.getSpread() : 0.0); // the 24 h change (%) the wallet rows show, not the locked amount
                        if (balance.getTotalValue() > 0.0d) {
                            balance.setTotalValueInFiat(balance.getTotalValue() * netRate);
                            balance.setTrailingStop(balance.getTotalValue());
                        }
                    } else {
                        // a balance whose rate can't be worked out is left as it is
                        try {
                            // Same address-suffix lookup as the other paths; an exception anywhere
                            // below stops the updates for this balance only, and the loop goes on
                            // to the next one.
                            Pair<MarketTicker, Boolean> tickerPair = loader.walletSync.findPriceWithSuffix(tickers, base, balance.getLabel(), balance.getAddress());
                            MarketTicker price = tickerPair.first;
                            boolean inverse = tickerPair.second;
                            double lastPrice;
                            if (price != null) {
                                lastPrice = price.getLast();
                                // findPriceWithSuffix marks a ticker halted when it was found only
                                // through an intermediate quote currency; such a balance is
                                // flagged and its extra set to that ticker's category, which the
                                // flagged step below then prices.
                                if (price.isHalted()) {
                                    balance.setFlagged(true);
                                    balance.setExtra(price.getCategory());
                                }
                            } else {
                                lastPrice = 0.0;
                            }
                            double assetRate;
                            double baseAmount;
                            // Same inverse/direct rule as above, also applied to a positive
                            // totalValue. Example: netRate 1, inverse last 20000, price 0.5 give
                            // rate 0.00005 and base amount 0.000025.
                            if (inverse) {
                                assetRate = netRate / lastPrice;
                                baseAmount = balance.getPrice() / lastPrice;
                                if (balance.getTotalValue() > 0.0d) {
                                    balance.setTotalValueInFiat(balance.getTotalValue() * netRate / lastPrice);
                                    balance.setTrailingStop(balance.getTotalValue() / lastPrice);
                                }
                            } else {
                                assetRate = netRate * lastPrice;
                                baseAmount = balance.getPrice() * lastPrice;
                                if (balance.getTotalValue() > 0.0d) {
                                    balance.setTotalValueInFiat(balance.getTotalValue() * netRate * lastPrice);
                                    balance.setTrailingStop(balance.getTotalValue() * lastPrice);
                                }
                            }
                            // For coin-margined futures the rate ignores netRate and the pair
                            // direction: usdRate times last, with the base amount derived by
                            // dividing the fiat value by netRate.
                            if (loader.marketType.equalsIgnoreCase("FUT_COIN_M")) {
                                assetRate = usdRate * lastPrice;
                                baseAmount = balance.getPrice() * assetRate / netRate;
                            }
                            if (balance.isDefaultFlag()) {
                                assetRate = FiatRateManager.getInstance(loader.walletSync.context).convert(balance.getExtra(), "BTC") * lastPrice;
                                baseAmount = balance.getPrice() * lastPrice;
                            }
                            // A flagged balance is priced through its extra asset: the rate is
                            // FiatRateManager.convert(extra, "BTC") times last, and the base
                            // amount chains last with the extra asset's ticker price, dividing for
                            // an inverse pair and 0 without a ticker.
                            if (balance.isFlagged()) {
                                assetRate = FiatRateManager.getInstance(loader.walletSync.context).convert(balance.getExtra(), "BTC") * lastPrice;
                                Pair<MarketTicker, Boolean> quotePair = loader.walletSync.findPriceWithSuffix(tickers, base, balance.getExtra(), balance.getAddress());
                                MarketTicker quoteTicker = quotePair.first;
                                if (quoteTicker != null) {
                                    baseAmount = quotePair.second.booleanValue() ? balance.getPrice() * lastPrice / quoteTicker.getLast() : balance.getPrice() * lastPrice * quoteTicker.getLast();
                                } else {
                                    baseAmount = 0.0;
                                }
                            }
                            // Whichever step set the rate last decides fee, margin and the fiat
                            // value; debtValue is last times price regardless of the rate path.
                            double fiatValue = balance.getPrice() * assetRate;
                            balance.setFee(fiatValue);
                            balance.setMargin(assetRate);
                            balance.setCost(baseAmount);
                            balance.setReserved(price != null ? price.getSpread() : 0.0); // the 24 h change (%) the wallet rows show
                            balance.setDebtValue(lastPrice * balance.getPrice());
                            balance.setMarginRatio(price != null ? price.getSpread() : 0.0);
                        } catch (Exception e) {
                        }
                    }
                }
            }
            TransitionListener callback = loader.callback;
            // Account-level totals depend on the concrete type; the chain stops at the first
            // matching instanceof, so its order decides which rule an account of more than one of
            // these types gets.
            if (loader.account instanceof FuturesAccountDetails) {
                FuturesAccountDetails futuresAccount = (FuturesAccountDetails) loader.account;
                // Futures totals are multiplied by netRate, the same factor that turned base units
                // into fiat for the balances.
                futuresAccount.setTotalWalletBalance(futuresAccount.getTotalWalletBalance() * netRate);
                futuresAccount.setUnrealizedProfit(futuresAccount.getUnrealizedProfit() * netRate);
                futuresAccount.setInitialMargin(futuresAccount.getInitialMargin() * netRate);
                futuresAccount.setMaintMargin(futuresAccount.getMaintMargin() * netRate);
                futuresAccount.setMarginBalance(futuresAccount.getMarginBalance() * netRate);
                futuresAccount.setPositionInitialMargin(futuresAccount.getPositionInitialMargin() * netRate);
                // A zero wallet balance is rebuilt from the base-unit costs set above before being
                // converted into the available figure.
                if (loader.account.getWalletBalance() == 0.0d && assets != null) {
                    double costSum = 0.0;
                    for (AccountBalance asset : loader.account.getBalances()) {
                        costSum = costSum + asset.getCost();
                    }
                    loader.account.setWalletBalance(costSum);
                }
                loader.account.setAvailable(loader.account.getWalletBalance() * netRate);
            } else if (loader.account instanceof CrossMarginAccount) {
                loader.account.setAvailable(loader.account.getWalletBalance() * netRate);
            } else if (loader.account instanceof MarginAccount) {
                if (assets != null) {
                    double costSum = 0.0;
                    double fiatSum = 0.0;
                    for (AccountBalance asset : assets) {
                        costSum += asset.getCost();
                        fiatSum += asset.getFee();
                    }
                    loader.account.setWalletBalance(costSum);
                    loader.account.setAvailable(fiatSum);
                }
            } else if ((loader.account instanceof Option) && assets != null) {
                double costSum = 0.0;
                double fiatSum = 0.0;
                for (AccountBalance asset : assets) {
                    costSum += asset.getCost();
                    fiatSum += asset.getFee();
                }
                loader.account.setWalletBalance(costSum);
                loader.account.setAvailable(fiatSum);
            }
            // Success is reported with a null error even when some tickers could not be matched.
            if (callback != null) {
                callback.onTransition(loader.account, null);
            }
            return;
        }
        // With no ticker list the account is passed on unvalued, still with a null error;
        // syncCount is reset only on this path and only when a callback exists.
        TransitionListener callback = loader.callback;
        if (callback != null) {
            callback.onTransition(loader.account, null);
            loader.walletSync.syncCount = 0;
        }
    }
}

// Stand-in for the exchange's REST API (see ExchangeServer): the margin requests (/sapi/v1/margin/...). Each
// account has a cross margin wallet and isolated wallets per pair (created on request); transfers move funds
// from and to the spot balances, loans add to the borrowed amount and charge an hour's interest at once at the
// asset's daily rate from the data file, repays pay interest first. A loan must leave the wallet's margin level
// (assets / liabilities, valued in BTC at the current prices) at 1.25 or more; a transfer out at 1.5 or more.
package stubs.exchange;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import stubs.exchange.Exchange.Account;
import stubs.exchange.Exchange.ApiError;

final class Margin {
    private static final BigDecimal HOURS = BigDecimal.valueOf(24), LOAN_LEVEL = new BigDecimal("1.25"), OUT_LEVEL = new BigDecimal("1.5");
    private final Exchange exchange;
    private final JsonObject rates;
    private long nextTranId = 1;

    Margin(Exchange exchange, JsonObject rates) {
        this.exchange = exchange;
        this.rates = rates != null ? rates : new JsonObject();
    }

    private BigDecimal dailyRate(String asset) {
        return rates.has(asset) ? rates.get(asset).getAsBigDecimal() : new BigDecimal("0.0003");
    }

    /** asset -> {free, borrowed, interest} */
    private static BigDecimal[] entry(Map<String, BigDecimal[]> wallet, String asset) {
        return wallet.computeIfAbsent(asset, a -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
    }

    /** The value of amount of asset in BTC at the current prices (directly or through USD / USDT), 0 if none. */
    BigDecimal btc(String asset, BigDecimal amount) {
        if (asset.equals("BTC") || amount.signum() == 0) return amount;
        Market m = exchange.markets.get(asset + "BTC");
        if (m != null) return amount.multiply(m.price);
        m = exchange.markets.get("BTC" + asset);
        if (m != null) return amount.divide(m.price, MathContext.DECIMAL64);
        for (String via : new String[]{"USD", "USDT"}) {
            Market a = exchange.markets.get(asset + via), b = exchange.markets.get("BTC" + via);
            if (a != null && b != null) return amount.multiply(a.price).divide(b.price, MathContext.DECIMAL64);
        }
        return BigDecimal.ZERO;
    }

    /** {assets, liabilities} of a wallet in BTC. */
    private BigDecimal[] totals(Map<String, BigDecimal[]> wallet) {
        BigDecimal assets = BigDecimal.ZERO, debts = BigDecimal.ZERO;
        for (Map.Entry<String, BigDecimal[]> e : wallet.entrySet()) {
            assets = assets.add(btc(e.getKey(), e.getValue()[0]));
            debts = debts.add(btc(e.getKey(), e.getValue()[1].add(e.getValue()[2])));
        }
        return new BigDecimal[]{assets, debts};
    }

    private BigDecimal level(Map<String, BigDecimal[]> wallet) {
        BigDecimal[] t = totals(wallet);
        return t[1].signum() == 0 ? new BigDecimal("999") : t[0].divide(t[1], 8, RoundingMode.HALF_UP);
    }

    private JsonObject asset(String asset, BigDecimal[] e) {
        JsonObject o = new JsonObject();
        o.addProperty("asset", asset);
        o.addProperty("borrowed", Market.str(e[1]));
        o.addProperty("free", Market.str(e[0]));
        o.addProperty("interest", Market.str(e[2]));
        // The locked amount is always zero here, whereas the exchange's API reports the part of
        // each asset held by open orders.
        o.addProperty("locked", Market.str(BigDecimal.ZERO));
        o.addProperty("netAsset", Market.str(e[0].subtract(e[1]).subtract(e[2])));
        return o;
    }

    private static void totals(JsonObject o, BigDecimal[] t) {
        o.addProperty("totalAssetOfBtc", Market.str(t[0]));
        o.addProperty("totalLiabilityOfBtc", Market.str(t[1]));
        o.addProperty("totalNetAssetOfBtc", Market.str(t[0].subtract(t[1])));
    }

    private Map<String, BigDecimal[]> wallet(Account a, Map<String, String> p) {
        if (!"TRUE".equalsIgnoreCase(p.get("isIsolated"))) return a.cross;
        Map<String, BigDecimal[]> w = a.isolated.get(exchange.market(p.get("symbol")).symbol);
        if (w == null) throw new ApiError(400, -11001, "Isolated margin account does not exist.");
        return w;
    }

    private static BigDecimal amount(Map<String, String> p) {
        try {
            BigDecimal v = new BigDecimal(p.getOrDefault("amount", ""));
            if (v.signum() > 0) return v;
        } catch (NumberFormatException ignored) {
        }
        throw Exchange.missing("amount");
    }

    private static String assetOf(Map<String, String> p) {
        String asset = p.get("asset");
        if (asset == null || asset.isEmpty()) throw Exchange.missing("asset");
        return asset.toUpperCase(Locale.ROOT);
    }

    private JsonObject tran() {
        JsonObject o = new JsonObject();
        o.addProperty("tranId", nextTranId++);
        return o;
    }

    /** Answers route ("METHOD /margin/...") for a signed-in account. */
    JsonElement handle(String route, Account a, Map<String, String> p, long now) {
        switch (route) {
            case "GET /margin/account": {
                JsonObject o = new JsonObject();
                // Borrowing, trading and transfers are always reported as enabled, whatever the
                // account's state; the exchange's API reports the account's actual permissions.
                o.addProperty("borrowEnabled", true);
                o.addProperty("marginLevel", Market.str(level(a.cross)));
                totals(o, totals(a.cross));
                o.addProperty("tradeEnabled", true);
                o.addProperty("transferEnabled", true);
                JsonArray assets = new JsonArray();
                for (Map.Entry<String, BigDecimal[]> e : a.cross.entrySet()) assets.add(asset(e.getKey(), e.getValue()));
                o.add("userAssets", assets);
                return o;
            }
            case "GET /margin/isolated/account": {
                JsonObject o = new JsonObject();
                JsonArray pairs = new JsonArray();
                BigDecimal[] all = {BigDecimal.ZERO, BigDecimal.ZERO};
                for (Map.Entry<String, Map<String, BigDecimal[]>> e : a.isolated.entrySet()) {
                    Market m = exchange.markets.get(e.getKey());
                    JsonObject pair = new JsonObject();
                    pair.add("baseAsset", asset(m.base, entry(e.getValue(), m.base)));
                    pair.add("quoteAsset", asset(m.quote, entry(e.getValue(), m.quote)));
                    pair.addProperty("symbol", m.symbol);
                    pair.addProperty("isolatedCreated", true);
                    pair.addProperty("enabled", true);
                    pair.addProperty("marginLevel", Market.str(level(e.getValue())));
                    pair.addProperty("indexPrice", Market.str(m.price));
                    pair.addProperty("tradeEnabled", true);
                    pairs.add(pair);
                    BigDecimal[] t = totals(e.getValue());
                    all[0] = all[0].add(t[0]);
                    all[1] = all[1].add(t[1]);
                }
                o.add("assets", pairs);
                totals(o, all);
                return o;
            }
            case "POST /margin/isolated/create": {
                Market m = exchange.market(p.getOrDefault("base", "") + p.getOrDefault("quote", ""));
                a.isolated.computeIfAbsent(m.symbol, s -> new TreeMap<>());
                JsonObject o = new JsonObject();
                o.addProperty("success", true);
                o.addProperty("symbol", m.symbol);
                return o;
            }
            case "POST /margin/transfer":
            case "POST /margin/isolated/transfer": {
                String asset = assetOf(p);
                BigDecimal amount = amount(p);
                boolean in;
                Map<String, BigDecimal[]> w;
                if (route.contains("isolated")) {
                    Market m = exchange.market(p.get("symbol"));
                    w = a.isolated.get(m.symbol);
                    if (w == null) throw new ApiError(400, -11001, "Isolated margin account does not exist.");
                    if (!asset.equals(m.base) && !asset.equals(m.quote)) throw new ApiError(400, -3027, "Not a valid margin asset.");
                    in = "ISOLATED_MARGIN".equalsIgnoreCase(p.get("transTo"));
                } else {
                    w = a.cross;
                    in = "1".equals(p.get("type"));
                }
                BigDecimal[] spot = a.balance(asset), margin = entry(w, asset);
                if (in) {
                    if (spot[0].compareTo(amount) < 0) throw new ApiError(400, -2010, "Account has insufficient balance for requested action.");
                    spot[0] = spot[0].subtract(amount);
                    margin[0] = margin[0].add(amount);
                } else {
                    margin[0] = margin[0].subtract(amount);
                    if (margin[0].signum() < 0 || totals(w)[1].signum() > 0 && level(w).compareTo(OUT_LEVEL) < 0) {
                        margin[0] = margin[0].add(amount);
                        throw new ApiError(400, -3020, "Transfer out amount exceeds max amount.");
                    }
                    spot[0] = spot[0].add(amount);
                }
                a.updateTime = now;
                return tran();
            }
            case "POST /margin/loan": {
                Map<String, BigDecimal[]> w = wallet(a, p);
                String asset = assetOf(p);
                // Only one hour's interest is charged, once, when the loan is made, and nothing
                // accrues afterwards; on the exchange, margin interest keeps being charged every
                // hour until the loan is repaid.
                BigDecimal amount = amount(p), interest = amount.multiply(dailyRate(asset)).divide(HOURS, 8, RoundingMode.UP);
                if (btc(asset, BigDecimal.ONE).signum() == 0) throw new ApiError(400, -3027, "Not a valid margin asset.");
                BigDecimal[] e = entry(w, asset), before = e.clone();
                e[0] = e[0].add(amount);
                e[1] = e[1].add(amount);
                e[2] = e[2].add(interest);
                if (level(w).compareTo(LOAN_LEVEL) < 0) {
                    System.arraycopy(before, 0, e, 0, 3);
                    throw new ApiError(400, -3006, "Your borrow amount has exceed maximum borrow amount.");
                }
                return tran();
            }
            case "POST /margin/repay": {
                Map<String, BigDecimal[]> w = wallet(a, p);
                BigDecimal[] e = entry(w, assetOf(p));
                BigDecimal amount = amount(p);
                if (e[1].add(e[2]).signum() == 0) throw new ApiError(400, -3015, "Repay amount exceeds borrow amount.");
                if (e[0].compareTo(amount) < 0) throw new ApiError(400, -3041, "Balance is not enough");
                BigDecimal pay = amount.min(e[1].add(e[2])), toInterest = pay.min(e[2]);
                e[0] = e[0].subtract(pay);
                e[2] = e[2].subtract(toInterest);
                e[1] = e[1].subtract(pay.subtract(toInterest));
                return tran();
            }
            case "GET /margin/interestRateHistory": {
                String asset = assetOf(p);
                JsonArray out = new JsonArray();
                int limit = (int) Math.max(1, Math.min(100, Long.parseLong(p.getOrDefault("limit", "20"))));
                for (int i = 0; i < limit; i++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("asset", asset);
                    o.addProperty("dailyInterestRate", Market.str(dailyRate(asset)));
                    // Every entry shows today's fixed rate from the data file, one per day going
                    // back from now, and the VIP level is always 0. The exchange's API instead
                    // returns the rates that were actually in force and the rate for the account's
                    // own VIP level.
                    o.addProperty("timestamp", (now / Market.DAY - i) * Market.DAY);
                    o.addProperty("vipLevel", 0);
                    out.add(o);
                }
                return out;
            }
            default:
                throw new ApiError(404, -1000, "Unknown path: " + route);
        }
    }
}

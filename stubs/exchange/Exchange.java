// Stand-in for the exchange's REST API (see ExchangeServer): the state behind it. Markets and accounts come
// from the data file; orders are checked against the market's filters and the account's free balance, MARKET
// orders fill at once at the current price, LIMIT orders fill at once when they cross it and otherwise stay
// open with their funds locked, stop orders wait for their stop price; setPrice fills what the new price reaches.
package stubs.exchange;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class Exchange {
    /** An error reply of the exchange: HTTP status and {"code","msg"}. */
    static final class ApiError extends RuntimeException {
        final int http, code;

        ApiError(int http, int code, String msg) {
            super(msg);
            this.http = http;
            this.code = code;
        }
    }

    static ApiError missing(String name) {
        return new ApiError(400, -1102, "Mandatory parameter '" + name + "' was not sent, was empty/null, or malformed.");
    }

    static final class Account {
        final String name, apiKey, secret;
        final Map<String, BigDecimal[]> balances = new TreeMap<>(); // asset -> {free, locked}
        final List<Order> orders = new ArrayList<>();
        final List<JsonObject> trades = new ArrayList<>();
        final Map<String, BigDecimal[]> cross = new TreeMap<>(); // margin wallets (see Margin): asset -> {free, borrowed, interest}
        final Map<String, Map<String, BigDecimal[]>> isolated = new TreeMap<>(); // by symbol
        long updateTime = System.currentTimeMillis();

        Account(JsonObject o) {
            name = o.get("name").getAsString();
            apiKey = o.get("apiKey").getAsString();
            secret = o.get("secret").getAsString();
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("balances").entrySet())
                balances.put(e.getKey(), new BigDecimal[]{e.getValue().getAsBigDecimal(), BigDecimal.ZERO});
            if (o.has("margin"))
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("margin").entrySet())
                    cross.put(e.getKey(), new BigDecimal[]{e.getValue().getAsBigDecimal(), BigDecimal.ZERO, BigDecimal.ZERO});
        }

        BigDecimal[] balance(String asset) {
            return balances.computeIfAbsent(asset, a -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
        }
    }

    static final class Order {
        String symbol, clientOrderId, status = "NEW", timeInForce, type, side, lockAsset;
        long orderId, orderListId = -1, time, updateTime;
        BigDecimal price = BigDecimal.ZERO, stopPrice = BigDecimal.ZERO, origQty, executedQty = BigDecimal.ZERO,
                cumQuote = BigDecimal.ZERO, lock = BigDecimal.ZERO;
        boolean triggered;
        final JsonArray fills = new JsonArray();

        boolean open() {
            return status.equals("NEW");
        }

        boolean isStop() {
            return type.startsWith("STOP_LOSS") || type.startsWith("TAKE_PROFIT");
        }

        boolean isLimit() {
            return type.contains("LIMIT");
        }

        JsonObject json(boolean withFills) {
            JsonObject o = new JsonObject();
            o.addProperty("symbol", symbol);
            o.addProperty("orderId", orderId);
            o.addProperty("orderListId", orderListId);
            o.addProperty("clientOrderId", clientOrderId);
            o.addProperty("price", Market.str(price));
            o.addProperty("origQty", Market.str(origQty));
            o.addProperty("executedQty", Market.str(executedQty));
            o.addProperty("cummulativeQuoteQty", Market.str(cumQuote));
            o.addProperty("status", status);
            o.addProperty("timeInForce", timeInForce);
            o.addProperty("type", type);
            o.addProperty("side", side);
            o.addProperty("stopPrice", Market.str(stopPrice));
            // icebergQty is always 0 here, since an icebergQty parameter is never read.
            // origQuoteOrderQty is also 0 for MARKET orders placed with quoteOrderQty, which the
            // REST API echoes back in that field.
            o.addProperty("icebergQty", Market.str(BigDecimal.ZERO));
            o.addProperty("time", time);
            o.addProperty("transactTime", updateTime);
            o.addProperty("updateTime", updateTime);
            o.addProperty("isWorking", !isStop() || triggered);
            o.addProperty("origQuoteOrderQty", Market.str(BigDecimal.ZERO));
            if (withFills) o.add("fills", fills);
            return o;
        }
    }

    final Map<String, Market> markets = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>(); // by API key
    final JsonObject fiat;
    final Margin margin;
    private final BigDecimal commission;
    private long nextOrderId = 1, nextListId = 1, nextTradeId = 1;

    Exchange(JsonObject data) {
        long seed = data.get("seed").getAsLong();
        for (JsonElement m : data.getAsJsonArray("markets")) {
            Market market = new Market(m.getAsJsonObject(), seed);
            markets.put(market.symbol, market);
        }
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            Account account = new Account(a.getAsJsonObject());
            accounts.put(account.apiKey, account);
        }
        commission = data.get("commission").getAsBigDecimal();
        fiat = data.getAsJsonObject("fiat");
        margin = new Margin(this, data.getAsJsonObject("marginRates"));
    }

    Market market(String symbol) {
        if (symbol == null) throw missing("symbol");
        Market m = markets.get(symbol.toUpperCase(Locale.ROOT));
        if (m == null) throw new ApiError(400, -1121, "Invalid symbol.");
        return m;
    }

    private static BigDecimal decimal(Map<String, String> p, String name, boolean required) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) {
            if (required) throw missing(name);
            return null;
        }
        try {
            return new BigDecimal(v);
        } catch (NumberFormatException e) {
            throw new ApiError(400, -1100, "Illegal characters found in parameter '" + name + "'; legal range is '^([0-9]{1,20})(\\.[0-9]{1,20})?$'.");
        }
    }

    private static void checkPrice(Market m, BigDecimal price) {
        if (price.compareTo(m.minPrice) < 0 || price.compareTo(m.maxPrice) > 0
                || price.subtract(m.minPrice).remainder(m.tickSize).signum() != 0)
            throw new ApiError(400, -1013, "Filter failure: PRICE_FILTER");
    }

    private static void checkQty(Market m, BigDecimal qty) {
        if (qty.compareTo(m.minQty) < 0 || qty.compareTo(m.maxQty) > 0
                || qty.subtract(m.minQty).remainder(m.stepSize).signum() != 0)
            throw new ApiError(400, -1013, "Filter failure: LOT_SIZE");
    }

    /** Would a stop order with this side, type and stop price trigger at the price now? */
    private static boolean stopReached(String side, String type, BigDecimal stop, BigDecimal now) {
        boolean down = type.startsWith("STOP_LOSS") == side.equals("SELL");
        return down ? now.compareTo(stop) <= 0 : now.compareTo(stop) >= 0;
    }

    private static boolean crosses(Order o, BigDecimal now) {
        return o.side.equals("BUY") ? o.price.compareTo(now) >= 0 : o.price.compareTo(now) <= 0;
    }

    /** A new order from the request's parameters, checked, with its funds locked; not yet matched. */
    synchronized Order newOrder(Account a, Map<String, String> p, boolean test, long now) {
        Market m = market(p.get("symbol"));
        String side = p.getOrDefault("side", "").toUpperCase(Locale.ROOT);
        if (!side.equals("BUY") && !side.equals("SELL")) throw p.containsKey("side") ? new ApiError(400, -1117, "Invalid side.") : missing("side");
        String type = p.getOrDefault("type", "").toUpperCase(Locale.ROOT);
        if (!type.matches("LIMIT|MARKET|LIMIT_MAKER|STOP_LOSS|STOP_LOSS_LIMIT|TAKE_PROFIT|TAKE_PROFIT_LIMIT"))
            throw p.containsKey("type") ? new ApiError(400, -1116, "Invalid orderType.") : missing("type");
        Order o = new Order();
        o.symbol = m.symbol;
        o.side = side;
        o.type = type;
        o.timeInForce = p.getOrDefault("timeInForce", "GTC").toUpperCase(Locale.ROOT);
        if (type.endsWith("_LIMIT") || type.equals("LIMIT")) {
            if (!p.containsKey("timeInForce")) throw missing("timeInForce");
            if (!o.timeInForce.matches("GTC|IOC|FOK")) throw new ApiError(400, -1115, "Invalid timeInForce.");
        }
        if (o.isLimit()) checkPrice(m, o.price = decimal(p, "price", true));
        if (o.isStop()) {
            checkPrice(m, o.stopPrice = decimal(p, "stopPrice", true));
            if (stopReached(side, type, o.stopPrice, m.price)) throw new ApiError(400, -2010, "Stop price would trigger immediately.");
        }
        if (type.equals("LIMIT_MAKER") && crosses(o, m.price)) throw new ApiError(400, -2010, "Order would immediately match and take.");
        BigDecimal quoteQty = decimal(p, "quoteOrderQty", false);
        if (type.equals("MARKET") && quoteQty != null && !p.containsKey("quantity")) {
            o.origQty = quoteQty.divide(m.price.multiply(m.stepSize), 0, RoundingMode.DOWN).multiply(m.stepSize);
        } else {
            o.origQty = decimal(p, "quantity", true);
        }
        checkQty(m, o.origQty);
        BigDecimal ref = o.isLimit() ? o.price : o.isStop() ? o.stopPrice.max(m.price) : m.price;
        if (ref.multiply(o.origQty).compareTo(m.minNotional) < 0) throw new ApiError(400, -1013, "Filter failure: MIN_NOTIONAL");
        o.lockAsset = side.equals("BUY") ? m.quote : m.base;
        o.lock = side.equals("BUY") ? ref.multiply(o.origQty) : o.origQty;
        if (a.balance(o.lockAsset)[0].compareTo(o.lock) < 0)
            throw new ApiError(400, -2010, "Account has insufficient balance for requested action.");
        String client = p.get("newClientOrderId");
        for (Order other : a.orders)
            if (other.open() && other.clientOrderId.equals(client)) throw new ApiError(400, -2010, "Duplicate order sent.");
        if (test) return o;
        o.orderId = nextOrderId++;
        o.clientOrderId = client != null ? client : "stub" + Long.toString(o.orderId * 7919 + now, 36);
        o.time = o.updateTime = now;
        lock(a, o.lockAsset, o.lock);
        a.orders.add(o);
        return o;
    }

    private static void lock(Account a, String asset, BigDecimal amount) {
        BigDecimal[] b = a.balance(asset);
        b[0] = b[0].subtract(amount);
        b[1] = b[1].add(amount);
    }

    private void finish(Account a, Order o, String status, long now) {
        lock(a, o.lockAsset, o.lock.negate());
        o.lock = BigDecimal.ZERO;
        o.status = status;
        o.updateTime = a.updateTime = now;
    }

    /** Ends the other open orders of o's order list with status. */
    private void endList(Account a, Order o, String status, long now) {
        if (o.orderListId < 0) return;
        for (Order other : a.orders)
            if (other != o && other.orderListId == o.orderListId && other.open()) finish(a, other, status, now);
    }

    /** Fills o whole at price px: unlocks its funds, moves the balances, records the trade. */
    private void fill(Account a, Order o, BigDecimal px, boolean maker, long now) {
        Market m = markets.get(o.symbol);
        endList(a, o, "EXPIRED", now);
        boolean buy = o.side.equals("BUY");
        // Each fill takes the whole origQty in one trade at one price. This class therefore only
        // ever sets NEW, FILLED, EXPIRED or CANCELED, never the PARTIALLY_FILLED status that the
        // REST API reports for orders filled in parts.
        BigDecimal quote = px.multiply(o.origQty).setScale(8, RoundingMode.HALF_UP);
        BigDecimal[] pay = a.balance(buy ? m.quote : m.base), get = a.balance(buy ? m.base : m.quote);
        BigDecimal cost = buy ? quote : o.origQty, gain = buy ? o.origQty : quote;
        BigDecimal fee = gain.multiply(commission).setScale(8, RoundingMode.HALF_UP);
        lock(a, o.lockAsset, o.lock.negate());
        o.lock = BigDecimal.ZERO;
        if (pay[0].compareTo(cost) < 0) {
            finish(a, o, "EXPIRED", now);
            return;
        }
        pay[0] = pay[0].subtract(cost);
        get[0] = get[0].add(gain.subtract(fee));
        o.executedQty = o.origQty;
        o.cumQuote = quote;
        finish(a, o, "FILLED", now);
        long tradeId = nextTradeId++;
        JsonObject f = new JsonObject();
        f.addProperty("price", Market.str(px));
        f.addProperty("qty", Market.str(o.origQty));
        f.addProperty("commission", Market.str(fee));
        f.addProperty("commissionAsset", buy ? m.base : m.quote);
        f.addProperty("tradeId", tradeId);
        o.fills.add(f);
        JsonObject t = new JsonObject();
        t.addProperty("symbol", o.symbol);
        t.addProperty("id", tradeId);
        t.addProperty("orderId", o.orderId);
        t.addProperty("orderListId", o.orderListId);
        t.addProperty("price", Market.str(px));
        t.addProperty("qty", Market.str(o.origQty));
        t.addProperty("quoteQty", Market.str(quote));
        t.addProperty("commission", Market.str(fee));
        t.addProperty("commissionAsset", buy ? m.base : m.quote);
        t.addProperty("time", now);
        t.addProperty("isBuyer", buy);
        t.addProperty("isMaker", maker);
        t.addProperty("isBestMatch", true);
        a.trades.add(t);
        synchronized (m.fills) {
            m.fills.add(new Object[]{now, px, o.origQty, buy == maker});
        }
    }

    /** Matches an open order against its market's price now. */
    private void match(Account a, Order o, boolean placed, long now) {
        Market m = markets.get(o.symbol);
        if (o.isStop() && !o.triggered) {
            if (!stopReached(o.side, o.type, o.stopPrice, m.price)) return;
            o.triggered = true;
            o.updateTime = now;
            placed = true;
            endList(a, o, "EXPIRED", now);
        }
        if (!o.isLimit() || crosses(o, m.price)) {
            fill(a, o, o.isLimit() && !placed ? o.price : m.price, o.isLimit() && !placed, now);
        } else if (placed && !o.timeInForce.equals("GTC")) {
            finish(a, o, "EXPIRED", now);
        }
    }

    synchronized JsonObject placeOrder(Account a, Map<String, String> p, long now) {
        Order o = newOrder(a, p, false, now);
        match(a, o, true, now);
        return o.json(true);
    }

    synchronized JsonObject placeOco(Account a, Map<String, String> p, long now) {
        Market m = market(p.get("symbol"));
        Map<String, String> limit = new TreeMap<>(p), stop = new TreeMap<>(p);
        limit.put("type", "LIMIT_MAKER");
        limit.put("newClientOrderId", p.get("limitClientOrderId"));
        BigDecimal price = decimal(p, "price", true), stopPrice = decimal(p, "stopPrice", true);
        boolean sell = "SELL".equalsIgnoreCase(p.get("side"));
        if (sell ? !(price.compareTo(m.price) > 0 && stopPrice.compareTo(m.price) < 0)
                : !(price.compareTo(m.price) < 0 && stopPrice.compareTo(m.price) > 0))
            throw new ApiError(400, -1131, "The relationship of the prices for the orders is not correct.");
        stop.put("type", p.containsKey("stopLimitPrice") ? "STOP_LOSS_LIMIT" : "STOP_LOSS");
        stop.put("newClientOrderId", p.get("stopClientOrderId"));
        if (p.containsKey("stopLimitPrice")) {
            stop.put("price", p.get("stopLimitPrice"));
            stop.put("timeInForce", p.getOrDefault("stopLimitTimeInForce", "GTC"));
        }
        newOrder(a, stop, true, now); // checks the stop leg before anything is placed
        Order first = newOrder(a, limit, false, now);
        Order second;
        try {
            lock(a, first.lockAsset, first.lock.negate()); // both legs share the funds: the larger lock is held once
            second = newOrder(a, stop, false, now);
        } catch (ApiError e) {
            a.orders.remove(first);
            throw e;
        }
        BigDecimal both = first.lock.max(second.lock);
        lock(a, second.lockAsset, second.lock.negate());
        first.lock = BigDecimal.ZERO;
        second.lock = both;
        lock(a, second.lockAsset, both);
        first.orderListId = second.orderListId = nextListId++;
        JsonObject out = new JsonObject();
        out.addProperty("orderListId", first.orderListId);
        out.addProperty("contingencyType", "OCO");
        out.addProperty("listStatusType", "EXEC_STARTED");
        out.addProperty("listOrderStatus", "EXECUTING");
        out.addProperty("listClientOrderId", p.getOrDefault("listClientOrderId", "list" + first.orderListId));
        out.addProperty("transactionTime", now);
        out.addProperty("symbol", m.symbol);
        JsonArray orders = new JsonArray(), reports = new JsonArray();
        for (Order o : new Order[]{second, first}) {
            JsonObject ref = new JsonObject();
            ref.addProperty("symbol", o.symbol);
            ref.addProperty("orderId", o.orderId);
            ref.addProperty("clientOrderId", o.clientOrderId);
            orders.add(ref);
            reports.add(o.json(false));
        }
        out.add("orders", orders);
        out.add("orderReports", reports);
        return out;
    }

    synchronized Order find(Account a, Map<String, String> p) {
        Market m = market(p.get("symbol"));
        String id = p.get("orderId"), client = p.get("origClientOrderId");
        if (id == null && client == null) throw new ApiError(400, -1102, "Param 'origClientOrderId' or 'orderId' must be sent, but both were empty/null!");
        for (Order o : a.orders)
            if (o.symbol.equals(m.symbol) && (id != null ? String.valueOf(o.orderId).equals(id) : o.clientOrderId.equals(client))) return o;
        return null;
    }

    synchronized JsonObject cancel(Account a, Order o, long now) {
        if (o == null || !o.open()) throw new ApiError(400, -2011, "Unknown order sent.");
        endList(a, o, "CANCELED", now);
        finish(a, o, "CANCELED", now);
        // The REST API's cancel reply also carries origClientOrderId. This one returns only the
        // order's own fields from json(false).
        return o.json(false);
    }

    synchronized JsonArray cancelAll(Account a, String symbol, long now) {
        Market m = market(symbol);
        JsonArray out = new JsonArray();
        for (Order o : new ArrayList<>(a.orders))
            if (o.symbol.equals(m.symbol) && o.open()) out.add(cancel(a, o, now));
        return out;
    }

    /** Sets a market's price and fills or triggers the open orders it reaches. */
    synchronized void setPrice(String symbol, BigDecimal price, long now) {
        Market m = market(symbol);
        m.price = price.setScale(Math.max(price.scale(), m.tickSize.scale()), RoundingMode.HALF_UP);
        for (Account a : accounts.values())
            for (Order o : new ArrayList<>(a.orders))
                if (o.symbol.equals(m.symbol) && o.open()) match(a, o, false, now);
    }

    synchronized List<Object[]> bookOrders(Market m) {
        List<Object[]> out = new ArrayList<>();
        for (Account a : accounts.values())
            for (Order o : a.orders)
                if (o.symbol.equals(m.symbol) && o.open() && o.isLimit() && (!o.isStop() || o.triggered))
                    out.add(new Object[]{o.side, o.price, o.origQty.subtract(o.executedQty)});
        return out;
    }

    synchronized JsonObject account(Account a) {
        JsonObject o = new JsonObject();
        // Maker and taker commission both come from the one commission rate in the data file,
        // given in hundredths of a percent, so 0.001 gives 10. The permission flags and the SPOT
        // permission below are fixed, where the REST API reports them per account.
        o.addProperty("makerCommission", commission.movePointRight(4).intValue());
        o.addProperty("takerCommission", commission.movePointRight(4).intValue());
        o.addProperty("buyerCommission", 0);
        o.addProperty("sellerCommission", 0);
        o.addProperty("canTrade", true);
        o.addProperty("canWithdraw", true);
        o.addProperty("canDeposit", true);
        o.addProperty("updateTime", a.updateTime);
        o.addProperty("accountType", "SPOT");
        for (Market m : markets.values()) {
            a.balance(m.base);
            a.balance(m.quote);
        }
        JsonArray balances = new JsonArray();
        for (Map.Entry<String, BigDecimal[]> e : a.balances.entrySet()) {
            JsonObject b = new JsonObject();
            b.addProperty("asset", e.getKey());
            b.addProperty("free", Market.str(e.getValue()[0]));
            b.addProperty("locked", Market.str(e.getValue()[1]));
            balances.add(b);
        }
        o.add("balances", balances);
        JsonArray permissions = new JsonArray();
        permissions.add("SPOT");
        o.add("permissions", permissions);
        return o;
    }
}

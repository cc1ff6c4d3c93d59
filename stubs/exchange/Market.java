// Stand-in for the exchange's REST API (see ExchangeServer): one trading pair with its filters and current
// price, and a price history derived from a seed (value noise at several time scales, anchored so that the
// history ends at the current price), from which klines, 24h stats, the order book and recent trades come.
package stubs.exchange;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Market {
    static final long MIN = 60_000L, HOUR = 60 * MIN, DAY = 24 * HOUR, TRADE_GAP = 6_000L;
    private static final long[] SCALES = {5 * MIN, HOUR, 6 * HOUR, DAY, 7 * DAY, 30 * DAY, 180 * DAY};
    private static final double[] AMPS = {0.001, 0.004, 0.008, 0.015, 0.04, 0.08, 0.15};

    final String symbol, base, quote;
    final BigDecimal tickSize, minPrice, maxPrice, stepSize, minQty, maxQty, minNotional;
    private final double volatility, hourlyVolume;
    private final long seed;
    volatile BigDecimal price;
    /** Fills of the accounts' orders, shown among the recent trades: {time, price, qty, isBuyerMaker}. */
    final List<Object[]> fills = new ArrayList<>();

    Market(JsonObject o, long seed) {
        symbol = o.get("symbol").getAsString();
        base = o.get("baseAsset").getAsString();
        quote = o.get("quoteAsset").getAsString();
        price = o.get("price").getAsBigDecimal();
        tickSize = o.get("tickSize").getAsBigDecimal();
        minPrice = o.get("minPrice").getAsBigDecimal();
        maxPrice = o.get("maxPrice").getAsBigDecimal();
        stepSize = o.get("stepSize").getAsBigDecimal();
        minQty = o.get("minQty").getAsBigDecimal();
        maxQty = o.get("maxQty").getAsBigDecimal();
        minNotional = o.get("minNotional").getAsBigDecimal();
        volatility = o.get("volatility").getAsDouble();
        hourlyVolume = o.get("hourlyVolume").getAsDouble();
        this.seed = seed ^ symbol.hashCode() * 0x9E3779B97F4A7C15L;
    }

    static String str(BigDecimal v) {
        return v.setScale(8, RoundingMode.HALF_UP).toPlainString();
    }

    static String str(double v) {
        return str(BigDecimal.valueOf(v));
    }

    BigDecimal tick(double p) {
        return BigDecimal.valueOf(p).divide(tickSize, 0, RoundingMode.HALF_UP).max(BigDecimal.ONE).multiply(tickSize);
    }

    BigDecimal step(double q) {
        return BigDecimal.valueOf(q).divide(stepSize, 0, RoundingMode.DOWN).max(BigDecimal.ONE).multiply(stepSize);
    }

    /** A number in [0, 1) from the seed, a stream number and an index. */
    double hash(long stream, long i) {
        long z = seed + stream * 0xBF58476D1CE4E5B9L + i * 0x94D049BB133111EBL;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        z ^= z >>> 31;
        return (z >>> 11) * 0x1.0p-53;
    }

    private double wave(long t) {
        double sum = 0;
        for (int k = 0; k < SCALES.length; k++) {
            double x = t / (double) SCALES[k];
            long i = (long) Math.floor(x);
            double f = x - i, s = f * f * (3 - 2 * f);
            double a = hash(k, i) * 2 - 1, b = hash(k, i + 1) * 2 - 1;
            sum += AMPS[k] * (a + (b - a) * s);
        }
        return sum * volatility;
    }

    /** The price at time t of the history that ends at the current price at time now. */
    double priceAt(long t, long now) {
        return price.doubleValue() * Math.exp(wave(Math.min(t, now)) - wave(now));
    }

    // ---- klines ----

    static long intervalStart(String interval, long t) {
        if (interval.equals("1M")) {
            ZonedDateTime d = Instant.ofEpochMilli(t).atZone(ZoneOffset.UTC);
            return d.withDayOfMonth(1).toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        }
        long len = intervalLength(interval), shift = interval.endsWith("w") ? 4 * DAY : 0; // weeks start on Monday
        return Math.floorDiv(t - shift, len) * len + shift;
    }

    static long nextStart(String interval, long start) {
        if (interval.equals("1M")) {
            return Instant.ofEpochMilli(start).atZone(ZoneOffset.UTC).plusMonths(1).toInstant().toEpochMilli();
        }
        return start + intervalLength(interval);
    }

    static long intervalLength(String interval) {
        if (interval.equals("1M")) return 30 * DAY;
        if (!interval.matches("\\d+[mhdw]")) return -1;
        long n = Long.parseLong(interval.substring(0, interval.length() - 1));
        switch (interval.charAt(interval.length() - 1)) {
            case 'm': return n * MIN;
            case 'h': return n * HOUR;
            case 'd': return n * DAY;
            default: return n * 7 * DAY;
        }
    }

    /**
     * Each candle's open, high, low and close come from the seeded price curve, and its volume and
     * trade count come from hashes. The accounts' fills never change a kline, unlike the exchange,
     * where klines are built from the trades that actually ran.
     */
    JsonArray klines(String interval, Long startTime, Long endTime, int limit, long now) {
        List<Long> opens = new ArrayList<>();
        if (startTime != null) {
            long end = Math.min(endTime == null ? now : endTime, now);
            for (long t = intervalStart(interval, startTime); t <= end && opens.size() < limit; t = nextStart(interval, t)) opens.add(t);
        } else {
            long t = intervalStart(interval, Math.min(endTime == null ? now : endTime, now));
            for (; opens.size() < limit; t = intervalStart(interval, t - 1)) opens.add(t);
            Collections.reverse(opens);
        }
        JsonArray out = new JsonArray();
        for (long open : opens) {
            long close = nextStart(interval, open) - 1, last = Math.min(close, now);
            double o = priceAt(open, now), c = priceAt(last, now), hi = Math.max(o, c), lo = Math.min(o, c);
            for (int i = 1; i < 8; i++) {
                double p = priceAt(open + (last - open) * i / 8, now) * (1 + (hash(100, open / MIN + i) - 0.5) * 0.002 * volatility);
                hi = Math.max(hi, p);
                lo = Math.min(lo, p);
            }
            hi *= 1 + 0.002 * volatility * hash(103, open / MIN);
            lo *= 1 - 0.002 * volatility * hash(104, open / MIN);
            double part = (last - open + 1) / (double) HOUR, u = hash(101, open / MIN);
            double volume = hourlyVolume * part * (0.5 + u), mid = (o + c) / 2, taker = 0.35 + 0.3 * hash(102, open / MIN);
            JsonArray k = new JsonArray();
            k.add(open);
            k.add(str(tick(o)));
            k.add(str(tick(hi)));
            k.add(str(tick(lo)));
            k.add(str(last == now ? price : tick(c)));
            k.add(str(volume));
            k.add(close);
            k.add(str(volume * mid));
            k.add(Math.max(1, Math.round((last - open + 1) / (double) TRADE_GAP * (0.5 + u))));
            k.add(str(volume * taker));
            k.add(str(volume * taker * mid));
            k.add("0");
            out.add(k);
        }
        return out;
    }

    // ---- order book ----

    BigDecimal spreadStep() {
        return tick(price.doubleValue() * 0.0001);
    }

    BigDecimal bestBid() {
        BigDecimal bid = price.subtract(spreadStep());
        return bid.signum() > 0 ? bid : tickSize;
    }

    BigDecimal bestAsk() {
        return price.add(spreadStep());
    }

    private BigDecimal levelQty(BigDecimal level) {
        double u = hash(200, level.divide(tickSize, 0, RoundingMode.HALF_UP).longValue());
        return step(hourlyVolume / 100 * (0.05 + 3 * u * u));
    }

    /** Book levels around the price; openOrders: {side, price, remaining quantity} of the accounts' open limit orders. */
    JsonObject depth(int limit, List<Object[]> openOrders, long now) {
        TreeMap<BigDecimal, BigDecimal> bids = new TreeMap<>(Collections.reverseOrder()), asks = new TreeMap<>();
        BigDecimal gap = spreadStep();
        for (int i = 0; i < limit; i++) {
            BigDecimal b = bestBid().subtract(gap.multiply(BigDecimal.valueOf(i)));
            if (b.signum() > 0) bids.put(b, levelQty(b));
            BigDecimal a = bestAsk().add(gap.multiply(BigDecimal.valueOf(i)));
            asks.put(a, levelQty(a));
        }
        for (Object[] o : openOrders) {
            BigDecimal p = (BigDecimal) o[1], q = (BigDecimal) o[2];
            Map<BigDecimal, BigDecimal> side = "BUY".equals(o[0]) ? bids : asks;
            side.merge(p, q, BigDecimal::add);
        }
        JsonObject out = new JsonObject();
        // The update id comes from the clock, so two calls within the same 100 ms get the same id
        // even if the book changed in between. On the exchange this id advances with each change
        // to the book.
        out.addProperty("lastUpdateId", now / 100);
        out.add("bids", levels(bids, limit));
        out.add("asks", levels(asks, limit));
        return out;
    }

    private static JsonArray levels(TreeMap<BigDecimal, BigDecimal> side, int limit) {
        JsonArray out = new JsonArray();
        for (Map.Entry<BigDecimal, BigDecimal> e : side.entrySet()) {
            if (out.size() == limit) break;
            JsonArray l = new JsonArray();
            l.add(str(e.getKey()));
            l.add(str(e.getValue()));
            out.add(l);
        }
        return out;
    }

    // ---- trades and 24h stats ----

    /** The last limit trades up to now, oldest first: one every TRADE_GAP ms (id = slot * 10) and the accounts' fills. */
    JsonArray trades(int limit, long now) {
        TreeMap<Long, JsonObject> all = new TreeMap<>();
        long last = now / TRADE_GAP, first = last - limit;
        for (long slot = first; slot <= last; slot++) {
            long t = slot * TRADE_GAP + (long) (hash(300, slot) * TRADE_GAP);
            if (t > now) continue;
            BigDecimal p = slot == last || t == now ? price : tick(priceAt(t, now));
            all.put(slot * 10, trade(slot * 10, t, p, step(hourlyVolume / 600 * (0.1 + 2 * hash(301, slot))), hash(302, slot) < 0.5));
        }
        synchronized (fills) {
            for (Object[] f : fills) {
                long t = (Long) f[0], slot = t / TRADE_GAP;
                if (slot < first) continue;
                long id = slot * 10 + 1;
                while (all.containsKey(id)) id++;
                all.put(id, trade(id, t, (BigDecimal) f[1], (BigDecimal) f[2], (Boolean) f[3]));
            }
        }
        JsonArray out = new JsonArray();
        List<JsonObject> list = new ArrayList<>(all.values());
        for (JsonObject o : list.subList(Math.max(0, list.size() - limit), list.size())) out.add(o);
        return out;
    }

    private static JsonObject trade(long id, long time, BigDecimal p, BigDecimal q, boolean buyerMaker) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("price", str(p));
        o.addProperty("qty", str(q));
        o.addProperty("quoteQty", str(p.multiply(q)));
        o.addProperty("time", time);
        o.addProperty("isBuyerMaker", buyerMaker);
        o.addProperty("isBestMatch", true);
        return o;
    }

    JsonObject ticker24h(long now) {
        long from = now - DAY;
        double open = priceAt(from, now), hi = open, lo = open, sum = 0;
        int n = 0;
        for (long t = from; t <= now; t += 5 * MIN, n++) {
            double p = priceAt(t, now);
            hi = Math.max(hi, p);
            lo = Math.min(lo, p);
            sum += p;
        }
        double last = price.doubleValue();
        hi = Math.max(hi, last);
        lo = Math.min(lo, last);
        double volume = 0;
        // The volume here ignores the accounts' fills.
        for (long h = from / HOUR; h <= now / HOUR; h++) volume += hourlyVolume * (0.5 + hash(101, h * 60));
        JsonArray trades = trades(1, now);
        JsonObject lastTrade = trades.get(trades.size() - 1).getAsJsonObject();
        // The count is always DAY / TRADE_GAP (14400), and firstId is set so that the ids run in
        // steps of 10 up to lastId. Fills, whose ids end in 1 to 9, are never counted. On the
        // exchange, the count is the number of trades in the window.
        long lastId = lastTrade.get("id").getAsLong(), count = DAY / TRADE_GAP;
        JsonObject o = new JsonObject();
        o.addProperty("symbol", symbol);
        o.addProperty("priceChange", str(price.subtract(tick(open))));
        o.addProperty("priceChangePercent", BigDecimal.valueOf((last / tick(open).doubleValue() - 1) * 100).setScale(3, RoundingMode.HALF_UP).toPlainString());
        o.addProperty("weightedAvgPrice", str(tick(sum / n)));
        o.addProperty("prevClosePrice", str(tick(open)));
        o.addProperty("lastPrice", str(price));
        o.addProperty("lastQty", lastTrade.get("qty").getAsString());
        o.addProperty("bidPrice", str(bestBid()));
        o.addProperty("bidQty", str(levelQty(bestBid())));
        o.addProperty("askPrice", str(bestAsk()));
        o.addProperty("askQty", str(levelQty(bestAsk())));
        o.addProperty("openPrice", str(tick(open)));
        o.addProperty("highPrice", str(tick(hi)));
        o.addProperty("lowPrice", str(tick(lo)));
        o.addProperty("volume", str(volume));
        o.addProperty("quoteVolume", str(volume * sum / n));
        o.addProperty("openTime", from);
        o.addProperty("closeTime", now);
        o.addProperty("firstId", lastId - count * 10 + 10);
        o.addProperty("lastId", lastId);
        o.addProperty("count", count);
        return o;
    }
}

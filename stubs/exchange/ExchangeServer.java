// Stand-in for the exchange's REST API, for running the app and its tests without the network: an HTTP
// server on 127.0.0.1 that answers the exchange's public, API-key and signed requests (market data, account,
// orders) from the state in Exchange, loaded from a data file: the one named by the system property
// stubs.exchange.data, else stubs/data/exchange.json (file system, then class path). It also answers the
// fiat-rate request (/daily/<code>.json), the world-time request (/api/timezone/<Area>/<City>[.json]) and, for
// the news screens, a GET of any path that names a file under stubs/data/feeds/ (an RSS feed).
// Start: `java stubs.exchange.ExchangeServer [port] [data file]`, or ExchangeServer.start(0) in a test. All
// times come from System.currentTimeMillis(), so a server started inside a Robolectric test keeps its clock.
package stubs.exchange;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.time.zone.ZoneOffsetTransition;
import java.time.zone.ZoneRules;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubs.exchange.Exchange.Account;
import stubs.exchange.Exchange.ApiError;
import stubs.exchange.Exchange.Order;

/**
 * Each request runs on a pool of four daemon threads. handle() serves a matching feed file
 * directly. Otherwise it merges query and form-body parameters, keeping the query value when a
 * name appears in both, and calls route() while holding the Exchange monitor, so reads and changes
 * of market and account state happen one request at a time. route() dispatches on the method plus
 * the path with any /api/vN/ or /sapi/vN/ prefix removed, checks key and signature through keyed()
 * and signed() where an endpoint needs them, and an ApiError becomes the code/msg JSON with its
 * HTTP status.
 */
public final class ExchangeServer {
    private static final DateTimeFormatter ISO_MICROS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSxxx");
    private final Exchange exchange;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, String> listenKeys = new HashMap<>(); // listen key -> API key
    private long weightMinute, weight;

    private ExchangeServer(int port, JsonObject data) throws IOException {
        exchange = new Exchange(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "exchange-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with the default data file on port (0 = a free port). */
    public static ExchangeServer start(int port) {
        return start(port, System.getProperty("stubs.exchange.data", "stubs/data/exchange.json"));
    }

    public static ExchangeServer start(int port, String dataFile) {
        try {
            File file = new File(dataFile);
            String text;
            if (file.isFile()) {
                text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } else {
                InputStream in = ExchangeServer.class.getClassLoader().getResourceAsStream(dataFile);
                if (in == null) throw new IOException("no such file");
                text = new String(readAll(in), StandardCharsets.UTF_8);
            }
            return new ExchangeServer(port, JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("exchange stand-in: cannot start with " + dataFile + ": " + e.getMessage(), e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Sets a market's price (e.g. "BTCUSD", "41000.5"); open orders that it reaches fill. */
    public void setPrice(String symbol, String price) {
        synchronized (exchange) {
            exchange.setPrice(symbol, new BigDecimal(price), System.currentTimeMillis());
        }
    }

    public void setPrice(String symbol, double price) {
        setPrice(symbol, BigDecimal.valueOf(price).toPlainString());
    }

    public BigDecimal price(String symbol) {
        return exchange.market(symbol).price;
    }

    /** {free, locked} of an asset in the account with this API key. */
    public BigDecimal[] balance(String apiKey, String asset) {
        synchronized (exchange) {
            return exchange.accounts.get(apiKey).balance(asset).clone();
        }
    }

    public static void main(String[] args) {
        ExchangeServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : System.getProperty("stubs.exchange.data", "stubs/data/exchange.json"));
        System.out.println(server.url());
    }

    // ---- HTTP ----

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static Map<String, String> parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return into;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return into;
    }

    private void handle(HttpExchange h) throws IOException {
        File feed = new File("stubs/data/feeds", h.getRequestURI().getPath().replaceAll("/+$", ""));
        if (h.getRequestMethod().equals("GET") && !h.getRequestURI().getPath().contains("..") && feed.isFile()) {
            byte[] rss = Files.readAllBytes(feed.toPath());
            h.getResponseHeaders().set("Content-Type", "application/rss+xml;charset=UTF-8");
            h.sendResponseHeaders(200, rss.length);
            try (OutputStream os = h.getResponseBody()) {
                os.write(rss);
            }
            return;
        }
        int status = 200;
        JsonElement reply;
        try {
            String rawQuery = h.getRequestURI().getRawQuery() == null ? "" : h.getRequestURI().getRawQuery();
            String body = new String(readAll(h.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> p = parse(rawQuery, new LinkedHashMap<>());
            String type = h.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.contains("form-urlencoded")) parse(body, p);
            synchronized (exchange) {
                reply = route(h, h.getRequestMethod().toUpperCase(Locale.ROOT), h.getRequestURI().getPath(), p, rawQuery, body);
            }
        } catch (ApiError e) {
            status = e.http;
            reply = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = error(-1000, "An unknown error occurred while processing the request. (" + e + ")");
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        h.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        // The weight grows by one per JSON response for all callers together and resets each clock
        // minute. The exchange instead charges each endpoint its own weight, which can depend on
        // parameters, and counts per IP.
        h.getResponseHeaders().set("x-mbx-used-weight-1m", String.valueOf(countWeight()));
        h.sendResponseHeaders(status, out.length);
        try (OutputStream os = h.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized long countWeight() {
        long minute = System.currentTimeMillis() / Market.MIN;
        if (minute != weightMinute) {
            weightMinute = minute;
            weight = 0;
        }
        return ++weight;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    // ---- security ----

    private Account keyed(HttpExchange h) {
        String key = h.getRequestHeaders().getFirst("X-MBX-APIKEY");
        Account a = key == null ? null : exchange.accounts.get(key.trim());
        if (a == null) throw new ApiError(401, -2014, "API-key format invalid.");
        return a;
    }

    private static String withoutSignature(String raw) {
        List<String> kept = new ArrayList<>();
        for (String pair : raw.split("&")) if (!pair.isEmpty() && !pair.startsWith("signature=")) kept.add(pair);
        return String.join("&", kept);
    }

    static String hmac(String secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account of a signed request: known key, timestamp within recvWindow, signature of query + body. */
    private Account signed(HttpExchange h, Map<String, String> p, String rawQuery, String body, long now) {
        Account a = keyed(h);
        long timestamp = number(p, "timestamp", null), window = Math.min(number(p, "recvWindow", 5000L), 60000);
        if (timestamp > now + 1000) throw new ApiError(400, -1021, "Timestamp for this request was 1000ms ahead of the server's time.");
        if (now - timestamp > window) throw new ApiError(400, -1021, "Timestamp for this request is outside of the recvWindow.");
        String signature = p.get("signature");
        if (signature == null || signature.isEmpty()) throw Exchange.missing("signature");
        // the query (and form body) as sent, as the client wrote it before the URL encoding, or without a body
        // that is no form
        String query = withoutSignature(rawQuery);
        // The exchange accepts only the HMAC of the query followed by the body. This loop also
        // accepts a signature of the URL-decoded query or of the query alone, so some requests
        // pass here that the exchange would reject.
        for (String data : new String[]{query + withoutSignature(body), URLDecoder.decode(query, StandardCharsets.UTF_8), query})
            if (MessageDigest.isEqual(hmac(a.secret, data).getBytes(StandardCharsets.UTF_8), signature.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8)))
                return a;
        throw new ApiError(400, -1022, "Signature for this request is not valid.");
    }

    private static long number(Map<String, String> p, String name, Long fallback) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) {
            if (fallback == null) throw Exchange.missing(name);
            return fallback;
        }
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new ApiError(400, -1100, "Illegal characters found in parameter '" + name + "'; legal range is '^[0-9]{1,20}$'.");
        }
    }

    private static Long optional(Map<String, String> p, String name) {
        return p.containsKey(name) ? number(p, name, null) : null;
    }

    private static int limit(Map<String, String> p, long fallback, int max) {
        return (int) Math.max(1, Math.min(max, number(p, "limit", fallback)));
    }

    // ---- routes ----

    private JsonElement route(HttpExchange h, String method, String path, Map<String, String> p, String rawQuery, String body) {
        long now = System.currentTimeMillis();
        if (method.equals("GET") && path.matches("/daily/[a-zA-Z]+\\.json")) return fiat(path.substring(7, path.length() - 5).toLowerCase(Locale.ROOT));
        if (method.equals("GET") && path.startsWith("/api/timezone/")) return worldTime(path.substring(14).replaceFirst("\\.json$", ""));
        String route = method + " " + path.replaceFirst("^/s?api/v[0-9]/", "/");
        if (route.contains(" /margin/")) return exchange.margin.handle(route, signed(h, p, rawQuery, body, now), p, now);
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        switch (route) {
            case "GET /ping":
                return o;
            case "GET /time":
                o.addProperty("serverTime", now);
                return o;
            case "GET /exchangeInfo":
                return exchangeInfo(p, now);
            case "GET /ticker/price":
            case "GET /ticker/24hr":
                for (Market m : p.containsKey("symbol") ? List.of(exchange.market(p.get("symbol"))) : exchange.markets.values()) {
                    JsonObject t = route.endsWith("price") ? new JsonObject() : m.ticker24h(now);
                    if (route.endsWith("price")) {
                        t.addProperty("symbol", m.symbol);
                        t.addProperty("price", Market.str(m.price));
                    }
                    if (p.containsKey("symbol")) return t;
                    list.add(t);
                }
                return list;
            case "GET /klines": {
                String interval = p.get("interval");
                if (interval == null) throw Exchange.missing("interval");
                if (Market.intervalLength(interval) <= 0) throw new ApiError(400, -1120, "Invalid interval.");
                return exchange.market(p.get("symbol")).klines(interval, optional(p, "startTime"), optional(p, "endTime"), limit(p, 500, 1000), now);
            }
            case "GET /depth": {
                Market m = exchange.market(p.get("symbol"));
                return m.depth(limit(p, 100, 5000), exchange.bookOrders(m), now);
            }
            case "GET /trades":
            // historicalTrades is answered exactly like trades here: fromId is ignored and no API
            // key is checked. On the exchange this endpoint pages from fromId and requires a key.
            case "GET /historicalTrades":
                return exchange.market(p.get("symbol")).trades(limit(p, 500, 1000), now);
            case "GET /account":
                return exchange.account(signed(h, p, rawQuery, body, now));
            case "POST /order":
                return exchange.placeOrder(signed(h, p, rawQuery, body, now), p, now);
            case "POST /order/test":
                exchange.newOrder(signed(h, p, rawQuery, body, now), p, true, now);
                return o;
            case "POST /order/oco":
                return exchange.placeOco(signed(h, p, rawQuery, body, now), p, now);
            case "GET /order": {
                Order order = exchange.find(signed(h, p, rawQuery, body, now), p);
                if (order == null) throw new ApiError(400, -2013, "Order does not exist.");
                return order.json(false);
            }
            case "DELETE /order": {
                Account a = signed(h, p, rawQuery, body, now);
                return exchange.cancel(a, exchange.find(a, p), now);
            }
            case "GET /openOrders":
            case "GET /allOrders": {
                Account a = signed(h, p, rawQuery, body, now);
                boolean all = route.endsWith("allOrders");
                String symbol = p.containsKey("symbol") || all ? exchange.market(p.get("symbol")).symbol : null;
                Long fromId = optional(p, "orderId"), start = optional(p, "startTime"), end = optional(p, "endTime");
                for (Order order : a.orders)
                    if ((symbol == null || order.symbol.equals(symbol)) && (all || order.open())
                            && (fromId == null || order.orderId >= fromId) && (start == null || order.time >= start)
                            && (end == null || order.time <= end)) list.add(order.json(false));
                return all ? tail(list, limit(p, 500, 1000), fromId != null) : list;
            }
            case "DELETE /openOrders":
                return exchange.cancelAll(signed(h, p, rawQuery, body, now), p.get("symbol"), now);
            case "GET /myTrades": {
                Account a = signed(h, p, rawQuery, body, now);
                String symbol = exchange.market(p.get("symbol")).symbol;
                Long fromId = optional(p, "fromId"), orderId = optional(p, "orderId"), start = optional(p, "startTime"), end = optional(p, "endTime");
                for (JsonObject t : a.trades)
                    if (t.get("symbol").getAsString().equals(symbol) && (fromId == null || t.get("id").getAsLong() >= fromId)
                            && (orderId == null || t.get("orderId").getAsLong() == orderId)
                            && (start == null || t.get("time").getAsLong() >= start) && (end == null || t.get("time").getAsLong() <= end))
                        list.add(t);
                return tail(list, limit(p, 500, 1000), fromId != null);
            }
            case "POST /userDataStream": {
                Account a = keyed(h);
                byte[] random = new byte[32];
                new SecureRandom().nextBytes(random);
                StringBuilder key = new StringBuilder();
                for (byte b : random) key.append(String.format("%02x", b));
                listenKeys.put(key.toString(), a.apiKey);
                o.addProperty("listenKey", key.toString());
                return o;
            }
            // Listen keys here never expire, and a PUT only checks that the key belongs to the
            // caller. The exchange drops a listen key that is not kept alive within 60 minutes.
            case "PUT /userDataStream":
            case "DELETE /userDataStream": {
                Account a = keyed(h);
                String key = p.get("listenKey");
                if (key == null) throw Exchange.missing("listenKey");
                if (!a.apiKey.equals(listenKeys.get(key))) throw new ApiError(400, -1125, "This listenKey does not exist.");
                if (method.equals("DELETE")) listenKeys.remove(key);
                return o;
            }
            default:
                throw new ApiError(404, -1000, "Unknown path: " + method + " " + path);
        }
    }

    /** The first (from an id on) or last limit elements. */
    private static JsonArray tail(JsonArray list, int limit, boolean fromStart) {
        JsonArray out = new JsonArray();
        int from = fromStart ? 0 : Math.max(0, list.size() - limit);
        for (int i = from; i < Math.min(list.size(), from + limit); i++) out.add(list.get(i));
        return out;
    }

    private static JsonObject filter(String type, String... nameValues) {
        JsonObject f = new JsonObject();
        f.addProperty("filterType", type);
        for (int i = 0; i < nameValues.length; i += 2) f.addProperty(nameValues[i], nameValues[i + 1]);
        return f;
    }

    private JsonObject exchangeInfo(Map<String, String> p, long now) {
        JsonObject o = new JsonObject();
        o.addProperty("timezone", "UTC");
        o.addProperty("serverTime", now);
        JsonArray limits = new JsonArray();
        for (String[] l : new String[][]{{"REQUEST_WEIGHT", "MINUTE", "1", "1200"}, {"ORDERS", "SECOND", "10", "50"}, {"RAW_REQUESTS", "MINUTE", "5", "6100"}}) {
            JsonObject r = new JsonObject();
            r.addProperty("rateLimitType", l[0]);
            r.addProperty("interval", l[1]);
            r.addProperty("intervalNum", Integer.parseInt(l[2]));
            r.addProperty("limit", Integer.parseInt(l[3]));
            limits.add(r);
        }
        o.add("rateLimits", limits);
        o.add("exchangeFilters", new JsonArray());
        JsonArray symbols = new JsonArray();
        for (Market m : p.containsKey("symbol") ? List.of(exchange.market(p.get("symbol"))) : exchange.markets.values()) {
            JsonObject s = new JsonObject();
            s.addProperty("symbol", m.symbol);
            // Status, precisions, order types and the trading flags are the same fixed values for
            // every symbol, not read from the data file, while the exchange reports them per
            // symbol.
            s.addProperty("status", "TRADING");
            s.addProperty("baseAsset", m.base);
            s.addProperty("baseAssetPrecision", 8);
            s.addProperty("quoteAsset", m.quote);
            s.addProperty("quotePrecision", 8);
            s.addProperty("quoteAssetPrecision", 8);
            s.addProperty("baseCommissionPrecision", 8);
            s.addProperty("quoteCommissionPrecision", 8);
            JsonArray types = new JsonArray();
            for (String t : new String[]{"LIMIT", "LIMIT_MAKER", "MARKET", "STOP_LOSS", "STOP_LOSS_LIMIT", "TAKE_PROFIT", "TAKE_PROFIT_LIMIT"}) types.add(t);
            s.add("orderTypes", types);
            s.addProperty("icebergAllowed", false);
            s.addProperty("ocoAllowed", true);
            s.addProperty("quoteOrderQtyMarketAllowed", true);
            s.addProperty("isSpotTradingAllowed", true);
            s.addProperty("isMarginTradingAllowed", false);
            JsonArray filters = new JsonArray();
            filters.add(filter("PRICE_FILTER", "minPrice", Market.str(m.minPrice), "maxPrice", Market.str(m.maxPrice), "tickSize", Market.str(m.tickSize)));
            filters.add(filter("LOT_SIZE", "minQty", Market.str(m.minQty), "maxQty", Market.str(m.maxQty), "stepSize", Market.str(m.stepSize)));
            JsonObject notional = filter("MIN_NOTIONAL", "minNotional", Market.str(m.minNotional));
            notional.addProperty("applyToMarket", true);
            notional.addProperty("avgPriceMins", 5);
            filters.add(notional);
            s.add("filters", filters);
            JsonArray permissions = new JsonArray();
            permissions.add("SPOT");
            s.add("permissions", permissions);
            symbols.add(s);
        }
        o.add("symbols", symbols);
        return o;
    }

    // ---- other hosts ----

    /** Fiat rates against base, from the data file's rates against USD. */
    private JsonObject fiat(String base) {
        JsonObject rates = exchange.fiat, from = rates.getAsJsonObject(base);
        if (from == null) throw new ApiError(404, 404, "Not Found");
        String date = DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZoneOffset.UTC));
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : rates.entrySet()) {
            if (e.getKey().equals(base)) continue;
            JsonObject r = e.getValue().getAsJsonObject(), o = new JsonObject();
            BigDecimal rate = r.get("rate").getAsBigDecimal().divide(from.get("rate").getAsBigDecimal(), MathContext.DECIMAL64);
            o.addProperty("code", e.getKey().toUpperCase(Locale.ROOT));
            o.addProperty("alphaCode", e.getKey().toUpperCase(Locale.ROOT));
            o.addProperty("numericCode", r.get("numericCode").getAsString());
            o.addProperty("name", r.get("name").getAsString());
            o.addProperty("rate", rate.round(new MathContext(12)).doubleValue());
            o.addProperty("date", date);
            o.addProperty("inverseRate", BigDecimal.ONE.divide(rate, new MathContext(12)).doubleValue());
            out.add(e.getKey(), o);
        }
        return out;
    }

    private static JsonObject worldTime(String name) {
        ZoneId zone;
        try {
            zone = ZoneId.of(name);
        } catch (RuntimeException e) {
            throw new ApiError(404, 404, "unknown location " + name);
        }
        Instant now = Instant.ofEpochMilli(System.currentTimeMillis());
        ZonedDateTime z = now.atZone(zone);
        ZoneRules rules = zone.getRules();
        boolean dst = rules.isDaylightSavings(now);
        ZoneOffsetTransition previous = rules.previousTransition(now), next = rules.nextTransition(now);
        JsonObject o = new JsonObject();
        o.addProperty("abbreviation", DateTimeFormatter.ofPattern("zzz", Locale.ENGLISH).format(z));
        o.addProperty("client_ip", "127.0.0.1");
        o.addProperty("datetime", ISO_MICROS.format(z));
        o.addProperty("day_of_week", z.getDayOfWeek().getValue() % 7);
        o.addProperty("day_of_year", z.getDayOfYear());
        o.addProperty("dst", dst);
        o.addProperty("dst_from", dst && previous != null ? ISO_MICROS.format(previous.getInstant().atOffset(ZoneOffset.UTC)) : null);
        o.addProperty("dst_offset", rules.getDaylightSavings(now).getSeconds());
        o.addProperty("dst_until", dst && next != null ? ISO_MICROS.format(next.getInstant().atOffset(ZoneOffset.UTC)) : null);
        o.addProperty("raw_offset", rules.getStandardOffset(now).getTotalSeconds());
        o.addProperty("timezone", zone.getId());
        o.addProperty("unixtime", now.getEpochSecond());
        o.addProperty("utc_datetime", ISO_MICROS.format(now.atOffset(ZoneOffset.UTC)));
        o.addProperty("utc_offset", DateTimeFormatter.ofPattern("xxx").format(z));
        o.addProperty("week_number", z.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
        return o;
    }
}

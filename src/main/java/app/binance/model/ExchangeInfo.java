/*
 * Holds the exchange's trading rules as plain data objects whose private fields have no setters
 * and are only filled by JSON deserialization. A reply gives a list of Symbol entries, and each
 * one holds a list of Filter entries. Callers reach a filter by its type name through
 * Symbol.getFilter and then read the string fields of that filter.
 */
package app.binance.model;

import java.util.List;

/**
 * The exchange's trading rules (GET /api/v3/exchangeInfo): each symbol with its assets, status
 * and filters (PRICE_FILTER, LOT_SIZE, MIN_NOTIONAL or NOTIONAL).
 */
public class ExchangeInfo {
    private long serverTime;
    private List<Symbol> symbols;

    public long getServerTime() { return serverTime; }
    public List<Symbol> getSymbols() { return symbols; }

    /**
     * One trading pair. orderTypes and filters stay null when the reply leaves them out.
     */
    public static class Symbol {
        private String symbol;
        private String status;
        private String baseAsset;
        private String quoteAsset;
        private int baseAssetPrecision;
        private int quotePrecision;
        private List<String> orderTypes;
        private List<Filter> filters;

        public String getSymbol() { return symbol; }
        public String getStatus() { return status; }
        public String getBaseAsset() { return baseAsset; }
        public String getQuoteAsset() { return quoteAsset; }
        public int getBaseAssetPrecision() { return baseAssetPrecision; }
        public int getQuotePrecision() { return quotePrecision; }
        public List<String> getOrderTypes() { return orderTypes; }

        /** The filter of that type, or null. */
        public Filter getFilter(String type) {
            // The filters list may be absent, so it is checked for null. The match ignores case
            // and the first match wins, so getFilter("lot_size") finds a "LOT_SIZE" entry. The
            // type is dereferenced, so a null type throws.
            if (filters != null)
                for (Filter filter : filters)
                    if (type.equalsIgnoreCase(filter.filterType))
                        return filter;
            return null;
        }
    }

    /**
     * One class covers every filter type, so any field that a given filter's JSON lacks stays null
     * and callers must check it.
     */
    public static class Filter {
        private String filterType;
        private String minPrice;
        private String tickSize;
        private String minQty;
        private String stepSize;
        private String minNotional;

        public String getFilterType() { return filterType; }
        public String getMinPrice() { return minPrice; }
        public String getTickSize() { return tickSize; }
        public String getMinQty() { return minQty; }
        public String getStepSize() { return stepSize; }
        public String getMinNotional() { return minNotional; }
    }
}

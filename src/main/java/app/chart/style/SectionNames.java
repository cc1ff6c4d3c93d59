/*
 * Holds six section keys, an eight-entry list of ledger type names whose spelling mixes
 * underscores and spaces, a one-entry exchange category and an empty array.
 */
package app.chart.style;

public interface SectionNames {


    String[] emptySections = new String[]{};
    String[] exchangeCategory = new String[]{"EXCHANGE"};

    String[] sectionKeys = new String[]{
            "buy_section",
            "sell_section",
            "orders_section",
            "wallet_section",
            "markets_section",
            "trading_bots_section"};
    String[] ledgerTypes = new String[]{
            "Transfer",
            "Realized_PNL",
            "Funding_Fee",
            "Commission",
            "Insurance Clear",
            "Referal Kickback",
            "Commission Rebate",
            "API_REBATE"};
}

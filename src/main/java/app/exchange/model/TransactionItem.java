package app.exchange.model;

import java.util.Date;

/**
 * One wallet transaction: an amount of an asset, its type and ledger type, the symbol and time.
 */
public class TransactionItem {
    String asset;
    String type;
    String ledgerType;
    String symbol;
    String amount;
    Date timestamp;

    public TransactionItem() { }

    public String getAsset() { return asset; }
    public String getType() { return type; }
    public String getLedgerType() { return ledgerType; }
    public String getSymbol() { return symbol; }
    public String getAmount() { return amount; }
    public Date getTimestamp() { return timestamp; }
}

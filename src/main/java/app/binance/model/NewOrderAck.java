package app.binance.model;

import java.util.List;

/**
 * The reply to a new order (POST /api/v3/order): the order plus the trades that filled it.
 */
public class NewOrderAck extends OrderAck {
    private List<Fill> fills;

    public List<Fill> getFills() { return fills; }

    public static class Fill {
        private String price;
        private String qty;
        private String commission;
        private String commissionAsset;

        public String getPrice() { return price; }
        public String getQty() { return qty; }
        public String getCommission() { return commission; }
        public String getCommissionAsset() { return commissionAsset; }
    }
}

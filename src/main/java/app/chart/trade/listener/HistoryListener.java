package app.chart.trade.listener;

import app.exchange.model.TransactionItem;

import java.util.ArrayList;

public interface HistoryListener {

    void a();

    void b();

    void c();

    void d(String error);

    void e();

    void g(String message);

    /**
     * Erases to the same H(ArrayList, boolean) as PositionListener.H, so no class can implement
     * both interfaces.
     */
    void H(ArrayList<TransactionItem> txData, boolean pos);

    boolean l();

    /**
     * y8 and W8 take the same (ArrayList<String>, int), so a call to the wrong one compiles.
     */
    void y8(ArrayList<String> officialCurrencies, int i);

    void W8(ArrayList<String> mExchangeCodes, int i);

    /**
     * The two trailing ints are adjacent and can be swapped without a compile error.
     */
    void i5(ArrayList<TransactionItem> txData, int i1, int safeClearIndex);
}

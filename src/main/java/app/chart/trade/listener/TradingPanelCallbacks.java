package app.chart.trade.listener;

import app.exchange.model.AccountBalance;
import app.exchange.model.NamedSample;
import app.exchange.model.Snapshot;
import app.exchange.model.FuturesAccountDetails;
import app.exchange.model.CrossMarginAccount;

import java.util.ArrayList;

/**
 * No method has a default body, so every implementer defines all of them. a to e, g, h, l, e0, f
 * and L0 share signatures with other listeners.
 */
public interface TradingPanelCallbacks {

    void a();

    void Ba();

    void b5(String s);

    /**
     * final on these parameters constrains no implementation; the trailing boolean comes after a
     * String.
     */
    void R8(final FuturesAccountDetails details, final double mOpeningEquity, final String symbol, final boolean forBinance);

    void K3();

    void c();

    void d(String error);

    void Fa();

    void e();

    void e6(String mTokenAddr);

    void R7();

    void D1();

    void g(String message);

    void C9();

    void J7(FuturesAccountDetails details, boolean forBinance);

    void Ua();

    void l6();

    void K4(String error, NamedSample desiredMix);

    void n6();

    void Va();

    void Z6();

    void T4();

    void e0();

    /**
     * j8 and L5 take (ArrayList<AccountBalance>, String), the same shape as U0 and e1 elsewhere.
     */
    void j8(ArrayList<AccountBalance> balances, String markedPrice);

    void oa();

    void fa();

    void t5();

    void P1();

    void P5();

    void w1();

    boolean l();

    void h();

    void H0(String s);

    void X6(AccountBalance balance, String currency);

    void f();

    void X5();

    void l5();

    void x1();

    void L5(ArrayList<AccountBalance> sortedData, String coin);

    void y6();

    void R6();

    void f7();

    void m8();

    void Y5();

    void h7();

    void b();

    void a5();

    /**
     * k9, v7 and t7 all take (CrossMarginAccount, double, String, boolean), so a call routed to
     * the wrong one still compiles.
     */
    void k9(CrossMarginAccount details, double usdtBorrowable, String symbol, boolean forBinance);

    void v7(CrossMarginAccount details, double borrowableAmountInBtc, String assetESymbol, boolean forBinance);

    void J1(ArrayList<NamedSample> samples);

    void z5();

    void J6();

    void Q4();

    void ga(); 

    void ra();

    void B1();

    /**
     * f5 and s8 share the (boolean) signature.
     */
    void f5(boolean pendingOrderListAvail);

    /**
     * Two adjacent doubles, then a String, another double and a long; swapping the first two
     * doubles compiles silently.
     */
    void R9(ArrayList<AccountBalance> origMarginBalances, double borrowableAmountInBtc, double callPrice, String baseCurrencies, double totalValue, long timestamp, boolean assetESymbol);

    void s8(boolean pendingOrderListAvail);

    void U7();

    /**
     * Same leading parameters as R9 but without the total and the timestamp.
     */
    void U5(ArrayList<AccountBalance> origMarginBalances, double borrowableAmountInBtc, double callPrice, String baseCurrencies, boolean assetESymbol);

    void J4();
    void K9();

    void n7(ArrayList<Snapshot> markets, String baseCurrencyForIcon);

    void H9(String value);

    void I1();

    void L0(boolean enabled);

    void M6();

    void S2();

    void S7();

    void c8(String value);

    void o9();

    void p5();

    void t7(CrossMarginAccount details, double amount, String symbol, boolean flag);

    void w8();

    void za();
}

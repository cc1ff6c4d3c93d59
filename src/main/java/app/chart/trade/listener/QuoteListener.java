package app.chart.trade.listener;

import app.exchange.model.AccountBalance;

import java.util.ArrayList;

/**
 * U0, I0, M0, e1 and h0 match ChartEventListener exactly, so one implementation serves both.
 */
public interface QuoteListener {

    void a();

    void b();

    void c();

    void d(String error);

    void e();

    void B();

    void U0(ArrayList<AccountBalance> balances, String quote);

    /**
     * Four adjacent doubles follow two Strings; argument order is checked only by position.
     */
    void z9(String symbol, String askPrice, double edgeMaxPrice, double edgeMinPrice, double buyVolume, double sellVolume);

    void I0(String market);

    void M0(double valBal);

    void e1(ArrayList<AccountBalance> sortedData, String coin);

    void h0();

    void f();
    void k5(String otp);

    void q();

    void ma(String symbol);

}

package app.chart.trade.listener;

import app.exchange.model.AccountBalance;

import java.util.ArrayList;

/**
 * Q, b, c, d, e, q, B and f match OrderEventListener exactly, so a class implementing both answers
 * both through one method each.
 */
public interface ChartEventListener {

    void Q(String delete, String open, double add);

    void a();

    void b();

    void c();

    void cb(double v);

    void d(String error);

    void e();

    void H4(String mesej);

    void q();

    void B();

    void f();
    void L7(String text);
    void j7(String text);

    void U0(ArrayList<AccountBalance> balances, String quote);

    void I0(String market);

    void h0();

    /**
     * e1 and U0 share one parameter shape, so a call that passes the arguments to the wrong one
     * still compiles.
     */
    void e1(ArrayList<AccountBalance> sortedData, String coin);

    void M0(double valBal);

}

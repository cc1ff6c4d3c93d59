package app.chart.trade.listener;

import app.exchange.model.AccountBalance;

import java.util.ArrayList;

/**
 * Nearly all signatures match NotificationListener, and Q, I0, M0, U0 and e1 match
 * ChartEventListener, so one implementing class shares those bodies.
 */
public interface DataListener {

    /**
     * A(String) overloads A(int) from ChartViewCallbacks in a class implementing both; the two are
     * separate methods.
     */
    void A(String message);

    void B();

    /**
     * E(ArrayList<String>) overloads E(Execution) elsewhere, and a bare null argument would be
     * ambiguous in a class implementing both.
     */
    void E(ArrayList<String> savedAlerts);

    void E2(String s);

    void I0(String market);

    /**
     * Two (ArrayList<String>, int) pairs and two booleans: swapping either pair compiles silently.
     */
    void K1(ArrayList<String> items, int position, boolean add, ArrayList<String> urls, int index, boolean refresh);

    void L1();

    void M0(double valBal);

    void N(ArrayList<String> items);

    void Q(String delete, String open, double add);

    void U0(ArrayList<AccountBalance> balances, String market);

    void a();

    void a2();

    void b3();

    void b();

    void c();

    void d(String error);

    void e();

    void e1(ArrayList<AccountBalance> sortedData, String coin);

    void f();

    void h0();

    void p1(String s);

    void q();

    void q1();

    void s1();

    void x();

    void z(int position);

}

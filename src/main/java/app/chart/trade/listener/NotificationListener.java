package app.chart.trade.listener;

import app.exchange.model.AccountBalance;

import java.util.ArrayList;

/**
 * a, b, Q, M0, E, I0, N, q, x, z, c, d, e, A, B, f, h0, s1, p1 and q1 match DataListener exactly,
 * so a class implementing both has one body for each.
 */
public interface NotificationListener {

    void a();

    void b();

    void Q(String delete, String open, double add);

    void M0(double valBal);

    void E(ArrayList<String> savedAlerts);

    void I0(String market);

    void N(ArrayList<String> items);

    void q();

    void x();

    void z(int position);

    void c();

    void d(String error);

    void e();

    void A(String message);

    void B();

    void f();

    void g(String message);

    void h0();

    void s1();

    void p1(String s);

    void q1();

    void B3();

    /**
     * r3 and B4 both take (ArrayList<String>, int), the same shape as the list-and-index methods
     * in other listeners.
     */
    void r3(ArrayList<String> items, int position);

    void B4(ArrayList<String> mExchangeCodeList , int mExchangeCodeIndex);

    /**
     * Takes two Strings after the list, unlike e1's one; they are told apart only by position.
     */
    void R1(ArrayList<AccountBalance> sortedData, String coin, String userExchange);


}

package app.chart.trade.listener;

import app.exchange.model.OrderCondition;
import app.exchange.model.Execution;

import java.util.ArrayList;

/**
 * Most signatures, including T2, z2, E, e2, C1, Y1, u4, F1, p1, m3, i3 and s1, match
 * ChartPanelListener exactly, so a class implementing both cannot treat them differently.
 */
public interface OrderPanelListener {

    void a();

    void b();

    void c();

    void d(String error);

    void e();

    void y2(double pnl, String mQtyDateString);

    void g(String message);

    void s1(ArrayList<OrderCondition> txData);

    void y();

    void z();

    void A(int ms);

    void u4();

    void F1();

    /**
     * The first two Strings are adjacent, so swapping them compiles; the boolean comes last.
     */
    void T2(String contestStatus, String orderTypeString, OrderCondition originalCondition, String currentStatus, boolean amPos);

    void E(Execution execution);

    void z2(OrderCondition originalCondition, double containerHeight);

    void m3();

    void e2(String qty);

    void u5(OrderCondition originalCondition);

    /**
     * C1(String) here and C1(ArrayList<Snapshot>) in ReportListener are overloads, and a bare null
     * argument would be ambiguous in a class implementing both.
     */
    void C1(String qty);

    void Y1(String price);

    void p1();

    boolean l();

    void i3();

    void j1();

}

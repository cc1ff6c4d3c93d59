package app.chart.trade.listener;

import app.exchange.model.Execution;
import app.exchange.model.OrderCondition;

import java.util.ArrayList;

/**
 * Shares most signatures with OrderPanelListener; Y1(String) matches too, so in a class
 * implementing both one body serves both names.
 */
public interface ChartPanelListener {

    void a();

    void b();

    void c();

    void d(String error);

    void e();

    /**
     * p9, l8 and z7 all take (double, boolean), so a call routed to the wrong one still compiles.
     */
    void p9(double amount, boolean flag);

    void Y1(String message);

    void y2(double pnl, String mQtyDateString);

    void g(String message);

    void j6();

    void s1(ArrayList<OrderCondition> txData);

    void y();

    void z();
    void z2(OrderCondition originalCondition, double containerHeight);

    void E(Execution execution);

    void q7(OrderCondition originalCondition, double atr);

    void l8(double valBal, boolean value);

    void H7(String mPair);

    void e2(String atr);

    void z7(double v, boolean id);

    void u4();

    void sa();

    void F1();

    void p1();

    void ua();

    void q5(String side, OrderCondition condition);

    void m3();

    void C1(String qty);

    /**
     * Same signature as OrderPanelListener.T2; the first two Strings can be swapped silently.
     */
    void T2(String contestStatus, String orderTypeString, OrderCondition originalCondition, String currentStatus, boolean amPos);

    void i3();

    void A(int ms);

}

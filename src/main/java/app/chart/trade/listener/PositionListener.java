package app.chart.trade.listener;

import app.exchange.model.OrderCondition;
import app.exchange.model.Execution;

import java.util.ArrayList;

/**
 * A, a to e, g, z, y, E, j1, L0, B3, J2, h, e0 and l match other listeners' signatures, so a class
 * implementing several shares one body for each.
 */
public interface PositionListener {

    void A(int ms);

    void a();

    void b();

    void c();

    void d(String error);

    void e();

    void g(String message);

    void z();

    void y();

    void E(Execution execution);

    void j1();

    void Wa(double density);

    void Xa(OrderCondition originalCondition, String mPair);

    void ha();

    void da();

    void i6(double size);

    void L0(boolean isBacktestRunning);

    /**
     * Erases to H(ArrayList, boolean) like HistoryListener.H. The element types differ, so one
     * class cannot implement both interfaces; that is a compile error.
     */
    void H(ArrayList<OrderCondition> positionHistory, boolean isLinear);

    void w9(String entry);

    void B3();

    void r3();

    void r9(int ms);

    void Ja(OrderCondition originalCondition);

    void X4();

    void w7(String duration);

    void J5();

    void W6();

    void g7(String selectedOption, String promptMessage);

    void x9();

    void E5(boolean isStrategyRunning);

    /**
     * Takes an int and then a String, in the reverse order of no other method here; check the
     * order at call sites.
     */
    void I5(int ms, String bridgeError);

    void z8(double balance);

    /**
     * The two trailing ints are adjacent, so swapping them compiles.
     */
    void W5(ArrayList<OrderCondition> conditionList, int firstVisibleRow, int lastVisibleRow);

    void J2();

    void h();

    void T5();

    boolean l();

    void X9();

    void e0();

}

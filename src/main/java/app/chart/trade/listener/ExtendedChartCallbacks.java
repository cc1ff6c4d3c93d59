/*
 * Declares abstract methods over the same chart data types as ChartViewCallbacks, again void
 * except boolean l() and int n0(). It keeps no state and sets no call order. Seven signatures, B9,
 * O4, V4, Y7, g6, j5 and o5, are unique to it; the rest match ChartViewCallbacks by name and
 * parameter types, with only parameter names differing, which Java ignores when matching methods.
 */
package app.chart.trade.listener;

import app.chart.indicator2.Indicator;
import app.exchange.model.Candle;
import app.exchange.model.OrderBooks;
import app.exchange.model.Rate;
import app.exchange.model.TriggerInfo;
import app.exchange.model.Execution;
import app.alerts.model.PriceAlert;

import com.github.mikephil.charting.components.ChartTradeOrder;

import java.util.ArrayList;
import java.util.HashMap;

public interface ExtendedChartCallbacks {

    void A(int index);

    void A0();

    void A1();

    void A2(String s, String endTimeString, String mBaseUrl);

    void B0(ArrayList<Indicator> indicators, String period);

    void B2(double v);

    void B9();

    void C();

    void C0();

    void C2();

    void C3();

    void C4(boolean tokGEnabled);
    /**
     * O4 joins A, E0, Z0 and j0 in taking a single int, so the five are told apart only by name.
     */
    void O4(int i);

    void D();

    void D0(String message);

    void D2();

    void D3();

    void D4(double d);

    void E(Execution currentExecution);

    void E0(int position);

    void E1(boolean accEnabled);

    void E2();

    void E3();

    void E4(TriggerInfo triggerInfo, boolean position);

    void F();

    void F0();

    void F2(String entry);

    void F3(String dataString);

    void F4();

    void G(ArrayList<String> items, int position);

    void G0(ArrayList<Candle> candles, boolean hasNoDeals);

    void G1();

    void G4(double amt, String endTimeString);

    void H2();

    void I();

    void I3();

    void J();

    void J0();

    void J3(double m, String mParam3String);

    void K();

    void K0();

    void K1();

    void K2(String id);

    void L();

    void L1(ArrayList<String> items, int position);

    void L2();

    void L3();

    void M(String mBaseUrl, ArrayList<Indicator> ti);

    void M1();

    void M2();

    void N0(String name);

    void N2(String id);

    void N3();

    void O(String string);

    void O0();

    void O1();

    void O2(HashMap<String, String> registrationIDs);

    void P();

    void P0();

    void P2();

    void Q0();

    void R2(boolean minimized);

    void R3(String msg);

    void S(ArrayList<Indicator> it, String mBaseUrl, boolean refresh);

    void S0();

    void T();

    void T0();

    void T1();

    void T3();

    void U(ArrayList<ChartTradeOrder> orders);

    void U1(double min);

    void U3(double lowerValue);

    void V();

    void V1();

    void V2(String deviceId);

    void V3(boolean enabled);

    /**
     * V4 takes (String, String) like c0, d1 and p0 here and like y7 in ChartViewCallbacks, which
     * it does not stand in for since the names differ.
     */
    void V4(String m, String s1);

    void W(ArrayList<Candle> candles, String mBaseUrl, boolean paused);

    void W1();

    void W2();

    void X(ArrayList<Indicator> indicators, int position);

    void X0();

    void X1();

    void X2();

    void Y(String dataString, String token, int delay, boolean flag);

    /**
     * Y7 takes one String while ChartViewCallbacks.y7 takes two; Java is case-sensitive, so the
     * two never merge in an implementing class.
     */
    void Y7(String result);

    void Z(String msg);

    void Z0(int index);

    void Z1();

    void Z3();

    void a0(ArrayList<Indicator> indicators, int position);

    void a1(double d);

    void a2();

    void a3();

    void a4();

    void b0();

    void b1();

    void b3(TriggerInfo tti, String mBaseUrl);

    void b4(ArrayList<String> names);

    void c0(String key, String tempUrl);

    void c1();

    void c4();

    void d(String message);

    void d1(String chartDataString, String dataString);

    void d2(String id);

    void d3(double v, String tempUrl);

    void d4(double m, int k, boolean maEnabled, String mBaseUrl);

    void e3();

    void f0(int position, Candle candle, Candle container);

    void f1();

    /**
     * Every parameter of f2 is final here while ChartViewCallbacks marks only the last; final is
     * not part of the signature, so one implementation satisfies both.
     */
    void f2(final double k, final int offset, final boolean maEnabled, final String mBaseUrl);

    void f3();

    void f4();

    void g1();

    void g3(String deviceId);

    /**
     * g6 has the same (String, boolean, boolean) shape as h8 in ChartViewCallbacks but a different
     * name, so an implementer of both writes two bodies.
     */
    void g6(final String exchange, final boolean isContestRunning, final boolean refresh);

    void h1();

    void h2(double start);

    /**
     * The two ArrayList<Rate> parameters come first and share a type, so swapping them compiles;
     * the same holds for the two trailing ints.
     */
    void i1(ArrayList<Rate> rates, ArrayList<Rate> orderBooks, String mBaseUrl, final String tempUrl, int k1, final int k2);

    void i2();

    void j(ArrayList<String> items, int position);

    void j0(int position);

    void j2();

    void j3();

    void j5();

    void k0();

    void k1();

    void k2(String memoryLocation);

    void k3(double d, int token, boolean add, String mBaseUrl);

    void k4(String chartDataString);
    void o5();

    /**
     * Shared with ChartViewCallbacks; a class implementing both returns one value to both.
     */
    boolean l();

    void l0(ArrayList<PriceAlert> alerts);

    void l1(ArrayList<String> items, int position);

    void l2();

    void l3();

    void l4(float eight);

    void m0(String chartTitle, String title, String dataString4);

    void m1(final OrderBooks orderBooks);

    void m2();

    /**
     * n0 is shared with ChartViewCallbacks, so a class implementing both returns one int to both
     * callers.
     */
    int n0();

    void n3();

    void n4(String temp);

    void o();

    void o0();

    void o1();

    void o2();

    void o4();

    void p();

    void p0(String interval, String resName);

    void p3();

    void q0(ArrayList<String> items, String mBaseUrl);

    void q1();

    void q2();

    /**
     * final on coef binds no implementer; an override may leave it off.
     */
    void q3(final double coef);

    void r0();

    void r1();

    void r4();

    /**
     * t0 is declared before s0 here and after it in ChartViewCallbacks; member order in an
     * interface has no effect on implementers or callers.
     */
    void t0(ArrayList<String> dates, int temp, String chartDataString, String string, String tempUrl);

    void s0(String callback);

    void s2();

    void s3(double lowVal, String mParam3String);

    void t1();

    void t3();

    void u(String message);

    void u0(String url);

    void u2();

    void u3();

    void v0();

    void v1(ArrayList<String> items, int position);

    void v4();

    void w();

    void w0();

    void x0(ArrayList<Candle> candles, ArrayList<Indicator> indicators, boolean result);

    void y();

    void y0();

    void y1();

    void y3();

    void y4(String id);

    void z();

    void z0();

    void z1(String s);

    void z3();
}

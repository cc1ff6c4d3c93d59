/*
 * Declares abstract methods, all void except boolean l() and int n0(), whose parameters carry
 * chart data: candle, indicator, rate and string lists, order books, executions, trigger info,
 * price alerts and chart trade orders. No state is held and no call order is fixed here. All but
 * seven signatures recur unchanged in ExtendedChartCallbacks, so a class implementing both answers
 * each shared one with a single body and cannot treat the two callers differently.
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

public interface ChartViewCallbacks {

    /**
     * A, E0, Z0 and j0 each take one int, so an argument meant for one of them fits any other
     * without a compile error.
     */
    void A(int ms);

    void A0();

    void A1();

    void A2(String mButtonStatus, String open, String market);

    void B0(ArrayList<Indicator> response, String scriptContent);

    /**
     * B2 is one of seven methods here taking a lone double, with D4, U1, U3, a1, h2 and q3; an int
     * argument widens to double and is accepted too.
     */
    void B2(double size);

    void C();

    void C0();

    void C2();

    void C3();

    void C4(boolean play);

    void D();

    void D0(String message);

    void D2();

    void D3();

    void D4(double initAmt);

    void E(Execution execution);

    void E0(int ms);

    void E1(boolean play);

    void E2();

    void E3();

    void E4(TriggerInfo ti, boolean listen);

    void F();

    void F0();

    void F2(String s);

    void F3(String errorPort);

    void F4();

    /**
     * G, L1, j, l1 and v1 all take (ArrayList<String>, int) and are told apart only by name.
     */
    void G(ArrayList<String> markets, int i);

    void G0(ArrayList<Candle> candles, boolean flag);

    void G1();

    void G4(double arg, String barColor);

    void H2();

    void I();

    void I3();

    void J();

    void J0();

    void J3(double js, String chartUrl);

    void K();

    void K0();

    void K1();

    void K2(String title);

    void L();

    void L1(ArrayList<String> markets, int index);

    void L2();

    void L3();

    void M(String chartUrl, ArrayList<Indicator> it);

    void M1();

    void M2();

    void N0(String animation);

    void N2(String email);

    void N3();

    void O(String message);

    void O0();

    void O1();

    void O2(HashMap<String, String> registrationID);

    void P();

    void P0();

    void P2();

    void Q0();

    void R2(boolean plugin);

    void R3(String message);

    void S(ArrayList<Indicator> arrayList, String s, boolean flag);

    void S0();

    void T();

    void T0();

    void T1();

    void T3();

    void U(ArrayList<ChartTradeOrder> chartTradeOrders);

    void U1(double size);

    void U3(double value);

    void V();

    void V1();

    void V2(String s);

    void V3(boolean flag);

    void W(ArrayList<Candle> candles, String mTokenAddr, boolean flag);

    void W1();

    void W2();

    /**
     * X and a0 both take (ArrayList<Indicator>, int).
     */
    void X(ArrayList<Indicator> indicators, int period);

    void X0();

    void X1();

    void X2();

    void Y(String pair, String type, int length, boolean flag);

    void Z(String message);

    void Z0(int size);

    void Z1();

    void Z3();

    void a0(ArrayList<Indicator> indicators, int period);

    void a1(double size);

    void a2();

    void a3();

    void a4();

    void b0();

    void b1();

    void b3(TriggerInfo ti, String inputId);

    void b4(ArrayList<String> trades);

    void c0(String chartUrl, String inputId);

    void c1();

    void c4();

    void d(String error);

    void d1(String urlParameters, String inputId);

    void d2(String s);

    void d3(double arg, String symbol);

    /**
     * d4, f2 and k3 share (double, int, boolean, String), so arguments for one line up with the
     * others slot by slot.
     */
    void d4(double size, int timeout, boolean isPlaying, String coin);

    void e3();

    void f0(int size, Candle candle, Candle containerCandle);

    void f1();

    void f2(double arg, int kval, boolean flag, final String key);

    void f3();

    void f4();

    void g1();

    void g3(String s);

    void h1();

    void h2(double np);

    /**
     * h8 is declared only here; ExtendedChartCallbacks has g6 with the same (String, boolean,
     * boolean) shape under another name, so a class implementing both needs a body for each.
     */
    void h8(String exchange, boolean errorString, boolean hasExpired);

    /**
     * final on a parameter is not part of the signature, so an implementer may declare these
     * parameters with or without it.
     */
    void i1(ArrayList<Rate> chartRates, ArrayList<Rate> ratesBybit, String mExchangeCode, final String index, int option, final int position);

    void i2();

    void j(ArrayList<String> markets, int i);

    void j0(int ms);

    void j2();

    void j3();

    void k0();

    void k1();

    void k2(String largestAvgItem);

    void k3(double arg, int i, boolean pop, String key);

    void k4(String largestItem);

    /**
     * Same signature as l() in ExtendedChartCallbacks, so a class implementing both returns one
     * value to both.
     */
    boolean l();

    void l0(ArrayList<PriceAlert> alerts);

    void l1(ArrayList<String> markets, int i);

    void l2();

    void l3();

    void m0(String url, String str, String side);

    void l4(float itemCount);

    void m1(final OrderBooks orderBooks);

    void m2();

    /**
     * q8, t6, u6, u8, y7, Ca and h8 are the seven signatures with no match in
     * ExtendedChartCallbacks.
     */
    void q8();

    /**
     * n0 is, beside l, the only member that returns a value; a class implementing
     * ExtendedChartCallbacks as well returns the same int to both.
     */
    int n0();

    void n3();

    void n4(String value);

    void o();

    void o0();

    void o1();

    void o2();

    void p();

    void p0(String interval, String title);

    void p3();

    void q0(ArrayList<String> markets, String quote);

    void q1();

    void q2();

    void q3(double size);

    void r0();

    void r1();

    void r4();

    void s0(String newQuote);

    void s2();

    void s3(double vol, String quote);

    void t0(ArrayList<String> markets, int i, String header, String regex, String chartUrl);

    void t1();

    void t3();

    void t6();

    void u(String tokenStatus);

    void u0(String replyUrl);

    void u2();

    void u3();

    void u6();

    void u8(String telegram);

    void v0();

    void v1(ArrayList<String> markets, int i);

    void v4();

    void w();

    void w0();

    void x0(ArrayList<Candle> candles, ArrayList<Indicator> indicators, boolean clampThrough);

    void y();

    void y0();

    void y1();

    void y3();

    void y4(String id);

    /**
     * y7 differs from Y7 in ExtendedChartCallbacks by case and by arity, and Java treats them as
     * unrelated methods.
     */
    void y7(String first, String second);

    void z();

    void o4();

    void z0();

    void z1(String name);

    void Ca();

    void z3();
}

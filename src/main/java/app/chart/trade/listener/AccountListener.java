package app.chart.trade.listener;

import app.exchange.model.OrderResponse;

import java.util.ArrayList;

/**
 * a, b, c, d(String) and e recur with identical signatures across most listeners, so one
 * implementing class answers all of them with one method each.
 */
public interface AccountListener { 

    void a();

    void b();

    void c();

    void d(String error);

    void e();

    void t9(int i, String buildVersion);

    void g(String message);

    void e0();

    void h();

    /**
     * L0(boolean) also appears in PositionListener and TradingPanelCallbacks with the same
     * signature.
     */
    void L0(boolean isBacktestRunning);

    void J2();

    void A5(ArrayList<OrderResponse> oor);

    void j1();

    void B3();

    boolean l();
}

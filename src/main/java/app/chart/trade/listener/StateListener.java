package app.chart.trade.listener;

import java.util.ArrayList;

/**
 * G, j and p0 match ChartViewCallbacks signatures exactly, so a class implementing both serves
 * both through one method.
 */
public interface StateListener {

    void A9();

    void G(ArrayList<String> st, int i);

    void Ta();

    void j(ArrayList<String> st, int i);

    void D7();

    void p0(String chartId, String duration);

    void Y6();

    void Z9(boolean condition);

    void G8();

    void r5();
}

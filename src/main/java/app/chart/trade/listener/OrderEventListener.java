package app.chart.trade.listener;

import app.exchange.model.MarketInfo;

import java.util.ArrayList;

/**
 * Every method is abstract with no default body, so adding one here forces a change in each
 * implementing class.
 */
public interface OrderEventListener {

    void Q(String delete, String open, double add);
    void S3(double berkongsiMakluman);

    void b();

    void c();

    void d(String error);

    void e();

    void s(ArrayList<MarketInfo> marketInfos, String quote);

    void B();

    void f();

    void q();
}

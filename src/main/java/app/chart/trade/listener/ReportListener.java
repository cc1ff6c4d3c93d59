package app.chart.trade.listener;

import app.exchange.model.Snapshot;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * a, b, d, e and g match most other listeners. C1 and B2 reuse names from other interfaces with
 * different parameters, so they become overloads in a shared implementer.
 */
public interface ReportListener {

    void a();

    void b();

    void C1(ArrayList<Snapshot> reports);

    void d(String error);

    void e();

    void e4(HashMap<String, ArrayList<Snapshot>> pairSnapshots);

    void g(String message);

    void R2();

    void M2(Snapshot report);

    void g2();

    void U2();

    void b1(String pair);

    void k3();

    /**
     * o3 and B2 both take (Snapshot, String), so calling the wrong one compiles.
     */
    void o3(Snapshot report, String pair);

    void A3();

    void j5();

    void y3(String pair);

    void l5();

    void C5(int iconId);

    /**
     * N3(Date) overloads the no-argument N3 of ChartViewCallbacks in a class implementing both.
     */
    void N3(Date date);

    void B2(Snapshot report, String exchange);

    void E3(String id,String message);

    void c4();

    void T4();

    void G4();

    void D5();

    void C3();

    void m4(String date);
}

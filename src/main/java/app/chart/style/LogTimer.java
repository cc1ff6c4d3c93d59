/*
 * Computes the seconds elapsed since the first logElapsed call, which alone sets the static start
 * time; for example, 1500 ms later gives 1.5.
 */
package app.chart.style;

public class LogTimer {
    private static long lastTimestamp = 0;

    public static void logElapsed(String tag, String operation) {
        double diff = 0.00;
        if (lastTimestamp == 0) {
            lastTimestamp = System.currentTimeMillis();
        } else {
            diff = (System.currentTimeMillis() - lastTimestamp) / 1000.0f;
        }
        String.format("%.2f", diff);
    }
}

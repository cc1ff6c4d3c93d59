package app.chart.style;

/**
 * Holds one empty string, so its length is 1, not 0.
 */
public interface DefaultValues {
    /**
     * Default blank values
     */
    String[] blankValues = new String[] {""};
}

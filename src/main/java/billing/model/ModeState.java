/*
 * Holds a current label and an extra label, with two shared static labels as the known values.
 */
package billing.model;

public class ModeState {

    String currentLabel;
    String extraLabel = "";

    public static String startLabel = "SSSSS";
    public static String endLabel = "EEEEE";

    /**
     * Starts at whatever endLabel holds at construction, since the static fields can be
     * reassigned.
     */
    public ModeState() {
        this.currentLabel = endLabel;
    }

    public String getCurrentLabel() {
        return currentLabel;
    }

    public String getExtraLabel() {
        return extraLabel;
    }

    public void setCurrentLabel(String currentLabel) {
        this.currentLabel = currentLabel;
    }

    public void setExtraLabel(String extraLabel) {
        this.extraLabel = extraLabel;
    }
}

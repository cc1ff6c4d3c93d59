/*
 * Holds a purchase state, a token and an auto-renew flag that round-trip through one
 * underscore-joined string.
 */
package billing.model;

public class PurchaseRecord {

    private int state = 1;
    private String token = null;
    private boolean autoRenewing = false;

    public PurchaseRecord(int state, String token, boolean autoRenewing) {
        this.state = state;
        this.token = token;
        this.autoRenewing = autoRenewing;
    }

    public int getState() {
        return state;
    }

    public String getToken() {
        return token;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    // Serialized as "state_token_autoRenewing"; parsed back by the String constructor
    @Override
    public String toString() {
        String autoRenewingStr = autoRenewing ? "true" : "false";
        return state + "_" + token + "_" + autoRenewingStr;
    }

    public PurchaseRecord(String str) {
        if (str != null) {
            String[] pieces = str.split("_");
            // Taking everything between the first and last underscore keeps tokens that contain
            // underscores, e.g. "1_ab_cd_true" gives state 1, token "ab_cd" and autoRenewing true.
            // Fewer than three pieces keep the defaults 1, null and false. A non-numeric first
            // piece throws NumberFormatException.
            if (pieces.length >= 3) {
                state = Integer.valueOf(pieces[0]);
                token = str.substring(str.indexOf('_') + 1, str.lastIndexOf('_'));
                autoRenewing = pieces[pieces.length - 1].equalsIgnoreCase("true");
            }
        }
    }
}

/*
 * Copies the fields of a billing library Purchase into a plain object tied to an account and a
 * session, and adds a transient text slot. The purchase state is not copied. It is read on demand
 * from the stored original JSON.
 */
package billing.model;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseInfo {

    String originalJson = "";
    String productId = "";
    String orderId = "";
    long purchaseTime = 0;
    String purchaseToken = "";
    String signature = "";
    boolean acknowledged = false;
    String transientData = "";
    String accountId = "";
    String sessionId = "";

    /**
     * With a null purchase every field keeps its default, including accountId and sessionId, which
     * are stored only when a purchase is given.
     */
    public PurchaseInfo(Purchase purchase, String accountId, String sessionId) {
        if (purchase != null) {
            originalJson = purchase.getOriginalJson();
            productId = purchase.getSku();
            orderId = purchase.getOrderId();
            purchaseTime = purchase.getPurchaseTime();
            purchaseToken = purchase.getPurchaseToken();
            signature = purchase.getSignature();
            acknowledged = purchase.isAcknowledged();
            transientData = "";
            this.accountId = accountId;
            this.sessionId = sessionId;
        }
    }

    public String getTransientData() {
        return transientData;
    }

    public String getProductId() {
        return productId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getPurchaseState() {
        // -1 marks an unknown state. It is returned when the JSON lacks purchaseState or fails to
        // parse; for example, the default empty originalJson throws JSONException and yields -1.
        int purchaseState = -1;
        try {
            JSONObject jsonObject = new JSONObject(getOriginalJson());
            if (jsonObject.has("purchaseState")) {
                purchaseState = jsonObject.getInt("purchaseState");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSignature() {
        return signature;
    }

    public String getAccountId() {
        return accountId;
    }

    public boolean hasTransientData() {
        return (transientData!=null && ! transientData.isEmpty());
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setTransientData(String transientData) {
        this.transientData=transientData;
    }
}

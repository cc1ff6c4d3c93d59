/*
 * Bundles a package name, a product id and a purchase token with a revision, a receipt and a
 * signature. The first three are fixed at construction. Revision, receipt and signature can be
 * changed later through setters.
 */
package billing.model;

public class TransactionInfo {

    String packageName = "";
    String productId;
    int revision;
    String receipt = "";
    String signature = "";
    String purchaseToken;

    /**
     * Starts every instance at revision 1 with an empty receipt and signature. productId and
     * purchaseToken are stored exactly as given, null included.
     */
    public TransactionInfo(String packageName, String productId, String purchaseToken) {
        this.packageName = packageName;
        this.productId = productId;
        this.revision = 1;
        this.receipt = "";
        this.signature = "";
        this.purchaseToken = purchaseToken;
    }

    public int getRevision() {
        return revision;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getSignature() {
        return signature;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}

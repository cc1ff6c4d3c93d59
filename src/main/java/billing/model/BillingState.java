/*
 * Mutable holder for billing screen state: product and subscription details, the item list,
 * account and order ids, an error message, and flags for pending, purchasing, restoring and
 * consuming. Fields are package-private, so other classes in the package can set them directly.
 * Every setter stores the given object by reference.
 */
package billing.model;

import java.util.ArrayList;

public class BillingState {

    String errorMessage = "";
    ArrayList<ProductItem> items;
    SubscriptionDetails productDetails;
    String accountId = "";
    String orderId = "";
    boolean pending = false;
    SubscriptionDetails subscriptionDetails;
    boolean purchasing = false;
    boolean restoring = false;
    boolean consuming = false;

    public String getErrorMessage() {
        return errorMessage;
    }

    public ArrayList<ProductItem> getItems() {
        return items;
    }

    public SubscriptionDetails getProductDetails() {
        return productDetails;
    }

    public String getOrderId() {
        return orderId;
    }

    public SubscriptionDetails getSubscriptionDetails() {
        return subscriptionDetails;
    }

    public String getAccountId() {
        return accountId;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean hasProductDetails() {
        return (productDetails != null);
    }

    /**
     * True while any of the three operation flags is set. Pending is not included, so a pending
     * purchase alone returns false.
     */
    public boolean hasPendingWork() {
        return (purchasing || restoring || consuming);
    }

    public boolean isConsuming() {
        return consuming;
    }

    public boolean isPurchasing() {
        return purchasing;
    }

    public boolean isRestoring() {
        return restoring;
    }

    public boolean hasSubscriptionDetails() {
        return (subscriptionDetails != null);
    }

    /**
     * Clears both details objects and the three operation flags, after which hasProductDetails,
     * hasSubscriptionDetails and hasPendingWork all return false. errorMessage, items, accountId,
     * orderId and pending keep their values.
     */
    public void reset() {
        setProductDetails(null);
        setSubscriptionDetails(null);
        setPurchasing(false);
        setRestoring(false);
        setConsuming(false);
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setItems(ArrayList<ProductItem> items) {
        this.items = items;
    }

    public void setProductDetails(SubscriptionDetails productDetails) {
        this.productDetails = productDetails;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setConsuming(boolean consuming) {
        this.consuming = consuming;
    }

    public void setPurchasing(boolean purchasing) {
        this.purchasing = purchasing;
    }

    public void setRestoring(boolean restoring) {
        this.restoring = restoring;
    }

    public void setSubscriptionDetails(SubscriptionDetails subscriptionDetails) {
        this.subscriptionDetails = subscriptionDetails;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}

/*
 * Carries one subscription offer: product, pricing, intro and trial terms, offer identifiers,
 * auto-renewal and features. Values arrive through setters. getPeriodSeconds and getFeatureList
 * derive values from the stored period and feature strings, and the has methods report whether
 * those strings are non-empty.
 */
package billing.model;

import java.util.ArrayList;

public class SubscriptionDetails {

    String productId = "";
    String title = "";
    String description = "";
    String iconUrl = "";
    long priceMicros = 0;
    String priceCurrency = "";
    String pricingType = "";
    String priceText = "";
    String introPrice = "";
    String introPriceAmount = "";
    /**
     * Defaults to 0, while most string fields default to empty.
     */
    int introCycles;
    String introPeriod = "";
    String subscriptionPeriod = "";
    String freeTrialLabel = "";
    String featureString = "";
    boolean autoRenewing = false;
    String originalPrice = "";
    String priceDescription = "";
    String offerId = "";
    String offerTag = "";
    String offerToken = "";

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public void setFeatureString(String features) {
        this.featureString = features;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setIntroPriceAmount(String introPriceAmount) {
        this.introPriceAmount = introPriceAmount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIntroPeriod(String introPeriod) {
        this.introPeriod = introPeriod;
    }

    public String getOfferToken() {
        return offerToken;
    }

    public String getOfferTag() {
        return offerTag;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    // Period such as "P1M", "P1W" or "P3D" in seconds; a month counts as 30 days
    public long getPeriodSeconds() {
        // Computed as an int, days * 86400 in int arithmetic, and widened to long only on return.
        // A null period skips parsing and returns 0.
        int seconds = 0;
        if (subscriptionPeriod!=null) {
            try {
                int days = 0;
                // Only the last letter picks the unit: "P1M" gives 30 days, which is 2592000
                // seconds, and "P2W" gives 14 days, which is 1209600 seconds. Any other ending
                // leaves days at 0. A combined value such as "P1M2D" ends in D, leaves "1M2" after
                // stripping and throws, and the catch turns that into 0.
                if (subscriptionPeriod.endsWith("M")) {
                    days = Integer.valueOf(subscriptionPeriod.replace("P", "").replace("M","")) * 30;

                } else if (subscriptionPeriod.endsWith("W")) {
                    days = Integer.valueOf(subscriptionPeriod.replace("P", "").replace("W","")) * 7;

                } else if (subscriptionPeriod.endsWith("D")) {
                    days = Integer.valueOf(subscriptionPeriod.replace("P", "").replace("D",""));

                }
                seconds = (days * 24 * 60 * 60);
            } catch (Exception e) {}
        }
        return seconds;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    public int getIntroCycles() {
        return introCycles;
    }

    public String getProductId() {
        return productId;
    }

    // Features are stored as one pipe-separated string
    public ArrayList<String> getFeatureList() {
        ArrayList<String> list = new ArrayList<>();
        if (featureString != null) {
            // split drops trailing empty pieces, so "A|B|" gives [A, B], while an empty string
            // gives one empty element. hasFeatureString tells the two apart.
            String[] features = featureString.split("\\|");
            for (String feature : features) {
                list.add(feature);
            }
        }
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroPriceAmount() {
        return introPriceAmount;
    }

    public String getIntroPeriod() {
        return introPeriod;
    }

    public boolean hasFeatureString() {
        return (featureString!=null && !featureString.isEmpty());
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public boolean hasSubscriptionPeriod() {
        // False for both null and empty, the two cases where getPeriodSeconds returns 0 without a
        // unit letter.
        return (subscriptionPeriod!=null && !subscriptionPeriod.isEmpty());
    }

    public void setOfferToken(String offerToken) {
        this.offerToken = offerToken;
    }

    public void setOfferTag(String offerTag) {
        this.offerTag = offerTag;
    }

    public void setPriceDescription(String introDescription) {
        this.priceDescription = introDescription;
    }

    public void setFreeTrialLabel(String freeTrialLabel) {
        this.freeTrialLabel = freeTrialLabel;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public void setPricingType(String pricingType) {
        this.pricingType = pricingType;
    }

    public void setIntroPrice(String introPrice) {
        this.introPrice = introPrice;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public void setPriceCurrency(String priceCurrency) {
        this.priceCurrency = priceCurrency;
    }

    public void setPriceMicros(long priceMicros) {
        this.priceMicros = priceMicros;
    }

    public void setIntroCycles(int introCycles) {
        this.introCycles = introCycles;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}

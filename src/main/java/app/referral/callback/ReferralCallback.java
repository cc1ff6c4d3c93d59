/*
 * Receives a fetched unix time; a failed fetch arrives as 0.
 */
package app.referral.callback;

public interface ReferralCallback {
    void onResult(Long unixtime);
}

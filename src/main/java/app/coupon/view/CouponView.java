/*
 * Callbacks the coupon presenter uses to close its screen or show coupon details.
 */
package app.coupon.view;

public interface CouponView {
       /*
            Methods for Coupon Presenter
         */
    public void closeView();
    public void showCoupon(int amount, String code, String exp, String codeTwo);
    public void showNoExpiry();
}

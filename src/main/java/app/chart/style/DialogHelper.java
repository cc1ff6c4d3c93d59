/*
 * Builds and immediately shows MaterialDialogs dialogs that share one look: the app logo icon, a
 * background from backgroundSecondaryColor, and title, content and button text in
 * textPrimaryColor. Each colour is resolved from the context's theme through
 * AppUtils.resolveColorAttr. The helpers differ only in their button labels, in which callback is
 * bound to which button, and in how the dialog may be dismissed. Nothing is returned or stored, so
 * any outcome reaches the caller only through the callbacks passed in. Every helper except
 * showCancelableDialog applies Theme.LIGHT.
 */
package app.chart.style;

import android.content.Context;
import android.content.DialogInterface;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import com.profittrading.forbinanceus.R;

/**
 * All methods are static and each call builds a fresh builder, so no state carries over between
 * calls and they can be made in any order.
 */
public class DialogHelper {

    /**
     * Accept (positive) runs continueCallback and Resend (negative) runs pauseCallback.
     * cancelable(false) blocks dismissal by back press or an outside tap, so the user has to press
     * one of the two buttons.
     */
    public static void showResendDialog(
            Context context,
            String title,
            String message,
            MaterialDialog.SingleButtonCallback continueCallback,
            MaterialDialog.SingleButtonCallback pauseCallback) {

        new MaterialDialog.Builder(context)
                .icon(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .backgroundColor(AppUtils.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .titleColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .contentColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .positiveColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .negativeColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .title(title)
                .content(message)
                .cancelable(false)
                .positiveText(context.getString(R.string.accept))
                .negativeText(context.getString(R.string.resend))
                .onPositive(continueCallback)
                .onNegative(pauseCallback)
                .theme(Theme.LIGHT)
                .show();
    }

    /**
     * Uses the same layout as showResendDialog with Continue and Pause labels: the positive button
     * runs continueCallback and the negative one runs pauseCallback. The dialog cannot be
     * dismissed any other way.
     */
    public static void showContinuePauseDialog(
            Context context,
            String title,
            String message,
            MaterialDialog.SingleButtonCallback continueCallback,
            MaterialDialog.SingleButtonCallback pauseCallback) {

        new MaterialDialog.Builder(context)
                .icon(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .backgroundColor(AppUtils.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .titleColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .contentColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .positiveColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .negativeColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .title(title)
                .content(message)
                .cancelable(false)
                .positiveText(context.getString(R.string.continue_text))
                .negativeText(context.getString(R.string.pause))
                .onPositive(continueCallback)
                .onNegative(pauseCallback)
                .theme(Theme.LIGHT)
                .show();
    }

    /**
     * cancelListener is not passed to the builder; it is attached to the object returned by the
     * last call in the chain. The false flag here goes through a different builder call than in
     * the other helpers.
     */
    public static void showAcceptCancelListenerDialog(
            Context context,
            String title,
            String message,
            MaterialDialog.SingleButtonCallback buttonCallback,
            DialogInterface.OnCancelListener cancelListener) {

        // show() returns the dialog itself, which is why setOnCancelListener can be chained after
        // it. Only outside taps are turned off here, and the back key is left at the builder's
        // default. Pressing Accept runs buttonCallback; there is no negative button, so Accept is
        // the only button action.
        new MaterialDialog.Builder(context)
                .icon(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .backgroundColor(AppUtils.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .titleColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .contentColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .positiveColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .negativeColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .title(title)
                .content(message)
                .canceledOnTouchOutside(false)
                .onPositive(buttonCallback)
                .positiveText(context.getString(R.string.accept))
                .theme(Theme.LIGHT)
                .show()
                .setOnCancelListener(cancelListener);
    }

    /**
     * Shows two buttons, but only Accept has a handler: buttonCallback runs on Accept, while
     * Cancel has no callback bound, so the caller gets no notice when it is chosen. Back press and
     * outside taps are disabled.
     */
    public static void showAcceptCancelDialog(
            Context context,
            String title,
            String message,
            MaterialDialog.SingleButtonCallback buttonCallback) {

        new MaterialDialog.Builder(context)
                .icon(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .backgroundColor(AppUtils.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .titleColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .contentColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .positiveColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .negativeColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .title(title)
                .content(message)
                .cancelable(false)
                .positiveText(context.getString(R.string.accept))
                .negativeText(context.getString(R.string.cancel))
                .onPositive(buttonCallback)
                .theme(Theme.LIGHT)
                .show();
    }

    /**
     * Accept runs okListener and Cancel runs cancelListener. With cancelable(false), pressing one
     * of the two buttons is the only way to close the dialog from the dialog itself.
     */
    public static void showConfirmCancelDialog(
            Context context,
            String title,
            String message,
            MaterialDialog.SingleButtonCallback okListener,
            MaterialDialog.SingleButtonCallback cancelListener) {

        new MaterialDialog.Builder(context)
                .icon(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .backgroundColor(AppUtils.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .titleColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .contentColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .positiveColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .negativeColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .title(title)
                .content(message)
                .cancelable(false)
                .positiveText(context.getString(R.string.accept))
                .negativeText(context.getString(R.string.cancel))
                .onPositive(okListener)
                .onNegative(cancelListener)
                .theme(Theme.LIGHT)
                .show();
    }

    /**
     * Works like showConfirmCancelDialog, but the caller supplies the button labels instead of
     * string resources. acceptButtonText labels the positive button, which is bound to okListener,
     * and cancelButtonText labels the negative button, which is bound to cancelListener.
     */
    public static void showCustomDialog(
            Context context,
            String title,
            String message,
            String acceptButtonText,
            String cancelButtonText,
            MaterialDialog.SingleButtonCallback okListener,
            MaterialDialog.SingleButtonCallback cancelListener) {

        new MaterialDialog.Builder(context)
                .icon(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .backgroundColor(AppUtils.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .titleColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .contentColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .positiveColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .negativeColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .title(title)
                .content(message)
                .cancelable(false)
                .positiveText(acceptButtonText)
                .negativeText(cancelButtonText)
                .onPositive(okListener)
                .onNegative(cancelListener)
                .theme(Theme.LIGHT)
                .show();
    }

    /**
     * Shows a single Accept button that runs buttonCallback. No cancelable flag is set, so whether
     * a back press or an outside tap dismisses the dialog follows the builder's default.
     */
    public static void showAcceptDialog(
            Context context,
            String title,
            String message,
            MaterialDialog.SingleButtonCallback buttonCallback) {

        new MaterialDialog.Builder(context)
                .icon(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .backgroundColor(AppUtils.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .titleColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .contentColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .positiveColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .negativeColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .title(title)
                .content(message)
                .onPositive(buttonCallback)
                .positiveText(context.getString(R.string.accept))
                .theme(Theme.LIGHT)
                .show();
    }

    /**
     * The only button sits in the negative slot, labelled Accept, with no callback. The cancelable
     * argument passes straight through and decides whether a back press or an outside tap closes
     * the dialog. No Theme.LIGHT is applied here, so the builder's default theme is used.
     */
    public static void showCancelableDialog(Context context, String title, String message, boolean cancelable) {
        new MaterialDialog.Builder(context)
                .icon(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .backgroundColor(AppUtils.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .titleColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .contentColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .positiveColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .negativeColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .title(title)
                .content(message)
                .cancelable(cancelable)
                .negativeText(context.getString(R.string.accept))
                .show();
    }

    /**
     * Accept label, with buttonCallback on the Accept button as in showAcceptDialog.
     */
    public static void showAcceptOnlyDialog(
            Context context,
            String title,
            String message,
            MaterialDialog.SingleButtonCallback buttonCallback) {

        // Differs from showAcceptDialog only by cancelable(false), which makes pressing Accept the
        // only way to close the dialog from the dialog itself.
        new MaterialDialog.Builder(context)
                .icon(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .backgroundColor(AppUtils.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .titleColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .contentColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .positiveColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .negativeColor(AppUtils.resolveColorAttr(context, R.attr.textPrimaryColor))
                .title(title)
                .content(message)
                .cancelable(false)
                .positiveText(context.getString(R.string.accept))
                .onPositive(buttonCallback)
                .theme(Theme.LIGHT)
                .show();
    }


}

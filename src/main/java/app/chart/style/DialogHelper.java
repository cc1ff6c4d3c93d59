package app.chart.style;

import android.content.Context;
import android.content.DialogInterface;

import androidx.core.content.ContextCompat;

import com.profittrading.forbinanceus.R;

/**
 * Every helper builds and shows its dialog in a single chain. The logo drawable and all colors
 * come from R.attr and R.drawable entries resolved against the given context, so that context must
 * carry the app theme.
 */
public class DialogHelper {

    /**
     * Buttons are labelled Accept and Resend. continueCallback and pauseCallback go into the same
     * builder calls that showContinuePauseDialog uses, so only the labels differ.
     */
    public static void showResendDialog(
            Context context,
            String title,
            String message,
            c.a.a.f_2.m_2 continueCallback,
            c.a.a.f_2.m_2 pauseCallback) {

        new c.a.a.f_2.d_2(context)
                .i(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .a(ThemeAttributes.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .v(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .g(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .p(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .j(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .u(title)
                .f(message)
                .c(false)
                .r(context.getString(R.string.accept))
                .l(context.getString(R.string.resend))
                .o(continueCallback)
                .n(pauseCallback)
                .t(c.a.a.p.LIGHT)
                .s();
    }

    /**
     * Same chain as showResendDialog, with Continue and Pause labels. Both pass false where
     * showCancelableDialog passes its cancelable flag.
     */
    public static void showContinuePauseDialog(
            Context context,
            String title,
            String message,
            c.a.a.f_2.m_2 continueCallback,
            c.a.a.f_2.m_2 pauseCallback) {

        new c.a.a.f_2.d_2(context)
                .i(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .a(ThemeAttributes.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .v(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .g(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .p(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .j(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .u(title)
                .f(message)
                .c(false)
                .r(context.getString(R.string.continue_text))
                .l(context.getString(R.string.pause))
                .o(continueCallback)
                .n(pauseCallback)
                .t(c.a.a.p.LIGHT)
                .s();
    }

    /**
     * buttonCallback is handed to the builder twice. cancelListener is not passed to the builder;
     * it is attached to the object returned by the last call in the chain. The false flag here
     * goes through a different builder call than in the other helpers.
     */
    public static void showAcceptCancelListenerDialog(
            Context context,
            String title,
            String message,
            c.a.a.f_2.m_2 buttonCallback,
            DialogInterface.OnCancelListener cancelListener) {

        new c.a.a.f_2.d_2(context)
                .i(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .a(ThemeAttributes.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .v(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .g(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .p(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .j(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .u(title)
                .f(message)
                .d(false)
                .o(buttonCallback)
                .m(buttonCallback)
                .r(context.getString(R.string.accept))
                .t(c.a.a.p.LIGHT)
                .s()
                .setOnCancelListener(cancelListener);
    }

    /**
     * Shows Accept and Cancel labels, but only buttonCallback is supplied, through the same call
     * that takes okListener in showConfirmCancelDialog.
     */
    public static void showAcceptCancelDialog(
            Context context,
            String title,
            String message,
            c.a.a.f_2.m_2 buttonCallback) {

        new c.a.a.f_2.d_2(context)
                .i(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .a(ThemeAttributes.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .v(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .g(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .p(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .j(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .u(title)
                .f(message)
                .c(false)
                .r(context.getString(R.string.accept))
                .l(context.getString(R.string.cancel))
                .o(buttonCallback)
                .t(c.a.a.p.LIGHT)
                .s();
    }

    /**
     * Accept and Cancel labels with separate callbacks. okListener and cancelListener fill the
     * slots that continueCallback and pauseCallback fill elsewhere.
     */
    public static void showConfirmCancelDialog(
            Context context,
            String title,
            String message,
            c.a.a.f_2.m_2 okListener,
            c.a.a.f_2.m_2 cancelListener) {

        new c.a.a.f_2.d_2(context)
                .i(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .a(ThemeAttributes.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .v(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .g(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .p(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .j(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .u(title)
                .f(message)
                .c(false)
                .r(context.getString(R.string.accept))
                .l(context.getString(R.string.cancel))
                .o(okListener)
                .n(cancelListener)
                .t(c.a.a.p.LIGHT)
                .s();
    }

    /**
     * Same as showConfirmCancelDialog, except that both button labels come from the caller and are
     * passed as given.
     */
    public static void showCustomDialog(
            Context context,
            String title,
            String message,
            String acceptButtonText,
            String cancelButtonText,
            c.a.a.f_2.m_2 okListener,
            c.a.a.f_2.m_2 cancelListener) {

        new c.a.a.f_2.d_2(context)
                .i(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .a(ThemeAttributes.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .v(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .g(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .p(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .j(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .u(title)
                .f(message)
                .c(false)
                .r(acceptButtonText)
                .l(cancelButtonText)
                .o(okListener)
                .n(cancelListener)
                .t(c.a.a.p.LIGHT)
                .s();
    }

    /**
     * Single Accept label. Unlike the other helpers, this chain passes nothing where they pass
     * false, so that setting keeps whatever value the builder starts with.
     */
    public static void showAcceptDialog(
            Context context,
            String title,
            String message,
            c.a.a.f_2.m_2 buttonCallback) {

        new c.a.a.f_2.d_2(context)
                .i(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .a(ThemeAttributes.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .v(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .g(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .p(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .j(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .u(title)
                .f(message)
                .o(buttonCallback)
                .r(context.getString(R.string.accept))
                .t(c.a.a.p.LIGHT)
                .s();
    }

    /**
     * cancelable comes from the caller where the other helpers pass false. No callback and no
     * theme constant are passed, and the Accept label goes through the call that takes the Resend
     * or Cancel label elsewhere.
     */
    public static void showCancelableDialog(Context context, String title, String message, boolean cancelable) {
        new c.a.a.f_2.d_2(context)
                .i(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .a(ThemeAttributes.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .v(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .g(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .p(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .j(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .u(title)
                .f(message)
                .c(cancelable)
                .l(context.getString(R.string.accept))
                .s();
    }

    /**
     * Accept label, with buttonCallback passed through the call that takes pauseCallback or
     * cancelListener in the two-button helpers, not the call showAcceptDialog uses.
     */
    public static void showAcceptOnlyDialog(
            Context context,
            String title,
            String message,
            c.a.a.f_2.m_2 buttonCallback) {

        new c.a.a.f_2.d_2(context)
                .i(ContextCompat.getDrawable(context, R.drawable.logo_transparent_120))
                .a(ThemeAttributes.resolveColorAttr(context, R.attr.backgroundSecondaryColor))
                .v(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .g(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .p(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .j(ThemeAttributes.resolveColorAttr(context, R.attr.textPrimaryColor))
                .u(title)
                .f(message)
                .c(false)
                .r(context.getString(R.string.accept))
                .n(buttonCallback)
                .t(c.a.a.p.LIGHT)
                .s();
    }


}

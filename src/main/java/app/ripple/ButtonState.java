/*
 * Requested button states passed to each ripple's updateState; only FadeBitmapRipple acts on INIT.
 */
package app.ripple;

public enum ButtonState {
    INIT, RELEASE, PRESS
}

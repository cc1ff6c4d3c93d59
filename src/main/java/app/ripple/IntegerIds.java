/*
 * Integer resource ids read through getInteger as animation durations by FadeBitmapRipple and
 * SlideBitmapRipple.
 */
package app.ripple;

public final class IntegerIds {
    public static final int fadeDuration=0x7f0a0002;
    public static final int shrinkDuration=0x7f0a0003;
    public static final int pressDuration=0x7f0a0004;
    public static final int releaseDuration=0x7f0a000b;
}

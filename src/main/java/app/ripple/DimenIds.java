package app.ripple;

/**
 * Resource ids read with getDimension; the ripple views truncate the results to whole pixels.
 */
public final class DimenIds {
    public static final int radius=0x7f090400;
    public static final int pressedRadius=0x7f090401;
    public static final int iconSize=0x7f090402;
    public static final int startSize=0x7f090403;
    public static final int endSize=0x7f090404;
    public static final int pressedShift=0x7f090405;
    public static final int slideStartOffset=0x7f090406;
    public static final int slideEndOffset=0x7f090407;
}

/*
 * Attribute id arrays kept as public static int array constants. Each array lists its ids in
 * ascending order, so a new id has to go at its sorted place, which moves every later entry to a
 * higher position.
 */
package app.ripple;

public final class StyleableIds {
    /**
     * Shares several ids with shapeAttrs and colorAttrs, so changing one of those ids means
     * changing it in every array that holds it.
     */
    public static final int[] rippleAttrs = new int[] { 0x7f030035, 0x7f030038, 0x7f030039, 0x7f0300b1, 0x7f0300b2, 0x7f0300b3, 0x7f0300b4, 0x7f0300b5, 0x7f0300b6, 0x7f0300ca, 0x7f0300d5, 0x7f0300d6, 0x7f0300ee, 0x7f03011e, 0x7f030123, 0x7f030128, 0x7f030129, 0x7f03012b, 0x7f03013b, 0x7f03016c, 0x7f0301c8, 0x7f030200, 0x7f03021b, 0x7f030221, 0x7f030222, 0x7f03027f, 0x7f030282, 0x7f0302d0, 0x7f0302da };

    /**
     * Single-entry array whose id is also the first entry of fontAttrs.
     */
    public static final int[] enabledAttrs = new int[] { 0x10100b3 };

    /**
     * Single-entry array whose id differs from the one in enabledAttrs.
     */
    public static final int[] disabledAttrs = new int[] { 0x101013f };

    /**
     * Zero-length array, so any index into it throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] emptyAttrs = new int[] {
              };

    public static final int[] shapeAttrs = new int[] { 0x7f030035, 0x7f030038, 0x7f03009a, 0x7f03011e, 0x7f030282, 0x7f0302da };

    public static final int[] tintAttrs = new int[] { 0x7f0300f8, 0x7f03013c };

    public static final int[] compoundAttrs = new int[] { 0x10100f2, 0x7f030062, 0x7f030063, 0x7f0301bc, 0x7f0301bd, 0x7f0301fd, 0x7f03025a, 0x7f03025b };

    public static final int[] viewAttrs = new int[] { 0x1010034, 0x7f030030, 0x7f030031, 0x7f030032, 0x7f030033, 0x7f030034, 0x7f0300de, 0x7f0300df, 0x7f0300e0, 0x7f0300e1, 0x7f0300e3, 0x7f0300e4, 0x7f0300e5, 0x7f0300e6, 0x7f03010c, 0x7f030110, 0x7f030118, 0x7f030174, 0x7f0301b6, 0x7f0302a2, 0x7f0302bd };

    public static final int[] layoutAttrs = new int[] { 0x7f03002b, 0x7f03002c, 0x7f03003e, 0x7f03009f, 0x7f0300e2, 0x7f03011b, 0x7f030262, 0x7f0302c7 };

    public static final int[] textAttrs = new int[] { 0x10100af, 0x10100c4, 0x1010126, 0x1010127, 0x1010128, 0x7f0300d6, 0x7f0300d8, 0x7f0301ed, 0x7f030257 };

    /**
     * Its first entry repeats the only id in enabledAttrs.
     */
    public static final int[] fontAttrs = new int[] { 0x10100b3, 0x10100f4, 0x10100f5, 0x1010181 };

    public static final int[] spacingAttrs = new int[] { 0x10102ac, 0x10102ad };

    /**
     * Five of its six ids also appear in frameAttrs; only the last is absent there.
     */
    public static final int[] gravityAttrs = new int[] { 0x101000e, 0x10100d0, 0x1010194, 0x10101de, 0x10101df, 0x10101e0 };

    public static final int[] frameAttrs = new int[] { 0x1010002, 0x101000e, 0x10100d0, 0x1010106, 0x1010194, 0x10101de, 0x10101df, 0x10101e1, 0x10101e2, 0x10101e3, 0x10101e4, 0x10101e5, 0x101026f, 0x7f03000d, 0x7f03001f, 0x7f030020, 0x7f03002a, 0x7f0300b0, 0x7f030131, 0x7f030133, 0x7f030204, 0x7f030256, 0x7f0302e2 };

    public static final int[] marginAttrs = new int[] { 0x10100ae, 0x101012c, 0x101012d, 0x101012e, 0x101012f, 0x1010130, 0x1010131, 0x7f03021f, 0x7f03027d };

    /**
     * Its first id is also the second entry of scrollAttrs.
     */
    public static final int[] sizeAttrs = new int[] { 0x1010176, 0x10102c9, 0x7f030205 };

    public static final int[] iconAttrs = new int[] { 0x7f030268 };

    public static final int[] paddingAttrs = new int[] { 0x10100da, 0x101011f, 0x1010220, 0x1010264, 0x7f030093, 0x7f0300ac, 0x7f0300cb, 0x7f03011c, 0x7f030136, 0x7f030175, 0x7f030223, 0x7f030224, 0x7f03024e, 0x7f03024f, 0x7f03027e, 0x7f030283, 0x7f0302ea };

    /**
     * Its last id also appears in rippleAttrs and colorAttrs.
     */
    public static final int[] scrollAttrs = new int[] { 0x10100b2, 0x1010176, 0x101017b, 0x1010262, 0x7f03021b };

    public static final int[] shadowAttrs = new int[] { 0x1010124, 0x1010125, 0x1010142, 0x7f030259, 0x7f030265, 0x7f030284, 0x7f030285, 0x7f030287, 0x7f0302c8, 0x7f0302c9, 0x7f0302ca, 0x7f0302e3, 0x7f0302e4, 0x7f0302e5 };

    /**
     * Its last four ids also appear in viewAttrs.
     */
    public static final int[] pathAttrs = new int[] { 0x1010095, 0x1010096, 0x1010097, 0x1010098, 0x101009a, 0x101009b, 0x1010161, 0x1010162, 0x1010163, 0x1010164, 0x10103ac, 0x1010585, 0x7f030110, 0x7f030118, 0x7f0302a2, 0x7f0302bd };

    /**
     * Its first id is also the first entry of textAttrs.
     */
    public static final int[] colorAttrs = new int[] { 0x10100af, 0x1010140, 0x7f030061, 0x7f03009b, 0x7f03009c, 0x7f0300b1, 0x7f0300b2, 0x7f0300b3, 0x7f0300b4, 0x7f0300b5, 0x7f0300b6, 0x7f0301c8, 0x7f0301c9, 0x7f0301cd, 0x7f0301ee, 0x7f0301fe, 0x7f0301ff, 0x7f03021b, 0x7f03027f, 0x7f030280, 0x7f030281, 0x7f0302d0, 0x7f0302d2, 0x7f0302d3, 0x7f0302d4, 0x7f0302d5, 0x7f0302d6, 0x7f0302d7, 0x7f0302d8, 0x7f0302d9 };

    /**
     * Its second id is also the first entry of paddingAttrs.
     */
    public static final int[] stateAttrs = new int[] { 0x1010000, 0x10100da, 0x7f030207, 0x7f030208, 0x7f0302c6 };

    /**
     * Its first id also appears in gravityAttrs and frameAttrs, and its second is the first entry
     * of compoundAttrs.
     */
    public static final int[] orderAttrs = new int[] { 0x10100d0, 0x10100f2, 0x10100f3 };

    public static final int[] transitionAttrs = new int[] { 0x7f03003c, 0x7f03003d, 0x7f030041, 0x7f030042, 0x7f030134, 0x7f030135 };

}

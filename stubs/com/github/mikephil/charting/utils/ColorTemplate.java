// Stand-in for MPAndroidChart (not served here): ready-made colour palettes.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Five palettes of five colours each, whose values differ from the library's palettes of the same
 * names; the library's other palettes and colour helpers are absent.
 */
public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 235, 160), Color.rgb(255, 245, 150), Color.rgb(255, 210, 140),
            Color.rgb(140, 230, 250), Color.rgb(255, 150, 160)
    };
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(215, 80, 130), Color.rgb(250, 150, 20), Color.rgb(245, 200, 90),
            Color.rgb(105, 200, 175), Color.rgb(50, 140, 180)
    };
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(195, 45, 60), Color.rgb(240, 115, 10), Color.rgb(245, 195, 5),
            Color.rgb(100, 155, 40), Color.rgb(40, 95, 155)
    };
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(205, 230, 225), Color.rgb(150, 210, 205), Color.rgb(130, 190, 185),
            Color.rgb(115, 150, 155), Color.rgb(40, 85, 105)
    };
    public static final int[] PASTEL_COLORS = {
            Color.rgb(65, 90, 125), Color.rgb(95, 135, 145), Color.rgb(135, 145, 115),
            Color.rgb(195, 170, 120), Color.rgb(175, 110, 90)
    };
}

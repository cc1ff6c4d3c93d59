// Stand-in for MPAndroidChart (not served here): the chart's description label (not drawn by this stand-in).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}

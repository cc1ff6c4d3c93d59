// Stand-in for MPAndroidChart (not served here): legend settings of a chart (kept, not drawn by this stand-in).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm { SQUARE, LINE }
    /**
     * These enums hold one value each. MPAndroidChart's versions also offer other choices, such as
     * centre and right alignment, top and centre placement, vertical orientation and circle forms.
     */
    public enum LegendHorizontalAlignment { LEFT }
    public enum LegendVerticalAlignment { BOTTOM }
    public enum LegendOrientation { HORIZONTAL }

    private LegendForm mShape = LegendForm.SQUARE;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private boolean mDrawInside = false;

    public void setForm(LegendForm shape) { mShape = shape; }
    public void setHorizontalAlignment(LegendHorizontalAlignment value) { mHorizontalAlignment = value; }
    public void setVerticalAlignment(LegendVerticalAlignment value) { mVerticalAlignment = value; }
    public void setOrientation(LegendOrientation value) { mOrientation = value; }
    public void setDrawInside(boolean value) { mDrawInside = value; }
}

// Stand-in for com.github.warkiz.widget:indicatorseekbar (not served by any reachable registry): hears the
// progress changes and touches of an IndicatorSeekBar.
package com.warkiz.widget;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}

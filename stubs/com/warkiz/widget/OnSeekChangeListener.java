// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar): the seek bar's listener.
package com.warkiz.widget;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}

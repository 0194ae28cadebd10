// Stand-in for IndicatorSeekBar (com.github.warkiz.widget:indicatorseekbar): what onSeeking reports.
package com.warkiz.widget;

public class SeekParams {

    public boolean fromUser;
}

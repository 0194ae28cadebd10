// Stand-in for QuadFlask colorpicker (com.github.QuadFlask:colorpicker): a row of colour swatches instead of a colour wheel.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {

    public enum WHEEL_TYPE {
        FLOWER
    }

    private final Integer[] colors;
    private int selected;

    /** Shows density swatches of evenly spread hues; a click on one selects it; the first starts selected. */
    public ColorPickerView(Context context, int density) {
        super(context);
        colors = new Integer[density];
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            final int index = i;
            View swatch = new View(context);
            swatch.setBackgroundColor(colors[i]);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(swatch, new LayoutParams(0, size, 1f));
        }
        select(0);
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setScaleY(i == index ? 1f : 0.6f);
        }
    }

    public int getSelectedColor() {
        return colors[selected];
    }

    public Integer[] getAllColors() {
        return colors;
    }
}

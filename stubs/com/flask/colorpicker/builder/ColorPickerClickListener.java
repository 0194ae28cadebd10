// Stand-in for QuadFlask colorpicker (com.github.QuadFlask:colorpicker): the dialog's positive-button listener.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {

    void onClick(DialogInterface d, int selectedColor, Integer[] allColors);
}

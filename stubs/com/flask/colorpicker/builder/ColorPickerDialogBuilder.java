// Stand-in for QuadFlask colorpicker (com.github.QuadFlask:colorpicker): builds a dialog holding a ColorPickerView.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder {

    private final Context context;
    private int density = 8;
    private CharSequence positiveText;
    private ColorPickerClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    /** Only FLOWER exists here; every type shows the same swatches. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        // Each build makes a new picker with density hue swatches and the first one selected. The
        // library's builder instead draws a colour wheel, and also offers options such as an
        // initial colour, which this stub lacks.
        final ColorPickerView picker = new ColorPickerView(context, density);
        return new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        positiveListener.onClick(dialog, picker.getSelectedColor(), picker.getAllColors());
                    }
                })
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }
}

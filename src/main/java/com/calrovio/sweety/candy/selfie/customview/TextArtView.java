/*
 * Text item on the photo: a centred TextView sized from the photo width, styled by
 * setTextArtEntity and the setters, whose words are edited in a dialog on double tap and which
 * takes itself off its parent when closed.
 */
package com.calrovio.sweety.candy.selfie.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovio.sweety.candy.selfie.R;
import com.calrovio.sweety.candy.selfie.utils.JSONResponse;
import com.calrovio.sweety.candy.selfie.utils.Utils;

/**
 * A text on the photo, two thirds of the photo's width wide. A double tap opens a dialog to edit the words.
 * The text is the TextView child with id android.R.id.text1.
 */
public class TextArtView extends MovableView {

    private final TextView text;

    public TextArtView(Context context, Utils utils) {
        // Height follows the text; with a 900 px photo the box is 600 px wide and the text size 90
        // px.
        super(context, utils.getPhotoWidth() * 2 / 3, LayoutParams.WRAP_CONTENT);
        text = new TextView(context);
        text.setId(android.R.id.text1);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, utils.getPhotoWidth() / 10f);
        addContent(text);
    }

    public void setTextArtEntity(JSONResponse.TextArtEntity entity) {
        text.setText(entity.text);
        text.setTextColor(entity.textColor);
        // The font must exist in assets under the folder named by R.string.fontfilepath, with the
        // file name added after a slash.
        setFontFromAssets(entity.fontFile);
    }

    /** alpha from 0 (invisible) to 1 (opaque). */
    public void setTextAlpha(float alpha) {
        // Only the TextView fades; the border and close control stay opaque.
        text.setAlpha(alpha);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setTextBackground(int color) {
        text.setBackgroundColor(color);
    }

    public void setTextGrevity(int gravity) {
        text.setGravity(gravity);
    }

    public void setFontFromAssets(String file) {
        text.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                getContext().getString(R.string.fontfilepath) + "/" + file));
    }

    @Override
    protected void onDoubleTap() {
        final EditText input = new EditText(getContext());
        input.setId(android.R.id.edit);
        // The field starts with the current words; OK replaces them, Cancel keeps them.
        input.setText(text.getText());
        new AlertDialog.Builder(getContext())
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        text.setText(input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Takes the view off its parent, which must still be a ViewGroup when the close control is
     * tapped.
     */
    @Override
    protected void onClose() {
        ((ViewGroup) getParent()).removeView(this);
    }
}

/*
 * Sticker view that loads its image by path and forwards double taps and the close control to the
 * listener set with setOnClipArtListner.
 */
package com.calrovio.sweety.candy.selfie.customview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calrovio.sweety.candy.selfie.utils.JSONResponse;
import com.calrovio.sweety.candy.selfie.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A sticker on the photo, a quarter of the photo's width wide.
 */
public class ClipArt extends MovableView {

    private final ImageView image;
    private ClipArtListner listener;

    public interface ClipArtListner {
        void onEditClicked(String text, View v);

        void onSingleTaped(View v);

        void onDoubleTapped(View v);

        void onClosed(View v);
    }

    public ClipArt(Context context, Utils utils) {
        // Width and height alike: with an 800 px photo the view is 200 by 200, close-control
        // margins included.
        super(context, utils.getPhotoWidth() / 4, utils.getPhotoWidth() / 4);
        image = new ImageView(context);
        addContent(image);
    }

    public void setClipArtEntity(JSONResponse.ClipArtEntity entity) {
        // loadImageSync decodes on the calling thread and blocks it until the image is ready.
        image.setImageBitmap(ImageLoader.getInstance().loadImageSync(entity.imagePath));
    }

    public void setOnClipArtListner(ClipArtListner listener) {
        this.listener = listener;
    }

    @Override
    protected void onDoubleTap() {
        listener.onDoubleTapped(this);
    }

    @Override
    protected void onClose() {
        // Unlike TextArtView, this doesn't remove itself; the listener, which must be set before
        // any tap, does that.
        listener.onClosed(this);
    }
}

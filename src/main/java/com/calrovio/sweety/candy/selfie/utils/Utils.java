package com.calrovio.sweety.candy.selfie.utils;

import android.content.Context;

/**
 * The size of the photo area that stickers and texts size themselves by.
 */
public class Utils {

    private final int photoWidth;

    private Utils(int photoWidth) {
        this.photoWidth = photoWidth;
    }

    public static Utils getInstance(Context context, int[] mainLayoutSize, int[] photoLayoutSize) {
        return new Utils(photoLayoutSize[0]);
    }

    public int getPhotoWidth() {
        return photoWidth;
    }
}

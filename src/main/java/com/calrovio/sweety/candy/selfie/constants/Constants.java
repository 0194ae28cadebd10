/*
 * Shared image loader display settings, one for the full photo and one for list thumbnails.
 */
package com.calrovio.sweety.candy.selfie.constants;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * options uses ARGB_8888, four bytes a pixel with alpha, and turns images by their EXIF
 * orientation; optionsadapter uses RGB_565, half the memory and no alpha.
 */
public class Constants {

    // the photo itself: full quality, read fresh each time
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    // list thumbnails: kept in memory
    public static DisplayImageOptions optionsadapter = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
}

// Stand-in for AmniX skin smoothness (com.amnix.skinsmoothness, a native library): skin smoothing and whitening on the CPU.
package com.amnix.skinsmoothness;

import android.graphics.Bitmap;

import com.commit451.nativestackblur.NativeStackBlur;

public class AmniXSkinSmooth {

    private static final AmniXSkinSmooth INSTANCE = new AmniXSkinSmooth();

    private int[] pixels;
    private int width;
    private int height;

    public static AmniXSkinSmooth getInstance() {
        return INSTANCE;
    }

    /** Keeps the bitmap's pixels; recycles the bitmap when asked to. */
    public void storeBitmap(Bitmap bitmap, boolean recycle) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (recycle) {
            bitmap.recycle();
        }
    }

    public void initSdk() {
        // nothing to set up on the CPU
    }

    public void unInitSdk() {
        // nothing to tear down on the CPU
    }

    /** Blends the skin-coloured pixels toward a blurred copy by level / 10 (level 0..10). */
    public void startSkinSmoothness(float level) {
        float amount = Math.max(0f, Math.min(10f, level)) / 10f;
        if (pixels == null || amount == 0f) {
            return;
        }
        int[] blurred = new int[pixels.length];
        NativeStackBlur.process(toBitmap(), Math.max(2, Math.min(width, height) / 80))
                .getPixels(blurred, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            if (isSkin(color)) {
                int result = color & 0xff000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    int c = color >> shift & 0xff;
                    result |= Math.round(c + ((blurred[i] >> shift & 0xff) - c) * amount) << shift;
                }
                pixels[i] = result;
            }
        }
    }

    /** Brightens every channel along a log curve, log(1 + c * level) / log(1 + level): black and white stay. */
    public void startSkinWhiteness(float level) {
        if (pixels == null || level <= 0f) {
            return;
        }
        double scale = Math.log(1 + level);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int result = color & 0xff000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                double c = (color >> shift & 0xff) / 255.0;
                result |= (int) Math.round(255 * Math.log(1 + c * level) / scale) << shift;
            }
            pixels[i] = result;
        }
    }

    /** Returns the result as a new bitmap and drops the stored pixels. */
    public Bitmap getBitmapAndFree() {
        if (pixels == null) {
            return null;
        }
        Bitmap result = toBitmap();
        pixels = null;
        return result;
    }

    private Bitmap toBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** The usual YCbCr skin range: Cb 77..127, Cr 133..173. */
    private static boolean isSkin(int color) {
        int r = color >> 16 & 0xff;
        int g = color >> 8 & 0xff;
        int b = color & 0xff;
        double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
        double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
        return cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }
}

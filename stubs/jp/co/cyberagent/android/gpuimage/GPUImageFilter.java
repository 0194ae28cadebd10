// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 1.x, an OpenGL renderer): a filter here maps a bitmap to a new one on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

    /** Returns a new ARGB_8888 bitmap: the source with this filter applied. */
    Bitmap apply(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        filter(pixels, w, h);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Changes the ARGB pixels in place; this base filter leaves them as they are. */
    void filter(int[] pixels, int width, int height) {
    }

    /** A 0..1 channel value as a 0..255 byte, clamped. */
    static int toByte(float value) {
        return Math.max(0, Math.min(255, Math.round(value * 255f)));
    }
}

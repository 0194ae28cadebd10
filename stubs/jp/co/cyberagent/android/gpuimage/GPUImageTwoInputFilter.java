// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 1.x, an OpenGL renderer): a blend of the image with a second bitmap on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public abstract class GPUImageTwoInputFilter extends GPUImageFilter {

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Blends each colour channel (0..1) of the image with the second bitmap's. */
    abstract float blend(float base, float overlay);

    @Override
    void filter(int[] pixels, int width, int height) {
        if (bitmap == null) {
            return;
        }
        int[] overlay = new int[width * height];
        Bitmap.createScaledBitmap(bitmap, width, height, true).getPixels(overlay, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            float alpha = (overlay[i] >>> 24) / 255f;
            int result = color & 0xff000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                float base = (color >> shift & 0xff) / 255f;
                float over = (overlay[i] >> shift & 0xff) / 255f;
                result |= toByte(base + (blend(base, over) - base) * alpha) << shift;
            }
            pixels[i] = result;
        }
    }
}

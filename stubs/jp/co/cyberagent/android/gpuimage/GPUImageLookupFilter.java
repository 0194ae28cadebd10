// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 1.x, an OpenGL renderer): a colour lookup table on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {

    private static final int SIZE = 512;
    private Bitmap lookup;
    private float intensity = 1f;

    public GPUImageLookupFilter() {
    }

    /** The standard 512x512 table: 8x8 tiles of 64x64; blue picks the tile, red is x and green is y in it. */
    public void setBitmap(Bitmap bitmap) {
        lookup = bitmap;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    void filter(int[] pixels, int width, int height) {
        if (lookup == null) {
            return;
        }
        int[] table = new int[SIZE * SIZE];
        Bitmap.createScaledBitmap(lookup, SIZE, SIZE, false).getPixels(table, 0, SIZE, 0, 0, SIZE, SIZE);
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            float blue = (color & 0xff) * 63f / 255f;
            int tile = (int) blue;
            int x = Math.round((color >> 16 & 0xff) * 63f / 255f);
            int y = Math.round((color >> 8 & 0xff) * 63f / 255f);
            int low = table[(tile / 8 * 64 + y) * SIZE + tile % 8 * 64 + x];
            tile = Math.min(63, tile + 1);
            int high = table[(tile / 8 * 64 + y) * SIZE + tile % 8 * 64 + x];
            float between = blue - (int) blue;
            int result = color & 0xff000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                float original = (color >> shift & 0xff) / 255f;
                float looked = ((low >> shift & 0xff) * (1 - between) + (high >> shift & 0xff) * between) / 255f;
                result |= toByte(original + (looked - original) * intensity) << shift;
            }
            pixels[i] = result;
        }
    }
}

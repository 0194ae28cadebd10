// Stand-in for NativeStackBlur (com.commit451:nativestackblur, a native library): a box blur on the CPU.
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

public class NativeStackBlur {

    /** Returns a blurred copy: each pixel becomes the mean of the (2 * radius + 1) square around it. */
    public static Bitmap process(Bitmap original, int radius) {
        int w = original.getWidth();
        int h = original.getHeight();
        int[] pixels = new int[w * h];
        int[] rows = new int[w * h];
        original.getPixels(pixels, 0, w, 0, 0, w, h);
        blurLines(pixels, rows, w, h, 1, w, radius);
        blurLines(rows, pixels, h, w, w, 1, radius);
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /** Averages each of the lines (length pixels, step apart; lines lineStep apart) from src into dst. */
    private static void blurLines(int[] src, int[] dst, int length, int lines, int step, int lineStep, int radius) {
        int size = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int[] sum = new int[4];
            for (int i = -radius; i <= radius; i++) {
                add(sum, src[start + clamp(i, length) * step], 1);
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * step] = (sum[0] / size) << 24 | (sum[1] / size) << 16 | (sum[2] / size) << 8 | sum[3] / size;
                add(sum, src[start + clamp(i + radius + 1, length) * step], 1);
                add(sum, src[start + clamp(i - radius, length) * step], -1);
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xff);
        sum[2] += sign * (color >> 8 & 0xff);
        sum[3] += sign * (color & 0xff);
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : i >= length ? length - 1 : i;
    }
}

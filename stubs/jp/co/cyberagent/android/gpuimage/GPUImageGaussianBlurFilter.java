// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 1.x, an OpenGL renderer): a gaussian blur (three box blurs) on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import com.commit451.nativestackblur.NativeStackBlur;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {

    private final int radius;

    /** Three box blurs of radius 2 * blurSize: a gaussian of sigma about 2 * blurSize (the shader's 2 taps). */
    public GPUImageGaussianBlurFilter(float blurSize) {
        radius = Math.round(2 * blurSize);
    }

    @Override
    Bitmap apply(Bitmap source) {
        Bitmap result = source;
        for (int pass = 0; pass < 3; pass++) {
            result = NativeStackBlur.process(result, radius);
        }
        return result;
    }
}

// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 1.x, an OpenGL renderer): a box blur on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import com.commit451.nativestackblur.NativeStackBlur;

public class GPUImageBoxBlurFilter extends GPUImageFilter {

    private final int radius;

    /** The GPU shader samples 4 texels each side, blurSize apart: the same reach in pixels here. */
    public GPUImageBoxBlurFilter(float blurSize) {
        radius = Math.round(4 * blurSize);
    }

    @Override
    Bitmap apply(Bitmap source) {
        // A stack blur here, not a box blur.
        return NativeStackBlur.process(source, radius);
    }
}

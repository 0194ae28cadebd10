// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 1.x, an OpenGL renderer): the filter runs on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    /**
     * Skips the real OpenGL ES 2.0 check.
     */
    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void requestRender() {
        // nothing to draw ahead of time: getBitmapWithFilterApplied() does the work
    }

    /** Returns a new bitmap: the image with the filter applied. */
    public Bitmap getBitmapWithFilterApplied() {
        return filter.apply(image);
    }
}

// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 1.x, an OpenGL renderer): applies its filters in order on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();

    public GPUImageFilterGroup() {
    }

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    @Override
    Bitmap apply(Bitmap source) {
        Bitmap result = super.apply(source);
        for (GPUImageFilter filter : filters) {
            result = filter.apply(result);
        }
        return result;
    }
}

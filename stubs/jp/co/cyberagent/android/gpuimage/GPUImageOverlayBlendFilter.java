// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 1.x, an OpenGL renderer): overlay blend on the CPU.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageOverlayBlendFilter() {
    }

    @Override
    float blend(float base, float overlay) {
        return base < 0.5f ? 2 * base * overlay : 1 - 2 * (1 - base) * (1 - overlay);
    }
}

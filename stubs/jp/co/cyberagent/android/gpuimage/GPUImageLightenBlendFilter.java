// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 1.x, an OpenGL renderer): lighten blend on the CPU.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLightenBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageLightenBlendFilter() {
    }

    @Override
    float blend(float base, float overlay) {
        return Math.max(base, overlay);
    }
}

// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 1.x, an OpenGL renderer): opacity on the CPU.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageOpacityFilter extends GPUImageFilter {

    private float opacity = 1f;

    public GPUImageOpacityFilter() {
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    @Override
    void filter(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = toByte((pixels[i] >>> 24) / 255f * opacity) << 24 | pixels[i] & 0xffffff;
        }
    }
}

// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 1.x, an OpenGL renderer): contrast on the CPU.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {

    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    void filter(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int result = color & 0xff000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                float c = (color >> shift & 0xff) / 255f;
                result |= toByte((c - 0.5f) * contrast + 0.5f) << shift;
            }
            pixels[i] = result;
        }
    }
}

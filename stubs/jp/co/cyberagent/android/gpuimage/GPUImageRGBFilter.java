package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's RGB filter (an OpenGL ES shader that cannot run here): it keeps its channel factors. */
public class GPUImageRGBFilter extends GPUImageFilter {

    private final float[] mFactors;

    public GPUImageRGBFilter(float red, float green, float blue) {
        mFactors = new float[]{red, green, blue};
    }
}

package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's 3x3 texture sampling filter (an OpenGL ES shader that cannot run here): it keeps its setting. */
public class GPUImage3x3TextureSamplingFilter extends GPUImageFilter {

    private float mLineSize;

    public void setLineSize(float value) {
        mLineSize = value;
    }
}

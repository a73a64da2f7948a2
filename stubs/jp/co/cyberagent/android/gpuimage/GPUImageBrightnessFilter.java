package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's brightness filter (an OpenGL ES shader that cannot run here): it keeps its setting. */
public class GPUImageBrightnessFilter extends GPUImageFilter {

    private float mBrightness;

    public void setBrightness(float value) {
        mBrightness = value;
    }
}

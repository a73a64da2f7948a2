package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's white balance filter (an OpenGL ES shader that cannot run here): it keeps its setting. */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {

    private float mTemperature;

    public void setTemperature(float value) {
        // Only stored here; GPUImage also passes it to the shader.
        mTemperature = value;
    }
}

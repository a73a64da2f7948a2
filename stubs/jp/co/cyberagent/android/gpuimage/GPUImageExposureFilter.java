package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's exposure filter (an OpenGL ES shader that cannot run here): it keeps its setting. */
public class GPUImageExposureFilter extends GPUImageFilter {

    private float mExposure;

    public void setExposure(float value) {
        // Only stored here; GPUImage also passes it to the shader.
        mExposure = value;
    }
}

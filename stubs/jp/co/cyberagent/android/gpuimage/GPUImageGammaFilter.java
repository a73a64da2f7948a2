package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's gamma filter (an OpenGL ES shader that cannot run here): it keeps its setting. */
public class GPUImageGammaFilter extends GPUImageFilter {

    private float mGamma;

    public void setGamma(float value) {
        // Only stored here; GPUImage also passes it to the shader.
        mGamma = value;
    }
}

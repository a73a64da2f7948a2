package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's vignette filter (an OpenGL ES shader that cannot run here): it keeps its setting. */
public class GPUImageVignetteFilter extends GPUImageFilter {

    private float mVignetteStart;

    public void setVignetteStart(float value) {
        // Only stored here; GPUImage also passes it to the shader.
        mVignetteStart = value;
    }
}

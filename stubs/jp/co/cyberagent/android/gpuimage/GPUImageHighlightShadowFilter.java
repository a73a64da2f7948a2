package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's highlight/shadow filter (an OpenGL ES shader that cannot run here): it keeps its setting. */
public class GPUImageHighlightShadowFilter extends GPUImageFilter {

    private float mShadows;

    public void setShadows(float value) {
        // Only stored here; GPUImage also passes it to the shader.
        mShadows = value;
    }
}

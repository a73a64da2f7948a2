package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's hue filter (an OpenGL ES shader that cannot run here): it keeps its setting. */
public class GPUImageHueFilter extends GPUImageFilter {

    private float mHue;

    public void setHue(float value) {
        // Only stored here; GPUImage also passes it to the shader.
        mHue = value;
    }
}

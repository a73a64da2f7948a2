package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's sharpen filter (an OpenGL ES shader that cannot run here): it keeps its setting. */
public class GPUImageSharpenFilter extends GPUImageFilter {

    private float mSharpness;

    public void setSharpness(float value) {
        // Only stored here; GPUImage also passes it to the shader.
        mSharpness = value;
    }
}

package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's saturation filter (an OpenGL ES shader that cannot run here): it keeps its setting. */
public class GPUImageSaturationFilter extends GPUImageFilter {

    private float mSaturation;

    public void setSaturation(float value) {
        // Only stored here; GPUImage also passes it to the shader.
        mSaturation = value;
    }
}

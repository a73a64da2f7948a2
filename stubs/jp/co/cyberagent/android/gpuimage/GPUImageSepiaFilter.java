package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's sepia filter (an OpenGL ES shader that cannot run here): it keeps its setting. */
public class GPUImageSepiaFilter extends GPUImageFilter {

    private float mIntensity;

    public void setIntensity(float value) {
        // Only stored here; GPUImage also passes it to the shader.
        mIntensity = value;
    }
}

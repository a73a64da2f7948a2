package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's emboss filter (an OpenGL ES shader that cannot run here): it keeps its setting. */
public class GPUImageEmbossFilter extends GPUImageFilter {

    private float mIntensity;

    public void setIntensity(float value) {
        // Only stored here; GPUImage also updates the shader's kernel.
        mIntensity = value;
    }
}

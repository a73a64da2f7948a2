package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's pixelation filter (an OpenGL ES shader that cannot run here): it keeps its setting. */
public class GPUImagePixelationFilter extends GPUImageFilter {

    private float mPixel;

    public void setPixel(float value) {
        // Only stored here; GPUImage also passes it to the shader.
        mPixel = value;
    }
}

package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's contrast filter (an OpenGL ES shader that cannot run here): it keeps its setting. */
public class GPUImageContrastFilter extends GPUImageFilter {

    private float mContrast;

    public void setContrast(float value) {
        // Only stored here; GPUImage also passes it to the shader.
        mContrast = value;
    }
}

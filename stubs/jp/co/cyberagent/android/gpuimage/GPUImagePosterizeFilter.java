package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's posterize filter (an OpenGL ES shader that cannot run here): it keeps its setting. */
public class GPUImagePosterizeFilter extends GPUImageFilter {

    private int mColorLevels;

    public void setColorLevels(int value) {
        // Only stored here; GPUImage also passes it to the shader.
        mColorLevels = value;
    }
}

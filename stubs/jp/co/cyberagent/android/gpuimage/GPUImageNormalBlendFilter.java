package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's normal (alpha) blend filter (an OpenGL ES shader that cannot run here). */
public class GPUImageNormalBlendFilter extends GPUImageTwoInputFilter {
}

package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's overlay blend filter (an OpenGL ES shader that cannot run here). */
public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {
}

package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's colour invert filter (an OpenGL ES shader that cannot run here). */
public class GPUImageColorInvertFilter extends GPUImageFilter {
}

package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's toon filter (an OpenGL ES shader that cannot run here). */
public class GPUImageToonFilter extends GPUImageFilter {
}

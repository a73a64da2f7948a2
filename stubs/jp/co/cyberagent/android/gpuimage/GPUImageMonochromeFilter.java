package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's monochrome filter (an OpenGL ES shader that cannot run here). */
public class GPUImageMonochromeFilter extends GPUImageFilter {
}

package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's grayscale filter (an OpenGL ES shader that cannot run here). */
public class GPUImageGrayscaleFilter extends GPUImageFilter {
}

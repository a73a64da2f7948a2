package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's Sobel edge detection (an OpenGL ES shader that cannot run here). */
public class GPUImageSobelEdgeDetection extends GPUImage3x3TextureSamplingFilter {
}

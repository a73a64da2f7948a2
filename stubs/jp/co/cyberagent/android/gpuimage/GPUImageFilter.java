package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's base filter (an OpenGL ES shader that cannot run here): it draws nothing. */
public class GPUImageFilter {
}

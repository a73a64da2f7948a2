package jp.co.cyberagent.android.gpuimage;

import java.util.List;

/** Stand-in for GPUImage's filter group (OpenGL ES shaders in a row, which cannot run here): it keeps the filters. */
public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> mFilters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        // Null stays null here; GPUImage substitutes an empty list.
        mFilters = filters;
    }
}

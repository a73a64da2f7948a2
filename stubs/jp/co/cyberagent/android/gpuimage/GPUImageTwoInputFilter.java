package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** Stand-in for GPUImage's two-input (blend) filter (an OpenGL ES shader that cannot run here): it keeps its setting. */
public class GPUImageTwoInputFilter extends GPUImageFilter {

    private Bitmap mBitmap;

    public void setBitmap(Bitmap value) {
        // Recycled bitmaps are kept here; GPUImage ignores them.
        mBitmap = value;
    }
}

package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * Stand-in for GPUImage, an OpenGL ES renderer that cannot run under Robolectric (EGL is not there): it keeps
 * the image and the filter and hands the image back unfiltered, as a new bitmap each time.
 */
public class GPUImage {

    private Bitmap mCurrentBitmap;
    private GPUImageFilter mFilter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        mCurrentBitmap = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    public void requestRender() {
    }

    public void deleteImage() {
        mCurrentBitmap = null;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(mCurrentBitmap);
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Hands listener one picture per filter, in the filters' order. */
    public static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
            ResponseListener<Bitmap> listener) {
        for (GPUImageFilter filter : filters) {
            // Each copy is unfiltered, where the library renders that filter into it.
            listener.response(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
    }

    public interface ResponseListener<T> {
        void response(T item);
    }
}

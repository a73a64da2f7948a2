package com.evnonex.imageremaker;

import android.graphics.Bitmap;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Makes the effect gallery's thumbnails: the image with each of GPUImageFilterTools' effects 0 to 23, in that
 * order, so that thumbnail i shows effect i.
 */
public class EffectsThumbnail {

	/**
	 * Must stay at or below 24: ids 24 and 25 read resources through the context, which is null
	 * here.
	 */
	private static final int EFFECT_COUNT = 24;

	/**
	 * Adds one thumbnail per effect to list. image should already be thumbnail-sized. filter, the editor's
	 * current filter, is not used: each thumbnail shows its own effect alone.
	 */
	public static void createGalleryImageList(Bitmap image, GPUImageFilter filter,
			final ArrayList<Bitmap> list) {
		// Applyeffects calls the listener before it returns, so after the loop filters holds
		// effect i at index i.
		final ArrayList<GPUImageFilter> filters = new ArrayList<>();
		for (int i = 0; i < EFFECT_COUNT; i++) {
			GPUImageFilterTools.Applyeffects(i, null,
					new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

						@Override
						public void onGpuImageFilterChosenListener(GPUImageFilter chosen) {
							filters.add(chosen);
						}
					});
		}
		// list is only appended to, never cleared, so thumbnail i is effect i only when the caller
		// passes an empty list.
		GPUImage.getBitmapForMultipleFilters(image, filters,
				new GPUImage.ResponseListener<Bitmap>() {

					@Override
					public void response(Bitmap item) {
						list.add(item);
					}
				});
	}
}

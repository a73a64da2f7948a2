package com.evnonex.imageremaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Builds the editor's filters: effects 0 to 23 in the order of the labels in ImageRemake.setIcon_Effects, 24 the
 * blend shared by the overlay and vintage galleries and 25 the frame blend. Both blends read the image
 * ImageRemake.overlayid into overlayBmp.
 */
public class GPUImageFilterTools {

	/**
	 * Replaced on each call for id 24 or 25, so it always holds the most recently decoded overlay.
	 */
	public static Bitmap overlayBmp;

	/**
	 * Called on the caller's thread before Applyeffects returns, and never for an id outside 0 to
	 * 25.
	 */
	public interface OnGpuImageFilterChosenListener {
		void onGpuImageFilterChosenListener(GPUImageFilter filter);
	}

	/**
	 * Hands the filter for id to listener. Effects 0 to 23 need no context; 24 and 25 read ImageRemake.overlayid
	 * from its resources. Any other id does nothing.
	 */
	public static void Applyeffects(int id, Context context,
			OnGpuImageFilterChosenListener listener) {
		GPUImageFilter filter;
		// Ids 0 to 23 must keep the order of the effect labels and EffectsThumbnail.EFFECT_COUNT;
		// moving a case moves its thumbnail and label too.
		switch (id) {
		case 0: // Gray
			filter = new GPUImageGrayscaleFilter();
			break;
		case 1: // Hue
			filter = new GPUImageHueFilter();
			break;
		case 2: // Bright
			filter = new GPUImageBrightnessFilter();
			break;
		case 3: // Satiety
			filter = new GPUImageSaturationFilter();
			break;
		case 4: // Contrast
			filter = new GPUImageContrastFilter();
			break;
		case 5: // Red
			// 1.5 raises that channel by half and 1.0 leaves the other two unchanged; cases 6 and
			// 7 do the same for green and blue.
			filter = new GPUImageRGBFilter(1.5f, 1.0f, 1.0f);
			break;
		case 6: // Green
			filter = new GPUImageRGBFilter(1.0f, 1.5f, 1.0f);
			break;
		case 7: // Blue
			filter = new GPUImageRGBFilter(1.0f, 1.0f, 1.5f);
			break;
		case 8: // Emboss
			filter = new GPUImageEmbossFilter();
			break;
		case 9: // Sharpen
			filter = new GPUImageSharpenFilter();
			break;
		case 10: // Poster
			filter = new GPUImagePosterizeFilter();
			break;
		case 11: // Whiten
			filter = new GPUImageWhiteBalanceFilter();
			break;
		case 12: // Expose
			filter = new GPUImageExposureFilter();
			break;
		case 13: // Shadow
			filter = new GPUImageHighlightShadowFilter();
			break;
		case 14: // Mono
			filter = new GPUImageMonochromeFilter();
			break;
		case 15: // Vignette
			filter = new GPUImageVignetteFilter();
			break;
		case 16: // Tone
			filter = new GPUImageToonFilter();
			break;
		case 17: // Sepia
			filter = new GPUImageSepiaFilter();
			break;
		case 18: // Gamma
			filter = new GPUImageGammaFilter();
			break;
		case 19: // Invert
			filter = new GPUImageColorInvertFilter();
			break;
		case 20: // Pixel
			filter = new GPUImagePixelationFilter();
			break;
		case 21: // 3*3
			filter = new GPUImage3x3TextureSamplingFilter();
			break;
		case 22: // Sobel
			filter = new GPUImageSobelEdgeDetection();
			break;
		case 23: // Group
			// The group runs sepia, then vignette. FilterAdjuster has no branch for a group, so
			// the seek bar leaves this effect unchanged.
			filter = new GPUImageFilterGroup(Arrays.<GPUImageFilter> asList(
					new GPUImageSepiaFilter(), new GPUImageVignetteFilter()));
			break;
		case 24:
		case 25:
			// Needs a non-null context; this is the only branch that uses it.
			overlayBmp = BitmapFactory.decodeResource(context.getResources(),
					ImageRemake.overlayid);
			// The overlay and vintage images are blended over the picture; frames are drawn over it
			// through their transparent middle.
			GPUImageTwoInputFilter blend = id == 24 ? new GPUImageOverlayBlendFilter()
					: new GPUImageNormalBlendFilter();
			blend.setBitmap(overlayBmp);
			filter = blend;
			break;
		default:
			// No filter and no callback, so a caller waiting for one per id gets nothing.
			return;
		}
		listener.onGpuImageFilterChosenListener(filter);
	}

	/**
	 * Maps the seek bar's 0..100 onto the range of the filter it was made for. Filters with nothing to adjust
	 * (the effects for which ImageRemake hides the seek bar, and the blends) ignore it.
	 */
	public static class FilterAdjuster {
		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		/**
		 * percentage is not clamped: 120 on brightness gives 1.4, beyond the -1 to 1 range. Only
		 * the first matching branch runs, so a filter that is a subclass of another listed here
		 * needs its branch above its parent's.
		 */
		public void adjust(int percentage) {
			if (filter instanceof GPUImageHueFilter) {
				((GPUImageHueFilter) filter).setHue(range(percentage, 0f, 360f));
			} else if (filter instanceof GPUImageBrightnessFilter) {
				((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1f, 1f));
			} else if (filter instanceof GPUImageSaturationFilter) {
				((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0f, 2f));
			} else if (filter instanceof GPUImageContrastFilter) {
				((GPUImageContrastFilter) filter).setContrast(range(percentage, 0f, 2f));
			} else if (filter instanceof GPUImageEmbossFilter) {
				((GPUImageEmbossFilter) filter).setIntensity(range(percentage, 0f, 4f));
			} else if (filter instanceof GPUImageSharpenFilter) {
				((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4f, 4f));
			} else if (filter instanceof GPUImagePosterizeFilter) {
				((GPUImagePosterizeFilter) filter).setColorLevels((int) range(percentage, 1f, 50f));
			} else if (filter instanceof GPUImageWhiteBalanceFilter) {
				((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percentage, 2000f, 8000f));
			} else if (filter instanceof GPUImageExposureFilter) {
				((GPUImageExposureFilter) filter).setExposure(range(percentage, -2f, 2f));
			} else if (filter instanceof GPUImageHighlightShadowFilter) {
				((GPUImageHighlightShadowFilter) filter).setShadows(range(percentage, 0f, 1f));
			} else if (filter instanceof GPUImageVignetteFilter) {
				((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0f, 1f));
			} else if (filter instanceof GPUImageSepiaFilter) {
				((GPUImageSepiaFilter) filter).setIntensity(range(percentage, 0f, 2f));
			} else if (filter instanceof GPUImageGammaFilter) {
				((GPUImageGammaFilter) filter).setGamma(range(percentage, 0f, 3f));
			} else if (filter instanceof GPUImagePixelationFilter) {
				((GPUImagePixelationFilter) filter).setPixel(range(percentage, 1f, 50f));
			} else if (filter instanceof GPUImage3x3TextureSamplingFilter) {
				// Also the Sobel edge detection, which samples the same 3x3 neighbourhood.
				((GPUImage3x3TextureSamplingFilter) filter).setLineSize(range(percentage, 0f, 5f));
			}
		}

		/**
		 * Linear, with 0 at start and 100 at end: hue 25 gives 90, and brightness 50 gives 0.
		 */
		private static float range(int percentage, float start, float end) {
			return (end - start) * percentage / 100f + start;
		}
	}
}

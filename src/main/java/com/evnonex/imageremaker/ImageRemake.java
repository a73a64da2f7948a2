/*
 * Loads one image from the launching intent's data URI, decodes it into pic_result, shows it in an
 * ImageView and hands it to a GPUImage instance. The intent's "tool_title" array decides which
 * tool buttons go in the bottom bar, and each button opens one panel: effects, vintage, overlay,
 * frames, crop, border, orientation or reset. Panels only preview, either into the ImageView or
 * into the working bitmaps border_bitmap and orientation_bitmap; the apply bar copies the preview
 * into pic_result, while back discards it. Which gallery layout is visible acts as the current
 * mode for the slider, back key and apply handlers. Done saves pic_result and returns its URI with
 * result code 9.
 */
package com.evnonex.imageremaker;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The activity is the click listener for the tool buttons and for the done and apply bars, and the
 * change listener for the single slider shared by the effects and border panels.
 */
public class ImageRemake extends Activity implements OnClickListener,
		OnSeekBarChangeListener, AnimationListener {

	/**
	 * Holds the image and the current filter; previews come from getBitmapWithFilterApplied, so
	 * setImage must be called again whenever pic_result is replaced.
	 */
	public GPUImage mGPUImage;
	/**
	 * Clockwise rotation in degrees read from EXIF, set only when an image is reset.
	 */
	Float Orientation;
	Context context;
	/**
	 * The committed image; every panel previews from it and only the apply handler or a reset
	 * replaces it.
	 */
	Bitmap pic_result = null;
	ImageView pic_imageview;
	Animation animsgallerybtn;
	Animation animhidebtn;
	Animation anim_btnapply;
	Animation animshowbtnup;
	Animation animshowbtndown;
	Animation anim_bottom_show;
	LinearLayout pic_btn_gallery;
	LinearLayout effect_gallery;
	LinearLayout vintage_gallery;
	LinearLayout overlay_gallery;
	public GPUImageFilter mFilter;
	LinearLayout frame_gallery;
	/**
	 * Target size set by getAspectRatio and read by getResizedOriginalBitmap, so getAspectRatio
	 * has to run first.
	 */
	int imagewidth;
	int imageheight;
	LinearLayout border_gallery;
	LinearLayout crop_gallery;
	LinearLayout orientation_gallery;
	LinearLayout pic_donelayout;
	LinearLayout pic_apply_layout;
	CropImageView pic_cropImageView;
	TextView txt_editor;
	LinearLayout seek_layout;
	RelativeLayout gallery_layout;
	Uri imageuri = null;
	int screenwidth;
	String Imagepath = null;
	/**
	 * Upper bound for the longer side of a reset image: screen width clamped to 550..1000 unless
	 * the intent supplies "picresolution".
	 */
	int screenheight, MaxResolution;
	/**
	 * bool_showexit_dialog is true while the main tool bar shows, so back opens the exit dialog;
	 * effapplied records that a tile was tapped in the open panel, and apply commits only then.
	 */
	Boolean bool_showexit_dialog = true, effapplied = false;
	/**
	 * Border preview built from pic_result; it is copied into pic_result on apply and recycled on
	 * back or apply.
	 */
	Bitmap border_bitmap = null;
	/**
	 * Mutable copy of pic_result that the rotate and flip buttons replace step by step.
	 */
	Bitmap orientation_bitmap = null;
	/**
	 * Border thickness in pixels inset from every edge; the slider sets it to progress + 2.
	 */
	int borderwidth = 8;
	int bordercolor = Color.parseColor("#ffffff");
	/**
	 * Effect thumbnails, where list index i matches the effect number i and effect_name[i] in
	 * setIcon_Effects.
	 */
	public ArrayList<Bitmap> effects_images_small = new ArrayList<>(25);
	SeekBar seek;
	int currentapiVersion;
	/**
	 * Drawable id of the last overlay, vintage or frame picked, -1 when none; static, so one value
	 * is shared by every instance of this class.
	 */
	public static int overlayid = -1;
	String[] tool_array = null;
	/**
	 * Path written by saveBitmap and read by the done handler below API 29.
	 */
	String sendimagepath;
	public float orientation;
	/**
	 * Rebuilt in switchFilterTo for each new filter, so slider progress always goes to the filter
	 * in use.
	 */
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	/**
	 * URI of the last MediaStore insert made by saveImagetoGallery.
	 */
	public static Uri imageUriQ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picremake_main);

		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager
				.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means OpenGL ES
		// 2.0, which GPUImage renders with.
		final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
		if (supportsEs2 == false) {
			Toast.makeText(getApplicationContext(), "Editor is not supported in this device.", Toast.LENGTH_LONG).show();
			finish();
		}
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenheight = metrics.heightPixels;
		screenwidth = metrics.widthPixels;

		// Clamps the screen width to 550..1000; for example 480 gives 550, 720 stays 720 and 1440
		// gives 1000.
		if (screenwidth < 550) {
			MaxResolution = 550;
		} else if (screenwidth > 1000) {
			MaxResolution = 1000;

		} else {
			MaxResolution = screenwidth;
		}

		pic_btn_gallery = findViewById(R.id.btn_gallery);
		pic_btn_gallery.setVisibility(View.VISIBLE);

		pic_donelayout = findViewById(R.id.pic_done_layout);
		pic_apply_layout = findViewById(R.id.pic_apply_layout);
		gallery_layout = findViewById(R.id.gallery_layout);
		// Every panel starts hidden and only the done bar shows; the bottom bar appears once
		// GetImage has loaded an image.
		gallery_layout.setVisibility(View.GONE);
		pic_donelayout.setVisibility(View.VISIBLE);
		pic_apply_layout.setVisibility(View.GONE);
		effect_gallery = findViewById(R.id.effect_gallery);
        overlay_gallery = findViewById(R.id.overlay_gallery);
		vintage_gallery = findViewById(R.id.vintage_gallery);
		frame_gallery = findViewById(R.id.frame_gallery);
		crop_gallery = findViewById(R.id.crop_gallery);
		border_gallery = findViewById(R.id.border_gallery);
		pic_cropImageView = findViewById(R.id.pic_CropImageView);
		orientation_gallery = findViewById(R.id.orientation_gallery);
		orientation_gallery.setVisibility(View.GONE);
		pic_cropImageView.setGuidelines(1);
		pic_cropImageView.setImageResource(0);
		pic_cropImageView.setVisibility(View.GONE);
		frame_gallery.setVisibility(View.GONE);
		vintage_gallery.setVisibility(View.GONE);
		overlay_gallery.setVisibility(View.GONE);
		effect_gallery.setVisibility(View.GONE);
		border_gallery.setVisibility(View.GONE);
		crop_gallery.setVisibility(View.GONE);
		seek = findViewById(R.id.pic_seekbar);
		seek.setOnSeekBarChangeListener(this);
		txt_editor = findViewById(R.id.pic_txteditor);
		txt_editor.setText("EDITOR");
		seek_layout = findViewById(R.id.seekbarlayout);
		seek_layout.setVisibility(View.GONE);
		context = this;

		pic_imageview = findViewById(R.id.iv_imagemaker);

		// Done and apply share onClick with the tool buttons and are told apart there by view id.
		pic_donelayout.setOnClickListener(this);
		pic_apply_layout.setOnClickListener(this);

		mGPUImage = new GPUImage(this);
		currentapiVersion = Build.VERSION.SDK_INT;

		// Reads the image URI, an optional resolution override and the tool names; if anything
		// throws, the defaults stay and tool_array may remain null.
		try {
			Intent intent = getIntent();
			imageuri = intent.getData();
			MaxResolution = intent.getIntExtra("picresolution", MaxResolution);
			tool_array = intent.getStringArrayExtra("tool_title");
		} catch (Exception e) {
		}

		if(imageuri != null) {
			// Mode 1 is the first load, which also resolves the file path and builds the tool bar.
			GetImage(imageuri, 1);
		}else{
			Toast.makeText(context, "Please select a valid image.",Toast.LENGTH_SHORT).show();
		}

		// The animations are only started by clicks, so loading them after GetImage is early
		// enough.
		animhidebtn = AnimationUtils.loadAnimation(this,
				R.anim.hide_button_anims);
		animsgallerybtn = AnimationUtils.loadAnimation(this,
				R.anim.rightleft_gallery_anims);
		animshowbtnup = AnimationUtils.loadAnimation(this,
				R.anim.show_button_anims_up);
		anim_btnapply = AnimationUtils.loadAnimation(this,
				R.anim.show_button_anims_up);
		animshowbtndown = AnimationUtils.loadAnimation(this,
				R.anim.show_button_anims_down);
		anim_bottom_show = AnimationUtils.loadAnimation(this,
				R.anim.hide_button_anims_up);

	}

	/**
	 * Decodes the URI at full size with default options into pic_result, then shows it and gives
	 * it to GPUImage. Mode 1 also records Imagepath for reset, shows the tool bar and builds the
	 * buttons; mode 2, used by reset, only reloads the bitmap. If openFileDescriptor throws,
	 * pic_result keeps whatever it held before, so a null result happens only when no bitmap was
	 * loaded yet or the decode returned null, and that case finishes the activity.
	 */
	public void GetImage(Uri selectedImageUri, int value) {
		ParcelFileDescriptor parcelFileDescriptor;

		try {
			parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImageUri, "r");
			FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
			pic_result = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, new BitmapFactory.Options());
			parcelFileDescriptor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (pic_result != null) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				if (value == 1) {
					// Imagepath is the file that the reset dialog reloads from.
					Imagepath = getRealPathFromURI(selectedImageUri);
					gallery_layout.setVisibility(View.VISIBLE);
					stringMatching();
				}
			} else {
			Toast.makeText(getApplicationContext(), "Image path not found. else", Toast.LENGTH_SHORT).show();
			finish();
			}
	}

	/**
	 * Reads the MediaStore DATA column of the first row; when the resolver returns no cursor, it
	 * falls back to the URI's own path.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
		String path = null;
		if (cursor == null) {
			path = contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			path = cursor.getString(idx);
			cursor.close();
		}

		return path;
	}
	/**
	 * Adds one button per entry of tool_array, matched case-insensitively, and builds that tool's
	 * panel. The image and the label get the same view id, so tapping either reaches the same
	 * branch of onClick. A name that matches nothing still adds an inflated button with no id set,
	 * and a repeated name adds its panel twice. tool_array must be non-null here, since its length
	 * is read at once.
	 */
	private void stringMatching() {
		for (int i = 0; i < tool_array.length; i++) {

			LayoutInflater inflater = getLayoutInflater();
			View btn_layout = inflater.inflate(R.layout.pic_btn_layout,
					null);
			ImageButton btn_pic = btn_layout
					.findViewById(R.id.btn_image);
			TextView btn_txt = btn_layout
					.findViewById(R.id.btn_txt);
			btn_pic.setOnClickListener(this);
			btn_txt.setOnClickListener(this);

			if ("CROP".equalsIgnoreCase(tool_array[i])) {
				btn_txt.setText("Crop");
				btn_pic.setImageResource(R.drawable.picmaker_crop);
				// Ids: 1 effects, 2 crop, 3 vintage, 4 frames, 5 overlay, 6 reset, 7 border, 8
				// orientation; AnimationviewTop maps the same numbers to panel titles.
				btn_pic.setId(2);
				btn_txt.setId(2);
				setIcon_Crop();
			}
			if ("ORIENTATION".equalsIgnoreCase(tool_array[i])) {
				btn_txt.setText("Orientation");
				btn_pic.setImageResource(R.drawable.picmaker_orientation);
				btn_pic.setId(8);
				btn_txt.setId(8);
				setIcon_orientation();
			}
			if ("EFFECTS".equalsIgnoreCase(tool_array[i])) {
				Bitmap effectsThumbnailBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_eff_image);
				// Fills effects_images_small from the sample picture; setIcon_Effects must run
				// after this call because it makes one tile per list entry.
				EffectsThumbnail.createGalleryImageList(effectsThumbnailBitmap,mFilter,effects_images_small);
				btn_txt.setText("Effect");
				btn_pic.setImageResource(R.drawable.picmaker_fx);
				btn_pic.setId(1);
				btn_txt.setId(1);
				setIcon_Effects();
				if (effectsThumbnailBitmap != null
						&& !effectsThumbnailBitmap.isRecycled()) {
					// The sample picture is recycled once the thumbnails are built.
					effectsThumbnailBitmap.recycle();
					System.gc();
				}
			}
			if ("VINTAGE".equalsIgnoreCase(tool_array[i])) {
				btn_txt.setText("Vintage");
				btn_pic.setImageResource(R.drawable.picmaker_vintage);
				btn_pic.setId(3);
				btn_txt.setId(3);
				setIcon_Vintage();
			}
			if ("FRAMES".equalsIgnoreCase(tool_array[i])) {
				btn_txt.setText("Frame");
				btn_pic.setImageResource(R.drawable.picmaker_frames);
				btn_pic.setId(4);
				btn_txt.setId(4);
				setIcon_frame();
			}
			if ("OVERLAY".equalsIgnoreCase(tool_array[i])) {
				btn_txt.setText("Overlay");
				btn_pic.setImageResource(R.drawable.picmaker_overlay);
				btn_pic.setId(5);
				btn_txt.setId(5);
				setIcon_Overlay();

			}

			if ("BORDER".equalsIgnoreCase(tool_array[i])) {
				btn_txt.setText("Border");
				btn_pic.setImageResource(R.drawable.picmaker_border);
				btn_pic.setId(7);
				btn_txt.setId(7);
				setIcon_border();
			}

			if ("RESET".equalsIgnoreCase(tool_array[i])) {
				btn_txt.setText("Reset");
				btn_pic.setImageResource(R.drawable.picmaker_reset);
				btn_pic.setId(6);
				btn_txt.setId(6);
			}

			pic_btn_gallery.addView(btn_layout);
		}

	}
	/**
	 * Reads the tool names again; only LoadImageAsycTask calls it.
	 */
	private void getIntentExtra() {
			Intent intent = getIntent();
			tool_array = intent.getStringArrayExtra("tool_title");
	}

		/**
		 * Maps the EXIF orientation tag to clockwise degrees; mirrored values, a missing tag and
		 * any I/O error all give 0.
		 */
		private float getImageOrientation(String pathSRC) {
			try {
				ExifInterface exif = new ExifInterface(
						pathSRC);

				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);

				switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_270:
						return 270f;
					case ExifInterface.ORIENTATION_ROTATE_180:
						return 180f;
					case ExifInterface.ORIENTATION_ROTATE_90:
						return 90f;
					default:
						return 0f;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return 0f;
		}

		/**
		 * Decodes in two passes, first bounds only and then with a power-of-two sample size, and
		 * finally uses a matrix to scale to exactly imagewidth × imageheight and rotate. Example:
		 * 4000×3000 with target 1000×750: 4000/2 = 2000 > 1000 halves once to 2000×1500 with scale
		 * 2, then 2000/2 = 1000 stops the loop; sx = 1000/2000 = 0.5 and sy = 750/1500 = 0.5,
		 * giving 1000×750 before rotation. Returns null if either decode fails to open the file.
		 */
		private Bitmap getResizedOriginalBitmap(String path, float value) {
			Bitmap original_bitmap = null;
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			try (FileInputStream header = new FileInputStream(path)) {
				BitmapFactory.decodeStream(header, null, opt);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				return null;
			}catch (Exception e) {
				return null;
			}
			if (opt.outWidth > 0 || opt.outHeight > 0) {
				// reduce size
				int width = opt.outWidth;
				int height = opt.outHeight;
				int width_tmp = width;
				int height_tmp = height;
				int scale = 1;
				while (true) {
					// Keeps halving while the next half would still be wider than the target, so
					// the sampled width never drops below imagewidth.
					if (width_tmp / 2 <= imagewidth) {
						break;
					}
					width_tmp = width_tmp / 2;
					height_tmp = height_tmp / 2;
					scale *= 2;
				}

				// scale
				float sx = (float) imagewidth / width_tmp;
				float sy = (float) imageheight / height_tmp;

				opt.inJustDecodeBounds = false;
				opt.inDither = false;
				opt.inSampleSize = scale;
				opt.inScaled = false;
				opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
				try (FileInputStream image = new FileInputStream(path)) {
					original_bitmap = BitmapFactory.decodeStream(
							image, null, opt);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
				Matrix matrix = new Matrix();
				matrix.postScale(sx, sy);
				// Rotation is applied after scaling, so a 90° turn of that 1000×750 result yields
				// 750×1000.
				matrix.postRotate(value);
				Bitmap transformed = Bitmap.createBitmap(original_bitmap, 0, 0,
						original_bitmap.getWidth(), original_bitmap.getHeight(),
						matrix, true);
				// Returns a mutable ARGB_8888 copy, so later canvases and filters can write to it.
				return transformed.copy(Bitmap.Config.ARGB_8888, true);
			} else {
				return null;
			}
		}

		/**
		 * Fits the longer side into mar_width while keeping the ratio, without decoding pixels.
		 * Example with mar_width 1000: 4000×3000 has factor 1.33, giving 1000×750; 3000×4000 has
		 * factor 0.75, giving 750×1000; 800×600 is smaller on both sides and stays as it is.
		 */
		private void getAspectRatio(String file, float mar_width) {
			BitmapFactory.Options options = new BitmapFactory.Options(); 
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file, options);
			float width = options.outWidth;
			float height = options.outHeight;
			float factor = width / height;

			if (width < mar_width && height < mar_width) {
				imagewidth = (int) width;
				imageheight = (int) height;
			} else {
				// A square image has factor 1 and takes the else branch, ending up mar_width on
				// both sides.
				if (factor > 1) {
					width = mar_width;
					height = width / factor;
				} else {
					height = mar_width;
					width = factor * height;
				}
				imagewidth = (int) width;
				imageheight = (int) height;
			}
		}

	/**
	 * Makes one tile per thumbnail; the tile's view id is its index, which is the effect number
	 * handed to EffectAsnyTask and then to Image_effect. effect_name has 24 labels, so the
	 * thumbnail list must not hold more than 24 entries.
	 */
	private void setIcon_Effects() {
		String effect_name[] = { "Gray", "Hue", "Bright",
				"Satiety", "Contrast", "Red",
				"Green", "Blue", "Emboss", "Sharpen", "Poster",
				"Whiten", "Expose", "Shadow", "Mono",
				"Vignette", "Tone", "Sepia",
				"Gamma", "Invert", "Pixel", "3*3", "Sobel", "Group" };

		for (int i = 0; i < effects_images_small.size(); i++) {
			LayoutInflater inflater = getLayoutInflater();
			View row_list = inflater.inflate(
					R.layout.pic_effect_layout, null);
			final ImageView effects = row_list
					.findViewById(R.id.image);
			TextView txt_effect = row_list
					.findViewById(R.id.txt_view);
			effects.setId(i);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			effects.setLayoutParams(param);
			Bitmap bmp = effects_images_small.get(i);
			txt_effect.setText(effect_name[i]);
			effects.setImageBitmap(bmp);
			effect_gallery.addView(row_list);

			effects.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					effapplied = true;
					// The task picks the filter in the background and renders the preview from
					// pic_result in onPostExecute; pic_result itself stays unchanged until apply.
					new EffectAsnyTask(effects.getId()).execute();

					// Effects 0, 5, 6, 7, 14, 16, 19 and 23 hide the slider; the rest show it, so
					// onProgressChanged can pass progress to the filter adjuster.
					if (effects.getId() == 0 || effects.getId() == 14
							|| effects.getId() == 16 || effects.getId() == 19
							|| effects.getId() == 23 || effects.getId() == 5
							|| effects.getId() == 6 || effects.getId() == 7) {
						seek_layout.setVisibility(View.GONE);
					} else {
						seek.setVisibility(View.VISIBLE);
						seek_layout.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}
	/**
	 * Adds one button per aspect-ratio label, and each button's id is the case number in the
	 * switch below.
	 */
	private void setIcon_Crop() {
		// Index 0 frees the crop box; every other label is width:height, so "4:6" locks the box to
		// 4 wide by 6 high.
		String ratio_name[] = { "custom", "1:1", "2:1", "1:2",
				"3:2", "2:3", "4:3", "4:6", "4:5", "5:6",
				"5:7", "9:16", "16:9" };

		for (int i = 0; i < ratio_name.length; i++) {
			LayoutInflater inflater = getLayoutInflater();
			View crop_layout = inflater.inflate(
					R.layout.pic_crop_layout, null);
			final Button btn_crop = crop_layout
					.findViewById(R.id.crop_btn);
			btn_crop.setId(i);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			btn_crop.setLayoutParams(param);

			btn_crop.setText(ratio_name[i]);
			crop_gallery.addView(crop_layout);

			btn_crop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Crop never sets effapplied, because apply reads the crop view directly
					// whenever the crop panel is open.
					effapplied = false;

					switch (btn_crop.getId()) {
					case 0:
						pic_cropImageView.setFixedAspectRatio(false);
						break;

					case 1:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(1, 1);
						break;

					case 2:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(2, 1);
						break;

					case 3:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(1, 2);
						break;

					case 4:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(3, 2);
						break;

					case 5:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(2, 3);
						break;

					case 6:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(4, 3);
						break;

					case 7:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(4, 6);

						break;

					case 8:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(4, 5);
						break;

					case 9:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(5, 6);

						break;

					case 10:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(5, 7);

						break;

					case 11:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(9, 16);

						break;

					case 12:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(16, 9);

						break;

					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * The small and large arrays are parallel: a thumbnail's index picks the full-size drawable,
	 * so both must keep the same length and order.
	 */
	private void setIcon_Overlay() {
		int[] overlay_small_img = new int[] { R.drawable.overlay_pic_small1,
				R.drawable.overlay_pic_small2, R.drawable.overlay_pic_small3,
				R.drawable.overlay_pic_small4, R.drawable.overlay_pic_small5,
				R.drawable.overlay_pic_small6, R.drawable.overlay_pic_small7,
				R.drawable.overlay_pic_small8, R.drawable.overlay_pic_small9,
				R.drawable.overlay_pic_small10, R.drawable.overlay_pic_small11,
				R.drawable.overlay_pic_small12, R.drawable.overlay_pic_small13,
				R.drawable.overlay_pic_small14, R.drawable.overlay_pic_small15,
				R.drawable.overlay_pic_small16, R.drawable.overlay_pic_small17,
				R.drawable.overlay_pic_small18, R.drawable.overlay_pic_small19,
				R.drawable.overlay_pic_small20 };

		final int[] overlay_large_img = new int[] { R.drawable.overlay_pic1,
				R.drawable.overlay_pic2, R.drawable.overlay_pic3,
				R.drawable.overlay_pic4, R.drawable.overlay_pic5,
				R.drawable.overlay_pic6, R.drawable.overlay_pic7,
				R.drawable.overlay_pic8, R.drawable.overlay_pic9,
				R.drawable.overlay_pic10, R.drawable.overlay_pic11,
				R.drawable.overlay_pic12, R.drawable.overlay_pic13,
				R.drawable.overlay_pic14, R.drawable.overlay_pic15,
				R.drawable.overlay_pic16, R.drawable.overlay_pic17,
				R.drawable.overlay_pic18, R.drawable.overlay_pic19,
				R.drawable.overlay_pic20 };

		for (int i = 0; i < overlay_small_img.length; i++) {
			LayoutInflater inflater = getLayoutInflater();
			View overlay_layout = inflater.inflate(
					R.layout.pic_overlay_layout, null);
			final ImageView overlay_pic = overlay_layout
					.findViewById(R.id.overlay_img);
			overlay_pic.setId(i);
			overlay_pic.setImageResource(overlay_small_img[i]);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			overlay_pic.setLayoutParams(param);
			overlay_gallery.addView(overlay_layout);

			overlay_pic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					effapplied = true;
					// Tapping the same tile again returns early and skips another render; onClick
					// resets overlayid to -1 whenever this panel opens.
					if (overlayid == overlay_large_img[overlay_pic.getId()]) {
						return;
					}

					// overlayid is assigned before Image_effect(24), so the new value is already
					// set when the filter is chosen.
					overlayid = overlay_large_img[overlay_pic.getId()];
					Image_effect(24);

					try {
						Bitmap bitmap = mGPUImage
								.getBitmapWithFilterApplied(pic_result);
						pic_imageview.setImageBitmap(bitmap);
					}
					catch (NullPointerException e){
						pic_imageview.setImageBitmap(pic_result);
						mGPUImage.setImage(pic_result);
					}catch (OutOfMemoryError e) {
						pic_imageview.setImageBitmap(pic_result);
						mGPUImage.setImage(pic_result);
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * Works like the overlay panel, with its own parallel small and large arrays and effect 24.
	 */
	private void setIcon_Vintage() {
		int[] vintage_small_img = new int[] { R.drawable.vintage_pic_small1,
				R.drawable.vintage_pic_small2, R.drawable.vintage_pic_small3,
				R.drawable.vintage_pic_small4, R.drawable.vintage_pic_small5,
				R.drawable.vintage_pic_small6, R.drawable.vintage_pic_small7,
				R.drawable.vintage_pic_small8, R.drawable.vintage_pic_small9,
				R.drawable.vintage_pic_small10, R.drawable.vintage_pic_small11,
				R.drawable.vintage_pic_small12, R.drawable.vintage_pic_small13 };

		final int[] vintage_large_img = new int[] { R.drawable.vintage_pic1,
				R.drawable.vintage_pic2, R.drawable.vintage_pic3,
				R.drawable.vintage_pic4, R.drawable.vintage_pic5,
				R.drawable.vintage_pic6, R.drawable.vintage_pic7,
				R.drawable.vintage_pic8, R.drawable.vintage_pic9,
				R.drawable.vintage_pic10, R.drawable.vintage_pic11,
				R.drawable.vintage_pic12, R.drawable.vintage_pic13 };

		for (int i = 0; i < vintage_small_img.length; i++) {
			LayoutInflater inflater = getLayoutInflater();
			View vintage_layout = inflater.inflate(
					R.layout.pic_lookup_layout, null);
			final ImageView vintage_pic = vintage_layout
					.findViewById(R.id.lookup_img);
			vintage_pic.setId(i);
			vintage_pic.setImageResource(vintage_small_img[i]);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			vintage_pic.setLayoutParams(param);
			vintage_gallery.addView(vintage_layout);
			vintage_pic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					effapplied = true;
					if (overlayid == vintage_large_img[vintage_pic.getId()]) {
						return;
					}

					overlayid = vintage_large_img[vintage_pic.getId()];
					Image_effect(24);

					try {
						Bitmap bitmap = mGPUImage
								.getBitmapWithFilterApplied(pic_result);
						pic_imageview.setImageBitmap(bitmap);
					}
					catch (NullPointerException e){
						pic_imageview.setImageBitmap(pic_result);
						mGPUImage.setImage(pic_result);
					}catch (OutOfMemoryError e) {
						pic_imageview.setImageBitmap(pic_result);
						mGPUImage.setImage(pic_result);
						System.gc();
					} catch (Exception e) {
					}
				}
			});
		}

	}

	/**
	 * Works like the overlay panel, but selects effect 25 for the chosen frame.
	 */
	private void setIcon_frame() {
		int[] frame_small_img = new int[] { R.drawable.frame_pic_small1,
				R.drawable.frame_pic_small2, R.drawable.frame_pic_small3,
				R.drawable.frame_pic_small4, R.drawable.frame_pic_small5,
				R.drawable.frame_pic_small6, R.drawable.frame_pic_small7,
				R.drawable.frame_pic_small8, R.drawable.frame_pic_small9,
				R.drawable.frame_pic_small10, R.drawable.frame_pic_small11,
				R.drawable.frame_pic_small12, R.drawable.frame_pic_small13,
				R.drawable.frame_pic_small14, R.drawable.frame_pic_small15,
				R.drawable.frame_pic_small16, R.drawable.frame_pic_small17,
				R.drawable.frame_pic_small18, R.drawable.frame_pic_small19,
				R.drawable.frame_pic_small20, R.drawable.frame_pic_small21,
				R.drawable.frame_pic_small22, R.drawable.frame_pic_small23,
				R.drawable.frame_pic_small24, R.drawable.frame_pic_small25 };

		final int[] frame_large_img = new int[] { R.drawable.frame_pic1,
				R.drawable.frame_pic2, R.drawable.frame_pic3,
				R.drawable.frame_pic4, R.drawable.frame_pic5,
				R.drawable.frame_pic6, R.drawable.frame_pic7,
				R.drawable.frame_pic8, R.drawable.frame_pic9,
				R.drawable.frame_pic10, R.drawable.frame_pic11,
				R.drawable.frame_pic12, R.drawable.frame_pic13,
				R.drawable.frame_pic14, R.drawable.frame_pic15,
				R.drawable.frame_pic16, R.drawable.frame_pic17,
				R.drawable.frame_pic18, R.drawable.frame_pic19,
				R.drawable.frame_pic20, R.drawable.frame_pic21,
				R.drawable.frame_pic22, R.drawable.frame_pic23,
				R.drawable.frame_pic24, R.drawable.frame_pic25 };

		for (int i = 0; i < frame_small_img.length; i++) {
			LayoutInflater inflater = getLayoutInflater();
			View frame_layout = inflater.inflate(
					R.layout.pic_frame_layout, null);
			final ImageView frame_pic = frame_layout
					.findViewById(R.id.frame_img);
			frame_pic.setId(i);
			frame_pic.setImageResource(frame_small_img[i]);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			frame_pic.setLayoutParams(param);
			frame_gallery.addView(frame_layout);

			frame_pic.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					effapplied = true;
					if (overlayid == frame_large_img[frame_pic.getId()]) {
						return;
					}

					overlayid = frame_large_img[frame_pic.getId()];
					Image_effect(25);

					try {
						Bitmap bitmap = mGPUImage
								.getBitmapWithFilterApplied(pic_result);
						pic_imageview.setImageBitmap(bitmap);

					}
					catch (NullPointerException e){
						pic_imageview.setImageBitmap(pic_result);
						mGPUImage.setImage(pic_result);
					}catch (OutOfMemoryError e) {
						pic_imageview.setImageBitmap(pic_result);
						mGPUImage.setImage(pic_result);
						System.gc();
					} catch (Exception e) {
					}

				}
			});
		}

	}

	/**
	 * Two buttons whose ids reach BorderFunction: 0 opens the color picker and 1 shows the width
	 * slider.
	 */
	private void setIcon_border() {
		int[] border_small_img = new int[] { R.drawable.pic_colorpicker,
				R.drawable.pic_border_width };

		for (int i = 0; i < border_small_img.length; i++) {
			LayoutInflater inflater = getLayoutInflater();
			View border_layout = inflater.inflate(
					R.layout.pic_border_layout, null);
			final ImageButton border_imgbtn = border_layout
					.findViewById(R.id.border_img);
			border_imgbtn.setId(i);
			border_imgbtn.setImageResource(border_small_img[i]);
			border_gallery.addView(border_layout);
			border_imgbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					effapplied = false;
					BorderFunction(border_imgbtn.getId());
				}
			});
		}
	}

	/**
	 * Rotate and flip all act on orientation_bitmap, the copy made when the orientation panel
	 * opens; each step replaces it with a new bitmap and shows it.
	 */
	private void setIcon_orientation() {
		LayoutInflater inflater = getLayoutInflater();
		View rotationViews = inflater.inflate(
				R.layout.pic_orientation_layout, null);

		ImageButton imgbtn_flipX = rotationViews
				.findViewById(R.id.flip_x);
		ImageButton imgbtn_flipY = rotationViews
				.findViewById(R.id.flip_y);
		ImageButton imgbtn_rotateleft = rotationViews
				.findViewById(R.id.rotate_left);
		ImageButton imgbtn_rotateright = rotationViews
				.findViewById(R.id.rotate_right);

		orientation_gallery.addView(rotationViews);

		imgbtn_rotateleft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				effapplied = false;
				orientation_bitmap = rotateImage(orientation_bitmap, -90);
				pic_imageview.setImageBitmap(orientation_bitmap);
			}
		});

		imgbtn_rotateright.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rotate right does nothing when no working copy exists.
				if (orientation_bitmap != null) {
					orientation_bitmap = rotateImage(orientation_bitmap, 90);
					pic_imageview.setImageBitmap(orientation_bitmap);
				}

			}
		});

		imgbtn_flipX.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				flipx();
			}
		});

		imgbtn_flipY.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flipY();

			}
		});

	}
	/**
	 * Plays the Y flip animation on the image container; the bitmap is mirrored top to bottom when
	 * the animation starts and shown when it ends, so the new picture appears after the motion.
	 */
	private void flipY() {
		View firstImage = findViewById(R.id.Firstimage);
		View imageView = findViewById(R.id.iv_imagemaker);
		FlipAnimationY flipAnimation = new FlipAnimationY(imageView, imageView);
		firstImage.startAnimation(flipAnimation);
		flipAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (orientation_bitmap != null) {
					orientation_bitmap = flipImage(orientation_bitmap, 1);

				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				pic_imageview.setImageBitmap(orientation_bitmap);
			}
		});
	}

	/**
	 * The same as flipY but with the X animation, mirroring the bitmap left to right.
	 */
	private void flipx() {
		View firstImage = findViewById(R.id.Firstimage);
		View imageView = findViewById(R.id.iv_imagemaker);
		FlipAnimationX flipAnimation = new FlipAnimationX(imageView, imageView);
		firstImage.startAnimation(flipAnimation);
		flipAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (orientation_bitmap != null) {
					orientation_bitmap = flipImage(orientation_bitmap, 2);

				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				pic_imageview.setImageBitmap(orientation_bitmap);
			}
		});
	}
	/**
	 * GPUImageFilterTools chooses the filter for an effect number and reports it through the
	 * callback, which installs it and asks GPUImage to redraw. Effects call this from a background
	 * task, while the overlay, vintage and frame tiles call it on the UI thread.
	 */
	protected void Image_effect(int id) {
		GPUImageFilterTools.Applyeffects(id, this,
				new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

					@Override
					public void onGpuImageFilterChosenListener(
							GPUImageFilter filter) {
						switchFilterTo(filter);
						mGPUImage.requestRender();
					}
				});
	}
	public void switchFilterTo(GPUImageFilter filter) {
		// A null filter replaces only an empty slot, so a callback without a filter never clears
		// one already set; for example, with sepia set, switchFilterTo(null) keeps sepia.
		if (mFilter == null || filter != null) {
			mFilter = filter;
			mGPUImage.setFilter(mFilter);
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		}
	}
	/**
	 * Id 0 opens the color picker; id 1 shows the slider with max 50 and progress borderwidth - 2,
	 * so with the +2 in onProgressChanged widths range from 2 to 52; the default 8 starts at
	 * progress 6. Tapping 1 again while the slider shows does nothing.
	 */
	private void BorderFunction(int id) {
		switch (id) {
		case 0:
			colorpicker();
			break;
		case 1:
			if (seek_layout.getVisibility() == View.VISIBLE) {
				return;
			} else {
				seek_layout.setVisibility(View.VISIBLE);
				seek.setVisibility(View.VISIBLE);
				int width = borderwidth;
				seek.setMax(50);
				seek.setProgress(width - 2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the picker at the current border color; OK stores the new color and rebuilds the
	 * preview from pic_result with the current width.
	 */
	public void colorpicker() {
		AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(
			this, bordercolor,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						bordercolor = color;
						try {
							if (pic_result != null) {
								border_bitmap = get_boders(pic_result,
										borderwidth, bordercolor);
								pic_imageview.setImageBitmap(border_bitmap);
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "Image not Supported",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}
				});
		colorDialog.show();
	}

	/**
	 * Fills a new bitmap of the same size with the color, then copies the inner rectangle of the
	 * image to the same place, so a band width pixels wide around the edge is left in the color.
	 * Example: 1000×750 with width 8 copies (8,8)-(992,742). When twice the width reaches a side,
	 * the rectangle has no area.
	 */
	protected Bitmap get_boders(Bitmap image, int width, int color) {
		Bitmap output = Bitmap.createBitmap(image.getWidth(),
				image.getHeight(), Config.ARGB_8888);
		Canvas c = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(width, width, image.getWidth() - width,
				image.getHeight() - width);
		paint.setAntiAlias(true);
		c.drawColor(color);
		c.drawBitmap(image, rect, rect, paint);
		return output;

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// In the border panel only the width is recorded here, since rebuilding a full bitmap on
		// every tick would be costly; the rebuild happens on release. For example, progress 10
		// becomes width 12.
		if (border_gallery.getVisibility() == View.VISIBLE) {

			progress = progress + 2;
			borderwidth = progress;
		} else {
			if (mFilterAdjuster != null) {
				// The filter strength changes at once inside GPUImage, but the ImageView is
				// refreshed only in onStopTrackingTouch.
				mFilterAdjuster.adjust(progress);
			}
			mGPUImage.requestRender();
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// On release, border mode rebuilds the preview before recycling the old one, so the view
		// never shows a recycled bitmap; effect mode renders a new preview from pic_result.
		if (border_gallery.getVisibility() == View.VISIBLE) {
			Bitmap oldbitmap = border_bitmap;
			border_bitmap = get_boders(pic_result, borderwidth, bordercolor);
			if (oldbitmap != null && !oldbitmap.isRecycled()) {
				oldbitmap.recycle();
				System.gc();
			}
			pic_imageview.setImageBitmap(border_bitmap);
		} else if (effect_gallery.getVisibility() == View.VISIBLE) {
			try {
				Bitmap bitmap = mGPUImage
						.getBitmapWithFilterApplied(pic_result);

				pic_imageview.setImageBitmap(bitmap);
			} catch (OutOfMemoryError e) {
			} catch (NullPointerException e){
				pic_imageview.setImageBitmap(pic_result);
				} catch (Exception e) {
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while a panel is open discards its preview: pic_result is shown again, GPUImage
		// gets it back, the panel closes and the done bar returns. Back on the main bar opens the
		// exit dialog and returns true.
		super.onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (crop_gallery.getVisibility() == View.VISIBLE
					|| effect_gallery.getVisibility() == View.VISIBLE
					|| vintage_gallery.getVisibility() == View.VISIBLE
					|| overlay_gallery.getVisibility() == View.VISIBLE
					|| frame_gallery.getVisibility() == View.VISIBLE
					|| border_gallery.getVisibility() == View.VISIBLE
					|| orientation_gallery.getVisibility() == View.VISIBLE) {

				txt_editor.setText("EDITOR");
				bool_showexit_dialog = true;
				pic_btn_gallery.setVisibility(View.VISIBLE);
				pic_btn_gallery.startAnimation(anim_bottom_show);
				// Shows done, hides apply and sets the title to EDITOR; 9 is the id used for the
				// main bar.
				AnimationviewTop(pic_donelayout, pic_apply_layout, 9);
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);

				if (crop_gallery.getVisibility() == View.VISIBLE) {
					pic_cropImageView.setVisibility(View.GONE);
					crop_gallery.setVisibility(View.GONE);
					pic_cropImageView.setImageResource(0);
					pic_imageview.setVisibility(View.VISIBLE);

				}

				if (effect_gallery.getVisibility() == View.VISIBLE) {
					effect_gallery.setVisibility(View.GONE);
					seek_layout.setVisibility(View.GONE);

				}
				if (frame_gallery.getVisibility() == View.VISIBLE) {
					frame_gallery.setVisibility(View.GONE);

				}
				if (vintage_gallery.getVisibility() == View.VISIBLE) {
					vintage_gallery.setVisibility(View.GONE);
				}
				if (overlay_gallery.getVisibility() == View.VISIBLE) {
					overlay_gallery.setVisibility(View.GONE);

				}
				if (orientation_gallery.getVisibility() == View.VISIBLE) {
					orientation_gallery.setVisibility(View.GONE);
					// The orientation and border working copies are only previews, so they are
					// recycled when discarded.
					if (orientation_bitmap != null
							&& !orientation_bitmap.isRecycled()) {
						orientation_bitmap.recycle();
						orientation_bitmap = null;
						System.gc();

					}
				}

				if (border_gallery.getVisibility() == View.VISIBLE) {
					seek_layout.setVisibility(View.GONE);
					border_gallery.setVisibility(View.GONE);
					if (border_bitmap != null && !border_bitmap.isRecycled()) {
						border_bitmap.recycle();
						border_bitmap = null;
						System.gc();

					}
				}
			} else if (bool_showexit_dialog) {
				ExitDidalog(getString(R.string.pic_exit_txt));
				mGPUImage.setImage(pic_result);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Opening a panel: checkcropIV closes whatever is open, overlayid goes back to -1 so the
		// first tile tap is never taken for a repeat, back now closes the panel, the tool bar
		// swaps for the panel, and apply replaces done. The effects slider runs 0..100.
		if (v.getId() == 1) {
			effapplied = false;
		checkcropIV();
		overlayid = -1;
		bool_showexit_dialog = false;
		Animationview(pic_btn_gallery, effect_gallery);
		AnimationviewTop(pic_apply_layout, pic_donelayout, 1);
		seek.setMax(100);
	}

	if (v.getId() == 4) {
		effapplied = false;
		checkcropIV();
		overlayid = -1;
		bool_showexit_dialog = false;
		Animationview(pic_btn_gallery, frame_gallery);
		AnimationviewTop(pic_apply_layout, pic_donelayout, 4);
	}

	if (v.getId() == 6) {
		// Reset only opens the confirm dialog; reloading happens in its Reset button.
		effapplied = false;
		checkcropIV();
		PicMakerDidalog("You are loosing your edited image.Do you want to reset?");
		bool_showexit_dialog = true;
	}
	if (v.getId() == 2) {
		effapplied = false;
		// Crop needs both sides above 20 pixels; smaller images get a toast instead.
		if (pic_result != null && pic_result.getHeight() > 20 && pic_result.getWidth() > 20) {
			if (effect_gallery.getVisibility() == View.VISIBLE) {
				effect_gallery.setVisibility(View.GONE);
			}
			if (vintage_gallery.getVisibility() == View.VISIBLE) {
				vintage_gallery.setVisibility(View.GONE);
			}
			if (frame_gallery.getVisibility() == View.VISIBLE) {
				frame_gallery.setVisibility(View.GONE);
			}
			if (border_gallery.getVisibility() == View.VISIBLE) {
				border_gallery.setVisibility(View.GONE);
			}
			if (overlay_gallery.getVisibility() == View.VISIBLE) {
				overlay_gallery.setVisibility(View.GONE);
			}
			if (orientation_gallery.getVisibility() == View.VISIBLE) {
				orientation_gallery.setVisibility(View.GONE);
			}
			bool_showexit_dialog = false;
			pic_imageview.setVisibility(View.GONE);
			// The crop view gets pic_result and replaces the ImageView until apply or back.
			pic_cropImageView.setImageBitmap(pic_result);
			pic_cropImageView.setVisibility(View.VISIBLE);
			Animationview(pic_btn_gallery, crop_gallery);
			AnimationviewTop(pic_apply_layout, pic_donelayout, 2);
		} else {
			Toast.makeText(getApplicationContext(),
					"Minimum image size reached.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	if (v.getId() == 7) {
		effapplied = false;
		checkcropIV();
		bool_showexit_dialog = false;
		Animationview(pic_btn_gallery, border_gallery);
		AnimationviewTop(pic_apply_layout, pic_donelayout, 7);
		// The border panel builds its first preview right away with the current width and color,
		// then recycles any previous preview.
		Bitmap oldbitmap = border_bitmap;
		if (pic_result != null) {
			border_bitmap = get_boders(pic_result, borderwidth, bordercolor);
			pic_imageview.setImageBitmap(border_bitmap);
		}
		if (oldbitmap != null && !oldbitmap.isRecycled()) {
			oldbitmap.recycle();
			System.gc();
		}
	}
	if (v.getId() == R.id.pic_done_layout) {
		effapplied = false;
		// From API 29 on, the result goes through MediaStore. Older versions write a fixed-name
		// JPEG to external storage. Both hand the URI back with result code 9 once the image is
		// saved; otherwise the editor stays open.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			Uri uri=saveImagetoGallery(pic_result);
			if (uri != null) {
				Intent intent = new Intent();
				intent.setData(uri);
				setResult(9, intent);
				finish();
			}
		} else {
			// saveBitmap sets sendimagepath, and the file's existence is what decides success
			// here.
			saveBitmap("1334335678", 100, pic_result);
			File file = new File(sendimagepath);
			if (file.exists()) {
				Uri uri=Uri.fromFile(file);
				Intent intent = new Intent();
				intent.setData(uri);
				setResult(9, intent);
				finish();
			}
		}
	}
	if (v.getId() == 8) {
		effapplied = false;
		checkcropIV();
		if (pic_result != null) {
			// Orientation edits a mutable copy, so pic_result is unchanged until apply.
			orientation_bitmap = pic_result.copy(Config.ARGB_8888, true);
			bool_showexit_dialog = false;
			Animationview(pic_btn_gallery, orientation_gallery);
			AnimationviewTop(pic_apply_layout, pic_donelayout, 8);
		}
	}
	if (v.getId() == R.id.pic_apply_layout) {
		// Apply commits the preview of whichever panel is visible into pic_result and hands it to
		// GPUImage, then returns to the main bar.
		Bitmap new_cropbitmap = null;
		if (crop_gallery.getVisibility() == View.VISIBLE) {
			try {
				// The cropped bitmap is copied into pic_result, then recycled below, so only the
				// copy is kept.
				new_cropbitmap = pic_cropImageView.getCroppedImage();
				if (new_cropbitmap != null)
					pic_result = new_cropbitmap.copy(Config.ARGB_8888, true);

			} catch (OutOfMemoryError e) {

			}catch (NullPointerException e){
				Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_SHORT).show();
			}
			catch (Exception e) {
			}

				crop_gallery.setVisibility(View.GONE);
				pic_cropImageView.setVisibility(View.GONE);
				pic_cropImageView.setImageResource(0);
				pic_imageview.setVisibility(View.VISIBLE);

			if (pic_result != null) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
			}
			if (new_cropbitmap != null && !new_cropbitmap.isRecycled()) {
				new_cropbitmap.recycle();
				System.gc();
			}
		}

		if (effect_gallery.getVisibility() == View.VISIBLE) {
			// Effects commit only if a tile was tapped after the panel opened; otherwise
			// pic_result is kept.
			if (effapplied) {
				getappliedimageGPU();
			}
			effect_gallery.setVisibility(View.GONE);
			seek_layout.setVisibility(View.GONE);
		}
		if (border_gallery.getVisibility() == View.VISIBLE) {
			border_gallery.setVisibility(View.GONE);
			seek_layout.setVisibility(View.GONE);
			try{
				if(border_bitmap != null) {
					pic_result = border_bitmap.copy(Config.ARGB_8888, true);
					pic_imageview.setImageBitmap(pic_result);
					mGPUImage.setImage(pic_result);
				}
			}catch (OutOfMemoryError e){

			}catch (Exception e){

			}
			if (border_bitmap != null && !border_bitmap.isRecycled()) {
				border_bitmap.recycle();
				border_bitmap = null;
				System.gc();
			}
		}

		if (vintage_gallery.getVisibility() == View.VISIBLE) {
			// Vintage, overlay and frames commit only when a tile was picked, so overlayid is not
			// -1, and effapplied is set.
			if (overlayid != -1 && effapplied) {
				getappliedimageGPU();

			}
			vintage_gallery.setVisibility(View.GONE);
		}
		if (overlay_gallery.getVisibility() == View.VISIBLE) {
			if (overlayid != -1 && effapplied) {
				getappliedimageGPU();

			}
			overlay_gallery.setVisibility(View.GONE);
		}
		if (frame_gallery.getVisibility() == View.VISIBLE) {
			if (overlayid != -1 && effapplied) {
				getappliedimageGPU();

			}
			frame_gallery.setVisibility(View.GONE);
		}
		if (orientation_gallery.getVisibility() == View.VISIBLE) {
			orientation_gallery.setVisibility(View.GONE);
			try{
				// Copies the working orientation bitmap into pic_result, then recycles the working
				// copy.
				if(orientation_bitmap!= null)
					pic_result = orientation_bitmap.copy(
						orientation_bitmap.getConfig(), true);
			}catch (OutOfMemoryError e){

			}
			pic_imageview.setImageBitmap(pic_result);
			mGPUImage.setImage(pic_result);
			if (orientation_bitmap != null
					&& !orientation_bitmap.isRecycled()) {
				orientation_bitmap.recycle();
				orientation_bitmap = null;
				System.gc();

			}
		}
		// Returns to the main bar and lets back open the exit dialog again.
		AnimationviewTop(pic_donelayout, pic_apply_layout, 9);
		pic_btn_gallery.startAnimation(anim_bottom_show);
		pic_btn_gallery.setVisibility(View.VISIBLE);
		bool_showexit_dialog = true;
	}
	if (v.getId() == 3) {
		// Vintage and overlay open like the other panels; effapplied is not reset here and is set
		// by the tile tap.
		checkcropIV();
		overlayid = -1;
		bool_showexit_dialog = false;
		Animationview(pic_btn_gallery, vintage_gallery);
		AnimationviewTop(pic_apply_layout, pic_donelayout, 3);
	}
	if (v.getId() == 5) {
		checkcropIV();
		overlayid = -1;
		bool_showexit_dialog = false;
		Animationview(pic_btn_gallery, overlay_gallery);
		AnimationviewTop(pic_apply_layout, pic_donelayout, 5);
	}

}
	/**
	 * Inserts a JPEG named after the fixed name into Pictures through MediaStore and writes the
	 * bitmap to it. The URI is also stored in the static imageUriQ. If an exception occurs, null
	 * is returned.
	 */
	private Uri saveImagetoGallery(Bitmap bitmap) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				ContentResolver resolver = getContentResolver();
				ContentValues contentValues = new ContentValues();
				contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "1334335678" + ".jpg");
				// The file goes under Pictures with the MIME type given here.
				contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
				contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
				Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
				imageUriQ = imageUri;
				// Objects.requireNonNull turns a failed insert into an exception, and the catch
				// below returns null for it.
				FileOutputStream fos = (FileOutputStream) resolver.openOutputStream(Objects.requireNonNull(imageUri));
				bitmap.compress(Bitmap.CompressFormat.JPEG,100, fos);
				Objects.requireNonNull(fos);
				fos.close();
			}

		} catch (Exception e) {
			return null;
		}
		// On success imageUriQ holds the URI just inserted; below API 29 the body is skipped and
		// whatever imageUriQ already held is returned.
		return imageUriQ;
	}
	/**
	 * Renders the current filter into a new pic_result, then recycles the old one. If rendering
	 * fails, pic_result keeps the old bitmap, which is then not recycled.
	 */
	private void getappliedimageGPU() {
		Bitmap oldbitmap = pic_result;
		try {
			// The no-argument render uses the image last given to GPUImage, which is pic_result.
			pic_result = mGPUImage.getBitmapWithFilterApplied();
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}
		if (pic_result != null) {
			pic_imageview.setImageBitmap(pic_result);
			mGPUImage.setImage(pic_result);
		}
		if (oldbitmap != null && oldbitmap != pic_result && !oldbitmap.isRecycled()) {
			oldbitmap.recycle();
			System.gc();
		}
	}
	/**
	 * Rotates about the origin and returns a new bitmap sized to the turned bounds, for example
	 * 1000×750 by 90 gives 750×1000; the input is left as it is.
	 */
	public Bitmap rotateImage(Bitmap bitmap, float rotation) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return bitmap;
	}
	/**
	 * Shows the reset confirm dialog with Reset and Continue buttons.
	 */
	public void PicMakerDidalog(String message) {
		final Dialog dialog = new Dialog(context);
			dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.pic_reset_dialog);
		TextView txt_rest = dialog.findViewById(R.id.pic_reset_txt);
		txt_rest.setText(message);
		TextView btn_positive, btn_negative;
		btn_positive = dialog.findViewById(R.id.pic_dialog_yes);
		btn_negative = dialog.findViewById(R.id.pic_dialog_no);
		btn_positive.setText("Reset");
		btn_negative.setText("Continue");
		btn_positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap oldbitmap = pic_result;
				// Reset reloads from Imagepath, the file behind imageuri. It stays null, and
				// "Invalid image path" shows, when the editor was opened without an image.
				if (Imagepath != null) {
					dialog.dismiss();
					mGPUImage.deleteImage();
					// Rebuilds the original: EXIF rotation, then a target size from MaxResolution,
					// then a sampled and rotated decode.
					Orientation = getImageOrientation(Imagepath);
					getAspectRatio(Imagepath, MaxResolution);
					pic_result = getResizedOriginalBitmap(Imagepath, Orientation);
					mGPUImage.setImage(pic_result);
					pic_imageview.setImageBitmap(pic_result);
					// GetImage with mode 2 then decodes the URI again and overwrites pic_result
					// and the GPUImage image, so the image left after reset is that full-size
					// decode.
					GetImage(imageuri, 2);
					Toast.makeText(getApplicationContext(),
							"Your original image is back !!!", 500).show();
					// The pre-reset bitmap is recycled only after the new one is set on the view
					// and on GPUImage.
					if (oldbitmap != null && !oldbitmap.isRecycled()) {
						oldbitmap.recycle();
						System.gc();
					}
				} else
					Toast.makeText(getApplicationContext(),
							"Invalid image path.", Toast.LENGTH_SHORT).show();
			}
		});
		btn_negative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Uses the same dialog layout as reset, relabelled to leave or keep editing.
	 */
	public void ExitDidalog(String message) {
		final Dialog exitalert = new Dialog(ImageRemake.this);
			exitalert.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		exitalert.setContentView(R.layout.pic_reset_dialog);
		TextView txt_rest = exitalert.findViewById(R.id.pic_reset_txt);
		txt_rest.setText(message);
		TextView btn_positive, btn_negative;
		btn_positive = exitalert.findViewById(R.id.pic_dialog_yes);
		btn_negative = exitalert.findViewById(R.id.pic_dialog_no);

		btn_positive.setText("Leave Editor");
		btn_negative.setText("Keep Editing");
		btn_positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitalert.dismiss();
				Intent i = new Intent();
				// RESULT_CANCELED tells the caller that the editor was left without saving.
				ImageRemake.this.setResult(RESULT_CANCELED, i);
				finish();
			}
		});
		btn_negative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitalert.dismiss();
			}
		});
		exitalert.show();
	}
	/**
	 * Plays the up animation on hideView and the title. When it ends, hideView is swapped for
	 * showView and the title is set for btnid. Any id outside 1 to 8 shows "EDITOR".
	 */
	public void AnimationviewTop(final View showView, final View hideView,
			final int btnid) {
		hideView.startAnimation(animshowbtnup);
		txt_editor.startAnimation(animshowbtnup);
		// The listener is set on the shared animshowbtnup, replacing any earlier one, so only the
		// views from the latest call are swapped when it ends.
		animshowbtnup.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				txt_editor.startAnimation(animshowbtndown);
				hideView.setVisibility(View.GONE);
				showView.setVisibility(View.VISIBLE);
				showView.startAnimation(animshowbtndown);
				switch (btnid) {
				case 1:
					txt_editor.setText("EFFECTS");
					break;
				case 2:
					txt_editor.setText("CROP");
					break;
				case 3:
					txt_editor.setText("VINTAGE");
					break;
				case 4:
					txt_editor.setText("FRAMES");
					break;
				case 5:
					txt_editor.setText("OVERLAY");
					break;
				case 6:
					txt_editor.setText("RESET");
					break;

				case 7:
					txt_editor.setText("BORDER");
					break;
				case 8:
					txt_editor.setText("Orientation");
					break;
				// Case 9 falls through to the default and gives the same title.
				case 9:
					txt_editor.setText("EDITOR");
				default:
					txt_editor.setText("EDITOR");
					break;
				}

			}
		});

	}


	/**
	 * Hides hideView with the hide animation, then slides showView in once it ends. The shared
	 * listener is replaced on each call.
	 */
	public void Animationview(final View hideView, final View showView) {

		hideView.startAnimation(animhidebtn);

		// The listener replaces any earlier one on the shared animhidebtn, so only the last call's
		// views swap.
		animhidebtn.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The hidden view is made visible first so its hide animation can be seen.
				hideView.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hideView.setVisibility(View.GONE);
				showView.startAnimation(animsgallerybtn);
				showView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Type 1 scales y by -1, a top-to-bottom mirror; type 2 scales x by -1, a left-to-right
	 * mirror; any other type returns null. createBitmap moves the result back to positive
	 * coordinates, so the size is unchanged.
	 */
	public Bitmap flipImage(Bitmap src, int type) {
		Matrix matrix = new Matrix();

		if (type == 1) {
			matrix.preScale(1.0f, -1.0f);
		} else if (type == 2) {
			matrix.preScale(-1.0f, 1.0f);
		} else {
			return null;
		}

		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);
	}


	/**
	 * Writes the bitmap as a JPEG of the given quality to name + ".jpg" at the root of external
	 * storage, replacing any file of that name, then asks the media scanner to index it. Errors
	 * are printed and true is still returned, so callers check that the file exists instead of
	 * using the return value.
	 */
	public boolean saveBitmap(String name, int quality, Bitmap mBitmap) {
		OutputStream fout = null;

		File imageFile;
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString() + "//";
		File file = new File(extStorageDirectory);
		file.mkdirs();

		try {
			int scale = 5;
			try {
				BitmapFactory.Options o1 = new BitmapFactory.Options();

				o1.inSampleSize = scale;
				// sendimagepath is set before any file work, so the done handler always has a path
				// to check.
				sendimagepath = extStorageDirectory + name + ".jpg";

				imageFile = new File(sendimagepath);

				if (!imageFile.exists()) {
					try {
						imageFile.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} else {

					imageFile.delete();
					try {
						imageFile.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}

				}

				fout = new FileOutputStream(imageFile);
				final BufferedOutputStream bos = new BufferedOutputStream(fout);
				try {
					mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
					bos.flush();

				} catch (NullPointerException em) {
				}

				bos.close();
				MediaScannerConnection.scanFile(this,
						new String[] { imageFile.toString() }, null,
						new OnScanCompletedListener() {

							@Override
							public void onScanCompleted(String path, Uri uri) {
							}
						});
			} catch (FileNotFoundException e) {

				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
			}

			return true;
		} finally {
		}

	}

	/**
	 * Shows a progress dialog, rereads the tool names, does no background work, then builds the
	 * tool bar if an image is loaded or finishes otherwise.
	 */
	class LoadImageAsycTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog dialog;

		public LoadImageAsycTask() {

		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(ImageRemake.this, "", "Loading...");
			dialog.setCancelable(false);
			getIntentExtra();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			gallery_layout.setVisibility(View.VISIBLE);

			if (pic_result != null) {
				stringMatching();
			} else {
				Toast.makeText(getApplicationContext(),
						"Please try again.", Toast.LENGTH_SHORT).show();
				finish();
			}
			dialog.dismiss();

			super.onPostExecute(result);
		}

	}

	/**
	 * Runs one effect: the filter for its number is chosen and installed off the UI thread, and
	 * the preview is rendered on the UI thread in onPostExecute.
	 */
	class EffectAsnyTask extends AsyncTask<Void, Void, Void> {

		int appylyEffectInstance;

		public EffectAsnyTask(int appylyEffectInstance) {
			this.appylyEffectInstance = appylyEffectInstance;
		}

		Bitmap eff = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Each case passes its own number, so ids 0..23 act like Image_effect(id), and any
			// other id picks no filter.
			switch (appylyEffectInstance) {
			case 0:
				Image_effect(0);
				break;

			case 1:
				Image_effect(1);
				break;

			case 2:
				Image_effect(2);
				break;
			case 3:
				Image_effect(3);
				break;
			case 4:
				Image_effect(4);
				break;
			case 5:
				Image_effect(5);
				break;
			case 6:
				Image_effect(6);
				break;
			case 7:
				Image_effect(7);
				break;
			case 8:
				Image_effect(8);
				break;
			case 9:
				Image_effect(9);
				break;
			case 10:
				Image_effect(10);
				break;
			case 11:
				Image_effect(11);
				break;
			case 12:
				Image_effect(12);
				break;
			case 13:
				Image_effect(13);
				break;
			case 14:
				Image_effect(14);
				break;
			case 15:
				Image_effect(15);
				break;
			case 16:
				Image_effect(16);
				break;
			case 17:
				Image_effect(17);
				break;
			case 18:
				Image_effect(18);
				break;
			case 19:
				Image_effect(19);
				break;
			case 20:
				Image_effect(20);
				break;
			case 21:
				Image_effect(21);
				break;
			case 22:
				Image_effect(22);
				break;
			case 23:
				Image_effect(23);
				break;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// eff belongs to this task instance and holds its rendered preview.
			Bitmap oldbitmap = eff;
			try {
				// On a null pointer or out-of-memory error, the unfiltered image is shown and
				// given to GPUImage again.
				eff = mGPUImage.getBitmapWithFilterApplied(pic_result);
				pic_imageview.setImageBitmap(eff);
			} catch (NullPointerException e){
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
			} catch (OutOfMemoryError e) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.setImage(pic_result);
				System.gc();
			} catch (Exception e) {
			}
			if (oldbitmap != null && !oldbitmap.isRecycled()) {
				oldbitmap.recycle();
				System.gc();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Hides the crop view and every panel and brings back the plain ImageView; previews and
	 * working bitmaps are left as they are.
	 */
	private void checkcropIV() {
		if (pic_cropImageView.getVisibility() == View.VISIBLE) {
			pic_cropImageView.setVisibility(View.GONE);
			pic_imageview.setVisibility(View.VISIBLE);
		}
		if (orientation_gallery.getVisibility() == View.VISIBLE) {
			orientation_gallery.setVisibility(View.GONE);
		}
		if (crop_gallery.getVisibility() == View.VISIBLE) {
			crop_gallery.setVisibility(View.GONE);
		}
		if (effect_gallery.getVisibility() == View.VISIBLE) {
			effect_gallery.setVisibility(View.GONE);
		}
		if (vintage_gallery.getVisibility() == View.VISIBLE) {
			vintage_gallery.setVisibility(View.GONE);
		}
		if (frame_gallery.getVisibility() == View.VISIBLE) {
			frame_gallery.setVisibility(View.GONE);
		}
		if (border_gallery.getVisibility() == View.VISIBLE) {
			border_gallery.setVisibility(View.GONE);
		}
		if (overlay_gallery.getVisibility() == View.VISIBLE) {
			overlay_gallery.setVisibility(View.GONE);
		}
	}

	/**
	 * Walks the view tree depth first, detaching background drawables, then removing each group's
	 * children.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Recycles every bitmap the screen holds: the static overlay bitmap in GPUImageFilterTools,
	 * pic_result, both working copies and all thumbnails. It then cancels the animations and
	 * empties the main layout.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		effapplied = false;
		if (GPUImageFilterTools.overlayBmp != null
				&& !GPUImageFilterTools.overlayBmp.isRecycled()) {
			GPUImageFilterTools.overlayBmp.recycle();
			GPUImageFilterTools.overlayBmp = null;
			System.gc();
		}
		if (pic_result != null && !pic_result.isRecycled()) {
			pic_result.recycle();
			pic_result = null;
			System.gc();
		}
		if (orientation_bitmap != null && !orientation_bitmap.isRecycled()) {
			orientation_bitmap.recycle();
			orientation_bitmap = null;
			System.gc();

		}
		if (border_bitmap != null && !border_bitmap.isRecycled()) {
			border_bitmap.recycle();
			border_bitmap = null;
			System.gc();

		}
		Bitmap effect_img_temp;
		int size = effects_images_small.size();
		for (int y = 0; y < size; y++) {
			effect_img_temp = effects_images_small.get(y);
			if (effect_img_temp != null && !effect_img_temp.isRecycled()) {
				effect_img_temp.recycle();
				System.gc();
			}
		}

		animhidebtn.cancel();
		animsgallerybtn.cancel();
		animshowbtnup.cancel();
		animshowbtndown.cancel();
		anim_bottom_show.cancel();
		anim_btnapply.cancel();

		unbindDrawables(findViewById(R.id.mainlayout));

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * The activity's own AnimationListener callbacks do nothing; animation work runs in the
	 * listeners set in the methods above.
	 */
	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}

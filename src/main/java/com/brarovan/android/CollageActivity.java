/*
 * Builds a photo collage from image URIs passed in the launching intent, and lets the user change
 * the background, edit one photo, and save or share the result. On creation a background task
 * decodes each URI into the static bitmapArray, then adds a PhotoSortrView to the collage frame
 * and has it load those bitmaps. Clicks are routed by view tag: tag 1 shows the background
 * gallery, and tag 2 captures the collage view as a bitmap and hands it to the Photoshare
 * activity. A double tap stores the selected photo and opens ImageRemake with request code 5; a
 * result of 9 puts the edited bitmap back into the collage. On Android Q and later images are
 * stored through MediaStore, and below Q as files in external storage.
 */
package com.brarovan.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evnonex.imageremaker.ImageRemake;
import com.bramerel.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class CollageActivity extends Activity implements OnClickListener
{
	/**
	 * SDK level read in onCreate. GetImageImageRemaker and onDestroy use it to choose between
	 * media-scanner calls and broadcasts.
	 */
	private int currentApiVersion;
	private Context context;
	/**
	 * Path of the PNG written by saveBitmap. When it is non-null, onDestroy removes that file and
	 * its media entry.
	 */
	private String pathTemp = null;
	/**
	 * Snapshot of the collage taken from the capture view's drawing cache in onClick. The previous
	 * snapshot is recycled before each new capture.
	 */
	public Bitmap final_image = null;
	public float Orientation;
	/**
	 * View whose drawing cache was last enabled. Its cache is destroyed before the next capture so
	 * that a fresh bitmap is produced.
	 */
	private View view_capture = null;
	private float maxResolution = 0;
	private int flag = 0;
	/**
	 * Created in onCreate with GestureListener, which handles double taps and down events.
	 */
	static GestureDetector gestureDetector;

	private int imageheight, imagwidth;

	/**
	 * Number of list entries whose decoding threw a non-memory exception. onPostExecute reports it
	 * in a toast.
	 */
	private int size = 0;

	private int screenheight;

	private int screenwidth;
	private RelativeLayout screen_view;
	/**
	 * Request code used for the share activity below Android Q. The Q and later branch uses 30
	 * instead.
	 */
	int PHOTO_SHARE_ACTIVITY = 500;
	/**
	 * Folder under external storage that the file-based save methods write into.
	 */
	String DefaultFolderName = "CollagePlus";

	String tempimagepath = null;
	private ArrayList<String> select_list;

	/**
	 * Static list of decoded photos. Each GetImageAsnyTask constructor replaces it with a new
	 * empty list, and onBackPressed clears it.
	 */
	public static ArrayList<Bitmap> bitmapArray;
	/**
	 * Pattern drawable currently used as the background. It is dropped before a new selection is
	 * applied.
	 */
	private Drawable bgd_image;
	private FrameLayout changebg;

	private Gallery galery_img;
	private FrameLayout image_collage;
	InterstitialAd mInterstitialAd;

	/**
	 * Thumbnails shown in the gallery. Index 0 is the color-picker entry, and each later index n
	 * stands for backgrounds[n - 1], so the 23 thumbnails cover the picker plus the 22 patterns.
	 */
	Integer[] pics = { R.drawable.ipc_piker, R.drawable.ipcg_01, R.drawable.ipcg_02, R.drawable.ipcg_03, R.drawable.ipcg_04, R.drawable.ipcg_05, R.drawable.ipcg_06, R.drawable.ipcg_07, R.drawable.ipcg_08, R.drawable.ipcg_09, R.drawable.ipcg_10, R.drawable.ipcg_11, R.drawable.ipcg_12, R.drawable.ipcg_13, R.drawable.ipcg_14,
			R.drawable.ipcg_15, R.drawable.ipcg_16, R.drawable.ipcg_17, R.drawable.ipcg_18, R.drawable.ipcg_19, R.drawable.ipcg_20, R.drawable.ipcg_21, R.drawable.ipcg_22

	};
	Integer[] backgrounds = { R.drawable.pattern1, R.drawable.pattern2, R.drawable.pattern3, R.drawable.pattern4, R.drawable.pattern5, R.drawable.pattern6, R.drawable.pattern7, R.drawable.pattern8, R.drawable.pattern9, R.drawable.pattern10, R.drawable.pattern11, R.drawable.pattern12, R.drawable.pattern13, R.drawable.pattern14, R.drawable.pattern15,
			R.drawable.pattern16, R.drawable.pattern17, R.drawable.pattern18, R.drawable.pattern19, R.drawable.pattern20, R.drawable.pattern21, R.drawable.pattern22, };
	private int width;

	/**
	 * MediaStore URI of the "savefile" image that getImageUri inserts on Q and later.
	 * onActivityResult deletes it when the editor returns.
	 */
	Uri path = null;

	private PhotoSortrView photoSorter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collage);
		context = this;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenheight = metrics.heightPixels;
		screenwidth = metrics.widthPixels;
		currentApiVersion = android.os.Build.VERSION.SDK_INT;
		changebg = findViewById(R.id.background);
		image_collage = findViewById(R.id.coll_images);
		screen_view = findViewById(R.id.parent_rel);

		gestureDetector = new GestureDetector(CollageActivity.this, new GestureListener());
		galery_img = findViewById(R.id.gallery);
		// The gallery stays hidden until a click with tag 1 shows it.
		galery_img.setVisibility(View.GONE);
		galery_img.setAdapter(new ImageAdapter(this));
		// The constructor reads the intent's URI list and resets bitmapArray on the main thread.
		// execute then decodes off the main thread and builds the collage in onPostExecute.
		GetImageAsnyTask getImageTask = new GetImageAsnyTask(CollageActivity.this);
		getImageTask.execute();
		// Requests the first interstitial ad. It is shown only by the pre-Q share path, and only
		// if it has finished loading.
		setAdmodAds();
		changebg.setBackgroundColor(Color.WHITE);
		galery_img.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Position 0 is the picker thumbnail, so it opens the color dialog instead of
				// applying a pattern.
				if (position == 0) {
					if (bgd_image != null) {
						bgd_image = null;
						System.gc();
					}
					colorpicker();
				}

				else {
					// Shifts the index past the picker entry. For example, tapping position 3
					// (ipcg_03) applies backgrounds[2], which is pattern3.
					position = position - 1;
					if (bgd_image != null) {
						bgd_image = null;
						System.gc();
					}
					changebg.refreshDrawableState();
					bgd_image = getResources().getDrawable(backgrounds[position]);
					changebg.setBackgroundDrawable(bgd_image);
					galery_img.setVisibility(View.GONE);

				}
			}
		});

	}

	/**
	 * Loads an interstitial asynchronously into mInterstitialAd. When loading fails, the ad is
	 * dismissed, or it fails to show, the field is cleared and this method runs again. A fresh ad
	 * is therefore requested each time, including an immediate retry after a failed load.
	 */
	private void setAdmodAds()
	{
		AdRequest adRequest = new AdRequest.Builder().build();

		// Loading InterstitialAd
		InterstitialAd.load(getApplicationContext(), "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				super.onAdLoaded(interstitialAd);
				mInterstitialAd = interstitialAd;
				// The callback is attached as soon as the ad loads, so a dismissal after any later
				// show triggers the reload.
				mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						mInterstitialAd = null;
						setAdmodAds();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						mInterstitialAd = null;
						setAdmodAds();
					}

					@Override
					public void onAdShowedFullScreenContent() {
					}
				});
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				super.onAdFailedToLoad(loadAdError);
				Log.e("TAG", loadAdError.getMessage());
				mInterstitialAd = null;
				setAdmodAds();
			}
		});
	}

	/**
	 * Shows a short, centered toast built from the designtoast layout, telling the user that a
	 * double tap opens photo effects. It is called once the collage has loaded.
	 */
	void customToast()
	{
		// Inflate the Layout
		LayoutInflater inflater = getLayoutInflater();

		View layout = inflater.inflate(R.layout.designtoast, findViewById(R.id.toastcustom));
		TextView text = layout.findViewById(R.id.texttoast);

		text.setText("Double Tap For PhotoEffects");

		// Create Custom Toast
		Toast toast = new Toast(getBaseContext());
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Opens an AmbilWarna dialog that starts at opaque green (0xff00ff00). OK paints the chosen
	 * color on the background frame and hides the gallery; cancel changes nothing.
	 */
	public void colorpicker()
	{
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, 0xff00ff00, new OnAmbilWarnaListener() {
			public void onOk(AmbilWarnaDialog dialog, int color) {
				try {
					changebg.refreshDrawableState();

					changebg.setBackgroundColor(color);
					galery_img.setVisibility(View.GONE);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
				}
			}

			public void onCancel(AmbilWarnaDialog dialog) {

			}
		});
		dialog.show();

	}

	/**
	 * onClick Listener
	 */
	public void onClick(View v)
	{
		// id stays 0 when the tag is missing or not numeric, so the click falls to the default
		// branch and is ignored.
		int id = 0;

		try {
			id = Integer.parseInt(v.getTag().toString());
		} catch (Exception e) {
		}

		switch (id) {

		case 1:
			// for changing background

			galery_img.setVisibility(View.VISIBLE);
			break;

		// Before capturing, the old drawing cache and the old snapshot bitmap are released, so
		// only one capture is held at a time.
		case 2:
			// for saving or sharing

			galery_img.setVisibility(View.INVISIBLE);
			if (view_capture != null) {
				view_capture.destroyDrawingCache();
			}
			if (final_image != null && !final_image.isRecycled()) {
				final_image.recycle();
				final_image = null;
				System.gc();
			}
			// The snapshot is the capture view's own drawing cache. This is why the next capture
			// destroys that cache first instead of reusing it.
			view_capture = screen_view.findViewById(R.id.capture);
			view_capture.setDrawingCacheEnabled(true);
			final_image = view_capture.getDrawingCache();

			shareimage_sharekit(DefaultFolderName, final_image);

			System.gc();

			break;
		default:

			break;
		}

	}

	/*
	 * sharekit library
	 */
	private void shareimage_sharekit(String DefaultFolderName, Bitmap bitmap)
	{

		// On Q and later, final_image is inserted into MediaStore under Pictures/CollagePlus with
		// a random UUID name, and Photoshare starts with request code 30 and the folder name.
		// Below Q the bitmap is written as a JPEG file, Photoshare starts with
		// PHOTO_SHARE_ACTIVITY (500), and the interstitial is shown if one is loaded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			String imageId = UUID.randomUUID().toString();
			Uri uri = saveImagetoGallery("CollagePlus", final_image, imageId);

			Intent intent = new Intent(CollageActivity.this, Photoshare.class);
			intent.setData(uri);
			intent.putExtra("foldername", DefaultFolderName);

			intent.putExtra("AdmobAdId", "YOUR_SHARE_AD_UNIT_ID");

			startActivityForResult(intent, 30);
		}

		else {
			// Creating uri for saving the image into sdcard.
			String path = saveImageFoShare(DefaultFolderName, 100, bitmap);
			// When the file was not created, tempuri stays null and Photoshare is started with no
			// data URI.
			File fileimages = new File(path);
			Uri tempuri = null;
			if (fileimages.exists()) {
				tempuri = Uri.fromFile(fileimages);
			}
			Intent intent = new Intent(CollageActivity.this, Photoshare.class);
			intent.setData(tempuri);
			intent.putExtra("AdmobAdId", "YOUR_SHARE_AD_UNIT_ID");

			startActivityForResult(intent, PHOTO_SHARE_ACTIVITY);
			if (mInterstitialAd != null) {
				mInterstitialAd.show(CollageActivity.this);
			}
			System.gc();
		}
	}

	/**
	 * Writes the bitmap as a JPEG at the given quality to external
	 * storage/folderName/random-UUID.jpg, asks the media scanner to index it, and returns the
	 * path. The path is set before the stream opens, so it is returned even when an IOException is
	 * swallowed partway through.
	 */
	private String saveImageFoShare(String folderName, int quality, Bitmap resized)
	{

		String fullpath = Environment.getExternalStorageDirectory().toString() + File.separator + folderName + File.separator;

		File dirmaker = new File(fullpath);
		dirmaker.mkdirs();

		// file and bitmap init
		File image = null;
		BitmapFactory.Options bmpFactoryOptions = null;

		String path = null;
		try {

			bmpFactoryOptions = new BitmapFactory.Options();
			bmpFactoryOptions.inSampleSize = 5;

			path = fullpath + UUID.randomUUID().toString() + ".jpg";
			image = new File(path);

			// With a random UUID name a clash is unlikely. Either way the file is recreated empty
			// before writing.
			if (!image.exists()) {
				try {
					image.createNewFile();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			else {

				image.delete();
				try {
					image.createNewFile();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream out = new FileOutputStream(image);
			BufferedOutputStream bos = new BufferedOutputStream(out);

			// change the output stream compress rate here
			try {
				// A NullPointerException from a null bitmap is swallowed, which leaves an empty
				// file behind.
				resized.compress(CompressFormat.JPEG, quality, bos);

				bos.flush(); // flush the buffer
			} catch (NullPointerException e) {

			}

			bos.close();

			// Scanning makes the new JPEG visible to gallery apps. The completion callback does
			// nothing.
			MediaScannerConnection.scanFile(CollageActivity.this, new String[] { image.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(final String path, final Uri uri) {

					// scanner completed
				}
			});

		} // End of try block
		catch (IOException e) {

			// if some exception happened, we won't continue to process bitmap
			// anymore
		} // End of catch

		return path;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		// Only the ImageRemake result (request 5, result 9) is handled here. On Q and later, the
		// temporary "savefile" MediaStore entry from getImageUri is deleted before the edited
		// bitmap is read.
		if ((requestCode == 5) && (resultCode == 9)) {
			Bitmap img;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				if (path != null) {
					getContentResolver().delete(path, null, null);
				}
			}
			img = GetImageImageRemaker(data, resultCode, requestCode);

			// loading the images saved by image remaker to gallery returned by
			// image remaker.

			try {
				// The edited bitmap replaces the drawable of PhotoSortrView.e_image. Any exception
				// here leaves the collage unchanged.
				BitmapDrawable editedDrawable = new BitmapDrawable(getResources(), img);
				PhotoSortrView.e_image.mDrawable = editedDrawable;
			} catch (Exception e) {
			}

			try {
				// photoSorter exists only after loading succeeded. It reloads its images and
				// redraws so that the edit appears.
				if (photoSorter != null) {
					photoSorter.loadImages(this);
					photoSorter.invalidate();
				}
			} catch (Exception e) {

			}

		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Asks the media scanner to scan the path. When isdelete is true and the scanner returns a
	 * URI, that media row is deleted. Scanning is asynchronous, so the deletion happens later, on
	 * the scanner's callback.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void scanFile(String path, final boolean isdelete)
	{
		try {
			MediaScannerConnection.scanFile(getApplicationContext(), new String[] { path }, null, new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {

					if (isdelete && uri != null) {
						getApplicationContext().getContentResolver().delete(uri, null, null);
					}
				}
			});
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes the bitmap at the returned intent's data URI, then deletes the file at that URI's
	 * path and refreshes the media index. Above JELLY_BEAN_MR2 it scans with delete and broadcasts
	 * MEDIA_SCANNER_SCAN_FILE. At or below that level it broadcasts ACTION_MEDIA_MOUNTED and scans
	 * with delete. It returns null when the intent or URI is null or decoding throws.
	 */
	private Bitmap GetImageImageRemaker(Intent data, int resultCode, int requestCode)
	{
		Bitmap bitmap = null;
		try {
			// Getting uri from imageremaker intent
			Uri imageuri = data.getData();
			if (imageuri != null) {
				bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageuri);

				try {
					// deleting uri from the sdcard or memory
					File editedFile = new File(imageuri.getPath());
					if (editedFile.exists()) {
						editedFile.delete();
					}
					if (currentApiVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
						scanFile(imageuri.getPath(), true);
					}

					if (currentApiVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
						this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
						scanFile(imageuri.getPath(), true);
					}

					else {
						Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
						intent.setData(Uri.fromFile(new File(imageuri.getPath())));
						this.sendBroadcast(intent);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {

		}
		return bitmap;
	}

	/**
	 * Stores the bitmap so the editor can open it. On Q and later it inserts "savefile.jpg" into
	 * MediaStore and keeps the URI in path for later deletion. Below Q it overwrites the fixed
	 * file savefile.jpg in DefaultFolderName and returns a file URI.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage)
	{

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			path = saveImagetoGallery("CollagePlus", inImage, "savefile");
			return path;
		}

		else {

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			String imagePath = saveImageToSdcard(DefaultFolderName, 100, inImage);
			return Uri.fromFile(new File(imagePath));
		}
	}

	/**
	 * Works like saveImageFoShare, but with the fixed name savefile.jpg, so each call replaces the
	 * file written by the previous call.
	 */
	private String saveImageToSdcard(String folderName, int quality, Bitmap resized)
	{

		String fullpath = Environment.getExternalStorageDirectory() + File.separator + folderName + File.separator;

		File dirmaker = new File(fullpath);
		dirmaker.mkdirs();

		// file and bitmap init
		File image = null;
		BitmapFactory.Options bmpFactoryOptions = null;

		String path = null;
		try {

			bmpFactoryOptions = new BitmapFactory.Options();
			bmpFactoryOptions.inSampleSize = 5;
			path = fullpath + "savefile" + ".jpg";
			image = new File(path);

			if (!image.exists()) {
				try {
					image.createNewFile();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			else {

				// An existing savefile.jpg is deleted and recreated empty before the new JPEG is
				// written into it.
				image.delete();
				try {
					image.createNewFile();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream out = new FileOutputStream(image);
			BufferedOutputStream bos = new BufferedOutputStream(out);

			// change the output stream compress rate here
			try {
				resized.compress(CompressFormat.JPEG, quality, bos);

				bos.flush(); // flush the buffer
			} catch (NullPointerException e) {

			}

			bos.close();

			MediaScannerConnection.scanFile(CollageActivity.this, new String[] { image.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(final String path, final Uri uri) {
				}
			});

		} // End of try block
		catch (IOException e) {
			// if some exception happened, we won't continue to process bitmap
			// anymore
		} // End of catch

		return path;
	}

	/**
	 * On Q and later, inserts a MediaStore image row named id + ".jpg" under Pictures/folderName,
	 * opens its output stream, and writes a JPEG at quality 100. Returns the row URI, or null
	 * below Q. Exceptions are swallowed, so a row that was inserted is still returned even when
	 * writing failed.
	 */
	private Uri saveImagetoGallery(String folderName, Bitmap bitmapImage, String id)
	{

		FileOutputStream fos = null;
		Uri imageUri = null;
		try {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				ContentResolver resolver = getContentResolver();
				ContentValues contentValues = new ContentValues();
				contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, id + ".jpg");
				contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
				contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folderName);
				imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
				// requireNonNull turns a failed insert into an exception caught below, so null is
				// returned without opening a stream.
				fos = (FileOutputStream) resolver.openOutputStream(Objects.requireNonNull(imageUri));

				bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				Objects.requireNonNull(fos);
				fos.close();
			}
		} catch (Exception e) {

		}

		return imageUri;
	}

	/**
	 * Opens ImageRemake on the URI with the tool titles array. Request code 5 is what
	 * onActivityResult matches.
	 */
	private void StartImageRemaker(Uri uri)
	{
		String[] Tool_title = { "CROP", "ORIENTATION", "EFFECTS", "VINTAGE", "OVERLAY", "FRAMES", "BORDER", "RESET" };
		Intent intent = new Intent(CollageActivity.this, ImageRemake.class);
		intent.setData(uri);
		intent.putExtra("tool_title", Tool_title);

		startActivityForResult(intent, 5);

	}

	/**
	 * Writes the bitmap as a PNG to a fixed file name in DefaultFolderName, records the path in
	 * pathTemp so onDestroy can remove it, and returns that path. PNG is lossless, so compress
	 * ignores the quality argument.
	 */
	public String saveBitmap(int quality, Bitmap resized)
	{

		String fullpath = Environment.getExternalStorageDirectory().toString() + File.separator + DefaultFolderName + File.separator;

		File dirmaker = new File(fullpath);
		dirmaker.mkdirs();

		// file and bitmap init
		File image = null;
		BitmapFactory.Options bmpFactoryOptions = null;

		try {

			bmpFactoryOptions = new BitmapFactory.Options();
			bmpFactoryOptions.inSampleSize = 5;

			pathTemp = fullpath + "0102030799.png";
			image = new File(pathTemp);

			if (!image.exists()) {
				try {
					image.createNewFile();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			else {

				image.delete();
				try {
					image.createNewFile();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream out = new FileOutputStream(image);
			BufferedOutputStream bos = new BufferedOutputStream(out);
			try {
				resized.compress(CompressFormat.PNG, quality, bos);

				bos.flush(); // flush the buffer

			} catch (NullPointerException e) {

			}

			bos.close();

			MediaScannerConnection.scanFile(CollageActivity.this, new String[] { image.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(final String path, final Uri uri) {
				}
			});

		} catch (FileNotFoundException fnfEx) {
			fnfEx.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return pathTemp;

	}

	/**
	 * Deletes MediaStore Files rows whose DATA column equals the file's canonical path. If none
	 * were deleted and the absolute path differs, for example through a symbolic link in the path,
	 * it retries with the absolute path. If resolving the canonical path fails, the absolute path
	 * is used for both.
	 */
	public void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file)
	{
		String canonicalPath;
		try {
			canonicalPath = file.getCanonicalPath();
		} catch (IOException e) {
			canonicalPath = file.getAbsolutePath();
		}
		Uri uri = MediaStore.Files.getContentUri("external");
		final int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[] { canonicalPath });
		if (result == 0) {
			final String absolutePath = file.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath)) {
				contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[] { absolutePath });
			}
		}
	}

	/**
	 * Unbinding the drawables to free the memory
	 */
	@Override
	public void onDestroy()
	{
		// Removes the temporary PNG from saveBitmap, if one was written. From HONEYCOMB on, its
		// MediaStore rows are deleted; below that, the file is deleted directly.
		try {
			if (pathTemp != null) {
				File f = new File(pathTemp);
				if (f.exists()) {
					if (currentApiVersion >= Build.VERSION_CODES.HONEYCOMB) {
						deleteFileFromMediaStore(getApplicationContext().getContentResolver(), f);
					}

					else {
						f.delete();
					}

				}

				// file still exist so delete from here by using scanfile() and intent

				if (currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					scanFile(pathTemp, true);
				}
				if (currentApiVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
					this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
				}

				else {
					Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
					intent.setData(Uri.fromFile(new File(pathTemp)));
					this.sendBroadcast(intent);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The collage view releases its images before the activity's own teardown.
		if (photoSorter != null) {
			photoSorter.unloadImages();
		}

		super.onDestroy();
		try {
			// This runs after super.onDestroy and detaches background drawables from the whole
			// view tree so they no longer reference the views.
			unbindDrawables(findViewById(R.id.parent_rel));
			System.gc();
		} catch (Exception e) {
		}

	}

	@Override
	public void onBackPressed()
	{

		super.onBackPressed();
		// bitmapArray was assigned by the task constructor in onCreate. Clearing it keeps the
		// static list from holding bitmaps after the screen closes.
		if (bitmapArray.size() > 0) {

			bitmapArray.clear();
		}
		finish();

	}

	/**
	 * Depth first, clears each view's background callback. Each ViewGroup's children are processed
	 * before the group removes them.
	 */
	private void unbindDrawables(View view)
	{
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
	 * A double tap hides the gallery, stores the selected photo through getImageUri, and opens the
	 * editor. Any exception, such as having no selected image, shows "No images". An
	 * OutOfMemoryError asks the user to free memory.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			if (galery_img.getVisibility() == View.VISIBLE) {
				galery_img.setVisibility(View.GONE);
			}

			try {

				Bitmap img = PhotoSortrView.e_image.returnSelectedImageBitmap();

				Uri contentUri = getImageUri(CollageActivity.this, img);

				StartImageRemaker(contentUri);

			} catch (Exception e1) {
				Toast.makeText(getApplicationContext(), "No images", Toast.LENGTH_SHORT).show();
			} catch (OutOfMemoryError e2) {
				Toast.makeText(getApplicationContext(), "Please free some memory.", Toast.LENGTH_SHORT).show();
			}

			return true;
		}

		/**
		 * Every down event is reported as handled.
		 */
		@Override
		public boolean onDown(MotionEvent e)
		{
			return true;
		}

	}

	/**
	 * Gallery adapter over pics. Each call builds a new ImageView stretched with FIT_XY and does
	 * not reuse convertView. imageBackground stays 0, so setBackgroundResource(0) leaves the item
	 * with no background.
	 */
	class ImageAdapter extends BaseAdapter {
		int imageBackground;

		private Context context;

		public ImageAdapter(Context c) {
			context = c;

		}

		public int getCount() {
			return pics.length;
		}

		public Object getItem(int position) {

			return position;
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = new ImageView(context);
			iv.setImageResource(pics[position]);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setBackgroundResource(imageBackground);

			return iv;
		}

	}

	/*
	 * Async Task for parsing all images in a list to an arraylist.
	 */

	class GetImageAsnyTask extends AsyncTask<Void, Void, Void> {

		Activity ac;
		ProgressDialog dialog;
		Boolean isempty = true;
		Bitmap resizeimage = null;

		/**
		 * Runs on the calling thread before execute. It reads the URI strings from the
		 * "items_to_parse" extra into select_list, replaces bitmapArray with a new empty list, and
		 * sets Global.RESULT_LOAD_IMAGE to 100.
		 */
		public GetImageAsnyTask(CollageActivity collageActivity) {

			this.ac = collageActivity;
			select_list = new ArrayList<String>();
			select_list = getIntent().getStringArrayListExtra("items_to_parse");

			bitmapArray = new ArrayList<Bitmap>();

			Global.RESULT_LOAD_IMAGE = 100;

		}

		// Task to do before image loading
		@Override
		protected void onPreExecute()
		{

			// The non-cancelable dialog blocks interaction until onPostExecute dismisses it.
			dialog = ProgressDialog.show(CollageActivity.this, "", "Loading images...");
			dialog.setCancelable(false);

			super.onPreExecute();
		}

		// Parsing all images bitmaps to collageactivity
		@Override
		protected Void doInBackground(Void... params)
		{

			// Each entry is parsed as a URI, opened read-only through the ContentResolver, and
			// decoded at full size. try-with-resources closes the descriptor. A missing file is
			// only logged, other exceptions add to size, and an OutOfMemoryError ends the loop but
			// keeps the bitmaps decoded so far.
			if (select_list.size() > 0) {

				for (int d = 0; d < select_list.size(); d++) {

					String ImagePath = select_list.get(d);

					try {

						// don't reuse the previous image when this one fails to decode
						resizeimage = null;
						if (ImagePath != null) {
							try (ParcelFileDescriptor descriptor = getContentResolver().openFileDescriptor(Uri.parse(ImagePath), "r")) {

								resizeimage = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, new BitmapFactory.Options());

							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}

						if (resizeimage != null) {
							bitmapArray.add(resizeimage);
							isempty = false;
						}
					} catch (OutOfMemoryError e) {

						return null;

					} catch (Exception e) {

						size = size + 1;

					}
				}
			}

			else {
				isempty = true;
			}
			return null;

		}

		// After images are loaded to an array
		@Override
		protected void onPostExecute(Void result)
		{

			// Runs on the main thread after decoding. It dismisses the progress dialog before any
			// toast or view change.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			try {
				if (size > 0) {
					Toast.makeText(getApplicationContext(), "You have selected " + size + " corrupted image.", Toast.LENGTH_SHORT).show();

				}

				if (!isempty) {

					// To Check whether collage is empty or not
					if (bitmapArray.size() == 0) {
						Toast.makeText(getApplicationContext(), "No images to collage." + "Please try again.", Toast.LENGTH_LONG).show();
						finish();
					}

					else {

						// The view is created with the application context and added to the
						// collage frame, and only then loads the shared bitmaps.
						photoSorter = new PhotoSortrView(getApplicationContext());
						image_collage.addView(photoSorter);
						if (bitmapArray.size() > 0)
							photoSorter.loadImages(getApplicationContext());

						customToast();
					}

				}
				else {
					// When nothing was decoded, the user is asked to retry, but the activity stays
					// open.
					Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				// Any exception while building the collage shows a toast and closes the screen.
				Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_LONG).show();

				finish();

			}

			super.onPostExecute(result);
		}

	}

}

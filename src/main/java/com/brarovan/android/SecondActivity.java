/*
 * Shows the images picked from a multi-pick gallery in a grid, lets the user tap one to delete it,
 * and forwards the remaining URIs to CollageActivity. Picks arrive through onActivityResult with
 * request code 200. They come either from the gallery button or, when Global.RESULT_LOAD_IMAGE is
 * 21, from the launching intent replayed during onCreate. supportd_imgs holds the accepted URIs in
 * pick order without duplicates. Grid deletion removes the same position from both the adapter and
 * this list, so the two rely on matching order. An interstitial ad is loaded at start, loaded
 * again after each failure, and shown on back press on Android 10 and later.
 */
package com.brarovan.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evnonex.imageremaker.ImageRemake;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class SecondActivity extends Activity implements View.OnClickListener{
	public ViewSwitcher viewSwitcher;
	private GalleryAdapter adapter;
	private ImageLoader imageLoader;
	private ImageButton gallery, next, backButton;
	private GridView gridGallery;
	private String[] select_images;
	/**
	 * Blocks a second delete dialog while one is open. Both dialog buttons set it back to true.
	 */
	private boolean dialogClicked = true;
	private ArrayList<String> supportd_imgs;
	private Display display;
	private int width;
	private List<String> uniqueList;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second);
		display = getWindowManager().getDefaultDisplay();
		// The pixel width picks the switcher padding and the top margin from fixed size buckets.
		width = display.getWidth();
		supportd_imgs = new ArrayList<String>();
		viewSwitcher = findViewById(R.id.viewSwitcher);

		setSwitcherPadding(width);

		RelativeLayout relativelayout1=findViewById(R.id.relativelayout1);

		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) relativelayout1.getLayoutParams();
		params.topMargin=getmargintop(width);

		initImageLoader();
		init();
		// Feeds the launching intent straight into the result handler as request 200, so that
		// intent must carry an "all_path" string array.
		if (Global.RESULT_LOAD_IMAGE == 21) {
			onActivityResult(200, RESULT_OK,
					getIntent());
		}
		setAdmodAds();
		gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (dialogClicked) {
					dialogClicked = false;

					AlertDialog.Builder builder = new AlertDialog.Builder(
							SecondActivity.this);
					builder.setMessage("Do you want to Delete this Image?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog, int id) {

											try {
												adapter.removeElement(position);
											} catch (IndexOutOfBoundsException e) {

												e.printStackTrace();
											} catch (Exception e) {
												e.printStackTrace();
											}
											// Runs even when the adapter removal threw, so taps
											// are re-enabled in every case.
											dialogClicked = true;
											adapter.notifyDataSetChanged();
											supportd_imgs.remove(position);

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int id) {

											dialog.cancel();
											dialogClicked = true;
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}

			}
		});

	}

	private void setAdmodAds() {
		AdRequest adRequest = new AdRequest.Builder().build();

		// On success the ad is kept in mInterstitialAdBackButton. It is cleared once dismissed or
		// after it fails to show, so a shown ad is not shown again.
		InterstitialAd.load(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000", adRequest,

				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						super.onAdLoaded(interstitialAd);

						mInterstitialAdBackButton = interstitialAd;
						mInterstitialAdBackButton.setFullScreenContentCallback(
								new FullScreenContentCallback() {
									@Override
									public void onAdDismissedFullScreenContent() {
										// Called when fullscreen content is dismissed.
										mInterstitialAdBackButton = null;
									}

									@Override
									public void onAdFailedToShowFullScreenContent(AdError adError) {

										// Called when fullscreen content failed to show.
										mInterstitialAdBackButton = null;
									}

									@Override
									public void onAdShowedFullScreenContent() {
										// Called when fullscreen content is shown.
									}
								});
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						super.onAdFailedToLoad(loadAdError);

						Log.e("TAG",loadAdError.getMessage());
						mInterstitialAdBackButton = null;
						// Each failed load immediately starts another load.
						setAdmodAds();

					}});
	}

	private void customToast(String s) {

		LayoutInflater inflater = getLayoutInflater();
		// Inflates the designtoast layout into a short toast centered on the screen.
		View layout = inflater.inflate(R.layout.designtoast,
				findViewById(R.id.toastcustom));
		TextView tv = layout.findViewById(R.id.texttoast);
		tv.setText(s);

		Toast toast = new Toast(getBaseContext());
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void initImageLoader() {
		// Images are cached on disc, scaled exactly to the target size and decoded as RGB_565 (2
		// bytes per pixel). The weak memory cache lets the garbage collector reclaim cached
		// bitmaps.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading().bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(defaultOptions).memoryCache(
				new WeakMemoryCache());

		ImageLoaderConfiguration config = builder.build();
		imageLoader = ImageLoader.getInstance();
		// Configures the shared ImageLoader singleton that the adapter uses to load grid
		// thumbnails.
		imageLoader.init(config);
	}

	private void init() {

		gridGallery = findViewById(R.id.gridGallery);
		gridGallery.setFastScrollEnabled(true);

		adapter = new GalleryAdapter(getApplicationContext(), imageLoader,
				width);
		adapter.setMultiplePick(false);
		gridGallery.setAdapter(adapter);

		gallery = findViewById(R.id.gallery);
		backButton = findViewById(R.id.back);
		next = findViewById(R.id.next);

		backButton.setOnClickListener(this);
		next.setOnClickListener(this);
		gallery.setOnClickListener(this);

		// Child 1 shows until picked images arrive, and onActivityResult then switches to child 0.
		viewSwitcher.setDisplayedChild(1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 200
				&& resultCode == RESULT_OK) {
			select_images = data.getStringArrayExtra("all_path");
			ArrayList<CustomGallery> galleryItems = new ArrayList<CustomGallery>();
			BitmapFactory.Options o = new BitmapFactory.Options();

			try {
				// With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight
				// without allocating pixels. Images larger than 5 pixels on both sides count as
				// supported.
				o.inJustDecodeBounds = true;
				for (String item : select_images) {
					if (item == null)
						continue;
					try (InputStream imagestream = getApplicationContext()
								.getContentResolver().openInputStream(
										Uri.parse(item))) {
						BitmapFactory.decodeStream(imagestream, null, o);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// A URI that cannot be opened ends the handler before the grid refreshes,
						// but URIs already added to supportd_imgs stay.
						return;
					}

					if (o.outHeight > 5 && o.outWidth > 5) {
						supportd_imgs.add(item);
					}

					// supportd_imgs keeps growing across picks, so it is de-duplicated while
					// keeping first-seen order. Picking [a, b] and then [a, c] leaves [a, b, c].
					LinkedHashSet<String> hs = new LinkedHashSet<String>();
					hs.addAll(supportd_imgs);
					supportd_imgs.clear();
					supportd_imgs.addAll(hs);
				}

				for (int i = 0; i < supportd_imgs.size(); i++) {

					CustomGallery obj = new CustomGallery();
					obj.sdcardPath = supportd_imgs.get(i);

					// The URIs are checked again with the same bounds-only options. Only entries
					// that pass here reach the grid.
					try (InputStream checkstream = getContentResolver().openInputStream(Uri.parse(obj.sdcardPath))) {
						BitmapFactory.decodeStream(checkstream, null, o);
					}

					if (o.outHeight > 5 && o.outWidth > 5) {
						galleryItems.add(obj);
					}

				}
				viewSwitcher.setDisplayedChild(0);

				if (supportd_imgs.size() == 0) {
					customToast("Please Add Images.");
				} else {
					customToast("Tap on image to delete.");
				}

				// Replaces the grid contents with the full accepted list, not just the latest
				// pick.
				adapter.clear();
				adapter.addAll(galleryItems);
			}catch (OutOfMemoryError e) {
				e.printStackTrace(); 
			}catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	private void setSwitcherPadding(int width) {
		// Example: a width of 600 gives 30 px of padding top and bottom, while widths above 720
		// get 60 px on top only.
		if (width <= 240) {
			viewSwitcher.setPadding(0, 5, 0, 5);
		} else if (width > 240 && width <= 320) {
			viewSwitcher.setPadding(0, 10, 0, 10);
		} else if (width > 320 && width <= 480) {
			viewSwitcher.setPadding(0, 20, 0, 20);
		} else if (width > 480 && width <= 720) {
			viewSwitcher.setPadding(0, 30, 0, 30);
		} else if (width > 720) {
			viewSwitcher.setPadding(0, 60, 0, 0);
		}
	}

	void imagesCollection() {
		if (supportd_imgs.size() != 0) {

			// eliminate duplicates

			LinkedHashSet<String> hs = new LinkedHashSet<String>();
			// De-duplicates again before handing the URIs to CollageActivity under the
			// "items_to_parse" extra.
			hs.addAll(supportd_imgs);
			uniqueList = new ArrayList<String>(hs);

			Intent intent = new Intent(SecondActivity.this, CollageActivity.class);

			intent.putStringArrayListExtra("items_to_parse",
					new ArrayList<String>(uniqueList));
            startActivity(intent);
		
		} else {
			Toast.makeText(getApplicationContext(),

					"please select images from gallery", Toast.LENGTH_SHORT)
					.show();
		}

	}

	private int getmargintop(int width)
	{int margin=0;
		// Top margin in pixels by screen width bucket. A width of 1080 gives 18 and a width of 400
		// gives 8.
		if (width <= 240 )
		{
			margin=4;
		} 
		else if (width > 240 && width <= 320) 

		{
			margin= 4;
		} 
		else if (width > 320 && width <= 480) 
		{
			margin= 8;
		} else if (width > 480 && width <= 720)
		{
			margin= 14;
		} else if (width > 720)
		{
			margin= 18;
		}else if (width ==800)
		{
			margin= 20;
		}
		return margin;
	}
	InterstitialAd mInterstitialAdBackButton;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed has started finishing the activity. On API 29 and later
		// it deletes the content URI kept in ImageRemake.imageUriQ and shows a loaded ad.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			if (ImageRemake.imageUriQ != null)
				getContentResolver().delete(ImageRemake.imageUriQ, null, null);
			if (mInterstitialAdBackButton != null) {
				mInterstitialAdBackButton.show(this);
			}
		}
	}

	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.back:
			// Calls the superclass directly, so the on-screen back button skips the URI deletion
			// and the ad shown by onBackPressed.
			super.onBackPressed();
			break;

		case R.id.gallery:
			// Request code 200 matches the check in onActivityResult.
			Intent i = new Intent("evnonex.brarovan.ACTION_MULTIPLE_PICK");
			startActivityForResult(i, 200);
			break;
		case R.id.next:
			imagesCollection();
			break;

		}
	}

	/**
	 * Walks the view tree depth-first, detaching background drawable callbacks and then removing
	 * each group's children after its subtree is processed.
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
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Any exception during teardown is ignored.
			unbindDrawables(findViewById(R.id.main_layout));
			System.gc();
		} catch (Exception e) {
		}

	}
}

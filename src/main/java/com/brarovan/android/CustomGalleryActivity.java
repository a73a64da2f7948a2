/*
 * Lists every image in the external MediaStore as a content URI, in ascending _ID order. The
 * images are shown in a GridView through GalleryAdapter with multiple pick on. Taps go to
 * changeSelection, which flips the item's mark and its cell. OK reads getSelected, so the result
 * follows gallery order, not tap order.
 */
package com.brarovan.android;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Multiple picker for the action evnonex.brarovan.ACTION_MULTIPLE_PICK: shows the gallery's
 * images, and OK returns the content URIs of the marked ones in the string array "all_path".
 */
public class CustomGalleryActivity extends Activity {
	private GalleryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);

		// Screen width in pixels; the adapter makes each cell a third of it.
		adapter = new GalleryAdapter(getApplicationContext(), ImageLoader.getInstance(),
				getResources().getDisplayMetrics().widthPixels);
		adapter.setMultiplePick(true);
		GridView gridGallery = findViewById(R.id.gridGallery);
		gridGallery.setAdapter(adapter);
		gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// view is the tapped cell, whose tag holds the ViewHolder that changeSelection
				// updates.
				adapter.changeSelection(view, position);
			}
		});

		findViewById(R.id.btnGalleryOk).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<CustomGallery> selected = adapter.getSelected();
				String[] allPath = new String[selected.size()];
				for (int i = 0; i < allPath.length; i++) {
					// sdcardPath holds the content URI string built in getGalleryPhotos.
					allPath[i] = selected.get(i).sdcardPath;
				}
				// An empty selection still returns RESULT_OK, with a zero-length array.
				setResult(RESULT_OK, new Intent().putExtra("all_path", allPath));
				finish();
			}
		});

		// addAll replaces the adapter's list and refreshes the grid.
		adapter.addAll(getGalleryPhotos());
	}

	private ArrayList<CustomGallery> getGalleryPhotos() {
		ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, null, null, MediaStore.Images.Media._ID);
		// A null cursor yields an empty list, and so an empty grid.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CustomGallery item = new CustomGallery();
				item.sdcardPath = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID))).toString();
				galleryList.add(item);
			}
			cursor.close();
		}
		return galleryList;
	}
}

/*
 * Holds CustomGallery items, each with a URI string in sdcardPath and a mark flag isSeleted.
 * getView makes each cell a square of width/3 and lets the ImageLoader fill it. Marks live on the
 * items, not the views, so each bind resets a recycled cell from its item. changeSelection updates
 * both the item and the tapped cell, and getSelected walks data in order to collect the marked
 * items.
 */
package com.brarovan.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of gallery images, three to a row of the given width, loaded through Universal Image
 * Loader. With multiple pick on, a tap marks or unmarks an image.
 */
public class GalleryAdapter extends BaseAdapter {
	private LayoutInflater infalter;
	private ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
	private ImageLoader imageLoader;
	/**
	 * Divided by three with integer division: 1080 gives 360-pixel cells and 1000 gives 333.
	 */
	private int width;
	/**
	 * Read only when a cell is inflated, so it must be set before the grid first lays out.
	 */
	private boolean isActionMultiplePick;

	public GalleryAdapter(Context c, ImageLoader imageLoader, int width) {
		infalter = LayoutInflater.from(c);
		this.imageLoader = imageLoader;
		this.width = width;
	}

	public void setMultiplePick(boolean isMultiplePick) {
		this.isActionMultiplePick = isMultiplePick;
	}

	public void addAll(ArrayList<CustomGallery> files) {
		// Replaces the whole list rather than appending to it.
		data.clear();
		data.addAll(files);
		notifyDataSetChanged();
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	public void removeElement(int position) {
		data.remove(position);
	}

	/** Marks or unmarks the image at position and shows it on its cell. */
	public void changeSelection(View v, int position) {
		CustomGallery item = data.get(position);
		item.isSeleted = !item.isSeleted;
		((ViewHolder) v.getTag()).imgQueueMultiSelected.setSelected(item.isSeleted);
	}

	public ArrayList<CustomGallery> getSelected() {
		ArrayList<CustomGallery> selected = new ArrayList<CustomGallery>();
		for (CustomGallery item : data) {
			if (item.isSeleted)
				selected.add(item);
		}
		return selected;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CustomGallery getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever addAll replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.gallery_item, parent, false);
			convertView.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));
			holder = new ViewHolder();
			holder.imgQueue = convertView.findViewById(R.id.imgQueue);
			holder.imgQueueMultiSelected = convertView.findViewById(R.id.imgQueueMultiSelected);
			// Fixed when the cell is inflated; recycled cells keep this visibility.
			holder.imgQueueMultiSelected.setVisibility(isActionMultiplePick ? View.VISIBLE : View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustomGallery item = data.get(position);
		// Runs on every bind, so a recycled cell is loaded with its new item's image.
		imageLoader.displayImage(item.sdcardPath, holder.imgQueue);
		// Set both ways so a recycled cell drops the previous item's mark.
		holder.imgQueueMultiSelected.setSelected(item.isSeleted);
		return convertView;
	}

	private static class ViewHolder {
		ImageView imgQueue;
		ImageView imgQueueMultiSelected;
	}
}

/*
 * Turns an array of drawable ids into Gallery thumbnails: the count and the item come straight
 * from the array, the id is the position, and each view is a 150 by 100 ImageView stretched to
 * fill its box.
 */
package com.prirazo.diwali_maker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Feeds the thumbnail strip of a step: one ImageView for each drawable id.
 */
public class FirstImageAdapter extends BaseAdapter {

	private Context mContext;
	private int[] mImages;

	public FirstImageAdapter(Context c, int[] images) {
		mContext = c;
		mImages = images;
	}

	public int getCount() {
		return mImages.length;
	}

	public Object getItem(int position) {
		return mImages[position];
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new ImageView is built on every call and convertView is not reused, so each shown item
	 * costs one new view.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(mImages[position]);
		imageView.setLayoutParams(new Gallery.LayoutParams(150, 100));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

}

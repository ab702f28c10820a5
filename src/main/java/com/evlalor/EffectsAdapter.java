/*
 * Lists a fixed count of sticker images for one category, turning a position into a resource name
 * and looking the drawable up by that name when the view is built; position 2 of category hearts
 * is the drawable hearts_3.
 */
package com.evlalor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The stickers of one category: item n shows the drawable categoryName_(n + 1).
 */
public class EffectsAdapter extends BaseAdapter {

	private final Context context;
	private final int number;
	private final String categoryName;

	public EffectsAdapter(Context context, int number, String categoryName) {
		this.context = context;
		this.number = number;
		this.categoryName = categoryName;
	}

	@Override
	public int getCount() {
		return number;
	}

	@Override
	public Object getItem(int position) {
		return categoryName + "_" + (position + 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is an ImageView; anything else is replaced by a
		// new one.
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(context);
		view.setImageResource(context.getResources().getIdentifier(
				(String) getItem(position), "drawable", context.getPackageName()));
		return view;
	}
}

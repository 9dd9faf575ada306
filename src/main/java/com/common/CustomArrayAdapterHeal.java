/*
 * Builds the rows of a list of heal images. Each row pairs the asset image named by
 * values[position] in the heal folder, loaded through the shared ImageLoader with the options
 * passed in, with the caption texts[position]. values and texts are read as parallel arrays, so
 * texts needs at least as many entries as values. The row at position 1 also gets
 * MainActivity.colortext as its image background.
 */
package com.common;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvilin.MainActivity;
import com.lanvilin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CustomArrayAdapterHeal extends ArrayAdapter<String> {
	private LayoutInflater mInflater = (LayoutInflater) this.getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	Context context;
	String[] values;
	String imageUri;
	public static int Selected_frame;

	DisplayImageOptions options;
	String[] texts;

	public CustomArrayAdapterHeal(Context context, String[] values,
			DisplayImageOptions options, String[] texts) {
		super(context, R.layout.custom_data_view, values);
		this.context = context;
		this.values = values;
		this.options = options;
		this.texts = texts;
	}

	private static class Holder {
		public ImageView ivStickerListItem;
		public TextView tv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call, so no row carries a background colour left over
		// from another position.
		View rowView = mInflater.inflate(R.layout.custom_data_view, parent,
				false);
		Holder h = new Holder();
		h.ivStickerListItem = (ImageView) rowView
				.findViewById(R.id.ivStickerListItem);
		h.tv = (TextView) rowView.findViewById(R.id.text);
		h.ivStickerListItem.setImageBitmap(null);
		rowView.setTag(h);
		imageUri = "assets://heal/" + values[position];
		ImageLoader.getInstance().displayImage(imageUri, h.ivStickerListItem,
				options);
		h.tv.setText(texts[position]);
		if (position == 1) {
			Log.e("GOT IT", "GOT IT");
			h.ivStickerListItem.setBackgroundColor(MainActivity.colortext);
		}

		return rowView;
	}

}

/*
 * Builds rows of overlay thumbnails, loading each asset image named by values[position] from the
 * overlaythub folder through the shared ImageLoader. The selection mark set through setSel is a
 * grey background on the image view itself rather than on the whole row; other rows get a
 * transparent one.
 */
package com.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lanvilin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CustomArrayAdapteroverlay extends ArrayAdapter<String> {
	private LayoutInflater mInflater = (LayoutInflater) this.getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	Context context;
	String[] values;
	String imageUri;
	public static int Selected_frame;

	DisplayImageOptions options;
	/**
	 * Index of the highlighted row; it is 0 until setSel is called, so the first overlay starts
	 * highlighted.
	 */
	int pos;

	public CustomArrayAdapteroverlay(Context context, String[] values,
			DisplayImageOptions options) {
		super(context, R.layout.custom_data_view_overlay, values);
		this.context = context;
		this.values = values;
		this.options = options;
	}

	private static class Holder {
		public ImageView ivStickerListItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		{

			View rowView = mInflater.inflate(R.layout.custom_data_view_overlay,
					parent, false);
			Holder h = new Holder();
			h.ivStickerListItem = (ImageView) rowView
					.findViewById(R.id.ivStickerListItem);
			h.ivStickerListItem.setImageBitmap(null);
			rowView.setTag(h);
			imageUri = "assets://overlaythub/" + values[position];
			ImageLoader.getInstance().displayImage(imageUri,
					h.ivStickerListItem, options);

			if (pos == position)
				h.ivStickerListItem.setBackgroundColor(Color
						.parseColor("#C4C8C8"));
			else

				h.ivStickerListItem.setBackgroundColor(Color.TRANSPARENT);

			return rowView;
		}
	}

	/**
	 * Changes only the stored index; rows already on screen keep their look until getView runs for
	 * them again.
	 */
	public void setSel(int pos) {
		this.pos = pos;
	}
}

/*
 * Builds rows of frame thumbnails. Each row loads the asset image named by values[position] from
 * the frame folder through the shared ImageLoader, with 5 pixels of padding around the image. The
 * index last given to setSel marks the selected row: its whole row view gets a grey background,
 * while every other row is transparent. getView inflates custom_data for each row.
 */
package com.common;

import android.annotation.SuppressLint;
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

@SuppressLint("ViewHolder")
public class CustomArrayAdapterframe extends ArrayAdapter<String> {
	private LayoutInflater mInflater = (LayoutInflater) this.getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	Context context;
	String[] values;
	String imageUri;
	public static int Selected_frame;

	DisplayImageOptions options;
	/**
	 * Starts at 0, so the first frame shows as selected until setSel is called.
	 */
	int pos;

	public CustomArrayAdapterframe(Context context, String[] values,
			DisplayImageOptions options) {
		super(context, R.layout.custom_data_view, values);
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

			View rowView = mInflater.inflate(R.layout.custom_data, parent,
					false);
			Holder h = new Holder();
			h.ivStickerListItem = (ImageView) rowView
					.findViewById(R.id.ivStickerListItem);
			
			h.ivStickerListItem.setImageBitmap(null); 
			rowView.setTag(h); 
			imageUri = "assets://frame/" + values[position];
			
			h.ivStickerListItem.setPadding(5, 5, 5, 5);
			ImageLoader.getInstance().displayImage(imageUri, h.ivStickerListItem,
					options);
			// Both branches set a colour, so a row never keeps the highlight of another position.
			if (pos == position)
			{
				rowView.setBackgroundColor(Color.parseColor("#C4C8C8"));
			}
			else{
				rowView.setBackgroundColor(Color.TRANSPARENT);
				}

			return rowView;
		}
	}

	public void setSel(int pos) {
		this.pos = pos;
	}
}

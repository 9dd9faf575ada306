/*
 * Builds rows that each show the same bitmap b under a colour tint. values holds colour strings,
 * each parsed with Color.parseColor and laid over the image at 20 percent opacity. The row whose
 * index equals the one last passed to setSel gets a grey background, and every other row a
 * transparent one. Rows are recycled through convertView, with the Holder kept in the view tag.
 */
package com.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lanvilin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class CustomArrayAdaptereffect extends ArrayAdapter<String> {
	private LayoutInflater mInflater = (LayoutInflater) this.getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	Context context;
	String[] values;
	String imageUri;
	public static int Selected_frame;

	DisplayImageOptions options;
	Bitmap b;
	/**
	 * Defaults to 0, so the first row is highlighted until setSel is called.
	 */
	int pos;

	public CustomArrayAdaptereffect(Context context, Bitmap b, String[] values) {
		super(context, R.layout.custom_data_vieweffectlist, values);
		this.context = context;

		this.b = b;
		this.values = values;

		
	}

	private static class Holder {
		public ImageView ivStickerListItem;
		public ImageView effect;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		{

			 if (convertView == null) {
				convertView = mInflater.inflate(R.layout.custom_data_vieweffectlist,
						parent, false);
				Holder h = new Holder();
				h.ivStickerListItem = (ImageView) convertView
						.findViewById(R.id.ivStickerListItem);
				h.effect = (ImageView) convertView.findViewById(R.id.effect1);

				convertView.setTag(h);
			}
			Holder holder = (Holder) convertView.getTag();
			
			holder.ivStickerListItem.setImageBitmap(b);
			// Color.parseColor throws IllegalArgumentException for a string it cannot read.
			holder.effect.setBackgroundColor(Color.parseColor(values[position]));
			holder.effect.setAlpha(.20f);

			if (pos == position)
				convertView.setBackgroundColor(Color.parseColor("#C4C8C8"));
			else
				convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

	public void setSel(int pos) {
		this.pos = pos;
	}
}

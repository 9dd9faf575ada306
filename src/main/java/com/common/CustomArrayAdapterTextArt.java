package com.common;

import android.content.Context;
import android.graphics.Color;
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

/**Class use to inflate view for TextArt
 *
 */

public class CustomArrayAdapterTextArt extends ArrayAdapter<String> {
/* Adapter use to inflate each view of TextArt ListView*/
	/*
	 *Refereces to initiate and hold all reference of required views 
	 *
	 * */
	private LayoutInflater mInflater = (LayoutInflater) this.getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	Context context;

	String[] values;
	String imageUri;
	public static int Selected_frame;
	DisplayImageOptions options;
	String[] texts;
/*
 * Constructor to initialize all attributs
 * */
	public CustomArrayAdapterTextArt(Context context, String[] values,
			DisplayImageOptions options, String[] texts) {
		// Count comes from values, while texts is indexed by the same position, so texts needs at
		// least values.length entries.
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
	/*
	 * Override this method to inflate each view at position
	 * */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		/*Inflater take layout and view to do its display or set its layout*/

		View rowView = mInflater.inflate(R.layout.custom_data_view, parent,
				false);
		Holder h = new Holder();
		h.ivStickerListItem = (ImageView) rowView
				.findViewById(R.id.ivStickerListItem);
		h.tv = (TextView) rowView.findViewById(R.id.text);
		/*By default setting image null*/
		h.ivStickerListItem.setImageBitmap(null);
		rowView.setTag(h);
		/*Loading Image using Image Loader provided under special directory of assets folder*/
		imageUri = "assets://Text/" + values[position];		
		ImageLoader.getInstance().displayImage(imageUri, h.ivStickerListItem,
				options);
		h.tv.setText(texts[position]);
		
		/*Color for Text*/
		h.tv.setTextColor(Color.parseColor("#c41b00"));
		
		// Only index 1 gets the MainActivity.colortext background.
		if (position == 1) {
			Log.e("GOT IT", "GOT IT");
			h.ivStickerListItem.setBackgroundColor(MainActivity.colortext);
		}

		// The row matching MainActivity.textmainpos gets a second displayImage on the same view,
		// replacing the "Text/" image, and white text instead of the red default set above.
		if (MainActivity.textmainpos == position) {
			imageUri="assets://TextSelect/"+values[position];
			
			ImageLoader.getInstance().displayImage(imageUri, h.ivStickerListItem, options);
			
			h.tv.setTextColor(Color.parseColor("#ffffff"));
		}

		return rowView;
	}

}

/*
 * Provides one swatch view for each int colour in the array to an AdapterView. The swatch at the
 * index set by setSel gets a red highlight background.
 */
package com.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvilin.R;

public class ColorAdapter extends BaseAdapter {

	Activity context;
	private int[] items;
	private LayoutInflater inflater;
	/**
	 * -1 means no swatch is highlighted.
	 */
	int pos = -1;

	public ColorAdapter(Activity context, int[] items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Reuses convertView when one is given, so both branches below always reset the background
		// and the highlight.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.custom_color_view, null);
		}

		ImageView imgColor = (ImageView) vi.findViewById(R.id.itmcolor);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			imgColor.setBackgroundColor(items[position]);
		} else {
			imgColor.setBackground(null);
			imgColor.setBackgroundColor(items[position]);
		}
		if (pos == position)
			vi.setBackgroundColor(Color.parseColor("#EB3532"));
		else {
			vi.setBackgroundColor(0);
		}
		// The tag holds the colour as a decimal string for code that reads it back from the view.
		imgColor.setTag("" + items[position]);

		return vi;
	}
	public void setSel(int p){
		pos = p;
	}
}

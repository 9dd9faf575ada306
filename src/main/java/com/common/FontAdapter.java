/*
 * Supplies rows that preview fonts. Each row's text view gets a typeface loaded from the fonts
 * folder of assets by the name in items, plus sample text and a fixed size of 75 by 68 dp. getItem
 * and getItemId carry no data; the font name is kept in the text view's tag.
 */
package com.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilin.R;

public class FontAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private String[] items;

	public FontAdapter(Activity context, String[] fontitems) {
		super();
		FontAdapter.context = context;
		this.items = fontitems;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

	/**
	 * Rounds to the nearest pixel: at density 2.0, 68 dp gives 136.5, which is cast to 136.
	 */
	private static int dipToPixel(int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Static, so every FontAdapter shares the activity set by the newest constructor, and
	 * dipToPixel depends on it.
	 */
	static Activity context;

	public View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null)
			view = inflater.inflate(R.layout.font_item, null);

		TextView textView = (TextView) view.findViewById(R.id.itemfont);

		// A font that fails to load leaves the row without the new typeface, tag, text or size.
		try {

			Typeface font = Typeface.createFromAsset(context.getAssets(),
					"fonts/" + items[i]);
			textView.setTypeface(font);
			textView.setTag(items[i]);
			textView.setText("Abc تجربة"); // sample text previewing the font

			int height = dipToPixel(68);
			int width = dipToPixel(75);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
			textView.setLayoutParams(layoutParams);

		} catch (Exception ex) {

		}

		return view;
	}

}

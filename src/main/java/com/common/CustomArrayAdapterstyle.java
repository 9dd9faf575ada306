package com.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanvilin.R;

import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Shows the same bitmap bm through a different GPU filter per row, count rows in all.
 */
public class CustomArrayAdapterstyle extends ArrayAdapter<String> {
	private LayoutInflater mInflater = (LayoutInflater) this.getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	Context context;
	int count;
	Bitmap bm, bm1;
	boolean flg = true;
	
	public CustomArrayAdapterstyle(Context context, int count, Bitmap bm) {
		// With an int, this resolves to the ArrayAdapter(Context, int, int) constructor, treating
		// count as a text view id; getCount is overridden so the rows still number count.
		super(context, R.layout.custom_data_viewtext, count);
		this.context = context;
		this.count = count;
		this.bm = bm;
	}

	private static class Holder {
		public GPUImageView ivStickerListItem;

	}

	/**
	 * The rows are the count given; the adapter has no item data.
	 */
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		{

			View rowView = mInflater.inflate(R.layout.custom_data_viewtext,
					parent, false);
			Holder h = new Holder();
			h.ivStickerListItem = (GPUImageView) rowView
					.findViewById(R.id.ivStickerListItem);
			h.ivStickerListItem.setImage(bm);
			h.ivStickerListItem.setPadding(5, 5, 5, 5);
			rowView.setTag(h);
			// applyeffect handles indices 0 to 6 only; later rows show bm unfiltered.
			if (position < 7) {
				
				applyeffect(position,h.ivStickerListItem);

			}

			return rowView;
		}
	}

	/**
	 * flg is stored but never read in getView.
	 */
	public void setz(boolean f) {
		this.flg = f;
	}

	public void applyeffect(int position,GPUImageView gpus) {
		switch (position) {
		
		case 0:
			// Each call builds a new filter, so every redraw of a row allocates one.
			gpus.setFilter(new GPUImageColorInvertFilter());
			gpus.requestRender();
			break;
		case 1:
			gpus.setFilter(new GPUImageHueFilter());
			gpus.requestRender();
			break;
		case 2:
			gpus.setFilter(new GPUImageSobelEdgeDetection());
			gpus.requestRender();
			break;
		case 3:
			gpus.setFilter(new GPUImageEmbossFilter());
			gpus.requestRender();
			break;
		case 4:
			gpus.setFilter(new GPUImageAddBlendFilter());
			gpus.requestRender();

			break;
		case 5:
			gpus.setFilter(new GPUImagePixelationFilter());
			gpus.requestRender();
			break;
		case 6:
			gpus.setFilter(new GPUImageVignetteFilter());
			gpus.requestRender();
			break;
		}
	}
}

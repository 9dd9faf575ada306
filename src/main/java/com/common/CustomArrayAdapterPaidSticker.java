/*
 * Builds the rows of a paid sticker list. Each row loads the asset image named by values[position]
 * from the paidsticker folder through the shared ImageLoader. A second image, ivStickerPro, stays
 * shown unless the adapter was created with ispurchased true. The purchase flag is set only in the
 * constructor, so a changed state needs a new adapter. A Billing listener can be registered with
 * onBillingListner.
 */
package com.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lanvilin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Adapter Class for PaidSticker 
 *
 */
public class CustomArrayAdapterPaidSticker extends ArrayAdapter<String> {
	private LayoutInflater mInflater = (LayoutInflater) this.getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	Context context;

	String[] values;
	String imageUri; 
	boolean ispurchased;
	DisplayImageOptions options;
	public static int Selected_frame;
	
/*Constructor to set all attributes*/
	public CustomArrayAdapterPaidSticker(Context context, String[] values,
			DisplayImageOptions options,boolean ispurchased) {
		super(context, R.layout.custom_datapaid, values);
		this.context = context;
		this.values = values;
		this.ispurchased=ispurchased;
		this.options = options;

	}

	private static class Holder {
		public ImageView ivStickerListItem ,ivStickerPro;
	}

	/*Function to inflate our view*/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		/*Load our view with layout and inflate it*/
		View rowView = mInflater.inflate(R.layout.custom_datapaid, parent, false);
		Holder h = new Holder();
		h.ivStickerListItem = (ImageView) rowView
				.findViewById(R.id.ivStickerListItem);
		h.ivStickerPro=(ImageView)rowView.findViewById(R.id.ivStickerPro);
		/*By default set image null*/
		h.ivStickerListItem.setImageBitmap(null);
		rowView.setTag(h);
		/*Loading image from Uri and setting on to ImageView*/
		imageUri = "assets://paidsticker/" + values[position];
		ImageLoader.getInstance().displayImage(imageUri, h.ivStickerListItem, options);
		// Only the true case touches the badge; with false it keeps whatever visibility the
		// custom_datapaid layout gives it.
		if (ispurchased)
			h.ivStickerPro.setVisibility(View.GONE);
		
		return rowView;
	}
	/**
	 * Holds the most recent listener passed to onBillingListner; a later call replaces the earlier
	 * one.
	 */
	private Billing billing;
	public void onBillingListner(Billing billing) {
		this.billing=billing;
	}

	
	public interface Billing {
		void onBillingExecute();
	}

}

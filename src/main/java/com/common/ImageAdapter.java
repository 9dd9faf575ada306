package com.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvilin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Grid of square background thumbnails from the "background/" asset folder, each width/columns
 * pixels a side.
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private String[] item;
	private int columns;
	private int width;

	public ImageAdapter(Context context, String[] item, int col) {
		this.context = context;
		this.item = item;
		this.columns = col;

		// Screen width in pixels, read once; rotation after construction leaves tiles sized for
		// the old width.
		width = this.context.getResources().getDisplayMetrics().widthPixels;

		layoutInflator = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
Bitmap bmp;
	@Override
	public int getCount() {
		return item.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	LayoutInflater layoutInflator;

	RelativeLayout r;

	@Override
	public View getView(final int position, View cv, ViewGroup parent) {
		 final ImageView imageView;
		
		if (cv == null) {
			// Only the ImageView is kept; a reused cv is assumed to be that ImageView.
			imageView = (ImageView) layoutInflator.inflate(R.layout.grid_items, null)
					.findViewById(R.id.imagegrid);
			// Tiles are square: with a 1080 px screen and 3 columns each is 360 by 360.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width / columns, width
					/ columns));
		} else {
			imageView = (ImageView) cv;
		}

		try {
			// Any exception from starting the load is printed and the tile is left as is.
			ImageLoader.getInstance().displayImage(
					"assets://background/" + item[position], imageView,
					options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							

							}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							

							}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							// The loaded image is cropped to the tile square and replaces what the
							// loader displayed.
							Bitmap b = scaleCenterCrop(loadedImage,
									width / columns, width / columns);
							imageView.setImageBitmap(b);

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							

							}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imageView;
	}

	/**
	 * RGB_565 halves memory per pixel against ARGB_8888 but drops alpha; power-of-two sampling
	 * gives a cheaper decode.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	
		/**
		 * Parameter order is height then width; callers here pass equal values so the order does
		 * not matter.
		 */
		public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
			int sourceWidth = source.getWidth();
			int sourceHeight = source.getHeight();
		   
			// Compute the scaling factors to fit the new height and width, respectively.
			// To cover the final image, the final scaling will be the bigger 
			// of these two.
			float xScale = (float) newWidth / sourceWidth;
			float yScale = (float) newHeight / sourceHeight;
			// Taking the larger scale makes the image cover the target: 200x100 into 100x100 gives
			// scale 1.0, scaled size 100x50 becomes 200x100, left -50, cutting 50 px off each
			// side.
			float scale = Math.max(xScale, yScale);
		   
			// Now get the size of the source bitmap when scaled
			float scaledWidth = scale * sourceWidth;
			float scaledHeight = scale * sourceHeight;
		   
			// Let's find out the upper left coordinates if the scaled bitmap
			// should be centered in the new size give by the parameters
			float left = (newWidth - scaledWidth) / 2;
			float top = (newHeight - scaledHeight) / 2;
		   
			// The target rectangle for the new, scaled version of the source bitmap
			RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
		   
			// Finally, we create a new bitmap of the specified size and draw our new,
			// scaled bitmap onto it.
			Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
			Canvas canvas = new Canvas(dest);
			canvas.drawBitmap(source, null, targetRect, null);
		   
			return dest;
		}
}

package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the GPU image library's view, which renders its filter with OpenGL (not to be had
 * here): it shows the bitmap it is given unfiltered and keeps the filter it is set.
 */
public class GPUImageView extends ImageView {
	private GPUImageFilter filter;

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	/**
	 * This only stores the filter. The library's view also applies it to the image it renders, so
	 * pixels here stay unfiltered.
	 */
	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	public GPUImageFilter getFilter() {
		return filter;
	}

	public void requestRender() {
		invalidate();
	}
}

package com.ixbedor;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen facts that the widgets size themselves by.
 */
public class AISCommon {
	Context context;

	/**
	 * The context is kept for this object's life; its resources give the display metrics.
	 */
	public AISCommon(Context context) {
		this.context = context;
	}

	/**
	 * The screen as {width, height} in pixels.
	 */
	public int[] getScreenSizeInPixels() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Index 0 is the width and index 1 the height.
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}

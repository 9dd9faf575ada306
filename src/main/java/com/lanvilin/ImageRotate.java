/*
 * An ImageView that paints its Original bitmap through its own rotate-and-scale matrix in onDraw,
 * so a tilted image keeps filling the view. onLayout rebuilds Original from the drawable at view
 * size and stores its diagonal in Diag. setimagedegree then records the tilt and the base angle
 * imgdegree used by onDraw. The flip and rotation helpers replace the drawable with
 * setImageBitmap, so a later layout pass rescales their result into Original. Original must be set
 * by onLayout or setbitmap before onDraw or setimagedegree runs.
 */
package com.lanvilin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * Draws Original through a matrix that rotates it by the tilt offset from tiltProgress and scales
 * it so the rotated image still fills the view, instead of drawing the drawable directly.
 */
public class ImageRotate extends ImageView {
	/**
	 * Diagonal of Original in pixels, e.g. a 400x300 view gives 500; it is computed only in
	 * onLayout.
	 */
	int Diag;
	Bitmap Original;
	/**
	 * 20 is the neutral tilt: onDraw rotates by the distance of tiltProgress from 20, so
	 * tiltProgress = 20 gives zero extra rotation.
	 */
	int tiltProgress = 20;
	/**
	 * Angle in whole degrees between Original's diagonal and its longer side, so it never exceeds
	 * 45; e.g. 400x300 gives 36.
	 */
	int imgdegree;
	int orgHeight;
	int orgWidth;
	/**
	 * Extra degrees added to the tilt rotation in both onDraw branches.
	 */
	int rotate;
	Bitmap bmp;

	public ImageRotate(Context context) {
		super(context);
		init();
	}

	public ImageRotate(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageRotate(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onLayout(boolean changed, int ul, int ut, int ur, int ub) {
		super.onLayout(changed, ul, ut, ur, ub);
		// Rebuilt on every layout pass that gives the view a size, from the current drawable, so
		// any bitmap set through setbitmap or a flip is replaced here; the drawable must be a
		// BitmapDrawable or the cast throws.
		if (getWidth() == 0 || getHeight() == 0)
			return;
		// With filtering off, the bitmap is stretched to exactly the view's size, so Original's
		// aspect follows the view's aspect, not the source image's.
		Original = Bitmap
				.createScaledBitmap(
						((BitmapDrawable) getDrawable()).getBitmap(),
						getWidth(), getHeight(), false);

		Diag = (int) Math.sqrt(Math.pow(Original.getWidth(), 2D)
				+ Math.pow(Original.getHeight(), 2D));
		Log.e("Size Change Call", getWidth() + ":" + getHeight());

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Uses the current Original and Diag, so it must follow the onLayout that sized them; it does
	 * not invalidate, so the new tilt shows on the next draw.
	 */
	public void setimagedegree(int rowprogress) {
		tiltProgress = rowprogress;
		// Landscape takes asin(height/diag) and portrait takes acos(height/diag); both give the
		// angle against the longer side, e.g. 400x300 gives asin(0.6) = 36 and 300x400 gives
		// acos(0.8) = 36.
		if (Original.getWidth() > Original.getHeight())
			imgdegree = (int) Math.toDegrees(Math.asin(Original.getHeight() * 1.0f / Diag));
		else
			imgdegree = (int) Math.toDegrees(Math.acos(Original.getHeight() * 1.0f / Diag));
	}

	public void setrotation() {
		setImageBitmap(getRotatedBitmap(Original, 90));

	}

	public Bitmap getBitmap() {
		return Original;
	}

	public void setimgsize(int w, int h) {
		orgWidth = h;
		orgHeight = w;

	}

	void init() {

	}

	public void setbitmap(Bitmap bm) {
		Original = bm;

	}

	/**
	 * The flipped bitmap is also set as the drawable, so the rescale in a later onLayout starts
	 * from the flipped image.
	 */
	public void setVflip() {
		Original = flip(Original, false, true);
		setImageBitmap(Original);

	}

	/**
	 * This clears only the view's own 3D rotation properties; tiltProgress and rotate are kept, so
	 * onDraw still tilts the image.
	 */
	public void reset() {
		this.setRotationY(0);
		this.setRotationX(0);
	}

	public void setHflip() {
		Original = flip(Original, true, false);
		setImageBitmap(Original);
	}

	/**
	 * getRotatedBitmap is use to get Bitmap
	 */
	Bitmap getRotatedBitmap(Bitmap per, int angle) {
		Matrix mat = new Matrix();
		// createBitmap moves the rotated result back to its own bounds, so the pivot does not
		// matter; a 90-degree turn returns the image with width and height swapped.
		mat.postRotate(angle, per.getWidth(), per.getHeight());
		return Bitmap.createBitmap(per, 0, 0, per.getWidth(), per.getHeight(),
				mat, true);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int nOldWidth = Original.getWidth();
		final int nOldHeight = Original.getHeight();
		// If the computed sizes are not positive, this identity matrix draws Original unrotated
		// and unscaled.
		Matrix matrix1 = new Matrix();
		if (nOldWidth > 0 && nOldHeight > 0) {
			
			if (nOldWidth > nOldHeight) {
				Log.e(getClass().getSimpleName(), "Val of OldImg" + nOldWidth + ":" + nOldHeight);
				// Tilt amount in degrees, e.g. tiltProgress = 35 gives 15 and tiltProgress = 5 also
				// gives 15; the sign comes later from tiltProgress > 20.
				int tilt = Math.abs(tiltProgress - 20);

				Log.e(getClass().getSimpleName(), "Diag " + Diag);
				Log.e(getClass().getSimpleName(), "Val of deg"
						+ (imgdegree + tilt));

				/*
				 * Sin@=height/diag
				 */

				int nNewHeight = (int) (Math.sin(Math.toRadians(imgdegree + tilt)) * Diag);
				int nNewWidth = nNewHeight * nOldWidth / nOldHeight;
				Log.e(getClass().getSimpleName(), "Value of newH" + Math.sin(Math.toRadians(imgdegree + tilt)));
				Log.e(getClass().getSimpleName(), "Val of NewImg" + nNewWidth + ":"+ nNewHeight);

				if (nNewWidth > 0 && nNewHeight > 0) {
					// The enlarged box is shrunk to cos(imgdegree - tilt) times its diagonal;
					// continuing the example, cos(21°)*646 gives a width of 603 and 388*603/517
					// gives a height of 452, about 1.51 times the original each way.
					int nFinalWidth = (int) (Math.cos(Math.toRadians(imgdegree
							- tilt)) * Math.sqrt(Math.pow(nNewWidth, 2)
							+ Math.pow(nNewHeight, 2)));
					int nFinalHeight = nNewHeight * nFinalWidth / nNewWidth;
					Log.e(getClass().getSimpleName(), "Val of final" + nFinalWidth + ":"
							+ nFinalHeight);

					// Above the neutral 20 the tilt rotates with a positive angle, otherwise with
					// a negative one, always about Original's centre.
					if (tiltProgress > 20)
						matrix1.preRotate(tilt + rotate, nOldWidth / 2,
								nOldHeight / 2);
					else
						matrix1.preRotate(-tilt + rotate, nOldWidth / 2,
								nOldHeight / 2);
					// Points are rotated first, then scaled about the origin, then shifted back by
					// half the growth to recentre; in the example the shift is -101, -76.
					matrix1.postScale(nFinalWidth * 1.0f / nOldWidth, nFinalHeight * 1.0f / nOldHeight);
					matrix1.postTranslate(-(nFinalWidth - nOldWidth) / 2, -(nFinalHeight - nOldHeight) / 2);
				}
				canvas.drawBitmap(Original, matrix1, null);
			} else {
				// The portrait or square case mirrors the landscape one with the roles swapped:
				// the sine gives the new width and the cosine gives the final height.
				Log.e(getClass().getSimpleName(), "Val of OldImg" + nOldWidth + ":" + nOldHeight);
				
				
				int tilt = Math.abs(tiltProgress - 20);

				Log.e(getClass().getSimpleName(), "Diag " + Diag);
				Log.e(getClass().getSimpleName(), "Val of deg"
						+ (imgdegree + tilt));

				/*
				 * Sin@=width/diag
				 */

				int nNewWidth = (int) (Math.sin(Math.toRadians(imgdegree + tilt)) * Diag);
				int nNewHeight = nNewWidth * nOldHeight / nOldWidth;
				Log.e(getClass().getSimpleName(), "Value of newH" + Math.sin(Math.toRadians(imgdegree + tilt)));
				Log.e(getClass().getSimpleName(), "Val of NewImg" + nNewWidth + ":"+ nNewHeight);

				if (nNewWidth > 0 && nNewHeight > 0) {
					int nFinalHeight = (int) (Math.cos(Math.toRadians(imgdegree
							- tilt)) * Math.sqrt(Math.pow(nNewHeight, 2)
							+ Math.pow(nNewWidth, 2)));
					int nFinalWidth = nNewWidth * nFinalHeight / nNewHeight;
					Log.e(getClass().getSimpleName(), "Val of final" + nFinalWidth + ":"
							+ nFinalHeight);

					if (tiltProgress > 20)
						matrix1.preRotate(tilt + rotate, nOldWidth / 2,
								nOldHeight / 2);
					else
						matrix1.preRotate(-tilt + rotate, nOldWidth / 2,
								nOldHeight / 2);
					matrix1.postScale(nFinalWidth * 1.0f / nOldWidth, nFinalHeight * 1.0f / nOldHeight);
					matrix1.postTranslate(-(nFinalWidth - nOldWidth) / 2, -(nFinalHeight - nOldHeight) / 2);
				}
				 Log.e("MAtrix n Bitmap", Original.toString()+":"+matrix1);
				canvas.drawBitmap(Original, matrix1, null);
			}
		}
	}

	public Bitmap flip(Bitmap src, boolean horizontal, boolean vertical) {
		Matrix matrix = new Matrix();
		// Scaling by -1 about the origin mirrors the image, and createBitmap moves it back into
		// view, so the output keeps the source's width and height.
		matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);
	}

}

/*
 * Provides an image overlay that the user can move, resize and rotate inside a parent
 * RelativeLayout, with handle buttons around it. The constructor inflates the layout and loads the
 * image, either from a file path (downsampled and turned to match its EXIF orientation) or through
 * ImageLoader. It then wires the touch handlers: dragging the image moves it by margins, the zoom
 * handle resizes it around its centre, the rotate handle spins it around its centre, and the close
 * button removes it. The freeze flag blocks all four actions, and basex/basey are overwritten on
 * each ACTION_DOWN by whichever gesture starts. setImage re-renders the cached bitmap with its
 * shadow, alpha and tint, and many steps call performLongClick to fire any long-click listener set
 * on the group.
 */
package com.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Build;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvilin.MainActivity;
import com.lanvilin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

public class ClipArtsingle extends RelativeLayout {

	public LayoutInflater mInflater;
	Button btndel, btnrot, imgring, btnscl;
	RelativeLayout layBg, layGroup,  clip;
	/**
	 * Added to the group's id to form the image id, then incremented by each setImageId call.
	 */
	int idCounter; 
	int basex, basey,height,pivx, pivy, pos, ivOffset;
	/**
	 * Size and margins captured when a zoom drag starts; every move is computed from these, not
	 * from the previous move.
	 */
	int basew, baseh, margl, margt;
	float startDegree;
	String imageUri;
	/**
	 * When true, the drag, zoom, rotate and close handlers leave the view unchanged, though
	 * touching still shows the handles.
	 */
	boolean freeze = false;
	/**
	 * Float alpha that setImage applies; adjustOpacity changes it.
	 */
	float opacity = 1.0f;
	Context cntx;
	/**
	 * Shared with the drag handler; the zoom and rotate handlers read getLayoutParams into locals
	 * of the same name.
	 */
	RelativeLayout.LayoutParams layoutParams;
	DisplayImageOptions op;

	ImageView image;
	/**
	 * Cached by the first setImage call and kept until resetImage; shadowBitmap is built from it
	 * once at that point.
	 */
	Bitmap originalBitmap;
	Bitmap shadowBitmap;
	boolean isShadow;
	

	public ClipArtsingle(Context context, String u, DisplayImageOptions op,
			int i) {

		super(context);
		this.cntx = context;
		layGroup = this;
		basex = 0;
		basey = 0;
		pivx = 0;
		pivy = 0;
		this.op = op;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.clipsingle, this, true);
		btndel = (Button) findViewById(R.id.close);
		btnrot = (Button) findViewById(R.id.rotate);
		btnscl = (Button) findViewById(R.id.zoom);
		imgring = (Button) findViewById(R.id.outring);
		imageUri = u;
		// Starts at 250x250 pixels; the zoom handle later keeps each side between 150 and 500.
		layoutParams = new RelativeLayout.LayoutParams(250, 250);

		layGroup.setLayoutParams(layoutParams);
		
		image = (ImageView) findViewById(R.id.image);
		// With i == 1, imageUri is read as a local file path; any other value sends it through
		// ImageLoader with op.
		if (i == 1) {
			Bitmap bm = decodeScaledBitmapFromSdCard(imageUri, 100, 100);
			ExifInterface ei = null;
			try {
				ei = new ExifInterface(imageUri);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If the EXIF data cannot be read, the image is treated as upright.
			int orientation = ei != null ? ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				bm = RotateBitmap(bm, 90);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				bm = RotateBitmap(bm, 180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				bm = RotateBitmap(bm, 270);
				break;
			}
			image.setImageBitmap(bm);
			Log.e("URI     IIIII", imageUri);

		} else
			ImageLoader.getInstance().displayImage(imageUri, image, op);
		// Tag 0 means no colour is picked yet; setImage reads the tag back, so it must stay an
		// Integer.
		image.setTag(0);
		image.setOnTouchListener(new View.OnTouchListener() {
			final GestureDetector gestureDetector = new GestureDetector(cntx,
					new GestureDetector.SimpleOnGestureListener() {

						@Override
						public boolean onDoubleTap(MotionEvent e) {
							return false;
						}
					});

			public boolean onTouch(View view, MotionEvent event) {
				visiball();
				if (!freeze) {
					int x;
					int y;
					
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						layGroup.performClick();
						// Stores the finger's offset from the current margins, so a move keeps
						// that offset: margin 40 touched at raw x 100 gives basex 60, and moving
						// to 130 sets the margin to 70.
						basex = (int) (event.getRawX() - layoutParams.leftMargin);
						basey = (int) (event.getRawY() - layoutParams.topMargin);
						break;
					case MotionEvent.ACTION_MOVE:
						x = (int) event.getRawX();
						y = (int) event.getRawY();

						layBg = (RelativeLayout) layGroup.getParent();
						//check for rect : layGroup should not cross 2/3 from top ,bottom left and right
						if ((x - basex > -(layGroup.getWidth() *2/3 ))
								&& (x - basex < layBg.getWidth()
										- layGroup.getWidth() / 3)) {
							layoutParams.leftMargin = x - basex;
						}
						if ((y - basey > -(layGroup.getHeight() * 2 /3 ))
								&& y - basey < layBg.getHeight()
										- layGroup.getHeight() / 3) {
							layoutParams.topMargin = y - basey;
						}
						// Negative right and bottom margins keep RelativeLayout from shrinking the
						// view when the left or top margin pushes it past the parent's far edge.
						layoutParams.rightMargin = -1000;
						layoutParams.bottomMargin = -1000;
						layGroup.setLayoutParams(layoutParams);
						break;
					}
					layGroup.invalidate();
					gestureDetector.onTouchEvent(event);
					return true;
				}
				// Reached only when frozen, so it returns true and consumes the touch without
				// moving anything.
				return freeze;
			}
		});

		btnscl.setOnTouchListener(new View.OnTouchListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public boolean onTouch(View view, MotionEvent event) {
				if (!freeze) {
					int x, y;
					x = (int) event.getRawX();
					y = (int) event.getRawY();
					final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layGroup
							.getLayoutParams();
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						basex = x;
						basey = y;
						basew = layGroup.getWidth();
						baseh = layGroup.getHeight();
						margl = layoutParams.leftMargin;
						margt = layoutParams.topMargin;
						break;
					case MotionEvent.ACTION_MOVE:
						// Projects the drag vector onto the view's rotated axes. With no rotation,
						// a drag of (30,40) gives diag 50 and a size change of 30 by 40. At a
						// rotation of 90 degrees the same drag gives 40 by -30.
						double rad = Math.atan2(y - basey, x - basex);
						float angl = (float) Math.toDegrees(rad);
						if (angl < 0)
							angl += 360;
						int nwidth = x - basex;
						int nheight = y - basey;
						double diag = Math.sqrt((nwidth * nwidth)
								+ (nheight * nheight));
						nwidth = (int) (diag * Math.cos(Math.toRadians(angl
								- layGroup.getRotation())));
						nheight = (int) (diag * Math.sin(Math.toRadians(angl
								- layGroup.getRotation())));
						
						// the view grows on both sides, so the size changes by twice the drag offset
						nwidth = nwidth * 2 + basew;
						nheight = nheight * 2 + baseh;
						// Each side changes only while strictly between 150 and 500, otherwise it
						// keeps its last value. The margin moves by half the change so the centre
						// stays put: basew 250, margl 100 and nwidth 310 give leftMargin 70, so
						// the centre stays at 225.
						if (nwidth > 150 && nwidth < 500) {
							layoutParams.width = nwidth;
							layoutParams.leftMargin = margl - nwidth / 2 + basew
									/ 2;
						}
						if (nheight > 150 && nheight < 500) {
							layoutParams.height = nheight;
							layoutParams.topMargin = margt - nheight / 2
									+ baseh / 2;
						}
						layGroup.setLayoutParams(layoutParams);
						break;
					// When the finger is released, a long click fires so a listener can react to
					// the new size.
					case MotionEvent.ACTION_POINTER_UP:
						layGroup.performLongClick();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						layGroup.performLongClick();
						break;
					}

					layGroup.invalidate();
					return true;
				}
				return freeze;
			}
		});

		btnrot.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public boolean onTouch(View view, MotionEvent event) {
				if (!freeze) {
					final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layGroup
							.getLayoutParams();

					layBg = (RelativeLayout) layGroup.getParent();

					int[] location = new int[2];
					layBg.getLocationOnScreen(location);

					// Converts to the parent's coordinates, the same space the margins use.
					int x = (int) event.getRawX() - location[0];
					int y = (int) event.getRawY() - location[1];

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startDegree = layGroup.getRotation();
						// Pivot is the view's centre in parent coordinates. The y differences are
						// flipped so that atan2 sees y growing upward.
						pivx = layoutParams.leftMargin + getWidth() / 2;
						pivy = layoutParams.topMargin + getHeight() / 2;
						basex = x - pivx;
						basey = pivy - y;
						break;
					case MotionEvent.ACTION_MOVE:
						int x1 = x - pivx;
						int y1 = pivy - y;

						double a1 = Math.toDegrees(Math.atan2(basey, basex));
						double a2 = Math.toDegrees(Math.atan2(y1, x1));

						// Start angle minus current angle gives a clockwise turn, which matches
						// setRotation. Example: a vector starting at (100,0) (0°) that ends with
						// the finger below the pivot (-90°) gives 90. The result is truncated to
						// an int and wrapped into 0..359.
						int angle = (int) (a1 - a2);
						if (angle < 0)
							angle += 360;
						float newDegree = (startDegree + angle) % 360;
						layGroup.setRotation(newDegree);
						break;
					}
					layGroup.invalidate();
					return true;
				}
				return freeze;
			}
		});

		btndel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs even when frozen, unlike the removal below.
				MainActivity.checkimgedited(false);
				if (!freeze) {
					layBg = (RelativeLayout) layGroup.getParent();
					// The parent's click runs before this view is detached, while getParent still
					// returns it.
					layBg.performClick();
					layBg.removeView(layGroup);
					MainActivity.clipflg = false;
					MainActivity.clipartflg = false;
				}

			}
		});

	}

	/**
	 * Places the view at random margins from 0 up to the parent's size minus 400. The view must
	 * already be attached to a parent that has been laid out.
	 */
	public void setLocation() {
		layBg = (RelativeLayout) layGroup.getParent();
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layGroup
				.getLayoutParams();
		layoutParams.topMargin = (int) (Math.random() * (layBg.getHeight() - 400));
		layoutParams.leftMargin = (int) (Math.random() * (layBg.getWidth() - 400));
		layGroup.setLayoutParams(layoutParams);
	}

	public void setImageId() {
		image.setId(layGroup.getId() + idCounter);
		idCounter++;
	}

	public void changeimage(int u) {

	}

	public void setimagere(String uri, DisplayImageOptions op) {
		ImageLoader.getInstance().displayImage(uri, image, op);

	}

	public void disableAll() {
		btndel.setVisibility(View.INVISIBLE);
		btnrot.setVisibility(View.INVISIBLE);
		btnscl.setVisibility(View.INVISIBLE);
		imgring.setVisibility(View.INVISIBLE);
	}

	public void visiball() {
		btndel.setVisibility(View.VISIBLE);
		btnrot.setVisibility(View.VISIBLE);
		btnscl.setVisibility(View.VISIBLE);
		imgring.setVisibility(View.VISIBLE);
	}

	/**
	 * Each output channel is 0.33 times (r+g+b) plus the chosen colour's channel, and alpha is
	 * left unchanged. Example: a grey pixel at 90 with red 200 becomes red 255 (289.1, clamped),
	 * green 89.1 and blue 89.1. The tag keeps the colour so setImage can apply it again.
	 */
	public void setColor(int color) {
		image.getDrawable().setColorFilter(null);
		float weight = 0.33f;
		float red = Color.red(color);
		float green = Color.green(color);
		float blue = Color.blue(color);
		float[] matrix = { weight, weight, weight, 0, red, weight, weight, weight,
				0, green, weight, weight, weight, 0, blue, 0, 0, 0, 1, 0

		};
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		image.getDrawable().setColorFilter(filter);
		image.setTag(color);
		layGroup.performLongClick();
	}
	
	/**
	 * Only the first call after construction or resetImage adopts orig and builds the shadow;
	 * later calls redraw the cached bitmap and ignore the argument.
	 */
	public void setImage(Bitmap orig) {

		if (originalBitmap == null) {
			originalBitmap = orig;
			shadowBitmap = shadowImage(originalBitmap);
		}

		// The shadow is set as the background, so it is drawn behind the same bitmap.
		if (isShadow) {

			image.setImageBitmap(originalBitmap);
			BitmapDrawable d = new BitmapDrawable(getResources(), shadowBitmap);
			image.setBackgroundDrawable(d);
		} else {

			image.setImageBitmap(originalBitmap);
			image.setBackgroundResource(0);
		}
		image.setAlpha(opacity);
		// Throws if the tag is not an Integer; the constructor sets 0, meaning no colour, and
		// setColor stores the int colour.
		if ((Integer) image.getTag() != 0)
			setColor((Integer) image.getTag());
		layGroup.performLongClick();
	}

	public void setFreeze(boolean f) {
		freeze = f;
	}

	/**
	 * Redraws from the cached bitmap so the shadow background is added or cleared at once.
	 */
	public void showShadow(boolean isShadow) {
		this.isShadow = isShadow;
		setImage(originalBitmap);
		layGroup.performLongClick();
	}

	/**
	 * Builds an alpha mask of the source and paints it in solid grey, at the offset extractAlpha
	 * returns, onto a transparent bitmap of the source's size. The mask is recycled once it has
	 * been drawn.
	 */
	public Bitmap shadowImage(Bitmap sourceBitmap) {

		final Bitmap shadow = Bitmap.createBitmap(sourceBitmap.getWidth(),
				sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(shadow);
		Paint blurPaint = new Paint();
		int[] offsetXY = new int[2];
		Bitmap b = sourceBitmap.extractAlpha(blurPaint, offsetXY);

		Paint shadowPaint = new Paint();
		shadowPaint.setColor(0xff555555);

		b = Bitmap.createScaledBitmap(b, b.getWidth(), b.getHeight(), false);
		c.drawBitmap(b, offsetXY[0], offsetXY[1], shadowPaint);

		b.recycle();
		
		return shadow;

	}

	/**
	 * Uses ImageView's int alpha overload (0-255), separate from the float view alpha that opacity
	 * and getOpacity use.
	 */
	public void setA(int a) {

		image.setAlpha(a);
	}

	/**
	 * Makes two passes: the first reads only the bounds to pick a sample size, the second decodes
	 * the pixels at that reduced size.
	 */
	public static Bitmap decodeScaledBitmapFromSdCard(String filePath,
			int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Chooses the smaller of the two rounded ratios so neither side drops well below the request.
	 * Example: 1200x800 with a request of 100x100 gives ratios 8 and 12, so 8 is chosen and the
	 * image decodes at about 150x100.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Returns a new filtered bitmap whose size is set by the rotation matrix.
	 */
	public static Bitmap RotateBitmap(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	/**
	 * Expects setImage to have cached a bitmap already, since it redraws from originalBitmap.
	 */
	public void adjustOpacity(float opacity) {
		this.opacity = opacity;
		setImage(originalBitmap);
	}

	/**
	 * Clears the cache so the next setImage call adopts its argument and rebuilds the shadow.
	 */
	public void resetImage() {
		originalBitmap = null;
		layGroup.performLongClick();
	}

	public void setImageBitmap(Bitmap scaledBitmap) {
		image.setImageBitmap(scaledBitmap);
	}

	public ImageView getImage() {
		return image;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public float getOpacity() {
		return image.getAlpha();
	}

	public ImageView getImageView() {
		return image;
	}

	public interface DoubleTapListener {
		public void onDoubleTap();
	}


	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setOnDoubleTapListener (DoubleTapListener listener){
	
	}


	


	
}

/*
 * A draggable, resizable, rotatable sticker view. It inflates a layout holding an image, three
 * handle buttons and a ring, and loads the image through the shared ImageLoader. Touching the
 * image shows the handles and drags the view by changing its margins. The zoom handle resizes the
 * view around its center, the rotate handle spins it around its center, and the delete button
 * detaches it from its parent and updates static counters in MainActivity. Bitmap changes for
 * opacity, shadow and tint all go back through setImage, which reuses the first bitmap it was
 * given.
 */
package com.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvilin.MainActivity;
import com.lanvilin.R;
import com.ixbedor.AISCommon;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClipArt extends RelativeLayout {
	/**
	 * Screen size from AISCommon; size[0] sets the starting square at a quarter of it.
	 */
	int[] size;
	int pivx, pivy;// pivot coordinates, will be same as basex and basey but for
					// rotation only
	int basex, basey, basew, baseh, margl, margt;// base x for zooming
	Button btnrot, btndel, btnscl;
	/**
	 * Offset added to the group id in setImageId; it increments on each call.
	 */
	int imageIdCounter;// unique ids of children
	String path;// path of clipart image
	String imageUri;// this is to be sent to imageloader
	public LayoutInflater mInflater;
	RelativeLayout layGroup, layBg;
	ImageView image;
	DisplayImageOptions op;
	Button imgring;
	String imageNames[];
	int imageIndex, height, pos;
	Context cntx;
	boolean freeze = false;
	RelativeLayout clip;
	float opacity = 1f;
	boolean isShadow;
	Bitmap originalBitmap, shadowBitmap;

	LayoutParams layoutParams;
	float startDegree;

	public ClipArt(final Context context, String[] imageNames, int imageIndex,
			DisplayImageOptions op, RelativeLayout layParent, String path)
	{
		super(context);
		cntx = context;
		layGroup = this;
		this.clip = layParent;
		basex = 0;
		basey = 0;
		pivx = 0;
		pivy = 0;
		this.imageNames = imageNames;
		this.op = op;
		size = new AISCommon(cntx).getScreenSizeInPixels();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.clipart, this, true);

		btndel = (Button) findViewById(R.id.close);
		btnrot = (Button) findViewById(R.id.rotate);// rotate icon
		btnscl = (Button) findViewById(R.id.zoom);// zoom icon
		imgring = (Button) findViewById(R.id.outring);

		this.path = path;

		imageUri = (path + imageNames[imageIndex]);

		// Starting square: a 1080 px value in size[0] gives a 270 x 270 sticker.
		layoutParams = new LayoutParams(size[0] / 4, size[0] / 4);
		layGroup.setLayoutParams(layoutParams);

		image = (ImageView) findViewById(R.id.image);
		ImageLoader.getInstance().displayImage(imageUri, image, op);
		// Tag 0 means no tint; setColor replaces it and setImage reads it back.
		image.setTag(0);
		image.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int X = (int) event.getRawX();
				int Y = (int) event.getRawY();
				int eventaction = event.getAction();
				switch (eventaction & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_MOVE:

					layBg = (RelativeLayout) getParent();
					
					
					// A new margin is accepted only if at least a third of the sticker stays
					// inside the parent; a move past that limit is ignored. Example: width 300 in
					// a 1000 px parent allows left margins between -200 and 900.
					if((X - basex) > -(2*layGroup.getWidth()/3) && (X - basex) < layBg.getWidth() - (layGroup.getWidth()/3)) layoutParams.leftMargin = X - basex;
					if((Y - basey) > -(2*layGroup.getHeight()/3) && (Y - basey) < layBg.getHeight() - layGroup.getHeight()/3) layoutParams.topMargin = Y - basey;

					// Large negative right and bottom margins keep RelativeLayout from squeezing
					// the view when it is pushed past the parent's far edges.
					layoutParams.rightMargin = -1000;
					layoutParams.bottomMargin = -1000;

					layGroup.setLayoutParams(layoutParams);

					break;

				case MotionEvent.ACTION_DOWN:
					layGroup.performClick();
					btndel.setVisibility(View.VISIBLE);
					btnrot.setVisibility(View.VISIBLE);
					btnscl.setVisibility(View.VISIBLE);
					imgring.setVisibility(View.VISIBLE);
					layGroup.bringToFront();
					// Stores the finger's offset from the current margins so ACTION_MOVE keeps the
					// grabbed point under the finger.
					basex = (int) (event.getRawX() - layoutParams.leftMargin);
					basey = (int) (event.getRawY() - layoutParams.topMargin);
					break;
				}
				layGroup.invalidate();
				return true;
			}
		});

		btnscl.setOnTouchListener(new OnTouchListener() {
			/**
			 * Resizes the clip art while the zoom handle is dragged.
			 */
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int X = (int) event.getRawX();
				int Y = (int) event.getRawY();

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layGroup
						.getLayoutParams();

				int eventaction = event.getAction();

				switch (eventaction) {
				case MotionEvent.ACTION_DOWN:

					// Records the touch origin, size and margins at press time; each move is
					// measured against these, not against the previous move.
					basex = X;
					basey = Y;
					basew = layGroup.getWidth();
					baseh = layGroup.getHeight();
					margl = layoutParams.leftMargin;
					margt = layoutParams.topMargin;
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					layGroup.performLongClick();

					break;

				case MotionEvent.ACTION_MOVE:
					float degree;
					// Direction of the drag in screen space, normalised to 0..360, minus the
					// view's rotation, gives the drag angle in the sticker's own axes.
					degree = (float) Math.toDegrees(Math.atan2(Y - basey,
							X - basex));
					if (degree < 0) {
						degree = degree + 360;
					}
					float angle = degree - layGroup.getRotation();
					int dx = X-basex;
					int dy = Y-basey;
					int dsquare = dx*dx + dy*dy;
					// Projects the drag length onto the rotated axes. Example: no rotation and a
					// drag of (30, 40) gives a length of 50 at 53.13°, so newdx ≈ 30 and newdy ≈
					// 40.
					int newdx = (int) (Math.sqrt(dsquare) * Math.cos(Math.toRadians(angle
							)));
					int newdy = (int) (Math.sqrt(dsquare) * Math.sin(Math.toRadians(angle
							)));
					
					 // The size grows by twice each component while the margin moves back by one,
					 // so the center stays put: width 300 with newdx 30 becomes 360 and the left
					 // margin moves 30 left.
					 dx = basew + 2*newdx;
					 dy = baseh+ 2*newdy;
					// Sizes of 150 px or less are rejected for that axis, which sets the minimum
					// size.
					if (dx > 150) {
						layoutParams.width = dx;
						layoutParams.leftMargin=margl-newdx;
					}
					if (dy > 150) {
						layoutParams.height = dy;
						layoutParams.topMargin=margt-newdy;
					}

						layGroup.setLayoutParams(layoutParams);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					layGroup.performLongClick();
					break;
				}

				layGroup.invalidate();
				return true;
			}
		});

		btnrot.setOnTouchListener(new OnTouchListener() {
			/**
			 * Rotates the clip art around its center while the rotate handle
			 * is dragged.
			 */
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layGroup
						.getLayoutParams();
				layBg = (RelativeLayout) getParent();
				int[] a = new int[2];
				layBg.getLocationOnScreen(a);

				// Converts to the parent's coordinates so the values can be compared with the
				// margins.
				int X = (int) event.getRawX() - a[0];
				int Y = (int) event.getRawY() - a[1];

				int eventaction = event.getAction();

				switch (eventaction) {
				case MotionEvent.ACTION_DOWN:

					startDegree = layGroup.getRotation();
					// Pivot is the sticker's center in parent coordinates.
					pivx = layoutParams.leftMargin + getWidth() / 2;
					pivy = layoutParams.topMargin + getHeight() / 2;
					basex = X - pivx;
					// Y is flipped so atan2 measures angles counter-clockwise with y pointing up.
					basey = pivy -Y ;
					break;

				case MotionEvent.ACTION_UP:

					break;

				case MotionEvent.ACTION_MOVE:
					int degree;
					int dx = X - pivx;
					int dy = pivy - Y;
					// Start angle minus current angle gives a clockwise turn, matching View
					// rotation. Example: start vector (100, 0) at 0°, finger now at (0, -100) at
					// -90°, so the degree is 90.
					degree = (int) (Math.toDegrees(Math.atan2(basey, basex)) - Math.toDegrees(Math.atan2(dy, dx)));
					if (degree < 0) {
						degree = degree + 360;
					}

					// Added to the rotation at press time and wrapped into 0..360.
					layGroup.setRotation((startDegree + degree) % 360);
					break;
				}
				layGroup.invalidate();
				return true;
			}
		});

		btndel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A frozen sticker ignores delete.
				if (!freeze) {
					MainActivity.stickcount--;
					layBg = (RelativeLayout) getParent();
					layBg.performClick();
					layBg.removeView(layGroup);
					MainActivity.clipselect = false;
				}

			}
		});
	}

	public void setLocation() {
		layBg = (RelativeLayout) getParent();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layGroup
				.getLayoutParams();
		// Random position that leaves room for about 400 px; the view must already be attached and
		// laid out, and a parent smaller than 400 px can give negative margins.
		layoutParams.topMargin = (int) (Math.random() * (layBg.getHeight() - 400));
		layoutParams.leftMargin = (int) (Math.random() * (layBg.getWidth() - 400));
		layGroup.setLayoutParams(layoutParams);
	}

	public void setImageId() {
		image.setId(layGroup.getId() + imageIdCounter);
		imageIdCounter++;

	}

	public void setimagere(String url, DisplayImageOptions op) {
		ImageLoader.getInstance().displayImage(url, image, op);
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

	public void setColor(int col) {
		image.getDrawable().setColorFilter(null);
		// Each output channel is the average of R, G and B (0.33 each) plus the tint's channel,
		// with alpha unchanged. Example: gray 100 with red tint 200 gives R clamped to 255, G 99,
		// B 99.
		float[] mat = new float[] { 0.33f, 0.33f, 0.33f, 0, Color.red(col),
				0.33f, 0.33f, 0.33f, 0, Color.green(col), 0.33f, 0.33f, 0.33f,
				0, Color.blue(col), 0, 0, 0, 1, 0 };
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(mat);

		image.getDrawable().setColorFilter(filter);
		// The tint is kept in the tag so setImage can reapply it; the tag starts at 0, meaning no
		// tint.
		image.setTag(col);
		layGroup.performLongClick();

	}

	@SuppressLint("NewApi")
	public void setImage(Bitmap bitmap) {
		// Only the first bitmap is kept, and its shadow is built once; later arguments are ignored
		// until resetImage clears the cache.
		if (originalBitmap == null) {
			originalBitmap = bitmap;
			shadowBitmap = shadowImage(originalBitmap);
		}
		if (isShadow) {
			image.setImageBitmap(originalBitmap);
			BitmapDrawable bd = new BitmapDrawable(getResources(), shadowBitmap);
			// The gray shadow is set as the background, drawn behind the image.
			image.setBackgroundDrawable(bd);
		} else {
			image.setImageBitmap(originalBitmap);
			image.setBackgroundResource(0);
		}
		image.setAlpha(opacity);

		// setImageBitmap replaces the drawable and drops its color filter, so a stored tint is
		// applied again.
		if ((int) image.getTag() != 0)
			setColor((int) image.getTag());
		layGroup.performLongClick();

	}

	public void setFreeze(boolean b) {
		freeze = b;

	}

	public void setOnDoubleTapListener(DoubleTapListener mdoubleTapListener) {
		// intentionally does nothing

	}

	/**
	 * Rebuilds from the cached bitmap, so setImage must already have run once.
	 */
	public void showShadow(boolean isShadow) {
		this.isShadow = isShadow;
		setImage(originalBitmap);
		layGroup.performLongClick();
	}

	public Bitmap shadowImage(Bitmap bitmap) {
		// Same size as the source: the alpha mask is painted solid gray (0xFF555555) at the offset
		// returned by extractAlpha.
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(result);

		// extract the alpha mask from the source and draw it in gray
		Paint ptDst = new Paint();
		int[] offsetXY = new int[2];
		Bitmap bmAlpha = bitmap.extractAlpha(ptDst, offsetXY);
		Paint ptAlphaShadow = new Paint();
		ptAlphaShadow.setColor(0xFF555555);
		Bitmap bm2 = Bitmap.createScaledBitmap(bmAlpha, bmAlpha.getWidth(),
				bmAlpha.getHeight(), false);
		
		tempCanvas.drawBitmap(bm2, offsetXY[0], offsetXY[1], ptAlphaShadow);
		bmAlpha.recycle();

		return result;
	}

	public interface DoubleTapListener {
		public void onDoubleTap();
	}

	/**
	 * Applied through setImage using the cached bitmap.
	 */
	public void adjustOpacity(float f) {
		
		opacity = f;
		setImage(originalBitmap);

	}

	public void resetImage() {
		originalBitmap = null;
		layGroup.performLongClick();
	}

	
	public float getOpacity() {
		
		// Reads the view's alpha, which matches opacity once setImage has run.
		return image.getAlpha(); 
	}

	public void changeimage(int which) {

		// which must be a valid index into the same name array, joined to the same base path.
		imageUri = (path + imageNames[which]);

		ImageLoader.getInstance().displayImage(imageUri, image, op);

	}
	public ImageView getImageView() {
		return image;
	}
}

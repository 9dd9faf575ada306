/*
 * Base class for the editor's Robolectric tests. Each test starts a fresh MainActivity after
 * resetting its static fields, which would otherwise carry over between tests in the same process.
 * The ImageLoader singleton is destroyed after each test, so the next onCreate initialises it
 * again. The helpers wait for asynchronous image loads and layout, read bitmaps, click picker
 * rows, draw views and send touches.
 */
package com.lanvilin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts MainActivity as the app does, and waits, within a bound, for what its loader threads and
 * layout passes bring.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorCase {
	protected MainActivity activity;

	@Before
	public void start() {
		MainActivity.stickcount = 0;
		MainActivity.textmainpos = 0;
		MainActivity.colortext = 0;
		MainActivity.imgedited = false;
		// setup takes the activity through create, start and resume and makes it visible, so the
		// pickers can lay out.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stopLoader() {
		// After destroy the loader reports itself uninitialised, so the next MainActivity.onCreate
		// runs its init again.
		ImageLoader.getInstance().destroy();
	}

	protected static void await(BooleanSupplier done) {
		// There are at most 150 rounds, each advancing the main looper's clock by 20 ms and
		// sleeping 20 ms of real time.
		for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);// the loader's threads work in real time
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("still waiting after 6 s", done.getAsBoolean());
	}

	protected static Bitmap bitmap(ImageView view) {
		Drawable drawable = view.getDrawable();
		// The result is null while the view holds no bitmap drawable, for example before the
		// loader delivers one.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	protected GridView picker(int id) {
		return (GridView) activity.findViewById(id);
	}

	/** Waits until each row of the picker is laid out and its image views hold a picture. */
	protected GridView loaded(int id, int imageId) {
		GridView grid = picker(id);
		await(() -> {
			// Each adapter item must have a child view before its images are checked.
			if (grid.getChildCount() != grid.getCount())
				return false;
			for (int i = 0; i < grid.getChildCount(); i++)
				if (bitmap((ImageView) grid.getChildAt(i).findViewById(imageId)) == null)
					return false;
			return true;
		});
		return grid;
	}

	protected void pick(int id, int position) {
		GridView grid = picker(id);
		// The row must exist before it is clicked. performItemClick reaches
		// MainActivity.onItemClick through the grid's listener.
		await(() -> grid.getChildCount() > position);
		grid.performItemClick(grid.getChildAt(position), position, position);
		// Idling runs any work that the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	protected static int background(View view) {
		Drawable drawable = view.getBackground();
		// A background that is not a plain colour reads as 0.
		return drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor() : 0;
	}

	protected static Bitmap draw(View view) {
		// The view must already be laid out, since createBitmap refuses a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The placeholder pictures are a dark shape on a light field. */
	protected static boolean dark(int pixel) {
		// The channel sum stays under 384 only when the average channel is below 128.
		return Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 384;
	}

	protected static void touch(View view, int action, int x, int y) {
		// The event is not offset, so x and y are both its local and its raw coordinates. Down
		// time, event time and meta state are all 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
}

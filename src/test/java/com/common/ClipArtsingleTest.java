/*
 * Exercises the ClipArtsingle that picking text art row 1 adds as the canvas's second child. Setup
 * waits until the view is 250 pixels wide and shows a bitmap, because loading and layout finish
 * asynchronously. The tests trace margins and sizes through drags, resize pulls and a rotation,
 * check that freezing blocks movement and deletion, and check when a colour filter appears. The
 * last test builds a clip art straight from a local JPEG to check sampling and EXIF turns.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.lanvilin.EditorCase;
import com.lanvilin.MainActivity;
import com.lanvilin.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * A single clip art as MainActivity adds it from the text art picker, and one of a local photo.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipArtsingleTest extends EditorCase {
	RelativeLayout canvas;
	ClipArtsingle single;

	@Before
	public void addTextArt() {
		canvas = (RelativeLayout) activity.findViewById(R.id.canvas);
		pick(R.id.textarts, 1);
		single = (ClipArtsingle) canvas.getChildAt(1);
		await(() -> single.getWidth() == 250 && bitmap(single.image) != null);
	}

	@Test
	public void dragAndResizeKeepWithinTheirBoundsAndStopWhenFrozen() {
		touch(single.image, MotionEvent.ACTION_DOWN, 100, 100);
		// A move of (20, 10) from the touch-down point shifts both margins by the same amounts.
		touch(single.image, MotionEvent.ACTION_MOVE, 120, 110);
		assertEquals(20, single.layoutParams.leftMargin);
		assertEquals(10, single.layoutParams.topMargin);
		// growth is twice the pull, centred, and each side stays under 500 pixels
		touch(single.btnscl, MotionEvent.ACTION_DOWN, 100, 100);
		// A pull of 100 widens the view from 250 to 250 + 2 * 100 = 450, and the left margin moves
		// from 20 to 20 - 100 = -80.
		touch(single.btnscl, MotionEvent.ACTION_MOVE, 200, 100);
		assertEquals(450, single.layoutParams.width);
		assertEquals(-80, single.layoutParams.leftMargin);
		assertEquals(single.getHeight(), single.layoutParams.height);
		// Another 100 would give 650, so the width stays at 450.
		touch(single.btnscl, MotionEvent.ACTION_MOVE, 300, 100);
		assertEquals(450, single.layoutParams.width);
		single.setFreeze(true);
		touch(single.image, MotionEvent.ACTION_DOWN, 0, 0);
		touch(single.image, MotionEvent.ACTION_MOVE, 50, 50);
		// When frozen, the drag leaves the margin where the resize put it.
		assertEquals(-80, single.layoutParams.leftMargin);
	}

	@Test
	public void rotateHandleTurnsAboutTheCentre() {
		int[] at = new int[2];
		canvas.getLocationOnScreen(at);
		// These are screen coordinates of the view's centre: the canvas origin plus half the
		// view's size.
		int x = at[0] + single.getWidth() / 2, y = at[1] + single.getHeight() / 2;
		// Going from straight above the centre to straight right of it is a quarter turn
		// clockwise.
		touch(single.btnrot, MotionEvent.ACTION_DOWN, x, y - 100);
		touch(single.btnrot, MotionEvent.ACTION_MOVE, x + 100, y);
		assertEquals(90f, single.getRotation(), 0f);
	}

	@Test
	public void deleteClearsTheFlagsUnlessFrozen() {
		single.setFreeze(true);
		single.btndel.performClick();
		assertSame(canvas, single.getParent());
		assertFalse(MainActivity.imgedited);
		single.setFreeze(false);
		single.btndel.performClick();
		assertNull(single.getParent());
		// The text art pick set both flags, and deleting must clear them.
		assertFalse(MainActivity.clipflg || MainActivity.clipartflg);
	}

	@Test
	public void newImageOpacityAndShadowKeepItsColoursUntilOneIsPicked() {
		single.setImage(bitmap(single.image));
		single.adjustOpacity(0.5f);
		single.showShadow(true);
		// Image, opacity and shadow changes alone add no colour filter.
		assertNull(single.image.getDrawable().getColorFilter());
		single.setColor(Color.RED);
		single.showShadow(false);
		// Once a colour is set, hiding the shadow keeps the filter.
		assertNotNull(single.image.getDrawable().getColorFilter());
	}

	@Test
	public void localPhotoIsScaledDownAndTurnedByItsExif() throws Exception {
		File photo = File.createTempFile("photo", ".jpg");
		Bitmap halves = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		halves.eraseColor(Color.WHITE);
		new Canvas(halves).drawRect(0, 0, 200, 200, new Paint());// the left half black
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// JPEG compression blurs colours slightly, which is why the checks go through dark()
			// rather than exact pixel values.
			halves.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// the turn and the row that the left half lands on: the top for 90, the bottom for 270
		int[][] turns = { { ExifInterface.ORIENTATION_ROTATE_90, 20 }, { ExifInterface.ORIENTATION_ROTATE_270, 180 } };
		for (int[] turn : turns) {
			// The file is reopened on each turn because the previous saveAttributes rewrote it.
			ExifInterface exif = new ExifInterface(photo.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + turn[0]);
			exif.saveAttributes();
			// This builds the clip art from a file path with no display options and mode 1, rather
			// than from the picker.
			Bitmap shown = bitmap(new ClipArtsingle(activity, photo.getPath(), null, 1).image);
			assertEquals(100, shown.getWidth());// 400 x 200 sampled by 2, then turned
			assertEquals(200, shown.getHeight());
			// For a 90-degree turn, row 20 lies in the black half and row 180 in the white half;
			// the 270-degree turn swaps them.
			assertTrue(dark(shown.getPixel(50, turn[1])));
			assertFalse(dark(shown.getPixel(50, 200 - turn[1])));
		}
	}
}

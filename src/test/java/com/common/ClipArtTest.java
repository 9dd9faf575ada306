package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanvilin.EditorCase;
import com.lanvilin.MainActivity;
import com.lanvilin.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * A sticker as MainActivity adds it from the paid sticker picker: the sun, a red-orange disc.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipArtTest extends EditorCase {
	RelativeLayout canvas;
	ClipArt clip;

	/**
	 * The new sticker lands at child 1, after the child the canvas already holds.
	 */
	@Before
	public void addSticker() {
		canvas = (RelativeLayout) activity.findViewById(R.id.canvas);
		pick(R.id.paidstickers, 1);
		clip = (ClipArt) canvas.getChildAt(1);
		// Waits for layout and for the loader's thread before any test measures sizes or reads
		// pixels.
		await(() -> clip.getWidth() > 0 && bitmap(clip.image) != null);
	}

	@Test
	public void dragMovesTheStickerWhileAThirdStaysOnTheCanvas() {
		// Hiding the handles first lets the check after ACTION_DOWN show that a touch brings them
		// back.
		clip.disableAll();
		touch(clip.image, MotionEvent.ACTION_DOWN, 100, 100);
		assertEquals(View.VISIBLE, clip.btnscl.getVisibility());
		// The margins move by the pull: (150 - 100, 130 - 100) gives 50 and 30.
		touch(clip.image, MotionEvent.ACTION_MOVE, 150, 130);
		assertEquals(50, clip.layoutParams.leftMargin);
		assertEquals(30, clip.layoutParams.topMargin);
		// 300 pixels down would leave less than a third inside: only that axis keeps its margin
		touch(clip.image, MotionEvent.ACTION_MOVE, 90, 400);
		// x lands at 90 - 100 = -10, while y keeps 30.
		assertEquals(-10, clip.layoutParams.leftMargin);
		assertEquals(30, clip.layoutParams.topMargin);
	}

	@Test
	public void rotateHandleTurnsFromTheStartAndZoomHandleResizesAlongTheTurnedEdge() {
		int[] at = new int[2];
		canvas.getLocationOnScreen(at);
		// One pivot serves both axes, so the sticker is taken as square.
		int pivot = clip.getWidth() / 2;
		// A press 100 pixels right of the centre, moved to 100 pixels below it, is a quarter turn:
		// 90.
		touch(clip.btnrot, MotionEvent.ACTION_DOWN, at[0] + pivot + 100, at[1] + pivot);
		touch(clip.btnrot, MotionEvent.ACTION_MOVE, at[0] + pivot, at[1] + pivot + 100);
		assertEquals(90f, clip.getRotation(), 0f);
		// Angles are measured from the first press, so the left side gives 180.
		touch(clip.btnrot, MotionEvent.ACTION_MOVE, at[0] + pivot - 100, at[1] + pivot);
		assertEquals(180f, clip.getRotation(), 0f);
		// Ends back at 90 degrees for the resize below.
		touch(clip.btnrot, MotionEvent.ACTION_MOVE, at[0] + pivot, at[1] + pivot + 100);
		touch(clip.btnrot, MotionEvent.ACTION_UP, at[0] + pivot, at[1] + pivot + 100);
		// turned by 90 degrees, a pull downwards runs along the width, which grows on both sides
		int side = clip.getWidth();
		touch(clip.btnscl, MotionEvent.ACTION_DOWN, 200, 200);
		touch(clip.btnscl, MotionEvent.ACTION_MOVE, 200, 260);
		// A 60 pixel pull grows the width by 120 and moves the left margin by -60, which keeps the
		// centre in place.
		assertEquals(side + 120, clip.layoutParams.width);
		assertEquals(-60, clip.layoutParams.leftMargin);
		assertEquals(side, clip.layoutParams.height);// no height of 150 pixels or less is set
		// pulled down and to the left, a part of the pull runs along each edge
		touch(clip.btnscl, MotionEvent.ACTION_MOVE, 140, 320);
		assertEquals(side + 240, clip.layoutParams.width, 2);
		assertEquals(side + 120, clip.layoutParams.height, 2);
	}

	@Test
	public void deleteRemovesTheStickerUnlessFrozen() {
		// While frozen, the delete click does nothing, and the count stays at the one sticker
		// added in setup.
		clip.setFreeze(true);
		clip.btndel.performClick();
		assertSame(canvas, clip.getParent());
		assertEquals(1, MainActivity.stickcount);
		clip.setFreeze(false);
		clip.btndel.performClick();
		assertNull(clip.getParent());
		assertEquals(0, MainActivity.stickcount);
		assertTrue(!MainActivity.clipselect);
	}

	@Test
	public void tintShadowOpacityAndChangeImage() {
		clip.setImage(bitmap(clip.image));
		assertNull(clip.image.getDrawable().getColorFilter());// no colour picked yet
		clip.setColor(0xFF1E88E5);
		// Sampled at the centre, inside the disc.
		int tinted = draw(clip.image).getPixel(clip.image.getWidth() / 2, clip.image.getHeight() / 2);
		// the sticker's grey (117) plus the colour's channels
		assertEquals(117 + 0x1E, Color.red(tinted), 4);
		assertEquals(117 + 0x88, Color.green(tinted), 4);
		assertEquals(255, Color.blue(tinted));

		Bitmap sun = bitmap(clip.image);
		clip.setImage(sun);
		clip.showShadow(true);
		Bitmap shadow = ((BitmapDrawable) clip.image.getBackground()).getBitmap();
		// Grey where the sticker is drawn, and clear at the corner outside the disc.
		assertEquals(0xFF555555, shadow.getPixel(sun.getWidth() / 2, sun.getHeight() / 2));
		assertEquals(Color.TRANSPARENT, shadow.getPixel(0, 0));
		clip.showShadow(false);
		assertNull(clip.image.getBackground());
		clip.adjustOpacity(0.5f);
		assertEquals(0.5f, clip.getOpacity(), 0f);

		// The new image loads through the image loader, so the test waits for its pixels.
		clip.changeimage(2);// the teal tile
		await(() -> {
			int pixel = bitmap(clip.image).getPixel(10, 10);
			return Color.green(pixel) > Color.red(pixel);
		});
	}
}

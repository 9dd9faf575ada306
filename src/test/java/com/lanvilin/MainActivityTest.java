/*
 * Drives the started editor through its pickers, canvas and photo controls and checks what each
 * one shows. It uses the activity and the waiting, picking and pixel helpers it inherits from
 * EditorCase. Each test acts through a pick, a click or SeekBar progress, then uses await to wait
 * for the loader threads before checking views, bitmaps and MainActivity's static flags. Most
 * pixel checks test darkness or one colour channel rather than exact values.
 */
package com.lanvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.ClipArt;
import com.common.ClipArtsingle;
import com.common.CustomArrayAdapterPaidSticker;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes drawing produce real pixels, which every dark(...) and getPixel check
 * here depends on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends EditorCase {

	@Test
	public void startShowsThePhotoAndEveryPickerFromItsAssets() throws Exception {
		Bitmap photo = activity.photo.getBitmap();
		assertEquals(activity.photo.getWidth(), photo.getWidth());
		assertTrue(dark(photo.getPixel(2, 2)));// the first background's shape
		// The light opposite corner shows the dark shape sits only in the top-left, which the flip
		// and turn test later tracks.
		assertFalse(dark(photo.getPixel(photo.getWidth() - 3, photo.getHeight() - 3)));
		int[] pickers = { R.id.paidstickers, R.id.textarts, R.id.heals, R.id.frames, R.id.overlays, R.id.fonts,
				R.id.backgrounds };
		// Index-aligned with pickers, so both arrays must keep the same order; each folder name
		// also serves as the assertion message.
		String[] folders = { "paidsticker", "Text", "heal", "frame", "overlaythub", "fonts", "background" };
		for (int i = 0; i < pickers.length; i++) {
			GridView grid = picker(pickers[i]);
			// Waits until every row is laid out, so the count is read only after the picker has
			// been filled.
			await(() -> grid.getChildCount() == grid.getCount());
			assertEquals(folders[i], activity.getAssets().list(folders[i]).length, grid.getCount());
		}
		// Colours and effects are checked against fixed counts because they come from no asset
		// folder.
		assertEquals(8, picker(R.id.colors).getCount());
		assertEquals(5, picker(R.id.effects).getCount());
		GridView heals = loaded(R.id.heals, R.id.ivStickerListItem);
		assertEquals("Smooth", ((TextView) heals.getChildAt(1).findViewById(R.id.text)).getText().toString());
	}

	@Test
	public void paidStickersShowTheProBadgeUnlessPurchased() {
		GridView grid = loaded(R.id.paidstickers, R.id.ivStickerListItem);
		for (int i = 0; i < grid.getChildCount(); i++)
			assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.ivStickerPro).getVisibility());
		// A second adapter built with the last argument true is rendered on its own to show the
		// badge hidden, without changing the live picker.
		View row = new CustomArrayAdapterPaidSticker(activity, activity.paidstickers, activity.options, true)
				.getView(0, null, grid);
		assertEquals(View.GONE, row.findViewById(R.id.ivStickerPro).getVisibility());
	}

	@Test
	public void pickedPaidStickerLandsOnTheCanvasAQuarterOfTheScreenWide() {
		pick(R.id.paidstickers, 1);
		// The picked sticker is expected as the canvas's second child, at index 1.
		ClipArt clip = (ClipArt) activity.canvas.getChildAt(1);
		// Side is a quarter of the screen width, so a 1080-pixel-wide screen gives a 270 by 270
		// sticker.
		int side = activity.getResources().getDisplayMetrics().widthPixels / 4;
		assertEquals(side, clip.getLayoutParams().width);
		assertEquals(side, clip.getLayoutParams().height);
		await(() -> bitmap(clip.getImageView()) != null);
		// These are static fields, so the expected count of 1 holds only if no earlier pick in the
		// same process is still counted.
		assertEquals(1, MainActivity.stickcount);
		assertTrue(MainActivity.clipselect && MainActivity.imgedited);
		assertEquals(clip, activity.clipart);
	}

	@Test
	public void pickedTextArtIsMarkedAndLandsOnTheCanvas() {
		GridView grid = loaded(R.id.textarts, R.id.ivStickerListItem);
		pick(R.id.textarts, 2);
		assertEquals(2, MainActivity.textmainpos);
		ClipArtsingle single = (ClipArtsingle) activity.canvas.getChildAt(1);
		await(() -> bitmap(single.getImageView()) != null);
		assertTrue(MainActivity.clipflg && MainActivity.clipartflg && MainActivity.imgedited);
		TextView marked = (TextView) grid.getChildAt(2).findViewById(R.id.text);
		assertEquals(Color.WHITE, marked.getCurrentTextColor());
		// Unpicked rows keep the other text colour, so a pick marks only its own row.
		assertEquals(0xFFC41B00, ((TextView) grid.getChildAt(0).findViewById(R.id.text)).getCurrentTextColor());
		// the marked row shows its picture from TextSelect/, a gold shape where Text/ has a teal one
		await(() -> {
			Bitmap b = bitmap((ImageView) grid.getChildAt(2).findViewById(R.id.ivStickerListItem));
			// A red channel above 0xF0 at the centre tells the gold picture apart from the teal
			// one.
			return b != null && Color.red(b.getPixel(b.getWidth() / 2, b.getHeight() / 2)) > 0xF0;
		});
	}

	@Test
	public void pickedColourIsMarkedAndTintsTheHealToolAndTheLastSticker() {
		pick(R.id.paidstickers, 0);
		ClipArt clip = activity.clipart;
		await(() -> bitmap(clip.getImageView()) != null);
		pick(R.id.colors, 6);
		int blue = activity.colors[6];
		assertEquals(blue, MainActivity.colortext);
		// The sticker's image view keeps the picked colour int as its tag.
		assertEquals(blue, clip.getImageView().getTag());
		GridView colors = picker(R.id.colors);
		await(() -> background(colors.getChildAt(6)) == 0xFFEB3532);
		// An unpicked colour cell keeps no background colour, which reads as 0.
		assertEquals(0, background(colors.getChildAt(0)));
		GridView heals = picker(R.id.heals);
		// The heal tool's row at index 1 takes the picked colour as its image background.
		await(() -> background(heals.getChildAt(1).findViewById(R.id.ivStickerListItem)) == blue);
	}

	@Test
	public void pickedEffectFrameAndOverlayAreMarked() {
		GridView effects = picker(R.id.effects);
		await(() -> effects.getChildCount() == 5);
		View layer = effects.getChildAt(2).findViewById(R.id.effect1);
		assertEquals(Color.parseColor("#2962FF"), background(layer));
		// The third effect row is tinted by a layer at 20% opacity laid over its picture.
		assertEquals(0.2f, layer.getAlpha(), 0.001f);
		assertTrue(bitmap((ImageView) effects.getChildAt(2).findViewById(R.id.ivStickerListItem)) != null);
		pick(R.id.effects, 3);
		await(() -> background(effects.getChildAt(3)) == 0xFFC4C8C8);
		assertEquals(Color.TRANSPARENT, background(effects.getChildAt(0)));
		pick(R.id.frames, 1);
		GridView frames = picker(R.id.frames);
		await(() -> background(frames.getChildAt(1)) == 0xFFC4C8C8);
		assertEquals(Color.TRANSPARENT, background(frames.getChildAt(0)));
		pick(R.id.overlays, 1);
		GridView overlays = picker(R.id.overlays);
		// Overlays mark the image inside the row, not the row itself as effects and frames do.
		await(() -> background(overlays.getChildAt(1).findViewById(R.id.ivStickerListItem)) == 0xFFC4C8C8);
		assertEquals(Color.TRANSPARENT, background(overlays.getChildAt(0).findViewById(R.id.ivStickerListItem)));
	}

	@Test
	public void stylesShowThePhotoThroughTheirFilterAndFontsPreviewTheirFont() {
		GridView styles = loaded(R.id.styles, R.id.ivStickerListItem);
		assertEquals(7, styles.getChildCount());
		GPUImageView first = (GPUImageView) styles.getChildAt(0).findViewById(R.id.ivStickerListItem);
		GPUImageView last = (GPUImageView) styles.getChildAt(6).findViewById(R.id.ivStickerListItem);
		// The stub GPUImageView only keeps the filter and shows the bitmap unfiltered, so the
		// filter's type is checked instead of its pixels.
		assertTrue(first.getFilter() instanceof GPUImageColorInvertFilter);
		assertTrue(last.getFilter() instanceof GPUImageVignetteFilter);
		assertEquals(96, bitmap(last).getWidth());
		GridView fonts = picker(R.id.fonts);
		await(() -> fonts.getChildCount() == 2);
		TextView font = (TextView) fonts.getChildAt(1).findViewById(R.id.itemfont);
		assertEquals("DejaVuSerif.ttf", font.getTag());
		// A typeface other than the default shows the font named in the tag was loaded from
		// assets.
		assertNotEquals(Typeface.DEFAULT, font.getTypeface());
	}

	@Test
	public void backgroundTilesAreCentreCroppedSquaresAndAPickShowsOne() {
		GridView grid = loaded(R.id.backgrounds, R.id.imagegrid);
		// Tiles are an eighth of the screen width, so 1080 pixels gives 135-pixel squares.
		int side = activity.getResources().getDisplayMetrics().widthPixels / 8;
		ImageView tile = (ImageView) grid.getChildAt(2);
		await(() -> bitmap(tile).getWidth() == side);
		Bitmap crop = bitmap(tile);
		assertEquals(side, crop.getHeight());
		// A quarter of the way across, inside the top edge, the cropped tile still shows the dark
		// shape.
		assertTrue(dark(crop.getPixel(side / 4, side / 10)));
		assertFalse(dark(crop.getPixel(side * 35 / 100, side / 10)));// stretched, the shape would reach here
		pick(R.id.backgrounds, 2);
		// The pixel stays 0 until the new background is drawn into the photo.
		await(() -> activity.photo.getBitmap().getPixel(2, 2) != 0);
		assertTrue(Color.blue(activity.photo.getBitmap().getPixel(2, 2)) > 0x80);// the sky's blue shape
	}

	@Test
	public void tiltBarTiltsThePhotoEitherWay() {
		SeekBar tilt = (SeekBar) activity.findViewById(R.id.tilt);
		assertEquals(40, tilt.getMax());
		Bitmap level = draw(activity.photo);
		// With a maximum of 40, the middle is 20, so 30 tilts one way and 10 the other.
		tilt.setProgress(30);
		Bitmap right = draw(activity.photo);
		tilt.setProgress(10);
		Bitmap left = draw(activity.photo);
		assertFalse(right.sameAs(level));
		assertFalse(left.sameAs(right));
		// the bar is red from its middle towards the thumb
		int y = tilt.getHeight() / 2 - 5;
		Bitmap bar = draw(tilt);
		// At progress 10 the thumb sits near a quarter of the width, so 40% lies between thumb and
		// middle and is red, while 60% lies past the middle and stays white.
		assertEquals(0xFFC41B00, bar.getPixel(tilt.getWidth() * 4 / 10, y));
		assertEquals(Color.WHITE, bar.getPixel(tilt.getWidth() * 6 / 10, y));
	}

	@Test
	public void buttonsFlipAndTurnThePhoto() {
		ImageRotate photo = activity.photo;
		activity.findViewById(R.id.hflip).performClick();
		// The dark corner moves from top-left to top-right after the horizontal flip, then to
		// bottom-right and bottom-left.
		await(() -> dark(photo.getBitmap().getPixel(photo.getWidth() - 3, 2)));
		assertFalse(dark(photo.getBitmap().getPixel(2, 2)));
		activity.findViewById(R.id.vflip).performClick();
		await(() -> dark(photo.getBitmap().getPixel(photo.getWidth() - 3, photo.getHeight() - 3)));
		activity.findViewById(R.id.rotate90).performClick();
		await(() -> dark(photo.getBitmap().getPixel(2, photo.getHeight() - 3)));
		assertFalse(dark(photo.getBitmap().getPixel(photo.getWidth() - 3, photo.getHeight() - 3)));
	}

	@Test
	public void photoOutlivesALayoutPassWithNoHeightAndRefillsAfter() {
		ImageRotate photo = activity.photo;
		int height = photo.getHeight();
		// A zero height forces a layout pass where the photo has no room; the test then checks
		// that the bitmap is rebuilt at the restored height.
		photo.getLayoutParams().height = 0;
		photo.requestLayout();
		await(() -> photo.getHeight() == 0);
		photo.getLayoutParams().height = height;
		photo.requestLayout();
		await(() -> photo.getBitmap().getHeight() == height);
	}
}

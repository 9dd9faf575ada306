/*
 * Sets up the editor screen and routes all of its input. onCreate loads the first background asset
 * into the photo view, makes a thumbnail of it for the effect and style pickers, and fills each
 * grid picker from an asset folder or a resource array. Every grid sends its clicks to
 * onItemClick, which switches on the grid's id. The buttons and each added sticker go to onClick,
 * and the tilt bar to onProgressChanged. The public static fields outlive any one activity; the
 * tests reset and check them.
 */
package com.lanvilin;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.common.ClipArt;
import com.common.ClipArtsingle;
import com.common.ColorAdapter;
import com.common.CustomArrayAdapterHeal;
import com.common.CustomArrayAdapterPaidSticker;
import com.common.CustomArrayAdapterTextArt;
import com.common.CustomArrayAdaptereffect;
import com.common.CustomArrayAdapterframe;
import com.common.CustomArrayAdapteroverlay;
import com.common.CustomArrayAdapterstyle;
import com.common.FontAdapter;
import com.common.ImageAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;

/**
 * The editor's one screen: the photo on a canvas that stickers and text arts are added to, the
 * tilt bar and buttons that turn and flip the photo, and a row for each picker.
 */
public class MainActivity extends Activity implements OnClickListener, OnItemClickListener,
		OnSeekBarChangeListener {
	public static int stickcount;
	public static boolean clipselect, clipflg, clipartflg;
	public static int colortext;
	public static int textmainpos;
	public static boolean imgedited;

	/**
	 * One options object, caching in memory, is shared by every adapter and clip art that loads
	 * asset images.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
	RelativeLayout canvas;
	ImageRotate photo;
	String[] paidstickers, textarts, backgrounds;
	int[] colors;
	ClipArt clipart;// the sticker last added or touched, which a colour tints
	ColorAdapter colorAdapter;
	CustomArrayAdapterHeal healAdapter;
	CustomArrayAdapterTextArt textAdapter;
	CustomArrayAdaptereffect effectAdapter;
	CustomArrayAdapterframe frameAdapter;
	CustomArrayAdapteroverlay overlayAdapter;

	public static void checkimgedited(boolean edited) {
		imgedited = edited;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loader is a process-wide singleton, so a later activity reuses the configuration
		// made by the first.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.main);
		Resources res = getResources();
		canvas = (RelativeLayout) findViewById(R.id.canvas);
		photo = (ImageRotate) findViewById(R.id.photo);
		// backgrounds must be filled before background(0) indexes it, and an empty folder would
		// make index 0 out of range.
		backgrounds = assets("background");
		Bitmap bitmap = background(0);
		photo.setImageBitmap(bitmap);
		// The width is fixed at 96 and the height keeps the ratio with integer division: for 480 x
		// 320, 96 * 320 / 480 = 64.
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 96, 96 * bitmap.getHeight() / bitmap.getWidth(), true);
		((SeekBar) findViewById(R.id.tilt)).setOnSeekBarChangeListener(this);
		findViewById(R.id.rotate90).setOnClickListener(this);
		findViewById(R.id.hflip).setOnClickListener(this);
		findViewById(R.id.vflip).setOnClickListener(this);

		paidstickers = assets("paidsticker");
		textarts = assets("Text");
		colors = res.getIntArray(R.array.colors);
		// Only the adapters that onItemClick later calls are kept in fields.
		picker(R.id.paidstickers).setAdapter(new CustomArrayAdapterPaidSticker(this, paidstickers, options, false));
		picker(R.id.textarts).setAdapter(textAdapter = new CustomArrayAdapterTextArt(this, textarts, options,
				res.getStringArray(R.array.textart_labels)));
		picker(R.id.heals).setAdapter(healAdapter = new CustomArrayAdapterHeal(this, assets("heal"), options,
				res.getStringArray(R.array.heal_labels)));
		picker(R.id.colors).setAdapter(colorAdapter = new ColorAdapter(this, colors));
		picker(R.id.effects).setAdapter(effectAdapter = new CustomArrayAdaptereffect(this, thumb,
				res.getStringArray(R.array.effect_colors)));
		picker(R.id.frames).setAdapter(frameAdapter = new CustomArrayAdapterframe(this, assets("frame"), options));
		picker(R.id.overlays).setAdapter(overlayAdapter = new CustomArrayAdapteroverlay(this, assets("overlaythub"), options));
		picker(R.id.styles).setAdapter(new CustomArrayAdapterstyle(this, 7, thumb));
		picker(R.id.fonts).setAdapter(new FontAdapter(this, assets("fonts")));
		picker(R.id.backgrounds).setAdapter(new ImageAdapter(this, backgrounds, res.getInteger(R.integer.columns)));
	}

	/**
	 * Registering the activity on every grid is what lets onItemClick tell the pickers apart by
	 * parent id.
	 */
	GridView picker(int id) {
		GridView grid = (GridView) findViewById(id);
		grid.setOnItemClickListener(this);
		return grid;
	}

	String[] assets(String folder) {
		try {
			// Wrapping the IOException as unchecked makes an unreadable asset listing stop
			// onCreate.
			return getAssets().list(folder);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	Bitmap background(int position) {
		// loadImageSync blocks the calling thread, here the main thread, until the bitmap is
		// decoded.
		return ImageLoader.getInstance().loadImageSync("assets://background/" + backgrounds[position]);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.paidstickers:
			// The new sticker becomes the current clipart. Listening to its clicks lets a later
			// touch reselect it through onClick's default branch.
			clipart = new ClipArt(this, paidstickers, position, options, canvas, "assets://paidsticker/");
			clipart.setOnClickListener(this);
			canvas.addView(clipart);
			// stickcount counts the stickers on the canvas; the sticker tests expect a delete to
			// lower it again.
			stickcount++;
			clipselect = true;
			checkimgedited(true);
			break;
		case R.id.textarts:
			textmainpos = position;
			textAdapter.notifyDataSetChanged();
			canvas.addView(new ClipArtsingle(this, "assets://Text/" + textarts[position], options, 0));
			clipflg = true;
			clipartflg = true;
			checkimgedited(true);
			break;
		case R.id.colors:
			colorAdapter.setSel(position);
			colortext = colors[position];
			colorAdapter.notifyDataSetChanged();
			// The heal and text art rows are redrawn as well as the colour row.
			healAdapter.notifyDataSetChanged();
			textAdapter.notifyDataSetChanged();
			// clipart stays null until the first sticker is added, so a colour picked before that
			// tints nothing.
			if (clipart != null)
				clipart.setColor(colortext);
			break;
		case R.id.effects:
			effectAdapter.setSel(position);
			effectAdapter.notifyDataSetChanged();
			break;
		case R.id.frames:
			frameAdapter.setSel(position);
			frameAdapter.notifyDataSetChanged();
			break;
		case R.id.overlays:
			overlayAdapter.setSel(position);
			overlayAdapter.notifyDataSetChanged();
			break;
		case R.id.backgrounds:
			photo.setImageBitmap(background(position));
			// ImageRotate takes its picture from the drawable when it is laid out.
			photo.requestLayout();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rotate90:
			photo.setrotation();
			break;
		case R.id.hflip:
			photo.setHflip();
			break;
		case R.id.vflip:
			photo.setVflip();
			break;
		default:// a touched sticker
			// In this class the listener is set only on the three buttons and on ClipArt
			// instances, so the cast holds.
			clipart = (ClipArt) v;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The bar's progress is passed on as the angle, and invalidate redraws the photo with it.
		photo.setimagedegree(progress);
		photo.invalidate();
	}

	/**
	 * The bar is acted on only through onProgressChanged, so this callback and the next are empty.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}

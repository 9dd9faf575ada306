package com.lanvilin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here, on a phone-sized screen: the README's start
 * command runs it by name. It writes what the window shows to target/main-activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class MainActivityLauncher {

	/**
	 * Sixty rounds of 50 ms allow about three seconds; each idle runs whatever those threads have
	 * posted back to the main looper.
	 */
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int i = 0; i < 60; i++) {// the images load on the loader's threads
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View window = activity.getWindow().getDecorView();
		// By now the decor view has been laid out at the configured screen size, so the picture
		// covers the whole window.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		File png = new File("target/main-activity.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		for (int id : new int[] { R.id.paidstickers, R.id.textarts, R.id.heals, R.id.colors, R.id.effects,
				R.id.frames, R.id.overlays, R.id.styles, R.id.fonts, R.id.backgrounds }) {
			// This assumes every listed id is a GridView with an adapter set; otherwise this line
			// throws.
			GridView list = (GridView) activity.findViewById(id);
			System.out.println(activity.getResources().getResourceEntryName(id) + ": "
					+ list.getAdapter().getCount() + " items");
		}
		System.out.println("Screen: " + png);
	}
}

/*
 * Opens the launcher through Backend.launch and builds the screen it routes to, with that intent,
 * made visible. It waits the full ten seconds, then draws the window's decor view into a bitmap
 * and writes it as a PNG.
 */
package com.dalribex.android.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start command (README): opens the launcher, follows its routing and saves the screen it shows (surefire sets native graphics). */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		Intent next = Backend.launch();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		// visible() attaches the window so the decor view has a non-zero size; createBitmap needs
		// positive dimensions.
		Activity shown = Robolectric.buildActivity(screen, next).setup().visible().get();
		// The condition is never true, so this always waits the full ten seconds.
		Backend.idleUntil(() -> false); // lets the screen load what it asks the backend for
		View root = shown.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The app shows " + screen.getSimpleName() + ": " + file);
	}
}

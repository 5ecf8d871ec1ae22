/*
 * Boots the app under Robolectric the way a launcher would. It starts a StandInServer over
 * stubs/data, resolves the launcher activity from the package manager, runs it to resumed and
 * waits for the grid to fill. It then prints the version, the six button names, each visible video
 * name and any latest toast, and writes a PNG of the decor view.
 */
package com.lanbezo.makeup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The start: mvn -q test -Dtest=LaunchApp. Starts the app from its launcher intent with the
 * stand-in server, prints the home screen and saves target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LaunchApp {

	@Test
	public void start() throws Exception {
		StandInServer server = new StandInServer(new File("stubs/data"));
		server.start();
		Context context = RuntimeEnvironment.getApplication();
		// Taking the class from the launch intent runs whichever activity the manifest marks as
		// launcher, rather than a fixed one.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.activity_gridview);
		Wait.until(() -> grid.getChildCount() > 0);
		// The real-time pause lets thumbnail loads on other threads finish before the next idle
		// runs what they posted.
		Thread.sleep(1000);
		Wait.until(() -> true); // shows the thumbnails loaded meanwhile

		View screen = activity.getWindow().getDecorView();

		System.out.println(text(screen, R.id.version));
		int[] names = { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6 };
		for (int id : names) {
			System.out.println("button: " + text(screen, id));
		}
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println("video: " + text(grid.getChildAt(i), R.id.item_name));
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}

		// Native graphics mode, set on the class, is what makes draw produce real pixels. The
		// bitmap matches the decor view's laid-out size, which comes from the 960x540 landscape
		// qualifiers.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screenshots/main.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
		server.stop();
	}

	private static CharSequence text(View parent, int id) {
		// Assumes the id exists under parent and is a TextView; otherwise this throws.
		return ((TextView) parent.findViewById(id)).getText();
	}
}

/*
 * Launches the app's launcher activity the way Android's launcher would, by resolving the
 * package's launch intent and building that activity through Robolectric. It then follows each
 * activity the shown one starts, stopping when Host.next returns null. Finally it prints every
 * visible non-empty TextView depth first, and draws the decor view into a bitmap saved as a PNG.
 */
package com.selnoria.tuinatabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches the manifest's launcher activity as Android's launcher does, under
 * Robolectric (this machine's Android host), follows it into the screen it opens, prints that
 * screen's activity and texts, and saves it as target/start.png.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Gives null when the manifest declares no launcher activity, which would throw
		// NullPointerException on the next line.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity shown = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		Host.settle();
		for (Activity next = Host.next(shown); next != null; next = Host.next(shown)) {
			shown = next;
		}
		System.out.println("Showing: " + shown.getClass().getSimpleName() + " (" + shown.getTitle() + ")");
		print(shown.getWindow().getDecorView());
		View root = shown.getWindow().getDecorView();
		// createBitmap throws on a width or height of 0, so this relies on setup() having laid out
		// the decor view.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The target directory must already exist, or FileOutputStream throws
		// FileNotFoundException.
		try (FileOutputStream png = new FileOutputStream("target/start.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("Screenshot: target/start.png");
	}

	private static void print(View view) {
		// Buttons and text fields are TextView subclasses, so their text prints too; children are
		// visited in index order.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

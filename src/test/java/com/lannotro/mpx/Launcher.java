package com.lannotro.mpx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start (README): builds the activity named by -Dlaunch.activity (MainActivity
 * by default) through create, start, resume and window focus, prints what the engine stand-in
 * received and saves a screenshot under target/ (drawn with -Drobolectric.graphicsMode=NATIVE,
 * where Robolectric has native graphics: x86-64 Linux, macOS, Windows).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	@Test
	public void launch() throws Exception
	{
		String name = System.getProperty("launch.activity", "");
		if (name.isEmpty())
			name = "MainActivity";
		Class<? extends Activity> type = Class.forName("com.lannotro.mpx." + name).asSubclass(Activity.class);
		// A device has its own ANDROID_ID (a random 64-bit number in hex); Robolectric's has none.
		android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, String.format("%016x", new java.util.Random().nextLong()));
		Activity activity = Robolectric.buildActivity(type).setup().windowFocusChanged(true).get();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		System.out.println("Engine calls:");
		for (String call : EngineCalls.drained())
			System.out.println("  " + call);

		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}

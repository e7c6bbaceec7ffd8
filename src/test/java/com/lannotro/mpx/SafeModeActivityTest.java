/*
 * Checks SafeModeActivity. The screen shows the device, advertising and user ids and copies them
 * to the clipboard. It deletes the cache but keeps two save files, resets the graphics options
 * file, and mails or deletes the logging file. On a limited device it shows only a message. The
 * tests find buttons by their label, answer the confirm question, and read results from text
 * views, toasts, the clipboard and started intents. Static device and user state is shared with
 * the other test classes, so it is reset around every test.
 */
package com.lannotro.mpx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lannotro.ftt.FTTDeviceManager;
import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SafeModeActivityTest
{
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	@After
	public void startsOnItsOwn()
	{
		// Safe mode is its own launcher entry: no game activity, no limited-device answer yet
		// (nor left for the other tests).
		FTTMainActivity.instance = null;
		FTTDeviceManager.limitedDevice = false;
		FTTDeviceManager.androidGoState = -1;
		FTTDeviceManager.cachedGaid = null;
		FTTJNI.userID = 0;
		// A fixed Android id lets the Device ID line be compared exactly.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e7c0d9b3f4e21");
	}

	/**
	 * findViewsWithText matches any view whose text contains the word, ignoring case. The assert
	 * fails, naming the word, when there are no matches or several, so a label can never click the
	 * wrong button silently.
	 */
	private static void click(Activity activity, String word)
	{
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(word, 1, found.size());
		found.get(0).performClick();
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsAndCopiesTheIds() throws Exception
	{
		FTTJNI.userID = 42;
		// The GA ID line comes from the CachedGAID file in the files dir; cachedGaid was reset to
		// null, so the file is what supplies it.
		try (FileOutputStream out = app.openFileOutput("CachedGAID", Context.MODE_PRIVATE))
		{
			out.write("38400000-8cf0-11bd-b23e-10b96e40000d".getBytes());
		}
		SafeModeActivity activity = Robolectric.setupActivity(SafeModeActivity.class);
		assertEquals("Device ID: 5a1e7c0d9b3f4e21", text(activity, R.id.deviceID));
		assertEquals("GA ID: 38400000-8cf0-11bd-b23e-10b96e40000d", text(activity, R.id.gaID));
		assertEquals("User ID: 42", text(activity, R.id.userID));

		click(activity, "Copy to clipboard");
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the three shown lines, in display order, joined by newlines.
		assertEquals("Device ID: 5a1e7c0d9b3f4e21\nGA ID: 38400000-8cf0-11bd-b23e-10b96e40000d\nUser ID: 42",
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void deleteCacheKeepsTheTwoSaveFiles() throws Exception
	{
		File save = app.getFilesDir();
		// The delete keeps remoteprofile.dat and localsave.dat; profile.bak shows that other files
		// in the files dir are removed too.
		for (String name : new String[] {"remoteprofile.dat", "localsave.dat", "profile.bak"})
			new File(save, name).createNewFile();
		File cached = new File(app.getCacheDir(), "download.tmp");
		cached.createNewFile();
		SafeModeActivity activity = Robolectric.setupActivity(SafeModeActivity.class);

		click(activity, "Delete cache");
		// Cancelling the question must leave every file in place.
		click(activity, "Cancel");
		assertTrue(new File(save, "profile.bak").exists());

		click(activity, "Delete cache");
		assertEquals("Are you sure you want to delete your cache?", text(activity, R.id.questiontext));
		click(activity, "Confirm");
		assertTrue(new File(save, "remoteprofile.dat").exists());
		assertTrue(new File(save, "localsave.dat").exists());
		assertFalse(new File(save, "profile.bak").exists());
		assertFalse(cached.exists());
		// The toast starts with "Deleted " and names the removed files, profile.bak among them.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Deleted "));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("profile.bak"));
		assertEquals("Cache deleted", text(activity, R.id.messageText));
		// The id lines are still filled in after the delete.
		assertTrue(text(activity, R.id.deviceID).startsWith("Device ID: "));
	}

	@Test
	public void resetGraphicsOptionsZeroesTheFirstThree() throws Exception
	{
		File options = new File(app.getFilesDir(), "GraphicsOptions.bin");
		// 32 bytes go in, and after the reset the file holds exactly 24 zero bytes, so the reset
		// rewrites the whole file and shortens it.
		Files.write(options.toPath(), new byte[] {0, 0, 0, 3, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 1, 0, 0, 0, 7, 0, 0, 0, 1});
		SafeModeActivity activity = Robolectric.setupActivity(SafeModeActivity.class);

		click(activity, "Reset graphics options");
		click(activity, "Confirm");
		assertEquals("Graphics options reset", text(activity, R.id.messageText));
		assertArrayEquals(new byte[24], Files.readAllBytes(options.toPath()));
	}

	@Test
	public void loggingIsMailedAndDeleted() throws Exception
	{
		SafeModeActivity activity = Robolectric.setupActivity(SafeModeActivity.class);
		click(activity, "Email logging");
		// With no SCWALogging file yet, the button starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		try (FileOutputStream out = app.openFileOutput("SCWALogging", Context.MODE_PRIVATE))
		{
			out.write("boot 3: crash in renderer".getBytes());
		}
		click(activity, "Email logging");
		// The mail is wrapped in a chooser; its inner intent has the mail type and the logging
		// file's text as its body.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("boot 3: crash in renderer", mail.getStringExtra(Intent.EXTRA_TEXT));

		click(activity, "Delete logging");
		// The delete button removes the logging file itself.
		assertFalse(new File(app.getFilesDir(), "SCWALogging").exists());
	}

	@Test
	public void limitedDeviceGetsOnlyTheMessage()
	{
		// An Android Go device (its lite search app is a system package) found by the game's start.
		PackageInfo go = new PackageInfo();
		go.packageName = "com.google.android.apps.searchlite";
		go.applicationInfo = new ApplicationInfo();
		go.applicationInfo.packageName = go.packageName;
		go.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(app.getPackageManager()).installPackage(go);
		Robolectric.setupActivity(MainActivity.class);
		assertTrue(FTTDeviceManager.limitedDevice);

		ShadowBuild.setSupported64BitAbis(new String[0]);
		SafeModeActivity activity = Robolectric.setupActivity(SafeModeActivity.class);
		// A limited device gets only the basic safe mode message, and the id views are not part of
		// its layout.
		assertEquals(app.getString(R.string.basic_safe_mode), text(activity, R.id.messageText));
		assertNull(activity.findViewById(R.id.deviceID));
	}
}

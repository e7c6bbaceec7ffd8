/*
 * Covers two helpers from com.lannotro.ftt with a Robolectric MainActivity in place. The first is
 * the in-app review request, checked through the single warning it logs when the request fails.
 * The second is NativeLibraries' listing of native library entries across the base APK and its
 * split APKs, built here as small zip files.
 */
package com.lannotro.mpx;

import static org.junit.Assert.assertEquals;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.util.Log;

import com.google.android.play.core.review.ReviewException;
import com.lannotro.ftt.FTTGoogleReviewer;
import com.lannotro.ftt.NativeLibraries;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewAndLibrariesTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void reviewRequestAnswerReachesTheFlowListener()
	{
		Robolectric.buildActivity(MainActivity.class).setup();
		FTTGoogleReviewer.DisplayReview();
		// Runs the main looper's queued tasks, so that the review request's answer is handled
		// before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		// No Play Store here: the served library answers with a failed task, which the listener
		// receives instead of launching the flow.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FTTGoogleReviewer");
		assertEquals(1, logs.size());
		assertEquals(Log.WARN, logs.get(0).type);
		assertEquals(-1, ((ReviewException) logs.get(0).throwable).getErrorCode());
	}

	/**
	 * Writes a zip file with empty entries under the given names into the temporary folder and
	 * returns its path; the test only compares entry names, so the entries need no content.
	 */
	private String apk(String name, String... entries) throws Exception
	{
		File file = folder.newFile(name);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file)))
		{
			for (String entry : entries)
			{
				zip.putNextEntry(new ZipEntry(entry));
				zip.closeEntry();
			}
		}
		return file.getPath();
	}

	@Test
	public void libraryNamesListBaseAndSplitApks() throws Exception
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ApplicationInfo info = activity.getApplication().getApplicationInfo();
		info.sourceDir = apk("base.apk", "classes.dex", "lib/arm64-v8a/libmpx.so");
		info.splitSourceDirs = new String[] {apk("split.apk", "lib/arm64-v8a/libc++_shared.so", "res/a.xml")};
		// Set to null so that the names are worked out from the paths set just above.
		NativeLibraries.libraryNames = null;
		// Only the lib/ entries are listed, the base APK first and then the split, joined by a
		// comma with no spaces; classes.dex and res/a.xml are left out.
		assertEquals("lib/arm64-v8a/libmpx.so,lib/arm64-v8a/libc++_shared.so", NativeLibraries.getLibraryNames());
	}
}

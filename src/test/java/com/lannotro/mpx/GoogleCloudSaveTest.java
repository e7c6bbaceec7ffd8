/*
 * Tests Google sign-in and cloud save through the activity's FTTGooglePlusManager. setProfile
 * gives the manager its save, conflict and staging paths, and in these tests that call starts the
 * silent sign-in and the load of the snapshot named mpx_save. The engine learns the results
 * through calls such as AreConnectedToGoogle, HaveLoadedGoogleSavedGame and GoogleCloudSaveFailed.
 * start() clears the signed-in account and the snapshot store before each test. Results arrive on
 * the main looper, so until() idles it and polls a condition.
 */
package com.lannotro.mpx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.SnapshotsClient;
import com.lannotro.ftt.FTTGooglePlusManager;
import com.lannotro.ftt.FTTMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Google sign-in and cloud save, as the engine drives FTTMainActivity.GetGooglePlusManager(). */
@RunWith(RobolectricTestRunner.class)
public class GoogleCloudSaveTest
{
	/**
	 * Key under which the manager's snapshot is kept in SnapshotsClient.store.
	 */
	static final String NAME = "mpx_save";
	File save, conflict, staging;
	FTTGooglePlusManager manager;

	@Before
	public void start() throws Exception
	{
		GoogleSignIn.account = null;
		SnapshotsClient.store.clear();
		EngineCalls.clear();
		// A new temporary folder per test, so the save file does not exist until the manager
		// writes it.
		File dir = Files.createTempDirectory("cloud").toFile();
		save = new File(dir, "localsave.dat");
		conflict = new File(dir, "conflict.dat");
		staging = new File(dir, "staging.dat");
		Robolectric.buildActivity(MainActivity.class).setup();
		manager = FTTMainActivity.GetGooglePlusManager();
	}

	static void signIn(long expiresAt)
	{
		// An expiry of 0 is already past, so silent sign-in must renew it; Long.MAX_VALUE never
		// expires. The only scope given is GAMES_LITE.
		GoogleSignIn.account = new GoogleSignInAccount("g-1", "Player One", null, expiresAt, Arrays.asList(new Scope(Scopes.GAMES_LITE)));
	}

	void setProfile()
	{
		// Arguments in order: save, conflict and staging file.
		manager.setProfileFilename(save.getPath(), conflict.getPath(), staging.getPath());
	}

	// Runs the main looper (task listeners, AsyncTask results) until the condition holds.
	static void until(BooleanSupplier done) throws Exception
	{
		// Up to 500 rounds of 10 ms, about 5 s. Each round idles the looper before checking, so
		// callbacks run first.
		for (int i = 0; i < 500; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	static BooleanSupplier engineGot(String call)
	{
		return () -> {
			try
			{
				// The engine calls accumulate until cleared, so a call seen in one round is still
				// found in later rounds.
				return EngineCalls.drained().contains(call);
			}
			catch (InterruptedException e)
			{
				// BooleanSupplier cannot throw a checked exception, so the interrupt is wrapped.
				throw new RuntimeException(e);
			}
		};
	}

	@Test
	public void silentSignInConnectsAndLoadsTheSave() throws Exception
	{
		signIn(0); // signed in before, expired: the silent sign-in renews it
		// The third Stored value orders the two sides: in the conflict test, 200 wins over 100.
		SnapshotsClient.store.put(NAME, new SnapshotsClient.Stored(new byte[] {1, 2, 3}, "cloud", 100));
		setProfile();
		until(engineGot("HaveLoadedGoogleSavedGame(false, " + save.getPath() + ")"));
		// The connection is reported just before the load result: it is the next-to-last call.
		assertEquals("AreConnectedToGoogle(true)", EngineCalls.drained().get(EngineCalls.drained().size() - 2));
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(save.toPath()));
		assertTrue(manager.LoggedIn());
		assertEquals("g-1", manager.GetOurID());
		assertEquals("Player One", manager.GetGamerID());
	}

	@Test
	public void silentSignInFailureIsReportedAndLoginCompletesFromTheScreen() throws Exception
	{
		setProfile();
		// With no account, the silent sign-in fails and the cloud save is reported as failed.
		until(engineGot("GoogleCloudSaveFailed()"));
		assertTrue(EngineCalls.drained().contains("AreConnectedToGoogle(false)"));
		assertTrue(manager.silentSignInSkipped);
		assertFalse(manager.LoggingIn());

		// Login opens the sign-in screen; its result comes back through the activity.
		manager.Login();
		assertTrue(manager.LoggingIn());
		ShadowActivity activity = shadowOf(FTTMainActivity.instance);
		// Login starts the sign-in screen for a result with request code 0.
		ShadowActivity.IntentForResult screen = activity.getNextStartedActivityForResult();
		assertEquals(0, screen.requestCode);
		EngineCalls.clear();
		// The result's extras give the new account, so GetOurID returns g-2 once the connection is
		// reported.
		activity.receiveResult(screen.intent, Activity.RESULT_OK, new Intent().putExtra("id", "g-2").putExtra("displayName", "P2"));
		until(engineGot("AreConnectedToGoogle(true)"));
		assertFalse(manager.LoggingIn());
		assertEquals("g-2", manager.GetOurID());

		// The player's first save: the cloud snapshot is created and filled from the staging file.
		Files.write(staging.toPath(), new byte[] {4});
		// No snapshot exists yet, so the save creates one and fills it from the staging file.
		manager.SaveGame("first");
		until(() -> SnapshotsClient.store.containsKey(NAME) && "first".equals(SnapshotsClient.store.get(NAME).description));
		assertArrayEquals(new byte[] {4}, SnapshotsClient.store.get(NAME).data);

		manager.Logout();
		// Logout reports the disconnect to the engine.
		until(engineGot("AreConnectedToGoogle(false)"));
		assertFalse(manager.LoggedIn());
	}

	@Test
	public void emptyOrMissingSnapshotIsAFailedCloudSave() throws Exception
	{
		signIn(Long.MAX_VALUE);
		setProfile(); // no snapshot of that name
		until(engineGot("GoogleCloudSaveFailed()"));

		EngineCalls.clear();
		// A snapshot with no data is also a failed cloud save, and no save file is written.
		SnapshotsClient.store.put(NAME, new SnapshotsClient.Stored(new byte[0], null, 100));
		setProfile();
		until(engineGot("GoogleCloudSaveFailed()"));
		assertFalse(save.exists());
	}

	@Test
	public void saveGameUploadsTheStagingFile() throws Exception
	{
		signIn(Long.MAX_VALUE);
		SnapshotsClient.store.put(NAME, new SnapshotsClient.Stored(new byte[] {1}, "old", 100));
		setProfile();
		until(engineGot("HaveLoadedGoogleSavedGame(false, " + save.getPath() + ")"));
		Files.write(staging.toPath(), new byte[] {7, 8});
		// The staging file's bytes are uploaded, with the argument as the snapshot's description.
		manager.SaveGame("level 2");
		until(() -> "level 2".equals(SnapshotsClient.store.get(NAME).description));
		assertArrayEquals(new byte[] {7, 8}, SnapshotsClient.store.get(NAME).data);

		// The commit closed the snapshot: the next save opens (and loads) it again first.
		until(() -> manager.snapshot == null);
		Files.write(staging.toPath(), new byte[] {9});
		manager.SaveGame("level 3");
		until(() -> "level 3".equals(SnapshotsClient.store.get(NAME).description));
		assertArrayEquals(new byte[] {9}, SnapshotsClient.store.get(NAME).data);
	}

	@Test
	public void conflictWritesBothSidesResolvesToTheNewerThenAsAsked() throws Exception
	{
		signIn(Long.MAX_VALUE);
		SnapshotsClient.Stored stored = new SnapshotsClient.Stored(new byte[] {1}, "older", 100);
		// The stored side (100, "older") conflicts with a newer side (200, "newer").
		stored.conflict = new SnapshotsClient.Stored(new byte[] {2}, "newer", 200);
		SnapshotsClient.store.put(NAME, stored);
		setProfile();
		until(engineGot("HaveLoadedGoogleSavedGame(false, " + save.getPath() + ")"));
		// The conflict is reported as HaveLoadedGoogleSavedGame(true, null), alongside the normal
		// load result.
		assertTrue(EngineCalls.drained().contains("HaveLoadedGoogleSavedGame(true, null)"));
		assertArrayEquals(new byte[] {2}, Files.readAllBytes(conflict.toPath()));
		// The newer side (bytes {2}) is written both to the conflict file and to the save file,
		// and the store keeps "newer".
		assertArrayEquals(new byte[] {2}, Files.readAllBytes(save.toPath()));
		assertEquals("newer", SnapshotsClient.store.get(NAME).description);

		// The engine keeps the local side (the one written to the save file).
		EngineCalls.clear();
		manager.ResolveConflict(true, false, "chosen");
		until(engineGot("HaveLoadedGoogleSavedGame(false, " + save.getPath() + ")"));
		// After the resolve, the cloud copy is back to "older" and the save file holds its bytes
		// {1}.
		assertEquals("older", SnapshotsClient.store.get(NAME).description);
		assertArrayEquals(new byte[] {1}, Files.readAllBytes(save.toPath()));
	}

	@Test
	public void deleteGameRemovesLocalFilesAndTheCloudCopy() throws Exception
	{
		signIn(Long.MAX_VALUE);
		SnapshotsClient.store.put(NAME, new SnapshotsClient.Stored(new byte[] {5}, "cloud", 100));
		setProfile();
		until(engineGot("HaveLoadedGoogleSavedGame(false, " + save.getPath() + ")"));
		// A conflict file is written so the delete can be seen to remove it as well.
		Files.write(conflict.toPath(), new byte[] {6});

		manager.DeleteGame();
		// The local files are gone as soon as DeleteGame returns, while the cloud copy is removed
		// later, so that is polled.
		assertFalse(save.exists());
		assertFalse(conflict.exists());
		until(() -> !SnapshotsClient.store.containsKey(NAME));
	}
}

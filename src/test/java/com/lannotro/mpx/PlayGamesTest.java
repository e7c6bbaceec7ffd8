/*
 * Drives GooglePlayGames' static entry points as the engine would. The Play Games classes record
 * in static state what reaches them: the player, unlocks, achievement steps and scores. The tests
 * check two cases: a signed-in player, where every call reaches Play Games and the screens open,
 * and a run with no player, where none of them do. Each test starts from a fresh MainActivity,
 * with all of that state and the engine call log reset.
 */
package com.lannotro.mpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Play Games as the engine drives GooglePlayGames' static methods. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest
{
	ShadowActivity activity;

	/**
	 * Every static field that the tests read survives between tests, so all of them are cleared
	 * here; the activity is built last, once the state is cleared.
	 */
	@Before
	public void start()
	{
		PlayGames.player = null;
		AchievementsClient.steps.clear();
		AchievementsClient.unlocked.clear();
		LeaderboardsClient.scores.clear();
		GooglePlayGames.authenticated = false;
		GooglePlayGames.achievementsClient = null;
		GooglePlayGames.leaderboardsClient = null;
		EngineCalls.clear();
		activity = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	static void signIn()
	{
		GooglePlayGames.SignIn();
		// Runs the tasks queued on the main looper, so that any sign-in work posted there has
		// finished before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void useEverything()
	{
		GooglePlayGames.UnlockAchievement("first_win");
		GooglePlayGames.IncrementAchievement("wins_10", 2);
		// Increments on the same id add up: the signed-in test expects 5 steps for wins_10, from 2
		// + 3.
		GooglePlayGames.IncrementAchievement("wins_10", 3);
		// The signed-in test expects levels_50 to hold exactly the 7 set here.
		GooglePlayGames.SetStepsForAchievement("levels_50", 7);
		GooglePlayGames.SubmitScore("high", 1200);
		GooglePlayGames.DisplayAchievements();
		GooglePlayGames.DisplayLeaderboard("high");
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void signedInReachesAchievementsLeaderboardsAndScreens() throws Exception
	{
		// With a player set, sign-in succeeds and the engine is told the player's id and name; the
		// other test leaves this null.
		PlayGames.player = new Player("p-1", "Ace");
		signIn();
		assertTrue(GooglePlayGames.IsAuthenticated());
		assertNotNull(GooglePlayGames.achievementsClient);
		assertNotNull(GooglePlayGames.leaderboardsClient);
		assertTrue(EngineCalls.drained().contains("PlayGamesPlayerLoaded(p-1, Ace)"));

		useEverything();
		assertTrue(AchievementsClient.unlocked.contains("first_win"));
		assertEquals(5, (int) AchievementsClient.steps.get("wins_10"));
		assertEquals(7, (int) AchievementsClient.steps.get("levels_50"));
		assertEquals(1200L, (long) LeaderboardsClient.scores.get("high"));
		// The latest screen comes first.
		ShadowActivity.IntentForResult leaderboard = activity.getNextStartedActivityForResult();
		// The leaderboard screen is started for a result with request code 9004, and the board's
		// id is an extra.
		assertEquals(9004, leaderboard.requestCode);
		assertEquals("high", leaderboard.intent.getStringExtra("leaderboardId"));
		// The achievements screen, opened earlier, follows with request code 9003.
		assertEquals(9003, activity.getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void notSignedInNothingReachesPlayGames() throws Exception
	{
		// No player is set, so sign-in leaves the user unauthenticated, and every call in
		// useEverything must then be dropped, the screen launches included.
		signIn();
		assertFalse(GooglePlayGames.IsAuthenticated());
		useEverything();
		assertTrue(AchievementsClient.unlocked.isEmpty());
		assertTrue(AchievementsClient.steps.isEmpty());
		assertTrue(LeaderboardsClient.scores.isEmpty());
		assertNull(activity.getNextStartedActivityForResult());
		assertFalse(EngineCalls.drained().toString().contains("PlayGamesPlayerLoaded"));
	}
}

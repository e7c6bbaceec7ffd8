/*
 * Stand-in for Play Games' leaderboards client (play-services-games), a service that can't be had
 * here: it keeps the player's best (highest) score on each leaderboard, so a run can read it back.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient
{
	public static final Map<String, Long> scores = Collections.synchronizedMap(new HashMap<>());

	/** The leaderboard's screen. */
	public Task<Intent> getLeaderboardIntent(String leaderboardId)
	{
		return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId));
	}

	public void submitScore(String leaderboardId, long score)
	{
		scores.merge(leaderboardId, score, Math::max);
	}
}

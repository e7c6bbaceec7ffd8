/*
 * Stand-in for Play Games' entry point (PlayGames of play-services-games v2), a sign-in service that
 * can't be had here. Whether the player is signed in is a setting of the stand-in: `player`, none by
 * default (not signed in).
 */
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames
{
	public static volatile Player player;

	public static GamesSignInClient getGamesSignInClient(Activity activity)
	{
		return new GamesSignInClient();
	}

	public static PlayersClient getPlayersClient(Activity activity)
	{
		return new PlayersClient();
	}

	public static AchievementsClient getAchievementsClient(Activity activity)
	{
		return new AchievementsClient();
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity)
	{
		return new LeaderboardsClient();
	}
}

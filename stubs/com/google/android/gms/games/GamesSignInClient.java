/*
 * Stand-in for Play Games' sign-in client (play-services-games v2): authenticated when
 * PlayGames.player is set.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient
{
	public Task<AuthenticationResult> isAuthenticated()
	{
		return Tasks.forResult(new AuthenticationResult(PlayGames.player != null));
	}
}

/*
 * Stand-in for Play Games' players client (play-services-games): the signed-in PlayGames.player.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Gives the current player as an already completed task, unlike Play Games, which completes it
 * later from its service.
 */
public class PlayersClient
{
	public Task<Player> getCurrentPlayer()
	{
		Player player = PlayGames.player;
		if (player == null)
			return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "Not signed in")));
		return Tasks.forResult(player);
	}
}

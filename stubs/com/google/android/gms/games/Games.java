/*
 * Stand-in for Play Games' entry point (play-services-games), a service that can't be had here: the
 * snapshots client of the small store in SnapshotsClient, for the given account.
 */
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games
{
	public static SnapshotsClient getSnapshotsClient(Context context, GoogleSignInAccount account)
	{
		return new SnapshotsClient(account);
	}
}

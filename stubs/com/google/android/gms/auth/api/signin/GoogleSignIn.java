/*
 * Stand-in for Google Sign-In (GoogleSignIn of play-services-auth), a sign-in service that can't be
 * had here. The signed-in account is a setting of the stand-in: `account`, none by default, so a
 * silent sign-in fails as a new user's would; a silent sign-in renews an expired one. The sign-in
 * screen's result names the account the player picked in its extras "id", "displayName" and
 * "idToken", and the screen grants the scopes that its client's options asked for; a result without
 * an account (the player backed out) fails. Signing out clears the account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public final class GoogleSignIn
{
	public static volatile GoogleSignInAccount account;

	/** The scopes of the last sign-in screen opened. */
	static List<Scope> screenScopes = new ArrayList<>();

	/** How long a sign-in lasts. */
	static final long SESSION_MILLIS = 60 * 60 * 1000;

	public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options)
	{
		return new GoogleSignInClient(options);
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context)
	{
		return account;
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
	{
		if (data == null || data.getStringExtra("id") == null)
			return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED, "Sign-in cancelled")));
		account = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("displayName"), data.getStringExtra("idToken"),
				System.currentTimeMillis() + SESSION_MILLIS, screenScopes);
		return Tasks.forResult(account);
	}
}

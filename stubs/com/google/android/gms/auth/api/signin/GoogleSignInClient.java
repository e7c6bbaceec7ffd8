/*
 * Stand-in for Google Sign-In's client (play-services-auth), a sign-in service that can't be had
 * here: silent sign-in renews the account set in GoogleSignIn.account with the scopes it was granted,
 * signing out clears it.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient
{
	private final GoogleSignInOptions options;

	GoogleSignInClient(GoogleSignInOptions options)
	{
		this.options = options;
	}

	/** The sign-in screen; its result goes to GoogleSignIn.getSignedInAccountFromIntent. */
	public Intent getSignInIntent()
	{
		GoogleSignIn.screenScopes = options.getScopes();
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}

	public Task<GoogleSignInAccount> silentSignIn()
	{
		GoogleSignInAccount account = GoogleSignIn.account;
		if (account == null)
			return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "Sign-in required")));
		GoogleSignIn.account = new GoogleSignInAccount(account.getId(), account.getDisplayName(), account.getIdToken(),
				System.currentTimeMillis() + GoogleSignIn.SESSION_MILLIS, account.getGrantedScopes());
		return Tasks.forResult(GoogleSignIn.account);
	}

	public Task<Void> signOut()
	{
		GoogleSignIn.account = null;
		return Tasks.forResult(null);
	}
}

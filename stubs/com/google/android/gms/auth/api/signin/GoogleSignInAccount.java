/*
 * Stand-in for Google Sign-In's account. The served class (play-services-base) has no public way to
 * make a signed-in account with an id and a name: without the sign-in service each one is expired.
 * This one holds what the service would fill in, and when its sign-in expires.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount
{
	private final String id;
	private final String displayName;
	private final String idToken;
	private final long expiresAtMillis;

	public GoogleSignInAccount(String id, String displayName, String idToken, long expiresAtMillis)
	{
		this.id = id;
		this.displayName = displayName;
		this.idToken = idToken;
		this.expiresAtMillis = expiresAtMillis;
	}

	public String getId()
	{
		return id;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getIdToken()
	{
		return idToken;
	}

	public boolean isExpired()
	{
		return System.currentTimeMillis() >= expiresAtMillis;
	}
}

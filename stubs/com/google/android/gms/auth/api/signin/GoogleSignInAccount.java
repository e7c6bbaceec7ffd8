/*
 * Stand-in for Google Sign-In's account. The served class (play-services-base) has no public way to
 * make a signed-in account with an id and a name: without the sign-in service each one is expired.
 * This one holds what the service would fill in, and when its sign-in expires.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount
{
	private final String id;
	private final String displayName;
	private final String idToken;
	private final long expiresAtMillis;
	private final Set<Scope> grantedScopes;

	public GoogleSignInAccount(String id, String displayName, String idToken, long expiresAtMillis, Collection<Scope> grantedScopes)
	{
		this.id = id;
		this.displayName = displayName;
		this.idToken = idToken;
		this.expiresAtMillis = expiresAtMillis;
		this.grantedScopes = new HashSet<>(grantedScopes);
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

	public Set<Scope> getGrantedScopes()
	{
		return grantedScopes;
	}

	public boolean isExpired()
	{
		return System.currentTimeMillis() >= expiresAtMillis;
	}
}

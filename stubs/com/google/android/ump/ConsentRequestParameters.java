/*
 * Stand-in for UMP: the parameters of a consent information request.
 */
package com.google.android.ump;

public class ConsentRequestParameters
{
	public static class Builder
	{
		public ConsentRequestParameters build()
		{
			return new ConsentRequestParameters();
		}
	}
}

/*
 * Stand-in for UMP: a consent form and its dismissal listener.
 */
package com.google.android.ump;

public interface ConsentForm
{
	interface OnConsentFormDismissedListener
	{
		void onConsentFormDismissed(FormError formError);
	}
}

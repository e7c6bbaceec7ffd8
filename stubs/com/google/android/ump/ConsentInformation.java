/*
 * Stand-in for UMP: the user's consent status, as the real interface's constants name it.
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation
{
	int UNKNOWN = 0;
	int NOT_REQUIRED = 1;
	int REQUIRED = 2;
	int OBTAINED = 3;

	interface OnConsentInfoUpdateSuccessListener
	{
		void onConsentInfoUpdateSuccess();
	}

	interface OnConsentInfoUpdateFailureListener
	{
		void onConsentInfoUpdateFailure(FormError formError);
	}

	void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters, OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);

	boolean canRequestAds();
}

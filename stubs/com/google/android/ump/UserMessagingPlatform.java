/*
 * Stand-in for UMP: the consent service. There is no consent server here: a run says whether the
 * user's region requires consent (consentRequired) and how the user leaves the next form
 * (formError: null closes it normally, with consent given; an error leaves consent as it was).
 * status holds the consent status. Answers come later on the main thread, as the real service's do.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform
{
	public static boolean consentRequired = false;
	public static FormError formError = null;
	/** The forms shown, counted. */
	public static int formsShown = 0;

	public static int status = ConsentInformation.UNKNOWN;

	static final ConsentInformation information = new ConsentInformation()
	{
		@Override
		public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters, OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure)
		{
			post(() -> {
				if (status != OBTAINED)
					status = consentRequired ? REQUIRED : NOT_REQUIRED;
				onSuccess.onConsentInfoUpdateSuccess();
			});
		}

		@Override
		public boolean canRequestAds()
		{
			return status == NOT_REQUIRED || status == OBTAINED;
		}
	};

	public static ConsentInformation getConsentInformation(Context context)
	{
		return information;
	}

	public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener)
	{
		if (status == ConsentInformation.REQUIRED)
			showForm(listener);
		else
			post(() -> listener.onConsentFormDismissed(null));
	}

	public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener)
	{
		showForm(listener);
	}

	static void showForm(ConsentForm.OnConsentFormDismissedListener listener)
	{
		formsShown++;
		post(() -> {
			FormError error = formError;
			if (error == null)
				status = ConsentInformation.OBTAINED;
			listener.onConsentFormDismissed(error);
		});
	}

	static void post(Runnable runnable)
	{
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}

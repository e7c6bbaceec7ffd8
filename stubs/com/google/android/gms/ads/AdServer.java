/*
 * Part of the Google Mobile Ads stand-in (not in the real SDK): the ad network that answers its
 * loads and shows here. A load answers from its request, later on the main thread: a missing ad
 * unit id fails, otherwise an ad served by adapterClassName. A show plays the ad: shown, one paid
 * event of valueMicros, the reward; then, in a later task, dismissed. A run may set the public
 * fields and read the requests.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class AdServer
{
	public static final String DOMAIN = "com.google.android.gms.ads";

	public static String adapterClassName = "com.google.ads.mediation.admob.AdMobAdapter";
	public static long valueMicros = 25000;
	public static String currencyCode = "USD";
	public static int precisionType = 3;
	/** The request of each load, in order. */
	public static final List<AdRequest> requests = new ArrayList<>();

	public interface Loaded
	{
		void loaded(ResponseInfo responseInfo);
	}

	public static void load(String adUnitId, AdRequest request, Loaded loaded, AdLoadCallback<?> failed)
	{
		requests.add(request);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adUnitId == null || adUnitId.isEmpty())
				failed.onAdFailedToLoad(new LoadAdError(1, "Missing ad unit id", DOMAIN, null, null));
			else
				loaded.loaded(new ResponseInfo(adapterClassName));
		});
	}

	static void load(String adUnitId, AdRequest request, Loaded loaded, AdListener failed)
	{
		load(adUnitId, request, loaded, new AdLoadCallback<Object>()
		{
			@Override
			public void onAdFailedToLoad(LoadAdError adError)
			{
				failed.onAdFailedToLoad(adError);
			}
		});
	}

	/** Shows an ad once: a second show, or one without a foreground activity, fails. */
	public static void show(boolean shownBefore, Activity activity, FullScreenContentCallback callback, OnPaidEventListener paid, Runnable reward)
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			FullScreenContentCallback events = callback != null ? callback : new FullScreenContentCallback() {};
			if (shownBefore)
				events.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown", DOMAIN));
			else if (activity == null || activity.isFinishing())
				events.onAdFailedToShowFullScreenContent(new AdError(3, "The app is not in the foreground", DOMAIN));
			else
			{
				events.onAdShowedFullScreenContent();
				if (paid != null)
					paid.onPaidEvent(new AdValue(precisionType, currencyCode, valueMicros));
				if (reward != null)
					reward.run();
				// The user closes the ad later.
				new Handler(Looper.getMainLooper()).post(events::onAdDismissedFullScreenContent);
			}
		});
	}
}

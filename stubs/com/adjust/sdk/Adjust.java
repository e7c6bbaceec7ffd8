/*
 * Stand-in for the Adjust attribution SDK: its attribution service (a server) can't be had here.
 * initSdk starts it with a config and gives this install an adid; trackAdRevenue keeps the ad
 * revenues it is given (adRevenues, readable by a run); a run hands an attribution to the
 * registered listener through attributionChanged, as the service would.
 */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Adjust
{
	public static final List<AdjustAdRevenue> adRevenues = new ArrayList<>();
	public static AdjustConfig config;
	private static String adid;

	public static synchronized void initSdk(AdjustConfig adjustConfig)
	{
		config = adjustConfig;
		if (adid == null)
			adid = UUID.randomUUID().toString().replace("-", "");
	}

	public static synchronized void trackAdRevenue(AdjustAdRevenue adRevenue)
	{
		adRevenues.add(adRevenue);
	}

	public static void getAdid(OnAdidReadListener listener)
	{
		listener.onAdidRead(adid);
	}

	/** The attribution service's part: a new attribution reaches the config's listener. */
	public static void attributionChanged(AdjustAttribution attribution)
	{
		AdjustConfig current = config;
		if (current != null && current.onAttributionChangedListener != null)
			current.onAttributionChangedListener.onAttributionChanged(attribution);
	}
}

/*
 * Stand-in for the game engine's second JNI entry class. Like FTTJNI, each call is logged with its
 * arguments, in order, into FTTJNI.calls and printed.
 */
package com.lannotro.ftt;

public class FTTANR
{
	public static void NotificationCB(String payload) { FTTJNI.log("NotificationCB", payload); }

	// Ads: the reward for a rewarded ad watched to its end.
	public static void RewardUser(int adType, boolean useADFarm, String provider, String networkId, String userRequestedNetworkName, double cpm, int customPlacementID)
	{
		FTTJNI.log("RewardUser", adType, useADFarm, provider, networkId, userRequestedNetworkName, cpm, customPlacementID);
	}
}

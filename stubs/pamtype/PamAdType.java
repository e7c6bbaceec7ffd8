/*
 * Stand-in for the AdMob PAM plugin: the ad types it prices.
 */
package pamtype;

public enum PamAdType
{
	Rewarded, Interstitial, Banner, RewardedInterstitial, Native, AppOpen
}

/*
 * Stand-in for the AdMob PAM plugin (price-based ad targeting): the manager that holds the plugin's
 * parts. AdMobProAdSupport builds and joins them.
 */
package pam;

public class PamManager
{
	public Object configuration;
	public Object pingbackCache;
	public Object ecpmProvider;
	public Object keyValueMapper;
}

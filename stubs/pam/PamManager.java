/*
 * Stand-in for the AdMob PAM plugin (price-based ad targeting): the manager that holds the plugin's
 * parts. AdMobProAdSupport builds and joins them.
 */
package pam;

import com.google.ads.android.projectpam.cache.PingbackCache;
import com.google.ads.android.projectpam.ecpm.EcpmProvider;
import com.google.ads.android.projectpam.ecpm.KeyValueMapper;

import pamconfig.PamConfiguration;

public class PamManager
{
	public PamConfiguration configuration;
	public PingbackCache pingbackCache;
	public EcpmProvider ecpmProvider;
	public KeyValueMapper keyValueMapper;
}

/*
 * Stand-in for the AdMob PAM plugin: the latest eCPM known for each ad type.
 */
package ranges;

import java.util.Map;

import pamtype.PamAdType;

public class RangeHolder
{
	public Map<PamAdType, Double> entries;
}

/* Stand-in for Adjust's attribution listener (see Adjust.java). */
package com.adjust.sdk;

public interface OnAttributionChangedListener
{
	void onAttributionChanged(AdjustAttribution attribution);
}

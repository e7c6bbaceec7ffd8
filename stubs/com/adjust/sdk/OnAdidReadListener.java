/* Stand-in for Adjust's adid callback (see Adjust.java). */
package com.adjust.sdk;

public interface OnAdidReadListener
{
	void onAdidRead(String adid);
}

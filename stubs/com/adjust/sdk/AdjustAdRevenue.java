/* Stand-in for an ad revenue reported to Adjust (see Adjust.java): its source, amount and currency. */
package com.adjust.sdk;

public class AdjustAdRevenue
{
	public final String source;
	public Double revenue;
	public String currency;

	public AdjustAdRevenue(String source)
	{
		this.source = source;
	}

	public void setRevenue(Double revenue, String currency)
	{
		this.revenue = revenue;
		this.currency = currency;
	}
}

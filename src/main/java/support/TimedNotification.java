/*
 * One local notification queued by FTTPushNotifications.AddTimedNotification until
 * FlushNotifications arms its alarm timeOffset seconds ahead.
 */
package support;

public final class TimedNotification
{
	public int id;
	public int timeOffset;
	public String title;
	public String text;
	public String imageURL;
	public int configID;
}

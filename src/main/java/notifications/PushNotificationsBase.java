/*
 * The messaging service FTTPushNotifications extends: messages and new tokens arrive through the
 * FirebaseMessagingService callbacks, and each subclass names the receiver its alarms broadcast to.
 */
package notifications;

import com.google.firebase.messaging.FirebaseMessagingService;

public abstract class PushNotificationsBase extends FirebaseMessagingService
{
	/** The BroadcastReceiver that FlushNotifications' alarms reach. */
	public abstract Class<?> getReceiverClass();
}

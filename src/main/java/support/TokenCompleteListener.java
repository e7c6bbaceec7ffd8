/*
 * Receives the messaging token that FTTPushNotifications.initialize requests and keeps it in
 * FTTPushNotifications.pushToken, where GetToken reads it. A failed request leaves it null, so the
 * next initialize asks again.
 */
package support;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lannotro.ftt.FTTPushNotifications;

public final class TokenCompleteListener implements OnCompleteListener<String>
{
	@Override
	public final void onComplete(@NonNull Task<String> task)
	{
		if (task.isSuccessful())
		{
			FTTPushNotifications.pushToken = task.getResult();
		}
	}
}

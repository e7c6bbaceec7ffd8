package bridge;

import android.widget.Toast;

/**
 * Shows message as a long toast over the base screen on show; run must execute on the UI thread.
 */
public final class ShowMessageTask implements Runnable
{
	public final String message;

	public ShowMessageTask(final String message)
	{
		this.message = message;
	}

	@Override
	public final void run()
	{
		Toast.makeText(BaseActivity.instance, message, Toast.LENGTH_LONG).show();
	}
}

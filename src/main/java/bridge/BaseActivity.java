package bridge;

import android.app.Activity;
import android.os.Bundle;

import com.lannotro.ftt.FTTDeviceManager;
import com.lannotro.ftt.FTTGraphicsOptions;

/**
 * Base of the screens that can start without the game (safe mode): runs the device set-up the
 * game's start runs, so that the device ID and graphics options are there, and keeps the screen
 * on show for ShowMessageTask.
 */
public abstract class BaseActivity extends Activity
{
	// The screen on show, which ShowMessageTask shows its message over.
	public static BaseActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		FTTDeviceManager.initDeviceId(this);
		FTTGraphicsOptions.context = getApplicationContext();
	}

	// Shows the device, advertising and user IDs on the screen's layout.
	public abstract void showDeviceInfo();
}

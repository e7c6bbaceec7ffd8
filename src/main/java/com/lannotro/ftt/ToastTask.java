/*
 * Shows message as a long toast at the bottom of the screen, as black text on a white background
 * inside a vertical layout. It creates views against FTTMainActivity.activity, so run must execute
 * on the UI thread, which is how SendNotificationToast posts it.
 */
package com.lannotro.ftt;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastTask implements Runnable
{
	/**
	 * Text shown by run, fixed at construction.
	 */
	public final String message;

	public ToastTask( final String message )
	{
		this.message = message;
	}

	@Override
	public final void run()
	{
		// add a vertical linear layout
		LinearLayout pLinearLayout = new LinearLayout(FTTMainActivity.activity);
		pLinearLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams pLayoutpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// just the string in the notification
		TextView pTextView = new TextView(FTTMainActivity.activity);
		pTextView.setText(message);
		pTextView.setLayoutParams(pLayoutpParams);
		pTextView.setTextColor(Color.rgb(0, 0, 0));
		pTextView.setBackgroundColor(Color.rgb(255, 255, 255));
		pLinearLayout.addView(pTextView);

		// Set the Toast variables
		Toast pToast = new Toast(FTTMainActivity.activity);
		pToast.setGravity(Gravity.BOTTOM, 0, 0);
		pToast.setDuration(Toast.LENGTH_LONG);
		pToast.setView(pLinearLayout);

		// Display the Toast at bottom
		pToast.show();
	}
};

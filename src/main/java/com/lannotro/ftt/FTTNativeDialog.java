package com.lannotro.ftt;

import android.app.AlertDialog;

/**
 * A dialog the engine asks for, with a message and three buttons. The button pressed closes it and
 * is reported to the engine (0 for the first, 1 for the second, 2 for the third).
 */
public abstract class FTTNativeDialog
{
	// The dialog on screen, set by ShowDialogTask.
	public static AlertDialog dialog;

	public abstract void ShowNativeDialog(String title, String message, String firstLabel, String secondLabel, String thirdLabel);

	public static void ButtonPressed(int button)
	{
		dialog.dismiss();
		FTTJNI.NativeDialogButtonPressed(button);
	}
}

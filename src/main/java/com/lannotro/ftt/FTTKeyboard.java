package com.lannotro.ftt;

/** The on-screen keyboard, as the engine is told of it. */
public class FTTKeyboard
{
	// Tells the engine the keyboard is shown, with its height in pixels.
	public static void onKeyboardShown()
	{
		FTTJNI.KeyboardShown(FTTMainActivity.keyboardHeight);
	}
}

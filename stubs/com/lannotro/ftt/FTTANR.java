/*
 * Stand-in for the game engine's second JNI entry class. Like FTTJNI, each call is logged with its
 * arguments, in order, into FTTJNI.calls and printed.
 */
package com.lannotro.ftt;

public class FTTANR
{
	public static void NotificationCB(String payload) { FTTJNI.log("NotificationCB", payload); }
}

package com.lannotro.mpx;

import app.bridge.TaskQueue;

import com.lannotro.ftt.FTTJNI;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test helper: the engine stand-in's calls once TaskQueue has run what was queued before. */
public final class EngineCalls
{
	public static List<String> drained() throws InterruptedException
	{
		CountDownLatch done = new CountDownLatch(1);
		TaskQueue.enqueue(done::countDown);
		if (!done.await(10, TimeUnit.SECONDS))
			throw new AssertionError("TaskQueue did not drain");
		return FTTJNI.calls();
	}

	public static void clear()
	{
		synchronized (FTTJNI.calls)
		{
			FTTJNI.calls.clear();
		}
	}
}

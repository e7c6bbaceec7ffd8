/*
 * Stand-in for Play Games' achievements client (play-services-games), a service that can't be had
 * here: it keeps each achievement's steps and the unlocked ones, so a run can read them back. Steps
 * only go up.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient
{
	public static final Map<String, Integer> steps = Collections.synchronizedMap(new HashMap<>());
	public static final Set<String> unlocked = Collections.synchronizedSet(new HashSet<>());

	/** The achievements screen. */
	public Task<Intent> getAchievementsIntent()
	{
		return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
	}

	public void increment(String id, int numSteps)
	{
		steps.merge(id, numSteps, Integer::sum);
	}

	public void setSteps(String id, int numSteps)
	{
		steps.merge(id, numSteps, Math::max);
	}

	public void unlock(String id)
	{
		unlocked.add(id);
	}
}

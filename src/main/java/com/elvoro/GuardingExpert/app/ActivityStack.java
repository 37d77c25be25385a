/*
 * Process-wide singleton that keeps a list of activities; addActivity and removeActivity are
 * synchronized on the instance, so list changes from different threads don't interleave.
 */
package com.elvoro.GuardingExpert.app;

import android.app.Activity;

import java.util.ArrayList;

/**
 * activity管理类
 */
public final class ActivityStack
{
	public Activity current = null;

	private static ActivityStack instance;

	public static ActivityStack getInstance()
	{
		if (instance == null)
		{
			instance = new ActivityStack();
		}
		return instance;
	}

	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public synchronized void addActivity(Activity activity)
	{
		activities.add(activity);
	}

	public synchronized void removeActivity(Activity activity)
	{
		activities.remove(activity);
	}
}

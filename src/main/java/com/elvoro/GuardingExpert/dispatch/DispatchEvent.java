/*
 * Holds an event's type, target thread, delay and callback; the dispatcher and its tasks read
 * these package-private fields directly, and delay stays 0 unless set.
 */
package com.elvoro.GuardingExpert.dispatch;

public final class DispatchEvent 
{
	boolean onMainThread = false;
	EventType type = EventType.CAPTURE;
	long delay = 0l;
	Condition condition;

	public DispatchEvent(EventType et, boolean mainThread, Condition c)
	{
		type = et;
		onMainThread = mainThread;
		condition = c;
	}
}

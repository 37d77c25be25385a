/*
 * Runs one capture event's callback, then reopens the dispatcher gate matching the thread it was
 * posted to: capture holds onMainThread, so true resets captureIdle and false resets ptzIdle.
 */
package com.elvoro.GuardingExpert.dispatch;

final class FlagResetTask implements Runnable
{
	final EventDispatcher owner;
	private DispatchEvent event;
	private boolean capture;

	FlagResetTask(EventDispatcher eventDispatcher, DispatchEvent e, boolean c)
	{
		event = null;
		capture = false;
		owner = eventDispatcher;
		event = e;
		capture = c;
	}

	public final void run()
	{
		// 处理回调
		event.condition.check();
		if (capture)
		{
			owner.captureIdle = true;
		}
		else
		{
			owner.ptzIdle = true;
		}
	}
}

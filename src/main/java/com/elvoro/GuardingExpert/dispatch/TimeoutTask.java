/*
 * Debounces cloud-message updates: a delayed callback runs only if no newer update was dispatched
 * within its delay.
 */
package com.elvoro.GuardingExpert.dispatch;

final class TimeoutTask implements Runnable
{
	final EventDispatcher owner;
	private DispatchEvent event;

	TimeoutTask(EventDispatcher eventDispatcher, DispatchEvent taskEvent)
	{
		event = null;
		owner = eventDispatcher;
		event = taskEvent;
	}

	public final void run()
	{
		// 未到时间就抛弃 ++
		long currentTime = System.currentTimeMillis();
		// Example with delay 500: updates at t=0 and t=300; the first task at t=500 sees 200 and
		// skips, the second at t=800 sees 500 and runs.
		if (currentTime - owner.lastActivityTime >= event.delay)
		{
			// 处理回调
			event.condition.check();
		}
		// 未到时间就抛弃 --
	}
}

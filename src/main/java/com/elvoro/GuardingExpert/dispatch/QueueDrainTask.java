/*
 * Runs a PTZ event's callback on the background thread, then, holding the pendingEvents lock,
 * decides whether another run is needed, so bursts collapse to the newest event.
 */
package com.elvoro.GuardingExpert.dispatch;

final class QueueDrainTask implements Runnable
{
	final EventDispatcher owner;
	private DispatchEvent event;

	QueueDrainTask(EventDispatcher eventDispatcher, DispatchEvent taskEvent)
	{
		event = null;
		owner = eventDispatcher;
		event = taskEvent;
	}

	public final void run()
	{
		// 后台线程事件回调分发
		event.condition.check();
		synchronized (owner.pendingEvents)
		{
			// Size one means only the event that just ran was queued; with A running while B and C
			// arrived, B is discarded and only C is posted.
			if (owner.pendingEvents.size() <= 1)
			{
				owner.pendingEvents.clear();
			}
			else
			{
				DispatchEvent rest = owner.pendingEvents.get(owner.pendingEvents.size() - 1);
				owner.pendingEvents.clear();
				owner.backgroundHandler.post(new QueueDrainTask(owner, rest));
			}
		}
	}
}

/*
 * Routes lists of DispatchEvent callbacks to a main-thread Handler or a private background
 * HandlerThread, picking the strategy from the type of the list's first event. Capture batches are
 * accepted only when captureIdle and ptzIdle are both true, and FlagResetTask reopens them; PTZ
 * events go through pendingEvents, which QueueDrainTask collapses to the newest entry;
 * cloud-message updates are debounced through lastActivityTime and TimeoutTask. The
 * package-private fields are the state those tasks share with dispatch.
 */
package com.elvoro.GuardingExpert.dispatch;

import android.os.Handler;
import android.os.HandlerThread;

import com.elvoro.GuardingExpert.app.CustomApplication;

import java.util.ArrayList;

/**
 * 【重要】<br>
 * 分发器分发事件需要区分事件类型。<br>
 */
public final class EventDispatcher
{
    private static EventDispatcher instance;
	private Handler mainHandler = null;
	private HandlerThread backgroundThread = null;
    Handler backgroundHandler = null;
    
    final ArrayList<DispatchEvent> pendingEvents = new ArrayList<DispatchEvent>();
    volatile boolean captureIdle = true;
    volatile boolean ptzIdle = true;
    long lastActivityTime = 0l;

    private EventDispatcher()
    {
    	CustomApplication app = CustomApplication.getInstance();
    	// 创建主线程 Handler
    	mainHandler = new Handler(app.getMainLooper());
    	// 创建循环线程
    	backgroundThread = new HandlerThread("background_loop_thread");
    	// Nothing in this class quits the thread, so the background Looper lives as long as the
    	// singleton.
    	backgroundThread.start();
    	backgroundHandler = new Handler(backgroundThread.getLooper());
    }
    
    public static EventDispatcher getInstance()
    {
        if (instance == null)
        {
            instance = new EventDispatcher();
        }
        return instance;
    }
    
    /**
     * 按第一个事件的类型分发事件。
     */
	public final synchronized void dispatch(ArrayList<DispatchEvent> events)
	{
		// Null or empty lists are ignored; otherwise only element 0's type is checked, so a mixed
		// list is handled entirely by that type's branch.
		if (null != events && !events.isEmpty())
		{
			if (EventType.CAPTURE == events.get(0).type)
			{
				// 条件满足了才投递任务
				boolean ok = captureIdle && ptzIdle;
				// When either flag is false the whole batch is dropped, not queued for later.
				if (ok)
				{
					for (DispatchEvent e : events)
					{
						// 加锁，保证多个事件同时进入分发只出现一个。
						// A main-thread task later sets captureIdle back and a background one sets
						// ptzIdle, so each closes only the gate its own task opens again; both
						// must be true before the next capture batch is accepted.
						// 每条抓图分发完后下次才继续
						if (e.onMainThread)
						{
							captureIdle = false;
							mainHandler.post(new FlagResetTask(EventDispatcher.this, e, e.onMainThread));
						}
						else
						{
							ptzIdle = false;
							backgroundHandler.post(new FlagResetTask(EventDispatcher.this, e, e.onMainThread));
						}
					}
				}
			} // --------------------------------- Capture handling.
			else if (EventType.PTZ == events.get(0).type)
			{
                // Only the first event of a PTZ list is used; the rest are ignored.
                DispatchEvent taskEvent = events.get(0);
                synchronized (pendingEvents)
                {

                    // 不能放到事件发布线程
                    if (!taskEvent.onMainThread)
                    {
                        // A non-empty list means a QueueDrainTask is already due, so the event is
                        // only queued and that task picks it up; main-thread PTZ events never
                        // reach this point and are dropped.
                        if (!pendingEvents.isEmpty())
                        {
                            pendingEvents.add(taskEvent);
                        }
                        else
                        {
                            pendingEvents.add(taskEvent);
                            backgroundHandler.post(new QueueDrainTask(EventDispatcher.this, taskEvent));
                        }
                    }
                }
			} // --------------------------------- PTZ handling.
			else if (EventType.CHANNEL_ENABLE_CHANGE == events.get(0).type)
			{
			} // --------------------------------- Channel changes.
			else if (EventType.UPDATE_CLOUD_MSG == events.get(0).type)
			{
				DispatchEvent taskEvent = events.get(0);
				// Recording every update's time lets each earlier TimeoutTask see a newer update
				// and skip its callback.
				lastActivityTime = System.currentTimeMillis();
				// 仅保持最后一条消息更新信息有效
				TimeoutTask task = new TimeoutTask(EventDispatcher.this, taskEvent);
				mainHandler.postDelayed(task, taskEvent.delay);
			} // --------------------------------- Update alarm messages.
		}
	}
}

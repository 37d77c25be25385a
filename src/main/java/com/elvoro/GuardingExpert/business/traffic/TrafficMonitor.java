/*
 * Holds the traffic sources and runs one Timer for all of them. The first addListener starts a
 * SampleTask with no delay and a 3000 ms period. When removeListener empties the list, the timer
 * is cancelled and dropped. A cancelled Timer cannot be rescheduled, so the next add creates a new
 * one.
 */
package com.elvoro.GuardingExpert.business.traffic;

import com.elvoro.GuardingExpert.business.play.task.TrafficSource;

import java.util.ArrayList;
import java.util.Timer;

public final class TrafficMonitor
{
    private static TrafficMonitor instance = null;
    
    public static synchronized TrafficMonitor getInstance()
    {
        if (instance == null)
        {
            instance = new TrafficMonitor();
        }
        return instance;
    }
    
    /**
     * This list is package-visible so SampleTask can iterate it, and both classes use it as their
     * lock. ArrayList accepts the same source twice, and remove takes out one copy at a time.
     */
    final ArrayList<TrafficSource> listeners = new ArrayList<TrafficSource>();
    private Timer timer = null;

    public final void addListener(TrafficSource listener)
    {
        synchronized(listeners)
        {
            listeners.add(listener);
            if (timer == null)
            {
                timer = new Timer();
                
                timer.schedule(new SampleTask(this), 0, 3000);//每3秒执行一次
            }
        }
    }
    public final void removeListener(TrafficSource listener)
    {
        synchronized(listeners)
        {
            listeners.remove(listener);
            if (listeners.isEmpty() && timer != null)
            {
                timer.cancel();
                timer = null;
            }
        }
    }
}

/*
 * Periodic job, scheduled by TrafficMonitor, that adds each registered source's traffic to the
 * DataUsage counters. The whole pass runs while holding the listener list's lock, so sources
 * cannot be added or removed in the middle of a pass. Each source's amount goes to either the
 * mobile or the Wi-Fi daily, monthly and total counters and is saved right away.
 */
package com.elvoro.GuardingExpert.business.traffic;

import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.business.play.task.TrafficSource;

import java.util.TimerTask;

final class SampleTask extends TimerTask
{
    final TrafficMonitor manager;
    SampleTask(TrafficMonitor manager)
    {
        this.manager = manager;
    }
    @Override
    public void run()
    {
        // Locking the same list that addListener and removeListener lock makes them wait for the
        // pass to finish.
        synchronized(manager.listeners)
        {
            for (TrafficSource listener : manager.listeners)
            {
                long traffic = listener.getTraffic();
                String message = "PlayTrafficManager traffic: "+traffic+" listsize: "+manager.listeners.size()+" thread name: "+Thread.currentThread().getName();

                // checkDate runs before each source is added in, and saveTraffic after it. With
                // three sources that is three checks and three saves per tick.
                DataUsage.getInstance().checkDate();
                DataUsage usage = DataUsage.getInstance();
                // 按当前网络类型累计流量
                if (!CustomApplication.getInstance().getNetworkState().isWifi)
                {
                    usage.mobileDaily += traffic;
                    usage.mobileMonthly += traffic;
                    usage.mobileTotal = traffic + usage.mobileTotal;
                }
                else
                {
                    usage.wifiDaily += traffic;
                    usage.wifiMonthly += traffic;
                    usage.wifiTotal = traffic + usage.wifiTotal;
                }
                usage.saveTraffic();
            }
        }
        
    }
    
}

/*
 * Calls onTick on every registered PollListener about every 300 ms from one background thread, in
 * the order they were added. The first addListener starts the thread, and the removeListener that
 * empties the list sets the stop flag and joins the thread. The listener list is locked for
 * changes and for each pass, so a change waits for a running pass.
 */
package com.elvoro.GuardingExpert.business.util;

import java.util.LinkedList;

/**
 * 听话者<br>
 * 定时的通知听话者
 * */
public final class ListenerPoller implements Runnable {
    /**
     * 单例
     */
    private static ListenerPoller instance = null;

    /**
     * 后台线程
     */
    private Thread worker = null;

    /**
     * 订阅者
     */
    private LinkedList<PollListener> listeners = new LinkedList<PollListener>();

    /**
     * 停止信号
     */
    private volatile boolean stopped = false;

    /**
     * 单例方法
     *
     * @return ListenerPoller
     */
    public static ListenerPoller getInstance() {
        if (null == instance) {
            instance = new ListenerPoller();
        }
        return instance;
    }

    /**
     * 添加听话者
     *
     * @param l 听话者
     */
    public synchronized void addListener(PollListener l) {
        // 添加锁
        synchronized (listeners) {
            listeners.add(l);
        }

        // 创建并启动工作线程
        if (null == worker) {
            stopped = false;
            worker = new Thread(this);
            worker.start();
        }
    }

    /**
     * 移除听话者
     *
     * @param l 听话者
     */
    public synchronized void removeListener(PollListener l) {
        // 添加锁
        synchronized (listeners) {
            listeners.remove(l);
        }

        // 停止并销毁工作线程
        if (listeners.isEmpty()) {
            stopped = true;
            try {
                // Join may wait out the current 300 ms sleep before the loop sees the flag.
                worker.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
            worker = null;
        }
    }

    /**
     * 线程执行
     */
    @Override
    public void run() {

        while (!stopped) {

            // 每300毫秒尝试一次
            try {
                // An interrupted sleep is only logged and the loop goes on, so stopping relies on
                // the stopped flag alone.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 添加锁
            synchronized (listeners) {
                for (PollListener listener : listeners) {
                    listener.onTick();
                }
            }
        }
    }
}

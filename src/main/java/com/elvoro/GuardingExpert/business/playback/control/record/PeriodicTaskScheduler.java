/*
 * Runs registered tasks on one shared background thread, calling each task's execute about once a
 * second in the order they were added. The first addTask starts the thread, and the removeTask
 * that empties the list stops it and waits for it to end. The task list is locked both for changes
 * and for each pass, so an add or remove waits for a running pass to finish.
 */
package com.elvoro.GuardingExpert.business.playback.control.record;

import java.util.LinkedList;

/**
 * 周期任务执行器
 * 
 * <li>单例模式
 * */
public final class PeriodicTaskScheduler implements Runnable {
	/**
	 * 单例实例
	 * */
	static PeriodicTaskScheduler instance = null;

	/**
	 * 工作线程
	 * */
	private Thread worker = null;
	
	/**
	 * 停止标记
	 * */
	private volatile boolean stopped = false;

	/**
	 * 任务列表
	 * */
	private LinkedList<PeriodicTask> tasks = new LinkedList<PeriodicTask>();
	
	/**
	 * 构造
	 * */
	PeriodicTaskScheduler() {
	}

	/**
	 * 单例方法
	 * 
	 * @return 单例实例
	 * */
	public static synchronized PeriodicTaskScheduler getInstance() {
		if (null == instance) {
			instance = new PeriodicTaskScheduler();
		}
		return instance;
	}
	
	/**
	 * 添加任务
	 * */
	public synchronized void addTask(PeriodicTask task) {
		// 添加锁
		synchronized (tasks) {
			tasks.add(task);
		}
		
		// 创建并启动工作线程
		if (null == worker) {
			stopped = false;
			worker = new Thread(this); 
			worker.start();
		}
	}
	
	/**
	 * 移除任务
	 * */
	public synchronized void removeTask(PeriodicTask task) {
		// 添加锁
		synchronized (tasks) {
			tasks.remove(task);
		}
		
		// 停止并销毁工作线程
		if (tasks.isEmpty()) {
			// The loop may be in its one-second sleep, so join can block for up to about a second;
			// the pass after it sees an empty list and the loop then exits.
			stopped = true;
			try {
				worker.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			worker = null;
		}
	}
	
	/**
	 * 线程执行
	 * */
	@Override
	public void run() {
		
		while (!stopped) {

			// 每秒执行一次
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// 添加锁
			synchronized (tasks) {
				for (PeriodicTask task : tasks) {
					task.execute();
				}
			}
		}
	}
}

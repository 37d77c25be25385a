/*
 * Gives callers one lazily created pair of executors. One is a single worker thread that runs
 * tasks one at a time in submission order; the other is a pool of five threads that run tasks
 * concurrently.
 */
package com.elvoro.GuardingExpert.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在线程池中执行的帮助类
 */
public final class ExecutorManager {
	
	private static ExecutorManager instance = null;
    private final int poolSize = 5;
    
    private ExecutorService singleExecutor = null;
    private ExecutorService fixedExecutor = null;
	
	public ExecutorManager() {
        singleExecutor = Executors.newSingleThreadExecutor();
        fixedExecutor = Executors.newFixedThreadPool(poolSize);
	}
	
	public static synchronized ExecutorManager getInstance() {
		if (null == instance) {
			instance = new ExecutorManager();
		}
		return instance;
	}
	
	/**
	 * 在一个线程中执行
	 * 
	 * @param runnable
	 */
	public synchronized void submitSingle(Runnable runnable) {
		// Null tasks, and tasks offered after shutdown, are dropped silently. The returned Future
		// is discarded, so an exception thrown by a task is not reported.
		if (!singleExecutor.isTerminated() && !this.singleExecutor.isShutdown()
                &&  null != runnable) {
			singleExecutor.submit(runnable);
		}
	}
	
	/**
	 * 在线程池中执行
	 * 
	 * @param runnable
	 */
	public synchronized void submitPooled(Runnable runnable) {
        if (!fixedExecutor.isTerminated() && !this.fixedExecutor.isShutdown()
                &&  null != runnable) {
            fixedExecutor.submit(runnable);
        }
    }

}

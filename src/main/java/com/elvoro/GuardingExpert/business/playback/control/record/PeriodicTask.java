package com.elvoro.GuardingExpert.business.playback.control.record;

/**
 * 周期任务接口
 * */
public interface PeriodicTask {
	/**
	 * 执行任务
	 * */
	void execute();
}

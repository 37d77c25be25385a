/*
 * Callback that the dispatch tasks run through check(), ignoring its boolean result.
 */
package com.elvoro.GuardingExpert.dispatch;

public abstract class Condition
{
	/**
	 * 事件分发时执行的回调
	 */
	public abstract boolean check();
}

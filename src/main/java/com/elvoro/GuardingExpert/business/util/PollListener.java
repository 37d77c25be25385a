package com.elvoro.GuardingExpert.business.util;

/**
 * 听话者接口
 * 
 * 
 * */
public interface PollListener {
	/**
	 * 通知滴答
	 * */
	void onTick();
}

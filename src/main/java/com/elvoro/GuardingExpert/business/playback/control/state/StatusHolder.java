/*
 * Mutable holder for a single int mode, zero until assigned.
 */
package com.elvoro.GuardingExpert.business.playback.control.state;

public final class StatusHolder {
	public int mode = 0;
}

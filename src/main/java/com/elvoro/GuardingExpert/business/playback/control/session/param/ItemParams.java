/*
 * Label that is always disabled and unnamed, carrying only a channel number in value.
 */
package com.elvoro.GuardingExpert.business.playback.control.session.param;

public final class ItemParams extends Label {
	public int value = -1;

	public ItemParams(int channel) {
		super(false, null);

		value = channel;
	}
}

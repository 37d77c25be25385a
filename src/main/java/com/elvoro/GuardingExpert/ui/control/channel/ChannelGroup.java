package com.elvoro.GuardingExpert.ui.control.channel;

/**
 * A device's channels as one row of the channel tree.
 */
public class ChannelGroup extends ChannelNode {
	public ChannelGroup(int nodeType, String name) {
		super(nodeType, name);
	}
}

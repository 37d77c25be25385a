package com.elvoro.GuardingExpert.ui.control.channel;

import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;

import java.util.ArrayList;

/**
 * A row of a channel tree with the channels under it and which of them are checked. Type 0 opens
 * to its channels; type 1 is chosen as a whole.
 */
public class ChannelNode {
	private final int nodeType;
	public final String name;
	public final ArrayList<PlaybackParams> channels = new ArrayList<PlaybackParams>();
	public final ArrayList<Boolean> checked = new ArrayList<Boolean>();

	public ChannelNode(int nodeType, String name) {
		this.nodeType = nodeType;
		this.name = name;
	}

	public final int getNodeType() {
		return nodeType;
	}

	public final void add(PlaybackParams channel) {
		channels.add(channel);
		// New channels start unchecked.
		checked.add(false);
	}

	public final boolean isAllChecked() {
		// An empty node counts as both all checked and none checked.
		return !checked.contains(false);
	}

	public final boolean isNoneChecked() {
		return !checked.contains(true);
	}
}

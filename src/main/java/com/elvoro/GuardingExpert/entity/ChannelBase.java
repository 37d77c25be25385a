/*
 * A source only has to supply a display name.
 */
package com.elvoro.GuardingExpert.entity;

/**
 * What a play window shows of its source: a local device or a cloud camera.
 */
public interface ChannelBase {
	String getName();
}

/*
 * The first two keys reuse MessageExtras' strings, so changing those changes these too; the inner
 * keys are plain literals.
 */
package com.elvoro.GuardingExpert.util.push;

import com.elvoro.GuardingExpert.util.message.MessageExtras;

/**
 * Data keys of a Firebase push message; the alarm itself travels under the same names as the
 * other push channels.
 */
public final class PushConstants {
	public static final String PUSH_MSG_TYPE = MessageExtras.TYPE;
	public static final String MESSAGE_EXTEND = MessageExtras.EXT;
	public static final String INNER_MESSAGE_EXTEND = "inner_ext";
	public static final String INNER_PUSH_TYPE = "inner_push_type";
	public static final String INNER_PUSH_TYPE_EZCONNECTION = "ezconnection";

	private PushConstants() {
	}
}

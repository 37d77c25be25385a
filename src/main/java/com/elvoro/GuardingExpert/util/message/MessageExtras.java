/*
 * Keeps a pushed message's intent extra keys in one place, so the intent is written and read under
 * the same names.
 */
package com.elvoro.GuardingExpert.util.message;

/**
 * Extra names of a pushed message's intent.
 */
public final class MessageExtras {
	public static final String TYPE = "type";
	public static final String EXT = "ext";
	public static final String FROM = "from";
	public static final String COLLAPSE_KEY = "collapse_key";

	private MessageExtras() {
	}
}

package com.elvoro.GuardingExpert.ui.control.dialog;

/**
 * Input helpers of the account screens.
 */
public final class ErrorDialogs {
	private ErrorDialogs() {
	}

	/** Keeps the characters a password may hold: printable ASCII without spaces. */
	public static String filterInput(String input) {
		return input.replaceAll("[^\\x21-\\x7E]", "");
	}
}

/*
 * Thin static wrappers over Toast.makeText. The show variants build and show in one call, and the
 * resource variant always uses the short duration.
 */
package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen.
 */
public final class ToastUtil {
	private ToastUtil() {
	}

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}

	public static Toast makeText(Context context, int resId, int duration) {
		return Toast.makeText(context, resId, duration);
	}

	public static void show(Context context, CharSequence text, int duration) {
		makeText(context, text, duration).show();
	}

	public static void show(Context context, int resId) {
		// Resolves the resource to text first, so both show paths share one overload.
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}
}

/*
 * Adds no behaviour to EditText; its two-argument constructor lets layouts inflate it.
 */
package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input box of the device screens.
 */
public class ClearEditText extends EditText {
	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

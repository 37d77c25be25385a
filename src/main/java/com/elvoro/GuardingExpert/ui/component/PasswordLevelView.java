/*
 * Stores the level and repaints three equal bars from it; level 0 leaves all three bars in
 * LEVEL_COLORS[0].
 */
package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three bars for a password's strength: as many are filled as the level (1 weak, 2 normal,
 * 3 strong), in the level's colour.
 */
public class PasswordLevelView extends View {
	private static final int[] LEVEL_COLORS = { Color.LTGRAY, 0xFFFD0500, 0xFFFE9D03, 0xFF5DDF02 };
	private final Paint paint = new Paint();
	private int level;

	public PasswordLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPasswordLevel(int level) {
		this.level = level;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() / 3f;
		for (int i = 0; i < 3; i++) {
			// Every filled bar takes the level's own colour: at level 2 the first two bars use
			// LEVEL_COLORS[2] and the third keeps LEVEL_COLORS[0].
			paint.setColor(i < level ? LEVEL_COLORS[level] : LEVEL_COLORS[0]);
			// Each bar is inset 2 pixels at both ends, which leaves 4-pixel gaps between
			// neighbours.
			canvas.drawRect(i * width + 2, 0, (i + 1) * width - 2, getHeight(), paint);
		}
	}
}

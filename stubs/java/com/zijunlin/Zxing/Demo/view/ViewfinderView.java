/* Stand-in for the QR scanner's viewfinder: a frame drawn over the preview. */
package com.zijunlin.Zxing.Demo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View {
	private final Paint paint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
	}

	public void drawViewfinder() {
		invalidate();
	}

	/**
	 * Draws only a centred square frame, unlike ZXing's, which also shades around it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int size = Math.min(getWidth(), getHeight()) * 2 / 3;
		int left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
		canvas.drawRect(left, top, left + size, top + size, paint);
	}
}

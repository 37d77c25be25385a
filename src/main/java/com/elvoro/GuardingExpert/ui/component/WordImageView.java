package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elvoro.GuardingExpert.R;

/**
 * An image control that the code shows and hides on its own: it draws its word, its content
 * description, on a dark strip across its foot, so the word goes with it.
 */
public class WordImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageView(Context context) {
		this(context, null);
	}

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** At least as wide as its word. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int wordWidth = getContentDescription() == null ? 0
				: (int) (paint.measureText(getContentDescription().toString()) + paint.getTextSize());
		setMeasuredDimension(Math.max(getMeasuredWidth(), resolveSize(wordWidth, widthMeasureSpec)),
				getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getContentDescription() != null) {
			paint.setColor(getResources().getColor(R.color.mask_bg));
			canvas.drawRect(0, getHeight() - paint.getFontSpacing(), getWidth(), getHeight(), paint);
			paint.setColor(getResources().getColor(R.color.text_light));
			// The strip is one font spacing tall, and placing the baseline one descent above the
			// bottom keeps descenders inside the view.
			canvas.drawText(getContentDescription().toString(), getWidth() / 2f, getHeight() - paint.descent(), paint);
		}
	}
}

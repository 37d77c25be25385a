/*
 * Keeps the centre time in milliseconds and a copy of the recorded spans, and maps times to x by
 * the fixed two-hour width. A drag shifts the time by the pixels moved, and the callback hears of
 * each move and of the release.
 */
package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.entity.FrameInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A bar of two hours with the current time in the middle, the hours along it and the recorded
 * spans marked. Dragging it moves the time; letting go picks it.
 */
public class TimeBar extends View {
	/**
	 * Two hours in milliseconds: the whole width, with the centre one hour from each end.
	 */
	private static final long SPAN = 2 * 3600 * 1000L;
	private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm:ss", Locale.US);
	private static final SimpleDateFormat HOUR = new SimpleDateFormat("HH:mm", Locale.US);
	private final Paint paint = new Paint();
	private final List<FrameInfo> records = new ArrayList<FrameInfo>();
	private TimeBarCallback callback;
	private long currentTime;
	private boolean touchDown;
	private boolean landscape;
	private float lastX;

	public TimeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimeBarCallback(TimeBarCallback callback) {
		this.callback = callback;
	}

	public void initTime(Date date) {
		records.clear();
		setCurrentTime(date);
	}

	public void setCurrentTime(Date date) {
		currentTime = date.getTime();
		invalidate();
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setRecordList(List<FrameInfo> list) {
		records.clear();
		// The list is copied, so later changes to the caller's list do not show; null clears the
		// marks.
		if (list != null) {
			records.addAll(list);
		}
		invalidate();
	}

	/**
	 * True from the moment the finger goes down until it lifts or the gesture is cancelled.
	 */
	public boolean getTouchDownFlag() {
		return touchDown;
	}

	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDown = true;
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// The width maps to SPAN, so at 720 pixels one pixel is 10 seconds, and dragging right
			// moves back in time. The width is held at no less than 1, so a bar not yet laid out
			// cannot divide by zero.
			currentTime -= (long) ((event.getX() - lastX) * SPAN / Math.max(1, getWidth()));
			lastX = event.getX();
			invalidate();
			if (callback != null) {
				callback.onTimeChanged(currentTime);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchDown = false;
			if (callback != null) {
				Calendar picked = Calendar.getInstance();
				picked.setTimeInMillis(currentTime);
				callback.onTimePicked(picked);
			}
			break;
		}
		// Claims every event, so the moves and the release of a drag all come here.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Times map to x as (t - left) * width / SPAN, where left is one hour before the centre;
		// spans are cut off at both ends of the bar.
		long left = currentTime - SPAN / 2;
		paint.setColor(getResources().getColor(landscape ? R.color.text_light : R.color.common_color_gray));
		canvas.drawRect(0, height / 3f, width, height * 2 / 3f, paint);
		paint.setColor(getResources().getColor(R.color.button_selected));
		for (FrameInfo record : records) {
			float from = (record.getStartTime().getTimeInMillis() - left) * width / (float) SPAN;
			float to = (record.getEndTime().getTimeInMillis() - left) * width / (float) SPAN;
			canvas.drawRect(Math.max(0, from), height / 3f, Math.min(width, to), height * 2 / 3f, paint);
		}
		paint.setColor(getResources().getColor(R.color.nonacivate_text_color));
		canvas.drawRect(width / 2f - 1, 0, width / 2f + 1, height, paint);
		// The time at the middle line, and the hours along the bar.
		paint.setTextSize(height / 4f);
		canvas.drawText(TIME.format(new Date(currentTime)), width / 2f + 4, height / 4f, paint);
		paint.setColor(getResources().getColor(landscape ? R.color.text_light : R.color.common_color_black));
		// Labels start at the first whole hour after the left edge. At 10:30 the edge is 9:30, so
		// 10:00 is drawn a quarter of the way along and 11:00 at three quarters; 11:30 is the
		// right edge and is never reached.
		Calendar hour = Calendar.getInstance();
		hour.setTimeInMillis(left);
		hour.set(Calendar.MINUTE, 0);
		hour.set(Calendar.SECOND, 0);
		hour.set(Calendar.MILLISECOND, 0);
		for (hour.add(Calendar.HOUR_OF_DAY, 1); hour.getTimeInMillis() < left + SPAN; hour.add(Calendar.HOUR_OF_DAY, 1)) {
			canvas.drawText(HOUR.format(hour.getTime()), (hour.getTimeInMillis() - left) * width / (float) SPAN, height - 2, paint);
		}
	}
}

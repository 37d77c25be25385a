/*
 * Is the full-screen picture viewer. Each path in the "files" extra becomes a picture MediaFile,
 * which is both the file and its thumbnail. The pager opens at "index". Every touch goes first to
 * a tap detector and a scale detector, and the pager only gets the touch while no pinch is under
 * way. Helper classes call back into the static methods to toggle the top bar and to find the
 * ImageViewTouch on screen.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.entity.MediaFile;
import com.elvoro.GuardingExpert.entity.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture viewer: the pictures given ("files", from "index"), one a page; a swipe goes to the
 * next, a pinch zooms, a single tap shows or hides the bars.
 */
public class ImagesViewActivity extends Activity {
	/**
	 * While this is true, dispatchTouchEvent keeps touches away from the pager, so a pinch does
	 * not also swipe.
	 */
	boolean isScaling = false;
	private ViewPager pager;
	private View topBar;
	private TextView indexText;
	private GestureDetector tapDetector;
	private ScaleGestureDetector scaleDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.images_view_activity);
		final List<MediaFile> items = new ArrayList<MediaFile>();
		for (String path : getIntent().getStringArrayListExtra("files")) {
			items.add(new MediaFile(path, path, MediaType.PICTURE, 0));
		}
		topBar = findViewById(R.id.images_view_top_bar);
		indexText = (TextView) findViewById(R.id.images_view_index);
		pager = (ViewPager) findViewById(R.id.images_view_pager);
		pager.setAdapter(new ImageViewPagerAdapter(this, items));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions start at 0; the label shows them from 1, for example "3/10" for
				// position 2.
				indexText.setText((position + 1) + "/" + items.size());
			}
		});
		int index = getIntent().getIntExtra("index", 0);
		pager.setCurrentItem(index);
		// Set directly as well, because no page change is reported when the starting index is
		// already the current page, as for index 0.
		indexText.setText((index + 1) + "/" + items.size());
		tapDetector = new GestureDetector(this, new SingleTapListener(this, (byte) 0));
		scaleDetector = new ScaleGestureDetector(this, new ImageScaleListener(this, (byte) 0));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Both detectors see every event, including the ones later held back from the pager.
		tapDetector.onTouchEvent(event);
		scaleDetector.onTouchEvent(event);
		// Returning true consumes the event.
		return isScaling || super.dispatchTouchEvent(event);
	}

	static void handleSingleTap(ImagesViewActivity activity) {
		activity.topBar.setVisibility(activity.topBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/** The picture on screen. */
	static ImageViewTouch getTouch(ImagesViewActivity activity) {
		// Matches the Integer tag ImageViewPagerAdapter gives each page; the result is null if
		// that page has not been created.
		return (ImageViewTouch) activity.pager.findViewWithTag(activity.pager.getCurrentItem());
	}
}

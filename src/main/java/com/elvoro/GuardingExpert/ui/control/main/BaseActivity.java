/*
 * Base for screens with the shared title bar, which finds the bar's views right after the layout
 * is set.
 */
package com.elvoro.GuardingExpert.ui.control.main;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;

/**
 * A secondary screen with the common title bar (title_bar.xml, included by the screen's layout):
 * its title, its left (back) button and its right button.
 */
public class BaseActivity extends Activity {
	/**
	 * Filled only by the int overload of setContentView; the other overloads leave these fields
	 * null.
	 */
	public View titleBarLayout;
	public TextView titleText;
	public Button leftButton;
	public Button rightButton;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// findViewById gives null for any of these ids the layout lacks.
		titleBarLayout = findViewById(R.id.title_bar);
		titleText = (TextView) findViewById(R.id.base_center_title);
		leftButton = (Button) findViewById(R.id.base_left_button);
		rightButton = (Button) findViewById(R.id.base_right_button);
	}
}

/*
 * Builds its child views in code, in a fixed stack, and exposes them through getters, so the
 * playback code drives the window by showing and hiding them. reset returns it to the empty look,
 * and selection changes reach the one listener only when the state flips. The serial and the
 * playing flag are plain values set from outside.
 */
package com.elvoro.GuardingExpert.ui.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.component.fishparam.FishEyeLinearLayout;

/**
 * One play window: its surface, the add-channel and refresh buttons, a progress bar, an info
 * line and a red frame while recording. Its serial is its place in the grid, -1 when unused.
 */
public class PlayItemContainer extends FrameLayout {
	private final CustomSurfaceView surfaceView;
	private final ImageView addChannelImageView;
	private final ImageView refreshImageView;
	private final ProgressBar progressBar;
	private final TextView windowInfoText;
	private final View recordFrame;
	private final PTZPopFrame ptzPopFrame;
	private final FishEyeLinearLayout fishEyeLayout;
	private final TextView ptzIndicator;
	private int windowSerial = -1;
	private boolean havePlayingChannel = false;
	private OnViewSelectedListener viewSelectedListener;

	public PlayItemContainer(Context context) {
		super(context);
		setBackgroundResource(R.drawable.live_view_item_bg);
		surfaceView = new CustomSurfaceView(context);
		// Children are drawn in the order they are added, so the surface lies at the bottom and
		// every later view is drawn over it.
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addChannelImageView = new WordImageView(context);
		addChannelImageView.setImageResource(R.drawable.add_channel_selector);
		addChannelImageView.setContentDescription(context.getText(R.string.kAdd));
		addView(addChannelImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		refreshImageView = new WordImageView(context);
		refreshImageView.setImageResource(R.drawable.refresh_selector);
		refreshImageView.setContentDescription(context.getText(R.string.kRefresh));
		addView(refreshImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		windowInfoText = new TextView(context);
		windowInfoText.setTextColor(getResources().getColor(R.color.live_view_item_text_color));
		addView(windowInfoText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		recordFrame = new View(context);
		recordFrame.setBackgroundResource(R.drawable.record_frame);
		addView(recordFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ptzIndicator = new TextView(context);
		ptzIndicator.setTextColor(getResources().getColor(R.color.live_view_item_text_color));
		addView(ptzIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		fishEyeLayout = new FishEyeLinearLayout(context);
		addView(fishEyeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ptzPopFrame = new PTZPopFrame(context);
		// Added last, so it lies on top and gets touches first. It starts hidden, so touches reach
		// the views under it until PTZ shows it.
		addView(ptzPopFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ptzPopFrame.setVisibility(GONE);
		// A new window starts empty and unselected.
		reset();
	}

	/** Back to an empty window: only the add-channel button shows. */
	public void reset() {
		// INVISIBLE rather than GONE keeps the surface laid out at full size while nothing plays.
		surfaceView.setVisibility(INVISIBLE);
		addChannelImageView.setVisibility(VISIBLE);
		refreshImageView.setVisibility(GONE);
		progressBar.setVisibility(GONE);
		windowInfoText.setText("");
		recordFrame.setVisibility(GONE);
		// Goes through setViewSelected, so the listener of a selected window hears of the
		// deselection. The PTZ and fish-eye layers, the PTZ text, the serial and the playing flag
		// are left as they are.
		setViewSelected(false);
	}

	public PlayItemContainer getWindowLayout() {
		return this;
	}

	public void setViewSelected(boolean selected) {
		// Compared before setSelected changes it, so the listener hears only of real changes and
		// never twice for the same state.
		boolean changed = isSelected() != selected;
		setSelected(selected);
		if (changed && viewSelectedListener != null) {
			viewSelectedListener.onViewSelected(selected);
		}
	}

	public void setOnViewSelectedListener(OnViewSelectedListener listener) {
		viewSelectedListener = listener;
	}

	public int getWindowSerial() {
		return windowSerial;
	}

	public void setWindowSerial(int serial) {
		windowSerial = serial;
	}

	public boolean hasPlayingChannel() {
		return havePlayingChannel;
	}

	public void setHavePlayingChannel(boolean playing) {
		havePlayingChannel = playing;
	}

	public CustomSurfaceView getSurfaceView() {
		return surfaceView;
	}

	public ImageView getAddChannelImageView() {
		return addChannelImageView;
	}

	public ImageView getRefreshImageView() {
		return refreshImageView;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public TextView getWindowInfoText() {
		return windowInfoText;
	}

	/** The fish-eye layer over the surface. */
	public FishEyeLinearLayout getWindowSurfaceViewBG() {
		return fishEyeLayout;
	}

	public PTZPopFrame getPTZPopFrame() {
		return ptzPopFrame;
	}

	/** Shows the direction the camera turns in (PTZ codes 1-8), until it stops. */
	public void updatePtzDirection(boolean stop, int code) {
		// An empty text hides the indicator; otherwise it shows the code, for example "PTZ 3".
		ptzIndicator.setText(stop ? "" : "PTZ " + code);
	}

	/** Shows the zoom under way (PTZ codes 9 in, 10 out), until it stops. */
	public void updatePtzZoom(boolean stop, int code) {
		// Any code other than 9 shows "-", so 10 and any other code alike read as zooming out.
		ptzIndicator.setText(stop ? "" : code == 9 ? "+" : "-");
	}

	public void setRecordFrameVisible(boolean visible) {
		recordFrame.setVisibility(visible ? VISIBLE : GONE);
	}
}

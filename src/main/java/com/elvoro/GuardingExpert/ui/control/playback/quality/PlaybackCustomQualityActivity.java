/*
 * Provides a screen for picking a custom playback quality for one channel of one device. onCreate
 * finds the device and channel from the intent extras and seeds the selection from either the
 * channel's encoded bitrate or the device's default options. It then builds resolution, frame-rate
 * and bitrate groups from the device's resolution cache. Option taps update the shared selection
 * and rebuild the groups. The listeners finish the screen with either a cancelled result or the
 * saved selection. A shared mask is shown while the screen is started and hidden when it pauses or
 * finishes.
 */
package com.elvoro.GuardingExpert.ui.control.playback.quality;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.ActivityStack;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.ResolutionCache;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.ui.control.main.MainControl;
import com.elvoro.GuardingExpert.ui.control.playback.PlaybackFragment;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.BitrateOption;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.EncodedBitrate;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.FrameRateOption;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.ResolutionEntry;

import java.util.ArrayList;
import java.util.List;

public class PlaybackCustomQualityActivity extends Activity {
	ExpandableListView qualityListView;

	QualityListAdapter listAdapter;
	/**
	 * This list is handed to listAdapter in onCreate, and populateGroups clears and refills this
	 * same list before notifying the adapter.
	 */
	List<QualityGroup> groups = new ArrayList<QualityGroup>();
	/**
	 * Holds the selected indices and the bitrate label. onCreate replaces it, child clicks change
	 * it, and the save listener reads it back.
	 */
	QualitySettings selection = new QualitySettings();

	ChannelEntity channel;
	private DeviceInfo device;

	private View mainLayout;
	private RelativeLayout customQualityLayout;
	private RelativeLayout topLayout;
	private View rightLayout;

	private TextView confirmButton;
	/**
	 * Set to true as the last step of onCreate and cleared in finish. onDestroy resets the
	 * player's custom-quality flag only while this is true.
	 */
	private boolean initialized = false;

	/**
	 * Rebuilds the three groups from the device's resolution cache and the current selection.
	 * Resolution is built first because the matched entry supplies the frame-rate and bitrate
	 * lists. Needs device to be set, which onCreate does before the first call. With no cache, the
	 * list is left empty.
	 */
	final void populateGroups() {
		if (selection != null) {
			int resIndex = selection.getResolutionIndex();
			int frameRateIndex = selection.getFrameRateIndex();
			int bitrateIndex = selection.getBitrateIndex();
			String label = selection.getLabel();

			groups.clear();
			ResolutionCache quality = device.resolutionCache;

			if (quality != null) {
				ResolutionEntry cur = null;
				String value = "";
				QualityGroup group;
				QualityOption option;
				ArrayList<QualityOption> options = new ArrayList<QualityOption>();

				{
					ResolutionEntry[] resolutions = quality.getResolutions();
					for (ResolutionEntry res : resolutions) {
						option = new QualityOption(QualityCategory.RESOLUTION,
								res.index, res.name);

						// The entry whose index equals the selected resolution index becomes cur,
						// and its name becomes the group's summary.
						if (res.index == resIndex) {
							cur = res;
							value = res.name;
							option.selected = true;
						} else {
							option.selected = false;
						}

						options.add(option);
					}

					group = new QualityGroup(getString(R.string.kResolution),
							value, QualityCategory.RESOLUTION, options);
					groups.add(group);
				}

				{
					value = "";
					options = new ArrayList<QualityOption>();
					// Relies on some resolution having matched resIndex above, because cur is read
					// here.
					FrameRateOption[] opts = cur.frameRates;
					for (FrameRateOption opt : opts) {
						option = new QualityOption(QualityCategory.FRAMERATE,
								opt.getIndex(), opt.getLabel());

						// For example, an option with index 2 and a frameRateIndex of 2 is marked
						// selected, and its label becomes the summary. With no match, the summary
						// stays empty.
						if (opt.getIndex() == frameRateIndex) {
							option.selected = true;
							value = option.label;
						} else {
							option.selected = false;
						}
						options.add(option);
					}
					group = new QualityGroup(getString(R.string.kFrameRate),
							value, QualityCategory.FRAMERATE, options);
					groups.add(group);
				}

				{
					value = "";
					options = new ArrayList<QualityOption>();
					BitrateOption[] opts = cur.bitrates;
					for (BitrateOption opt : opts) {
						option = new QualityOption(QualityCategory.BITRATE,
								opt.getIndex(), opt.getLabel());

						if (opt.getIndex() == bitrateIndex) {
							option.selected = true;
							value = option.label;
						} else {
							option.selected = false;
						}

						options.add(option);
					}

					// The stored label, such as the kbps text plus "K" that onCreate builds from a
					// channel's encoded bitrate, stands in when this resolution's list lacks the
					// bitrate index.
					if ("".equals(value)) {
						// It means don't match any index.
						value = label;
					}

					group = new QualityGroup(getString(R.string.kBitrate),
							value, QualityCategory.BITRATE, options);
					groups.add(group);
				}

				// Redraws the list from the refilled groups, then collapses every group, so a
				// group closes after one of its options is picked.
				listAdapter.notifyDataSetChanged();

				for (int i = 0; i < groups.size(); ++i) {
					qualityListView.collapseGroup(i);
				}
			}
		}
	}

	/**
	 * In landscape, the window goes fullscreen and the main layout is made as wide as the display
	 * height, with the content panel the same height. For example, a display height of 1080 pixels
	 * gives a width of 1080 and a content height of 1080. In portrait, the layout fills its parent
	 * and the content uses a fixed dimension.
	 */
	private void applyLayoutMode() {
		ViewGroup.LayoutParams params;
		ViewGroup.LayoutParams contentParams;

		params = mainLayout.getLayoutParams();
		contentParams = customQualityLayout.getLayoutParams();
		if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			params.width = getResources().getDisplayMetrics().heightPixels;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;

			contentParams.height = params.width;
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;

			contentParams.height = (int) getResources().getDimension(
					R.dimen.custom_quality_layout_height);
		}

		mainLayout.setLayoutParams(params);
	}

	/**
	 * Hides the shared mask and picks the exit animation that matches the entry animation used for
	 * the current orientation.
	 */
	@Override
	public void finish() {
        initialized = false;
		MainControl.mask.setVisibility(View.GONE);
		super.finish();
		// overridePendingTransition is called after super.finish() so that it applies to this
		// exit.
		if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			overridePendingTransition(R.anim.popup_show, R.anim.popup_dismiss);
		}
	}

	/**
	 * Back is treated as a cancel, like the top and right areas.
	 */
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	/**
	 * Recomputes the fullscreen flag and sizes on every configuration change, such as a rotation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		applyLayoutMode();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Listeners are attached and the selection is seeded only when all three extras are
	 * non-negative and both the device and the channel are found. Otherwise the list stays empty.
	 * The extra keys match the ones PlaybackQualityControl puts in its launch intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.quality_custom_pop_frame);

		mainLayout = findViewById(R.id.main_layout);
		customQualityLayout = (RelativeLayout) findViewById(R.id.custom_quality_layout);
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		rightLayout = findViewById(R.id.right_layout);

		listAdapter = new QualityListAdapter(this, groups);

		qualityListView = (ExpandableListView) findViewById(R.id.quality_custom_expandablelistview);
		qualityListView.setAdapter(listAdapter);

		confirmButton = (TextView) findViewById(R.id.custom_quality_confirm_btn);

		applyLayoutMode();

		long deviceId = getIntent().getLongExtra("convert_device_db_id", -1);
		int channelId = getIntent().getIntExtra("convert_channel_id", -1);
		int channelType = getIntent().getIntExtra("convert_channel_type", -1);

		if (deviceId >= 0 && channelId >= 0 && channelType >= 0) {
			device = ServiceManager.getInstance().getById(deviceId);
			if (device != null) {
				channel = device.getChannel(channelType, channelId);
				if (channel != null) {
					qualityListView
							.setOnGroupExpandListener(new ExclusiveGroupExpandListener(
									this));

					qualityListView.setOnChildClickListener(new ChildQualityClickListener(
							this));

					confirmButton.setOnClickListener(new SaveQualityClickListener(this));
					topLayout.setOnClickListener(new CancelQualityClickListener(this));
					rightLayout.setOnClickListener(new BackQualityClickListener(this));

					QualityOptions opts = device.qualityOptions;
					EncodedBitrate v = channel.encodedBitrate;
					QualitySettings settings = new QualitySettings();
					// With no encoded bitrate, the device's default options seed the selection.
					// Otherwise the channel's stream type, quality and encoded rate serve as the
					// resolution, frame-rate and bitrate indices.
					if (v == null) {
						settings.setResolutionIndex(opts.resolution.index);
						settings.setFrameRateIndex(opts.frameRate.getIndex());
						settings.setBitrateIndex(opts.bitrate.getIndex());
						settings.setLabel(opts.bitrate.getLabel());
					} else {
						settings.setResolutionIndex(v.getStreamType());
						settings.setFrameRateIndex(v.getQuality());
						settings.setBitrateIndex(v.getEncodedRate());
						settings.setLabel(v.getBitrateKbps() + "K");
					}

					// Assigned before populateGroups, because populateGroups reads it.
					selection = settings;

					populateGroups();
				}
			}
		}
		
		// Registered even when setup found nothing, and removed again in onDestroy.
		ActivityStack.getInstance().addActivity(this);
		
		// If playback has left quality mode, the screen closes at once with a cancelled result.
		if(!PlaybackFragment.instance.isQualityMode()){
			this.setResult(Activity.RESULT_CANCELED);
			this.finish();
		}
        initialized = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
		if(initialized){
			PlaybackFragment.instance.getPlayerController().setCustomQualityShowing(false);
		}
	}

	/**
	 * Leaving the foreground closes the screen. The mask is hidden and super.finish() is called
	 * directly, which bypasses this class's finish(), its exit animation and its reset of
	 * initialized.
	 */
	@Override
	protected void onPause() {
		MainControl.mask.setVisibility(View.GONE);
		super.finish();
		super.onPause();
	}

	/**
	 * Colours and shows the shared mask behind this screen while it is started.
	 */
	@Override
	protected void onStart() {
		MainControl.mask.setBackgroundColor(getResources().getColor(
				R.color.mask_bg));
		MainControl.mask.setVisibility(View.VISIBLE);
		super.onStart();
	}

}

/*
 * Builds one group per stored device, holding its enabled channels, and one per cloud camera,
 * holding its streams, while the cloud account is logged in. Taps on groups and channels go
 * through listener classes that call the static helpers here; these edit each group's checked
 * flags and redraw the list. The time rows open the date-time picker over the span TimeFormatter
 * keeps. Start turns the checked channels into PlaybackMemoryChannel entries, numbered by window
 * in list order.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.cache.PlaybackChannelCache;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.PlaybackMemoryChannel;
import com.elvoro.GuardingExpert.business.ezviz.EzvizManager;
import com.elvoro.GuardingExpert.business.loginstate.EzvizState;
import com.elvoro.GuardingExpert.data.ezviz.EzvizDeviceStore;
import com.elvoro.GuardingExpert.entity.CameraInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.entity.channel.PlaybackStream;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.ui.component.CheckBoxImageView;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.control.channel.ChannelGroup;
import com.elvoro.GuardingExpert.ui.control.channel.ChannelNode;
import com.elvoro.GuardingExpert.ui.control.helper.TimeFormatter;
import com.elvoro.GuardingExpert.ui.control.main.BaseActivity;
import com.elvoro.GuardingExpert.util.format.DateFormats;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The stored devices' channels and the span to play back: up to four channels, each in its own
 * window, from the start time to the end time. Start hands them to PlaybackChannelCache and
 * closes; the playback page plays them when it is in front again.
 */
public class PlaybackChannelListActivity extends BaseActivity {
	/**
	 * The number of playback windows; toggleChannel and selectChannels never let more channels
	 * than this be checked.
	 */
	static final int MAX_CHANNELS = 4;
	View backButton;
	View doneButton;
	View startButton;
	View startTimeLayout;
	View endTimeLayout;
	View startTimeMask;
	View endTimeMask;
	View timePickerLayout;
	ExpandableListView listView;
	DateTimePicker timePickerController;
	/**
	 * Each node's checked list is read at the same index as its channels list, so the two must
	 * stay the same length.
	 */
	final ArrayList<ChannelNode> groups = new ArrayList<ChannelNode>();
	boolean singleWindowMode = false;
	int selectedIndex = -1;
	private TextView startTimeText;
	private TextView endTimeText;
	private ChannelAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playback_channel_list_activity);
		titleText.setText(R.string.kSelectChannel);
		backButton = leftButton;
		doneButton = rightButton;
		rightButton.setText(R.string.kConfirm);
		startButton = findViewById(R.id.playback_start_button);
		startTimeLayout = findViewById(R.id.start_time_layout);
		endTimeLayout = findViewById(R.id.end_time_layout);
		startTimeMask = findViewById(R.id.start_time_mask);
		endTimeMask = findViewById(R.id.end_time_mask);
		startTimeText = (TextView) findViewById(R.id.start_time_text);
		endTimeText = (TextView) findViewById(R.id.end_time_text);
		timePickerLayout = findViewById(R.id.time_picker_layout);
		listView = (ExpandableListView) findViewById(R.id.playback_channel_list);
		timePickerController = new DateTimePicker(this);
		for (DeviceInfo device : ServiceManager.getInstance().getAll()) {
			// Every device gets a group, even one whose channels are all disabled and so stays
			// empty.
			ChannelGroup group = new ChannelGroup(0, device.getName());
			for (ChannelEntity channel : device.getChannels()) {
				if (channel.enabled) {
					group.add(channel);
				}
			}
			groups.add(group);
		}
		if (EzvizManager.getInstance().getState() == EzvizState.EZVIZ_LOGIN) {
			for (CameraInfo camera : EzvizDeviceStore.getInstance().getDeviceList()) {
				ChannelGroup group = new ChannelGroup(0, camera.getName());
				// Streams are numbered from 1 up to the camera's channel count, both ends
				// included.
				for (int no = 1; no <= camera.getChannelCount(); no++) {
					group.add(camera.getStream(no));
				}
				groups.add(group);
			}
		}
		adapter = new ChannelAdapter();
		listView.setAdapter(adapter);
		listView.setOnGroupClickListener(new ChannelGroupClickListener(this));
		listView.setOnChildClickListener(new ChannelChildClickListener(this));
		ChannelListClickListener clickListener = new ChannelListClickListener(this);
		// The same listener object handles clicks on all eight views.
		for (View v : new View[] { backButton, doneButton, startButton, startTimeLayout, endTimeLayout, startTimeMask,
				endTimeMask, timePickerLayout }) {
			v.setOnClickListener(clickListener);
		}
		// Shows the span TimeFormatter already holds, before the picker changes anything.
		updateTimeRange();
	}

	/** Shows the span being picked. */
	final void updateTimeRange() {
		// Index 0 is the start and index 1 the end; both texts use the screens' shared date-time
		// format.
		Calendar[] range = TimeFormatter.getTimeRange();
		startTimeText.setText(DateFormats.dateTimeFormat.format(range[0].getTime()));
		endTimeText.setText(DateFormats.dateTimeFormat.format(range[1].getTime()));
	}

	/** Opens the wheels on the start time (start row) or the end time. */
	static void showTimePicker(PlaybackChannelListActivity activity, View v) {
		// Only the start row or its mask turns record mode on (true); any other view, such as the
		// end row or its mask, gives false.
		activity.timePickerController.setRecordMode(v == activity.startTimeLayout || v == activity.startTimeMask);
		activity.timePickerController.setPickerVisibility(View.VISIBLE);
		activity.timePickerLayout.setVisibility(View.VISIBLE);
	}

	final void hideTimePicker() {
		timePickerLayout.setVisibility(View.GONE);
		// The picker may have moved the span, so the texts are read again from TimeFormatter.
		updateTimeRange();
	}

	private int checkedCount() {
		// Counts over every group, so the limit is shared across devices rather than kept per
		// group.
		int count = 0;
		for (ChannelNode node : groups) {
			for (boolean checked : node.checked) {
				count += checked ? 1 : 0;
			}
		}
		return count;
	}

	/** Checks or unchecks a channel; no more than MAX_CHANNELS can be checked. */
	static void toggleChannel(PlaybackChannelListActivity activity, int groupPosition, int childPosition) {
		ChannelNode node = activity.groups.get(groupPosition);
		boolean checked = !node.checked.get(childPosition);
		// Unchecking is always allowed; checking only while fewer than MAX_CHANNELS are checked.
		// With four already checked, tapping a fifth leaves it unchecked.
		if (!checked || activity.checkedCount() < MAX_CHANNELS) {
			node.checked.set(childPosition, checked);
		}
		// The list is redrawn even when nothing changed, so the group's box is recomputed from its
		// children.
		activity.adapter.notifyDataSetChanged();
	}

	/** One window: only this channel is checked. */
	static void selectSingleChannel(PlaybackChannelListActivity activity, int groupPosition, int childPosition) {
		// Every flag in every group is cleared first, so exactly one channel ends up checked.
		for (ChannelNode node : activity.groups) {
			for (int i = 0; i < node.checked.size(); i++) {
				node.checked.set(i, false);
			}
		}
		activity.groups.get(groupPosition).checked.set(childPosition, true);
		activity.adapter.notifyDataSetChanged();
	}

	/** A group of check box type 0 (all checked) is unchecked, any other is checked as far as room allows. */
	final void selectChannels(boolean fromGroup, int groupPosition, int checkBoxType) {
		ChannelNode node = groups.get(groupPosition);
		for (int i = 0; i < node.checked.size(); i++) {
			// checkBoxType uses getGroupView's numbers: 0 for all checked, 1 for none, 2 for some.
			if (checkBoxType == 0) {
				node.checked.set(i, false);
			} else if (!node.checked.get(i) && checkedCount() < MAX_CHANNELS) {
				node.checked.set(i, true);
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** Hands the checked channels, one window each, and the span to the playback page. */
	static void startPlayback(PlaybackChannelListActivity activity) {
		Calendar[] range = TimeFormatter.getTimeRange();
		// Equal times are refused too, since the start must be strictly before the end.
		if (!range[0].before(range[1])) {
			ToastUtil.show(activity, R.string.kStartTimeAfterEnd);
			return;
		}
		ArrayList<PlaybackMemoryChannel> chosen = new ArrayList<PlaybackMemoryChannel>();
		for (ChannelNode node : activity.groups) {
			for (int i = 0; i < node.channels.size(); i++) {
				if (node.checked.get(i)) {
					PlaybackParams channel = node.channels.get(i);
					channel.getRecordFiles().clear(); // a new span is searched again
					PlaybackMemoryChannel memoryChannel = new PlaybackMemoryChannel();
					// Cloud streams are marked type 1 and carry their channel name, which
					// PlaybackController matches to find the stream again. Local channels are
					// found by device id, channel type and number instead.
					if (channel instanceof PlaybackStream) {
						memoryChannel.setType(1);
						memoryChannel.setName(channel.channelName);
					}
					memoryChannel.setDeviceId(channel.deviceId);
					memoryChannel.setChannelType(channel.channelType);
					memoryChannel.setChannelNo(channel.channelNo);
					memoryChannel.setStreamType(channel.getStreamType());
					// Windows are numbered 0, 1, 2 in the order checked channels are met, group by
					// group; two checked channels get windows 0 and 1.
					memoryChannel.setWindowSerial(chosen.size());
					// Every channel gets the same span, in epoch milliseconds.
					memoryChannel.setStartTime(range[0].getTimeInMillis());
					memoryChannel.setEndTime(range[1].getTimeInMillis());
					chosen.add(memoryChannel);
				}
			}
		}
		// With no channel checked, the prompt is shown and the activity stays open.
		if (chosen.isEmpty()) {
			ToastUtil.show(activity, R.string.kSelectChannel);
			return;
		}
		if (PlaybackFragment.instance != null) {
			// The old windows stop and drop their cached channels before the new list takes their
			// place.
			PlaybackFragment.instance.getPlayerController().stopAll(true);
		}
		PlaybackChannelCache.getInstance().replaceChannels(chosen);
		// RESULT_OK tells the caller that a new list is in the cache.
		activity.setResult(RESULT_OK);
		activity.finish();
	}

	/**
	 * Reads groups directly and is redrawn by notifyDataSetChanged after each change to the
	 * checked flags.
	 */
	private final class ChannelAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groups.get(groupPosition).channels.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groups.get(groupPosition).channels.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, which is why hasStableIds reports false.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.playback_channel_group_item, parent, false);
			// The box shows 0 when every channel is checked, 1 when none is and 2 for a mix;
			// selectChannels reads the same numbers.
			ChannelNode node = groups.get(groupPosition);
			((TextView) view.findViewById(R.id.channel_listitem_name)).setText(node.name);
			((CheckBoxImageView) view.findViewById(R.id.channel_listitem_state_imageview))
					.setCheckBoxType(node.isAllChecked() ? 0 : node.isNoneChecked() ? 1 : 2);
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// The platform's multiple-choice row supplies the checked text view that the cast
			// needs.
			CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
					: getLayoutInflater().inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
			view.setText(groups.get(groupPosition).channels.get(childPosition).channelName);
			view.setChecked(groups.get(groupPosition).checked.get(childPosition));
			return view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}

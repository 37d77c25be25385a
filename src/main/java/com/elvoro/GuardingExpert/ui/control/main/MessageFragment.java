/*
 * Lists the queued alarm messages with the newest first and shows the unread count. The list is
 * rebuilt on each resume.
 */
package com.elvoro.GuardingExpert.ui.control.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.entity.CloudMessage;
import com.elvoro.GuardingExpert.messages.MessageQueue;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The alarm message page: MessageQueue's messages, newest first, and how many are unread.
 */
public class MessageFragment extends BaseFragment {
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.message_fragment, container, false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume rebuilds the list, so messages queued while the page was away appear.
		initPage();
	}

	@Override
	public void initPage() {
		// The reverse acts on a copy, so the queue's own order stays as it is.
		ArrayList<CloudMessage> messages = new ArrayList<CloudMessage>(MessageQueue.getInstance().getMessages());
		Collections.reverse(messages);
		ArrayList<String> rows = new ArrayList<String>();
		for (CloudMessage message : messages) {
			// Each row gives time, device and camera number on the first line and the message type
			// on the second.
			rows.add(message.getDeviceTime() + "  " + message.getDeviceName() + "  "
					+ getString(R.string.kCamera) + " " + message.getChannelNumber() + "\n" + message.getMessageType());
		}
		((ListView) view.findViewById(R.id.message_list)).setAdapter(
				new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		((TextView) view.findViewById(R.id.message_unread)).setText(
				getString(R.string.kUnreadMessages, MessageQueue.getInstance().countUnread()));
	}
}

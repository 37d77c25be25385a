/*
 * Reacts to taps on a live view window: selecting a window replays its stored channel, and asking
 * to change it opens the channel list for that window.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.app.Activity;
import android.content.Intent;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.ui.control.channel.ChannelListActivity;

final class WindowActionAdapter implements LiveViewItemListener {
    final LiveViewControl owner;

    WindowActionAdapter(LiveViewControl control) {
        owner = control;
    }

    @Override
    public final void onItemSelected(PlayItem playItem) {
        owner.setSelectedIndex(playItem.container.getWindowSerial());
        // A null memory channel makes playWindow reuse the device and params already held by the
        // window.
        owner.playWindow(playItem, null, false);
    }

    @Override
    public final void onItemUpdated(PlayItem item) {
        /* Pass the window number to the page of channel list to select device channel */
        Intent intent = new Intent();
        intent.setClass(owner.fragment.getContext(), ChannelListActivity.class);
        intent.putExtra("selected_window_index", item.container.getWindowSerial());
        // The selection is set before the launch so it matches the window passed in the extra; the
        // result returns to the host fragment with request code 111.
        owner.setSelectedIndex(item.container.getWindowSerial());

        owner.fragment.getHostFragment().startActivityForResult(intent, 111);

        // Slide direction follows the mirrored layout setting.
        if (CustomApplication.getInstance()
                .getLayoutConfig().isMirrored()) {
            ((Activity) owner.fragment.getContext()).overridePendingTransition(
                    R.anim.push_left_in,
                    R.anim.push_left_out);
        } else {
            ((Activity) owner.fragment.getContext()).overridePendingTransition(
                    R.anim.push_right_in,
                    R.anim.push_right_out);
        }
    }

}

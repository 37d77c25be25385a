/*
 * Dispatches clicks on the channel list screen by comparing the clicked view with the activity's
 * fields. Back and done both finish with RESULT_OK. The start and end time rows, or their masks,
 * open the time picker, and start begins playback. A tap on the picker layout hides the picker.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import android.app.Activity;
import android.view.View;

final class ChannelListClickListener implements View.OnClickListener {
    final PlaybackChannelListActivity activity;

    ChannelListClickListener(PlaybackChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v == this.activity.backButton) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        } else if (v == this.activity.startTimeLayout || v == this.activity.endTimeLayout
                || v == this.activity.startTimeMask || v == this.activity.endTimeMask) {
            // While the picker controller's touched flag is set, clicks that would open or hide
            // the picker are dropped.
            if (this.activity.timePickerController.touched) {
                return;
            }

            PlaybackChannelListActivity.showTimePicker(this.activity, v);

            // The list returns to its first row once the picker is shown.
            this.activity.listView.setSelection(0);
        } else if (v == this.activity.startButton) {
            PlaybackChannelListActivity.startPlayback(this.activity);
        } else if (v == this.activity.doneButton) {
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        } else if (v == this.activity.timePickerLayout) {
            if (this.activity.timePickerController.touched) {
                return;
            }
            
            this.activity.hideTimePicker();
        }
    }
}

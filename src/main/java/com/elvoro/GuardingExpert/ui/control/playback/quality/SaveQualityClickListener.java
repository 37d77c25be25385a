/*
 * Confirms the custom quality. It compares the activity's selection with the channel's encoded
 * bitrate, then returns the selection with a changed flag as a successful result and finishes.
 */
package com.elvoro.GuardingExpert.ui.control.playback.quality;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;

final class SaveQualityClickListener implements View.OnClickListener {

    final PlaybackCustomQualityActivity activity;

    SaveQualityClickListener(
            PlaybackCustomQualityActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View) */
    @Override
    public final void onClick(View v) {
        // A channel without an encoded bitrate always counts as changed. Otherwise any one
        // differing index makes it true, for example a bitrate index moving from 3 to 5 with the
        // other two unchanged.
        boolean changed = true;
        ChannelEntity c = this.activity.channel;
        if(c.encodedBitrate != null) {
            changed = c.encodedBitrate.getStreamType() != this.activity.selection.getResolutionIndex()
                || c.encodedBitrate.getQuality() != activity.selection.getFrameRateIndex() 
                || c.encodedBitrate.getEncodedRate() != activity.selection.getBitrateIndex();

        }
        
        Intent data = new Intent();
        data.putExtra("convert_stream_type_changed", changed);
        data.putExtra("convert_show_channel_compress", this.activity.selection);
        this.activity.setResult(Activity.RESULT_OK, data);
        this.activity.finish();
    }
}

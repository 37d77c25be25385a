/*
 * Dismisses the custom quality screen when its top area is tapped, by setting a cancelled result
 * before finishing the activity, so the caller receives no selection.
 */
package com.elvoro.GuardingExpert.ui.control.playback.quality;

import android.app.Activity;
import android.view.View;

final class CancelQualityClickListener implements View.OnClickListener {

    final PlaybackCustomQualityActivity activity;

    CancelQualityClickListener(
            PlaybackCustomQualityActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View) */
    @Override
    public final void onClick(View v) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}

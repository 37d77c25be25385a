/*
 * Handles clicks for three views of one CaptureActivity, reading the buttons and the mask layout
 * straight from that activity's fields.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.view.View;

import com.elvoro.GuardingExpert.ui.control.ezviz.EZVIZAddDeviceActivity;

final class ButtonClickListener implements View.OnClickListener {
    final CaptureActivity act;

    ButtonClickListener(CaptureActivity act) {
        this.act = act;
    }

    /**
     * Dispatches by comparing the clicked view with the activity's buttons. The value 8 is
     * View.GONE, which hides the tip layout.
     */
    public final void onClick(View v) {
        // The views are compared by identity, so this listener must be set on those same view
        // objects, and a click from any other view does nothing. The left button closes the
        // activity, and the right one opens the add-device screen.
        if (v == this.act.leftButton)
            this.act.finish();
        else if (v == this.act.rightButton)
            this.act.startTargetActivity(this.act,
                    EZVIZAddDeviceActivity.class);
        else if (v == this.act.knowButton)
            this.act.maskLayout.setVisibility(View.GONE);
    }
}

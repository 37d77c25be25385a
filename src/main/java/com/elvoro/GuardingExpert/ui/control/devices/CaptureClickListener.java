package com.elvoro.GuardingExpert.ui.control.devices;

import android.view.View;

import com.elvoro.GuardingExpert.ui.control.ezviz.EZVIZAddDeviceActivity;

final class CaptureClickListener implements View.OnClickListener {
    final CaptureActivity act;

    CaptureClickListener(CaptureActivity act) {
        this.act = act;
    }

    /**
     * Dispatches by comparing the clicked view with the activity's buttons. The value 8 is
     * View.GONE, which hides the tip layout.
     */
    public final void onClick(View v) {
        if (v == this.act.backButton)
            this.act.finish();
        else if (v == this.act.manualAddButton)
            this.act.startTargetActivity(this.act,
                    EZVIZAddDeviceActivity.class);
        else if (v == this.act.tipCloseButton)
            this.act.tipLayout.setVisibility(8);
    }
}

/*
 * Starts or stops recording of the selected window when the toolbar record item is clicked, but
 * only while that window is PLAYING or PAUSE. External storage is checked first. The window's
 * isRecording flag decides whether this click stops or starts recording. The UI changes through
 * setRecordState only when PlayerManager reports success.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import android.widget.Toast;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;
import com.elvoro.GuardingExpert.ui.control.dialog.ErrorDialogs;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;

final class RecordListener implements OnToolbarItemClickListener {
    final RecordController controller;

    RecordListener(RecordController rc) {
        this.controller = rc;
    }

    @Override
    public final void onItemClick(ToolbarMenuItem item) {
        if (item.getItemData().id == ToolbarItemId.RECORD) {
            this.controller.currentWindow = this.controller.fragment.getPlayerSession();
            if (this.controller.currentWindow != null && (this.controller.currentWindow.getState() == PlayState.PLAYING || PlayState.PAUSE == this.controller.currentWindow.getState())) {
                if (!ErrorDialogs.isExternalStorageAvailable()) {
                    // With no external storage a toast is shown and neither the player nor the
                    // recording flag is touched.
                    ToastUtil.show(this.controller.fragment.getActivity(), R.string.kExternalStoragyDisable);
                } else if (this.controller.currentWindow.params.isRecording) {
                    // If stopping fails, the flag, toolbar item and frame all stay as they were,
                    // and no message is shown.
                    if (PlayerManager.getInstance().stopRecord(this.controller.currentWindow.container.getSurfaceView())) {
                        this.controller.setRecordState(this.controller.currentWindow, false);
                    }
                } else if (PlayerManager.getInstance().startRecord(this.controller.currentWindow.container.getSurfaceView())) {
                    this.controller.setRecordState(this.controller.currentWindow, true);
                } else {
                    // If starting fails, the toast shows the description of the last error
                    // recorded in ErrorManager.
                    ToastUtil.show(this.controller.fragment.getActivity(), ErrorManager.getInstance().getErrorDescription(ErrorManager.getInstance().getLastError()), Toast.LENGTH_SHORT);
                }
            }
        }
    }
}

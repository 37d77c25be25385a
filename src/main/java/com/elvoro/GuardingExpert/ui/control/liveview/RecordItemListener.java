/*
 * Handles clicks on the RECORD toolbar button. A click is ignored unless an item is bound and
 * PLAYING, and it is refused with a toast when external storage is unavailable. Otherwise
 * recording starts or stops on the item's surface view, based on the stored isRecording flag.
 * Flags and icons change only when the player call returns true.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.widget.Toast;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;
import com.elvoro.GuardingExpert.ui.control.dialog.ErrorDialogs;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

final class RecordItemListener implements OnToolbarItemClickListener {
    final RecordController owner;

    RecordItemListener(RecordController recordController) {
        this.owner = recordController;
    }

    @Override
    public final void onItemClick(ToolbarMenuItem menuItem) {
        if (menuItem.getItemData().id == ToolbarItemId.RECORD &&
                this.owner.playItem != null && this.owner.playItem.getState() == PlayState.PLAYING) {
            RecordController recordController = this.owner;
            // The storage check comes before either direction, so stopping is refused as well when
            // storage is gone.
            if (!ErrorDialogs.isExternalStorageAvailable()) {
                ToastUtil.show(recordController.host.getHostContext(), R.string.kExternalStoragyDisable);
                return;
            }
            // The stored flag, not the button's look, decides whether to start or stop.
            if (recordController.playItem.params.isRecording) {
                // A failed stop changes nothing and shows no message.
                if (PlayerManager.getInstance().stopRecord(recordController.playItem.container.getSurfaceView())) {
                    recordController.setRecording(false);
                }
            } else if (PlayerManager.getInstance().startRecord(recordController.playItem.container.getSurfaceView())) {
                recordController.setRecording(true);
            } else {
                // A failed start shows the description of the player's last error as a short
                // toast.
                ToastUtil.show(recordController.host.getHostContext(), ErrorManager.getInstance().getErrorDescription(ErrorManager.getInstance().getLastError()), Toast.LENGTH_SHORT);
            }
        }
    }
}

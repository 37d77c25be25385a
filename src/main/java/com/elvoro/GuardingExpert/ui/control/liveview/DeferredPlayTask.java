/*
 * Lets only the last of a burst of queued PTZ command tasks send its command, using a shared
 * static counter in PtzController.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

public final class DeferredPlayTask implements Runnable {
    private int position;
    private boolean enabled;
    final PtzController owner;

    private int mode;
    private PlayItem playItem;

    public DeferredPlayTask(PtzController owner, int position, boolean enabled, PlayItem playItem) {
        this.owner = owner;
        this.position = -1;
        this.enabled = false;
        this.mode = -1;
        // The counter rises when a task is built, not when it runs, so every task in a burst sees
        // the full count.
        PtzController.sequence++;
        this.position = position;
        this.enabled = enabled;
        // The mode is always 4, whatever the caller passed; the -1 set above is overwritten.
        this.mode = 4;
        this.playItem = playItem;
    }

    /**
     * 只有最后一个排队的任务才真正发送命令
     */
    @Override
    public final void run() {
        // Example: three tasks are built, so the counter is 3; the first two runs lower it to 2
        // and then 1, and the third run sends and leaves 0.
        if (PtzController.sequence != 1) {
            PtzController.sequence--;
        } else {
            PtzController.sequence--;
            this.owner.sendPtzCommand(this.position, this.enabled, this.mode, this.playItem);
        }
    }
}

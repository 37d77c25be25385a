/*
 * Forwards each LocalListener DeviceInfo event to MessageQueue.updateValue, which renames stored
 * messages with a matching device serial.
 */
package com.elvoro.GuardingExpert.messages;

import com.elvoro.GuardingExpert.core.api.LocalListener;
import com.elvoro.GuardingExpert.entity.DeviceInfo;

final class LocalEventRelay implements LocalListener {
    final MessageQueue queue;

    LocalEventRelay(MessageQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void onEvent(DeviceInfo info) {
        this.queue.updateValue(info);
    }
}

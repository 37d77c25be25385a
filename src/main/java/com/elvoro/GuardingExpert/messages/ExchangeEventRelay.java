/*
 * Adapts ExchangeListener callbacks for MessageQueue: each channel event goes to updateStatus, so
 * stored messages for that device and channel take the new status.
 */
package com.elvoro.GuardingExpert.messages;

import com.elvoro.GuardingExpert.core.api.ExchangeListener;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;

final class ExchangeEventRelay implements ExchangeListener {
    final MessageQueue queue;

    ExchangeEventRelay(MessageQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void onEvent(ChannelEntity channel) {
        this.queue.updateStatus(channel);
    }
}

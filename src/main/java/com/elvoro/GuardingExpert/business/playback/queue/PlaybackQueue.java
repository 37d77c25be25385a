/*
 * Holds the PlayItems for one surface, with every access synchronized on the items list;
 * TrimQueueTask locks the same list. QueueRelay, built in the constructor, turns player events
 * into tasks posted to the handler, where they reach the listener field. rotateFirst drops all but
 * the head item and activates it, and returns null when the queue is empty.
 */
package com.elvoro.GuardingExpert.business.playback.queue;

import android.os.Handler;
import android.view.SurfaceView;

import com.elvoro.GuardingExpert.business.play.item.PlayItem;
import com.elvoro.GuardingExpert.business.play.item.PlayerEvents;

import java.util.ArrayList;

public final class PlaybackQueue {
    final ArrayList<PlayItem> items = new ArrayList<PlayItem>();
    PlayerEvents relay;
    QueueCallback listener;
    Handler handler;
    SurfaceView surface;

    public PlaybackQueue(SurfaceView view, Handler handler) {
        this.surface = view;
        this.handler = handler;
        this.relay = new QueueRelay(this);
    }

    public final PlayItem rotateFirst() {
        PlayItem itemValue = null;
        synchronized (this.items) {
            if (this.items.size() <= 0) {
                return null;
            }
            itemValue = this.items.get(0);
            this.items.clear();
            this.items.add(itemValue);
            itemValue.activate();
            return itemValue;
        }
    }

    public final int size() {
        int size;
        synchronized (this.items) {
            size = this.items.size();
        }
        return size;
    }

    public final PlayItem peekFirst() {
        PlayItem item;
        synchronized (this.items) {
            if (this.items.size() > 0) {
                item = this.items.get(0);
            } else {
                item = null;
            }
        }
        return item;
    }
}

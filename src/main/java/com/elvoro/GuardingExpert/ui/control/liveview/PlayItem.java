/*
 * Holds the state of one live-view window: its channel, playback parameters, play state, split and
 * quality options, and its container's views. The constructor hooks a selection relay to the
 * window layout so view selection reaches selectionListener. setActionListener later routes
 * refresh taps to onItemSelected and add-channel taps to onItemUpdated. setActive starts a
 * 5-second PlayCheckTask that shares active, lastActiveTime and checkScheduled with this item and
 * re-arms while activity keeps being refreshed.
 */
package com.elvoro.GuardingExpert.ui.control.liveview;

import android.os.Handler;

import com.elvoro.GuardingExpert.entity.ChannelBase;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.ui.component.OnViewSelectedListener;
import com.elvoro.GuardingExpert.ui.component.PlayItemContainer;

import java.util.Calendar;

/**
 * 播放的item
 */
public final class PlayItem {
    /**
     * Package-private so the click listeners can call it; stays null until setActionListener
     * receives a non-null value.
     */
    LiveViewItemListener actionListener;
    public ChannelBase device;
    public PlaybackParams params;
    public WindowSwitchListener windowSwitchListener;
    public boolean voiceTalking;
    public PlayItemSelectionListener selectionListener;//Desc:选中监听器
    private final Calendar calendar;
    /*********************************状态信息**********************************/
    private PlayState state;//Desc:存储item的播放状态
    public SplitMode splitMode;
    public QualityMode quality;//Desc:画质
    public boolean selected;
    private int position;
    public boolean active;
    public long lastActiveTime;
    /**
     * True while a check task is pending, so repeated setActive(true) calls never stack watchdogs;
     * the task clears it when it stops re-arming.
     */
    public boolean checkScheduled;
    private boolean autoPlay;
    private boolean locked;
    public PlayItemContainer container;
    private OnViewSelectedListener viewSelectListener;

    public PlayItem(PlayItemContainer container) {
        calendar = Calendar.getInstance();
        state = PlayState.IDLE;
        splitMode = SplitMode.ONE;
        quality = QualityMode.CLEAR;
        selected = false;
        position = -1;
        active = false;
        lastActiveTime = 0L;
        checkScheduled = false;
        autoPlay = true;
        locked = false;

        this.container = container;
        this.viewSelectListener = new PlayItemViewSelectListener(this);
        // The container and its window layout must already exist, since they are used at once.
        this.container.getWindowLayout().setOnViewSelectedListener(this.viewSelectListener);
    }

    /**
     * Synchronized together with setState, so a state written on one thread is seen by readers on
     * another.
     */
    public final synchronized PlayState getState() {
        return state;
    }

    /**
     * 分别对刷新/和添加事件设置点击监听{@link PlayItem#actionListener}
     */
    public final void setActionListener(LiveViewItemListener actionListener) {
        // A null listener is ignored, leaving any earlier listener and click handlers in place.
        if (actionListener != null) {
            this.actionListener = actionListener;
            this.container.getRefreshImageView().setOnClickListener(new RefreshClickListener(this));
            this.container.getAddChannelImageView().setOnClickListener(new AddChannelClickListener(this));
        }
    }

    /**
     * 设置播放状态
     */
    public final synchronized void setState(PlayState state) {
        this.state = state;
    }

    /**
     * 设置活动状态；激活时5秒后检查一次
     */
    public final void setActive(boolean active) {
        // setActive(false) cancels nothing; a pending check sees the inactive item and only clears
        // checkScheduled.
        this.active = active;
        if (active) {
            this.lastActiveTime = System.currentTimeMillis();
            if (!this.checkScheduled) {
                this.checkScheduled = true;
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one; later re-checks go to the main handler.
                new Handler().postDelayed(new PlayCheckTask(this), 5000L);
            }
        }
    }
}

/*
 * Keeps the playback time bar and the title bar's time display on one shared Date. The constructor
 * finds the TimeBar in the given container, gives it a PlaybackTimeListener and registers a
 * PlaybackEventListener with the PlayerManager singleton. refreshTime jumps both displays to the
 * start of TimeFormatter's range, and updateTime moves them to a given instant. setRecords hands
 * the record list to the bar.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import android.widget.FrameLayout;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.play.task.PositionListener;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.entity.FrameInfo;
import com.elvoro.GuardingExpert.ui.component.TimeBar;
import com.elvoro.GuardingExpert.ui.component.TimeBarCallback;
import com.elvoro.GuardingExpert.ui.control.helper.TimeFormatter;

import java.util.Date;
import java.util.List;

public final class PlaybackTimeBarController {
   TimeBar timeBar;
   FrameLayout container;
   private TimeBarCallback timeBarCallback;
   private PositionListener playbackListener;
   PlaybackFragment fragment;
   /**
    * One Date object is reused for every update and passed to both the bar and the title bar.
    */
   Date currentDate = new Date();

   public PlaybackTimeBarController(PlaybackFragment fragment, FrameLayout container) {
      this.fragment = fragment;
      fragment.getHandler();
      this.container = container;
      FrameLayout layout = this.container;
      this.timeBar = (TimeBar)layout.findViewById(R.id.playback_timebar);
      PlaybackTimeListener timeListener = new PlaybackTimeListener(this);
      this.timeBarCallback = timeListener;
      PlaybackEventListener eventListener = new PlaybackEventListener(this);
      this.playbackListener = eventListener;
      TimeBar bar = this.timeBar;
      TimeBarCallback callback = this.timeBarCallback;
      bar.setTimeBarCallback(callback);
      PlayerManager playerManager = PlayerManager.getInstance();
      PositionListener listener = this.playbackListener;
      playerManager.setPositionListener(listener);
   }

   /**
    * Uses element 0 of TimeFormatter.getTimeRange() as the start, and initialises the bar with
    * initTime rather than moving it with setCurrentTime.
    */
   public final void refreshTime() {
      Date date = this.currentDate;
      long startMillis = TimeFormatter.getTimeRange()[0].getTimeInMillis();
      date.setTime(startMillis);
      TimeBar bar = this.timeBar;
      Date barDate = this.currentDate;
      bar.initTime(barDate);
      PlaybackTitleBar titleBar = this.fragment.getControlsController();
      Date titleDate = this.currentDate;
      titleBar.updateTime(titleDate);
   }

   /**
    * millis is milliseconds since the epoch, as Date.setTime expects.
    */
   public final void updateTime(long millis) {
      this.currentDate.setTime(millis);
      TimeBar bar = this.timeBar;
      Date barDate = this.currentDate;
      bar.setCurrentTime(barDate);
      PlaybackTitleBar titleBar = this.fragment.getControlsController();
      Date titleDate = this.currentDate;
      titleBar.updateTime(titleDate);
   }

   public final void setRecords(List<FrameInfo> records) {
      this.timeBar.setRecordList(records);
   }
}

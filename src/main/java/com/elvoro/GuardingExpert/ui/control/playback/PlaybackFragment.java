/*
 * Runs the playback screen. onCreateView inflates the root layout and eight loose panels: title,
 * video window group, portrait and landscape speed bars, quality bar, time bar, toolbar and
 * landscape control bar. onViewCreated builds the title, player, time bar and toolbar controllers
 * over them, and updateLayout attaches the panels to the root RelativeLayout in a portrait or
 * landscape arrangement, then syncs the controllers. The playSpeedVisible and qualityVisible flags
 * decide, in updateControlVisibility, which bottom panel shows. Lifecycle callbacks switch the
 * player controller's active state, and onActivityResult applies a changed stream quality returned
 * from another screen.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.business.play.task.PositionListener;
import com.elvoro.GuardingExpert.business.player.manager.PlayerManager;
import com.elvoro.GuardingExpert.business.api.PlaybackQualityService;
import com.elvoro.GuardingExpert.business.playback.PlaybackQualityManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.ui.component.ToolbarContainer;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.control.common.WindowInfoHelper;
import com.elvoro.GuardingExpert.ui.control.dialog.ErrorDialogs;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;
import com.elvoro.GuardingExpert.ui.control.main.BaseFragment;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.elvoro.GuardingExpert.ui.control.playback.quality.QualityOptions;
import com.elvoro.GuardingExpert.ui.control.playback.quality.QualitySettings;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.EncodedBitrate;

public class PlaybackFragment extends BaseFragment {
   public static String TAG = "PlaybackFragment";
   private PlaybackTitleBar controlsController;
   PlaybackController playerController;
   private PlaybackTimeBarController timeBarController;
   private PlaybackToolbarManager toolbarController;
   private RelativeLayout rootLayout;
   private LinearLayout speedLandscapeLayout;
   private LinearLayout speedLayout;
   private LinearLayout qualityLayout;
   private FrameLayout timeBarLayout;
   private FrameLayout landscapeControlBar;
   private FrameLayout windowGroupLayout;
   private RelativeLayout topLayout;
   private ToolbarContainer toolbarContainer;
   /**
    * Created with the looper of the thread that constructs the fragment; onActivityResult posts
    * PlayRefreshRunnable and CaptureLogRunnable to it.
    */
   Handler handler = new Handler();
   /**
    * Set in onResume and cleared in onPause; read through isPlaybackResumed.
    */
   private boolean resumed = false;
   private boolean playSpeedVisible = false;
   /**
    * Set by suppressPause and cleared when a result for request 111 arrives. While it is set,
    * onPause leaves the player active.
    */
   private boolean returningFromActivity = false;
   /**
    * Overwritten from the result intent in onActivityResult before it is read there.
    */
   private boolean streamTypeChanged = true;
   private boolean qualityVisible = false;
   /**
    * Holds the fragment from its onCreateView until its onDestroy resets it to null.
    */
   public static PlaybackFragment instance = null;

   /**
    * Rebuilds the view tree for the current orientation and brings the controllers in line with
    * it. firstLayout is true only from onViewCreated, where panels keep their inflated visibility;
    * calls from onConfigurationChanged reapply visibility through updateControlVisibility. The
    * method dereferences all four controllers, so it cannot run before onViewCreated has created
    * them.
    */
   private void updateLayout(boolean firstLayout) {
      // In enlarge mode the selected item's region is updated first, before any view is moved.
      if(this.toolbarController.enlargeControls.enlarged) {
         PlayerManager.getInstance().updateRegion(this.toolbarController.enlargeControls.fragment.playerController.getSelectedItem(), false, null, null);
      }

      boolean statusBarShown = CustomApplication.getInstance().getSettingsManager().statusBarShown;
      int titleBarHeight = CustomApplication.getInstance().getSettingsManager().titleBarHeight;
      int toolbarHeight = CustomApplication.getInstance().getSettingsManager().toolbarHeight;
      int statusBarHeight = CustomApplication.getInstance().getSettingsManager().statusBarHeight;
      int screenWidth = ((RootActivity)this.getActivity()).getWindowManager().getDefaultDisplay().getWidth();
      // Screen width and the height from ErrorDialogs.getScreenHeight are published to the
      // settings manager; in portrait the height is reduced further below.
      int contentHeight = ErrorDialogs.getScreenHeight(this.getActivity(), statusBarShown, CustomApplication.getInstance().getSettingsManager().isLandscape());
      CustomApplication.getInstance().getSettingsManager().screenWidth = screenWidth;
      CustomApplication.getInstance().getSettingsManager().screenHeight = contentHeight;
      boolean landscape = CustomApplication.getInstance().getSettingsManager().isLandscape();

      if(landscape) {
         // Full screen: the window group fills the layout and the bars are laid over it
         this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
         LayoutParams windowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
         boolean windowMissing = true;

         // Detects whether windowGroupLayout is already a child. If it is, only its layout params
         // change, so it keeps its place in the child order instead of being removed and added
         // again.
         for(int index = 0; index < this.rootLayout.getChildCount(); ++index) {
            if(this.rootLayout.getChildAt(index).equals(this.windowGroupLayout)) {
               windowMissing = false;
            }
         }

         if(windowMissing) {
            this.rootLayout.addView(this.windowGroupLayout, windowParams);
         } else {
            this.windowGroupLayout.setLayoutParams(windowParams);
         }

         // Each bar is removed before being added, because addView rejects a view that still has a
         // parent. Adding it again also places it after the window group in child order, so it
         // draws on top. Rule 10 is ALIGN_PARENT_TOP.
         this.rootLayout.removeView(this.topLayout);
         LayoutParams topParams = new LayoutParams(-1, (int)this.getActivity().getResources().getDimension(R.dimen.landsacpe_titlebar_height));
         topParams.addRule(10);
         this.rootLayout.addView(this.topLayout, topParams);
         this.rootLayout.removeView(this.timeBarLayout);
         LayoutParams timeBarParams = new LayoutParams(-1, (int)this.getActivity().getResources().getDimension(R.dimen.playback_timebar_height_landscape));
         // Rule 3 is BELOW, which puts the time bar directly under the title bar.
         timeBarParams.addRule(3, this.topLayout.getId());
         this.rootLayout.addView(this.timeBarLayout, timeBarParams);
         this.rootLayout.removeView(this.toolbarContainer);
         LayoutParams toolbarParams = new LayoutParams(-1, (int)this.getActivity().getResources().getDimension(R.dimen.toolbar_height));
         // Rule 12 is ALIGN_PARENT_BOTTOM.
         toolbarParams.addRule(12);
         this.rootLayout.addView(this.toolbarContainer, toolbarParams);
         // The portrait quality and speed bars leave the tree in landscape, and the right-hand
         // landscapeControlBar and speedLandscapeLayout take their place.
         this.rootLayout.removeView(this.qualityLayout);
         this.rootLayout.removeView(this.landscapeControlBar);
         // The height -2 is WRAP_CONTENT. Rule 11 is ALIGN_PARENT_RIGHT and rule 2 is ABOVE, which
         // pins the bar to the right edge between the title bar and the toolbar.
         LayoutParams controlBarParams = new LayoutParams((int)this.getActivity().getResources().getDimension(R.dimen.playback_speedbar_width_landscape), -2);
         controlBarParams.addRule(11);
         controlBarParams.addRule(3, this.topLayout.getId());
         controlBarParams.addRule(2, this.toolbarContainer.getId());
         this.rootLayout.addView(this.landscapeControlBar, controlBarParams);
         this.rootLayout.removeView(this.speedLayout);
         this.rootLayout.removeView(this.speedLandscapeLayout);
         // The landscape speed bar takes the same slot as the control bar; updateControlVisibility
         // never shows both at once.
         LayoutParams speedParams = new LayoutParams((int)this.getActivity().getResources().getDimension(R.dimen.playback_speedbar_width_landscape), -2);
         speedParams.addRule(11);
         speedParams.addRule(3, this.topLayout.getId());
         speedParams.addRule(2, this.toolbarContainer.getId());
         this.rootLayout.addView(this.speedLandscapeLayout, speedParams);
      } else {
         // The portrait play area excludes the title bar, status bar and toolbar: a height of 1000
         // with 100, 50 and 120 leaves 730. In landscape the full height from getScreenHeight is
         // kept as the play area.
         contentHeight = contentHeight - titleBarHeight - statusBarHeight - toolbarHeight;
         this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
         this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         this.layoutPortrait();
      }

      CustomApplication.getInstance().getSettingsManager().playAreaHeight = contentHeight;
      PlaybackTitleBar titleBar = this.controlsController;
      if(landscape) {
         // Only the title layout matching the orientation is shown.
         titleBar.titleLayout.setVisibility(View.GONE);
         titleBar.landscapeTitleLayout.setVisibility(View.VISIBLE);
      } else {
         titleBar.titleLayout.setVisibility(View.VISIBLE);
         titleBar.landscapeTitleLayout.setVisibility(View.GONE);
      }

      PlaybackTimeBarController timeBarControl = this.timeBarController;
      if(landscape) {
         timeBarControl.container.setBackgroundResource(R.drawable.toolbar_landscape_bg);
      } else {
         timeBarControl.container.setBackgroundResource(R.drawable.list_under_bar);
      }

      timeBarControl.timeBar.setLandscape(landscape);
      PlaybackToolbarManager toolbarManager = this.toolbarController;
      if(landscape) {
         toolbarManager.toolbarContainer.getToolBarRightControler().setVisibility(View.INVISIBLE);
         toolbarManager.toolbarContainer.getToolBarLeftControler().setVisibility(View.INVISIBLE);
         // The root view's background is cleared so only toolbar_landscape_bg shows behind the
         // landscape items.
         toolbarManager.toolbarContainer.getRootView().setBackgroundColor(Color.TRANSPARENT);
         toolbarManager.toolbarContainer.setBackgroundResource(R.drawable.toolbar_landscape_bg);
         // The screen width is split into landscapeItems.size() + 2 parts with integer division,
         // so 1080 pixels and 4 items give 180 pixels per item.
         int itemWidth = toolbarManager.fragment.getResources().getDisplayMetrics().widthPixels / (toolbarManager.landscapeItems.size() + 2);
         toolbarManager.toolbarContainer.getToolbar().setItems(toolbarManager.landscapeItems, toolbarManager.portraitItems, itemWidth);
      } else {
         toolbarManager.setupToolbar();
      }

      this.toolbarController.updateControls(this.playerController.getSelectedItem());
      // On the first layout the panels keep their inflated visibility.
      if(!firstLayout) {
         this.updateControlVisibility();
      }

      this.playerController.setLandscape(landscape);
      this.playerController.refreshLayout();
      // The title mode follows the first selected toolbar item in the order ENLARGE, PLAY_SPEED,
      // QUALITY; with none selected it is cleared.
      if(this.toolbarController.toolbar.isItemSelected(ToolbarItemId.ENLARGE)) {
         this.controlsController.updateTitleForMode(ToolbarItemId.ENLARGE);
      } else if(this.toolbarController.toolbar.isItemSelected(ToolbarItemId.PLAY_SPEED)) {
         this.controlsController.updateTitleForMode(ToolbarItemId.PLAY_SPEED);
      } else if(this.toolbarController.toolbar.isItemSelected(ToolbarItemId.QUALITY)) {
         this.controlsController.updateTitleForMode(ToolbarItemId.QUALITY);
      } else {
         this.controlsController.updateTitleForMode((ToolbarItemId)null);
      }
   }

   /**
    * Portrait arrangement: title bar at the top and toolbar at the bottom. The speed, time and
    * quality bars are stacked in one slot just above the toolbar, and updateControlVisibility
    * makes only one of them visible. The window group fills the space between the title bar and
    * the time bar.
    */
   private void layoutPortrait() {
      this.rootLayout.removeView(this.topLayout);
      LayoutParams topParams = new LayoutParams(-1, (int)this.getActivity().getResources().getDimension(R.dimen.content_title_height));
      topParams.addRule(10);
      this.rootLayout.addView(this.topLayout, topParams);
      this.rootLayout.removeView(this.toolbarContainer);
      LayoutParams toolbarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      toolbarParams.addRule(12);
      this.rootLayout.addView(this.toolbarContainer, toolbarParams);
      this.rootLayout.removeView(this.speedLayout);
      this.rootLayout.removeView(this.speedLandscapeLayout);
      // All three portrait bars get the playback_timebar_height height and rule 2 (ABOVE) against
      // the toolbar, so they occupy the same slot.
      LayoutParams speedParams = new LayoutParams(-1, (int)this.getActivity().getResources().getDimension(R.dimen.playback_timebar_height));
      speedParams.addRule(2, this.toolbarContainer.getId());
      this.rootLayout.addView(this.speedLayout, speedParams);
      this.rootLayout.removeView(this.timeBarLayout);
      LayoutParams timeBarParams = new LayoutParams(-1, (int)this.getActivity().getResources().getDimension(R.dimen.playback_timebar_height));
      timeBarParams.addRule(2, this.toolbarContainer.getId());
      this.rootLayout.addView(this.timeBarLayout, timeBarParams);
      this.rootLayout.removeView(this.qualityLayout);
      // The landscape-only panels are detached here.
      this.rootLayout.removeView(this.landscapeControlBar);
      LayoutParams qualityParams = new LayoutParams(-1, (int)this.getActivity().getResources().getDimension(R.dimen.playback_timebar_height));
      qualityParams.addRule(2, this.toolbarContainer.getId());
      this.rootLayout.addView(this.qualityLayout, qualityParams);
      // Rules 3 and 2 keep the window group below the title bar and above the time bar. The speed
      // and quality bars share the time bar's slot, so the window keeps the same size whichever of
      // them is visible.
      LayoutParams windowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      windowParams.addRule(3, this.topLayout.getId());
      windowParams.addRule(2, this.timeBarLayout.getId());
      boolean windowMissing = true;

      // Same child check as in landscape: an existing window group only gets new params.
      for(int index = 0; index < this.rootLayout.getChildCount(); ++index) {
         if(this.rootLayout.getChildAt(index).equals(this.windowGroupLayout)) {
            windowMissing = false;
         }
      }

      if(windowMissing) {
         this.rootLayout.addView(this.windowGroupLayout, windowParams);
      } else {
         this.windowGroupLayout.setLayoutParams(windowParams);
      }

   }

   /**
    * Applies the panel flags. Play speed wins over quality when both are set, and with neither set
    * the time bar shows. Both the portrait and landscape variants are switched, but only the pair
    * attached for the current orientation is in the tree. The title frame and toolbar are always
    * made visible, which also undoes hideControls.
    */
   private void updateControlVisibility() {
      this.controlsController.setTitleFrameVisible(true);
      this.toolbarContainer.setVisibility(View.VISIBLE);
      if(this.playSpeedVisible) {
         this.timeBarLayout.setVisibility(View.INVISIBLE);
         this.speedLayout.setVisibility(View.VISIBLE);
         this.speedLandscapeLayout.setVisibility(View.VISIBLE);
         this.qualityLayout.setVisibility(View.INVISIBLE);
         this.landscapeControlBar.setVisibility(View.INVISIBLE);
      } else if(this.qualityVisible) {
         this.timeBarLayout.setVisibility(View.INVISIBLE);
         this.qualityLayout.setVisibility(View.VISIBLE);
         this.landscapeControlBar.setVisibility(View.VISIBLE);
         this.speedLayout.setVisibility(View.INVISIBLE);
         this.speedLandscapeLayout.setVisibility(View.INVISIBLE);
      } else {
         this.timeBarLayout.setVisibility(View.VISIBLE);
         this.speedLayout.setVisibility(View.INVISIBLE);
         this.speedLandscapeLayout.setVisibility(View.INVISIBLE);
         this.qualityLayout.setVisibility(View.INVISIBLE);
         this.landscapeControlBar.setVisibility(View.INVISIBLE);
      }

   }

   /**
    * Stops every player and drops the listeners from PlayerManager. The null check covers calls
    * made before onViewCreated has created the controller.
    */
   public final void release() {
      if(this.playerController != null) {
         this.playerController.stopAll(true);
         PlayerManager.getInstance().setPlayStateListener(null);
         PlayerManager.getInstance().setPositionListener((PositionListener)null);
      }

   }

   /**
    * Switches the speed panel and refreshes the title. On leaving speed mode the title goes back
    * to ENLARGE if that item is still selected, otherwise it is cleared. qualityVisible is left as
    * is, so if it is still set, the quality panel shows after leaving speed mode.
    */
   public final void setPlaySpeedMode(boolean visible) {
      this.playSpeedVisible = visible;
      this.updateControlVisibility();
      if(visible) {
         this.controlsController.updateTitleForMode(ToolbarItemId.PLAY_SPEED);
      } else if(this.toolbarController.toolbar.isItemSelected(ToolbarItemId.ENLARGE)) {
         this.controlsController.updateTitleForMode(ToolbarItemId.ENLARGE);
      } else {
         this.controlsController.updateTitleForMode((ToolbarItemId)null);
      }

   }

   /**
    * Showing and hiding act only in landscape; in portrait the bars stay as
    * updateControlVisibility left them.
    */
   @Override
   protected final void showControls() {
      boolean landscape = CustomApplication.getInstance().getSettingsManager().isLandscape();
      if(landscape) {
         this.updateControlVisibility();
         super.showControls();
      }

   }

   /**
    * Works like setPlaySpeedMode for the quality panel, but while playSpeedVisible is set the
    * speed panel still takes priority.
    */
   public final void setQualityMode(boolean visible) {
      this.qualityVisible = visible;
      this.updateControlVisibility();
      if(visible) {
         this.controlsController.updateTitleForMode(ToolbarItemId.QUALITY);
      } else if(this.toolbarController.toolbar.isItemSelected(ToolbarItemId.ENLARGE)) {
         this.controlsController.updateTitleForMode(ToolbarItemId.ENLARGE);
      } else {
         this.controlsController.updateTitleForMode((ToolbarItemId)null);
      }

   }

   /**
    * Hides the overlay bars in landscape. The portrait speed and quality layouts are not in the
    * tree there, so they are left alone.
    */
   @Override
   protected final void hideControls() {
      boolean landscape = CustomApplication.getInstance().getSettingsManager().isLandscape();
      if(landscape) {
         this.controlsController.setTitleFrameVisible(false);
         this.timeBarLayout.setVisibility(View.INVISIBLE);
         this.speedLandscapeLayout.setVisibility(View.INVISIBLE);
         this.landscapeControlBar.setVisibility(View.INVISIBLE);
         this.toolbarContainer.setVisibility(View.INVISIBLE);
         super.hideControls();
      }

   }

   public final boolean isPlaySpeedMode() {
      return this.playSpeedVisible;
   }

   public final boolean isQualityMode() {
      return this.qualityVisible;
   }

   /**
    * Returns the player controller's selected item, so it needs onViewCreated to have run.
    */
   public final PlayItem getPlayerSession() {
      return this.playerController.getSelectedItem();
   }

   public final Handler getHandler() {
      return this.handler;
   }

   public final PlaybackTitleBar getControlsController() {
      return this.controlsController;
   }

   public final PlaybackController getPlayerController() {
      return this.playerController;
   }

   public final PlaybackTimeBarController getTimeBarController() {
      return this.timeBarController;
   }

   public final PlaybackToolbarManager getToolbarController() {
      return this.toolbarController;
   }

   public final LinearLayout getSpeedLayout() {
      return this.speedLayout;
   }

   public final LinearLayout getSpeedLandscapeLayout() {
      return this.speedLandscapeLayout;
   }

   public final LinearLayout getQualityLayout() {
      return this.qualityLayout;
   }

   public final FrameLayout getLandscapeControlBar() {
      return this.landscapeControlBar;
   }

   /**
    * The quality control is resynced with the selected item for every request code. Request 999
    * proceeds further only when there is a selected item that is playing or paused and a result
    * intent. In that case a loading indicator is shown, and the stream-type flag chooses between a
    * plain refresh and applying the new quality settings.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Request 111 ends the suppressPause window, so later pauses deactivate the player again.
      if(requestCode == 111) {
         this.returningFromActivity = false;
      }

      this.toolbarController.qualityControl.onChannelChanged(this.playerController.getSelectedItem());
      if(requestCode == 999) {
         this.toolbarController.qualityControl.resetCustomPending();
         PlayItem item = this.playerController.getSelectedItem();
         if(item != null) {
            this.toolbarController.qualityControl.resetCustomPending();
            if(item.getState() == PlayState.PLAYING || item.getState() == PlayState.PAUSE) {
               ChannelEntity channelEntity = (ChannelEntity)item.params;
               DeviceInfo deviceEntity = (DeviceInfo)item.device;
               if(data != null) {
                  WindowInfoHelper.showLoading(item);
                  // A missing extra counts as no change.
                  this.streamTypeChanged = data.getBooleanExtra("convert_stream_type_changed", false);
                  if(this.streamTypeChanged) {
                     QualitySettings settings = (QualitySettings)data.getSerializableExtra("convert_show_channel_compress");
                     QualityOptions options = deviceEntity.qualityOptions;
                     if(settings != null) {
                        PlaybackQualityService qualityManager = PlaybackQualityManager.getInstance();
                        qualityManager.applyQualityConfig(channelEntity, settings);
                        // The item is restarted only when the manager reports the new quality
                        // ready for this device and channel.
                        if(PlaybackQualityManager.getInstance().checkQualityReady(deviceEntity, channelEntity)) {
                           this.playerController.stopItem(item, false);
                           PlaybackController controller = this.playerController;
                           // A failed start posts CaptureLogRunnable instead of refreshing the
                           // playback.
                           boolean started = PlaybackController.startItem(item, channelEntity, true);
                           if(started) {
                              this.refreshPlayback();
                           } else {
                              this.handler.post(new CaptureLogRunnable(this, item, channelEntity));
                           }
                        } else {
                           // When not ready, the channel's resolution, bitrate and frame-rate
                           // indices are set back to the device's current options before the
                           // failure status is shown.
                           channelEntity.encodedBitrate.setStreamType(options.resolution.index);
                           channelEntity.encodedBitrate.setEncodedRate(options.bitrate.getIndex());
                           channelEntity.encodedBitrate.setQuality(options.frameRate.getIndex());
                           String deviceName = item.device.getName();
                           String channelName = channelEntity.channelName;
                           WindowInfoHelper.showStatus(item, deviceName, channelName, R.string.kModifyQualityFail, false);
                        }
                     } else {
                        // With no settings in the intent, the channel gets a fresh EncodedBitrate
                        // built from the device's resolution, frame-rate and bitrate indices.
                        channelEntity.encodedBitrate = new EncodedBitrate(options.resolution.index, options.frameRate.getIndex(), options.bitrate.getIndex());
                     }
                  } else {
                     // With no stream-type change, the item is refreshed later through the
                     // handler.
                     this.handler.post(new PlayRefreshRunnable(this, item));
                  }
               }
            }
         }
      }

   }

   @Override
   public void onConfigurationChanged(Configuration configuration) {
      // The player controller sees configChanging as true for the whole of the super call and
      // updateLayout, and as false afterwards.
      this.playerController.setConfigChanging(true);
      super.onConfigurationChanged(configuration);
      this.updateLayout(false);
      this.playerController.setConfigChanging(false);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      instance = this;
      super.setMode(-1);
      BaseFragment.currentPage = BaseFragment.PAGE_PLAYBACK;
      this.initFragment();
      this.rootLayout = (RelativeLayout)inflater.inflate(R.layout.playback_fragment, group, false);
      this.topLayout = (RelativeLayout)inflater.inflate(R.layout.playback_top_layout, (ViewGroup)null);
      this.windowGroupLayout = (FrameLayout)inflater.inflate(R.layout.playback_window_group_layout, (ViewGroup)null);
      this.speedLayout = (LinearLayout)inflater.inflate(R.layout.playback_speed_layout, (ViewGroup)null);
      this.qualityLayout = (LinearLayout)inflater.inflate(R.layout.playback_quality_layout, (ViewGroup)null);
      this.timeBarLayout = (FrameLayout)inflater.inflate(R.layout.playback_timebar_layout, (ViewGroup)null);
      this.toolbarContainer = (ToolbarContainer)inflater.inflate(R.layout.toolbar_container, (ViewGroup)null);
      this.speedLandscapeLayout = (LinearLayout)inflater.inflate(R.layout.playback_speed_layout_landscape, (ViewGroup)null);
      this.landscapeControlBar = (FrameLayout)inflater.inflate(R.layout.landscape_control_bar, (ViewGroup)null);
      PlaybackTouchBlocker touchBlocker = new PlaybackTouchBlocker(this);
      this.topLayout.setOnTouchListener(touchBlocker);
      this.speedLayout.setOnTouchListener(touchBlocker);
      this.qualityLayout.setOnTouchListener(touchBlocker);
      this.timeBarLayout.setOnTouchListener(touchBlocker);
      this.toolbarContainer.setOnTouchListener(touchBlocker);
      RootActivity rootActivity = (RootActivity)this.getActivity();
      // Size changes of the root activity's content container are reported to a
      // SurfaceSizeListener bound to this fragment.
      rootActivity.getContentContainer().setOnSizeChangedListener(new SurfaceSizeListener(this));
      return this.rootLayout;
   }

   @Override
   public void onDestroy() {
      // The listeners are cleared before instance is reset.
      PlayerManager.getInstance().setPlayStateListener(null);
      PlayerManager.getInstance().setPositionListener((PositionListener)null);
      instance = null;
      super.onDestroy();
   }

   @Override
   public void onPause() {
      this.resumed = false;
      // Playback keeps running while another screen of this flow or the quality panel is open
      if(!this.returningFromActivity) {
         boolean qualityActive = this.toolbarController.qualityControl.isCustomPending();
         if(!qualityActive) {
            this.playerController.setActive(false);
         }
      }

      super.onPause();
   }

   @Override
   public void onResume() {
      this.resumed = true;
      // The player is reactivated on every resume. The activity's bottom bar is hidden in
      // landscape and shown in portrait.
      this.playerController.setActive(true);
      boolean landscape = CustomApplication.getInstance().getSettingsManager().isLandscape();
      FrameLayout bottomBar = ((RootActivity)this.getActivity()).getBottomBar();
      if(landscape) {
         bottomBar.setVisibility(View.INVISIBLE);
      } else {
         bottomBar.setVisibility(View.VISIBLE);
      }

      super.onResume();
   }

   @Override
   public void onStart() {
      // onStart and onStop also toggle the player, so it is inactive whenever the fragment is
      // stopped, even if onPause kept it running.
      this.playerController.setActive(true);
      super.onStart();
   }

   @Override
   public void onStop() {
      this.playerController.setActive(false);
      super.onStop();
   }

   @Override
   public void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      // The controllers need the panels from onCreateView, and updateLayout(true) runs last
      // because it uses all four controllers.
      this.controlsController = new PlaybackTitleBar(this, this.topLayout);
      this.playerController = new PlaybackController(this, this.windowGroupLayout);
      this.timeBarController = new PlaybackTimeBarController(this, this.timeBarLayout);
      this.toolbarController = new PlaybackToolbarManager(this, this.toolbarContainer);
      this.updateLayout(true);
   }

   /**
    * Makes the next onPause keep the player active; the flag is cleared when onActivityResult gets
    * request 111.
    */
   public final void suppressPause() {
      this.returningFromActivity = true;
   }

   public final boolean isPlaybackResumed() {
      return this.resumed;
   }

   /**
    * Needs a selected item, since its params are read without a check. A recording item first has
    * its record state turned off; then the player is refreshed and the quality control resynced.
    */
   public final void refreshPlayback() {
      PlayItem item = this.playerController.getSelectedItem();
      boolean recording = item.params.isRecording;
      if(recording) {
         this.toolbarController.playControls.setRecordState(item, false);
      }

      this.playerController.refresh();
      this.toolbarController.qualityControl.onChannelChanged(item);
   }
}

/*
 * Drives the live-view quality menu: it shows the clear, fluent and custom panel for the current
 * orientation, tracks the play item and stream it acts on, and switches stream quality through
 * QualityManager. onItemChanged records the item and stream and shows or hides the toolbar button;
 * QualityMenuListener then calls enableQuality or disableQuality, and panel clicks in onClick
 * change quality and report back through QualityCallback. applyPendingQuality follows the host's
 * online state: offline it remembers each channel's quality and forces the fluent value, online it
 * restores the remembered one. setCallback must run before the menu opens or a panel button is
 * clicked.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.quality;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.business.media.quality.QualityManager;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.elvoro.GuardingExpert.entity.CameraInfo;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.entity.channel.PlaybackParams;
import com.elvoro.GuardingExpert.entity.channel.PlaybackStream;
import com.elvoro.GuardingExpert.ui.component.AlwaysMarqueeTextView;
import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.control.common.WindowInfoHelper;
import com.elvoro.GuardingExpert.ui.control.dialog.ErrorDialogs;
import com.elvoro.GuardingExpert.ui.control.liveview.LiveViewHost;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;

import java.util.ArrayList;

public final class QualityPresenter implements View.OnClickListener {

	/**
	 * Set when onClick launches the custom-quality screen; other code reads it with
	 * isCustomPending and resets it with clearCustomPending.
	 */
	private boolean customPending = false;
	/**
	 * Quality source of the current item, either a ChannelEntity or a PlaybackStream; null until
	 * onItemChanged records one, and applyQualityState does nothing while it is null.
	 */
	private PlaybackParams stream;
	private QualityCallback callback;
	// 是否激活清晰度菜单
	boolean active = false;

	// 清晰度菜单的布局
	private LinearLayout portraitPanel;
	private LinearLayout landscapePanel;

	// 竖屏布局的相关控件
	private AlwaysMarqueeTextView portraitClear;
	private AlwaysMarqueeTextView portraitFluent;
	private AlwaysMarqueeTextView portraitCustom;
	// 横屏布局的相关控件
	private AlwaysMarqueeTextView landscapeClear;
	private AlwaysMarqueeTextView landscapeFluent;
	private AlwaysMarqueeTextView landscapeCustom;

	private Toolbar portraitToolbar;
	private Toolbar landscapeToolbar;

	/**
	 * Copied from stream.getQuality() on each refreshState and compared against QualityManager's
	 * clear and fluent values.
	 */
	private int selectedQuality;
	PlayItem currentItem;
	/**
	 * True for playback streams and, for channels, the capability's subStream flag; it decides
	 * whether the fluent button can be enabled.
	 */
	private boolean customSupported = false;
	/**
	 * Set only for channel items; onClick passes it to loadCustomQuality.
	 */
	private DeviceInfo device;
	private LiveViewHost liveView;

	/**
	 * Expects the host to supply both toolbars and both quality panels holding the six text views.
	 * This object listens to all six buttons, and one QualityMenuListener serves both toolbars, so
	 * either toolbar toggles the same shared state.
	 */
	public QualityPresenter(LiveViewHost  host) {
		liveView = host;
		portraitToolbar = host.getToolbar();
		landscapeToolbar = host.getFullscreenToolbar();

		// 初始化竖屏上清晰度相关的控件
		portraitPanel = host.getPortraitQualityPanel();
		portraitClear = (AlwaysMarqueeTextView) portraitPanel
				.findViewById(R.id.quality_clear);
		portraitFluent = (AlwaysMarqueeTextView) portraitPanel
				.findViewById(R.id.quality_fluent);
		portraitCustom = (AlwaysMarqueeTextView) portraitPanel
				.findViewById(R.id.quality_custom);

		// 初始化横屏上清晰度相关的控件
		landscapePanel = host.getLandscapeQualityPanel();
		landscapeClear = (AlwaysMarqueeTextView) landscapePanel
				.findViewById(R.id.landscape_quality_clear_tv);
		landscapeFluent = (AlwaysMarqueeTextView) landscapePanel
				.findViewById(R.id.landscape_quality_fluent_tv);
		landscapeCustom = (AlwaysMarqueeTextView) landscapePanel
				.findViewById(R.id.landscape_quality_custom_tv);

		// 给清晰度相关的设置监听
		portraitClear.setOnClickListener(this);
		portraitFluent.setOnClickListener(this);
		portraitCustom.setOnClickListener(this);
		landscapeClear.setOnClickListener(this);
		landscapeFluent.setOnClickListener(this);
		landscapeCustom.setOnClickListener(this);

		// 给清晰度按钮设置监听
		QualityMenuListener listener = new QualityMenuListener(this);
		portraitToolbar.addOnItemClickListener(listener);
		landscapeToolbar.addOnItemClickListener(listener);
	}

	/**
	 * Orientation is read from the settings manager on every call and only that orientation's
	 * panel changes, so the other panel keeps its visibility; the four setters below follow the
	 * same rule.
	 */
	private void setPanelVisible(boolean show) {
		boolean landscape = CustomApplication.getInstance().getSettingsManager()
				.isLandscape();
		if (show) {
			if (landscape) {
				landscapePanel.setVisibility(View.VISIBLE);
			} else {
				portraitPanel.setVisibility(View.VISIBLE);
			}
		} else {
			if (landscape) {
				landscapePanel.setVisibility(View.GONE);
			} else {
				portraitPanel.setVisibility(View.GONE);
			}
		}
	}

	private void setClearSelected(boolean selected) {
		boolean landscape = CustomApplication.getInstance().getSettingsManager()
				.isLandscape();
		if (landscape) {
			landscapeClear.setSelected(selected);
		} else {
			portraitClear.setSelected(selected);
		}
	}

	private void setFluentSelected(boolean selected) {
		boolean landscape = CustomApplication.getInstance().getSettingsManager()
				.isLandscape();
		if (landscape) {
			landscapeFluent.setSelected(selected);
		} else {
			portraitFluent.setSelected(selected);
		}
	}

	private void setClearEnabled(boolean enabled) {
		boolean landscape = CustomApplication.getInstance().getSettingsManager()
				.isLandscape();
		if (landscape) {
			landscapeClear.setEnabled(enabled);
		} else {
			portraitClear.setEnabled(enabled);
		}
	}

	private void setFluentEnabled(boolean enabled) {
		boolean landscape = CustomApplication.getInstance().getSettingsManager()
				.isLandscape();
		if (landscape) {
			landscapeFluent.setEnabled(enabled);
		} else {
			portraitFluent.setEnabled(enabled);
		}
	}

	/**
	 * Runs refreshState first, then overrides the enabled flags by online state. Online: clear is
	 * always enabled, fluent only with sub-stream support. Offline: with sub-stream support only
	 * fluent is usable, without it only clear. The flag is also written into stream.online.
	 */
	private synchronized void applyQualityState(boolean online) {
		if (stream == null) {
			return;
		}

		refreshState();

		if (online) {// 设备在线时
			stream.online = true;

			setClearEnabled(true);
			if (customSupported) {
				setFluentEnabled(true);
			} else {
				setFluentEnabled(false);
			}
		} else {// 设备离线时
			stream.online = false;

			if (customSupported) {
				setClearEnabled(false);
				setFluentEnabled(true);
			} else {
				setClearEnabled(true);
				setFluentEnabled(false);
			}
		}
	}

	/**
	 * 激活"清晰度"菜单
	 * 
	 */
	public void enableQuality() {
		// The callback is notified before the panel appears, and the buttons are then set from the
		// host's online state, where 1 counts as online.
		callback.onQualityEnabled();
		active = true;
		setPanelVisible(true);
		portraitToolbar.setItemSelected(ToolbarItemId.QUALITY, true);
		landscapeToolbar.setItemSelected(ToolbarItemId.QUALITY, true);
		applyQualityState(liveView.getOnlineState() == 1);
	}

	public void onItemChanged(PlayItem playItem) {
		// Cleared first so that an idle item, a channelType 3 item, or a params and device pair
		// other than the two below leaves currentItem null, which makes QualityMenuListener ignore
		// the quality button.
		currentItem = null;
		if (playItem != null && playItem.getState() == PlayState.PLAYING) {
			if (playItem.params instanceof ChannelEntity
					&& playItem.params.channelType == 3) {// 如果当前那格在播放
																		// 并且通道类型为3，不显示“清晰度”按钮
				portraitToolbar.setItemVisible(ToolbarItemId.QUALITY, false);
				landscapeToolbar.setItemVisible(ToolbarItemId.QUALITY, false);
				if (active) {
					disableQuality();
				}
			} else {// 如果当前那格在播放，就显示“清晰度”按钮
				// 竖屏菜单里添加清晰度
				portraitToolbar.setItemVisible(ToolbarItemId.QUALITY, true);
				// 横屏菜单里添加清晰度
				landscapeToolbar.setItemVisible(ToolbarItemId.QUALITY, true);

				// 通道项：记录设备与码流参数
				if ((playItem.params instanceof ChannelEntity && playItem.device instanceof DeviceInfo)) {
					currentItem = playItem;
					device = (DeviceInfo) playItem.device;
					stream = playItem.params;
					if (active) {
						refreshState();
					}
				}

				// Playback streams record no device; refreshState marks them as supporting the
				// fluent choice and disables the custom button.
				if ((playItem.params instanceof PlaybackStream && playItem.device instanceof CameraInfo)) {
					currentItem = playItem;
					stream = (PlaybackStream) playItem.params;
					if (active) {
						refreshState();
					}
				}

				applyQualityState(liveView.getOnlineState() == 1);
			}
		} else {// 如果当前那格没有在播放
			// For an idle cell the button stays visible and only the menu is closed;
			// QualityMenuListener ignores clicks because currentItem is null.
			portraitToolbar.setItemVisible(ToolbarItemId.QUALITY, true);
			// 横屏菜单里添加清晰度
			landscapeToolbar.setItemVisible(ToolbarItemId.QUALITY, true);
			if (active) {// 如果清晰度菜单是激活的就关闭
				disableQuality();
			}
		}
	}

	public void setCallback(QualityCallback callback) {
		this.callback = callback;
	}

	/**
	 * 取消激活"清晰度"菜单
	 * 
	 */
	public void disableQuality() {
		// active is cleared before the panel is hidden and the callback notified, so isActive
		// already reports false inside onQualityDisabled.
		active = false;
		setPanelVisible(false);
		callback.onQualityDisabled();
		portraitToolbar.setItemSelected(ToolbarItemId.QUALITY, false);
		landscapeToolbar.setItemSelected(ToolbarItemId.QUALITY, false);
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Requires stream to be set. Channels take customSupported from capability.subStream and
	 * enable the custom button; playback streams count as supported but disable it. A quality
	 * equal to the clear value selects clear and deselects fluent, or disables fluent when
	 * unsupported; one equal to the fluent value selects and enables fluent; any other value
	 * leaves the selection as it was.
	 */
	public void refreshState() {
		selectedQuality = stream.getQuality();
		if (stream instanceof ChannelEntity) {
			customSupported = ((ChannelEntity) stream).capability.subStream;
			portraitCustom.setEnabled(true);
			landscapeCustom.setEnabled(true);
		} else {
			customSupported = true;
			portraitCustom.setEnabled(false);
			landscapeCustom.setEnabled(false);
		}
		if (selectedQuality == QualityManager.getInstance().getClearQuality(stream)) {

			setClearSelected(true);
			if (customSupported) {
				setFluentSelected(false);
				setFluentEnabled(true);
			} else {
				setFluentEnabled(false);
			}
		} else if (selectedQuality == QualityManager.getInstance().getFluentQuality(stream)) {

			setClearSelected(false);
			setFluentEnabled(true);
			setFluentSelected(true);
		}
	}

	public boolean isCustomPending() {
		return customPending;
	}

	public void clearCustomPending() {
		this.customPending = false;
	}

	/**
	 * Synchronized with applyQualityState. Example round trip: offline, a playing channel at
	 * quality 0 with nothing pending (0xFF) and sub-stream support gets pendingQuality 0 and is
	 * forced to the fluent value; once online, if that fluent value differs from 0, the pending 0
	 * is forced back and pendingQuality returns to 0xFF.
	 */
	public synchronized void applyPendingQuality() {
		if (callback == null) {
			return;
		}
		int onlineState = liveView.getOnlineState();
		if (onlineState == 1) {

			applyQualityState(true);
			// 应用在线时候的清晰度
			PlayItem currentItem = callback.getCurrentItem();
			if (currentItem == null || currentItem.params == null
					|| (currentItem.params instanceof PlaybackStream)) {
				return;
			}
			ChannelEntity channel = (ChannelEntity) currentItem.params;

			// This branch means nothing to apply: type 3, a locked channel, nothing pending
			// (0xFF), already at the pending value (which is then cleared), or pending 1 without
			// sub-stream support.
			if (channel.channelType == 3 || channel.qualityLocked
					|| (channel.pendingQuality == 0xFF)
					|| (channel.getQuality() == channel.pendingQuality)
					|| ((channel.pendingQuality == 1) && !(channel.capability.subStream))) {
				// Only the already-applied case clears the pending value; the locked, channelType
				// 3 and unsupported cases keep it for a later call.
				if (channel.getQuality() == channel.pendingQuality) {
					channel.pendingQuality = 0xFF;
				}
			} else {

				// A pending value is applied only while the item plays or is being requested;
				// otherwise it stays, and a failed forceQuality also keeps it, so the next call
				// retries.
				if ((currentItem.getState() == PlayState.PLAYING)
						|| (currentItem.getState() == PlayState.REQUEST_PLAYING)) {
					if (QualityManager.getInstance().forceQuality(channel, channel.pendingQuality)) {
						channel.pendingQuality = 0xFF;
						callback.applyItem(currentItem);
						setFluentSelected(false);
						setClearSelected(true);
					} else {
						// 切换清晰度失败
						WindowInfoHelper
								.showStatus(currentItem, currentItem.device.getName(),
										channel.channelName, R.string.kModifyQualityFail,
										true);
					}
				}
			}
			return;
		}

		// Unlike the online branch, this walks every item the callback returns.
		applyQualityState(false);

		// 应用掉线时候的清晰度
		ArrayList<PlayItem> items = callback.getItems();
		if (items == null || items.isEmpty()) {
			return;
		}

		for (PlayItem playItem : items) {
			if ((playItem.getState() == PlayState.PLAYING || playItem.getState() == PlayState.REQUEST_PLAYING)
					&& playItem.params != null) {
				if ((playItem.params instanceof PlaybackStream)) {

				} else {
					ChannelEntity channel = (ChannelEntity) playItem.params;
					if (channel.channelType == 3 || channel.qualityLocked) {
						continue;
					}
					// Remembers the quality from before going offline only once; a value already
					// pending is not overwritten, so repeated offline calls keep the first one.
					if (channel.pendingQuality == 0xFF) {
						channel.pendingQuality = channel.getQuality();
					}
					// 强制子码流
					if (channel.getQuality() == 0 && channel.capability.subStream) {
						// Only channels at quality 0 are forced; channels already at another
						// quality are left as they are.
						boolean success = QualityManager.getInstance().forceQuality(channel,
								QualityManager.getInstance().getFluentQuality(channel));

						if (success) {
							callback.applyItem(playItem);
							setFluentSelected(true);
							setClearSelected(false);
						} else {
							WindowInfoHelper.showStatus(playItem,
									playItem.device.getName(), channel.channelName,
									R.string.kModifyQualityFail, true);
						}
					}
				}
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.landscape_quality_clear_tv:
		case R.id.quality_clear: {
			if (stream.getQuality() == QualityManager.getInstance().getFluentQuality(stream)) {
				if (QualityManager.getInstance().changeQuality(stream,
						QualityManager.getInstance().getClearQuality(stream))) {
					// applyItem receives null here, while applyPendingQuality passes the item it
					// changed.
					callback.applyItem(null);

					setFluentSelected(false);
					setClearSelected(true);
				} else {
					WindowInfoHelper.showStatus(currentItem,
							currentItem.device.getName(), currentItem.params.channelName,
							R.string.kModifyQualityFail, true);
				}
			}
		}
			break;
		case R.id.landscape_quality_fluent_tv:
		case R.id.quality_fluent: {
			if (stream.getQuality() == QualityManager.getInstance().getClearQuality(stream)) {
				if (QualityManager.getInstance().changeQuality(stream,
						QualityManager.getInstance().getFluentQuality(stream))) {
					callback.applyItem(null);
					setFluentSelected(true);
					setClearSelected(false);
				} else {
					WindowInfoHelper.showStatus(currentItem,
							currentItem.device.getName(), currentItem.params.channelName,
							R.string.kModifyQualityFail, true);
				}
			}
		}
			break;
		case R.id.landscape_quality_custom_tv:
		case R.id.quality_custom: {
			// Custom settings are loaded for the recorded device and channel first;
			// isCustomQualityAvailable then decides between opening CustomQualityActivity and
			// showing ErrorManager's last error.
			QualityManager.getInstance().loadCustomQuality(device, (ChannelEntity) stream);
			if (QualityManager.getInstance().isCustomQualityAvailable((ChannelEntity) stream)) {
				customPending = true;
				Intent customQualityIntent = new Intent();
				customQualityIntent.putExtra("device_db_id",
						((DeviceInfo) currentItem.device).getDeviceId());
				customQualityIntent.putExtra("channel_id",
						currentItem.params.channelNo);
				customQualityIntent.putExtra("channel_type",
						currentItem.params.channelType);
				customQualityIntent.setClass(liveView.getContext(),
						CustomQualityActivity.class);
				// Started through the host fragment with request code 555, so the result returns
				// to that fragment; the transition animation below depends on orientation.
				liveView.getHostFragment().startActivityForResult(customQualityIntent, 555);
				if (CustomApplication.getInstance().getSettingsManager().isLandscape()) {
					((Activity) liveView.getContext()).overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				} else {
					((Activity) liveView.getContext()).overridePendingTransition(
							R.anim.popup_show, R.anim.popup_dismiss);
				}
			} else {
				ErrorDialogs.show(currentItem,
						currentItem.device.getName(), currentItem.params.channelName,
						ErrorManager.getInstance().getLastError(), true);
			}
		}
			break;
		default:
			break;
		}
	}

}

/*
 * Logs in to stored devices through the SDK and rebuilds each device's channel list from what the
 * device reports. loginDevice does the login, the channel reconcile and the zero-channel entry.
 * connectDevice wraps it with a network check, a default channel on failure, a store update and a
 * time sync, all under the device's loginLock. Background work runs on new threads: LoginAllTask
 * walks every stored device, LoginDeviceTask refreshes channel names, and LogoutDelayTask logs out
 * after releaseLogin drops loginCount to zero. setContext must be called before any path that
 * builds channel names, because those read string resources from context.
 */
package com.elvoro.GuardingExpert.business.login;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_ACTIVATECFG;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_IPPARACFG_V40;
import com.hikvision.netsdk.NET_DVR_NETCFG_V30;
import com.hikvision.netsdk.NET_DVR_PICCFG_V30;
import com.hikvision.netsdk.NET_DVR_UPNP_NAT_STATE;
import com.hikvision.netsdk.NET_DVR_ZEROCHANCFG;
import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.business.contract.LoginController;
import com.elvoro.GuardingExpert.business.cloudmessage.CloudMessageManager;
import com.elvoro.GuardingExpert.business.ddns.DeviceAreaChecker;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.database.DatabaseManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.util.ByteUtil;
import com.elvoro.GuardingExpert.util.NetworkUtil;
import com.elvoro.GuardingExpert.config.device.ConnectionType;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

import java.util.ArrayList;
import java.util.Locale;

public final class DeviceLoginManager implements LoginController {
	private static DeviceLoginManager instance = null;

	private DeviceLoginManager() {
	}

	public static LoginController getInstance() {
		if (instance == null)
			instance = new DeviceLoginManager();
		return instance;
	}

	/**
	 * Read directly by loginDevice and addDefaultChannel for channel name strings; it stays null
	 * until setContext runs.
	 */
	private Context context = null;

	@Override
	public final void setContext(Context ctx) {
		context = ctx;
	}

	/**
	 * A non-negative userId counts as already logged in: only notifyUpdated is raised and true is
	 * returned. Otherwise loginStatus is reset to -1 before trying. DDNS and IP-server devices
	 * must first pass DeviceAreaChecker, and a failed check marks the device logged out.
	 */
	private boolean loginDevice(DeviceInfo deviceInfo) {
		if (deviceInfo.userId >= 0) {
			deviceInfo.notifyUpdated();
			return true;
		} else
			deviceInfo.loginStatus = -1;
		if (ConnectionType.DDNS == deviceInfo.connectionType) {
			if (!DeviceAreaChecker.getInstance().checkDdns(deviceInfo)) {
				deviceInfo.setLoggedIn(false);
				return false;
			}
		} else if (ConnectionType.IPSERVER == deviceInfo.connectionType) {
			if (!DeviceAreaChecker.getInstance().checkIpServer(deviceInfo)) {
				deviceInfo.setLoggedIn(false);
				return false;
			}
		}
		String ip = deviceInfo.address;
		int port = deviceInfo.port;
		String user = deviceInfo.getUserName();
		String password = deviceInfo.getPassword();
		NET_DVR_DEVICEINFO_V30 deviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
		int result = HCNetSDK.getInstance().NET_DVR_Login_V30(ip, port, user, password, deviceInfoV30);
		// When the SDK login fails, loginStatus becomes 0 only for error 250 and stays -1 for any
		// other code; every failure is reported.
		if (result < 0) {
			deviceInfo.setLoggedIn(false);
			if (250 == HCNetSDK.getInstance().NET_DVR_GetLastError())
				deviceInfo.loginStatus = 0;
			ErrorManager.getInstance().report(HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		} else {
			deviceInfo.setLoggedIn(true);
			deviceInfo.userId = result;
			deviceInfo.loginStatus = 1;
			deviceInfo.alarmOutPortNum = deviceInfoV30.byAlarmOutPortNum;
			deviceInfo.startDTalkChan = deviceInfoV30.byStartDTalkChan;
			// The serial counts as changed only when one was stored before and it differs, so a
			// first login with an empty stored serial is no change. On a change the push
			// registration is released, status goes to 0 and the stored entity is removed, so the
			// containsDevice check below can add it again and set added.
			byte[] serialNumber = ByteUtil.trimNull(deviceInfoV30.sSerialNumber);
			final String serialNumberStr = new String(serialNumber);
			boolean serialNumberChanged = false;
			final String oldVal = deviceInfo.getSerialNo();
			serialNumberChanged = !TextUtils.isEmpty(oldVal) && !serialNumberStr
					.equals(oldVal);
			if (serialNumberChanged) {
				CloudMessageManager.getInstance().releaseDevice(deviceInfo);
				deviceInfo.status = 0;
				ServiceManager.getInstance().removeById(deviceInfo.getId());
			}
			boolean added = !containsDevice(deviceInfo) && ServiceManager.getInstance().addEntity(deviceInfo);
			deviceInfo.setSerialNo(serialNumberStr);
			// Every existing channel is disabled first; the ones the device still reports are
			// enabled again below, so leftover entries past the reported counts stay in the list
			// but disabled.
			ArrayList<ChannelEntity> listChannel = deviceInfo.getChannels();
			int originalSize = listChannel.size();
			for (ChannelEntity channelDTO : listChannel)
				channelDTO.enabled = false;
			// The first byChanNum entries become type 1 channels numbered from byStartChan.
			// Missing entries are appended, named with the camera string plus a space and a
			// two-digit 1-based index; for example, i = 4 gives the suffix " 05".
			for (int i = 0; i < deviceInfoV30.byChanNum; i++) {
				if (i < originalSize) {
					final ChannelEntity channel = listChannel.get(i);
					channel.channelType = 1;
					channel.channelNo = deviceInfoV30.byStartChan + i;
					channel.enabled = true;
					ServiceManager.getInstance().dispatchItemChanged(channel);
				} else {
					String strChannelTemp = this.context.getResources().getString(R.string.kCamera);
					final String chnName = String.format(Locale.getDefault(),
							strChannelTemp + " %02d", (i + 1));
					final int chnNo = i + deviceInfoV30.byStartChan;
					final ChannelEntity channelDTO = new ChannelEntity(
							deviceInfo.getId(), chnName,
							1, chnNo, true);
					listChannel.add(channelDTO);
					ServiceManager.getInstance().addItem(channelDTO);
				}
			}
			deviceInfo.startChannel = deviceInfoV30.byStartChan;
			deviceInfo.channelCount = deviceInfoV30.byChanNum;
			// The digital count joins a low byte and a high byte: byIPChanNum 10 with
			// byHighDChanNum 1 gives 10 + 256 = 266.
			final int iDChanNum = deviceInfoV30.byIPChanNum + 256 * deviceInfoV30.byHighDChanNum;
			// 通道配置按每组64个分组读取
			final int analogRemainder = deviceInfoV30.byChanNum % 64;
			final int digitalRemainder = iDChanNum % 64;
			int maxCount;
			int maxGroup = 0;
			// Group counts round up. For example, 266 digital channels give 266 / 64 = 4 remainder
			// 10, so 5 groups with the last holding 10, while 16 analog channels give 1 group of
			// 16. The loop runs over the larger count and reads command 1062 once per group.
			int analogGroupCount = analogRemainder == 0 ? deviceInfoV30.byChanNum / 64
					: deviceInfoV30.byChanNum / 64 + 1;
			int digitalGroupCount = digitalRemainder == 0 ? iDChanNum / 64 : iDChanNum / 64 + 1;
			maxGroup = analogGroupCount < digitalGroupCount ? digitalGroupCount : analogGroupCount;
			for (int iGroupNo = 0; iGroupNo < maxGroup; iGroupNo++) {
				NET_DVR_IPPARACFG_V40 m_strIpparaCfg =
						new NET_DVR_IPPARACFG_V40();
				boolean getDVRConfigSuc = HCNetSDK.getInstance()
						.NET_DVR_GetDVRConfig(result,
								1062,
								iGroupNo, m_strIpparaCfg);
				// When a group's config read fails, that whole group is skipped and its channels
				// keep the state set above.
				if (getDVRConfigSuc) {
					if (deviceInfoV30.byChanNum > 0) {
						if (analogRemainder != 0 && iGroupNo == analogGroupCount - 1)
							maxCount = analogRemainder;
						else
							maxCount = 64;
						// The iGroupNo < analogGroupCount guard stops analog updates once the analog
						// groups are used up.
						for (int j = 0; j < maxCount && iGroupNo < analogGroupCount; j++) {
							final ChannelEntity channel = listChannel.get(j);
							channel.enabled = m_strIpparaCfg.byAnalogChanEnable[j] != 0;
							ServiceManager.getInstance().dispatchItemChanged(channel);
						}
					}
					// groupStartSize is fixed before the digital loop. Digital entries sit after
					// the byChanNum analog ones, at index byChanNum + iGroupNo*64 + j, and an
					// index at or past groupStartSize is appended as new.
					int groupStartSize = listChannel.size();
					if (iDChanNum > 0) {
						if (digitalRemainder != 0 && iGroupNo == digitalGroupCount - 1)
							maxCount = digitalRemainder;
						else
							maxCount = 64;
						for (int j = 0; j < maxCount; j++) {
							if ((j + iGroupNo * 64 + deviceInfoV30.byChanNum) < groupStartSize) {
								final ChannelEntity channel = listChannel.get(j + iGroupNo * 64 + deviceInfoV30.byChanNum);
								channel.channelType = 0;
								channel.channelNo = deviceInfoV30.byStartDChan + j
										+ iGroupNo * 64;
								channel.enabled = m_strIpparaCfg.struIPChanInfo[j].byEnable != 0;
								ServiceManager.getInstance().dispatchItemChanged(channel);
							} else {
								String strChannelTemp = "";
								strChannelTemp = this.context.getResources().getString(R.string.kCamera);
								strChannelTemp = "IP" + strChannelTemp;
								final String chnNameTemp = String.format(Locale.getDefault(), strChannelTemp + " %02d", (j + iGroupNo * 64 + 1));
								final boolean chnEnabled = m_strIpparaCfg.struIPChanInfo[j].byEnable != 0;
								final int chnNo = deviceInfoV30.byStartDChan + iGroupNo * 64 + j;
								final ChannelEntity channelDTO = new ChannelEntity(
										deviceInfo.getId(), chnNameTemp,
										0, chnNo,
										chnEnabled);
								listChannel.add(channelDTO);
								ServiceManager.getInstance().addItem(channelDTO);
							}
						}
						// These are set only after a group read succeeds, so when every read
						// fails, digitalChannelCount keeps its earlier value, which the
						// zero-channel index below uses.
						deviceInfo.digitalChannelCount = iDChanNum;
						deviceInfo.digitalStartChannel = deviceInfoV30.byStartDChan;
					}
				}
			}
			if (deviceInfoV30.byZeroChanNum > 0) {
				NET_DVR_ZEROCHANCFG strZeroCFG = new NET_DVR_ZEROCHANCFG();
				boolean status = HCNetSDK.getInstance().NET_DVR_GetDVRConfig(
						deviceInfo.userId,
						1102, 1, strZeroCFG);
				// 读取失败时默认启用零通道
				final boolean chnEnabled = !status || (strZeroCFG.byEnable != 0);
				int listSize = listChannel.size();
				final int chnNo = 1;
				// The zero channel's slot follows the analog and digital channels, for example 16
				// + 266 = 282. An existing entry there is turned into the zero channel; otherwise
				// one is appended. Either way it gets number 1 and status 0.
				int zeroStartIndex = deviceInfo.channelCount + deviceInfo.digitalChannelCount;
				if (zeroStartIndex < listSize) {
					final ChannelEntity channelDTO = listChannel.get(zeroStartIndex);
					channelDTO.channelType = 3;
					channelDTO.channelNo = chnNo;
					channelDTO.enabled = chnEnabled;
					channelDTO.channelName = this.context.getResources().getString(R.string.kZeroChannel);
					channelDTO.setStatus(0);
					ServiceManager.getInstance().dispatchItemChanged(channelDTO);
				} else {
					String strChannelTemp = this.context.getResources().getString(R.string.kZeroChannel);
					final ChannelEntity channelDTO = new ChannelEntity(
							deviceInfo.getId(), strChannelTemp,
							3, chnNo, chnEnabled);
					channelDTO.setStatus(0);
					listChannel.add(channelDTO);
					ServiceManager.getInstance().addItem(channelDTO);
				}
				deviceInfo.zeroChannelAdded = 1;
			}
			// The cached entities and states are cleared under channelsLock before setChannels
			// installs the rebuilt list.
			synchronized (deviceInfo.channelsLock) {
				deviceInfo.channelEntities.clear();
				deviceInfo.channelStates.clear();
			}
			deviceInfo.setChannels(listChannel);
			deviceInfo.notifyUpdated();
			// A device stored here, new or back after a serial change, is registered for alarm push.
			if (added) {
				CloudMessageManager.getInstance().enableDevice(deviceInfo);
			}
			return true;
		}
	}

	/**
	 * Uses DeviceInfo.equals over every stored device.
	 */
	public static boolean containsDevice(DeviceInfo device) {
		// An empty store returns false, so loginDevice goes on to call addEntity.
		ArrayList<DeviceInfo> listDevice = ServiceManager.getInstance()
				.getAll();
		for (final DeviceInfo deviceInfo : listDevice) {
			if (deviceInfo.equals(device))
				return true;
		}
		return false;
	}

	/**
	 * Runs only after a successful login. Reads the picture config (1002) of each enabled channel
	 * except the zero channel and takes the device's name for it. An empty name from the device
	 * clears the local one. A changed name goes through dispatchItemUpdated, an unchanged one through
	 * updateItem. Ends with one releaseLogin and returns true even if single reads fail.
	 */
	final boolean loginAndUpdateChannels(DeviceInfo deviceInfo) {
		boolean returnValue = false;
		if (loginDevice(deviceInfo)) {
			for (ChannelEntity entity : deviceInfo.getChannels()) {
				if (3 != entity.channelType && entity.enabled) {
					NET_DVR_PICCFG_V30 strPicCfg = new NET_DVR_PICCFG_V30();
					if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(deviceInfo.userId,
									1002,
									entity.channelNo, strPicCfg)) {
						// configLoaded is set on every successful read, whether or not the name
						// changed.
						entity.configLoaded = true;
						String name = ByteUtil.bytesToString(strPicCfg.sChanName);
						boolean changed = false;
						if (TextUtils.isEmpty(name)) {
							if (!TextUtils.isEmpty(entity.channelName)) {
								changed = true;
							}
							entity.channelName = "";
						} else {
							if (!entity.channelName.equals(name)) {
								changed = true;
								entity.channelName = name;
							}
						}
						if (changed) {
							ServiceManager.getInstance().dispatchItemUpdated(entity);
						} else {
							ServiceManager.getInstance().updateItem(entity);
						}
					}
				}
			}
			releaseLogin(deviceInfo);
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * Gives a device that is offline or failed to log in one enabled type 1 channel numbered 1,
	 * with startChannel 1. Unlike the names built in loginDevice, there is no space before the
	 * suffix: the camera string followed by 01.
	 */
	private void addDefaultChannel(DeviceInfo deviceInfo) {
		String strTemp = this.context.getResources().getString(R.string.kCamera);
		String chnName = String.format(Locale.getDefault(), strTemp + "%02d", 1);
		ChannelEntity channelDTO = new ChannelEntity(deviceInfo.getId(),
				chnName, 1, 1, true);
		deviceInfo.startChannel = 1;
		deviceInfo.addChannel(channelDTO);
		ServiceManager.getInstance().addItem(channelDTO);
	}

	//====================继承接口的方法===================================================

	boolean      stopNonDdns = false;
	/**
	 * LoginAllTask reads stopDdns and stopNonDdns before each device; each start method clears its
	 * own flag before starting its thread.
	 */
	boolean      stopDdns = false;

	@Override
	public final void startNonDdnsLogin() {
		this.stopNonDdns = false;
		new Thread(new LoginAllTask(this, false)).start();  // 启动登陆非DDNS设备线程
	}
	
	@Override
	public final void startDdnsLogin() {
		this.stopDdns = false;
		new Thread(new LoginAllTask(this, true)).start();    // 启动登陆DDNS设备线程
	}

	@Override
	public final boolean connectDevice(DeviceInfo deviceInfo) {
		boolean returnValue = false;
		if (!NetworkUtil.isNetworkConnected()) {
			ArrayList<ChannelEntity> listChannel = deviceInfo.getChannels();
			if (listChannel.size() <= 0) {
				addDefaultChannel(deviceInfo);
			}
			ErrorManager.getInstance().report(5600);
		} else {
			synchronized (deviceInfo.loginLock) {
				returnValue = loginDevice(deviceInfo);
				if(!returnValue ){
					ArrayList<ChannelEntity> listChannel = deviceInfo.getChannels();	
					if (listChannel.size() <= 0) {
						addDefaultChannel(deviceInfo);
					}
				}
				ServiceManager.getInstance().updateEntity(deviceInfo, false);
				if (returnValue)
					TimeSyncManager.getInstance().syncTime(deviceInfo);
			}
		}
		return returnValue;
	}

	@Override
	public final boolean activateDevice(DeviceInfo deviceInfo, String password) {
		boolean returnValue = false;
		if (!NetworkUtil.isNetworkConnected()) {
			ErrorManager.getInstance().report(5600);
		} else {
			NET_DVR_ACTIVATECFG struActivateCfg = new NET_DVR_ACTIVATECFG();
			System.arraycopy(password.getBytes(), 0,
					struActivateCfg.sPassword, 0, password.length());
			if (!HCNetSDK.getInstance()
					.NET_DVR_ActivateDevice(deviceInfo.address,
							deviceInfo.port, struActivateCfg)) {
				int errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
				if (252 == errorCode) {
					deviceInfo.loginStatus = 1;
					connectDevice(deviceInfo);
				}
				ErrorManager.getInstance().report(errorCode);
			} else {
				deviceInfo.loginStatus = 1;
				deviceInfo.setPassword(password);
				connectDevice(deviceInfo);
				returnValue = true;
			}
		}
		return returnValue;
	}

	@Override
	public final void releaseLogin(DeviceInfo deviceInfo) {
		synchronized (deviceInfo.loginLock) {
			if (deviceInfo.loginCount > 0) {
				if (deviceInfo.loginCount <= 0) {
					new Throwable("mLoginCount 计算不正确");
				} else {
					deviceInfo.loginCount--;
				}
				if (deviceInfo.loginCount == 0)  // 没有用户再使用
					new Thread(new LogoutDelayTask(this, deviceInfo)).start();
			}
		}
	}

	@Override
	public final void resetAll() {
		// Sets status 0 on every stored device and writes each one back through updateEntity; SDK
		// logins are left as they are.
		ArrayList<DeviceInfo> devices = ServiceManager.getInstance().getAll();
		for (final DeviceInfo deviceInfo : devices) {
			deviceInfo.status = 0;
			ServiceManager.getInstance().updateEntity(deviceInfo, false);
		}
	}

	@Override
	public final void logoutImmediately(DeviceInfo deviceInfo) {
		// Logs out at once and resets loginCount to 0 and userId to -1, so a pending
		// LogoutDelayTask finds nothing to do and the next loginDevice logs in anew.
		synchronized (deviceInfo.loginLock) {
			if (deviceInfo.userId >= 0) {
				HCNetSDK.getInstance().NET_DVR_Logout_V30(
						deviceInfo.userId);
				deviceInfo.loginCount = 0;
				deviceInfo.userId = -1;
			}
		}
	}

	@Override
	public final boolean loginAsync(DeviceInfo deviceInfo) {
		new Thread(new LoginDeviceTask(this, deviceInfo)).start();  // 立即调用登陆设备线程
		return true;
	}

	@Override
	public final boolean updateHttpPort(DeviceInfo deviceInfo) {
		boolean returnValue = false;
		if (!loginDevice(deviceInfo))
			return false;
		NET_DVR_NETCFG_V30 mStrNetworkCfg = new NET_DVR_NETCFG_V30();
		int previousPort = deviceInfo.httpPort;
		deviceInfo.httpPort = 80;
		// 获取网络配置信息
		if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(
				deviceInfo.userId, 1000,
				0, mStrNetworkCfg)) {
			int newPort = 0;
			// A port of 0 from the device falls back to 80.
			if (mStrNetworkCfg.wHttpPortNo == 0)
				newPort = 80;
			else
				newPort = mStrNetworkCfg.wHttpPortNo;
			String firstEthernetIp = new String(ByteUtil.trimNull(mStrNetworkCfg.struEtherNet[0].struDVRIP.sIpV4));
			String secondEthernetIp = new String(ByteUtil.trimNull(mStrNetworkCfg.struEtherNet[1].struDVRIP.sIpV4));
			String pppoeIp = new String(ByteUtil.trimNull(mStrNetworkCfg.struPPPoE.struPPPoEIP.sIpV4));
			// 登陆地址不是设备本身的地址时，把端口号改为映射的外网端口号
			if (deviceInfo.address == null || (!deviceInfo.address.equals(firstEthernetIp) && !deviceInfo.address.equals(secondEthernetIp) && !deviceInfo.address.equals(pppoeIp))) {
				NET_DVR_UPNP_NAT_STATE nat_info = new NET_DVR_UPNP_NAT_STATE();
				if (HCNetSDK.getInstance().NET_DVR_GetUpnpNatState(deviceInfo.userId, nat_info)) {
					// Only the first UPnP port entry is consulted, and only when its dwStatus is
					// 3; an external port of 0 there means 80. If the NAT query fails, the
					// device's own HTTP port is kept.
					if (nat_info.strUpnpPort[0].dwStatus == 3) {
						if (nat_info.strUpnpPort[0].wExternalPort != 0) {
							newPort = nat_info.strUpnpPort[0].wExternalPort;
						} else {
							newPort = 80;
						}
					}
				}
			}
			// The database is written only when the new port differs from the one held before.
			deviceInfo.httpPort = newPort;
			if (previousPort != newPort) {
				// 更新数据库里的端口号
				DatabaseManager.getInstance().addShipinDevice(
						deviceInfo.toShipinDevice());
			}
		}
		releaseLogin(deviceInfo);
		returnValue = true;
		return returnValue;
	}

	/**
	 * Needs a non-null device with status 1 (registered for alarm push). The result is that of
	 * removeById after its alarm push registration is released.
	 */
	@Override
	public final boolean releasePushAndRemove(DeviceInfo deviceInfo) {
		boolean returnValue = false;
		if (deviceInfo == null) {
			ErrorManager.getInstance().report(5606);
		} else if (deviceInfo.status != 1) {
			ErrorManager.getInstance().report(5607);
		} else if (!CloudMessageManager.getInstance().releaseDevice(deviceInfo)) {
			ErrorManager.getInstance().report(5406);
		} else {
			returnValue = ServiceManager.getInstance().removeById(deviceInfo.getId());
		}
		return returnValue;
	}



	////=======接口方法结束================================================================================
}

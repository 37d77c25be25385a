/*
 * A stored device that is also its own database row. loadFrom copies a DeviceRecord into both the
 * inherited row fields and the working fields. toRecord copies the working fields back and returns
 * this, so the object itself is saved. It also holds runtime state: the login handle and status,
 * the online flag, the channel list, per-channel maps and playback quality data, with lock objects
 * for callers. notifyUpdated hands the device back to ServiceManager.
 */
package com.elvoro.GuardingExpert.entity;

import com.elvoro.GuardingExpert.config.device.ConnectionType;
import com.elvoro.GuardingExpert.config.device.DeviceStatus;
import com.elvoro.GuardingExpert.database.model.ShipinDevice;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;

import com.elvoro.GuardingExpert.ui.control.playback.quality.QualityOptions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A stored device with its channels and its login state. The stored fields are those of the
 * database row; for a DDNS or IP-server device, address holds the one its lookup gave.
 */
public class DeviceInfo extends com.elvoro.GuardingExpert.database.model.DeviceRecord implements DeviceBase {
	/**
	 * Plain monitors for callers to synchronize on; nothing in this class locks them.
	 */
	public final Object loginLock = new Object();
	public final Object channelsLock = new Object();
	/**
	 * Both maps are final and start empty; callers fill them.
	 */
	public final HashMap<Integer, Object> channelEntities = new HashMap<Integer, Object>();
	public final HashMap<Integer, Integer> channelStates = new HashMap<Integer, Integer>();
	private ArrayList<ChannelEntity> channels = new ArrayList<ChannelEntity>();

	public ConnectionType connectionType = ConnectionType.IP_DOMAIN;
	public String deviceMarker = "";
	public String serverAddress = "";
	public int userId = -1;
	public int loginStatus = -1;
	public DeviceStatus areaStatus = DeviceStatus.NORMAL;
	public int loginCount;
	public int loginType;
	/**
	 * Changed only through setLoggedIn and read only through isOnline.
	 */
	private boolean online;
	public int status;
	public int state;
	/**
	 * Defaults to 80 and has no column in the row fields.
	 */
	public int httpPort = 80;
	public int alarmOutPortNum;
	public int startDTalkChan;
	public int startChannel;
	public int channelCount;
	public int digitalStartChannel;
	public int digitalChannelCount;
	public int zeroChannelAdded;
	public final DeviceAbility ability = new DeviceAbility();
	/** Playback quality: what the device offers and what is chosen of it. */
	public final ResolutionCache resolutionCache = new ResolutionCache();
	public final QualityOptions qualityOptions = new QualityOptions();
	public long lastSyncTime;

	public final String getUserName() {
		return getLoginName();
	}

	@Override
	public final long getDeviceId() {
		// The device id is the row id, so it is -1 until the row has one.
		return getId();
	}

	public final String getPassword() {
		return loginPassword;
	}

	public final void setPassword(String password) {
		loginPassword = password;
	}

	public final void setLoggedIn(boolean loggedIn) {
		online = loggedIn;
	}

	public final boolean isOnline() {
		return online;
	}

	/** Puts the changed device back in the store without telling listeners. */
	public final void notifyUpdated() {
		com.elvoro.GuardingExpert.server.ServiceManager.getInstance().updateEntity(this, false);
	}

	/** The serial number: the key of the device's alarm messages. */
	public final String getKey() {
		return getSerialNo();
	}

	public final ArrayList<ChannelEntity> getChannels() {
		return channels;
	}

	/** The channel of this type and number, or null. */
	public final ChannelEntity getChannel(int channelType, int channelNo) {
		// A linear scan that must match both type and number, because one number can occur under
		// different types. For example, analog channel 1 and digital channel 1 are different
		// entries.
		for (ChannelEntity channel : channels) {
			if (channel.channelType == channelType && channel.channelNo == channelNo) {
				return channel;
			}
		}
		return null;
	}

	public final void setChannels(ArrayList<ChannelEntity> channels) {
		// Replaces the list reference, so the caller's list is from then on shared with this
		// device.
		this.channels = channels;
	}

	public final void addChannel(ChannelEntity channel) {
		// No duplicate check is made, so adding the same type and number twice makes getChannel
		// return the first one.
		channels.add(channel);
	}

	public final DeviceInfo toRecord() {
		regMode = connectionType.getValue();
		// For IP_DOMAIN the ddns fields are left untouched, so an earlier server address and
		// marker stay in the row.
		if (connectionType != ConnectionType.IP_DOMAIN) {
			ddnsMarker = deviceMarker;
			ddnsAddress = serverAddress;
		}
		channelNum = channelCount;
		startChan = startChannel;
		ipChannelNum = digitalChannelCount;
		startIpChan = digitalStartChannel;
		zeroChannelNum = zeroChannelAdded;
		// The row's msgPushFlag takes status; loadFrom copies it back into both fields.
		msgPushFlag = status;
		return this;
	}

	public final void loadFrom(com.elvoro.GuardingExpert.database.model.DeviceRecord record) {
		setId(record.getId());
		setName(record.getName());
		setSerialNo(record.getSerialNo());
		setLoginName(record.getLoginName());
		deviceType = record.deviceType;
		regMode = record.regMode;
		// Must follow the regMode assignment, because connectionType is derived from it.
		connectionType = ConnectionType.fromValue(regMode);
		address = record.address;
		port = record.port;
		loginPassword = record.loginPassword;
		ddnsAddress = record.ddnsAddress;
		ddnsMarker = record.ddnsMarker;
		// serverAddress and deviceMarker start equal to the ddns fields, so toRecord writes the
		// same values back unless they change.
		serverAddress = record.ddnsAddress;
		deviceMarker = record.ddnsMarker;
		ddnsPort = record.ddnsPort;
		channelCount = record.channelNum;
		startChannel = record.startChan;
		digitalChannelCount = record.ipChannelNum;
		digitalStartChannel = record.startIpChan;
		zeroChannelAdded = record.zeroChannelNum;
		alarmRcvFlag = record.alarmRcvFlag;
		msgPushFlag = record.msgPushFlag;
		status = record.msgPushFlag;
		domainId = record.domainId;
		reserve1 = record.reserve1;
	}

	public final ShipinDevice toShipinDevice() {
		// The new row keeps id -1 and an empty account, and the password is copied as it is stored
		// here.
		ShipinDevice device = new ShipinDevice();
		device.deviceName = getName();
		device.deviceType = deviceType;
		device.serialNo = getSerialNo();
		device.loginName = getLoginName();
		device.password = loginPassword;
		return device;
	}
}

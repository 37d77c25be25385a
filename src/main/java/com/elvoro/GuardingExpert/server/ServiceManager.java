/*
 * Keeps the stored devices, each with its channels, in a lazily created singleton list that is
 * filled from the database on first use. Changes are written to the database first, and the
 * in-memory list is adjusted only after that write succeeds. Adds and updates must pass validation
 * first: required fields for each connection type, a unique name, no repeated endpoint, and a cap
 * of 256 devices. Each failure is reported through an error code. Most list access happens under
 * the private lock, while each listener list is guarded by its own monitor.
 */
package com.elvoro.GuardingExpert.server;

import android.text.TextUtils;

import com.elvoro.GuardingExpert.core.api.ChannelListener;
import com.elvoro.GuardingExpert.core.api.EntityRegistry;
import com.elvoro.GuardingExpert.core.api.ExchangeListener;
import com.elvoro.GuardingExpert.core.api.LocalListener;
import com.elvoro.GuardingExpert.cache.MemoryChannelCache;
import com.elvoro.GuardingExpert.messages.MessageQueue;
import com.elvoro.GuardingExpert.core.settings.ChannelSettings;
import com.elvoro.GuardingExpert.database.DatabaseManager;
import com.elvoro.GuardingExpert.database.model.DeviceChannel;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.EncodedBitrate;
import com.elvoro.GuardingExpert.util.error.ErrorManager;
import com.elvoro.GuardingExpert.config.device.ConnectionType;

import java.util.ArrayList;

//本地设备管理
public final class ServiceManager implements EntityRegistry {
    
	//服务器列表
	private final ArrayList<DeviceInfo> servers;
	//实例
	private static ServiceManager instance;
	//锁
	private final Object lock;
	//添加监听
	private final ArrayList<ExchangeListener> entityListeners;
	//更新监听
	private final ArrayList<LocalListener> removalListeners;
	//移除监听
	private final ArrayList<ChannelListener> statusListeners;
	
	private ServiceManager() {
	    
		lock = new Object();
		
		servers = new ArrayList<DeviceInfo>();
		entityListeners = new ArrayList<ExchangeListener>();
		removalListeners = new ArrayList<LocalListener>();
		statusListeners = new ArrayList<ChannelListener>();
		
		// The list is filled inside the constructor, so the first getInstance call performs the
		// database reads before returning the instance.
		loadFromStorage();
	}
	
	public static synchronized EntityRegistry getInstance() {
	    
		// Because getInstance is synchronized, the check and the creation are atomic and
		// concurrent first calls still build one instance.
		if (instance == null) {
			instance = new ServiceManager();
		}
		
		return instance;
	}
	
	@Override
	public final int count() {
	    
		final int size;
		
		synchronized (lock) {
			size = servers.size();
		}
		
		return size;
	}
	
	/**
	 * Rebuilds the list from database groups, loading each group's channel rows by the group id
	 * and copying their columns into ChannelEntity objects.
	 */
	private void loadFromStorage() {
	    
		DeviceInfo srv;
		ChannelEntity itemEntity;
		
		servers.clear();
		ArrayList<com.elvoro.GuardingExpert.database.model.DeviceRecord> mDeviceInfos =
		    DatabaseManager.getInstance().getGroups();
	
		if (mDeviceInfos != null) {
			for (com.elvoro.GuardingExpert.database.model.DeviceRecord mDeviceInfo : mDeviceInfos) {
			    srv = new DeviceInfo();
			    srv.loadFrom(mDeviceInfo);
				
				final ArrayList<DeviceChannel> channels = 
				        DatabaseManager.getInstance().getGroupItems(srv.getId());
				
				// A null or empty channel result still adds the device, just without channels.
				if (channels != null && !channels.isEmpty()) {
					for (DeviceChannel item : channels) {
						itemEntity = new ChannelEntity();
						itemEntity.deviceId = item.deviceId;
						itemEntity.channelType = item.channelType;
						itemEntity.channelNo = item.channelNo;
						itemEntity.channelName = item.channelName;
						itemEntity.enabled = item.enabled;
						itemEntity.configLoaded = item.nameUpdated;
						itemEntity.streamType = item.reserve1;
						String hint = item.reserveText;
						//格式为 "宽,高,码率"
						if (hint != null && !hint.isEmpty()) {
						    String[] campsBitrate = hint.split(",");
							// Only exactly three comma-separated parts produce an EncodedBitrate.
							// For example, "1920,1080,4096" gives width 1920, height 1080 and
							// bitrate 4096, while "1920,1080" leaves the field unset.
							if (campsBitrate.length == 3) {
			                    int width = Integer.parseInt(campsBitrate[0]);
			                    int height = Integer.parseInt(campsBitrate[1]);
			                    int bitrate = Integer.parseInt(campsBitrate[2]);
			                    String key = width + "," + height + "," + bitrate;
			                    itemEntity.encodedBitrate = new EncodedBitrate(width, height, bitrate);
			                }
						}
						srv.addChannel(itemEntity);
					}
				}
				servers.add(srv);
			}
		}
	}
	
	/**
	 * A null argument reports 5606. Otherwise the device is validated as a new entry and stored
	 * while holding the lock.
	 */
	@Override
	public final boolean addEntity(DeviceInfo entity) {
		
		if (entity == null) {
			ErrorManager.getInstance().report(5606);
			return false;
		} else {
		    
			boolean added = false;
			
			synchronized (lock) {
				if (canAddEntity(entity, true)) {
					added = registerEntity(entity);
				}
			}
			return added;
		}
	}
	
	//组织数据写入到数据库
	private boolean registerEntity(DeviceInfo srv) {
	    
		// Callers must hold the lock, because on success this appends to the shared list.
		long groupId;
		final ArrayList<DeviceChannel> items = new ArrayList<DeviceChannel>();
		
		for (ChannelEntity entity : srv.getChannels()) {
			items.add(entity.toRecord());
		}
		groupId = DatabaseManager.getInstance().addGroupWithItems(srv.toRecord(), items);
		
		// A negative id from the combined insert means the write failed, so the device is not
		// added to the list.
		if (groupId < 0) {
			ErrorManager.getInstance().report(5001);
			return false;
			
		} else {
			// The generated id is pushed into every channel so that its deviceId matches the
			// stored group.
			srv.setId(groupId);
			
			for (ChannelEntity itemEntity : srv.getChannels()) {
				itemEntity.deviceId = groupId;
			}
			servers.add(srv);
			
			return true;
		}
	}
	
    //更新
	@Override
	public final boolean updateEntity(DeviceInfo entity, boolean dispatch) {
	    
		// Validates the device as an existing entry, updates its database row, and notifies the
		// removalListeners group only when the write succeeded and dispatch is true. The listener
		// callbacks run while both the lock and that list's monitor are held.
		if (entity == null) {
			ErrorManager.getInstance().report(5606);
			return false;
		} else {
		    
			boolean updated = false;
			
			synchronized (lock) {
				if (canAddEntity(entity, false)) {
					
					updated = DatabaseManager.getInstance().updateGroup(entity.toRecord());
					
					if (updated && dispatch) {
						synchronized (removalListeners) {
							for (LocalListener l : removalListeners) {
								l.onEvent(entity);
							}
						}
					}
				}
			}
			return updated;
		}
	}
	
	/**
	 * Returns true only when the required fields are present, no other device shares the name or
	 * the endpoint, and the count is under the cap.
	 */
	@Override
	public final boolean canAddEntity(DeviceInfo entity, boolean newItem) {
	    
		if (entity == null) {
			ErrorManager.getInstance().report(5606);
			return false;
			
		} else {
		    
			boolean valid = false;
			
			if (!isInvalid(entity)) {
			    
				String duplicateName = null;
				// Skipping the same id lets an update keep its own name. The comparison is
				// case-sensitive.
				for (DeviceInfo srv : servers) {
					if (srv.getId() == entity.getId()) {
						continue;
						
					} else {
						if (entity.getName().equals(srv.getName())) {
							
							ErrorManager.getInstance().report(5100);
							duplicateName = srv.getName();
							break;
							
						} else {
							continue;
						}
					}
				}
				
				if (duplicateName == null && !isDuplicate(entity)) {
					valid = true;
				} else {
					valid = false;
				}
			}
			
			if (valid) {
			    
				int count = servers.size();
				// New entries need room for one more, while updates only need the list not to
				// exceed the cap. With 256 stored, adding fails but updating passes.
				boolean maxed = newItem ? count >= 256 : count > 256;
				
				if (maxed) {
					ErrorManager.getInstance().report(5103);
					return false;
				} else {
					return true;
				}
				
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Deletes the database group first, then the list entry, then the per-device settings, cached
	 * channels and queued messages. If either delete step fails, nothing else is cleaned up and
	 * false is returned.
	 */
	@Override
	public final boolean removeById(long entityId) {
	    
		String key;
		boolean removed = false;
		
		synchronized (lock) {
		    
			// The device is looked up before removal so that its key is still available for the
			// message queue cleanup.
			DeviceInfo srv = getById(entityId);
			
			if (DatabaseManager.getInstance().removeGroup(entityId)) {
				for (DeviceInfo entity : servers) {
					if (entity.getId() == entityId) {
						// Removing inside the for-each is followed at once by break, so the
						// iterator is never advanced after the change.
						servers.remove(entity);
						removed = true;
						break;
					}
					continue;
				}
			}
			
			if (!removed) {
				return false;
			} else {
			    
				ChannelSettings.getInstance().removeSettings(entityId);
				MemoryChannelCache.getInstance().removeChannelsById(entityId);
				
				if (srv != null && !TextUtils.isEmpty(srv.getKey())) {
					key = srv.getKey();
					MessageQueue.getInstance().removeByKey(key);
				}
				
				return true;
			}
		}
	}
	
	/**
	 * Matches the argument against each device's getKey(), not getName(), and returns the first
	 * match. An empty argument returns null.
	 */
	@Override
	public final DeviceInfo getByName(String name) {
	    
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		
		synchronized (lock) {
			for (DeviceInfo srv : servers) {
				if (name.equals(srv.getKey())) {
					return srv;
				}
				continue;
			}
			
			return null;
		}
	}
	
	/**
	 * Returns the first device with that id, or null if none has it.
	 */
	@Override
	public final DeviceInfo getById(long entityId) {
	    
		synchronized (lock) {
			for (DeviceInfo srv : servers) {
				if (entityId == srv.getId()) {
					return srv;
				}
				continue;
			}
			
			return null;
		}
	}
	
	/**
	 * True if any device's state field equals 1.
	 */
	@Override
	public final boolean hasActiveEntity() {
	    
		synchronized (lock) {
			for (DeviceInfo srv : servers) {
				if (srv.state == 1) {
					return true;
				}
				continue;
			}
			
			return false;
		}
	}
	
	/**
	 * Listeners in entityListeners are notified only after the channel row has been written
	 * successfully.
	 */
	@Override
	public final boolean dispatchItemUpdated(final ChannelEntity item) {
	    
		if (!updateItem(item)) {
			return false;
		} else {
		    
			synchronized (entityListeners) {
				for (ExchangeListener l : entityListeners) {
					l.onEvent(item);
				}
			}
			return true;
		}
	}
	
	/**
	 * Listeners in statusListeners receive onChannelChanged only after updateItem succeeds.
	 */
	@Override
	public final boolean dispatchItemChanged(final ChannelEntity entity) {
	    
		if (!updateItem(entity)) {
			return false;
		} else {
		    
			for (ChannelListener l : statusListeners) {
				l.onChannelChanged(entity);
			}
			return true;
		}
	}
	
	/**
	 * Null listeners are ignored. Duplicates are not checked, so adding a listener twice makes it
	 * run twice per event.
	 */
	@Override
	public final void addStatusListener(ChannelListener l) {
	    
		synchronized (statusListeners) {
			if (l != null) {
				statusListeners.add(l);
			}
		}
	}
	
	@Override
	public final void addEntityListener(ExchangeListener l) {
	    
		synchronized (entityListeners) {
			if (l != null) {
				entityListeners.add(l);
			}
		}
	}
	
	@Override
	public final void addRemovalListener(LocalListener l) {
	    
		synchronized (removalListeners) {
			if (l != null) {
				removalListeners.add(l);
			}
		}
	}
	
	//名称重复时追加 "(序号)"，总长度不超过32
	private String makeUniqueName(String name, int idx) {
	    
		// Appends "(idx)" to the name, trimming the name so the result fits in 32 characters. It
		// tries increasing idx values until no device has that name.
		int numberLength = 2;
		StringBuffer buffer = null;
		String uniqueName;
		
		while (true) {
		    
			// This is the digit count of idx. The two parentheses are added on the next step.
			if (idx >= 100) {
				numberLength = 3;
			} else if (idx >= 10) {
				numberLength = 2;
			} else {
				numberLength = 1;
			}
			
			numberLength += 2;
			if (name.length() + numberLength > 32) {
			    
				// Example: a 31-character name with idx 2 needs 3 suffix characters, giving 34, so
				// 2 characters are cut and the result is 29 + "(2)" = 32.
				int deltaLength = name.length() + numberLength - 32;
				
				String truncatedName = name.substring(0, name.length() - deltaLength);
				
				buffer = new StringBuffer();
				buffer.append(truncatedName);
				buffer.append("(").append(idx).append(")");
				uniqueName = buffer.toString();
				
			} else {
			    
			    buffer = new StringBuffer();
				buffer.append(name);
				buffer.append("(").append(idx).append(")");
				uniqueName = buffer.toString();
			}
			
			if (!nameExists(uniqueName)) {
				return uniqueName;
			}
			idx += 1;
		}
	}
	
    //重写
	@Override
	public final ArrayList<DeviceInfo> addEntities(ArrayList<DeviceInfo> entities) {
	    
		// A null or empty input reports 5606 and returns null. Otherwise the returned list holds
		// only the devices that were stored, which may be none.
		if (entities == null || entities.isEmpty()) {
			ErrorManager.getInstance().report(5606);
			return null;
			
		} else {
		    
			ArrayList<DeviceInfo> added = null;
			String name;
			
			synchronized (lock) {
				added = new ArrayList<DeviceInfo>();
				
				for (DeviceInfo entity : entities) {
				    
					boolean invalid = false;
					
					if (entity == null) {
						ErrorManager.getInstance().report(5606);
						invalid = true;
					} else {
						// Unlike addEntity, a clashing name does not reject the device here. It is
						// renamed instead.
						invalid = isInvalid(entity) || isDuplicate(entity);
					}
					
					boolean ok = true;
					
					if (invalid) {
						ok = false;
					} else {
						
                        // The cap is checked against the list as it grows, so entries past 256 in
                        // one batch are rejected.
                        if (servers.size() >= 256) {
                            ErrorManager.getInstance().report(5103);
                            ok = false;
                        }
                    }
					
					if (ok) {
						
						name = entity.getName();
						// Names are cut to 32 characters before the uniqueness check, matching the
						// limit that makeUniqueName keeps.
						if (name.length() > 32) {
							name = name.substring(0, 32);
						}
						
						if (nameExists(name)) {
							name = makeUniqueName(name, 2);
						}
					
						// The caller's object is renamed in place, even if the database write that
						// follows fails.
						entity.setName(name);
						if (registerEntity(entity)) {
							added.add(entity);
						}
					}
				}
			}
			
			return added;
		}
	}
	
	/**
	 * Writes only the channel row. A null argument reports 5606.
	 */
	@Override
    public final boolean updateItem(ChannelEntity entity) {
        
        if (entity == null) {
            ErrorManager.getInstance().report(5606);
            return false;
        } else {
            return DatabaseManager.getInstance().updateGroupItem(entity.toRecord());
        }
    }

	/**
	 * Returns true when a required field is missing, reporting only the first missing field's
	 * code. The name is required for every device. DDNS also needs deviceMarker, IP_DOMAIN needs
	 * address and a positive port, IPSERVER needs deviceMarker and serverAddress, and all of them
	 * need a user name.
	 */
	private static boolean isInvalid(DeviceInfo srv) {
	    
		boolean invalid = true;
		
		if (TextUtils.isEmpty(srv.getName())) {
			ErrorManager.getInstance().report(5108);
			return invalid;
			
		} else if (srv.connectionType == ConnectionType.DDNS) {
		    
			if (TextUtils.isEmpty(srv.deviceMarker)) {
				ErrorManager.getInstance().report(5112);
				return invalid;
				
			} else {
				invalid = TextUtils.isEmpty(srv.getUserName());
				
				if (invalid) {
					ErrorManager.getInstance().report(5113);
					return invalid;
				} else {
					return false;
				}
			}
			
		} else if (srv.connectionType == ConnectionType.IP_DOMAIN) {
		    
			if (TextUtils.isEmpty(srv.address)) {
				ErrorManager.getInstance().report(5109);
				return invalid;
				
			} else if (srv.port <= 0) {
				ErrorManager.getInstance().report(5110);
				return invalid;
				
			} else {
				boolean empty = TextUtils.isEmpty(srv.getUserName());
				if (empty) {
					ErrorManager.getInstance().report(5113);
					return empty;
				} else {
					return false;
				}
			}
			
		} else if (srv.connectionType == ConnectionType.IPSERVER) {
		    
			if (TextUtils.isEmpty(srv.deviceMarker)) {
				ErrorManager.getInstance().report(5112);
				return invalid;
				
			} else if (TextUtils.isEmpty(srv.serverAddress)) {
				ErrorManager.getInstance().report(5111);
				return invalid;
				
			} else {
			    
				invalid = TextUtils.isEmpty(srv.getUserName());
				
				if (!invalid) {
					return false;
				} else {
					ErrorManager.getInstance().report(5113);
					return invalid;
				}
			}
		}
		
		// Connection types not matched above are checked for the user name only.
		invalid = TextUtils.isEmpty(srv.getUserName());
		
		if (invalid) {
			ErrorManager.getInstance().report(5113);
			return invalid;
		} else {
			return false;
		}
	}
	
	/**
	 * Reports 5101 and returns true as soon as another device with the same connection type points
	 * at the same endpoint. Devices with other connection types never count as duplicates.
	 */
	private boolean isDuplicate(DeviceInfo entity) {
	
		for (DeviceInfo srv : servers) {
			if (srv.getId() == entity.getId()) {
				continue;
			}
			
			boolean repeat = false;
			if (srv instanceof DeviceInfo) {
					
				DeviceInfo otherSrv = srv;
				
				// IP_DOMAIN compares address and port, DDNS compares deviceMarker, and IPSERVER
				// compares both serverAddress and deviceMarker.
				if (otherSrv.connectionType == entity.connectionType) {
				    
					if (otherSrv.connectionType == ConnectionType.IP_DOMAIN) {
					    
						repeat = entity.address.equals(otherSrv.address) && entity.port == otherSrv.port ? true : false;
						
					} else if (otherSrv.connectionType == ConnectionType.DDNS) {
						
						repeat = entity.deviceMarker.equals(otherSrv.deviceMarker);
						
					} else if (otherSrv.connectionType == ConnectionType.IPSERVER) {
						
						repeat = entity.serverAddress.equals(otherSrv.serverAddress) && entity.deviceMarker.equals(otherSrv.deviceMarker);
					}
				}
			}
			
			if (repeat) {
				ErrorManager.getInstance().report(5101);
				return repeat;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns a shallow copy taken under the lock, so callers can iterate it freely but share the
	 * DeviceInfo objects themselves.
	 */
	@Override
	public final ArrayList<DeviceInfo> getAll() {
	    
		ArrayList<DeviceInfo> srvList;
		
		synchronized (lock) {
			srvList =  (ArrayList<DeviceInfo>) servers.clone();
		}
		
		return srvList;
	}
	
	/**
	 * Inserts the channel row only. The in-memory list and the listeners are not touched.
	 */
	@Override
	public final boolean addItem(ChannelEntity item) {
	    
		if (item == null) {
			ErrorManager.getInstance().report(5606);
			return false;
			
		} else {
			return DatabaseManager.getInstance().addGroupItem(item.toRecord());
		}
	}
	
	/**
	 * Exact, case-sensitive name match against every stored device. Callers hold the lock.
	 */
	private boolean nameExists(String name) {
	    
		for (DeviceInfo entity : servers) {
			if (entity.getName().equals(name)) {
				return true;
			}
			continue;
		}
		
		return false;
	}
	
}

/*
 * Maps DeviceChannel objects to and from rows of the "channelinfo" table through the
 * SQLiteDatabase handed to the package-private constructor. insert and update share
 * toContentValues to build the row, and getByDevice reads rows back by column position in the
 * order of the columns array. Rows are grouped by device ID, and update picks a row by device ID,
 * channel number and channel type together. Errors are caught and printed, then reported as false
 * or null instead of being thrown.
 */
package com.elvoro.GuardingExpert.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.GuardingExpert.database.model.DeviceChannel;

import java.util.ArrayList;

public final class ChannelDao {
	//规定行字段
	private final String[] columns = { "nDeviceID",		//设备ID
			"nChannelNo",		//通道号
			"chChannelName",	//通道名
			"nChannelType",		//通道类型
			"nEnable",			//是否支持通道类型
			"nUpdateName",		//通道名是否已经更新
			"nReserve1",		//备用字段1
			"nReserve2",		//备用字段2
			"chReserve1",		//备用字段1
			"chReserve2"};		//备用字段2
	
	private SQLiteDatabase db = null;
	
	ChannelDao(SQLiteDatabase db) {
		this.db = db;
	}
	
	
	/*    功    能： 转化通道信息
     * 	输入参数：  channel            通道信息对象
     * 	输出参数：  无
     *  返 回 值 ： 返回转化后的ContentValues*/
	private static ContentValues toContentValues(final DeviceChannel channel) {
		ContentValues cv = new ContentValues();
		
		cv.put("nDeviceID", channel.deviceId);					//插入设备ID
		cv.put("nChannelNo", channel.channelNo);				//插入通道号
		cv.put("chChannelName", channel.channelName);				//插入通道名
		cv.put("nChannelType", channel.channelType);				//插入通道类型
		
		// SQLite has no boolean type, so the flag is stored as 1 or 0; getByDevice treats any
		// nonzero value as true.
		if(channel.enabled) {
			cv.put("nEnable", 1);
		} else {
			cv.put("nEnable", 0);
		}
		
		if(channel.nameUpdated) {
			cv.put("nUpdateName", 1);
		} else {
			cv.put("nUpdateName", 0);
		}
		
		cv.put("nReserve1", channel.reserve1);
		// The second reserve columns are always written as 0 and "", so an update resets whatever
		// they held.
		cv.put("nReserve2", 0);
		cv.put("chReserve1", channel.reserveText);
		cv.put("chReserve2", "");
		
		return cv;
	}
	
	
	/*    功    能： 删除通道信息
     * 	输入参数：  nDeviceID        设备ID
     * 	输出参数：  无
     *  返 回 值 ： 成功返回true，否则返回false*/
	public final boolean deleteByDevice(final long nDeviceID) {
		// If delete throws, setTransactionSuccessful is skipped and endTransaction rolls back; the
		// deleted-row count is not checked, so a device with no channels still returns true.
		db.beginTransaction(); 
		try {   
			db.delete("channelinfo"
					, "nDeviceID=?"
					, new String[]{String.valueOf(nDeviceID)});
			db.setTransactionSuccessful();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}
	
	
	/*    功    能： 插入通道信息
     * 	输入参数：  channel        通道信息对象
     * 	输出参数：  无
     *  返 回 值 ： 成功返回true，否则返回false*/
	public final boolean insert(final DeviceChannel channel) {
		try {
			// 插入数据到表中
			long rowId = -1;
			ContentValues cv = toContentValues(channel);
			rowId = db.insert("channelinfo", null, cv);
			// SQLiteDatabase.insert reports failure by returning -1 instead of throwing, so both
			// paths must map to false.
			if( -1 == rowId  ) return false; 
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	  
	/*    功    能： 根据设备ID取得对应的通道信息
     * 	输入参数：  lDeviceID        设备ID号
     * 	输出参数：  无
     *  返 回 值 ： 通道信息对象列表*/
	public final ArrayList<DeviceChannel> getByDevice(final long lDeviceID) {
		Cursor c = null;
		ArrayList<DeviceChannel> pList = null;
		
		try {
			// The ID is concatenated into the selection; being a long, it can only add digits and
			// a minus sign.
			c = db.query("channelinfo", columns 
					, columns[0] + "=" + lDeviceID, null, null, null, null);
		} catch(SQLiteException e) {
			e.printStackTrace();
			return null;
		}
		
		// With no matching rows pList stays null, so callers get null both on a query error and
		// for a device without channels.
		if(c.moveToFirst()) {
			pList = new ArrayList<DeviceChannel>();
			do {
				 // Indexes follow the columns array: 0 device ID, 1 number, 2 name, 3 type, 4
				 // enable, 5 name-updated, 6 nReserve1.
				 long nDeviceID = c.getLong(0);
				 final int nChannelNo = c.getInt(1);
				 final String chChannelName = c.getString(2);
				 final int nChannelType = c.getInt(3);
				 final boolean nEnable = 0 != c.getInt(4) ? true : false;
				 final boolean nUpdateName = 0 != c.getInt(5) ? true : false;
				 final int nReserve1 = c.getInt(6);
				 // Index 8 is chReserve1; nReserve2 (7) and chReserve2 (9) are never read back.
				 final String chReserve1 = c.getString(8);
				
				 final DeviceChannel channel = new DeviceChannel();
				 channel.deviceId = nDeviceID;
				 channel.channelNo = nChannelNo;
				 channel.channelName = chChannelName;
				 channel.channelType = nChannelType;
				 channel.enabled = nEnable;
				 channel.nameUpdated = nUpdateName;
				 
				 channel.reserve1 = nReserve1;
				 channel.reserveText = chReserve1;
				 
				 pList.add(channel);
			} while (c.moveToNext());
		}
		
		c.close();
		
		return pList;
	}
	
	/*    功    能： 更新通道信息
     * 	输入参数：  channel        通道信息对象
     * 	输出参数：  无
     *  返 回 值 ： 成功返回true，否则返回false*/
	public final boolean update(final DeviceChannel channel) {
		int iRet = -1;
		ContentValues cv = toContentValues(channel);
		
		try {
			// All three keys must match the stored row, so changing a channel's type in the object
			// makes this update miss its old row.
			iRet = db.update("channelinfo", cv                               // 要更新的表名
                    , columns[0] + "=" + channel.deviceId + " and " + columns[1] + "=" + channel.channelNo 
                    					+ " and " + columns[3] + "=" + channel.channelType   // 更新条件
                    , null);															
			
		} catch (Exception e) {
			iRet = -1;
			e.printStackTrace();
		}
		
		// Zero matched rows still counts as success; only an exception, which leaves iRet at -1,
		// gives false.
		return (iRet >= 0)?true:false;
	}
}

package com.elvoro.GuardingExpert.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.GuardingExpert.database.model.ChannelInfo;

import java.util.ArrayList;

/**
 * Data access for the "selectedchannel" table. Each row is keyed by nSelectedID, which SQLite
 * assigns on insert.
 */
public final class SelectedChannelDao {
	//行字段
	private final String[] columns = { "nSelectedID",		//选中通道ID
			"nDeviceID",		//设备ID
			"nChannelType",		//通道类型
			"nChannelNo",		//通道号
			"nReserve1",		//备用字段1
			"nReserve2",		//备用字段2
			"chReserve1",		//备用字段1
			"chReserve2"};		//备用字段2
	
	private SQLiteDatabase db = null;
	
	SelectedChannelDao(SQLiteDatabase db) {
		this.db = db;
	}
	
	/*    功    能： 转化选中通道信息
     * 	输入参数：  channel            通道信息对象
     * 	输出参数：  无
     *  返 回 值 ： 返回转化后的ContentValues*/
	private static ContentValues toContentValues(final ChannelInfo channel) {
		// nSelectedID is not put, so it is assigned on insert and unchanged by update. chReserve2
		// is always written as "".
		final ContentValues cv = new ContentValues();
		
		cv.put("nDeviceID", channel.getDeviceId());
		cv.put("nChannelType", channel.getChannelType());
		cv.put("nChannelNo", channel.getChannelNo());
		cv.put("nReserve1", channel.getReserve1());
		cv.put("nReserve2", channel.getReserve2());
		cv.put("chReserve1", channel.getReserveText());
	    cv.put("chReserve2", "");

		return cv;
	}
	
	/*    功    能： 插入选中通道信息
     * 	输入参数：  channel            通道信息对象
     * 	输出参数：  无
     *  返 回 值 ： 成功返回选中通道的编号*/
	public final long insert(final ChannelInfo channel) {
		final ContentValues cv = toContentValues(channel);
		long lRet = -1;

		try {
			// 插入数据到表中
			lRet = db.insert("selectedchannel", null, cv);
			
			// selectedId becomes -1 if insert fails without throwing. If insert throws, selectedId
			// is left unchanged but -1 is returned.
			channel.setSelectedId(lRet);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return lRet;
	}
	
	/*    功    能： 取得所有选中通道信息
     * 	输入参数：  无
     * 	输出参数：  无
     *  返 回 值 ： 成功返回通道信息列表*/
	public final ArrayList<ChannelInfo> getAll() {   //获取全部选中通道
		Cursor c = null;
		ArrayList<ChannelInfo> pList = null;
		
		try {
			c = db.query("selectedchannel", columns, null, null, null, null, null);
			if( null == c ) return null; 
		} catch(SQLiteException e) {
			e.printStackTrace();
			return null;
		}
		
		// An empty table gives an empty list. Null is returned only when the query fails.
		pList = new ArrayList<ChannelInfo>();
		if(c.moveToFirst()) {
			do {
				ChannelInfo channelInfo = new ChannelInfo();
				
				// Indices follow the columns array. chReserve2 at index 7 is not read.
				final Long nSelectedID   = c.getLong(0); 
				final Long nDeviceID     = c.getLong(1);
				final int  nChannelType  = c.getInt(2);
				final int  nChannelNo    = c.getInt(3);
				final int  nReserve1    = c.getInt(4);
				final int  nReserve2    = c.getInt(5);
				final String chReserve1    = c.getString(6);
				
				channelInfo.setSelectedId(nSelectedID);
				channelInfo.setDeviceId(nDeviceID);
				channelInfo.setChannelType(nChannelType);
				channelInfo.setChannelNo(nChannelNo); 
				channelInfo.setReserve1(nReserve1); 
				channelInfo.setReserve2(nReserve2); 
				channelInfo.setReserveText(chReserve1); 
				
				pList.add(channelInfo);
			} while (c.moveToNext());
		}
		
		c.close();
		return pList;
	}

	/*    功    能： 删除选中通道信息
     * 	输入参数：  nSelectedID              选中通道编号
     * 	输出参数：  无
     *  返 回 值 ： 成功返回true，否则返回false*/
	public final boolean deleteBySelectedId(final long nSelectedID) {
		// The delete runs in its own transaction, and an exception rolls it back before false is
		// returned. An id with no row still returns true.
		db.beginTransaction();
		try {
			db.delete("selectedchannel"
					, "nSelectedID=?"
					, new String[]{String.valueOf(nSelectedID)});
			
			db.setTransactionSuccessful();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}
	
	/*    功    能： 删除选中通道信息
     * 	输入参数：  chReserve1              备用字段1的值
     * 	输出参数：  无
     *  返 回 值 ： 成功返回true，否则返回false*/
	public final boolean deleteByReserve1(final String chReserve1) {
		db.beginTransaction();
		try {
			// chReserve1 must match the stored text exactly. Every row with that value is removed.
			db.delete("selectedchannel"
					, "chReserve1=?"
					, new String[]{chReserve1});
			
			db.setTransactionSuccessful();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}
	
	/*    功    能： 删除所有 选中通道信息
     * 	输入参数：  无
     * 	输出参数：  无
     *  返 回 值 ： 成功返回true，否则返回false*/
	public final boolean deleteAll() {
		int iRet = -1;
		
		try {    			
    		// A null condition removes every row. This is done without an explicit transaction.
    		iRet = db.delete("selectedchannel", null, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// An already empty table still counts as success.
		return (iRet >= 0) ? true : false;
	}
	
	/*    功    能： 删除指定设备的选中通道
     * 	输入参数：  lDeviceID              设备编号
     * 	输出参数：  无
     *  返 回 值 ： 成功返回true，否则返回false*/
	public final boolean deleteByDevice(final long lDeviceID) {
		// This removes every selected channel of the device. The result is true even when none
		// existed.
		db.beginTransaction();
		try {
			db.delete("selectedchannel"
					, "nDeviceID=?"
					, new String[]{String.valueOf(lDeviceID)});
			db.setTransactionSuccessful();
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}

	/*    功    能： 更新某个选中通道信息
     * 	输入参数：  channel             新的通道信息
     * 	输出参数：  无
     *  返 回 值 ： 成功返回true，否则返回false*/
	public final boolean update(final ChannelInfo channel) {
		long lRet = -1;
		ContentValues cv = toContentValues(channel);

		try {
			// 更新数据表 - 使用update方法
			lRet = db.update("selectedchannel", cv // 要更新的表名
					, columns[0] + "=" + channel.getSelectedId() // 更新条件
					, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Zero matched rows still counts as success. Only an exception gives false.
		return (lRet > -1) ? true : false;
	}

}

/*
 * Stores DeviceRecord objects in the "deviceinfo" table and reads them back. toContentValues,
 * shared by insert and update, passes the address, login name, password, DDNS address and DDNS
 * marker through CredentialCipher.encrypt before writing; getAll undoes this according to its
 * level argument. insert writes the new row ID back into the record, and delete and update find
 * rows by matching nDeviceID against that ID, so a record must carry it (from insert or getAll)
 * before it can be updated. Errors are caught and printed; insert then returns -1, getAll null,
 * and delete and update false.
 */
package com.elvoro.GuardingExpert.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.GuardingExpert.database.crypto.CredentialCipher;
import com.elvoro.GuardingExpert.database.model.DeviceRecord;

import java.util.ArrayList;

public final class DeviceDao 
{
	
	//行字段
	private final String[] columns = { "nDeviceID",  		//设备ID
			"chDeviceName",				    //设备名 
			"chDeviceSerialNo",				//序列号
			"nDeviceType",                  //设备类型
			"nRegMode",	                    //注册方式
			"chDeviceAddr",		            //设备IP地址
			"nDevicePort",				    //服务端口
			"chDeviceLoginName",            //登录名
			"chDeviceLoginPwd",				//密码
			"nChannelNum",                  //通道数
			"nStartChan",				    //起始通道
			"nIPChannelNum",                //IP通道数
			"nStartIPChan",                 //起始IP通道数
			"nZeroChannelNum",				//零信道的数量
			"nStartZeroChannelNo",	        //零起始序号
			"chDDNSAddress",				//DDNS地址  
			"chDDNSMarker",				    //DDNS域名
			"nDDNSPort",					//DDNS端口
			"nAlarmRcvFlag",				//报警接收标志
			"nMsgPushFlag",					//消息推送标志
			"nDomainID",					//域ID 
			"nReserve1", 		            //备用字段
			"nReserve2",					//备用字段
			"nReserve3",			        //备用字段
			"chReserve1",					//备用字段1
			"chReserve2",					//备用字段2
			"chReserve3"};					//备用字段3
	
	/**
	 * Shared by every method; the DAO neither opens nor closes it.
	 */
	private SQLiteDatabase db = null;    //数据库实例
	
	//---------------------------------------------------------------------------
	/*    函数名 ：DeviceDao(SQLiteDatabase db)
	 * 	    功  能： 构造函数
	 * 	输入参数：  db        数据库实例
	 * 	输出参数：  无
     *  返 回 值：  无
	 * ---------------------------------------------------------------------------*/
	DeviceDao(SQLiteDatabase db) {
		this.db = db;
	}
	
	/*    功    能： 转化设备信息
     * 	输入参数：  deviceInfo            设备信息
     * 	输出参数：  无
     *  返 回 值 ： 返回转化后的ContentValues*/
	private static ContentValues toContentValues(final DeviceRecord deviceInfo) {
		ContentValues cv = new ContentValues();
		
		// nDeviceID is not put, so insert leaves the ID to the database and update never changes a
		// row's key.
		cv.put("chDeviceName", deviceInfo.getName());     //设备名
	    cv.put("chDeviceSerialNo", deviceInfo.getSerialNo()); //序列号
	    cv.put("nDeviceType", deviceInfo.deviceType);		        //设备类型
	    cv.put("nRegMode", deviceInfo.regMode);		            //注册方式
	    cv.put("nDevicePort", deviceInfo.port);
	    
	    // These five string columns are the ones getAll level 2 decrypts; adding an encrypted
	    // column needs a matching decrypt there.
	    cv.put("chDeviceAddr", CredentialCipher.getInstance().encrypt(deviceInfo.address));     //设备IP地址
	    cv.put("chDeviceLoginName", CredentialCipher.getInstance().encrypt(deviceInfo.getLoginName())); //登录名
	    cv.put("chDeviceLoginPwd", CredentialCipher.getInstance().encrypt(deviceInfo.loginPassword));
	    cv.put("nChannelNum", deviceInfo.channelNum);    
	    cv.put("nStartChan", deviceInfo.startChan);
	    
	    cv.put("nIPChannelNum", deviceInfo.ipChannelNum);
	    cv.put("nStartIPChan", deviceInfo.startIpChan);
	    cv.put("nZeroChannelNum", deviceInfo.zeroChannelNum);
	    cv.put("nStartZeroChannelNo", deviceInfo.startZeroChannelNo);
	    cv.put("chDDNSAddress", CredentialCipher.getInstance().encrypt(deviceInfo.ddnsAddress));//DDNS地址
	    
	    cv.put("chDDNSMarker", CredentialCipher.getInstance().encrypt(deviceInfo.ddnsMarker));//DDNS标识
	    cv.put("nDDNSPort", deviceInfo.ddnsPort);//DDNS端口。
	    cv.put("nAlarmRcvFlag", deviceInfo.alarmRcvFlag);//报警接收标志。
	    cv.put("nMsgPushFlag", deviceInfo.msgPushFlag);//消息推送标志。
	    // Domain ID is always written as 0, so a domainId loaded by getAll is reset to 0 on the
	    // next update.
	    cv.put("nDomainID", 0);//域ID。
	    cv.put("nReserve1", deviceInfo.reserve1);//备用字段
	    
	    // Only nReserve1 comes from the record; the other reserve columns are reset on every
	    // insert and update.
	    cv.put("nReserve2", 0);
	    cv.put("nReserve3", 0);
	    cv.put("chReserve1", "");
	    cv.put("chReserve2", "");
	    cv.put("chReserve3", "");
	    
		return cv;
	}
	
    /*    功    能： 插入设备信息
     * 	输入参数：  deviceInfo            设备信息
     * 	输出参数：  无
     *  返 回 值 ： 成功返回插入的行号，否则返回-1*/
    public final long insert(final DeviceRecord deviceInfo) {
		long index = -1;
		final ContentValues cv = toContentValues(deviceInfo);
		
		try {
			//插入数据到表中
			index = db.insert("deviceinfo", null, cv);
			// setId runs even when insert returned -1, so a failed insert leaves the record's ID
			// at -1; if insert throws, the ID is left unchanged and -1 is returned.
			deviceInfo.setId(index);             //更新行序号
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return index;
    }
    
 
	/* 功    能： 获取设备数据
     * 	输入参数：   nLevel              解密级别
     * 	输出参数：  无
     *  返 回 值 ： 设备对象列表*/
    public final ArrayList<DeviceRecord> getAll(int nLevel) {
    	Cursor c = null;
		ArrayList<DeviceRecord> pList = null;
		
		try {
			c = db.query("deviceinfo",columns, null, null, null, null, null);
			// A null cursor is treated like a query error.
			if( null == c ) return null; 
		} catch(SQLiteException e) {
			e.printStackTrace();
			return null;
		}
		
		// With no rows pList stays null, so an empty table and a failed query both give null.
		if(c.moveToFirst()) {
			    pList = new ArrayList<DeviceRecord>();
			    do {
			    	   final DeviceRecord deviceInfo = new DeviceRecord();
			    	   
			    	   // Indexes follow the columns array order; indexes 22 to 26 (the other
			    	   // reserve columns) are never read.
			    	   final Long l = c.getLong(0);
			    	   final String chDeviceName = c.getString(1);
			    	   final String chDeviceSerialNo = c.getString(2);
			    	   final int nDeviceType = c.getInt(3);
			    	   final int nRegMode = c.getInt(4);
			    	   final String chDeviceAddr = c.getString(5);//设备IP地址。
			    	   final int nDevicePort = c.getInt(6);//设备端口
			    	   
			    	   final String chDeviceLoginName = c.getString(7);//登录用户名
			    	   final String chDeviceLoginPwd = c.getString(8);//登录密码
			    	   final int nChannelNum = c.getInt(9);    //通道数
			    	   final int nStartChan = c.getInt(10);
			    	   final int nIPChannelNum = c.getInt(11); 
			    	   final int nStartIPChan = c.getInt(12);  
			    	   final int nZeroChannelNum = c.getInt(13);
			    	   final int nStartZeroChannelNo = c.getInt(14);
			    	   final String chDDNSAddress = c.getString(15);//DDNS地址
			    	   final String chDDNSMarker = c.getString(16);
			    	   final int nDDNSPort = c.getInt(17);
			    	   final int nAlarmRcvFlag = c.getInt(18);
			    	   final int nMsgPushFlag = c.getInt(19);
			    	   final int nDomainID = c.getInt(20);
			    	   final int nReserve1 = c.getInt(21);
			    	   
			    	   deviceInfo.setId(l);
			    	   deviceInfo.setName(chDeviceName);
			    	   deviceInfo.setSerialNo(chDeviceSerialNo);
			    	   deviceInfo.deviceType = nDeviceType;
			    	   deviceInfo.regMode = nRegMode;
			    	   deviceInfo.port = nDevicePort;
			    	   /*-解密处理-*/
			    	   if (1 == nLevel)
			    	   {
			    		    deviceInfo.loginPassword = CredentialCipher.getInstance().decryptLegacy(chDeviceLoginPwd);
			    		    deviceInfo.address = chDeviceAddr;     //设备IP地址
			    		    deviceInfo.setLoginName(chDeviceLoginName); //登录名
			    		    deviceInfo.ddnsMarker = chDDNSMarker;
			    		    deviceInfo.ddnsAddress = chDDNSAddress; 
			    	   }
			    	   else if (2 == nLevel)
			    	   {
			    		    deviceInfo.address = CredentialCipher.getInstance().decrypt(chDeviceAddr);     //设备IP地址
			    		    deviceInfo.setLoginName(CredentialCipher.getInstance().decrypt(chDeviceLoginName)); //登录名
			    		    deviceInfo.loginPassword = CredentialCipher.getInstance().decrypt(chDeviceLoginPwd);
			    		    deviceInfo.ddnsMarker = CredentialCipher.getInstance().decrypt(chDDNSMarker);
			    		    deviceInfo.ddnsAddress = CredentialCipher.getInstance().decrypt(chDDNSAddress);//DDNS地址
			    	   }
			    	   else
			    	   {
			    		    deviceInfo.address = chDeviceAddr;     //设备IP地址
			    		    deviceInfo.setLoginName(chDeviceLoginName); //登录名
			    		    deviceInfo.loginPassword = chDeviceLoginPwd;
			    		    deviceInfo.ddnsMarker = chDDNSMarker;
			    		    deviceInfo.ddnsAddress = chDDNSAddress;//DDNS地址
			    	   }
			    	   // The numeric fields are copied the same way at every level; only the five
			    	   // string columns depend on nLevel.
			    	   deviceInfo.channelNum = nChannelNum;
			    	   deviceInfo.startChan = nStartChan;
			    	   deviceInfo.ipChannelNum = nIPChannelNum;
			    	   deviceInfo.startIpChan = nStartIPChan;
			    	   deviceInfo.zeroChannelNum = nZeroChannelNum;
			    	   deviceInfo.startZeroChannelNo = nStartZeroChannelNo;
			    	   deviceInfo.ddnsPort = nDDNSPort;
			    	   deviceInfo.alarmRcvFlag = nAlarmRcvFlag;
			    	   deviceInfo.msgPushFlag = nMsgPushFlag;
			    	   deviceInfo.domainId = nDomainID;
			    	   deviceInfo.reserve1 = nReserve1;
			    	   pList.add(deviceInfo);
			    } while (c.moveToNext());
		}
		
		// The cursor is closed only after every row has been copied, since each get call reads
		// from it.
		c.close();
		return pList;	
    }
    
    /*    功    能： 删除设备信息
     * 	输入参数：  index            表中行号
     * 	输出参数：  无
     *  返 回 值 ： 成功返回true，否则返回false*/
    public final boolean delete(final long index) {
    	int iffected = -1;
    	
    	try {  
    		// The row ID is concatenated into the where clause; as a long it contributes only
    		// digits and a minus sign.
    		iffected = db.delete("deviceinfo"
    				, columns[0] + "=" + index, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// A false result therefore means only that delete threw, since that leaves iffected at -1.
		return (iffected >= 0)? true : false;     //影响行数为0，同样返回成功
    }
    
	/*    功    能： 更新设备信息
     * 	输入参数：  deviceInfo            设备信息
     * 	输出参数：  无
     *  返 回 值 ： 成功返回true，否则返回false*/
	public final boolean update(final DeviceRecord deviceInfo) {
		int iRet = -1;
		final ContentValues cv = toContentValues(deviceInfo);
		try {
			// A record whose ID is -1 after a failed insert matches no row here, yet the call
			// still returns true because zero rows is not below 0.
			iRet = db.update("deviceinfo", cv, columns[0] + "=" + deviceInfo.getId(), null);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return (iRet >=0 )? true:false;
	}
}

package com.elvoro.GuardingExpert.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.GuardingExpert.database.model.FavoriteGroup;

import java.util.ArrayList;

/**
 * Data access for the "favoriteinfo" table. The order of columns matters: getAll reads fields by
 * index, with 0 as the id and 1 as the name.
 */
public final class FavoriteDao {
	//行字段
	private String[] columns = { "nFavoriteID",		//收藏ID
			"chFavoriteName",	//收藏夹名
			"nReserve1",		//备用字段1
			"nReserve2",		//备用字段2
			"chReserve1",		//备用字段1
			"chReserve2"};		//备用字段2
	
	private SQLiteDatabase db = null;
	
	FavoriteDao(SQLiteDatabase db) {
		this.db = db;
	}
	
	/*    功    能： 插入收藏夹信息
     * 	输入参数：  favorite           收藏夹对象
     * 	输出参数：  无
     *  返 回 值 ： 成功返回插入的行号，否则返回-1*/
    public final long insert(final FavoriteGroup favorite) {
    	long lRet = -1;
    	
    	ContentValues cv = new ContentValues();
		// Only the name comes from the caller, and the reserve columns are always reset to 0 or
		// "". nFavoriteID is not put, so SQLite assigns it.
		cv.put(columns[1], favorite.name);
		cv.put(columns[2], 0);
		cv.put(columns[3], 0);
		cv.put(columns[4], "");
		cv.put(columns[5], "");
		
		try {
			//插入数据到表中
			lRet = db.insert("favoriteinfo", null, cv);
			
			// If insert fails without throwing, the id becomes -1. If it throws, the id is left
			// unchanged and -1 is returned.
			favorite.id = lRet;
		} catch(Exception e) {
			lRet = -1;
			e.printStackTrace();
		}
		
		return lRet;
    }
    
	/*    功    能： 获取收藏夹数据
     * 	输入参数：  无
     * 	输出参数：  无
     *  返 回 值 ： 收藏夹对象列表*/
    public final ArrayList<FavoriteGroup> getAll() {
    	Cursor c = null;
    	ArrayList<FavoriteGroup> pList = null;
    	
    	try {
			c = db.query("favoriteinfo", columns, null, null, null, null, null);
			if( null == c ) return null; 
		} catch(SQLiteException e) {
			e.printStackTrace();
			return null;
		}
		
		// An empty table gives an empty list. Null is returned only when the query fails.
		pList = new ArrayList<FavoriteGroup>();
		if(c.moveToFirst()) {
			do {
				FavoriteGroup favoriteGroup = new FavoriteGroup();
				
				Long l = c.getLong(0); String s = c.getString(1);
				favoriteGroup.id = l; favoriteGroup.name = s; 
				
				pList.add(favoriteGroup);
			} while (c.moveToNext());
		}
    	
    	c.close();
		return pList;
    }
    
    /*    功    能： 删除收藏夹信息
     * 	输入参数：  lFavoriteID            收藏夹编号
     * 	输出参数：  无
     *  返 回 值 ： 成功返回true，否则返回false*/
    public final boolean delete(final long lFavoriteID) {
    	int iRet = -1;
    	
    	try {   			
    		iRet = db.delete("favoriteinfo"
    				, columns[0] + "=" + lFavoriteID, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// This is true only when at least one row was removed, so an unknown id gives false.
		return (iRet > 0)? true:false;
    }
}

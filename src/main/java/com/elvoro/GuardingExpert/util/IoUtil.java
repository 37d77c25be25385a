/*
 * Stateless helpers that read a whole stream into one string, digest a string with MD5 into Base64
 * text, and cut out the text between two markers.
 */
package com.elvoro.GuardingExpert.util;

import com.elvoro.GuardingExpert.util.encoding.Base64Encoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;

/**
 * 常用IO操作帮助类
 */

public final class IoUtil {
	
	/**
	 * InputStream输入流读取方法
	 *@param in - 要读取的输入流
	 *@return 返回对应的字符串
	 */
	public static String readStream(InputStream in)
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		
		String line = null;
		StringBuffer buffer = new StringBuffer();
		try
		{
			// readLine strips line terminators and nothing puts them back, so "a\nb" becomes "ab";
			// bytes are decoded with the platform default charset.
			while((line = reader.readLine()) != null)
				buffer.append(line);
		} 
		catch (IOException e)
		{
			// A read failure keeps the lines read so far, and they are still returned.
			e.printStackTrace();
		}
		finally
		{
			try
			{
				reader.close();
			} 
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		return buffer.toString();
	}
	
	/**
	 * 根据输入字符串很自动生成md5加密的字符串
	 *@param key - 要加密的字符串
	 *@return 加密后的字符串，失败时返回null
	 */
	public static String md5Hex(String key){
		String strMD5 = null;
		try{
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null key throws here, is caught below, and gives null.
			md.update(key.getBytes());
			byte[] md5byte = md.digest();
			Base64Encoder encoder = new Base64Encoder();
			strMD5 = encoder.encode(md5byte);
		} catch(Exception e){
			e.printStackTrace();
		}
		
		return strMD5;
	}
	
	/**
	 * 截取起始字符串与结束字符串之间的内容
	 *@param originalContent - 原始字符串
	 *@param startStr - 起始字符串
	 *@param endStr - 结束字符串
	 *@return 截取的内容，找不到时返回null
	 */
	public static String extractBetween(String originalContent , String startStr , String endStr)
	{
		int start = -1;
		int end = -1;
		
		start = originalContent.indexOf(startStr);
		end = originalContent.indexOf(endStr);
		
		// Both markers are searched from the start of the text, and an empty middle counts as not
		// found: "x[ab]y" with "[" and "]" gives "ab", while "[]" gives null.
		if(start >= 0 && end >= 0 && (start + startStr.length() < end))
			return originalContent.substring(start + startStr.length(), end);
		else
			return null;
	}
}

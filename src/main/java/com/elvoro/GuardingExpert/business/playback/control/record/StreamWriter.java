/*
 * Sends recorded stream data to the converter given by handle and, when writeEnabled is set and a
 * file is open, also to a local file. openFile writes the 40-byte header first. If that header has
 * byte index 8 equal to 4, each later chunk is preceded by its 4-byte big-endian length. closeFile
 * flushes and drops the stream.
 */
package com.elvoro.GuardingExpert.business.playback.control.record;

import com.hik.streamconvert.StreamConvert;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 流文件写入器
 * 
 * <li>负责流格式转换
 * <li>打开写入文件
 * <li>将数据写入转换器
 * <li>数据写入文件
 * */
public final class StreamWriter {
	/**
	 * 流转换器句柄
	 * */
	public int handle = -1;
	
	/**
	 * 系统头
	 * */
	public byte[] header = new byte[40];
	
	/**
	 * 操作错误码
	 * */
	public int errorCode = 0;
	
	/**
	 * 文件写入
	 * */
	public boolean writeEnabled = false;
	
	/**
	 * 输出流
	 * */
	private BufferedOutputStream fileStream = null;
	
	/**
	 * 判断是否是系统头
	 * */
	public static boolean isSystemHeader(byte[] headerBuffer) {
		if (headerBuffer[8] == (byte) 0x4) {
			return true;
		} else {
			return false;
		}
	}

	
	/**
	 * 关闭文件
	 * */
	final void closeFile() {
		// Returns at once when no file is open, so it can be called more than once.
		if (null == fileStream) {
			return;
		}

		try {
			fileStream.flush();
			fileStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Nulled even after a failed close, so writeData then skips the file.
		fileStream = null;
	}
	
	/**
	 * 打开文件
	 * */
	public boolean openFile(String filePath) {
		boolean result = false;

		// 检查FileStream引用
		if (null != fileStream) {
			closeFile();
		}
		
		try {
			fileStream = new BufferedOutputStream(new FileOutputStream(filePath));
			fileStream.write(header);
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 录像写入
	 * */
	public boolean writeData(byte[] data, int length) {
		// 录像句柄检查
		if (-1 == handle) {
			errorCode = 5607;
			return false;
		}

		// 文件输出流检查、文件写入、System Header检查
		if (writeEnabled && null != fileStream) {
			try {
				if (StreamWriter.isSystemHeader(header)) {
					// 将数据长度转换成大端字节
					byte[] lenBuf = new byte[4];
					if (lenBuf.length == 4) {
						for (int i = 0; i < lenBuf.length; i++) {
							// Most significant byte first: a length of 300 (0x12C) becomes 00 00
							// 01 2C.
							lenBuf[i] = (byte) ((length >> 8 * (3 - i)) & 0xff);
						}
					}

					// 长度信息入流
					try {
						fileStream.write(lenBuf);
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}
				}

				// A failed file write returns false before the converter gets the data and leaves
				// errorCode as it was.
				fileStream.write(data, 0, length);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		
		// 数据入转换器
		if (!StreamConvert.getInstance().InputData(handle, 0, data, length)) {
			errorCode = 5502;
			return false;
		}
		
		return true;
	}
}

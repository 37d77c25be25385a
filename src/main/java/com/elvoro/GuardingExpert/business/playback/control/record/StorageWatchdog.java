/*
 * Checks free space and current file size for one Recorder on each scheduler tick. Below 128 MiB
 * (134,217,728 bytes) free, it asks the file source to rotate once. When the current file reaches
 * 512 MiB, it switches the converter to the next path.
 */
package com.elvoro.GuardingExpert.business.playback.control.record;

import android.text.TextUtils;

import com.hik.streamconvert.StreamConvert;
import com.elvoro.GuardingExpert.business.util.StorageUtils;

import java.io.File;

final class StorageWatchdog implements PeriodicTask {
	private final Recorder recorder;
	
	StorageWatchdog(Recorder recorder) {
		this.recorder = recorder;
	}
	
	@Override
	public void execute() {
		// 空间不足
		if (128 * 1024 * 1024 > StorageUtils.getAvailableBytes()) {
			// 是否已经归档
			if (recorder.lowSpaceNotified) {
				// While space stays low after a rotate, this return also skips the file-size check
				// below.
				return;
			}

			// 归档
			recorder.lowSpaceNotified = true;
			if (null != recorder.fileSource) {
				recorder.fileSource.rotate();
			}
		}
		
		// 文件超出限制
		if (null != recorder.currentFile
				&& 512 * 1024 * 1024 <= recorder.currentFile.length()) {
			// Cleared first, so if the switch fails or no path comes back, later ticks skip the
			// size check.
			recorder.currentFile = null;
			if (null != recorder.fileSource) {
				String nextPath = recorder.fileSource.nextFilePath();
				if (null != nextPath) {
					// 切换写入文件
					boolean result = true;
					if (TextUtils.isEmpty(nextPath)) {
						recorder.writer.errorCode = 5606;
						result = false;
					} else if (!StreamConvert.getInstance().ManualSwitch(
							recorder.writer.handle, nextPath)) {
						recorder.writer.errorCode = 5502;
						result = false;
					}
					if (!result) {
						recorder.errorCode = recorder.writer.errorCode;
					} else {
						recorder.currentFile = new File(nextPath);
					}
				}
			}
		}
	}
}

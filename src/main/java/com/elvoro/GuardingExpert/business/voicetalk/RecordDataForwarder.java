/*
 * Sends each audio buffer captured by the audio engine's record callback to the owning
 * VoiceTalkManager's open voice-talk session through NET_DVR_VoiceComSendData.
 */
package com.elvoro.GuardingExpert.business.voicetalk;

import com.hikvision.audio.AudioEngineCallBack;
import com.hikvision.netsdk.HCNetSDK;

final class RecordDataForwarder implements AudioEngineCallBack.RecordDataCallBack {

	final VoiceTalkManager owner;

	RecordDataForwarder(VoiceTalkManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onRecordDataCallBack(byte[] audioData, int audioDataLen) {
		// A handle of -1 means no session is open, either before start opens one or after stop
		// clears it, so the buffer is dropped.
		if (-1 == owner.voiceHandle)
			return;

		HCNetSDK.getInstance().NET_DVR_VoiceComSendData(owner.voiceHandle, audioData, audioDataLen);

	}

}

/*
 * Passes voice data received from the device's voice-talk session into the owning
 * VoiceTalkManager's audio engine through inputData, ignoring the user ID and the enc argument.
 */
package com.elvoro.GuardingExpert.business.voicetalk;

import com.hikvision.netsdk.VoiceDataCallBack;

final class VoiceDataForwarder implements VoiceDataCallBack {

	final VoiceTalkManager owner;

	VoiceDataForwarder(VoiceTalkManager owner) {
		this.owner = owner;
	}

	@Override
	public final void fVoiceDataCallBack(int lUserID, byte[] pRecvDate,
			int dataLen, int enc) {
		owner.inputData(pRecvDate, dataLen);
	}

}

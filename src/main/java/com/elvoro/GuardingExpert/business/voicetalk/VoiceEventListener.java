/*
 * Handles exceptions reported through ExceptionCallbackRegistry, with which VoiceTalkManager
 * registers it only while a talk runs. Only exception type 32769 calls the owner's
 * VoiceTalkCallback; other types are ignored, and so is every event when no callback is set.
 */
package com.elvoro.GuardingExpert.business.voicetalk;

import com.elvoro.GuardingExpert.util.ExceptionListener;

final class VoiceEventListener implements ExceptionListener {

	final VoiceTalkManager owner;

	VoiceEventListener(VoiceTalkManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onException(int exceptionType, int userID, int handle) {
		if (owner.callback != null) {
			switch (exceptionType) {
			case 32769:
				owner.callback.onVoiceEvent();
				break;
			}
		}
	}
}

/* Stand-in for the audio engine's codec settings (see AudioEngine). */
package com.hikvision.audio;

public class AudioCodecParam {
	public int nCodecType, nSampleRate, nBitRate, nBitWidth, nChannel;
}

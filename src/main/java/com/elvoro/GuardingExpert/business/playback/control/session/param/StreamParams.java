/*
 * Plain holder of stream server hosts and ports with public, mutable fields and no checks; each
 * host field pairs with the port fields that share its prefix, and authAddr has no port.
 */
package com.elvoro.GuardingExpert.business.playback.control.session.param;

/**
 * The cloud stream servers a SeekSession or RangeSession reaches, as the cloud device info gives
 * them.
 */
public final class StreamParams {
	public String authAddr, pushAddr, stun1Addr, stun2Addr, ttsAddr, vtmAddr;
	public int pushHttpPort, pushHttpsPort, stun1Port, stun2Port, ttsPort, vtmPort;
}

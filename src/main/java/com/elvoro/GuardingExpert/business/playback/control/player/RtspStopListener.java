/*
 * Each tick runs CasRtspSession.checkStreamTimeout on the owning session.
 */
package com.elvoro.GuardingExpert.business.playback.control.player;

final class RtspStopListener implements Tickable {
    final CasRtspSession owner;

    RtspStopListener(CasRtspSession owner) {
        this.owner = owner;
    }

    @Override
    public final void tick() {
        CasRtspSession.checkStreamTimeout(owner);
    }
}

package com.elvoro.GuardingExpert.entity.channel;

/**
 * A channel of a cloud camera, as a play window plays it.
 */
public class PlaybackStream extends PlaybackParams {
}

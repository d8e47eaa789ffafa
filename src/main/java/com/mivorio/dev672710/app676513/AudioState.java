/*
 * Declares a playback-state enum whose only value is Paused.
 */
package com.mivorio.dev672710.app676513;

public class AudioState {

    public enum PlaybackState {
        Paused
    }
}

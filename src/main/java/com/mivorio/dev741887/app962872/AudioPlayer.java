/*
 * Holds the enum of audio playback states, from preparing to stopped.
 */
package com.mivorio.dev741887.app962872;

public class AudioPlayer {

    public enum AudioPlaybackState {
        Preparing, Playing, Paused, Stopped
    }
}

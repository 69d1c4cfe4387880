/*
 * MediaControllerCallback passes true only for STATE_PLAYING, and never null.
 */
package listeners;

/**
 * Told whether the music app's session is playing.
 */
public interface PlayStateListener {
    void onPlayStateChanged(Boolean isPlaying);
}

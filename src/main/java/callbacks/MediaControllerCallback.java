/*
 * Registered on a MediaController, it forwards two session events. A playback state change becomes
 * a single playing flag for the listener. A metadata change is passed unchanged to the
 * controller's dispatchMetadata.
 */
package callbacks;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

import app.ui.island.MediaButtonController;
import listeners.PlayStateListener;

/**
 * Feeds the music session's changes back: its playing state to the listener, its metadata
 * through the controller.
 */
public class MediaControllerCallback extends MediaController.Callback {
    public final MediaButtonController controller;
    public final PlayStateListener listener;

    public MediaControllerCallback(MediaButtonController controller, PlayStateListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState state) {
        // A null state and every state other than STATE_PLAYING, paused or buffering included,
        // count as not playing.
        listener.onPlayStateChanged(state != null && state.getState() == PlaybackState.STATE_PLAYING);
    }

    @Override
    public void onMetadataChanged(MediaMetadata metadata) {
        controller.dispatchMetadata(metadata);
    }
}

/*
 * MediaSessionHelper calls it only with a non-null track title.
 */
package listeners;

/**
 * Told of the title of the track the music app now plays.
 */
public interface MetadataListener {
    void onTrackChanged(String trackName);
}

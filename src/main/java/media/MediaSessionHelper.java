/*
 * Holds the ControlCenterService it was built with. onReceive reads the string extra "track" and
 * hands it to that service's trackInfoListener. It skips any broadcast without the extra, so the
 * listener never sees null.
 */
package media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentenix.premium.services.ControlCenterService;

/**
 * Receives a music player's track broadcast and shows its "track" extra as the panel's title.
 */
public class MediaSessionHelper extends BroadcastReceiver {
    public final ControlCenterService service;

    public MediaSessionHelper(ControlCenterService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String track = intent.getStringExtra("track");
        if (track != null) {
            service.trackInfoListener.onTrackChanged(track);
        }
    }
}

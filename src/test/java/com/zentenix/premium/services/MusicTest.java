/*
 * Robolectric tests that drive the panel's music tile against a media session seeded through
 * Robolectric shadows. Each test first saves the chosen package under "MusicPkg" in the
 * "ControlCenterPref" preferences and registers a controller with the shadowed
 * MediaSessionManager. Only after that does it call Panel.start and Panel.open, so the state is in
 * place before the panel exists. Results are read from ControlCenterService.controlCenterView,
 * from the activities the application was asked to start, from the latest toast and from the same
 * preferences.
 */
package com.zentenix.premium.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentenix.premium.Panel;
import com.zentenix.premium.R;
import com.zentenix.premium.TestApps;
import com.zentenix.premium.activities.MusicAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The music tile follows the chosen app's session and sends it media keys. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tileFollowsTheChosenAppsSessionAndPlaySendsItAKey() throws Exception {
        // Only this test installs its music package. The second test's package is never installed,
        // and there no activity is started.
        TestApps.install("com.example.music", "Music");
        app.getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE).edit().putString("MusicPkg", "com.example.music").commit();
        // The session is made under a context of the music package. createPackageContext throws
        // NameNotFoundException for a package that is not installed, so the second test builds its
        // session on the app's own context instead.
        MediaSession session = new MediaSession(app.createPackageContext("com.example.music", 0), "player");
        MediaController player = new MediaController(app, session.getSessionToken());
        // The shadow gives the controller the same package name as MusicPkg, so the session
        // registered below belongs to the chosen app.
        shadowOf(player).setPackageName("com.example.music");
        shadowOf(player).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Band").build());
        // STATE_PLAYING, at position 0 and speed 1, is what the pause icon asserted below
        // reflects: a playing session shows pause.
        shadowOf(player).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1).build());
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(player);
        Panel.start();

        Panel.open();

        // The second line joins title and artist with one space, so "Song" and "Band" give "Song
        // Band".
        assertEquals("Song Band", ((TextView) ControlCenterService.controlCenterView.findViewById(R.id.music_tv_second)).getText().toString());
        assertEquals(R.drawable.ic_pause, Panel.resourceOf(((ImageView) ControlCenterService.controlCenterView.findViewById(R.id.iv_play)).getDrawable()));
        // The first press starts an activity of com.example.music, as the next started activity
        // shows, rather than only sending a key.
        Panel.click(R.id.iv_play_container);
        assertEquals("com.example.music", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // The panel is opened again before the second press, as after every launch in these tests.
        Panel.open();
        Panel.click(R.id.iv_play_container);

        // The second press goes to the session as a key (Robolectric's session does not deliver
        // it further): the app is not launched again.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The package the key went to is recorded under LastPkg; the empty default makes a missing
        // entry fail the comparison.
        assertEquals("com.example.music", app.getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE).getString("LastPkg", ""));
    }

    @Test
    public void aTrackWithoutArtistShowsItsTitleAndAGoneAppIsNotLaunchedByButtonOrTile() throws Exception {
        // com.example.gone is never installed, so neither the play button nor the tile may start
        // it.
        app.getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE).edit().putString("MusicPkg", "com.example.gone").commit();
        MediaSession session = new MediaSession(app, "player");
        MediaController player = new MediaController(app, session.getSessionToken());
        shadowOf(player).setPackageName("com.example.gone");
        // Only a title is set; with no artist the second line reads "Song Unknown".
        shadowOf(player).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song").build());
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(player);
        Panel.start();

        Panel.open();
        assertEquals("Song Unknown", ((TextView) ControlCenterService.controlCenterView.findViewById(R.id.music_tv_second)).getText().toString());
        Panel.click(R.id.iv_play_container);
        assertNull(shadowOf(app).getNextStartedActivity());
        Panel.open();
        // The tile itself (music_top_cotainer) is tapped after the button; its failure shows up as
        // the toast "Activity not Found" and no started activity.
        Panel.click(R.id.music_top_cotainer);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Activity not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAChosenMusicAppTheButtonsOpenTheChooser() {
        // No MusicPkg is saved, so pressing next starts MusicAppActivity instead of sending a key.
        Panel.start();
        Panel.open();

        Panel.click(R.id.iv_next_container);

        assertEquals(MusicAppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Follows the media session of one target package and sends it media keys. startListening
 * registers an active-sessions listener through the NotificationListener component and checks the
 * current sessions at once. selectActiveSession keeps the first session only when its package
 * matches, reports its playing state through an AsyncTask and its title and artist to the metadata
 * listener, and attaches the shared session callback. handleMediaButton branches on the "LastPkg"
 * preference: when that preference already names the package, key down and key up go to the active
 * session; otherwise the control view is animated away, the app is launched and the package is
 * stored.
 */
package app.ui.island;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

import com.zentenix.premium.services.ControlCenterService;
import com.zentenix.premium.services.NotificationListener;

import java.util.Iterator;
import java.util.List;

import callbacks.MediaControllerCallback;
import listeners.MetadataListener;
import listeners.PlayStateListener;

public class MediaButtonController {

    public ControlCenterService service;
    /**
     * Session queries and listener registration pass this component as the notification listener
     * that grants access to other apps' sessions.
     */
    public ComponentName notificationListenerComponent ;
    public MediaSessionManager sessionManager ;
    /**
     * Set to the session chosen by selectActiveSession, or null when the first session belongs to
     * another package.
     */
    public MediaController activeController;
    /**
     * Replaced by each startListening call, and read by ActiveSessionCheckTask only when the task
     * finishes.
     */
    public PlayStateListener callback;
    /**
     * Becomes true after the first registration, and while it is true startListening only swaps in
     * the new listeners.
     */
    public boolean listening = false;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public MetadataListener metadataListener;
    /**
     * Created once, on the first matching session, and reused for every session selected after
     * that.
     */
    public MediaControllerCallback sessionCallback ;
    public MediaSessionManager.OnActiveSessionsChangedListener sessionListener;


    /**
     * Builds "title artist", using "UNKNOWN" for a missing title and "Unknown" for a missing
     * artist. For example, title "Song" with no artist gives "Song Unknown". Null metadata sends
     * nothing.
     */
    public void dispatchMetadata(MediaMetadata metadata) {
        if (metadata != null) {

            try {
                String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                String shownTitle = title == null ? "UNKNOWN" : title;
                StringBuilder builder = new StringBuilder();
                builder.append(shownTitle);
                builder.append(" ");
                builder.append(artist == null ? "Unknown" : artist);
                Log.d("TEST", builder.toString());
                // Any exception here, including one from a null metadataListener, is swallowed by
                // the catch below, and that track update is lost.
                metadataListener.onTrackChanged(builder.toString());
            } catch (Throwable e) {
                e.getMessage();
            }
        }
    }
    /**
     * Opens the private "ControlCenterPref" preferences and keeps one editor that
     * handleMediaButton reuses. The callback may later be replaced by startListening.
     */
    public MediaButtonController(ControlCenterService service, PlayStateListener callback) {

        AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        this.service = service;
        this.callback = callback;
        prefs = service.getSharedPreferences("ControlCenterPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * The listeners are stored on every call, but the session listener is registered only on the
     * first. The packageName captured then stays in effect for later session changes, even if a
     * later call passes a different one.
     */
    public void startListening(BroadcastReceiver broadcastReceiver, PlayStateListener callback,
                               MetadataListener metadataListener, final String packageName) {
        this.callback = callback;
        this.metadataListener = metadataListener;


        if (!listening) {

            sessionManager = (MediaSessionManager) service.getSystemService(Context.MEDIA_SESSION_SERVICE);
            notificationListenerComponent = new ComponentName(service, NotificationListener.class);
            // Kept in sessionListener, so that stopListening can remove it.
            sessionListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
                @Override
                public void onActiveSessionsChanged(List<MediaController> controllers) {
                    if (controllers != null) {
                        selectActiveSession(controllers, packageName);
                    }
                }
            };
            sessionManager.addOnActiveSessionsChangedListener(sessionListener,
                    notificationListenerComponent);

            // The current sessions are checked right away, because the listener reports only later
            // changes.
            selectActiveSession(
                    sessionManager.getActiveSessions(notificationListenerComponent), packageName);

            listening = true;
        }


    }

    /**
     * Removes the session listener that startListening registered, if any.
     */
    public void stopListening() {
        if (sessionListener != null) {
            sessionManager.removeOnActiveSessionsChangedListener(sessionListener);
        }
    }

    /**
     * An empty list leaves activeController as it was. A first session from another package
     * unregisters the callback from the previous session and sets activeController to null.
     */
    public void selectActiveSession(List<MediaController> controllers, String packageName) {
        try {
            // Only the first active session is looked at.
            Iterator<MediaController> iterator = controllers.iterator();
            if (iterator.hasNext()) {
                MediaController mediaController = iterator.next();
                Log.d("TEST", "getActiveSessions " + controllers.size() + " " + mediaController.getPackageName());
                // The callback leaves the previous session before another one is selected.
                if (activeController != null && sessionCallback != null) {
                    activeController.unregisterCallback(sessionCallback);
                }
                activeController = mediaController;
                Log.e("mediaControllerDemo", "mediaController.getPackageName()" + mediaController.getPackageName());
                Log.e("mediaControllerDemo", "s" + packageName);
                Log.e("mediaControllerDemo", "condition" + (mediaController.getPackageName().equals(packageName)));
                // The match uses exact string equality, so a null packageName never matches.
                if (mediaController.getPackageName().equals(packageName)) {
                    if (sessionCallback == null) {
                        sessionCallback = new MediaControllerCallback(this, callback);
                    }
                    // The playing state is read on a background thread and delivered to callback
                    // on the main thread in onPostExecute.
                    new ActiveSessionCheckTask().execute(new MediaController[]{mediaController});


                    MediaController mediaController1 = activeController;
                    if (mediaController1 != null) {
                        mediaController1.unregisterCallback(sessionCallback);
                        mediaController.getPackageName();
                        // The current metadata is sent before the callback is registered, so the
                        // listener gets the present track at once instead of waiting for the next
                        // change.
                        dispatchMetadata(activeController.getMetadata());
                        activeController.registerCallback(sessionCallback);
                    }
                    return;

                }
                // This line is reached only for a package that does not match, so a foreign
                // session is never kept as active.
                activeController = null;
            }
        } catch (Throwable e) {
            // Exceptions, such as one from a null list, are dropped, and selection stops at the
            // step that failed.
            e.getMessage();
        }
    }
    /**
     * A raw AsyncTask that takes the controller array given to execute. It returns Boolean.TRUE
     * only when a playback state exists and equals STATE_PLAYING; a paused, stopped or missing
     * state gives FALSE.
     */
    public class ActiveSessionCheckTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] controllerParam) {
            // Only the first element of the array is read.
            MediaController controller = ((MediaController[]) controllerParam)[0];
            return controller.getPlaybackState() != null
                    && (controller.getPlaybackState().getState()
                    == PlaybackState.STATE_PLAYING)
                    ? Boolean.TRUE : Boolean.FALSE;
        }

        @Override
        public void onPostExecute(Object result) {
            Boolean playing = (Boolean) result;
            super.onPostExecute(playing);
            // callback is read when the task finishes, so the result goes to whichever listener
            // startListening set most recently.
            callback.onPlayStateChanged(playing);
        }
    }

    /**
     * The path depends on the stored "LastPkg" value. For example, with an empty preference the
     * first call for a package launches its app and stores the package, and a second call sends
     * keyadapterID as a key press to the active session.
     */
    public void handleMediaButton(int keyadapterID, String packageName, Context context) {
        Log.e("MediaButtonKeyEvent", "if Condition" + (prefs.getString("LastPkg", "").isEmpty() || !prefs.getString("LastPkg", "").equals(packageName)));
        Log.e("MediaButtonKeyEvent", "else if Condition" + prefs.getString("LastPkg", "").equals(packageName));
        // matches treats packageName as a regular expression, where a dot matches any character.
        // If "axb" is stored and packageName is "a.b", this test passes, the exact equals test
        // below fails, and the call does nothing.
        if (!prefs.getString("LastPkg", "").isEmpty() && prefs.getString("LastPkg", "").matches(packageName)) {
            if (prefs.getString("LastPkg", "").equals(packageName) && !prefs.getString("LastPkg", "").isEmpty()) {

                // This writes back the value already stored, so on this path the preference does
                // not change.
                prefsEditor.putString("LastPkg", packageName);
                prefsEditor.apply();
                prefsEditor.commit();

                long eventTime = SystemClock.uptimeMillis();

                new Intent("android.intent.action.MEDIA_BUTTON")
                        .putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(eventTime, eventTime,
                                KeyEvent.ACTION_DOWN, keyadapterID, 0));
                // Without an active session, the key press is dropped and nothing is reported.
                if (activeController != null) {
                    long eventTimes = SystemClock.uptimeMillis();
                    // A press is sent as a down event followed by an up event, each with the same
                    // key code, a repeat count of zero and the current uptime.
                    KeyEvent downEvent = new KeyEvent(eventTimes, eventTimes, KeyEvent.ACTION_DOWN, keyadapterID, 0);
                    activeController.dispatchMediaButtonEvent(downEvent);

                    long eventTimeu = SystemClock.uptimeMillis();
                    KeyEvent upEvent = new KeyEvent(eventTimeu, eventTimeu, KeyEvent.ACTION_UP, keyadapterID, 0);
                    activeController.dispatchMediaButtonEvent(upEvent);
                }




            }
        } else {
            // Slides the control view down by its own height and fades it out over one second.
            ControlCenterService.controlCenterView.animate()
                           .translationY(ControlCenterService.controlCenterView.getHeight())
                           .alpha(0.0f)
                           .setDuration(1000L)
                           .setListener(new AnimatorListenerAdapter() {
                               @Override
                               public void onAnimationEnd(Animator animation) {
                                   super.onAnimationEnd(animation);
                                   service.removeControlView();
                                   // handlerView is read after removeControlView runs, so the
                                   // state left by that call decides whether the view is shown
                                   // again.
                                   if (ControlCenterService.handlerView == null) {
                                       service.showControlView();
                                   }
                               }
                           });
            PackageManager manager = context.getPackageManager();
            Intent i = manager.getLaunchIntentForPackage(packageName);
            // A package without a launcher activity is not launched.
            if (i != null) {
                // NEW_TASK is required to start an activity from a context that is not an
                // activity, such as a service.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

            // Stored after the launch, so the next call for this package sends keys instead.
            prefsEditor.putString("LastPkg", packageName);
            prefsEditor.apply();
            prefsEditor.commit();

        }
    }


}

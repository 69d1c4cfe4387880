/*
 * Robolectric tests for three work runnables. StartWorkRunnable looks a spec up by id in the
 * database and registers it with the Processor's map, list and foreground tracker.
 * NotifyForegroundRunnable and CancelNotificationRunnable post and cancel a notification through
 * the SystemForegroundService's notification manager.
 */
package app.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import model.WorkSpec;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkRunnablesTest {
    /**
     * The boolean argument is what separates the spec StartWorkRunnable registers from the one it
     * ignores. JUnit builds a fresh instance, and so a fresh database, for each test.
     */
    private final WorkSpec enqueued = new WorkSpec("enqueued", true);
    private final WorkSpec running = new WorkSpec("running", false);
    private final WorkDatabase database = new WorkDatabase(new WorkSpecDaoImpl(enqueued, running));

    @Test
    public void startRegistersAnEnqueuedSpecWithMapListAndTracker() {
        Processor processor = new Processor();

        new StartWorkRunnable(processor, database, "enqueued").run();

        assertSame(enqueued, processor.enqueuedWorkMap.get("enqueued"));
        assertEquals(Collections.singletonList(enqueued), processor.enqueuedWorkSpecs);
        assertEquals(Collections.singletonList(enqueued), processor.foregroundTracker.trackedSpecs);
    }

    @Test
    public void startIgnoresAMissingOrNotEnqueuedSpec() {
        Processor processor = new Processor();

        // An id the DAO does not know and a spec built with false both leave all three collections
        // empty.
        new StartWorkRunnable(processor, database, "missing").run();
        new StartWorkRunnable(processor, database, "running").run();

        assertTrue(processor.enqueuedWorkMap.isEmpty());
        assertTrue(processor.enqueuedWorkSpecs.isEmpty());
        assertTrue(processor.foregroundTracker.trackedSpecs.isEmpty());
    }

    @Test
    public void notificationsArePostedAndCancelledThroughTheService() {
        SystemForegroundService service = Robolectric.buildService(SystemForegroundService.class).create().get();
        // The channel id matches the one the builder uses, so the notification has a registered
        // channel.
        service.mNotificationManager.createNotificationChannel(
                new NotificationChannel("work", "Work", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(service, "work").setContentTitle("working").build();

        // The same id, 7, is used to post and to cancel, which is how the cancel finds the
        // notification.
        new NotifyForegroundRunnable(service, 7, notification).run();
        assertNotNull(shadowOf(service.mNotificationManager).getNotification(7));

        new CancelNotificationRunnable(service, 7).run();
        assertNull(shadowOf(service.mNotificationManager).getNotification(7));
    }
}

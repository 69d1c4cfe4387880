/*
 * Walks the permission wizard: pager page 0 asks to draw over other apps, 1 to write system
 * settings, 2 for notification access, 3 for accessibility and 4 for storage. Next moves on only
 * when the current page's permission holds, and otherwise toasts and stays; status texts refresh
 * from the pager's scroll callback. On create the wizard opens on the first page still missing,
 * and once overlay, notification and accessibility are all held it opens MainActivity and
 * finishes; a storage grant opens it as well.
 */
package com.zentenix.premium.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

import com.zentenix.premium.Panel;
import com.zentenix.premium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/** The permission wizard, the app's launcher. */
@RunWith(RobolectricTestRunner.class)
public class OverlayPermissionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the write-settings app op for this app's uid through the AppOpsManager shadow;
     * MODE_ERRORED denies it, MODE_ALLOWED grants it.
     */
    private void writeSettings(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Both grants are secure-settings entries naming the app's components.
     */
    private void grantListenerAndAccessibility() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.zentenix.premium.services.NotificationListener");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/com.zentenix.premium.zentenix.NotchAccessibilityService");
    }

    @Test
    public void nextMovesOnOnlyOnceThePagesPermissionHolds() {
        // Write settings is denied from the start, so page 1 will block Next until the mode
        // changes.
        writeSettings(AppOpsManager.MODE_ERRORED);
        ActivityController<OverlayPermissionActivity> controller = Robolectric.buildActivity(OverlayPermissionActivity.class).setup();
        OverlayPermissionActivity wizard = controller.get();

        assertEquals(0, wizard.viewPager.getCurrentItem());
        // Without overlay permission Next stays on page 0 and shows the toast.
        wizard.nextButton.performClick();
        assertEquals(0, wizard.viewPager.getCurrentItem());
        assertEquals("We Require this permission", ShadowToast.getTextOfLatestToast());
        wizard.overlayPermissionLayout.performClick();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(wizard).getNextStartedActivity().getAction());

        // Once the overlay is allowed Next moves on; idleFor lets the page change settle before
        // the pager is read.
        ShadowSettings.setCanDrawOverlays(true);
        wizard.nextButton.performClick();
        Panel.idleFor(1000);
        assertEquals(1, wizard.viewPager.getCurrentItem());
        // The pager reports each page it scrolls past; Robolectric draws no scroll frames.
        wizard.pageChangeListener.onPageScrolled(0, 0.5f, 0);
        assertEquals("GRANTED", wizard.overlayStatusText.getText().toString());
        // Write settings is still errored, so Next stays on page 1.
        wizard.nextButton.performClick();
        assertEquals(1, wizard.viewPager.getCurrentItem());

        writeSettings(AppOpsManager.MODE_ALLOWED);
        wizard.nextButton.performClick();
        Panel.idleFor(1000);
        assertEquals(2, wizard.viewPager.getCurrentItem());
        // Page 1's status reads GRANTED, and page 2 shows its request text since notification
        // access is not granted yet; reaching page 2 opens no settings screen by itself.
        wizard.pageChangeListener.onPageScrolled(1, 0.5f, 0);
        assertEquals("GRANTED", wizard.systemSettingStatusText.getText().toString());
        assertEquals("GRANT PERMISSION", wizard.notificationStatusText.getText().toString());
        assertNull(shadowOf(wizard).getNextStartedActivity());
        // The accessibility page stands ready beside this one; its disclosure waits for it.
        assertNotNull(wizard.accessibilityPermissionLayout);
        // No disclosure dialog is shown while page 2 is current.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        grantListenerAndAccessibility();
        // Pausing and resuming rechecks the grants; with all three held the wizard starts
        // MainActivity and finishes.
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void notificationAccessWithoutTheOverlayDoesNotOpenMain() {
        // Notification and accessibility alone are not enough: without the overlay the wizard
        // stays on page 0.
        grantListenerAndAccessibility();

        OverlayPermissionActivity wizard = Robolectric.buildActivity(OverlayPermissionActivity.class).setup().get();

        assertEquals(0, wizard.viewPager.getCurrentItem());
        assertNull(shadowOf(wizard).getNextStartedActivity());
    }

    @Test
    public void accessibilityDisclosureAnswersAgreeAndCancel() {
        ShadowSettings.setCanDrawOverlays(true);
        // Overlay allowed and a listener entry holding just the package name; the wizard opens
        // straight on page 3 and shows the accessibility disclosure.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName());
        OverlayPermissionActivity wizard = Robolectric.buildActivity(OverlayPermissionActivity.class).setup().get();
        Panel.idle();

        assertEquals(3, wizard.viewPager.getCurrentItem());
        AlertDialog disclosure = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel dismisses the disclosure and starts nothing.
        disclosure.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Panel.idle();
        assertFalse(disclosure.isShowing());
        assertNull(shadowOf(wizard).getNextStartedActivity());

        // Shown again so Agree can be tried; it dismisses the dialog and opens the accessibility
        // settings for a result.
        disclosure.show();
        disclosure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Panel.idle();
        assertFalse(disclosure.isShowing());
        Intent settings = shadowOf(wizard).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", settings.getAction());
    }

    @Test
    public void storageRowRequestsThePermissionAndAGrantOpensMain() {
        OverlayPermissionActivity wizard = Robolectric.buildActivity(OverlayPermissionActivity.class).setup().get();
        // Jumps straight to page 4, the storage page.
        wizard.viewPager.setCurrentItem(4, false);
        Panel.idle();

        wizard.findViewById(R.id.getStoragePermission).performClick();
        String[] requested = shadowOf(wizard).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, requested[0]);
        // The result is delivered by hand with request code 1 and a grant, which must open
        // MainActivity.
        wizard.onRequestPermissionsResult(1, requested, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(MainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPermissionDeniedForGoodOpensTheAppSettingsDialog() {
        OverlayPermissionActivity wizard = Robolectric.buildActivity(OverlayPermissionActivity.class).setup().get();

        // Robolectric reports no rationale to show, so EasyPermissions takes this denial as
        // permanent and starts its app-settings dialog activity for a result.
        wizard.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        Intent dialog = shadowOf(wizard).getNextStartedActivityForResult().intent;
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), dialog.getComponent().getClassName());
    }
}

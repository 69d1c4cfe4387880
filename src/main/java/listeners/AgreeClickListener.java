/*
 * Dismisses the dialog before simulating a tap on the activity's accessibilityPermissionLayout, so
 * whatever that row's click listener does follows with the dialog already closed.
 */
package listeners;

import android.content.DialogInterface;

import com.zentenix.premium.activities.OverlayPermissionActivity;

/**
 * AGREE on the accessibility disclosure: closes it and goes on as a tap on the page's row does.
 */
public class AgreeClickListener implements DialogInterface.OnClickListener {
    public final OverlayPermissionActivity activity;

    public AgreeClickListener(OverlayPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.accessibilityPermissionLayout.performClick();
    }
}

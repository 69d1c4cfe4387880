/*
 * Only dismisses the dialog; the activity passed to the constructor is not kept, so nothing else
 * changes.
 */
package listeners;

import android.content.DialogInterface;

import com.zentenix.premium.activities.OverlayPermissionActivity;

/**
 * CANCEL on the accessibility disclosure: closes it and leaves the wizard on its page.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(OverlayPermissionActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

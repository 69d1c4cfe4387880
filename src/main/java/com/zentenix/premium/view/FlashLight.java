/*
 * Each launch flips the static torchOn flag and sets the first camera's torch to the new value,
 * then finishes. The flag lives in the process, so it starts false again when the process is
 * recreated. It changes only when setTorchMode returns without throwing and a camera exists.
 */
package com.zentenix.premium.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;

/**
 * Turns the torch of the first camera on, or off when this turned it on, then closes.
 */
public class FlashLight extends Activity {
    public static boolean torchOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            if (cameraIds.length > 0) {
                cameraManager.setTorchMode(cameraIds[0], !torchOn);
                torchOn = !torchOn;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        finish();
    }
}

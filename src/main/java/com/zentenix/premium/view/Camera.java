/*
 * Shows no layout: it only starts the still-image camera intent and finishes right away, leaving
 * the camera app in front.
 */
package com.zentenix.premium.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Opens the camera app, then closes.
 */
public class Camera extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
        finish();
    }
}

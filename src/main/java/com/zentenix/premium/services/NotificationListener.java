package com.zentenix.premium.services;

import android.service.notification.NotificationListenerService;

/**
 * The notification access the music tile needs: media sessions are read on its behalf.
 */
public class NotificationListener extends NotificationListenerService {
}

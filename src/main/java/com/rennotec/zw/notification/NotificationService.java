package com.rennotec.zw.notification;

/**
 * The listener AppApplication.startNotificationService hands to MediaTek's
 * NotificationController, which forwards phone notifications over a MediaTek wearable link. That
 * method is never called, and the notifications for this app's bands go through
 * service.NotifyService, so the listener has nothing of its own to do.
 */
public class NotificationService {
}

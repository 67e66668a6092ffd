// Stand-in for MediaTek's NotificationController (com.mediatek.ctrl.notification): forwards phone notifications
// to a wearable; it keeps the listener it is given and sends nothing, as no wearable link exists here.
package com.mediatek.ctrl.notification;

public class NotificationController {
    private static Object listener;

    public static void setListener(Object notificationListener) {
        listener = notificationListener;
    }
}

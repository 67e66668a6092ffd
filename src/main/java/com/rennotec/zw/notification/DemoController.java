/*
 * Wearable Controller singleton that sends text commands from a fixed sender tag to a fixed
 * receiver tag, and only logs incoming data and connection state changes. getInstance creates the
 * single instance on first use, and the private constructor registers the receiver tag that this
 * controller accepts. sendDemoCmd checks WearableManager availability before each send, and
 * getCmdPattern gives a format string built from the same two tags.
 */
package com.rennotec.zw.notification;

import android.util.Log;

import com.mediatek.wearable.Controller;
import com.mediatek.wearable.WearableManager;

import java.util.HashSet;

public class DemoController extends Controller {
    private static DemoController sInstance = null;
    private static final String TAG = "App/DemoController";
    private static final String DEMO_SENDER = "demo_sender";
    private static final String DEMO_RECEIVER = "demo_receiver";

    public static DemoController getInstance() {
        if (sInstance == null) {
            sInstance = new DemoController();
        }

        return sInstance;
    }

    private DemoController() {
        super("DemoController", 9);

        // set names of receivers that can be accepted by this controller
        HashSet<String> receivers = new HashSet<String>();
        receivers.add(DEMO_RECEIVER);
        this.setReceiverTags(receivers);
    }

    public void sendDemoCmd(String cmd) {
        // Returns early with a warning when the manager is unavailable or cmd is empty; a null cmd
        // throws here, before the try block is reached.
        if (!(WearableManager.getInstance().isAvailable()) || cmd.isEmpty()) {
            Log.w(TAG, "sendDemoCmd return");
            return;
        }
        try {
            // Sends cmd as bytes in the platform default charset; any exception is caught and
            // logged, so the caller gets no sign that the send failed.
            super.send(DEMO_SENDER, DEMO_RECEIVER, 1, cmd.getBytes(), false, 0);
        } catch (Exception e) {
            Log.e(TAG, "sendDemoCmd " + e.getMessage());
        }
    }

    /**
     * Format string for String.format, with %d and %s filled in after the two tags and the two
     * fixed numbers.
     */
    public String getCmdPattern() {
        return DEMO_SENDER + " " + DEMO_RECEIVER + " 1 0 %d %s";
    }

    @Override
    protected void onConnectionStateChange(int newState) {
        Log.d(TAG, "onConnectionStateChange " + newState);
    }

    @Override
    public void onReceive(byte[] buffer) {
        // Decodes the bytes with the default charset for the log line only.
        Log.d(TAG, "onReceive " + new String(buffer));
    }


}

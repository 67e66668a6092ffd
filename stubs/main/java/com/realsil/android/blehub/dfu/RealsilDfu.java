package com.realsil.android.blehub.dfu;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.realsil.ota.GlobalGatt;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stands in for RealsilDfu of the Realsil firmware-update library, which no package registry
 * serves, and for the updater on the band it talks to. getDfuProxy binds it (reported through
 * onServiceConnectionStateChange); start reads the image and sends it in PACKET_SIZE packets, one
 * per main-looper pass, reporting STATE_UPLOADING, the percentage as it grows, STATE_UPLOADED and
 * onSucess(100). An empty or unreadable image is refused (start returns false); close stops a
 * transfer, which is then reported as ERROR_ABORTED.
 */
public class RealsilDfu implements Closeable {

    public static final int STATE_UPLOADING = 261;
    public static final int STATE_UPLOADED = 262;
    public static final int ERROR_ABORTED = 1;
    static final int PACKET_SIZE = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RealsilDfuCallback callback;
    private byte[] image;
    private int sent;

    private RealsilDfu(RealsilDfuCallback callback) {
        this.callback = callback;
    }

    public static boolean getDfuProxy(Context context, final RealsilDfuCallback callback) {
        if (context == null || callback == null) {
            return false;
        }
        final RealsilDfu dfu = new RealsilDfu(callback);
        dfu.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onServiceConnectionStateChange(true, dfu);
            }
        });
        return true;
    }

    /**
     * The stand-in sends one packet per main-looper pass whatever the speed control.
     */
    public void setSpeedControl(boolean enable, int speed) {
    }

    /**
     * The stand-in has the one work mode.
     */
    public void setWorkMode(int mode) {
    }

    public boolean start(String address, String filePath) {
        if (image != null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        byte[] bytes = read(new File(filePath));
        if (bytes == null || bytes.length == 0) {
            return false;
        }
        image = bytes;
        sent = 0;
        GlobalGatt.getInstance().add(this);
        callback.onProcessStateChanged(STATE_UPLOADING);
        handler.post(sendNext);
        return true;
    }

    private final Runnable sendNext = new Runnable() {
        @Override
        public void run() {
            int before = sent * 100 / image.length;
            sent = Math.min(image.length, sent + PACKET_SIZE);
            int percentage = sent * 100 / image.length;
            if (percentage != before) {
                callback.onProgressChanged(percentage);
            }
            if (sent < image.length) {
                handler.post(this);
            } else {
                finish();
                callback.onProcessStateChanged(STATE_UPLOADED);
                callback.onSucess(100);
            }
        }
    };

    private void finish() {
        image = null;
        GlobalGatt.getInstance().remove(this);
    }

    @Override
    public void close() {
        if (image != null) {
            handler.removeCallbacks(sendNext);
            finish();
            callback.onError(ERROR_ABORTED);
        }
    }

    private static byte[] read(File file) {
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }
}

package cn.imengya.bluetoothle.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the device scanner of the cn.imengya.bluetoothle library, which no package
 * registry serves. It runs Android's LE scan for one listener at a time and hands it each result
 * on the main thread. stop() ends the scan and, like a scan that fails, ends in the listener's
 * onStop(). A start while scanning passes the running scan to the new listener.
 */
public class DeviceScanner {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScannerListener listener;
    private BluetoothLeScanner scanner;

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && scanner != null) {
                        listener.onScan(new ScanDeviceWrapper(result.getDevice()));
                    }
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scanner = null;
                    end();
                }
            });
        }
    };

    public DeviceScanner(Context context) {
        this.context = context;
    }

    public void start(ScannerListener listener) {
        this.listener = listener;
        if (scanner != null) {
            return;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        BluetoothLeScanner leScanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (leScanner != null) {
            scanner = leScanner;
            scanner.startScan(callback);
        }
    }

    public void stop() {
        if (scanner != null) {
            scanner.stopScan(callback);
            scanner = null;
        }
        end();
    }

    /**
     * Drops the listener now and tells it on the main thread, so a start made before then keeps
     * its own listener.
     */
    private void end() {
        final ScannerListener ended = listener;
        listener = null;
        if (ended != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ended.onStop();
                }
            });
        }
    }
}

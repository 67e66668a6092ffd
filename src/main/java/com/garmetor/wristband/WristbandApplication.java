package com.garmetor.wristband;

import android.content.Context;

import cn.imengya.bluetoothle.BluetoothLeApp;
import cn.imengya.bluetoothle.scanner.ScannerListener;

import com.garmetor.wristband.connector.IDeviceConnector;
import com.garmetor.wristband.performer.IDevicePerformer;
import com.garmetor.wristband.performer.PerformerProxy;
import com.garmetor.wristband.scanner.IDeviceScanner;

/**
 * The SDK's one manager, its performer and the scanner, for the whole process. Call init from the
 * application's onCreate before any getter; each getter then returns the same object every time.
 * The scanner is the one of BluetoothLeApp.getDeviceScanner().
 */
public final class WristbandApplication {

    private static Context sContext;
    private static WristbandManager sManager;
    private static IDevicePerformer sPerformer;

    private static final IDeviceScanner sScanner = new IDeviceScanner() {
        @Override
        public void start(ScannerListener listener) {
            BluetoothLeApp.getDeviceScanner().start(listener);
        }

        @Override
        public void stop() {
            BluetoothLeApp.getDeviceScanner().stop();
        }
    };

    private WristbandApplication() {
    }

    /**
     * Builds the manager and its performer for the application of context. A further call for the
     * same application does nothing.
     */
    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        if (application == sContext) {
            return;
        }
        sContext = application;
        BluetoothLeApp.init(application);
        sManager = new WristbandManager(application);
        sPerformer = new PerformerProxy(sManager);
    }

    public static IDeviceConnector getDeviceConnector() {
        return sManager;
    }

    public static IDeviceScanner getDeviceScanner() {
        return sScanner;
    }

    public static IDevicePerformer getDevicePerformer() {
        return sPerformer;
    }
}

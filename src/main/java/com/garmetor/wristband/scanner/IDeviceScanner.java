package com.garmetor.wristband.scanner;

import cn.imengya.bluetoothle.scanner.ScannerListener;

/**
 * Scans for bands. stop() ends in the listener's onStop().
 */
public interface IDeviceScanner {

    void start(ScannerListener listener);

    void stop();
}

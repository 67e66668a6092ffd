package cn.imengya.bluetoothle.scanner;

/**
 * Stands in for ScannerListener of the cn.imengya.bluetoothle library, which no package registry
 * serves: one call per device seen, and onStop when the scan has ended.
 */
public interface ScannerListener {

    void onScan(ScanDeviceWrapper scanDeviceWrapper);

    void onStop();
}

package com.inuker.bluetooth.library.connect.response;

/**
 * Stands in for BleWriteResponse of the BluetoothKit library (com.inuker.bluetooth.library), which
 * no package registry serves: the answer to one BluetoothClient.write.
 */
public interface BleWriteResponse {
    /**
     * @param code the GATT status of the write (0 when the device took it), or
     *             BluetoothClient.REQUEST_FAILED when it could not be written
     */
    void onResponse(int code);
}

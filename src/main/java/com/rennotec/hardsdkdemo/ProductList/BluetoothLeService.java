package com.rennotec.hardsdkdemo.ProductList;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

/**
 * The GATT link to the band. It connects to one address, discovers the band's service, switches on
 * notifications of the TX characteristic and then reports the link ready. Commands are written to
 * the RX characteristic one at a time, each after the band has taken the previous one, in pieces
 * that fit the negotiated MTU. Every TX notification is handed to the listener as it came.
 */
public class BluetoothLeService {

    /** The band's UART-like service: RX is written by the app, TX notifies the app. */
    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /** Client characteristic configuration descriptor, written to switch notifications on. */
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Asked for after connecting, so that most commands go in one write. */
    private static final int WANTED_MTU = 247;
    private static final int DEFAULT_MTU = 23;

    /** What the link reports to its owner (HardSdk). */
    public interface LinkListener {
        void onLinkReady();

        /** The link went down, or could not be set up. */
        void onLinkLost();

        void onDataReceived(byte[] value);
    }

    private final String TAG = BluetoothLeService.class.getSimpleName();
    private final Context context;
    private final LinkListener listener;
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCharacteristic rxCharacteristic;
    private int payloadSize = DEFAULT_MTU - 3;
    private boolean ready;
    private boolean writing;
    private final LinkedList<byte[]> writeQueue = new LinkedList<>();

    public BluetoothLeService(Context context, LinkListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Starts a new connection to the address; any earlier link is closed first. */
    public synchronized boolean connect(String address) {
        close();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        bluetoothGatt = device.connectGatt(context, false, gattCallback);
        return bluetoothGatt != null;
    }

    /** Ends the link; onLinkLost follows when the band has gone. */
    public synchronized void disconnect() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    /** Drops the link at once, without a report. */
    public synchronized void close() {
        ready = false;
        writing = false;
        writeQueue.clear();
        rxCharacteristic = null;
        payloadSize = DEFAULT_MTU - 3;
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    public synchronized boolean isConnected() {
        return ready;
    }

    /** Queues one command for the band's RX characteristic. Nothing is sent while the link is down. */
    public synchronized void writeRXCharacteristic(byte[] value) {
        if (!ready || value == null) {
            Log.w(TAG, "writeRXCharacteristic: link not ready");
            return;
        }
        for (int i = 0; i < value.length; i += payloadSize) {
            writeQueue.add(Arrays.copyOfRange(value, i, Math.min(value.length, i + payloadSize)));
        }
        if (!writing) {
            writeNext();
        }
    }

    private synchronized void writeNext() {
        byte[] next = writeQueue.poll();
        if (next == null || bluetoothGatt == null || rxCharacteristic == null) {
            writing = false;
            return;
        }
        writing = true;
        rxCharacteristic.setValue(next);
        if (!bluetoothGatt.writeCharacteristic(rxCharacteristic)) {
            Log.w(TAG, "writeCharacteristic refused");
            writing = false;
            writeQueue.clear();
        }
    }

    private synchronized void onServicesReady(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        BluetoothGattCharacteristic tx = service == null ? null : service.getCharacteristic(TX_CHAR_UUID);
        rxCharacteristic = service == null ? null : service.getCharacteristic(RX_CHAR_UUID);
        if (tx == null || rxCharacteristic == null || !gatt.setCharacteristicNotification(tx, true)) {
            Log.w(TAG, "the band does not offer the RX/TX service");
            gatt.disconnect();
            return;
        }
        BluetoothGattDescriptor cccd = tx.getDescriptor(CCCD_UUID);
        if (cccd == null) {
            linkReady();
            return;
        }
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!gatt.writeDescriptor(cccd)) {
            gatt.disconnect();
        }
    }

    private void linkReady() {
        synchronized (this) {
            ready = true;
        }
        listener.onLinkReady();
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.d(TAG, "onConnectionStateChange status:" + status + " newState:" + newState);
            synchronized (BluetoothLeService.this) {
                if (gatt != bluetoothGatt) {
                    // A link closed before.
                    return;
                }
            }
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                // MTU requests came with API 21; older phones keep 23 bytes.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !gatt.requestMtu(WANTED_MTU)) {
                    gatt.discoverServices();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                close();
                listener.onLinkLost();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && mtu > DEFAULT_MTU) {
                synchronized (BluetoothLeService.this) {
                    payloadSize = mtu - 3;
                }
            }
            gatt.discoverServices();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onServicesReady(gatt);
            } else {
                gatt.disconnect();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (CCCD_UUID.equals(descriptor.getUuid())) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    linkReady();
                } else {
                    gatt.disconnect();
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "onCharacteristicWrite status:" + status);
            }
            writeNext();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (TX_CHAR_UUID.equals(characteristic.getUuid()) && characteristic.getValue() != null
                    && characteristic.getValue().length > 0) {
                listener.onDataReceived(characteristic.getValue().clone());
            }
        }
    };
}

package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for BluetoothClient of the BluetoothKit library (com.inuker.bluetooth.library), which
 * no package registry serves. It has what the SDK calls, write(), done over Android's GATT: the
 * first write to a device connects to it and discovers its services; the writes to one device go
 * out one at a time, and each BleWriteResponse is answered on the main thread with the write's
 * result code. A lost link fails the writes still waiting; the next write connects again.
 */
public class BluetoothClient {
    public static final int REQUEST_FAILED = -1;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> mLinks = new HashMap<>();

    public BluetoothClient(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Writes value to the characteristic character of service on the device mac.
     */
    public void write(final String mac, final UUID service, final UUID character, final byte[] value, final BleWriteResponse response) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Link link = mLinks.get(mac);
                if (link == null) {
                    link = new Link(mac);
                    mLinks.put(mac, link);
                }
                link.queue.add(new Write(service, character, value, response));
                if (link.gatt == null) {
                    link.connect();
                } else {
                    link.next();
                }
            }
        });
    }

    private void answer(final Write write, final int code) {
        if (write.response != null) {
            write.response.onResponse(code);
        }
    }

    private static final class Write {
        final UUID service;
        final UUID character;
        final byte[] value;
        final BleWriteResponse response;

        Write(UUID service, UUID character, byte[] value, BleWriteResponse response) {
            this.service = service;
            this.character = character;
            this.value = value;
            this.response = response;
        }
    }

    /**
     * One device's connection. The GATT callbacks come on a binder thread and are handed to the
     * main thread, where all of the link's state is kept.
     */
    private final class Link extends BluetoothGattCallback {
        final String mac;
        final ArrayDeque<Write> queue = new ArrayDeque<>();
        BluetoothGatt gatt;
        boolean ready;
        Write current;

        Link(String mac) {
            this.mac = mac;
        }

        void connect() {
            BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
            if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
                drop();
                return;
            }
            gatt = adapter.getRemoteDevice(mac).connectGatt(mContext, false, this);
            if (gatt == null) {
                drop();
            }
        }

        /**
         * Writes the next waiting frame unless one is under way; a frame that cannot go out is
         * answered REQUEST_FAILED at once.
         */
        void next() {
            while (ready && current == null && !queue.isEmpty()) {
                Write write = queue.poll();
                BluetoothGattService service = gatt.getService(write.service);
                BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(write.character);
                if (characteristic == null) {
                    answer(write, REQUEST_FAILED);
                    continue;
                }
                characteristic.setValue(write.value);
                current = write;
                if (!gatt.writeCharacteristic(characteristic)) {
                    current = null;
                    answer(write, REQUEST_FAILED);
                }
            }
        }

        /**
         * Ends the link and fails every write it still holds.
         */
        void drop() {
            if (mLinks.get(mac) == this) {
                mLinks.remove(mac);
            }
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
            ready = false;
            if (current != null) {
                answer(current, REQUEST_FAILED);
                current = null;
            }
            while (!queue.isEmpty()) {
                answer(queue.poll(), REQUEST_FAILED);
            }
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        gatt = g;
                        if (!g.discoverServices()) {
                            drop();
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        gatt = g;
                        drop();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        ready = true;
                        next();
                    } else {
                        drop();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Write write = current;
                    current = null;
                    if (write != null) {
                        answer(write, status);
                    }
                    next();
                }
            });
        }
    }
}

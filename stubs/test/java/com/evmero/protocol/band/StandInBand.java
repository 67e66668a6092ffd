package com.evmero.protocol.band;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.evmero.protocol.profile.VPProfile;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * A stand-in for the band on the other end of the SDK's GATT link, under Robolectric. It serves
 * VPProfile's service at its MAC, takes the frames written to it and answers them from the state it
 * holds: the countdown (0xB2) read and set, the personal settings (0xB8) read and set, and, when a
 * phone connects, its feature table as two 0xA7 packets. Its answers go, as notifications would, to
 * the subscriber given (on the main looper); who subscribes on the phone is not part of the SDK.
 */
public class StandInBand {
    public interface Subscriber {
        void onNotify(byte[] frame);
    }

    private final String mac;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Subscriber subscriber;

    // countdown state
    private int countDownId;
    private int watchSeconds = 60;
    private boolean openWatchUI;
    private int appSeconds;
    private boolean runByWatch = true;

    /**
     * Personal settings as on the wire, bytes 2 to 13 of a 0xB8 frame: 0 means the band lacks that
     * setting, and the band keeps it 0 whatever is written.
     */
    public final byte[] settings = new byte[20];
    /**
     * The two packets of the feature table (header 0xA7, packet index in byte 19).
     */
    public final byte[] table1 = new byte[20];
    public final byte[] table2 = new byte[20];

    public StandInBand(String mac) {
        this.mac = mac;
        table1[0] = table2[0] = (byte) 0xA7;
        table1[19] = 0x01;
        table2[19] = 0x02;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter.getRemoteDevice(mac)).setGattConnectionInterceptor(this::accept);
    }

    public void subscribe(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(VPProfile.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(VPProfile.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(VPProfile.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
        shadow.addDiscoverableService(service);
        final BluetoothGattCallback phone = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                phone.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] reply = answer(c.getValue());
                phone.onCharacteristicWrite(g, c, status);
                if (reply != null) {
                    notifyPhone(reply);
                }
            }
        });
        shadow.notifyConnection(mac);
        notifyPhone(table1.clone());
        notifyPhone(table2.clone());
    }

    private void notifyPhone(final byte[] frame) {
        handler.post(() -> {
            if (subscriber != null) {
                subscriber.onNotify(frame);
            }
        });
    }

    private byte[] answer(byte[] cmd) {
        switch (cmd[0] & 0xFF) {
            case 0xB2:
                return countDown(cmd);
            case 0xB8:
                return customSetting(cmd);
            default:
                return null;
        }
    }

    private byte[] countDown(byte[] cmd) {
        byte[] reply = new byte[20];
        reply[0] = (byte) 0xB2;
        reply[1] = cmd[1];
        if (cmd[1] == 0x01) {
            countDownId = cmd[2] & 0xFF;
            int seconds = (cmd[3] & 0xFF) | (cmd[4] & 0xFF) << 8 | (cmd[5] & 0xFF) << 16;
            runByWatch = cmd[6] != 0x02;
            if (runByWatch) {
                watchSeconds = seconds;
                openWatchUI = cmd[6] == 0x01;
            } else {
                appSeconds = seconds;
            }
        } else if (cmd[1] != 0x02) {
            return reply; // result 0: not done
        }
        reply[2] = 0x01;
        reply[3] = (byte) countDownId;
        put24(reply, 4, watchSeconds);
        reply[7] = (byte) (openWatchUI ? 1 : 0);
        put24(reply, 8, appSeconds);
        reply[11] = (byte) (runByWatch ? 1 : 0);
        return reply;
    }

    private static void put24(byte[] frame, int at, int value) {
        frame[at] = (byte) value;
        frame[at + 1] = (byte) (value >> 8);
        frame[at + 2] = (byte) (value >> 16);
    }

    private byte[] customSetting(byte[] cmd) {
        if (cmd[1] == 0x01) {
            for (int i = 2; i <= 13; i++) {
                if (i != 12 && settings[i] != 0) {
                    settings[i] = cmd[i];
                }
            }
        }
        byte[] reply = settings.clone();
        reply[0] = (byte) 0xB8;
        reply[1] = cmd[1];
        return reply;
    }
}

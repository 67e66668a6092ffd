package com.rennotec.hardsdkdemo.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the wristband device, which no machine here has. It plays the BLE peripheral under
 * Robolectric's Bluetooth shadows: it advertises its service UUID to the app's LE scan, accepts the
 * GATT connection with a service of an RX (write) and a TX (notify) characteristic, records every
 * command the app writes and answers as a zw or an rtk band does. All it reports comes from the
 * data its starter puts in its fields; the time it sends is its own clock as the app set it.
 */
public class StandInBand {
    public static final String ZW = "zw";
    public static final String RTK = "rtk";

    private static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Whole-day steps of one day ("yyyy-MM-dd"). */
    public static class Day {
        public String date;
        public int steps, meters, kcal;

        public Day(String date, int steps, int meters, int kcal) {
            this.date = date;
            this.steps = steps;
            this.meters = meters;
            this.kcal = kcal;
        }
    }

    /** A night: fell asleep and woke ("yyyy-MM-dd HH:mm:ss"), minutes light, deep, awake. */
    public static class Sleep {
        public String start, wake;
        public int light, deep, awake;

        public Sleep(String start, String wake, int light, int deep, int awake) {
            this.start = start;
            this.wake = wake;
            this.light = light;
            this.deep = deep;
            this.awake = awake;
        }
    }

    /** A workout: type 3 walk, 4 indoor run, 5 outdoor run, 6 swim, 7 ride. Speed in s/km. */
    public static class Workout {
        public int type, seconds, kcal, speed, heart, meters, stepFrequency, steps;
        public String start;
        /** Swims only. */
        public int poolLength, strokes, laps, strokeRate, swolf;

        public Workout(int type, String start, int seconds, int kcal, int speed, int heart, int meters,
                       int stepFrequency, int steps) {
            this.type = type;
            this.start = start;
            this.seconds = seconds;
            this.kcal = kcal;
            this.speed = speed;
            this.heart = heart;
            this.meters = meters;
            this.stepFrequency = stepFrequency;
            this.steps = steps;
        }
    }

    public static class GpsPoint {
        public String time;
        public int speed;
        public float longitude, latitude;
        public double bearing;

        public GpsPoint(String time, int speed, float longitude, float latitude, double bearing) {
            this.time = time;
            this.speed = speed;
            this.longitude = longitude;
            this.latitude = latitude;
            this.bearing = bearing;
        }
    }

    public final String protocol;
    public final String name;
    public final String address;
    public final List<Day> days = new ArrayList<>();
    public final List<Sleep> sleeps = new ArrayList<>();
    public final List<Workout> workouts = new ArrayList<>();
    public final List<GpsPoint> gps = new ArrayList<>();
    public int battery;
    public String version = "";
    public int hardwareType;
    public int heartRate, systolic, diastolic;
    /** Alarms the band holds, as {hour, minute} (zw: {hour, minute, repeat mask, on}, at its serial). */
    public final List<int[]> alarms = new ArrayList<>();
    /** Every command the app wrote, in order (a zw command split over several writes is joined). */
    public final List<byte[]> received = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic tx;
    private boolean linked;
    /** Band time minus epoch seconds, as the app's time sync set it. */
    private long clockOffset;

    public StandInBand(String protocol, String name, String address) {
        this.protocol = protocol;
        this.name = name;
        this.address = address;
    }

    /** Bluetooth on, and the band in reach: the app's connectGatt to its address reaches it. */
    public StandInBand powerOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        return this;
    }

    /** One advertisement to each LE scan the app runs: flags, the 16-bit service UUID, the name. */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        int uuid = ZW.equals(protocol) ? 0x18AC : 0xFFB0;
        byte[] n = name.getBytes(Charset.forName("US-ASCII"));
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) uuid, (byte) (uuid >> 8), (byte) (n.length + 1), 0x09}, 0, 9);
        record.write(n, 0, n.length);
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            // Each call reaches each LE scan running at that moment once, always at a fixed RSSI
            // of -60. Nothing is sent between calls.
            callback.onLeScan(adapter.getRemoteDevice(address), -60, record.toByteArray());
        }
    }

    public boolean isLinked() {
        return linked;
    }

    /** The band's find-phone key. */
    public void findPhone() {
        notifyApp(ZW.equals(protocol) ? bytes(0x2A, 0xE0, 0x6A) : bytes(0x6A));
    }

    /** The band goes out of reach. */
    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(address);
    }

    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        tx = new BluetoothGattCharacteristic(TX,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(tx);
        gatt = newGatt;
        app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                linked = newState == 2;
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] value = c.getValue().clone();
                app.onCharacteristicWrite(g, c, status);
                receive(value);
            }
        });
        // The link comes up a moment later, as a band's does.
        handler.post(() -> shadow.notifyConnection(address));
    }

    private void receive(byte[] value) {
        boolean zw = ZW.equals(protocol);
        // A zw write that does not start with 0x18 0xAC is joined to the last recorded command and
        // gets no answer of its own. The command was already answered from its first write alone.
        if (zw && !(value.length > 2 && value[0] == 0x18 && (value[1] & 0xFF) == 0xAC) && !received.isEmpty()) {
            received.add(concat(received.remove(received.size() - 1), value));
            return;
        }
        received.add(value);
        List<byte[]> answer = zw ? answerZw(value) : answerRtk(value);
        handler.post(() -> {
            for (byte[] packet : answer) {
                notifyApp(packet);
            }
        });
    }

    private List<byte[]> answerZw(byte[] v) {
        List<byte[]> out = new ArrayList<>();
        int sub = v[2] & 0xFF;
        if (sub == 0x01) {
            // The band's clock is kept only as this offset from the host clock. bandTime adds it
            // back, so every record time it sends is on the clock the app last set.
            clockOffset = le(v, 3, 4) - System.currentTimeMillis() / 1000;
        }
        if (sub == 0x60) {
            ByteBuffer all = le(4096);
            for (Day d : days) {
                all.put((byte) 0x0B).putInt(d.steps).putShort((short) d.meters).putShort((short) d.kcal)
                        .putInt((int) bandTime(d.date + " 12:00:00"));
            }
            for (Sleep s : sleeps) {
                all.put((byte) 0x08).putInt((int) bandTime(s.start)).putInt((int) bandTime(s.wake))
                        .putShort((short) s.light).putShort((short) s.deep).putShort((short) s.awake);
            }
            for (Workout w : workouts) {
                long start = bandTime(w.start);
                all.put((byte) w.type).putInt((int) start).putShort((short) w.seconds).putInt((int) (start + w.seconds))
                        .putShort((short) w.kcal).putShort((short) w.speed).put((byte) w.heart);
                if (w.type == 6) {
                    all.put((byte) w.poolLength).putShort((short) w.strokes).putShort((short) w.laps)
                            .putShort((short) w.strokeRate).putShort((short) w.swolf);
                } else {
                    all.putInt(w.meters).put((byte) w.stepFrequency).putInt(w.steps);
                }
            }
            for (GpsPoint p : gps) {
                all.put((byte) 0x01).putShort((short) p.speed).putFloat(p.longitude).putFloat(p.latitude)
                        .putDouble(p.bearing).putInt((int) bandTime(p.time));
            }
            byte[] records = Arrays.copyOf(all.array(), all.position());
            for (int i = 0; i < records.length; i += 18) {
                byte[] piece = Arrays.copyOfRange(records, i, Math.min(records.length, i + 18));
                if (piece.length == 5 && piece[0] == 0x0C) {
                    // Would read as the terminator: sent in two packets.
                    out.add(concat(bytes(0x2A, 0xEF), Arrays.copyOf(piece, 4)));
                    piece = Arrays.copyOfRange(piece, 4, 5);
                }
                out.add(concat(bytes(0x2A, 0xEF), piece));
            }
            out.add(concat(bytes(0x2A, 0xEF, 0x0C), le(4).putInt(records.length).array()));
        } else if (sub == 0x61) {
            out.add(bytes(0x2A, 0xCF, 0x02, battery));
        } else if (sub == 0x62) {
            Day today = today();
            out.add(concat(bytes(0x2A, 0xCF, 0x01),
                    le(8).putInt(today.steps).putShort((short) today.meters).putShort((short) today.kcal).array()));
        } else if (sub == 0x63) {
            out.add(concat(bytes(0x2A, 0xE0, 0x63, hardwareType, hardwareType >> 8), version.getBytes(Charset.forName("US-ASCII"))));
        } else if (sub == 0x69) {
            out.add(concat(bytes(0x2A, 0xE0, 0x69), clockList()));
        } else if (sub == 0x6C && (v[3] & 0xFF) == 0xFF) {
            // the clear frame: the band drops its alarms
            alarms.clear();
            out.add(bytes(0x2A, 0xE0, 0x6C, 0xFF));
        } else if (sub == 0x6C) {
            // an alarm: serial, repeat mask, hour, minute, on; acknowledged with its serial
            int[] alarm = {v[5] & 0xFF, v[6] & 0xFF, v[4] & 0xFF, v[7]};
            if (v[3] < alarms.size()) {
                alarms.set(v[3], alarm);
            } else {
                alarms.add(alarm);
            }
            out.add(bytes(0x2A, 0xE0, 0x6C, v[3]));
        } else {
            // Any setting, time or message: the band's reply.
            out.add(bytes(0x2A, 0xCF, 0x03));
        }
        return out;
    }

    private List<byte[]> answerRtk(byte[] v) {
        List<byte[]> out = new ArrayList<>();
        int op = v[0] & 0xFF;
        if (op == 0x17) {
            String[] ver = version.split("\\.");
            // Besides the hardware type, the blood-pressure flag (1 when systolic is above 0) and
            // the version's major and minor, the bytes of this reply are fixed.
            out.add(bytes(0x2E, hardwareType >> 8, hardwareType, 0x01, systolic > 0 ? 1 : 0, 0, 0, 0, 0,
                    Integer.parseInt(ver[0]), ver.length > 1 ? Integer.parseInt(ver[1]) : 0));
        } else if (op == 0x0C || op == 0x1E) {
            if (op == 0x0C) {
                alarms.clear();
                if (v.length == 3) {
                    alarms.add(new int[]{v[1] & 0xFF, v[2] & 0xFF});
                }
            }
            out.add(bytes(op));
        } else if ((op == 0x32 && v.length > 1 && v[1] == 0x0B) || op == 0x62) {
            out.add(live(heartRate, 0, 0));
        } else if (op == 0x6B) {
            out.add(live(heartRate, systolic, diastolic));
        } else if (op == 0x69) {
            out.add(concat(bytes(0x69), clockList()));
        } else if (op == 0x60) {
            for (Day d : days) {
                String[] ymd = d.date.split("-");
                int year = Integer.parseInt(ymd[0]);
                out.add(bytes(0x36, d.steps, d.steps >> 8, d.meters / 10, d.meters / 10 >> 8, d.kcal, d.kcal >> 8, 0, 0,
                        year, year >> 8, Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]), 0, 0, 0, 0));
            }
            out.add(new byte[17]);
            out.get(out.size() - 1)[0] = 0x36;
            out.add(new byte[20]);
            out.get(out.size() - 1)[0] = 0x4D;
        }
        // Any other rtk command is recorded but gets no answer.
        return out;
    }

    /** rtk 33: steps, distance (10 m), kcal, kcal, battery, systolic, heart rate, diastolic. */
    private byte[] live(int heart, int sys, int dia) {
        Day today = today();
        return bytes(0x33, today.steps, today.steps >> 8, today.meters / 10, today.meters / 10 >> 8,
                today.kcal, today.kcal >> 8, 0, 0, battery, sys, heart, dia);
    }

    private byte[] clockList() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(alarms.size());
        for (int[] alarm : alarms) {
            out.write(alarm[0]);
            out.write(alarm[1]);
        }
        return out.toByteArray();
    }

    private Day today() {
        // Today is the host's date in its default time zone. A date missing from days reports zero
        // steps, distance and kcal.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date());
        for (Day d : days) {
            if (d.date.equals(date)) {
                return d;
            }
        }
        return new Day(date, 0, 0, 0);
    }

    private long bandTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime() / 1000 + clockOffset;
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    private void notifyApp(byte[] packet) {
        if (!linked) {
            return;
        }
        tx.setValue(packet);
        app.onCharacteristicChanged(gatt, tx);
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static long le(byte[] v, int from, int count) {
        long value = 0;
        for (int i = count - 1; i >= 0; i--) {
            value = value << 8 | (v[from + i] & 0xFF);
        }
        return value;
    }

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}

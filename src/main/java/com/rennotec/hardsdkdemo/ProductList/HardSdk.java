package com.rennotec.hardsdkdemo.ProductList;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IDataCallback;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IDataProcessing;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IHardScanCallback;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IHardSdkCallback;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IHeartRateListener;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IRealDataListener;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.ISleepListener;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IStepListener;
import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.Clock;
import com.rennotec.hardsdkdemo.ProductNeed.entity.HeartRateModel;
import com.rennotec.hardsdkdemo.ProductNeed.entity.SleepModel;
import com.rennotec.hardsdkdemo.ProductNeed.entity.StepInfos;
import com.rennotec.hardsdkdemo.ProductNeed.entity.ZwExerciseData;
import com.rennotec.hardsdkdemo.ProductNeed.manager.NoticeInfoManager;
import com.rennotec.hardsdkdemo.utils.DigitalTrans;
import com.rennotec.hardsdkdemo.utils.MySharedPf;
import com.rennotec.hardsdkdemo.utils.TimeUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK facade the app talks to: one instance per process, holding the application context, the
 * account every stored row is keyed by, the day queries over SqlHelper and the link to the band.
 */
public class HardSdk {

    /**
     * Nothing in the app signs a user in, so every row is written and read under this one account.
     */
    public static final String DEFAULT_ACCOUNT = "local";

    private static HardSdk instance;
    private Context context;

    private HardSdk() {
    }

    public static synchronized HardSdk getInstance() {
        if (instance == null) {
            instance = new HardSdk();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        initLink();
        IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(SMS_RECEIVED);
        this.context.registerReceiver(phoneReceiver, filter);
    }

    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * A ringing call and an incoming text go to the connected band (not while it syncs) when
     * NoticeInfoManager's phone or SMS switch is on; hch has no command for them.
     */
    private final BroadcastReceiver phoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (!isDevConnected() || syncing) {
                return;
            }
            NoticeInfoManager switches = NoticeInfoManager.getInstance(context);
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // Since Android 9 the state comes twice, the number only in one of them.
                if (switches.isEnablePhoneRemind() && number != null
                        && TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                    if (protocol == PROTOCOL_ZW) {
                        zwWriteCommand.sendCallInfo(number, contactName(number));
                    } else if (protocol == PROTOCOL_RTK) {
                        rtkWriteCommand.sendCallInfo(number, contactName(number));
                    }
                }
            } else if (switches.isEnableMsgRemind()) {
                // A long text comes as several PDUs from one sender.
                String number = null;
                StringBuilder content = new StringBuilder();
                for (Object pdu : (Object[]) intent.getSerializableExtra("pdus")) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
                    number = sms.getOriginatingAddress();
                    content.append(sms.getMessageBody());
                }
                if (protocol == PROTOCOL_ZW) {
                    zwWriteCommand.sendSmsInfo(number, contactName(number), content.toString());
                } else if (protocol == PROTOCOL_RTK) {
                    rtkWriteCommand.sendSmsInfo(number, contactName(number), content.toString());
                }
            }
        }
    };

    /** The phone book's name for the number; null when it has none or READ_CONTACTS is not granted. */
    private String contactName(String number) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public Context getContext() {
        return context;
    }

    public String getAccount() {
        return DEFAULT_ACCOUNT;
    }

    /** Steps of one day ("yyyy-MM-dd"); an empty record when the day has none. */
    public StepInfos queryOneDayStep(String date) {
        return SqlHelper.instance().getOneDateStep(getAccount(), date);
    }

    /** Sleep filed under one day; totalTime 0 when there is none. */
    public SleepModel queryOneDaySleepInfo(String date) {
        return SqlHelper.instance().getOneDaySleepListTime(getAccount(), date);
    }

    /** The workout of this type that started last on that day; an empty record (startTime null) if none. */
    public ZwExerciseData queryOneDayLatestExerciseInfo(String date, int type) {
        return SqlHelper.instance().getOneDayLatestZwExercise(date, type);
    }

    /** Heart-rate readings of one day, oldest first; never null. */
    public List<HeartRateModel> queryOneDayHeartRate(String date) {
        return SqlHelper.instance().getOneDayHeartRate(getAccount(), date);
    }

    // ---- link to the band over BluetoothLeService ----
    /** IHardSdkCallback flags the app reads. */
    public static final int FLAG_DISCONNECTED = 19;
    public static final int FLAG_CONNECTED = 20;
    public static final int FLAG_CONNECT_TIMEOUT = 21;
    public static final int FLAG_CLOCK_LIST = 52;
    public static final int FLAG_ALARM_SET = 74;
    public static final int FLAG_VERSION = 110;
    public static final int FLAG_SYNC_DONE = 199;
    public static final int FLAG_SYNC_FAILED = 357;
    public static final int FLAG_BATTERY = 403;
    public static final int FLAG_FIND_PHONE = 404;
    /** Numbers the protocols' parsers give to other things: zw's reply (2ACF 03), rtk's end of the
     * sleep detail (54), hch's link mode (83) and the rtk/hch version (2E/87). */
    private static final int ZW_REPLY = 19;
    private static final int RTK_SLEEP_DETAIL_END = 21;
    private static final int HCH_LINK_MODE = 403;
    private static final int PROTOCOL_VERSION = 109;

    /** Factory names, each for the protocol its band speaks. */
    public static final String FACTORY_ZW = "ZW";
    public static final String FACTORY_RTK = "WYP";
    public static final String FACTORY_HCH = "HCH";
    /** The 16-bit service UUID a band advertises tells its factory name. */
    public static final int ADVERTISED_UUID_ZW = 0x18AC;
    public static final int ADVERTISED_UUID_RTK = 0xFFB0;
    public static final int ADVERTISED_UUID_HCH = 0xFFC0;
    private static final int PROTOCOL_ZW = 0;
    private static final int PROTOCOL_RTK = 1;
    private static final int PROTOCOL_HCH = 2;

    /**
     * Sub-types of the frames this SDK sends where the protocols hold no request bytes, the same
     * number in each protocol's framing (zw 18 AC sub ..., rtk sub ..., hch 68 sub len ... CS 16).
     * Bands answer a zw query on channel 2A E0 with the same sub-type, an rtk query with it as
     * opcode.
     */
    public static final int CMD_SYNC = 0x60;
    public static final int CMD_BATTERY = 0x61;
    public static final int CMD_LIVE_DATA = 0x62;
    public static final int CMD_VERSION = 0x63;
    public static final int CMD_DISTURB = 0x64;
    public static final int CMD_UNLOST = 0x65;
    public static final int CMD_SCREEN_LIGHT = 0x66;
    public static final int CMD_WRIST = 0x67;
    public static final int CMD_HV_SCREEN = 0x68;
    public static final int CMD_READ_CLOCK = 0x69;
    /** Sent by the band when its find-phone key is pressed. */
    public static final int EVT_FIND_PHONE = 0x6A;
    public static final int CMD_BLOOD_TEST = 0x6B;
    /** zw settings: an alarm (acknowledged on 2A E0 with this sub-type), the user's data, the heart-rate mode, a restart. */
    public static final int CMD_ALARM = 0x6C;
    public static final int CMD_USER_INFO = 0x6D;
    public static final int CMD_AUTO_HEART = 0x6E;
    public static final int CMD_RESET = 0x6F;
    /** hch requests: the command of the reply (86 live data, 87 version, A6/A7 records) without its top bit. */
    public static final int HCH_LIVE_DATA = 0x06;
    public static final int HCH_VERSION = 0x07;
    public static final int HCH_SYNC = 0x26;
    /** rtk opcodes of the settings that the band echoes once stored. */
    private static final int RTK_ALARM = 0x0C;
    private static final int RTK_SEDENTARY = 0x1E;
    /** zw's channel for what its DataProcessing does not read. */
    private static final String ZW_EVENT_CHANNEL = "2AE0";

    private static final long CONNECT_TIMEOUT_MS = 20000;
    private static final long SYNC_TIMEOUT_MS = 60000;
    /** Notice switches as SmartAlertActivity reads them: WeChat, QQ, Facebook, WhatsApp, Twitter, -, -, LinkedIn, Instagram, -. */
    private static final String SUPPORTED_NOTICES = "1111100110";

    private final List<IHardSdkCallback> hardSdkCallbacks = new CopyOnWriteArrayList<>();
    private IHardScanCallback hardScanCallback;
    private BluetoothLeService bluetoothLeService;
    private com.rennotec.hardsdkdemo.ProductList.zw.WriteCommand zwWriteCommand;
    private com.rennotec.hardsdkdemo.ProductList.rtk.WriteCommand rtkWriteCommand;
    private IDataProcessing dataProcessing;
    private Handler mainHandler;
    private int protocol;
    private String deviceAddr;
    private volatile boolean connecting;
    private volatile boolean syncing;
    private volatile boolean rateTesting;
    private volatile boolean bloodTesting;
    /** zw alarms sent and not yet acknowledged; 74 follows the last acknowledgement. */
    private int alarmAcks;

    /**
     * Called by init once the context is kept, on the main thread: the WriteCommands and rtk's
     * DataProcessing make Handlers, and every parser gets its listeners before any packet comes.
     */
    private void initLink() {
        mainHandler = new Handler(Looper.getMainLooper());
        if (bluetoothLeService != null) {
            bluetoothLeService.close();
        }
        bluetoothLeService = new BluetoothLeService(context, linkListener);
        zwWriteCommand = new com.rennotec.hardsdkdemo.ProductList.zw.WriteCommand(bluetoothLeService);
        rtkWriteCommand = new com.rennotec.hardsdkdemo.ProductList.rtk.WriteCommand(bluetoothLeService);
        com.rennotec.hardsdkdemo.ProductList.zw.DataProcessing zw = com.rennotec.hardsdkdemo.ProductList.zw.DataProcessing.getInstance();
        zw.setDataCallback(new ProtocolCallback(PROTOCOL_ZW));
        zw.setmIRealDataListener(new RealDataListener(PROTOCOL_ZW));
        zw.setSleepListener(sleepListener);
        com.rennotec.hardsdkdemo.ProductList.rtk.DataProcessing rtk = com.rennotec.hardsdkdemo.ProductList.rtk.DataProcessing.getInstance();
        rtk.setDataCallback(new ProtocolCallback(PROTOCOL_RTK));
        rtk.setmIRealDataListener(new RealDataListener(PROTOCOL_RTK));
        rtk.setSleepListener(sleepListener);
        com.rennotec.hardsdkdemo.ProductList.hch.DataProcessing hch = com.rennotec.hardsdkdemo.ProductList.hch.DataProcessing.getInstance();
        hch.setDataCallback(new ProtocolCallback(PROTOCOL_HCH));
        hch.setSleepListener(sleepListener);
        hch.setStepListener(new IStepListener() {
            @Override
            public void onStepChange(int step, float distance, int cals) {
                reportStep(step, distance, cals);
            }
        });
        hch.setHeartRateListener(new IHeartRateListener() {
            @Override
            public void onHeartRateChange(int count, int heartRate) {
                reportHeartRate(count, heartRate);
            }
        });
    }

    public void setHardSdkCallback(IHardSdkCallback callback) {
        if (callback != null && !hardSdkCallbacks.contains(callback)) {
            hardSdkCallbacks.add(callback);
        }
    }

    public void removeHardSdkCallback(IHardSdkCallback callback) {
        hardSdkCallbacks.remove(callback);
    }

    public void setHardScanCallback(IHardScanCallback callback) {
        hardScanCallback = callback;
    }

    public void removeHardScanCallback(IHardScanCallback callback) {
        if (hardScanCallback == callback) {
            hardScanCallback = null;
        }
    }

    public boolean isSupportBle4_0() {
        return BluetoothAdapter.getDefaultAdapter() != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            adapter.startLeScan(leScanCallback);
        }
    }

    public void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.stopLeScan(leScanCallback);
        }
    }

    /** Only advertisers whose service UUID names a factory are reported. */
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String factory = factoryNameOf(scanRecord);
            IHardScanCallback callback = hardScanCallback;
            if (factory != null && callback != null) {
                callback.onFindDevice(device, rssi, factory, scanRecord);
            }
        }
    };

    /** Walks the advertising structures (length, type, data) for a 16-bit service UUID list (types 02, 03). */
    static String factoryNameOf(byte[] scanRecord) {
        int i = 0;
        while (scanRecord != null && i + 1 < scanRecord.length && scanRecord[i] != 0) {
            int end = Math.min(scanRecord.length, i + 1 + (scanRecord[i] & 0xFF));
            int type = scanRecord[i + 1] & 0xFF;
            for (int j = i + 2; (type == 0x02 || type == 0x03) && j + 1 < end; j += 2) {
                int uuid = (scanRecord[j] & 0xFF) | (scanRecord[j + 1] & 0xFF) << 8;
                if (uuid == ADVERTISED_UUID_ZW) {
                    return FACTORY_ZW;
                } else if (uuid == ADVERTISED_UUID_RTK) {
                    return FACTORY_RTK;
                } else if (uuid == ADVERTISED_UUID_HCH) {
                    return FACTORY_HCH;
                }
            }
            i = end;
        }
        return null;
    }

    /** First connection to a band picked from the scan; reports 20, or 19/21. */
    public void bindBracelet(String factoryName, String name, String addr, boolean isBind) {
        connectBracelet(factoryName, name, addr);
    }

    /** Connects to a band; its factory name picks the protocol's parser and commands. */
    public void connectBracelet(String factoryName, String name, String addr) {
        stopScan();
        if (FACTORY_RTK.equalsIgnoreCase(factoryName)) {
            protocol = PROTOCOL_RTK;
            dataProcessing = com.rennotec.hardsdkdemo.ProductList.rtk.DataProcessing.getInstance();
        } else if (FACTORY_HCH.equalsIgnoreCase(factoryName)) {
            protocol = PROTOCOL_HCH;
            dataProcessing = com.rennotec.hardsdkdemo.ProductList.hch.DataProcessing.getInstance();
        } else {
            protocol = PROTOCOL_ZW;
            dataProcessing = com.rennotec.hardsdkdemo.ProductList.zw.DataProcessing.getInstance();
        }
        deviceAddr = addr;
        startConnect();
    }

    /** Connects again to the last band. */
    public void reConnect() {
        if (deviceAddr == null) {
            report(FLAG_DISCONNECTED, false, null);
        } else if (isDevConnected()) {
            report(FLAG_CONNECTED, true, null);
        } else {
            startConnect();
        }
    }

    private void startConnect() {
        syncing = false;
        mainHandler.removeCallbacks(connectTimeout);
        connecting = bluetoothLeService.connect(deviceAddr);
        if (connecting) {
            mainHandler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
        } else {
            report(FLAG_DISCONNECTED, false, null);
        }
    }

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            if (connecting) {
                connecting = false;
                bluetoothLeService.close();
                report(FLAG_CONNECT_TIMEOUT, false, null);
            }
        }
    };

    /** Ends the link and forgets the band, so reConnect reports 19 until a connect names one; 19 follows. */
    public void disconnect() {
        mainHandler.removeCallbacks(connectTimeout);
        deviceAddr = null;
        if (bluetoothLeService.isConnected()) {
            bluetoothLeService.disconnect();
        } else {
            bluetoothLeService.close();
            if (connecting) {
                connecting = false;
                report(FLAG_DISCONNECTED, true, null);
            }
        }
    }

    /** Forgets what the last band told about itself (its version, for the firmware update). */
    public void unBindUser() {
        keepVersion("", 0);
    }

    public boolean isDevConnected() {
        return bluetoothLeService != null && bluetoothLeService.isConnected();
    }

    public boolean isSyncing() {
        return syncing;
    }

    private final BluetoothLeService.LinkListener linkListener = new BluetoothLeService.LinkListener() {
        @Override
        public void onLinkReady() {
            mainHandler.removeCallbacks(connectTimeout);
            connecting = false;
            if (protocol == PROTOCOL_ZW) {
                zwWriteCommand.syncTime();
            } else if (protocol == PROTOCOL_RTK) {
                rtkWriteCommand.syncTime();
            }
            report(FLAG_CONNECTED, true, null);
        }

        @Override
        public void onLinkLost() {
            mainHandler.removeCallbacks(connectTimeout);
            mainHandler.removeCallbacks(syncTimeout);
            connecting = false;
            syncing = false;
            rateTesting = false;
            bloodTesting = false;
            report(FLAG_DISCONNECTED, true, null);
        }

        @Override
        public void onDataReceived(byte[] value) {
            onBandData(value);
        }
    };

    /** The frames this SDK added are read here; everything else goes to the protocol's parser. */
    private void onBandData(byte[] value) {
        int head = value[0] & 0xFF;
        if (protocol == PROTOCOL_ZW && DigitalTrans.byteArrHexToString(value).startsWith(ZW_EVENT_CHANNEL)) {
            int sub = value.length > 2 ? value[2] & 0xFF : -1;
            if (sub == CMD_VERSION && value.length >= 5) {
                onVersion(new String(value, 5, value.length - 5, Charset.forName("US-ASCII")),
                        (value[3] & 0xFF) | (value[4] & 0xFF) << 8);
            } else if (sub == CMD_READ_CLOCK) {
                report(FLAG_CLOCK_LIST, true, parseClocks(value, 3));
            } else if (sub == EVT_FIND_PHONE) {
                report(FLAG_FIND_PHONE, true, null);
            } else if (sub == CMD_ALARM && --alarmAcks == 0) {
                report(FLAG_ALARM_SET, true, null);
            }
            return;
        }
        if (protocol == PROTOCOL_RTK) {
            if (head == RTK_ALARM) {
                report(FLAG_ALARM_SET, true, null);
                return;
            } else if (head == RTK_SEDENTARY) {
                return;
            } else if (head == CMD_READ_CLOCK) {
                report(FLAG_CLOCK_LIST, true, parseClocks(value, 1));
                return;
            } else if (head == EVT_FIND_PHONE) {
                report(FLAG_FIND_PHONE, true, null);
                return;
            }
        }
        if (protocol == PROTOCOL_HCH && head == 0x68 && value.length > 1 && (value[1] & 0xFF) == EVT_FIND_PHONE) {
            report(FLAG_FIND_PHONE, true, null);
            return;
        }
        dataProcessing.processingData(value);
    }

    /** count, then hour and minute of each alarm the band holds. */
    private static List<Clock> parseClocks(byte[] value, int from) {
        List<Clock> clocks = new ArrayList<>();
        int count = value.length > from ? value[from] & 0xFF : 0;
        for (int i = 0; i < count && from + 2 + 2 * i < value.length; i++) {
            Clock clock = new Clock();
            clock.serial = i;
            clock.tip = "";
            clock.time = TimeUtil.MinitueToHHMM((value[from + 1 + 2 * i] & 0xFF) * 60 + (value[from + 2 + 2 * i] & 0xFF));
            clock.repeat = 0x7F;
            clock.isEnable = true;
            clocks.add(clock);
        }
        return clocks;
    }

    /** Keeps the band's version where the firmware update reads it, and reports it as 110. */
    private void onVersion(String version, int deviceNumber) {
        keepVersion(version, deviceNumber);
        report(FLAG_VERSION, true, version);
    }

    private void keepVersion(String version, int deviceNumber) {
        MySharedPf pf = MySharedPf.getInstance(context);
        pf.setString("deviceVersion", version);
        pf.setString("deviceTestVersion", version);
        pf.setInt("deviceNumber", deviceNumber);
        pf.setBoolean("isOadModel", false);
    }

    /** Turns one protocol's result codes into the flags the app reads. */
    private class ProtocolCallback implements IDataCallback {
        private final int from;

        ProtocolCallback(int from) {
            this.from = from;
        }

        @Override
        public void onResult(Object data, boolean result, int flag) {
            if ((from == PROTOCOL_ZW && flag == ZW_REPLY) || (from == PROTOCOL_RTK && flag == RTK_SLEEP_DETAIL_END)
                    || (from == PROTOCOL_HCH && flag == HCH_LINK_MODE)) {
                Log.d("HardSdk", "protocol " + from + " result " + flag + " is not a link event");
                return;
            }
            if (flag == PROTOCOL_VERSION) {
                if (from == PROTOCOL_RTK) {
                    MySharedPf pf = MySharedPf.getInstance(context);
                    int version = pf.getInt("braceletVersion", 0);
                    onVersion((version >> 8) + "." + (version & 0xFF), pf.getInt("braceletType", 0));
                } else {
                    // hch 87 frame: 68 87 len(2) text CS 16.
                    String frame = (String) data;
                    onVersion(new String(DigitalTrans.hex2byte(frame.substring(8, frame.length() - 4)),
                            Charset.forName("US-ASCII")), 0);
                }
                return;
            }
            if (flag == FLAG_SYNC_DONE) {
                syncing = false;
                mainHandler.removeCallbacks(syncTimeout);
                if (from == PROTOCOL_ZW) {
                    // zw records bring no count for today; the live data does.
                    sendFrame(CMD_LIVE_DATA);
                }
            }
            report(flag, result, data);
        }

        @Override
        public void onSynchronizingResult(String data, boolean result, int errorCode) {
            Log.d("HardSdk", "sync progress " + errorCode);
        }
    }

    /** Live values of zw (distance in km) and rtk (distance in m, battery as the 7th value). */
    private class RealDataListener implements IRealDataListener {
        private final int from;

        RealDataListener(int from) {
            this.from = from;
        }

        @Override
        public void onRealData(int step, float distance, int calories, int heartRate,
                               final int systolic, final int diastolic, int battery) {
            if (from == PROTOCOL_RTK) {
                report(FLAG_BATTERY, true, battery);
                distance = distance / 1000f;
            }
            reportStep(step, distance, calories);
            if (rateTesting && heartRate > 0 && heartRate != 255) {
                rateTesting = false;
                reportHeartRate(heartRate, 1);
            }
            if (bloodTesting && systolic > 0 && diastolic > 0) {
                bloodTesting = false;
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (IHardSdkCallback c : hardSdkCallbacks) {
                            c.onBloodPressureChanged(Math.max(systolic, diastolic), Math.min(systolic, diastolic), 1);
                        }
                    }
                });
            }
        }
    }

    private final ISleepListener sleepListener = new ISleepListener() {
        @Override
        public void onSleepChange() {
            post(new Runnable() {
                @Override
                public void run() {
                    for (IHardSdkCallback c : hardSdkCallbacks) {
                        c.onSleepChanged(0, 0, 0, new int[0], new int[0], new int[0]);
                    }
                }
            });
        }
    };

    private void reportStep(final int step, final float km, final int calories) {
        post(new Runnable() {
            @Override
            public void run() {
                for (IHardSdkCallback c : hardSdkCallbacks) {
                    c.onStepChanged(step, km, calories, true);
                }
            }
        });
    }

    private void reportHeartRate(final int count, final int heartRate) {
        post(new Runnable() {
            @Override
            public void run() {
                for (IHardSdkCallback c : hardSdkCallbacks) {
                    c.onHeartRateChanged(count, heartRate);
                }
            }
        });
    }

    /** Callbacks run on the main thread: the screens that get them touch their views. */
    private void report(final int flag, final boolean ok, final Object obj) {
        post(new Runnable() {
            @Override
            public void run() {
                for (IHardSdkCallback c : hardSdkCallbacks) {
                    c.onCallbackResult(flag, ok, obj);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** One of this SDK's own frames in the framing of the connected band's protocol. */
    private void sendFrame(int sub, int... payload) {
        StringBuilder hex = new StringBuilder(DigitalTrans.algorismToHEXString(sub));
        for (int b : payload) {
            hex.append(DigitalTrans.algorismToHEXString(b & 0xFF));
        }
        if (protocol == PROTOCOL_ZW) {
            zwWriteCommand.sendHexString(hex.toString(), 2);
        } else if (protocol == PROTOCOL_RTK) {
            rtkWriteCommand.sendHexString(hex.toString());
        } else {
            // 68 | cmd | len (2, low byte first) | data | CS | 16, CS = sum of the bytes before it.
            byte[] frame = new byte[payload.length + 6];
            frame[0] = 0x68;
            frame[1] = (byte) sub;
            frame[2] = (byte) payload.length;
            frame[3] = (byte) (payload.length >> 8);
            for (int i = 0; i < payload.length; i++) {
                frame[4 + i] = (byte) payload[i];
            }
            int sum = 0;
            for (int i = 0; i < frame.length - 2; i++) {
                sum += frame[i] & 0xFF;
            }
            frame[frame.length - 2] = (byte) sum;
            frame[frame.length - 1] = 0x16;
            bluetoothLeService.writeRXCharacteristic(frame);
        }
    }

    /** "H:mm" or "HH:mm" to {hour, minute}. */
    private static int[] hourMinute(String time) {
        String[] parts = time.trim().split(":");
        return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
    }

    private final Runnable syncTimeout = new Runnable() {
        @Override
        public void run() {
            if (syncing) {
                syncing = false;
                report(FLAG_SYNC_FAILED, false, null);
            }
        }
    };

    /** Asks the band for all it recorded; ends with 199, or 357 when it does not finish in time. */
    public void syncAllDataFromBracelet(boolean all) {
        syncing = true;
        mainHandler.removeCallbacks(syncTimeout);
        mainHandler.postDelayed(syncTimeout, SYNC_TIMEOUT_MS);
        sendFrame(protocol == PROTOCOL_HCH ? HCH_SYNC : CMD_SYNC);
    }

    /** Answer: 403 with the percent. rtk reports it inside its live data; hch has no battery report. */
    public void findBattery() {
        if (protocol == PROTOCOL_ZW) {
            sendFrame(CMD_BATTERY);
        } else if (protocol == PROTOCOL_RTK) {
            sendFrame(CMD_LIVE_DATA);
        }
    }

    /** Answer: 110 with the version text. */
    public void queryDeviceVesion() {
        if (protocol == PROTOCOL_RTK) {
            rtkWriteCommand.queryDeviceVersion();
        } else {
            sendFrame(protocol == PROTOCOL_HCH ? HCH_VERSION : CMD_VERSION);
        }
    }

    /** Asks for today's live values; they come back through onStepChanged. */
    public void noticeRealTimeData() {
        sendFrame(protocol == PROTOCOL_HCH ? HCH_LIVE_DATA : CMD_LIVE_DATA);
    }

    /**
     * zw gets the whole list: a clear frame (serial FF), then each alarm; every frame is acknowledged.
     * rtk keeps one alarm (its command has no index): the first one switched on, else none. Answer: 74.
     */
    public void setAlarmList(List<Clock> clocks) {
        alarmAcks = clocks.size() + 1;
        if (protocol == PROTOCOL_ZW) {
            sendFrame(CMD_ALARM, 0xFF);
        }
        Clock on = null;
        for (Clock clock : clocks) {
            if (clock.isEnable && on == null) {
                on = clock;
            }
            if (protocol == PROTOCOL_ZW) {
                int[] hm = hourMinute(clock.time);
                zwWriteCommand.setAlarmClock(clock.serial, (byte) clock.repeat, hm[0], hm[1], clock.isEnable);
            }
        }
        if (protocol == PROTOCOL_RTK) {
            int[] hm = on == null ? new int[]{0, 0} : hourMinute(on.time);
            rtkWriteCommand.setAlarmClock(on == null ? 0 : on.serial, (byte) (on == null ? 0 : on.repeat), hm[0], hm[1], on != null);
        }
    }

    /** Answer: 52 with the alarms the band holds. */
    public void readClock() {
        sendFrame(CMD_READ_CLOCK);
    }

    public int getSupportAlarmNum() {
        return 16;
    }

    public String getSupportNoticeFunction() {
        return SUPPORTED_NOTICES;
    }

    public void setSedentaryRemindCommand(int isOpen, int interval, String start, String end, boolean isSetTime) {
        int[] s = hourMinute(start);
        int[] e = hourMinute(end);
        if (protocol == PROTOCOL_ZW) {
            zwWriteCommand.sendSedentaryRemindCommand(isOpen, interval, s[0], s[1], e[0], e[1]);
        } else if (protocol == PROTOCOL_RTK) {
            rtkWriteCommand.sendSedentaryRemindCommand(isOpen, interval, s[0], s[1], e[0], e[1]);
        }
    }

    /** Do-not-disturb: on, start hour and minute, end hour and minute. */
    public void setDistrub(boolean isOpen, String start, String end) {
        int[] s = hourMinute(start);
        int[] e = hourMinute(end);
        sendFrame(CMD_DISTURB, isOpen ? 1 : 0, s[0], s[1], e[0], e[1]);
    }

    public void setUnLostRemind(boolean isOpen) {
        sendFrame(CMD_UNLOST, isOpen ? 1 : 0);
    }

    /** mode 1 auto, 0 manual; level 1..8. */
    public void setScreenLight(int mode, int level) {
        sendFrame(CMD_SCREEN_LIGHT, mode, level);
    }

    /** on, the window in minutes (2 bytes, low first), level 1..10. */
    public void setWristSensivity(int isOpen, int window, int level) {
        sendFrame(CMD_WRIST, isOpen, window, window >> 8, level);
    }

    /** 1 vertical, 2 horizontal. */
    public void setControlHVScreen(int mode) {
        sendFrame(CMD_HV_SCREEN, mode);
    }

    public void setAutoHealthTest(boolean isAuto) {
        if (protocol == PROTOCOL_ZW) {
            zwWriteCommand.setAutoHeartRate(isAuto);
        } else if (protocol == PROTOCOL_RTK) {
            rtkWriteCommand.setAutoHeartRate(isAuto);
        }
    }

    public void setHeightAndWeight(int height, int weight, int age, String sex, Object unused) {
        if (protocol == PROTOCOL_ZW) {
            zwWriteCommand.setHeight(height);
            zwWriteCommand.setWeight(weight);
            zwWriteCommand.setAge(age);
            zwWriteCommand.setSex(sex);
        } else if (protocol == PROTOCOL_RTK) {
            rtkWriteCommand.setHeight(height);
            rtkWriteCommand.setWeight(weight);
            rtkWriteCommand.setAge(age);
            rtkWriteCommand.setSex(sex);
        }
    }

    public void sendQQWeChatTypeCommand(int type, String content) {
        sendQQWeChatTypeCommand(type, content, System.currentTimeMillis());
    }

    /** A notification to show on the band; when (ms) is its key for removeNotice on zw. */
    public void sendQQWeChatTypeCommand(int type, String content, long when) {
        if (protocol == PROTOCOL_ZW) {
            zwWriteCommand.sendQQWeChatTypeCommand(type, content, when);
        } else if (protocol == PROTOCOL_RTK) {
            rtkWriteCommand.sendQQWeChatTypeCommand(type, content);
        }
    }

    public void removeNotice(int type, String content, long when) {
        if (protocol == PROTOCOL_ZW) {
            zwWriteCommand.removeMsg(type, when);
        }
    }

    /** The reading comes as onHeartRateChanged(bpm, 1). */
    public void startRateTest() {
        rateTesting = true;
        if (protocol == PROTOCOL_ZW) {
            zwWriteCommand.sendRateTestCommand(2);
        } else if (protocol == PROTOCOL_RTK) {
            rtkWriteCommand.sendRateTestCommand(2);
        } else {
            sendFrame(HCH_LIVE_DATA);
        }
    }

    /** Only rtk bands measure blood pressure; the reading comes as onBloodPressureChanged(high, low, 1). */
    public void startBloodTest() {
        if (protocol == PROTOCOL_RTK) {
            bloodTesting = true;
            sendFrame(CMD_BLOOD_TEST);
        }
    }

    public void resetBracelet() {
        if (protocol == PROTOCOL_ZW) {
            zwWriteCommand.resetBracelet();
        } else if (protocol == PROTOCOL_RTK) {
            rtkWriteCommand.resetBracelet();
        }
    }

    /** What this SDK can send to the connected band's protocol. */
    public boolean isSupportSetSedentarinessTime() {
        return protocol != PROTOCOL_HCH;
    }

    public boolean isSupportHeartRate(String factoryName) {
        return protocol != PROTOCOL_ZW;
    }

    public boolean isSupportBloodPressure(String factoryName) {
        return protocol == PROTOCOL_RTK && MySharedPf.getInstance(context).getBoolean("setIsSupportBlood");
    }

    public boolean isNeedAlarmListSetting() {
        return protocol == PROTOCOL_RTK;
    }

    public boolean isSupportWristScreen() {
        return true;
    }

    public boolean isSupportControlHVScreen() {
        return true;
    }

    public boolean isSupportFindBand() {
        return false;
    }

    public boolean isSupportUnLostRemind(String factoryName) {
        return true;
    }

    public boolean isFindPhone() {
        return true;
    }

    public boolean isSupportTakePhoto() {
        return false;
    }

    public boolean isSupportDisturbMode(String factoryName) {
        return true;
    }
    // ---- end of link ----
}

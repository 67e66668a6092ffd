/*
 * Builds hex command strings for the band and writes them through
 * BluetoothLeService.writeRXCharacteristic. Every command goes through sendHexString, which adds a
 * two-byte header chosen by type; all callers here pass 2. syncTime works out the zone offset and
 * stores it in MySharedPf. getPrefixCommand adds that offset to message times, and DataProcessing
 * subtracts it from received timestamps, so syncTime should run first. The four user-info setters
 * keep their values in fields and resend all four together each time.
 */
package com.rennotec.hardsdkdemo.ProductList.zw;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.rennotec.hardsdkdemo.ProductList.BluetoothLeService;
import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.utils.DigitalTrans;
import com.rennotec.hardsdkdemo.utils.MySharedPf;
import com.rennotec.hardsdkdemo.utils.TimeUtil;
import com.rennotec.hardsdkdemo.utils.WriteStreamAppend;

import java.io.UnsupportedEncodingException;

public class WriteCommand {
    final String TAG = WriteCommand.class.getSimpleName();
    private Handler mHandler = new Handler() {
    };
    private final BluetoothLeService bluetoothLeService;
    /** The user's data as last given; each setter sends all of it. */
    private int height, weight, age, sex;

    public WriteCommand(BluetoothLeService bluetoothLeService) {
        Log.d(TAG, " RtkSdk 4 WriteCommand: bluetoothLeService:" + bluetoothLeService);
        this.bluetoothLeService = bluetoothLeService;
    }

    public void sendRateTestCommand(int status) {

    }

    /** flag is the alarm's serial; the band acknowledges on 2A E0 with the same sub-type. */
    public void setAlarmClock(int flag, byte weekPeroid, int hour, int minitue, boolean isOpen) {
        // weekPeroid is masked with 0xFF so a negative byte such as (byte)0x81 is sent as 129
        // rather than -127.
        sendHexString(DigitalTrans.algorismToHEXString(HardSdk.CMD_ALARM) + DigitalTrans.algorismToHEXString(flag)
                + DigitalTrans.algorismToHEXString(weekPeroid & 0xFF) + DigitalTrans.algorismToHEXString(hour)
                + DigitalTrans.algorismToHEXString(minitue) + (isOpen ? "01" : "00"), 2);
    }

    /**
     * Reads the offset after the sign in the zone string as HH:MM, so +05:30 gives 5*3600+30*60 =
     * 19800 seconds and -03:00 gives -10800. A zone with neither sign leaves the gap at 0. The gap
     * is stored before sending so later decoding uses the same value.
     */
    public void syncTime() {
        String zone = TimeUtil.getCurrentTimeZone();
        long gapSecond = 0;
        if (zone.contains("+")) {
            zone = zone.split("\\+")[1];
            int hour = Integer.valueOf(zone.split(":")[0]);
            int minitue = Integer.valueOf(zone.split(":")[1]);
            gapSecond = hour * 60 * 60 + minitue * 60;
        } else if (zone.contains("-")) {
            zone = zone.split("\\-")[1];
            int hour = Integer.valueOf(zone.split(":")[0]);
            int minitue = Integer.valueOf(zone.split(":")[1]);
            gapSecond = -(hour * 60 * 60 + minitue * 60);
        }
        Log.d(TAG, "gapSecond: " + gapSecond);
        MySharedPf.getInstance(HardSdk.getInstance().getContext()).setTimeUnitGap(gapSecond);
        // The band is given local seconds (epoch seconds plus the gap), written through
        // reverseHexHighTwoLow in the same order DataProcessing reads timestamps back. The payload
        // is 01, the time, then 00.
        long time = (int) (System.currentTimeMillis() / 1000) + gapSecond;
        String hexTime = DigitalTrans.algorismToHEXString(time);
        String relHexTime = DigitalTrans.reverseHexHighTwoLow(hexTime);
        String value = "01" + relHexTime + "00";
        sendHexString(value, 2);
    }

    //身高
    public void setHeight(int height) {
        // Every setter sends all four values, so any value not set yet goes out as 0.
        this.height = height;
        sendUserInfo();
    }

    //体重
    public void setWeight(int weight) {
        this.weight = weight;
        sendUserInfo();
    }

    //年龄
    public void setAge(int age) {
        this.age = age;
        sendUserInfo();
    }

    //性别: 男 is 0, anything else 1
    public void setSex(String sexfrom) {
        this.sex = "男".equals(sexfrom) ? 0 : 1;
        sendUserInfo();
    }

    /** Height cm, weight kg, age, sex. */
    private void sendUserInfo() {
        sendHexString(DigitalTrans.algorismToHEXString(HardSdk.CMD_USER_INFO) + DigitalTrans.algorismToHEXString(height)
                + DigitalTrans.algorismToHEXString(weight) + DigitalTrans.algorismToHEXString(age)
                + DigitalTrans.algorismToHEXString(sex), 2);
    }

    public void queryDeviceVersion() {

    }

    /**
     * 消息通知
     *
     * @param type WeChat=1, QQ=0, SMS=3, Phone=2, Facebook=6, WhatsApp=8, Twitter=7, Line=12, Linkedin=10,
     *             Viber=16, Skype=13; any other value is sent as Other
     */
    public void sendQQWeChatTypeCommand(int type, String body, long time) {
        // select stays 01 for every app except SMS (02) and Phone (03); the other apps differ only
        // by the name sent in the payload.
        String app;
        String select = "01";
        if (type == 0) {
            app = "QQ";
        } else if (type == 3) {
            app = "SMS";
            select = "02";
        } else if (type == 2) {
            app = "Phone";
            select = "03";
        } else if (type == 1) {
            app = "Wechat";
        } else if (type == 6) {
            app = "Facebook";
        } else if (type == 8) {
            app = "WhatsApp";
        } else if (type == 13) {
            app = "Skype";
        } else if (type == 10) {
            app = "Linkedin";
        } else if (type == 7) {
            app = "Twitter";
        } else if (type == 12) {
            app = "Line";
        } else if (type == 16) {
            app = "Viber";
        } else {
            app = "Other";
        }
        String cmd = getPrefixCommand(0, select, time);

        try {
            // The Java "unicode" charset encodes UTF-16 with a byte-order mark, so each string
            // begins with that mark followed by two bytes per character.
            byte[] nameByte = app.getBytes("unicode");
            String data = DigitalTrans.byteArrHexToString(nameByte);
            byte[] bodyByte = body.getBytes("unicode");
            String bodyString = DigitalTrans.byteArrHexToString(bodyByte);
            // Payload order: prefix, 00, app name, 0000, app name again, 0000, then the body.
            String value = cmd + "00" + data + "0000" + data + "0000" + bodyString;
            Log.d(TAG, " writeCommand:" + value);
            // tmp only lists the signed byte values for the log line and the appended record.
            String tmp = "";
            byte[] t = DigitalTrans.hex2byte(value);
            for (byte b : t) {
                tmp += b + ",";
            }
            Log.d(TAG, " tmp：" + tmp);
            WriteStreamAppend.method1("消息通知body：" + body + " HexData: " + value + " 标题：" + data + " 消息体： " + bodyString + " 原始体byte：" + tmp);
            sendHexString(value, 2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a millisecond time into local seconds by dividing by 1000 and adding the stored gap,
     * then builds "07" followed by rw, select and the reversed time. rw is 0 when a message is
     * added and 1 when one is removed.
     */
    private String getPrefixCommand(int rw, String select, long time) {
        Log.d(TAG, "getPrefixCommand: " + rw + " time: " + time / 1000);
        time = time / 1000 + MySharedPf.getInstance(HardSdk.getInstance().getContext()).getTimeUnitGap();
        Log.d(TAG, "getPrefixCommand after: " + rw + " time: " + time);
        String hexTime = DigitalTrans.algorismToHEXString(time);

        String relHexTime = DigitalTrans.reverseHexHighTwoLow(hexTime);

        String cmd = "07" + DigitalTrans.algorismToHEXString(rw) + select + relHexTime;
        return cmd;
    }

    /**
     * Uses the same select mapping as sendQQWeChatTypeCommand, so the prefix it builds matches the
     * one sent earlier only if it gets the same type and time.
     */
    public void removeMsg(int type, long time) {
        String select = "01";
        if (type == 3) {
            select = "02";
        } else if (type == 2) {
            select = "03";
        }
        String cmd = getPrefixCommand(1, select, time);
        Log.d(TAG, " removeMsg:" + cmd);
        sendHexString(cmd, 2);
    }

    /**
     * The contact name is sent when present; a null or empty contact falls back to the number. The
     * call is sent as notification type 2 (Phone).
     */
    public void sendCallInfo(String number, String contact) {
        String body;
        if (TextUtils.isEmpty(contact)) {
            body = number;

        } else {
            body = contact;
        }
        sendQQWeChatTypeCommand(2, body, System.currentTimeMillis());
    }

    public void sendOffHookCommand() {
    }

    /**
     * The body is "name:content", using the number when contact is null or empty, and it is sent
     * as notification type 3 (SMS).
     */
    public void sendSmsInfo(String number, String contact, String content) {
        String body;
        if (TextUtils.isEmpty(contact)) {
            body = number + ":" + content;
        } else {
            body = contact + ":" + content;
        }
        sendQQWeChatTypeCommand(3, body, System.currentTimeMillis());
    }

    public void resetBracelet() {
        sendHexString(DigitalTrans.algorismToHEXString(HardSdk.CMD_RESET), 2);
    }

    public void sendSedentaryRemindCommand(int isOpen, int interval, int startHour, int startMinute, int endHour, int endMinute) {
        //久坐提醒
        String cmd = "04";
        String s = "01";
        // Any non-zero isOpen turns the reminder on; only 0 sends 00.
        if (isOpen == 0) {
            s = "00";
        }
        String start = DigitalTrans.algorismToHEXString(startHour) + DigitalTrans.algorismToHEXString(startMinute);
        String end = DigitalTrans.algorismToHEXString(endHour) + DigitalTrans.algorismToHEXString(endMinute);
        // Each hour and minute pair is joined and passed through reverseHexHighTwoLow as one
        // two-byte field before it is appended.
        String value = cmd + s + DigitalTrans.algorismToHEXString(interval) + DigitalTrans.reverseHexHighTwoLow(start) + DigitalTrans.reverseHexHighTwoLow(end);
        sendHexString(value, 2);
    }

    /**
     * Types 0, 1 and 2 add the headers 18AA, 18AB and 18AC; any other type sends value with no
     * header.
     */
    public void sendHexString(String value, int type) {
        if (type == 0) {
            value = "18AA" + value;
        } else if (type == 1) {
            value = "18AB" + value;
        } else if (type == 2) {
            value = "18AC" + value;
        }
        bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte(value));
    }

    public void setScreenOnTime(int screenOnTime) {
    }

    public void setMetric(boolean isInch) {
    }

    public void setAutoHeartRate(boolean isAuto) {
        sendHexString(DigitalTrans.algorismToHEXString(HardSdk.CMD_AUTO_HEART) + (isAuto ? "01" : "00"), 2);
    }

    public void changePalming(boolean palming) {
    }
}

/*
 * Builds device commands as hex strings and writes them, converted to bytes by
 * DigitalTrans.hex2byte, through the injected BluetoothLeService's writeRXCharacteristic. The
 * service is the only state the methods share, and each method sends its own frames without
 * depending on a previous call. Numeric fields go through DigitalTrans.algorismToHEXString.
 * syncTime and sendQQWeChatTypeCommand call Thread.sleep, so they block whichever thread calls
 * them. Message text is split into numbered 17-byte packets.
 */
package com.rennotec.hardsdkdemo.ProductList.rtk;

import android.os.Handler;
import android.util.Log;

import com.rennotec.hardsdkdemo.ProductList.BluetoothLeService;
import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.utils.DigitalTrans;
import com.rennotec.hardsdkdemo.utils.MySharedPf;
import com.rennotec.hardsdkdemo.utils.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/****
 *
 * 发送命令之类
 *
 ***/

public class WriteCommand {

    final String TAG = WriteCommand.class.getSimpleName();
    /**
     * Every command in this class is written through this service, so a null service only fails at
     * the first send.
     */
    private final BluetoothLeService bluetoothLeService;

    public WriteCommand(BluetoothLeService bluetoothLeService) {
        Log.d(TAG, " RtkSdk 4 WriteCommand: bluetoothLeService:" + bluetoothLeService);
        this.bluetoothLeService = bluetoothLeService;
    }


    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this class must
     * be created on a thread that has one, or construction throws.
     */
    private Handler mHandler = new Handler() {

    };

    /**
     * 测心率
     * @param status 2　测心率　　３　关闭心率测试
     */
    public void sendRateTestCommand(final int status) {
        Log.d( TAG, "sendRateTestCommand: status:" + status );
        // Only status 2 and 3 send a frame; any other value sends nothing.
        if (status == 2) {
            bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte( "320b" ));
        }else if(status==3){
            bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte( "3216" ));
        }

    }


    /**
     * 设置闹钟
     *
     * @param flag
     * @param weekPeroid
     * @param hour
     * @param minitue
     * @param isOpen
     */
    public void setAlarmClock(int flag, byte weekPeroid, int hour, int minitue, boolean isOpen) {
        // When closed, -1 is encoded in place of both hour and minute.
        if (isOpen) {
            bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("0C" + DigitalTrans.algorismToHEXString(hour) +
                    DigitalTrans.algorismToHEXString(minitue)));
        } else {
            bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("0C" + DigitalTrans.algorismToHEXString(-1) +
                    DigitalTrans.algorismToHEXString(-1)));
        }

    }

    /**
     * 同步时间
     */
    public void syncTime() {
        try {
            //这里延迟一下  让你的每条指令有点间隔
            Thread.sleep(1000);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Calendar.MONTH is zero-based, so one is added; for example, March gives 2 + 1 = 3.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String yearHex = DigitalTrans.algorismToHEXString(year);
        String monthHex = DigitalTrans.algorismToHEXString(month);
        String dayHex = DigitalTrans.algorismToHEXString(day);
        // The date goes out as a separate frame before the time frame.
        bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("08" + yearHex + monthHex + dayHex));

        long systemTimeMillis = System.currentTimeMillis();
        int hour = TimeUtil.hourFromTimeMillis(systemTimeMillis);
        int minituesFromTimeMillis = TimeUtil.minituesFromTimeMillis(systemTimeMillis);
        // Seconds are always sent as zero.
        int second = 0;

        Log.d(TAG, "syncTime: hour:" + hour + " minitue:" + minituesFromTimeMillis + " second:" + second);

        String hourHex = DigitalTrans.algorismToHEXString(hour);
        String minituesHex = DigitalTrans.algorismToHEXString(minituesFromTimeMillis);//分钟
        String secondHex = DigitalTrans.algorismToHEXString(second);//秒
        // The time frame uses hour and minute from TimeUtil, not from the Calendar read above.
        bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("09" + hourHex + minituesHex + secondHex));

    }


    /**
     * 设置用户身高
     *
     * @param height
     */
    public void setHeight(int height) {
        bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("04" + DigitalTrans.algorismToHEXString(height)));
    }

    /**
     * 设置用户体重
     *
     * @param weight
     */
    public void setWeight(int weight) {
        bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("05" + DigitalTrans.algorismToHEXString(weight)));
    }

    /**
     * 设置用户年龄
     *
     * @param age
     */
    public void setAge(int age) {
        bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("2c" + DigitalTrans.algorismToHEXString(age)));
    }

    /**
     * 设置用户性别
     *
     * @param sexfrom 男它为0 女的话为1
     */
    public void setSex(String sexfrom) {
        //男
        bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("2d0" + (("男".equals(sexfrom)) ? 0 : 1)));
    }

    /**
     * 查询设备版本
     */
    public void queryDeviceVersion() {
        bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("17"));
    }

    /**
     * 发送QQ微信类　
     *
     * @param type
     * @param body
     */
    public void sendQQWeChatTypeCommand(int type, String body) {
        // A null body throws NullPointerException at getBytes, which is not caught here.
        Log.d(TAG, "onCharacteristicWrite:  type:" + type + " body:" + body);
        byte[] consume = null;
        try {
            // An interruption during this sleep jumps to the catch, so no packet is sent.
            Thread.sleep(100);
            // The stored font-library type picks the charset: "00" selects GB2312, and anything
            // else selects Java's "unicode" alias of UTF-16, which adds a byte-order mark.
            if (MySharedPf.getInstance(HardSdk.getInstance().getContext()).getZikuType().equals("00")) {
                consume = body.getBytes("GB2312");
            } else {
                //如果你选择是unicode字库的话，那么下面这项需要的更改
                consume = body.getBytes("unicode");
            }

            String bodyHex = DigitalTrans.byteArrHexToString(consume);
            // Each packet carries 17 bytes, or 34 hex characters. A 20-byte body gives 40 / 2 / 17
            // + 1 = 2 packets. A 34-byte body gives 3, the last holding only padding, and an empty
            // body gives one all-zero packet.
            int sumPackage = bodyHex.length() / 2 / 17 + 1;

            for (int startSoke = 1; startSoke <= sumPackage; startSoke++) {
                String end = "";
                // Full chunks are cut directly; the final chunk is right-padded with "00" until it
                // reaches 34 characters.
                if (bodyHex.length() > startSoke * 34) {
                    end = bodyHex.substring((startSoke - 1) * 34, startSoke * 34);
                } else {
                    end = bodyHex.substring((startSoke - 1) * 34, bodyHex.length());
                    while (end.length() < 34) {
                        end += "00";
                    }
                }
                // The frame is "43", then the total packet count, then this packet's 1-based
                // index, then the payload, so the receiver can reassemble in order.
                String packageRow = "43" + DigitalTrans.algorismToHEXString(sumPackage) + DigitalTrans.algorismToHEXString(startSoke) + end;
                System.out.println("onCharacteristicWrite:  value:" + packageRow + " hex:" + DigitalTrans.hex2byte(packageRow));
                bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte(packageRow));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }

    /**
     * 发送来电号码
     *
     * @param number 号码
     */
    public void sendCallInfo(String number, String name) {
        // A fixed frame is sent whatever number and name are passed.
        bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("06aa"));
    }

    /**
     * 挂断电话
     */
    public void sendOffHookCommand() {
        bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("06ff"));
    }

    /**
     * A fixed frame is sent whatever the arguments are.
     */
    public void sendSmsInfo(String number, String name, String content) {
        bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("07aa"));
    }

    /**
     * 恢复出厂设置
     */
    public void resetBracelet() {
        bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("B65A"));
    }

    public void sendSedentaryRemindCommand(int sedentaryOpen, int sedentaryInterval, int sedentaryStartHour, int sedentaryStartMinute, int sedentaryEndHour, int sedentaryEndtMinute) {
        String sedentaryInterval2 = "";
        // Interval minutes map to a one-byte code; a value not listed falls back to "01", the same
        // as 45.
        switch (sedentaryInterval) {
            case 45:
                sedentaryInterval2 = "01";
                break;
            case 60:
                sedentaryInterval2 = "02";
                break;
            case 120:
                sedentaryInterval2 = "03";
                break;
            case 180:
                sedentaryInterval2 = "04";
                break;
            case 240:
                sedentaryInterval2 = "05";
                break;
            default:
                sedentaryInterval2 = "01";
                break;
        }
        String sedentaryStartHour2 = DigitalTrans.algorismToHEXString(sedentaryStartHour);
        String sedentaryStartMinute2 = DigitalTrans.algorismToHEXString(sedentaryStartMinute);
        String sedentaryEndHour2 = DigitalTrans.algorismToHEXString(sedentaryEndHour);
        String sedentaryEndMinute2 = DigitalTrans.algorismToHEXString(sedentaryEndtMinute);

        // When off, "00" replaces the interval code, but the start and end times are still sent.
        // For example, on, 60 minutes, 9:00 to 18:00 sends "1E", "02", then the hex forms of 9, 0,
        // 18 and 0.
        if (sedentaryOpen == 1) {
            bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("1E" + sedentaryInterval2 + sedentaryStartHour2 + sedentaryStartMinute2 + sedentaryEndHour2 + sedentaryEndMinute2));
        } else {
            bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("1E" + "00" + sedentaryStartHour2 + sedentaryStartMinute2 + sedentaryEndHour2 + sedentaryEndMinute2));
        }
    }


    /**
     * 发送指定的hexCommand
     *
     * @param hexCommand
     */
    public void sendHexString(String hexCommand) {
        // The string is passed unchanged to hex2byte with no check of length or characters.
        bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte(hexCommand));
    }

    public void setScreenOnTime(int msTime) {
        String HexTime = "";
        // Values below 0 or above 1000 are replaced by 10, so both -5 and 1001 send 10.
        if (msTime < 0 || msTime > 1000) {
            msTime = 10;

        }
        HexTime = DigitalTrans.algorismToHEXString(msTime);
        bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("0B" + HexTime));

    }


    /**
     * 设置手环的公英制
     *
     * @param isInch true 为英制 false为公制
     */
    public void setMetric(boolean isInch) {
        if (isInch == false) {
            bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("4800"));
        } else {
            bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("4801"));
        }
    }


    /**
     * 设置心率自动监测
     *
     * @param isAuto
     */
    public void setAutoHeartRate(boolean isAuto) {
        // Enabling always sends this fixed interval byte; disabling sends "FF" in its place.
        String interval = "0A";

        if (isAuto) {
            bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("35" + interval));
        } else {
            bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("35FF"));
        }
    }

    /**
     * 设置手掌亮屏
     *
     * @param isChecked
     */
    public void changePalming(boolean isChecked) {
        // The second byte is 01 for on and 00 for off, the same pattern setMetric uses for
        // imperial and metric.
        if (isChecked) {
            bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("3A01"));
        } else {
            bluetoothLeService.writeRXCharacteristic(DigitalTrans.hex2byte("3A00"));
        }
    }
}

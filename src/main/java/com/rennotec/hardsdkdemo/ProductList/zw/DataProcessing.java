/*
 * Decodes notification packets from the band and stores or forwards what they carry. Each byte
 * array becomes a hex string: its first four hex digits pick the command and the rest is the
 * payload. Live step totals, battery level and acknowledgements go straight to the step table and
 * the registered listeners. Exercise transfer packets build up in bufferData until a closing
 * packet arrives. dealWithExerciseAB then walks the joined hex record by record and passes each
 * record to a parser for its type, which writes to SqlHelper. The listener setters must be called
 * before packets arrive, because processingData calls the listeners directly.
 */
package com.rennotec.hardsdkdemo.ProductList.zw;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IDataCallback;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IDataProcessing;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IRealDataListener;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.ISleepListener;
import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.GPSData;
import com.rennotec.hardsdkdemo.ProductNeed.entity.SleepModel;
import com.rennotec.hardsdkdemo.ProductNeed.entity.StepInfos;
import com.rennotec.hardsdkdemo.ProductNeed.entity.ZwExerciseData;
import com.rennotec.hardsdkdemo.utils.DigitalTrans;
import com.rennotec.hardsdkdemo.utils.MySharedPf;
import com.rennotec.hardsdkdemo.utils.TimeUtil;
import com.rennotec.hardsdkdemo.utils.WriteStreamAppend;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataProcessing implements IDataProcessing {
    /**
     * Payload hex, with the command prefix removed, of every exercise transfer packet received
     * since the last closing packet; processingData empties it once the transfer is handled.
     */
    private String bufferData = "";
    private final String TAG = DataProcessing.class.getSimpleName();
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static DataProcessing mDataProcessing;
    private IDataCallback mIDataCallBack;
    private IRealDataListener mIRealDataListener;
    private ISleepListener mISleepListener;

    /**
     * Only getTime uses this; it gives local wall-clock time to the millisecond.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
    boolean haveData = false;

    private DataProcessing() {
    }

    public static DataProcessing getInstance() {
        if (mDataProcessing == null) {
            mDataProcessing = new DataProcessing();
        }
        return mDataProcessing;
    }

    String getTime() {
        long dat = System.currentTimeMillis();
        Date d = new Date(dat);
        String time = dateFormat.format(d);
        return time;
    }

    @Override
    public void processingData(byte[] value) {
        String cmd;
        // Each byte becomes two hex digits, so cmd is the first two bytes and data is everything
        // after them; a packet shorter than two bytes makes substring throw.
        String data = DigitalTrans.byteArrHexToString(value);
        cmd = data.substring(0, 4);
        data = data.substring(4, data.length());
        Log.i(TAG, "cmd:" + cmd + "  data: " + data);

        // The first payload byte picks the sub-message. For 01, step is hex digits 2–10, distance
        // 10–14 and calories 14–18, and each field passes through reverseHexHighTwoLow before
        // conversion. A raw distance of 1500 is stored as 1.5.
        if (cmd.toUpperCase().toString().equals("2ACF")) // 计步，电量，系统消息
        {
            // 01  步数（4）距离(2）    卡路里（2）
            // 02  电量
            // 03 系统消息回应
            if (data.substring(0, 2).equals("01")) {
                int step = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(data.substring(2, 10)));
                float distance = (float) DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(data.substring(10, 14))) / 1000;
                int cal = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(data.substring(14, 18)));
                //sql
                StepInfos stepInfos = SqlHelper.instance().getOneDateStep(HardSdk.getInstance().getAccount(), TimeUtil.getCurrentDate());
                stepInfos.calories = cal;
                stepInfos.dates = TimeUtil.getCurrentDate();
                stepInfos.distance = distance;
                stepInfos.setAccount(HardSdk.getInstance().getAccount());
                stepInfos.step = step;
                SqlHelper.instance().insertOrUpdateTodayStep(stepInfos);
                // Only step, distance and calories come from the packet; the other four arguments
                // are always zero.
                mIRealDataListener.onRealData(step, distance, cal, 0, 0, 0, 0);
            } else if (data.substring(0, 2).equals("02")) {
                // Battery is a single byte, so it is converted without reversing.
                int battery = DigitalTrans.hexStringToAlgorism(data.substring(2, 4));
                // The third argument tells the callback which result it is getting: 403 for
                // battery, 19 for the system response and 199 for a finished exercise transfer.
                mIDataCallBack.onResult(battery, true, 403);
            } else if (data.substring(0, 2).equals("03")) // 系统回应
            {
                mIDataCallBack.onResult(null, true, 19);
            }
        } else if (cmd.equals("2AEF")) // 运动数据
        {
            // A payload of exactly five bytes that begins with 0C closes the transfer, and its
            // next four bytes give len, which dealWithExerciseAB only logs. Every other 2AEF
            // payload, including a 0C payload of any other length, is appended to bufferData.
            if (data.substring(0, 2).equalsIgnoreCase("0C") && data.length() == 10) {
                int len = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(data.substring(2, 10)));
                try {
                    // If the last record is cut short, substring throws this exception. Records
                    // parsed before it are already stored, and the completion callback and the
                    // buffer reset below still run.
                    dealWithExerciseAB(bufferData, len);
                } catch (StringIndexOutOfBoundsException e) {
                    Log.e(TAG, "incomplete record at end of transfer", e);
                }

                mIDataCallBack.onResult(null, true, 199);
                Log.d(TAG, "  处理完成: ");
                bufferData = "";
            } else {
                bufferData += data;
            }
        } else if (cmd.equals("2AE0")) {
        }
    }

    /**
     * Parses a 15-byte sleep record: start seconds at hex 2–10, wake seconds at 10–18, then light,
     * deep and sober durations of two bytes each. totalTime is their sum. The date is taken from
     * the wake time, so a night that crosses midnight is filed under the morning's date.
     */
    private void dealWithSleep(String bufferData) {
        String data = bufferData;
        SleepModel sleepModel = new SleepModel();
        String startSleep, awakeSleep;
        int light, deep, sober;
        long startTamp;
        // The band counts local seconds (UTC plus the zone gap that WriteCommand.syncTime stores),
        // so the gap is subtracted to get epoch seconds, which are then multiplied by 1000 for the
        // millisecond formatter.
        startTamp = -MySharedPf.getInstance(HardSdk.getInstance().getContext()).getTimeUnitGap() +
                DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(data.substring(2, 10)));
        startSleep = TimeUtil.timeStamp2YMDHHmmDate(startTamp * 1000);
        startTamp = -MySharedPf.getInstance(HardSdk.getInstance().getContext()).getTimeUnitGap() +
                DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(data.substring(10, 18)));
        awakeSleep = TimeUtil.timeStamp2YMDHHmmDate(startTamp * 1000);
        light = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(data.substring(18, 22)));
        deep = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(data.substring(22, 26)));
        sober = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(data.substring(26, 30)));

        sleepModel.lightTime = light;
        sleepModel.deepTime = deep;
        sleepModel.soberTime = sober;
        sleepModel.startSleep = startSleep;
        sleepModel.endSleep = awakeSleep;

        // These splits expect the formatted string to be a date, a space, then HH:mm. beginSleep
        // and awakeSleep become minutes since midnight, so 23:40 gives 23*60+40 = 1420.
        String st = startSleep.split(" ")[1];
        String et = awakeSleep.split(" ")[1];
        sleepModel.beginSleep = Integer.valueOf(st.split(":")[0]) * 60 + Integer.valueOf(st.split(":")[1]);
        sleepModel.awakeSleep = Integer.valueOf(et.split(":")[0]) * 60 + Integer.valueOf(et.split(":")[1]);
        sleepModel.account = HardSdk.getInstance().getAccount();
        sleepModel.totalTime = light + deep + sober;
        String date = awakeSleep.split(" ")[0];
        sleepModel.date = date;
        SqlHelper.instance().insertOrUpdateSleepData(HardSdk.getInstance().getAccount(), sleepModel);
        Log.d(TAG, "睡眠： " + new Gson().toJson(sleepModel));
    }

    /**
     * Parses a 25-byte exercise record whose first byte is the exercise type, 03 to 07. The record
     * is stored only when no row with the same start time and type exists yet, so a record sent
     * twice is saved once. Types 03–05 keep distance, step frequency and steps, 06 keeps the swim
     * fields and 07 keeps only distance.
     */
    private void dealWithDetailExercise(String bufferData) {
        ZwExerciseData zwExerciseData;
        String startTime;
        String endTime;
        int duration;
        int calories;
        int speed;
        int heart;
        float distance;
        int stepFrequency;
        int step;


        String head = bufferData.substring(0, 2);

        // The start timestamp is at hex 2–10 and the end timestamp at 14–22, with the two-byte
        // duration between them at 10–14. Both timestamps are shifted back by the zone gap in the
        // same way as the sleep times.
        long startTamp = -MySharedPf.getInstance(HardSdk.getInstance().getContext()).getTimeUnitGap() +
                DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(bufferData.substring(2, 10)));
        long endTamp = -MySharedPf.getInstance(HardSdk.getInstance().getContext()).getTimeUnitGap() +
                DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(bufferData.substring(14, 22)));

        duration = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(bufferData.substring(10, 14)));

        calories = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(bufferData.substring(22, 26)));

        speed = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(bufferData.substring(26, 30)));

        heart = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(bufferData.substring(30, 32)));

        // The distance field is four bytes read as a whole number and divided by 1000, so a raw
        // 2500 becomes 2.5.
        distance = (float) DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(bufferData.substring(32, 40))) / 1000;

        stepFrequency = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(bufferData.substring(40, 42)));

        step = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(bufferData.substring(42, 50)));
        int type = DigitalTrans.hexStringToAlgorism(head);
        startTime = TimeUtil.timeStamp2FullDate(startTamp * 1000);
        endTime = TimeUtil.timeStamp2FullDate(endTamp * 1000);
        zwExerciseData = SqlHelper.instance().getOneZwExerciseDataByStartTimes(startTime, type);
        // An empty startTime on the returned object is treated as meaning no stored record, and
        // only that case is written.
        if (TextUtils.isEmpty(zwExerciseData.startTime)) {
            zwExerciseData.startTime = startTime;
            zwExerciseData.endTime = endTime;
            zwExerciseData.duration = duration;
            zwExerciseData.type = type;
            zwExerciseData.calories = calories;
            zwExerciseData.speed = speed;
            zwExerciseData.heart = heart;
            if (head.substring(0, 2).equals("03")) {
                zwExerciseData.distance = distance;
                zwExerciseData.stepFrequency = stepFrequency;
                zwExerciseData.step = step;
            } else if (head.substring(0, 2).equals("04")) {
                zwExerciseData.distance = distance;
                zwExerciseData.stepFrequency = stepFrequency;
                zwExerciseData.step = step;
            } else if (head.substring(0, 2).equals("05")) {
                zwExerciseData.distance = distance;
                zwExerciseData.stepFrequency = stepFrequency;
                zwExerciseData.step = step;
            } else if (head.substring(0, 2).equals("06")) {
                //游泳
                //池长度（2） 划水次数（4） 趟数（4） 划频（4） SWOLF（4）
                int stroke = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(bufferData.substring(32, 34)));
                int swimCount = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(bufferData.substring(34, 38)));
                int lapsNum = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(bufferData.substring(38, 42)));
                int swimFrequency = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(bufferData.substring(42, 46)));
                int swolf = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(bufferData.substring(46, 50)));

                zwExerciseData.stroke = stroke;
                zwExerciseData.swimCount = swimCount;
                zwExerciseData.lapsNum = lapsNum;
                zwExerciseData.swimFrequency = swimFrequency;
                zwExerciseData.swolf = swolf;
            } else if (head.substring(0, 2).equals("07")) {
                zwExerciseData.distance = distance;
            }
            WriteStreamAppend.method1(" exerciseData  " + new Gson().toJson(zwExerciseData));
            Log.d(TAG, "exerciseData:" + new Gson().toJson(zwExerciseData));
            SqlHelper.instance().insertOrUpdateZwExercuse(zwExerciseData);
        }
    }

    /**
     * Reads four bytes as a little-endian IEEE float. rewind moves the position back to 0 after
     * put, so the read starts at the first byte. An array longer than four bytes makes put throw
     * BufferOverflowException.
     */
    private static float getFloat(byte[] b) {
        ByteBuffer buf = ByteBuffer.allocateDirect(4);
        buf = buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.put(b);
        ((Buffer) buf).rewind();
        float f2 = buf.getFloat();
        return f2;
    }

    /**
     * Reads eight bytes as a little-endian IEEE double, the same way getFloat reads its four; the
     * array must be at most eight bytes.
     */
    private static double getDouble(byte[] b) {
        ByteBuffer buf = ByteBuffer.allocateDirect(8);
        buf = buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.put(b);
        ((Buffer) buf).rewind();
        double f2 = buf.getDouble();
        return f2;
    }

    /**
     * Parses a 23-byte GPS record: speed at hex 2–6, longitude and latitude as 4-byte floats at
     * 6–14 and 14–22, fxj as an 8-byte double at 22–38, and the zone-adjusted timestamp at 38–46.
     */
    private void dealWithDetailGPS(String bufferData) {
        long startTamp = -MySharedPf.getInstance(HardSdk.getInstance().getContext()).getTimeUnitGap() +
                DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(bufferData.substring(38, 46)));
        String time = TimeUtil.timeStamp2FullDate(startTamp * 1000);
        GPSData gpsData = new GPSData();
        gpsData.time = time;
        gpsData.speed = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(bufferData.substring(2, 6)));
        gpsData.longitude = getFloat(DigitalTrans.hex2byte(bufferData.substring(6, 14)));
        gpsData.latitude = getFloat(DigitalTrans.hex2byte(bufferData.substring(14, 22)));
        gpsData.fxj = getDouble(DigitalTrans.hex2byte(bufferData.substring(22, 38)));
        SqlHelper.instance().insertOrUpdateGpsData(gpsData);
    }

    /**
     * The head byte of each record sets how many hex digits it takes. Heads 03–07 take 50, 01
     * takes 46, 08 takes 30 and 0B takes 26, and these are parsed. Heads 02, 09 and 0A take 12, 24
     * and 22 and are skipped without parsing. Any other head stops the walk and drops the rest of
     * the buffer.
     */
    private void dealWithExerciseAB(String bufferData, int len) {
        Log.d(TAG, " 字节 len: " + len);
        String head;
        String dealData = bufferData;
        String exercise;
        String gps;
        String sleep;
        String dayStep;
        int startLen = 0;
        int length = dealData.length();
        Log.d(TAG, "拼接 len: " + length + " startLen: " + startLen + " buffer:" + dealData);
        WriteStreamAppend.method1("bufferData; " + bufferData);
        // For example, a GPS record followed by an exercise record is 96 hex digits: startLen goes
        // 0 → 46 → 96 and the loop ends. A record shorter than its expected length makes substring
        // throw, and processingData catches that exception.
        while (startLen < length) {
            head = dealData.substring(startLen, startLen + 2);
            Log.d(TAG, "处理 数据 len: " + length + " startLen: " + startLen + " head: " + head);
            if (head.equals("03") || head.equals("04") || head.equals("05") || head.equals("06") || head.equals("07")) {
                exercise = dealData.substring(startLen, startLen + 50);
                dealWithDetailExercise(exercise);
                startLen += 50;
            } else if (head.equals("01")) {
                gps = dealData.substring(startLen, startLen + 46);
                dealWithDetailGPS(gps);
                startLen += 46;
            } else if (head.equals("02")) {
                startLen += 12;
            } else if (head.equals("08")) {
                sleep = dealData.substring(startLen, startLen + 30);
                dealWithSleep(sleep);
                startLen += 30;
            } else if (head.equals("09")) {
                startLen += 24;
            } else if (head.equals("0A")) {
                startLen += 22;
            } else if (head.equals("0B")) {
                // 全天步数
                dayStep = dealData.substring(startLen, startLen + 26);
                dealWithAllDayStep(dayStep);
                startLen += 26;
            } else {
                break;
            }
        }
    }

    /**
     * Parses a 13-byte daily total. Steps, distance and calories sit at the same offsets as the
     * live 01 packet, and a timestamp at hex 18–26 picks the day. That day's row is loaded and
     * overwritten, so older days can be corrected after the fact.
     */
    private void dealWithAllDayStep(String dayStep) {
        String dealData = dayStep;
        int step = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(dealData.substring(2, 10)));
        float distance = (float) DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(dealData.substring(10, 14))) / 1000;
        int cal = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(dealData.substring(14, 18)));
        long startTamp = -MySharedPf.getInstance(HardSdk.getInstance().getContext()).getTimeUnitGap() +
                DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(dealData.substring(18, 26)));
        String date = TimeUtil.timeStamp2YMDDate(startTamp * 1000);
        StepInfos stepInfos = SqlHelper.instance().getOneDateStep(HardSdk.getInstance().getAccount(), date);
        stepInfos.calories = cal;
        stepInfos.dates = date;
        stepInfos.distance = distance;
        stepInfos.step = step;
        SqlHelper.instance().insertOrUpdateTodayStep(stepInfos);
        WriteStreamAppend.method1("計步 stepInfos  " + new Gson().toJson(stepInfos));

    }

    /**
     * The setters below replace any listener set earlier; processingData uses the data callback
     * and the real-time listener.
     */
    public void setSleepListener(ISleepListener iSleepListener) {
        mISleepListener = iSleepListener;
    }

    public void setmIRealDataListener(IRealDataListener iRealDataListener) {
        mIRealDataListener = iRealDataListener;
    }

    public void setDataCallback(IDataCallback dataCallback) {
        mIDataCallBack = dataCallback;
    }

    String bufferSleep = "";

}

/*
 * Parses Bluetooth notifications from the device into readings. Each chunk is turned into hex text
 * and joined in bufferData until a frame of its declared length is complete, then the frame's
 * second byte picks a handler. Status frames only fire an IDataCallback code, 86 frames feed the
 * live heart-rate and step listeners, and A6 frames carry step totals, hourly steps, heart rate or
 * sleep, stored through HchDb or SqlHelper. A6 frames dated today go to the real-time handlers,
 * and older ones to the sync path. The listeners and callback must be set before matching frames
 * arrive, because the handlers call them directly.
 */
package com.rennotec.hardsdkdemo.ProductList.hch;

import android.text.TextUtils;
import android.util.Log;

import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IDataCallback;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IDataProcessing;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IHeartRateListener;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.ISleepListener;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IStepListener;
import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.SleepModel;
import com.rennotec.hardsdkdemo.ProductNeed.entity.StepInfos;
import com.rennotec.hardsdkdemo.utils.DigitalTrans;
import com.rennotec.hardsdkdemo.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据处理类
 */
public class DataProcessing implements IDataProcessing
{

    /**
     * Holds a partial frame between calls until the whole frame has arrived.
     */
    private String bufferData = "";
    private final String TAG = DataProcessing.class.getSimpleName();

    /**
     * Single shared instance, made on the first getInstance call, so every caller feeds the same
     * frame buffer and the same listeners.
     */
    private static DataProcessing mDataProcessing;
    /**
     * Listeners are stored by the setters below and read by the handlers: heart rate and steps for
     * 86 frames and today's step totals, sleep when today's sleep is stored, and the data callback
     * for result and sync codes.
     */
    private IHeartRateListener mIHeartRateListener;
    private IStepListener mIStepListener;
    private ISleepListener mISleepListener;
    private IDataCallback mIDataCallback;

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private DataProcessing()
    {
    }


    /**
     * Creates the instance on first use; later calls return the same object with its buffer state
     * intact.
     */
    public static DataProcessing getInstance()
    {
        if (mDataProcessing == null)
        {
            mDataProcessing = new DataProcessing();
        }
        return mDataProcessing;
    }


    /**
     * 对外公开的解析方法 （传入蓝牙返回数据）
     * 所传入的数据在放到这个方法中处理之前一定不能带有0x（高低位发生了转换）
     *
     * @param value 蓝牙返回数据 自动去掉0x   3A656632 再转换字符串（未逆序的数据）
     */
    @Override
    public void processingData(byte[] value)
    {
        // All later matching works on this hex text, two characters per byte, so a byte at
        // position n sits at characters 2n to 2n+2.
        String data = DigitalTrans.byteArrHexToString(value);
        //先判断 是不是以68开头和结尾
        if (data.startsWith("68") && (data.endsWith("16") || !bufferData.startsWith("68")))
        {
            // A chunk starting with 68 begins a new frame when it also ends in 16, or when no
            // frame is pending. If a frame is pending and the chunk does not end in 16, it falls
            // to the append branch instead. A chunk without 68 while nothing is pending is
            // dropped.
            bufferData = data;
        } else if (bufferData.startsWith("68")) {
            // Continuation chunk of a pending frame, e.g. a first chunk "68A6..." without a
            // closing 16 followed by the rest of the frame.
            bufferData = bufferData + data;
        }
        // The buffer is parsed once a chunk ends in 16 and the frame is whole: 4 head bytes (the
        // data length in bytes 3-4, low byte first), the data, the checksum and the 16.
        if (bufferData.startsWith("68") && data.endsWith("16") && bufferData.length() >= 8
                && bufferData.length() >= 12 + 2 * DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(bufferData.substring(4, 8))))
        {
            // For the fixed frame 68A000000816 the length field 0000 gives 0, so 12 characters are
            // required, and the frame has exactly 12.
            String head = bufferData.substring(2, 4); //判断第二个字节
            if (head.equals("86"))
            {
                //86开头的数据  心率和步数
                dealData_86(bufferData);
            }
            else if (bufferData.toUpperCase().equals("68A000000816"))
            {
                // The fixed A0 frame carries no payload and only reports code 6; it is checked
                // before the A5 branch.
                mIDataCallback.onResult(null, true, 6);
            }
            else if (head.equals("A5"))
            {
                //A5开头的数据  电量  同步结束
                dealData_A5(bufferData);
            }
            else if (head.toUpperCase().equals("A6"))
            {
                //两条一样的图表数据 过滤
                if (lastBufferData.equals(bufferData))
                {
                    // An A6 frame identical to the last accepted one is discarded; the return
                    // skips the shared clear below, so the buffer is cleared here.
                    bufferData = "";
                    return;
                }
                // Characters 8 to 14 hold the frame's day, month and year-since-2000, the same
                // layout dealData_A5 reads, and are compared with today's date in the same hex
                // form.
                lastBufferData = bufferData;
                if (!DigitalTrans.getHexTodayDate().equals(bufferData.substring(8, 14)))
                {
                    //同步数据  非当天的数据
                    if (bufferData.substring(4, 6).equals("20"))
                    {
                        // The kind is read from characters 4 to 6, the low byte of the length
                        // field, so each kind has a fixed length: 20 is 32 data bytes (totals), C4
                        // is 196 (hourly steps), BA is 186 (heart rate) and 28 is 40 (sleep).
                        // Kinds not listed here are ignored.
                        dealOfflineStep(bufferData);
                    }
                    else if (bufferData.substring(4, 6).toUpperCase().equals("C4"))
                    {
                        dealDetailStep(bufferData);
                        // Older hourly steps are stored and then reported as sync code 12 with the
                        // frame.
                        mIDataCallback.onSynchronizingResult(bufferData, true, 12);
                    }
                    else if (bufferData.substring(4, 6).toUpperCase().equals("BA"))
                    {
                        dealHeartData(bufferData);
                        // Older heart-rate data reports sync code 13 with false as the flag,
                        // unlike the other sync kinds.
                        mIDataCallback.onSynchronizingResult(bufferData, false, 13);
                    }
                    else if (bufferData.substring(4, 6).toUpperCase().equals("28"))
                    {
                        dealSleep(bufferData);
                        // Older sleep data reports sync code 16 after being stored and parsed.
                        mIDataCallback.onSynchronizingResult(bufferData, true, 16);
                    }
                }
                else
                {
                    //这天的数据
                    dealData_A6(bufferData);
                    // Today's frame has been handled by the real-time path; clearing here is
                    // needed because the return skips the shared clear below.
                    bufferData = "";
                    return;
                }
            }
            else if (head.toUpperCase().equals("A7"))
            {
                // A7 and 8E frames carry no parsed payload and only map to codes 199 and 122.
                mIDataCallback.onResult(null, true, 199);
            }
            else if (head.toUpperCase().equals("8E"))
            {
                mIDataCallback.onResult(null, true, 122);
            }else if (head.toUpperCase().equals("87")){
                // 87 frames are passed whole to the callback with code 109.
                dealData_87(bufferData);
            }
            else if (head.toUpperCase().equals("AC")){
                dealData_ac(bufferData);
            }
            else if (head.toUpperCase().equals("83")){
                // Byte 5 (characters 8 to 10) is read as a number and passed as the result with
                // code 403.
                int LinkModle = DigitalTrans.hexStringToAlgorism(bufferData.substring(8,10));
                mIDataCallback.onResult(LinkModle, true, 403);
            }

            // Every complete frame, including one with an unknown head, ends here with an empty
            // buffer, so the next chunk starts a fresh frame.
            bufferData = "";
        }

    }

    /**
     * Acts only when byte 3 is 05: byte 5 equal to 02 gives code 92 and 03 gives code 91, both
     * with the whole frame; any other value does nothing.
     */
    private  void dealData_ac(String bufferData){
        if(bufferData.substring(4,6).equals("05")){
            if(bufferData.substring(8,10).equals("02")){
                mIDataCallback.onResult(bufferData, true, 92);
            }else if(bufferData.substring(8,10).equals("03")){
                mIDataCallback.onResult(bufferData, true, 91);
            }
        }
    }

    /**
     * Replaces any earlier listener; only one of each kind is held at a time.
     */
    public void setHeartRateListener(IHeartRateListener listener)
    {
        mIHeartRateListener = listener;
    }

    public void setStepListener(IStepListener listener)
    {
        mIStepListener = listener;
    }

    public void setSleepListener(ISleepListener listener)
    {
        mISleepListener = listener;
    }


    /**
     * The callback is used by most frame types, so it should be set before any data is passed to
     * processingData.
     */
    public void setDataCallback(IDataCallback dataCallback)
    {
        mIDataCallback = dataCallback;
    }


    /**
     * Compares the frame's date with today's, in whole days.
     */
    private void dealData_A5(String bufferData)
    {
        // Calendar.getInstance keeps the current time of day, and only year, month and day are
        // changed afterwards, so both instants share the same clock time and differ by whole days.
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.YEAR, DigitalTrans.hexStringToAlgorism(bufferData.substring(12, 14)) + 2000);
        c1.set(Calendar.MONTH, DigitalTrans.hexStringToAlgorism(bufferData.substring(10, 12)) - 1);
        c1.set(Calendar.DAY_OF_MONTH, DigitalTrans.hexStringToAlgorism(bufferData.substring(8, 10)));
        long day1 = c1.getTimeInMillis();
        String today = DigitalTrans.getHexTodayDate();
        // getHexTodayDate puts the day at characters 0 to 2, the month at 2 to 4 and the
        // year-since-2000 at 4 to 6, the reverse of the frame's offsets.
        c1.set(Calendar.YEAR, DigitalTrans.hexStringToAlgorism(today.substring(4, 6)) + 2000);
        c1.set(Calendar.MONTH, DigitalTrans.hexStringToAlgorism(today.substring(2, 4)) - 1);
        c1.set(Calendar.DAY_OF_MONTH, DigitalTrans.hexStringToAlgorism(today.substring(0, 2)));

        long day2 = c1.getTimeInMillis();

        // A 1B kind byte marks the end of a sync run and reports code 8, whatever the date check
        // below gives.
        if (bufferData.substring(4, 6).toUpperCase().equals("1B")) { //同步结束
            mIDataCallback.onSynchronizingResult(bufferData, true, 8);
        }

        //判断此天的电量是不是连续
        if (Math.abs(Math.round((day1 - day2) / 86400000.0)) == 1) {
            // Code 18 fires only for a gap of exactly one day: a frame dated the 14th received on
            // the 15th gives -86400000 ms, rounding to -1 with absolute value 1. Rounding also
            // absorbs the hour lost or gained at a daylight-saving change. The same day or a
            // two-day gap fires nothing.
            mIDataCallback.onResult(null, true, 18);
        }
    }

    private void dealData_86(String bufferData)
    {
        Log.d(TAG, "dealData_86: 进入到了处理86开头的逻辑");

        // A frame under 20 characters carries only a status: byte 5 equal to 02 reports heart rate
        // 0 with flag 1, and anything else reports 0 with flag 0. Frames of 20 characters or more
        // must reach 34 characters, since the calorie field ends there.
        if (bufferData.length() < 20)
        {
            if (bufferData.substring(8, 10).equals("02"))
            {
                mIHeartRateListener.onHeartRateChange(0, 1);
            }
            else
            {
                mIHeartRateListener.onHeartRateChange(0, 0);
            }
        } else
        {
            //心率
            int heartValue = Integer.valueOf(DigitalTrans.hexStringToAlgorism(bufferData.substring(10, 12)));
            // Heart rate is the single byte 5; the step, distance and calorie fields after it are
            // little-endian and are byte-reversed before parsing.
            mIHeartRateListener.onHeartRateChange(heartValue, 0);
            //步数
            String step = DigitalTrans.reverseHexHighTwoLow(bufferData.substring(12, 20));
            int stepNum = DigitalTrans.hexStringToAlgorism(step);
            //距离
            String dis = DigitalTrans.reverseHexHighTwoLow(bufferData.substring(20, 28));
            int disNum = DigitalTrans.hexStringToAlgorism(dis);
            // Distance is divided by 1000: bytes E8030000 reverse to 000003E8, which is 1000 and
            // gives 1.0.
            float distance = disNum / 1000f;
            //卡路里
            String cal = DigitalTrans.reverseHexHighTwoLow(bufferData.substring(28, 34));
            int calNum = DigitalTrans.hexStringToAlgorism(cal);

            Log.d(TAG, "step: " + stepNum + " dis: " + distance + " cal: " + calNum);
            mIStepListener.onStepChange(stepNum, distance, calNum);
        }
    }


    /**
     * Real-time dispatch for A6 frames dated today, using the same kind bytes as the sync path;
     * other kinds are ignored.
     */
    private void dealData_A6(String bufferData)
    {
        if (bufferData.substring(4, 6).equals("20"))
        {
            //步数
            dealRealTimeStep(bufferData);
        }
        else if (bufferData.substring(4, 6).toUpperCase().equals("C4"))
        {
            //详细步数
            dealRealTimeDetailStep(bufferData);
        }
        else if (bufferData.substring(4, 6).toUpperCase().equals("BA"))
        {
            //心率
            dealRealTimeHeartRate(bufferData);
        }
        else if (bufferData.substring(4, 6).toUpperCase().equals("28"))
        {
            //睡眠
            dealRealTimeSleep(bufferData);
        }
    }



    /**
     * The whole frame is forwarded with code 109 and no parsing.
     */
    private void dealData_87(String bufferData)
    {
        mIDataCallback.onResult(bufferData, true, 109);
    }


    private void dealRealTimeHeartRate(String bufferData)
    {
        dealHeartData(bufferData);
        //实时：最后一条数据
        //6812 10 A6 14 12 01 12 BA 08 BAXX//截取到 18 2
        if (Integer.valueOf(bufferData.substring(18, 20)).intValue() == 8)
        {
            // Characters 18 to 20 are read with Integer.valueOf, so as decimal, not hex; a value
            // of 8 marks the last heart-rate frame and gives code 3, and any other value reports
            // sync code 13.
            mIDataCallback.onResult(null, true, 3);
        } else
        {
            //同步心率数据
            mIDataCallback.onSynchronizingResult(bufferData, true, 13);
        }

    }


    //保存心率数据
    private void dealHeartData(String bufferData)
    {
        // Date comes from bytes 5 to 7: day, month (stored 1-based, hence the -1) and year offset
        // from 2000.
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.YEAR, DigitalTrans.hexStringToAlgorism(bufferData.substring(12, 14)) + 2000);
        c1.set(Calendar.MONTH, DigitalTrans.hexStringToAlgorism(bufferData.substring(10, 12)) - 1);
        c1.set(Calendar.DAY_OF_MONTH, DigitalTrans.hexStringToAlgorism(bufferData.substring(8, 10)));
        String sf = TimeUtil.formatYMD(c1.getTime());
        // Characters 20 to 380 are 180 bytes of heart-rate data, which the BA frame length of 384
        // characters covers.
        String data = bufferData.substring(20, 380);
        // Bytes 9 and 10 are kept and put in front of the data, so the stored string begins with
        // them.
        String serialString = bufferData.substring(16, 20);
        HchDb.insertOrUpdateHeartRate(sf, serialString + data);
    }


    private void dealRealTimeSleep(String bufferData)
    {
        dealSleep(bufferData);
        // After storing, today's sleep reports code 4 whether or not parseSleep produced a record.
        mIDataCallback.onResult(null, true, 4);
    }


    private void dealSleep(String bufferData)
    {
        // Both the frame's date and the day before are derived from bytes 5 to 7; the day before
        // is used to fetch the previous stored sleep string.
        String date = DigitalTrans.getDateByHexString(bufferData.substring(8, 14));
        String beforeOneDate = DigitalTrans.getBeforeOneDateByHexString(bufferData.substring(8, 14));

        // Characters 16 to 88 are 36 bytes. Each byte holds four 2-bit slots of 10 minutes, so one
        // byte covers 40 minutes and 36 bytes cover the 1440 minutes of a day.
        String data = bufferData.substring(16, 88);
        // Today's raw string is stored before parsing, so the next day's frame can find it as
        // beforeData.
        HchDb.insertOrUpdate(date, data);
        String beforeData = HchDb.getSleepDataByDate(beforeOneDate);
        parseSleep(date, beforeData, data); //算法计算出来的
        if (date.equals(com.rennotec.hardsdkdemo.utils.TimeUtil.getCurrentDate())) {
            //当天有数据后通知界面更新
            mISleepListener.onSleepChange();
        }
    }


    private void parseSleep(String date, String beforeData, String data)
    {
        System.out.println("DataProcess: beforeData: " + beforeData);
        System.out.println("DataProcess: ToDayData: " + data);

        if (!TextUtils.isEmpty(beforeData))
        {
            //有昨天的数据
            String s = beforeData + data;
        }

        // Counts every 2-bit slot in today's data that is 01 or 10; with fewer than six of them,
        // nothing is computed or stored.
        int filterFlag = 0;
        //至少连续6个10分钟的睡眠,才算
        String filter = DigitalTrans.hexStringToBinary(data);
        int filterlen = filter.length();
        for (int i = 0; i < filterlen / 2; i++)
        {
            String wake = filter.substring(i * 2, i * 2 + 2);
            if (!wake.equals("11") && !wake.equals("00"))
            {
                filterFlag++;
            }
        }
        System.out.println("DataProcess: filterFlag: " + filterFlag);
        if (filterFlag < 6)
        {
            return;
        }

        int beforeWake = 0;
        int todayStartSleep = 0;
        int todayWake;
        ArrayList<Integer> timePointArray = new ArrayList<>();
        ArrayList<Integer> sleepStatusArray = new ArrayList<>();
        ArrayList<Integer> duraionTimeArray = new ArrayList<>();
        int totalTime;
        String validSleep;
        int deepTime = 0;
        int lightTime = 0;
        int wakeTime = 0;
        if (TextUtils.isEmpty(beforeData))
        {
            //如果没有昨天的数据: todayStartSleep~todayendSleep
            for (int i = 0; i < 27; i++)
            {
                // Searches bytes 27 down to 1 for the last sleep byte, meaning one that is not FF,
                // 00 or F0 and whose previous byte also qualifies. At byte 1 the byte is taken
                // alone. Example: bytes 5 and 6 qualify and bytes 7 onward are FF, so the search
                // stops at byte 6.
                String wake = data.substring(54 - i * 2, 54 - i * 2 + 2);
                if (wake.equals("FF") || wake.equals("00") || wake.equals("F0"))
                {

                } else if (54 - i * 2 > 2)
                {
                    //保证后面至少有一个元素
                    String beforWake = data.substring(54 - i * 2 - 2, 54 - i * 2);
                    if (beforWake.equals("FF") || beforWake.equals("00") || beforWake.equals("F0"))
                    {

                    } else
                    {
                        beforeWake = 27 - i;
                        break;
                    }
                } else
                {
                    beforeWake = 27 - i;
                    break;
                }
            }
            // Zero means no byte qualified, since the search never reaches byte 0.
            if (beforeWake == 0)
            {
                return;
            }

            //todayStartSleep~todayWake
            for (int i = 0; i < 27; i++)
            {
                // Start is the first byte from 0 to 26 that qualifies and whose next byte is not
                // FF. If none does, the start stays at 0.
                String wake = data.substring(i * 2, i * 2 + 2);
                String afterSleep = data.substring(i * 2 + 2, i * 2 + 2 + 2);
                if (wake.equals("FF") || wake.equals("00") || wake.equals("F0") || afterSleep.equals("FF"))
                {

                } else
                {
                    todayStartSleep = i;
                    break;
                }
            }

            todayWake = beforeWake;
            if (todayStartSleep >= todayWake)
            {
                return;
            } else
            {
                // Takes the start and wake bytes inclusive. Start 2 and wake 6 take characters 4
                // to 14, five bytes, giving 200 minutes.
                validSleep = data.substring(todayStartSleep * 2, todayWake * 2 + 2);
            }
        } else
        {
            //如果有昨天的数据: beforeWake~todayWake
            String s = beforeData + data;
            // In the joined 72-byte string, index 36 and up is today's data. The search runs from
            // today's byte 26 (62) down to yesterday's byte 28, with the same previous-byte rule
            // except at 28.
            for (int i = 63 - 1; i > 27; i--)
            {
                String wake = s.substring(i * 2, i * 2 + 2);
                if (wake.equals("FF") || wake.equals("00") || wake.equals("F0"))
                {

                } else if (i > 28)
                {
                    //保证后面至少有一个元素
                    String beforWake = s.substring(i * 2 - 2, i * 2);
                    if (beforWake.equals("FF") || beforWake.equals("00") || beforWake.equals("F0"))
                    {

                    } else
                    {
                        beforeWake = i;
                        break;
                    }
                } else
                {
                    beforeWake = i;
                    break;
                }
            }

            // Still 0 means no wake byte was found in the window.
            if (beforeWake <= 27)
            {
                return;
            }

            //todayStartSleep~todayWake
            for (int i = 27; i < 63; i++)
            {
                // Start search begins at yesterday's byte 27, which is minute 1080 (18:00). Here
                // both the byte and the next one must avoid FF, 00 and F0, which is stricter than
                // the no-yesterday case.
                String wake = s.substring(i * 2, i * 2 + 2);
                String afterSleep = s.substring(i * 2 + 2, i * 2 + 2 + 2);
                if (wake.equals("FF") || wake.equals("00") || wake.equals("F0") ||
                        afterSleep.equals("FF") || afterSleep.equals("00") || afterSleep.equals("F0"))
                {

                } else
                {
                    todayStartSleep = i;
                    break;
                }
            }

            todayWake = beforeWake;
            if (todayStartSleep >= todayWake)
            {
                return;
            } else
            {
                validSleep = s.substring(todayStartSleep * 2, todayWake * 2 + 2);
            }

        }

        // Total counts every slot in the range at 40 minutes per byte, wake slots included.
        totalTime = validSleep.length() / 2 * 40;

        String binaryString = DigitalTrans.hexStringToBinary(validSleep);
        // Minute of day where the range begins, byte index times 40. In the joined string it can
        // pass 1440, e.g. start 40 gives 1600.
        int endMinitue = todayStartSleep * 40;
        int len = binaryString.length() / 2;
        for (int i = 0; i < len; i++)
        {
            int value = DigitalTrans.binaryToAlgorism(binaryString.substring(i * 2, i * 2 + 2));
            duraionTimeArray.add(10);
            // Each point is the end of its 10-minute slot, wrapped to the day. Start byte 33 gives
            // minute 1320, and slot 11 ends at 1440, stored as 0.
            timePointArray.add((endMinitue + i * 10 + 10) % 1440);

            // Slot values map to statuses: 00 gives 2 (wake), 01 and 11 give 1 (light), and 10
            // gives 0 (deep).
            switch (value)
            {
                case 0:
                    sleepStatusArray.add(2);
                    wakeTime += 10;
                    break;
                case 1:
                    sleepStatusArray.add(1);
                    lightTime += 10;
                    break;
                case 3:
                    sleepStatusArray.add(1);
                    lightTime += 10;
                    break;
                case 2:
                    sleepStatusArray.add(0);
                    deepTime += 10;
            }

        }
        correctSleepArray(date, sleepStatusArray, duraionTimeArray, timePointArray, totalTime, lightTime, deepTime);
    }


    /**
     * 修改sleep数据
     *
     * @param sleepStatusArray
     * @param duraionTimeArray
     * @param timePointArray
     * @param deepTime
     * @param lightTime
     */
    void correctSleepArray(String date, List<Integer> sleepStatusArray, List<Integer>
            duraionTimeArray, List<Integer> timePointArray, int totalTime, int lightTime,
                           int deepTime)
    {
        // Merges runs of equal status. Statuses [1,1,0] with points [1330,1340,1350] become [1,0],
        // with durations [20,10] and points [1340,1350].
        ArrayList<Integer> newtimePointArray = new ArrayList<>();
        ArrayList<Integer> newsleepStatusArray = new ArrayList<>();
        ArrayList<Integer> newduraionTimeArray = new ArrayList<>();

        int len = sleepStatusArray.size();
        for (int i = 0; i < len; i++)
        {
            int status = sleepStatusArray.get(i);
            int index = 0;
            for (int j = i + 1; j < sleepStatusArray.size(); j++)
            {
                // Counts how many following slots share this status, stopping at the first change.
                if (status == sleepStatusArray.get(j)) index++;
                else break;
            }

            newsleepStatusArray.add(status);
            newduraionTimeArray.add((index + 1) * 10);
            // The merged point is the end of the run's last slot, wrapped to the day.
            newtimePointArray.add((timePointArray.get(i) + index * 10) % 1440);

            // Skips the slots already merged; with the loop's own increment, the next pass starts
            // at the first slot of a new status.
            i = i + index;
        }


        len = newsleepStatusArray.size();
        int[] dtArray = new int[len];
        int[] statusArray = new int[len];
        int[] pointArray = new int[len];
        for (int i = 0; i < len; i++)
        {
            statusArray[i] = newsleepStatusArray.get(i);
            dtArray[i] = newduraionTimeArray.get(i);
            pointArray[i] = newtimePointArray.get(i);
        }
        if (totalTime > 0)
        {
            List<SleepModel> sleepModelList = new ArrayList<>();
            SleepModel sleepModel = new SleepModel();
            sleepModel.account = HardSdk.getInstance().getAccount();
            sleepModel.duraionTimeArray = dtArray;
            sleepModel.sleepStatusArray = statusArray;
            sleepModel.timePointArray = pointArray;
            sleepModel.deepTime = deepTime;
            sleepModel.lightTime = lightTime;
            sleepModel.totalTime = totalTime;
            sleepModel.date = date;
            // Sleep begins at the first run's end minus its length. A three-slot run from minute
            // 1420 ends at 10 after wrapping, giving -20, which becomes 1420 once 1440 is added.
            sleepModel.beginSleep = pointArray[0] - newduraionTimeArray.get(0);
            if (sleepModel.beginSleep < 0)
            {
                sleepModel.beginSleep = 24 * 60 + sleepModel.beginSleep;
            }
            // Wake time is the end point of the last merged run.
            sleepModel.awakeSleep = pointArray[pointArray.length - 1];

            sleepModelList.add(sleepModel);
            // The night is saved as a one-element list under the current account and the frame's
            // date.
            SqlHelper.instance().syncBraceletSleepData(sleepModelList);
        }
    }

    private void dealRealTimeDetailStep(String bufferData)
    {
        dealDetailStep(bufferData);
        // Hourly steps for today report code 2 after being stored.
        mIDataCallback.onResult(null, true, 2);
    }


    public void dealDetailStep(String bufferData)
    {
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.YEAR, DigitalTrans.hexStringToAlgorism(bufferData.substring(12, 14)) + 2000);
        c1.set(Calendar.MONTH, DigitalTrans.hexStringToAlgorism(bufferData.substring(10, 12)) - 1);
        c1.set(Calendar.DAY_OF_MONTH, DigitalTrans.hexStringToAlgorism(bufferData.substring(8, 10)));
        String time = com.rennotec.hardsdkdemo.utils.TimeUtil.formatYMD(c1.getTime());

        // Loads the existing record for this account and date, so the hourly map is added to it
        // and totals already saved there are kept.
        StepInfos stepInfos = SqlHelper.instance().getOneDateStep(HardSdk.getInstance().getAccount(), time);


        //存详细步数
        String data = bufferData.substring(16, 208);
        Map<Integer, Integer> stepOneHourInfo = new LinkedHashMap<>();
        for (int i = 0; i < 24; i++) {
            String val = data.substring(i * 8, i * 8 + 8); //小端
            if (val.equals("FFFFFFFF")) continue;
            // Each count is little-endian: 10270000 reverses to 00002710, which is 10000 steps.
            int hourStep = DigitalTrans.hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(val));
            int hour = i * 60;
            // Keys are the hour's start in minutes (hour 3 gives 180); LinkedHashMap keeps them in
            // hour order. Hours marked FFFFFFFF are left out.
            stepOneHourInfo.put(hour, hourStep);
        }
        stepInfos.setStepOneHourInfo(stepOneHourInfo);
        SqlHelper.instance().insertOrUpdateTodayStep(stepInfos);
    }


    private void dealOfflineStep(String bufferData)
    {
        dealStep(bufferData);
        // Older totals are stored, then reported as sync code 11 with the frame.
        mIDataCallback.onSynchronizingResult(bufferData, true, 11);
    }


    /**
     * 处理实时数据
     */
    private void dealRealTimeStep(String bufferData)
    {
        dealStep(bufferData);
        //通知更新
        mIDataCallback.onResult(null, true, 1);

    }

    public void dealStep(String bufferData)
    {
        //步数
        String step = DigitalTrans.reverseHexHighTwoLow(bufferData.substring(16, 24));
        int stepNum = DigitalTrans.hexStringToAlgorism(step);
        //卡路里
        String cal = DigitalTrans.reverseHexHighTwoLow(bufferData.substring(24, 32));
        int calNum = DigitalTrans.hexStringToAlgorism(cal);
        //距离
        String dis = DigitalTrans.reverseHexHighTwoLow(bufferData.substring(32, 40));
        int disNum = DigitalTrans.hexStringToAlgorism(dis);
        float distance = disNum / 1000f;

        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.YEAR, DigitalTrans.hexStringToAlgorism(bufferData.substring(12, 14)) + 2000);
        c1.set(Calendar.MONTH, DigitalTrans.hexStringToAlgorism(bufferData.substring(10, 12)) - 1);
        c1.set(Calendar.DAY_OF_MONTH, DigitalTrans.hexStringToAlgorism(bufferData.substring(8, 10)));
        String time = com.rennotec.hardsdkdemo.utils.TimeUtil.formatYMD(c1.getTime());
        // Reads the day's stored record and overwrites only the totals, account and date, so its
        // hourly map is kept.
        StepInfos stepInfos = SqlHelper.instance().getOneDateStep(HardSdk.getInstance().getAccount(), time);
        stepInfos.setStep(stepNum);
        stepInfos.setDistance(distance);
        stepInfos.setCalories(calNum);
        stepInfos.setAccount(HardSdk.getInstance().getAccount());
        stepInfos.setDates(time);
        SqlHelper.instance().insertOrUpdateTodayStep(stepInfos);

        // The step listener is only told when the frame's date string equals
        // TimeUtil.getCurrentDate(), so synced past days update storage without moving the live
        // display.
        if (time.equals(TimeUtil.getCurrentDate()))
        {
            mIStepListener.onStepChange(stepNum, distance, calNum);
        }
    }


    /**
     * Last accepted A6 frame, kept across calls. Only A6 frames update it, so a repeat is caught
     * even when frames of other types arrive in between.
     */
    String lastBufferData = "";

}

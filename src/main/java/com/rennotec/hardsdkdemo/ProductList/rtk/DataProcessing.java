/*
 * Decodes packets from a bracelet and saves their contents, dispatching each packet by its first
 * byte to a handler that reads fixed two-hex-character fields. Handlers write through SqlHelper
 * and MySharedPf and report sync stages to IDataCallback as numeric codes. Some state spans
 * several packets: daySleep is built by detail-sleep packets and read by the sleep summary,
 * tenDataList and isSerialAlready hold one round of ten-minute records, and latsList with
 * exerciseData gather one GPS track. The callback and the real-data listener must be set before
 * packets that use them arrive.
 */
package com.rennotec.hardsdkdemo.ProductList.rtk;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.rennotec.hardsdkdemo.ProductList.HardSdk;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IDataCallback;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IDataProcessing;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.IRealDataListener;
import com.rennotec.hardsdkdemo.ProductNeed.Jinterface.ISleepListener;
import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.ExerciseData;
import com.rennotec.hardsdkdemo.ProductNeed.entity.Lats;
import com.rennotec.hardsdkdemo.ProductNeed.entity.SleepModel;
import com.rennotec.hardsdkdemo.ProductNeed.entity.SportData;
import com.rennotec.hardsdkdemo.ProductNeed.entity.TenData;
import com.rennotec.hardsdkdemo.utils.DigitalTrans;
import com.rennotec.hardsdkdemo.utils.MySharedPf;
import com.rennotec.hardsdkdemo.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.rennotec.hardsdkdemo.utils.DigitalTrans.hexStringToAlgorism;

/**
 *
 *  类似Manager的功能
 */
public class DataProcessing implements IDataProcessing {
    /**
     * Receives the stage codes 109, 21, 4, 199, 1 and 2 from the handlers, set through
     * setDataCallback.
     */
    private  IDataCallback mIDataCallBack;
    /**
     * Only dealWith33 calls this listener, once for each live packet.
     */
    private  IRealDataListener mIRealDataListener;
    private static DataProcessing mDataProcessing;
    private String bufferData="";
    private ISleepListener mISleepListener;
    private final  String TAG=DataProcessing.class.getSimpleName();
    /**
     * Creates the instance on the first call and returns the same object afterwards, so all
     * callers share the multi-packet state held in its fields.
     */
    public static DataProcessing getInstance(){
        if(mDataProcessing==null){
            mDataProcessing=new DataProcessing();
        }
        return mDataProcessing;
    }

    private DataProcessing(){
    }


    @Override
    public void  processingData(byte[] value){
        String data= DigitalTrans.byteArrHexToString(value);
        String zhiling = data.substring(0, 2);
        // Codes containing letters are compared upper-cased so either hex case matches. Digit-only
        // codes need no case change.
        if(zhiling.toUpperCase().toString().equals("2E")){
            dealWith2E(data);

        }else if(zhiling.equals("33")){
            dealWith33(data);
        }else if(zhiling.equals("36")){
            dealWith36(data);
        }else if(zhiling.equals("38")){
            dealWithTenDataAuto(data);
        }else if(zhiling.equals("39")){
            dealWithTenDataByHandles(data);
        }else if(zhiling.toUpperCase().toString().equals("1A")){
            dealWithSleep(data);
        }else if(zhiling.toUpperCase().toString().equals("54")){
            dealWithDayDetailSleep(data);
        }else if(zhiling.toUpperCase().toString().equals("4D")){
            dealWithExcise(data);
        }else if(zhiling.toUpperCase().toString().equals("53")){
            dealWithMap(data);
        }
    }

    /**
     * Reads the device description. The type and version are big-endian pairs, for example bytes
     * "01","02" give 1*256+2 = 258. Each value is stored in preferences, then code 109 is
     * reported.
     */
    private void dealWith2E(String data) {
        int hardType = DigitalTrans.hexStringToAlgorism(data.substring(2, 4)) * 256 + DigitalTrans.hexStringToAlgorism(data.substring(4, 6));
        int version = DigitalTrans.hexStringToAlgorism(data.substring(18, 20)) * 256 + DigitalTrans.hexStringToAlgorism(data.substring(20, 22));
        String zikuType=data.substring(6,8);
        MySharedPf.getInstance(HardSdk.getInstance().getContext()).setZikuType(zikuType);
        // The two characters are parsed as decimal, not hex: "01" gives true and "10" gives false,
        // while a slice with a hex letter throws NumberFormatException.
        boolean isSupportBlood=Integer.valueOf(data.substring(8,10))==1;
        boolean isSupportGPS=Integer.valueOf(data.substring(10,12))==1;
        MySharedPf.getInstance(HardSdk.getInstance().getContext()).setIsSupportBlood(isSupportBlood);
        MySharedPf.getInstance(HardSdk.getInstance().getContext()).setIsSupportGPS(isSupportGPS);
        MySharedPf.getInstance(HardSdk.getInstance().getContext()).setBraceletType(hardType);
        MySharedPf.getInstance(HardSdk.getInstance().getContext()).setBraceletVersion(version);
        mIDataCallBack.onResult(null,true,109);
    }

    /**
     * Collects per-minute sleep detail that arrives spread over numbered packets. The payload
     * after the third byte is appended to daySleep. The byte at 2..4 is parsed and its value
     * discarded.
     */
    private void dealWithDayDetailSleep(String data) {
        hexStringToAlgorism(data.substring(2,4));
        int currentSerial=hexStringToAlgorism(data.substring(4,6));
        String validSleep=data.substring(6,data.length());
        // Serial 0 starts a new collection, so an earlier night's detail is never mixed in.
        if(currentSerial==0){
            daySleep="";
        }
        daySleep+=validSleep;
        // Serials 0 through 10 make a full set, so code 21 is reported at serial 10 or above.
        // daySleep keeps its text for a later dealWithSleep.
        if(currentSerial>=10){
            mIDataCallBack.onResult(null,true,21);
        }
        Log.i(TAG, "dealWithDayDetailSleep: "+currentSerial);
    }



    /**
     * Hex text of minute-by-minute sleep states, filled by dealWithDayDetailSleep and read by
     * dealWithSleep to choose the detailed path.
     */
    String daySleep="";
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton. It runs
     * the delayed 199 callback, which dealWithExcise cancels.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Reads one night's sleep summary. Its year is little-endian: the two bytes are swapped before
     * parsing, so "34","12" become 0x1234.
     */
    private void dealWithSleep(String data) {
        int month=hexStringToAlgorism(data.substring(6,8));
        int day=hexStringToAlgorism(data.substring(8,10));
        int year=hexStringToAlgorism(data.substring(4,6)+data.substring(2,4));
        String date=DigitalTrans.formatData(String.valueOf(year))+"-"
                +DigitalTrans.formatData(""+month)+"-"
                +DigitalTrans.formatData(""+day);
        Calendar calendar=Calendar.getInstance();
        int currentYear=calendar.get(calendar.YEAR);
        // Only the year is compared, so a packet dated in a later year than now is dropped.
        if(currentYear<Integer.valueOf(String.valueOf(year)))
            return;
        // Durations are little-endian 16-bit values, for example "1E","01" give 30+1*256 = 286
        // minutes.
        int deepSleepTime=hexStringToAlgorism(data.substring(18,20))+hexStringToAlgorism(data.substring(20,22))*256;
        int lightSleepTime=hexStringToAlgorism(data.substring(22,24))+hexStringToAlgorism(data.substring(24,26))*256;
        int soberTime=hexStringToAlgorism(data.substring(26,28))+hexStringToAlgorism(data.substring(28,30))*256;
        int interTime=hexStringToAlgorism(data.substring(30,32))+hexStringToAlgorism(data.substring(32,34))*256;
        SleepModel sleepModel= SqlHelper.instance().getOneDaySleepListTime(HardSdk.getInstance().getAccount(),date);
        sleepModel.account=HardSdk.getInstance().getAccount();
        sleepModel.date=date;
        sleepModel.deepTime=deepSleepTime;
        sleepModel.lightTime=lightSleepTime;
        sleepModel.soberTime=soberTime;
        sleepModel.soberNum=interTime;
        // The total adds deep, light and awake time. interTime is kept separately as soberNum.
        sleepModel.totalTime=deepSleepTime+soberTime+lightSleepTime;
        // Minutes since midnight, for example 23 and 30 give 1410.
        int startSleep=hexStringToAlgorism(data.substring(34, 36))*60+
                hexStringToAlgorism(data.substring(36, 38));
        sleepModel.startSleep=TimeUtil.MinitueToHHMM(startSleep);
        // The end time wraps past midnight: 1410+480 = 1890, and 1890 % 1440 = 450, which is
        // 07:30.
        int endSleep=(sleepModel.totalTime+startSleep)%1440;
        sleepModel.endSleep=TimeUtil.MinitueToHHMM(endSleep);

        // An all-zero date reports code 4 at once and 199 three seconds later. An exercise packet
        // arriving within those three seconds cancels the 199 through
        // handler.removeCallbacksAndMessages.
        if(date.equals("00-00-00")){
            mIDataCallBack.onResult(null, true, 4);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIDataCallBack.onResult(null,true, 199);
                }
            },3000);
        }else if(daySleep.length()>0&&date.equals(TimeUtil.getYesterdayDate())&&sleepModel.totalTime>0){
            //有具体睡眠细节数据且是昨天的数据,则使用详细睡眠数据记录睡眠
            String binaryDaySleep=DigitalTrans.hexStringToBinary(daySleep);
            //算出这一天有效的睡眠细节数据;
            binaryDaySleep=getValidBinarySleep(binaryDaySleep,startSleep,sleepModel.totalTime);
            // A night starting after 18:00 (1080 minutes) is filed under the current date rather
            // than the record's own date.
            if(startSleep>(18*60)){
                date=TimeUtil.getCurrentDate();//>18:00的属于当天的;
            }
            toC(date,binaryDaySleep,startSleep, sleepModel.totalTime, sleepModel.deepTime, sleepModel.getLightTime(),sleepModel.getSoberTime());
        }else{
            // Merges the summary into the row that getOneDaySleepListTime returned for this
            // account and date.
            SqlHelper.instance().insertOrUpdateSleepData(HardSdk.getInstance().getAccount(), sleepModel);
        }
    }

    /**
     * Expands the binary detail, one character per minute, into three parallel lists. A '0'
     * becomes status 1 and a '1' becomes status 0. Each entry lasts one minute and its time point
     * is the end of that minute, mod 1440. correctSleepArray then merges runs of equal status.
     */
    void toC(String date, String strsleepdata, int starttime, int totalHour,int deepsleep,int lightsleep,int brakesleep){
        ArrayList<Integer> sleepStatusList=new ArrayList<>();
        ArrayList<Integer> duraionTimeList=new ArrayList<>();
        ArrayList<Integer> timePointList=new ArrayList<>();
        int minitue=1;
        int startTime=starttime;

        for (int ij = 0; ij < strsleepdata.length(); ij += 1) {
            int currentInt=DigitalTrans.binaryToAlgorism(strsleepdata.substring(ij,ij+1));
            duraionTimeList.add(minitue);
            // Starting at 1410, index 0 gives 1411 and index 29 gives 1440 % 1440 = 0, so points
            // wrap at midnight.
            timePointList.add((startTime+ij*minitue+minitue)%1440);
            if(currentInt==0){
                sleepStatusList.add(1);
            }else if(currentInt==1){
                sleepStatusList.add(0);
            }
        }

        correctSleepArray(date,sleepStatusList, duraionTimeList, timePointList, minitue,totalHour,deepsleep,lightsleep,brakesleep);
    }
    /**
     * Merges runs of equal status into segments and saves them as one SleepModel. For statuses
     * [1,1,0] at points [1411,1412,1413] the result is (1, 2 min, ends 1412) and (0, 1 min, ends
     * 1413).
     */
    static void correctSleepArray(String date, List<Integer> sleepStatusArra,  List<Integer> duraionTimeArray, List<Integer> timePointArray, int minitue,int totalHour,int deepsleep,int lightsleep,int brakesleep) {
        ArrayList<Integer> newtimePointArray=new  ArrayList<Integer>();
        ArrayList<Integer> newsleepStatusArray=new ArrayList<>();
        ArrayList<Integer> newduraionTimeArray=new ArrayList<Integer>();

        int ij=0,ik=0;
        int len=sleepStatusArra.size();
        // Prints the per-minute input to standard output for inspection. Nothing is saved at this
        // step.
        for(ij=0;ij<len;ij++){
            System.out.print(" sleepStatusArray: "+String.valueOf(sleepStatusArra.get(ij)));
            System.out.print("  duraionTimeArray: "+String.valueOf(duraionTimeArray.get(ij)));
            System.out.println("  timePointArray: "+String.valueOf(timePointArray.get(ij)));
        }

        ij=0;
        len=sleepStatusArra.size();

        // 合并连续相同状态的分钟为一段
        for (; ij < len; ) {
            int sleepStatus=sleepStatusArra.get(ij);
            int duraionTime = 0;
            // Counts how many following minutes share the status. The count stops at the first
            // change or at the end of the list.
            for (ik = ij + 1; ik < len; ik++) {
                int currentStatus = sleepStatusArra.get(ik);
                if (sleepStatus == currentStatus) {
                    duraionTime++;
                } else {
                    break;
                }
            }
            newsleepStatusArray.add(sleepStatus);
            newduraionTimeArray.add((duraionTime+1)*minitue);
            // Each segment's time point is the end of its last minute: the first point plus the
            // extra minutes of the run.
            newtimePointArray.add((timePointArray.get(ij)+ duraionTime * minitue)%1440);
            // Jumps past the whole run, so each pass moves forward at least one entry and the loop
            // ends.
            ij= ij+duraionTime+1;


        }
        System.out.println("------------------------------");
        len=newsleepStatusArray.size();
        // Copies the segments into int arrays, because the SleepModel fields take arrays.
        int[] dtArray=new int[len];
        int[] statusArray=new int[len];
        int[] pointArray=new int[len];
        System.out.println(len);
        for (ij = 0; ij < len; ++ij) {
            statusArray[ij]=newsleepStatusArray.get(ij);
            dtArray[ij]=newduraionTimeArray.get(ij);
            pointArray[ij]=newtimePointArray.get(ij);
            System.out.print(" sleepStatusArray: "+String.valueOf(newsleepStatusArray.get(ij)));
            System.out.print("  duraionTimeArray: "+String.valueOf(newduraionTimeArray.get(ij)));
            System.out.println("  timePointArray: "+String.valueOf(newtimePointArray.get(ij)));
        }
        // Nothing is written when the total is zero or less. Otherwise a one-element list goes to
        // syncBraceletSleepData.
        if(totalHour>0){
            List<SleepModel>sleepModelList=new ArrayList<>();
            SleepModel sleepModel=new SleepModel();
            sleepModel.account= HardSdk.getInstance().getAccount();
            sleepModel.duraionTimeArray=dtArray;
            sleepModel.sleepStatusArray=statusArray;
            sleepModel.timePointArray=pointArray;
            sleepModel.deepTime=deepsleep;
            sleepModel.lightTime=lightsleep;
            sleepModel.totalTime=totalHour;
            sleepModel.soberTime=brakesleep;
            sleepModel.date=date;
            sleepModelList.add(sleepModel);
            SqlHelper.instance().syncBraceletSleepData(sleepModelList);
        }
    }


    //根据daySleep 选出 当天总睡眠时间长度的有效睡眠
    String getValidBinarySleep(String daySleep, int startSleep, int totalTime) {
        Calendar calendar=Calendar.getInstance();
        int hour=calendar.get(calendar.HOUR_OF_DAY);
        int minitue=calendar.get(calendar.MINUTE);
        int currentMinitue=hour*60+minitue+1440;
        int yesterStartIndex=currentMinitue-(1496);
        int startIndex=startSleep-yesterStartIndex;
        // A negative offset is clamped to 0. The text must still hold startIndex+totalTime
        // characters, or substring throws.
        if(startIndex<0)startIndex=0;
        daySleep=daySleep.substring(startIndex,startIndex+totalTime);

        return daySleep;
    }

    /**
     * Stores one ten-minute record straight away, dated with the current date. Steps and serial
     * are big-endian here, unlike the sleep fields.
     */
    private void dealWithTenDataAuto(String data) {
        int heart = hexStringToAlgorism(data.substring(2, 4));
        int step = hexStringToAlgorism(data.substring(4, 6)) * 256 + hexStringToAlgorism(data.substring(6, 8));
        int serial = hexStringToAlgorism(data.substring(8, 10)) * 256 + hexStringToAlgorism(data.substring(10, 12));
        int dbp = hexStringToAlgorism(data.substring(12, 14));
        int sbp = hexStringToAlgorism(data.substring(14, 16));

        TenData tenData=new TenData();
        tenData.setDate(TimeUtil.getCurrentDate());
        tenData.setAccount(HardSdk.getInstance().getAccount());
        // The serial counts ten-minute slots, so serial 15 becomes moment 150, that is 02:30.
        tenData.setMoment(serial*10);
        tenData.setSbp(sbp);
        tenData.setDbp(dbp);
        // The value 255 means no heart reading, and the heart field is then left unset.
        if(heart!=255){
            tenData.setHeart(heart);
        }
        tenData.setStep(step);
        SqlHelper.instance().insertOrUpdateTenData(tenData);
    }

    /**
     * Set after a round's list is saved, so later packets of the same round don't save it again.
     */
    private boolean isSerialAlready ;//本轮数据是否已保存;
    /**
     * Records of the current round since serial 0. They are saved together in one
     * insertTenDataList call.
     */
    List<TenData> tenDataList=new ArrayList<>();
    /**
     * Gathers a requested round of ten-minute records and saves them together once the device
     * reaches the present time slot.
     */
    private void dealWithTenDataByHandles(String data) {
        int heart = hexStringToAlgorism(data.substring(2, 4));
        int step = hexStringToAlgorism(data.substring(4, 6)) * 256 + hexStringToAlgorism(data.substring(6, 8));
        int serial = hexStringToAlgorism(data.substring(8, 10)) * 256 + hexStringToAlgorism(data.substring(10, 12));
        int dbp = hexStringToAlgorism(data.substring(12, 14));
        int sbp = hexStringToAlgorism(data.substring(14, 16));
        int currentMinitue = Calendar.getInstance().get(Calendar.MINUTE);
        int currentHour=Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Index of the current ten-minute slot: at 14:35 it is (35+840)/10 = 87.
        int currentMinitueSize=(currentMinitue+currentHour*60)/10;

        TenData tenData=new TenData();
        tenData.setDate(TimeUtil.getCurrentDate());
        tenData.setAccount(HardSdk.getInstance().getAccount());
        tenData.setMoment(serial*10);
        tenData.setSbp(sbp);
        tenData.setDbp(dbp);
        if(heart!=255){
            tenData.setHeart(heart);
        }
        tenData.setStep(step);

        // Serial 0 opens a new round, so the list and the saved flag are reset.
        if(serial==0){
            isSerialAlready=false;
            tenDataList.clear();
        }
        tenDataList.add(tenData);
        // At 14:35, the packet with serial 87 or above saves everything gathered so far and
        // reports code 1. Packets after that are still added to the list but are not saved.
        if(serial>=currentMinitueSize&&!isSerialAlready){
            isSerialAlready=true;
            SqlHelper.instance().insertTenDataList(tenDataList);
            mIDataCallBack.onResult(null,true,1);
        }

    }
    /**
     * GPS points of the track being received, reset by each first packet of a track.
     */
    List<Lats> latsList=new ArrayList<>();
    /**
     * Exercise row that the current track is attached to, set by the packet with serial 1.
     */
    ExerciseData exerciseData;
    /**
     * Rebuilds a GPS track from numbered packets. Byte 2 holds the total count and byte 3 the
     * current serial. Serial 1 carries the start time and the first point. Later packets carry two
     * points each.
     */
    private void dealWithMap(String data) {
        int totalSerial=hexStringToAlgorism(data.substring(4,6));
        int currentSerial=hexStringToAlgorism(data.substring(6,8));
        if(currentSerial==1){
            latsList.clear();
            // Little-endian year, read the same way as in the sleep packet.
            int year=hexStringToAlgorism(data.substring(10,12)+data.substring(8,10));
            int month=hexStringToAlgorism(data.substring(12,14));
            int day=hexStringToAlgorism(data.substring(14,16));
            int hour=hexStringToAlgorism(data.substring(16,18));
            int minitue=hexStringToAlgorism(data.substring(18,20));
            String lngString=data.substring(24,32);
            String latString=data.substring(32,40);
            // Each coordinate is four bytes, put into order by reverseHexHighTwoLow and divided by
            // one million, so 30000000 becomes 30.0.
            float lat= hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(latString)) / 1000000f;
            float lng= hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(lngString)) / 1000000f;
            String date=DigitalTrans.formatData(String.valueOf(year))+"-"
                    +DigitalTrans.formatData(""+month)+"-"
                    +DigitalTrans.formatData(""+day+" "+DigitalTrans.formatData(String.valueOf(hour))+":"
                    +DigitalTrans.formatData(String.valueOf(minitue)));
            Log.i(TAG, "date:"+"dealWithMap "+data);
            // Reuses a stored exercise with the same date and time, so its track is added to the
            // same row.
            exerciseData= SqlHelper.instance().getExciseDataByDate(HardSdk.getInstance().getAccount(),date);
            if(exerciseData==null){
                exerciseData=new ExerciseData();
                exerciseData.setAccount(HardSdk.getInstance().getAccount());
                exerciseData.setDate(date);
            }
            latsList.add(new Lats(lng,lat));
        }else {
            String lng1=data.substring(8,16);
            String lat1=data.substring(16,24);
            String lng2=data.substring(24,32);
            String lat2=data.substring(32,40);
            float lat_1= hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(lat1)) / 1000000f;
            float lng_1= hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(lng1)) / 1000000f;
            float lat_2= hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(lat2)) / 1000000f;
            float lng_2= hexStringToAlgorism(DigitalTrans.reverseHexHighTwoLow(lng2)) / 1000000f;
            // A packet whose first latitude is below 1 is dropped whole. It returns before the
            // completion check, so if it is the last packet the track is not saved.
            if(lat_1<1)
                return;
            latsList.add(new Lats(lng_1,lat_1));
            latsList.add(new Lats(lng_2,lat_2));
        }
        // The track is finished when the current serial equals the total, except when the total is
        // 255.
        if(currentSerial==totalSerial&&totalSerial!=255){
            // The points and image path are filled only when no path is stored yet, so a repeated
            // sync keeps the first track. The row is written in either case.
            if(TextUtils.isEmpty(exerciseData.getScreenShortPath())){
                Gson gsonnn=new Gson();
                String latAddr=gsonnn.toJson(latsList);
                exerciseData.setLatLngs(latAddr);
                exerciseData.setScreenShortPath(Environment.getExternalStorageDirectory()+"/ruiteke/"+exerciseData.getDate()+".png");
            }
            SqlHelper.instance().insertOrUpdateExcise(exerciseData);
        }
    }


    /**
     * Reads one exercise summary. Clearing the handler first cancels a pending 199 from the sleep
     * step, because exercise data is now arriving.
     */
    private void dealWithExcise(String data) {
        handler.removeCallbacksAndMessages(null);
        int step=hexStringToAlgorism(data.substring(2, 4))+hexStringToAlgorism(data.substring(4, 6))*256;
        // Distance arrives in units of ten and is stored multiplied by 10, the same as in the
        // daily and live packets.
        int distance=(hexStringToAlgorism(data.substring(6, 8))+hexStringToAlgorism(data.substring(8, 10))*256)*10;
        int calories=hexStringToAlgorism(data.substring(10, 12))+hexStringToAlgorism(data.substring(12, 14))*256;
        int circle = hexStringToAlgorism(data.substring(14, 16));
        int type=hexStringToAlgorism(data.substring(16, 18));
        int year=hexStringToAlgorism(data.substring(20, 22)+data.substring(18, 20));
        int month=hexStringToAlgorism(data.substring(22, 24));
        int day=hexStringToAlgorism(data.substring(24, 26));
        int hour=hexStringToAlgorism(data.substring(26, 28));
        int minitue=hexStringToAlgorism(data.substring(28, 30));
        // These two bytes are parsed but their values are not used.
        hexStringToAlgorism(data.substring(30, 32));
        hexStringToAlgorism(data.substring(32, 34));
        String date=DigitalTrans.formatData(String.valueOf(year))+"-"
                +DigitalTrans.formatData(""+month)+"-"
                +DigitalTrans.formatData(""+day+" "+DigitalTrans.formatData(String.valueOf(hour))+":"
                +DigitalTrans.formatData(String.valueOf(minitue)));
        Log.i(TAG, " dealWithExcise date:"+date);
        String noExcise="00-00-00";
        // No steps, calories or distance, or a zero date, means no exercise record. Code 199 is
        // then reported at once and nothing is stored.
        if((step==0&&calories==0&&distance==0)||date.startsWith(noExcise)){
            //说明没有运动数据;
            mIDataCallBack.onResult(null,true, 199);
        }else {
            int hour2=hexStringToAlgorism(data.substring(34, 36));
            int minitue2=hexStringToAlgorism(data.substring(36, 38));
            int second2=hexStringToAlgorism(data.substring(38, 40));
            // Duration in seconds: 1 h 2 min 3 s gives 3723.
            int duraion=hour2*3600+minitue2*60+second2;
            ExerciseData exerciseData= SqlHelper.instance().getExciseDataByDate(HardSdk.getInstance().getAccount(),date);
            if(exerciseData==null){
                exerciseData=new ExerciseData();
                exerciseData.setAccount(HardSdk.getInstance().getAccount());
                exerciseData.setDate(date);
            }
            exerciseData.setDuration(duraion);
            exerciseData.setType(type);
            exerciseData.setCircles(circle);
            exerciseData.setStep(step);
            exerciseData.setCalories(calories);
            exerciseData.setDistance(distance);
            // The target comes from the goal for this exercise type. The run and cycling goals are
            // multiplied by 1000. Types outside 0 to 4 keep the row's existing target.
            switch (type){
                case 0:
                    exerciseData.setTarget(MySharedPf.getInstance(HardSdk.getInstance().getContext()).getStepGoal());
                    break;
                case 1:
                    exerciseData.setTarget(MySharedPf.getInstance(HardSdk.getInstance().getContext()).getRunGoal()*1000);
                    break;
                case 2:
                    exerciseData.setTarget(MySharedPf.getInstance(HardSdk.getInstance().getContext()).getClimbGoal());
                    break;
                case 3:
                    exerciseData.setTarget(MySharedPf.getInstance(HardSdk.getInstance().getContext()).getCyclingGoal()*1000);
                    break;
                case 4:
                    exerciseData.setTarget(MySharedPf.getInstance(HardSdk.getInstance().getContext()).getSwimGoal());
                    break;
            }
            SqlHelper.instance().insertOrUpdateExcise(exerciseData);
        }
    }
    /**
     * 每日汇总数据
     */
    private void dealWith36(String data) {
        int step=hexStringToAlgorism(data.substring(2,4))+hexStringToAlgorism(data.substring(4,6))*256;
        int calories=hexStringToAlgorism(data.substring(10,12))+hexStringToAlgorism(data.substring(12,14))*256;//卡路里
        int JCalories=hexStringToAlgorism(data.substring(14,16))+hexStringToAlgorism(data.substring(16,18))*256;//卡路里
        int distance=hexStringToAlgorism(data.substring(6,8))+hexStringToAlgorism(data.substring(8,10))*256;
        calories=calories+JCalories;

        int minHeart=hexStringToAlgorism(data.substring(32,34));
        int maxHeart=hexStringToAlgorism(data.substring(30,32));

        int month=hexStringToAlgorism(data.substring(22,24));
        int day=hexStringToAlgorism(data.substring(24,26));
        int year=hexStringToAlgorism(data.substring(20,22)+data.substring(18,20));
        String date=DigitalTrans.formatData(String.valueOf(year))+"-"
                +DigitalTrans.formatData(""+month)+"-"
                +DigitalTrans.formatData(""+day);
        Log.i(TAG, "Sport duration:"+date+" calo: "+calories);
        Calendar calendar=Calendar.getInstance();
        int currentYear=calendar.get(calendar.YEAR);
        // A future year is dropped, just as in dealWithSleep.
        if(currentYear<Integer.valueOf(String.valueOf(year)))
            return;
        SportData sportData= SqlHelper.instance().getOneDateSportData(HardSdk.getInstance().getAccount(),date);
        sportData.setAccount(HardSdk.getInstance().getAccount());
        sportData.setDate(date);
        sportData.setDistance(distance*10);
        sportData.setStep(step);
        sportData.setCalories(calories);

        // The step goal is taken from preferences only when the stored row has none, so a goal
        // already saved for that day is kept.
        if(sportData.getStepGoal()==0)sportData.setStepGoal(MySharedPf.getInstance(HardSdk.getInstance().getContext()).getStepGoal());
        // The heart range is kept only when both values are nonzero and the maximum is not 255.
        // Today's range is also stored in preferences under date-keyed names that dealWith33 reads
        // back.
        if(maxHeart!=0&&minHeart!=0&&maxHeart!=255){
            sportData.minHeart=minHeart;
            sportData.maxHeart=maxHeart;
            if(date.equals(TimeUtil.getCurrentDate())){
                MySharedPf.getInstance(HardSdk.getInstance().getContext()).setInt(TimeUtil.getCurrentDate()+"_minHeart",minHeart);
                MySharedPf.getInstance(HardSdk.getInstance().getContext()).setInt(TimeUtil.getCurrentDate()+"_maxHeart",maxHeart);

            }
            // When there is no current heart reading, the midpoint of the range is used: 60 and
            // 100 give 80.
            if(sportData.currentHeart==0||sportData.currentHeart==255){
                sportData.currentHeart=(sportData.minHeart+sportData.maxHeart)/2;
            }

        }
        // An all-zero date reports code 2 and stores nothing.
        if(date.equals("00-00-00")){
            Log.d(TAG, "dealWith36: next");
            mIDataCallBack.onResult(null,true,2);
        }else {
            SqlHelper.instance().insertOrUpdateSportData(sportData);
        }
    }

    /**
     * 实时硬件回传数据
     */
    private void dealWith33(String data) {
        int step=hexStringToAlgorism(data.substring(2,4))+hexStringToAlgorism(data.substring(4,6))*256;
        int distance=hexStringToAlgorism(data.substring(6,8))+hexStringToAlgorism(data.substring(8,10))*256;
        int calories=hexStringToAlgorism(data.substring(10,12))+hexStringToAlgorism(data.substring(12,14))*256;
        int jcalories=hexStringToAlgorism(data.substring(14,16))+hexStringToAlgorism(data.substring(16,18))*256;
        calories=calories+jcalories;
        int battery=hexStringToAlgorism(data.substring(18,20));
        // Systolic, heart and diastolic follow the battery byte in that order.
        int diastolic=hexStringToAlgorism(data.substring(24,26));
        int systolic=hexStringToAlgorism(data.substring(20,22));
        int heart =hexStringToAlgorism(data.substring(22,24));
        mIRealDataListener.onRealData(step,distance*10,calories,heart,systolic,diastolic,battery);
        //更新数据库
        SportData sportData= SqlHelper.instance().getOneDateSportData(HardSdk.getInstance().getAccount(),TimeUtil.getCurrentDate());
        sportData.setDate(TimeUtil.getCurrentDate());
        sportData.setAccount(HardSdk.getInstance().getAccount());
        sportData.setStep(step);
        sportData.setCalories(calories);
        sportData.setDistance(distance*10);
        sportData.stepGoal=MySharedPf.getInstance(HardSdk.getInstance().getContext()).getStepGoal();

        sportData.setStepGoal(MySharedPf.getInstance(HardSdk.getInstance().getContext()).getStepGoal());
        // The defaults 1000 and 0 let the first valid reading of a day become both the minimum and
        // the maximum.
        int minHeart=MySharedPf.getInstance(HardSdk.getInstance().getContext()).getInt(TimeUtil.getCurrentDate()+"_minHeart",1000);
        int maxHeart=MySharedPf.getInstance(HardSdk.getInstance().getContext()).getInt(TimeUtil.getCurrentDate()+"_maxHeart",0);
        // A heart value of 0 or 255 counts as no reading, so it leaves the range and the current
        // heart untouched.
        if(heart!=0&&heart!=255){
            if(heart<minHeart){
                MySharedPf.getInstance(HardSdk.getInstance().getContext()).setInt(TimeUtil.getCurrentDate()+"_minHeart",heart);
                sportData.setMinHeart(heart);
            }
            if(heart>maxHeart){
                MySharedPf.getInstance(HardSdk.getInstance().getContext()).setInt(TimeUtil.getCurrentDate()+"_maxHeart",heart);
                sportData.setMaxHeart(heart);
            }
            sportData.setCurrentHeart(heart);
        }
        // The row is written on every live packet, with or without a heart reading.
        SqlHelper.instance().insertOrUpdateSportData(sportData);
    }


    public void setSleepListener(ISleepListener iSleepListener){
        this.mISleepListener=iSleepListener;
    }

    public void setmIRealDataListener(IRealDataListener mIRealDataListener) {
        this.mIRealDataListener = mIRealDataListener;
    }

    /**
     * Must be called before packets that report stage codes arrive, because the handlers call it
     * without a check.
     */
    public void setDataCallback(IDataCallback dataCallback) {
        this.mIDataCallBack=dataCallback;
    }

}

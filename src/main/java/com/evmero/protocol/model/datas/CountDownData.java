/*
 * Carries one countdown reply from the decoder to an ICountDownListener as a mutable bean. Each
 * field is set through its setter and read through its getter, and no field is checked or tied to
 * another. Unset fields read false or 0 and status reads null, so a listener should test
 * isOprateSuccess before reading the rest. toString prints every field for logs.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ECountDownStatus;

/**
 * A decoded 0xB2 countdown reply. When the band reports failure (or the frame is short) only
 * oprateSuccess is meaningful and the other fields keep their defaults.
 */
public class CountDownData {
    private boolean oprateSuccess;
    /**
     * Starts null rather than at an enum constant, so a switch on getStatus() throws
     * NullPointerException for a reply whose status was never set.
     */
    private ECountDownStatus status;
    /**
     * This is a full int, while a CountDownSetting id travels to the band as its low byte only.
     */
    private int countDownID;
    /**
     * The watch's own (default) countdown, in seconds.
     */
    private int countDownSecondWatch;
    /**
     * The countdown the app set, in seconds.
     */
    private int countDownSecondApp;
    private boolean openWatchUI;
    private boolean countDownByWatch;

    public boolean isOprateSuccess() {
        return oprateSuccess;
    }

    public void setOprateSuccess(boolean oprateSuccess) {
        this.oprateSuccess = oprateSuccess;
    }

    public ECountDownStatus getStatus() {
        return status;
    }

    public void setStatus(ECountDownStatus status) {
        this.status = status;
    }

    public int getCountDownID() {
        return countDownID;
    }

    public void setCountDownID(int countDownID) {
        this.countDownID = countDownID;
    }

    public int getCountDownSecondWatch() {
        return countDownSecondWatch;
    }

    public void setCountDownSecondWatch(int countDownSecondWatch) {
        this.countDownSecondWatch = countDownSecondWatch;
    }

    public int getCountDownSecondApp() {
        return countDownSecondApp;
    }

    public void setCountDownSecondApp(int countDownSecondApp) {
        this.countDownSecondApp = countDownSecondApp;
    }

    public boolean isOpenWatchUI() {
        return openWatchUI;
    }

    public void setOpenWatchUI(boolean openWatchUI) {
        this.openWatchUI = openWatchUI;
    }

    public boolean isCountDownByWatch() {
        return countDownByWatch;
    }

    public void setCountDownByWatch(boolean countDownByWatch) {
        this.countDownByWatch = countDownByWatch;
    }

    /**
     * Prints status by the enum's name, or as null when it was never set, so a logged failure
     * reply shows status=null.
     */
    @Override
    public String toString() {
        return "CountDownData{oprateSuccess=" + oprateSuccess + ", status=" + status
                + ", countDownID=" + countDownID + ", countDownSecondWatch=" + countDownSecondWatch
                + ", countDownSecondApp=" + countDownSecondApp + ", openWatchUI=" + openWatchUI
                + ", countDownByWatch=" + countDownByWatch + '}';
    }
}

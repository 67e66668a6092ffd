package com.evmero.protocol.model.settings;

/**
 * A countdown to set on the band: its id (only the low byte is sent), its length in seconds (24
 * bits are sent), and who runs it: the app, or the watch with or without opening its screen.
 */
public class CountDownSetting {
    private int countDownID;
    private int countDownSecond;
    private boolean isTestByWatch;
    private boolean isOpenWatchUI;

    public CountDownSetting(int countDownID, int countDownSecond, boolean isTestByWatch, boolean isOpenWatchUI) {
        this.countDownID = countDownID;
        this.countDownSecond = countDownSecond;
        this.isTestByWatch = isTestByWatch;
        this.isOpenWatchUI = isOpenWatchUI;
    }

    public int getCountDownID() {
        return countDownID;
    }

    public int getCountDownSecond() {
        return countDownSecond;
    }

    public boolean isTestByWatch() {
        return isTestByWatch;
    }

    public boolean isOpenWatchUI() {
        return isOpenWatchUI;
    }
}

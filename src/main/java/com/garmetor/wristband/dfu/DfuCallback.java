package com.garmetor.wristband.dfu;

/**
 * Calls relayed from library events arrive on the main thread; startDfu itself may call onError or
 * onProgressChanged before it returns.
 */
public interface DfuCallback {

    /**
     * OTA upgrade stages, reported through onProgressChanged
     * besides the percentage values [0, 100]
     */
    int PROGRESS_SUCCESS = -1;
    /**
     * Stages are negative so they never overlap percentages; cancelDfu succeeds only below -2,
     * that is during search, the enter request, or idle.
     */
    int PROGRESS_SEND_OTA_PACKET = -2;
    int PROGRESS_SEARCH_OTA_DEVICE = -3;
    int PROGRESS_REQUEST_ENTER_OTA = -4;

    /**
     * Upgrade Failure Code (Error Code)
     */
    int ERROR_FILE = 1; /* OTA upgrade files do not exist or are not bin/hex files */
    int ERROR_ENTER_OTA_FAILED_COMMAND = 2; /* Failed to send the command requesting the wristband to enter OTA upgrade mode */
    int ERROR_ENTER_OTA_FAILED_LOW_BATTERY = 3; /* The wristband refused to enter OTA upgrade mode because its battery is low */
    int ERROR_ENTER_OTA_FAILED_UNKNOWN = 4; /* The wristband refused to enter OTA upgrade mode for another reason */
    int ERROR_OTA_SERVICE_NOT_READY = 5; /* The DFU service is not connected yet */
    int ERROR_OTA_START = 6; /* Failed to start OTA upgrade */
    int ERROR_OTA_PROGRESS = 7; /* Failure in OTA process */

    /**
     * When OTA is under upgraded, progress callback, range:[PROGRESS_REQUEST_ENTER_OTA,100]
     *
     * @param progress upgrade progress, one of the PROGRESS_XXX values or a percentage in [0,100]
     */
    void onProgressChanged(int progress);

    /**
     * When OTA is under upgraded, error callback, Error's codes refer to the ERROR_XXX constants in this class.
     *
     * @param error error value
     */
    void onError(int error);
}

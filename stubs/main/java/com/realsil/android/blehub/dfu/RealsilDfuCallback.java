package com.realsil.android.blehub.dfu;

/**
 * Stands in for RealsilDfuCallback of the Realsil firmware-update library, which no package
 * registry serves: what RealsilDfu reports, on the main thread.
 */
public abstract class RealsilDfuCallback {

    /**
     * RealsilDfu.STATE_* as the upload goes on.
     */
    public void onProcessStateChanged(int state) {
    }

    /**
     * Percentage of the image sent, 0 to 100.
     */
    public void onProgressChanged(int percentage) {
    }

    public void onError(int errorType) {
    }

    public void onSucess(int percentage) {
    }

    /**
     * The updater is bound (true, with it) or gone (false).
     */
    public void onServiceConnectionStateChange(boolean status, RealsilDfu dfu) {
    }
}

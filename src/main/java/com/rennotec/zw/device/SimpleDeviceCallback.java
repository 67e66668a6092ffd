/*
 * Its empty bodies let BatteryCallback and ConnectCallback react to onCallbackResult flags alone,
 * so step, sleep, heart-rate and blood-pressure events pass by unhandled.
 */
package com.rennotec.zw.device;

/**
 * A DeviceCallback that ignores every event; subclasses override only the events they need.
 */
public class SimpleDeviceCallback extends DeviceCallback {

    /**
     * Subclasses override this to read the flag, state and payload; here every call is dropped.
     */
    @Override
    public void onCallbackResult(int flag, boolean state, Object obj) {

    }

    @Override
    public void onStepChanged(int allStep, float allDistance, int allCalorie, boolean isCurrentSteps) {

    }

    @Override
    public void onSleepChanged(int lightCount, int deepCount, int totalTime, int[] sleepStates, int[] hour, int[] time) {

    }

    @Override
    public void onHeartRateChanged(int rateNumber, int status) {

    }

    @Override
    public void onBloodPressureChanged(int highPressure, int lowPressure, int status) {

    }
}

package cn.imengya.bluetoothle.connector;

/**
 * Stands in for TryTimeStrategy of the cn.imengya.bluetoothle library, which no package registry
 * serves: the retry policy of a connect. Given how many tries have failed so far, it says how long
 * to wait before the next one, in milliseconds, or a negative value to give up.
 */
public interface TryTimeStrategy {

    long nextTryTime(int failedTimes);
}

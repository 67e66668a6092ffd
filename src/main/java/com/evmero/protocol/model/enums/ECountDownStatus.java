package com.evmero.protocol.model.enums;

/**
 * Operation a 0xB2 countdown reply reports: a setting or a read answered, the countdown running,
 * or the countdown finished.
 */
public enum ECountDownStatus {
    COUNT_SETTING, COUNT_READ, COUNT_ING, COUNT_END
}

package com.evmero.protocol.model.enums;

/**
 * State of one device feature: supported (the feature table), supported and switched on or off
 * (the personal settings), not supported, or not known yet.
 */
public enum EFunctionStatus {
    SUPPORT, SUPPORT_OPEN, SUPPORT_CLOSE, UNSUPPORT, UNKONW
}

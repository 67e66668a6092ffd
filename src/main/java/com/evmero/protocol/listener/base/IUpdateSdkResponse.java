package com.evmero.protocol.listener.base;

/**
 * Answer to UpdateSDKInfoUtil.updateUseSDKinfo once the server replied. info is the string that was
 * sent; the caller keeps it (VpSpSaveUtil.saveSdkInfo) and passes it back as lastInfo, so the same
 * info is not sent twice.
 */
public interface IUpdateSdkResponse {
    /**
     * @param httpCode the server's HTTP status, or -1 when no answer came
     */
    void response(int httpCode, String info);
}

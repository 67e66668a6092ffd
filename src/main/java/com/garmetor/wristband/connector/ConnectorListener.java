package com.garmetor.wristband.connector;

import com.garmetor.wristband.bean.WristbandConfig;

public interface ConnectorListener {

    /**
     * onConnectFailed codes: no band answered at the address (after the tries the TryTimeStrategy
     * allows), the band refused the bind, the band refused the login (it is bound to another user
     * or to none).
     */
    int FAILED_NOT_FOUND = 1;
    int FAILED_BIND = 2;
    int FAILED_LOGIN = 3;

    /**
     * @param config the band's config, never null
     */
    void onConnect(WristbandConfig config);

    /**
     * @param isCloseActive true when close() ended the link, false when the band was lost
     * @param reconnect     whether the link is being set up again
     */
    void onDisconnect(boolean isCloseActive, boolean reconnect);

    void onConnectFailed(int failedCode);
}

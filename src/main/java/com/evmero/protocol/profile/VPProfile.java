package com.evmero.protocol.profile;

import java.util.UUID;

/**
 * The band's GATT profile and the fixed commands. The frames go to the write characteristic of the
 * service; the band answers on the notify characteristic. The SDK's sources do not name the band's
 * UUIDs, so these three are this build's own (the stand-in band serves the same).
 */
public class VPProfile {
    public static final UUID SERVICE_UUID = UUID.fromString("a7b80001-a460-4d32-beb8-1876bfa05c96");
    public static final UUID WRITE_UUID = UUID.fromString("a7b80002-a460-4d32-beb8-1876bfa05c96");
    public static final UUID NOTIFY_UUID = UUID.fromString("a7b80003-a460-4d32-beb8-1876bfa05c96");

    /**
     * Reads the personal settings: 0xB8 with operation 0x02 (read), the rest zero, as the 0xB2
     * read is built.
     */
    public static final byte[] CUSTOM_SETTING_READ = new byte[20];

    static {
        CUSTOM_SETTING_READ[0] = (byte) 0xB8;
        CUSTOM_SETTING_READ[1] = 0x02;
    }
}

/*
 * An IOException subtype that carries only a message string, with no cause.
 */
package com.rennotec.zw.exception;

import java.io.IOException;

public class DeviceException extends IOException {
    public DeviceException(String message) {
        super(message);
    }
}

package com.evmero.protocol.listener.base;

/**
 * Marker for every data listener handed to an operater's handler. Each operater casts it to its own
 * listener type.
 */
public interface IListener {
}

package com.realsil.ota;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stands in for GlobalGatt of the Realsil OTA library, which no package registry serves: the
 * process-wide list of the links an update has open. initialize starts an empty list, closeAll
 * closes every link still on it.
 */
public class GlobalGatt {

    private static final GlobalGatt INSTANCE = new GlobalGatt();

    private final Set<Closeable> links = new LinkedHashSet<>();

    public static GlobalGatt getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize() {
        links.clear();
    }

    public synchronized void add(Closeable link) {
        links.add(link);
    }

    public synchronized void remove(Closeable link) {
        links.remove(link);
    }

    public void closeAll() {
        ArrayList<Closeable> open;
        synchronized (this) {
            open = new ArrayList<>(links);
            links.clear();
        }
        for (Closeable link : open) {
            try {
                link.close();
            } catch (IOException ignored) {
            }
        }
    }
}

// Stand-in for MediaTek's WearableManager (com.mediatek.wearable): no MediaTek wearable link exists here, so
// it is never available.
package com.mediatek.wearable;

public class WearableManager {
    private static final WearableManager INSTANCE = new WearableManager();

    public static WearableManager getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return false;
    }
}

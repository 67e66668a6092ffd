// Stand-in for MediaTek's wearable Controller (com.mediatek.wearable): a command channel to a wearable;
// calls go through and nothing is sent, as no wearable link exists here.
package com.mediatek.wearable;

import java.util.HashSet;
import java.util.Set;

public abstract class Controller {
    private final String tag;
    private final int cmdType;
    private final Set<String> receiverTags = new HashSet<>();

    protected Controller(String tag, int cmdType) {
        this.tag = tag;
        this.cmdType = cmdType;
    }

    /** Names of the receivers whose commands this controller accepts. */
    public void setReceiverTags(HashSet<String> tags) {
        receiverTags.clear();
        receiverTags.addAll(tags);
    }

    /** Nothing is sent: no wearable link exists. */
    protected void send(String sender, String receiver, int cmd, byte[] data, boolean response, int priority) {
    }

    protected abstract void onConnectionStateChange(int newState);

    public abstract void onReceive(byte[] buffer);
}

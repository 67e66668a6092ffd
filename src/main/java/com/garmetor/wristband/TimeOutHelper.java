/*
 * Turns the command sender's "sent" and "result" signals for unbind and for real-time healthy
 * opens into one outcome each for a TimeOutHelperListener. Each sent signal arms a delayed
 * runnable on a main-looper Handler. The matching result then removes that runnable and reports
 * the band's answer, or the runnable fires first and reports failure. Every callback is reposted
 * to the handler, so unbindTimeOut and healthyTimeOuts are only touched on the main thread and
 * need no locks. Unbind has one wait at a time, while opens have one wait per type, held in a
 * SparseArray keyed by type.
 */
package com.garmetor.wristband;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.garmetor.wristband.ble.command.CommandSender;

/**
 * Watches the unbind and the real-time opens that the manager's command sender puts out, and
 * reports each once: the band's answer if it comes in time, else a failure when the time is up. An
 * answer with nothing waiting (late, or after cancelHealthyTimeOut) is dropped. State is kept on
 * the main thread.
 */
class TimeOutHelper implements CommandSender.RequestListener {

    /**
     * Both waits are 10,000 ms. An answer posted after that finds no pending runnable and is
     * dropped.
     */
    static final long UNBIND_TIME_OUT = 10 * 1000;
    static final long HEALTHY_OPEN_TIME_OUT = 10 * 1000;

    interface TimeOutHelperListener {
        void onUserUnBind(boolean success);

        void onOpenHealthyRealTimeData(int type, boolean success);
    }

    /**
     * Bound to the main looper, so every state change below runs there whatever thread the sender
     * calls from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read only when reporting; while it is null, outcomes are computed and then discarded.
     */
    private TimeOutHelperListener listener;
    /**
     * Non-null exactly while an unbind awaits its answer, and onUserUnBindResult uses that as its
     * "still waiting" test.
     */
    private Runnable unbindTimeOut;
    /**
     * Maps a healthy type to its pending timeout runnable; a key is present only while that open
     * is unanswered.
     */
    private final SparseArray<Runnable> healthyTimeOuts = new SparseArray<>();

    TimeOutHelper(WristbandManager manager) {
        // Construction alone wires the helper to the sender, so its sent and result signals reach
        // this object.
        manager.commandSender.setRequestListener(this);
    }

    void setListener(TimeOutHelperListener listener) {
        this.listener = listener;
    }

    /**
     * Stops waiting for the open of type without reporting it.
     */
    void cancelHealthyTimeOut(final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted rather than run at once, so it is ordered after any sent or result
                // callback already queued on the main thread.
                removeHealthyTimeOut(type);
            }
        });
    }

    @Override
    public void onUserUnBindSent() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A second unbind sent before the first answer restarts the clock; the old
                // runnable is removed so only one failure can fire.
                if (unbindTimeOut != null) {
                    handler.removeCallbacks(unbindTimeOut);
                }
                unbindTimeOut = new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before reporting, so a result arriving later finds null and
                        // produces no second report.
                        unbindTimeOut = null;
                        reportUnBind(false);
                    }
                };
                handler.postDelayed(unbindTimeOut, UNBIND_TIME_OUT);
            }
        });
    }

    @Override
    public void onUserUnBindResult(final boolean success) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reports only when a wait is pending, so a duplicate or late answer is ignored.
                if (unbindTimeOut != null) {
                    handler.removeCallbacks(unbindTimeOut);
                    unbindTimeOut = null;
                    reportUnBind(success);
                }
            }
        });
    }

    @Override
    public void onOpenHealthySent(final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Re-sending an open for the same type cancels the earlier wait and restarts the
                // clock: open type 0 at t=0 s and again at t=5 s, and a failure would fire at t=15
                // s, not t=10 s.
                removeHealthyTimeOut(type);
                Runnable timeOut = new Runnable() {
                    @Override
                    public void run() {
                        // Removed from the map before reporting, so a result posted after this
                        // finds nothing and is dropped.
                        healthyTimeOuts.remove(type);
                        reportOpen(type, false);
                    }
                };
                healthyTimeOuts.put(type, timeOut);
                handler.postDelayed(timeOut, HEALTHY_OPEN_TIME_OUT);
            }
        });
    }

    @Override
    public void onOpenHealthyResult(final int type, final boolean success) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // True only when a timeout was pending, which both cancels it and gates the
                // report.
                if (removeHealthyTimeOut(type)) {
                    reportOpen(type, success);
                }
            }
        });
    }

    /**
     * Stops the wait for the open of type; false when none was waiting.
     */
    private boolean removeHealthyTimeOut(int type) {
        // SparseArray.get returns null for an absent key, which is the "nothing waiting" case.
        Runnable timeOut = healthyTimeOuts.get(type);
        if (timeOut == null) {
            return false;
        }
        handler.removeCallbacks(timeOut);
        healthyTimeOuts.remove(type);
        return true;
    }

    private void reportUnBind(boolean success) {
        if (listener != null) {
            listener.onUserUnBind(success);
        }
    }

    private void reportOpen(int type, boolean success) {
        if (listener != null) {
            listener.onOpenHealthyRealTimeData(type, success);
        }
    }
}

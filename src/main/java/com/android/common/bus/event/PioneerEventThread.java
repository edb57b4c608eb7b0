package com.android.common.bus.event;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Thread a bus handler runs on; PioneerRxBus observes each handler's stream on the matching
 * scheduler.
 */
public enum PioneerEventThread {
    /**
     * Android main (UI) thread.
     */
    MAIN_THREAD;

    public static Scheduler getScheduler(PioneerEventThread thread) {
        // Null falls back to the main thread, the annotation's default.
        if (thread == null) {
            return AndroidSchedulers.mainThread();
        }
        switch (thread) {
            case MAIN_THREAD:
            default:
                return AndroidSchedulers.mainThread();
        }
    }
}

// Stand-in for the short-video SDK's task scheduler (not served by any registry): MAIN runs on the
// main looper, IO on a background thread.
package com.draralio.sdk.common.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class YLCoroutineScope {
    public static final YLCoroutineScope instance = new YLCoroutineScope();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Handler io;

    protected synchronized Handler handler(Dispatcher dispatcher) {
        if (dispatcher == Dispatcher.MAIN) return main;
        if (io == null) {
            HandlerThread thread = new HandlerThread("yl-io");
            thread.start();
            io = new Handler(thread.getLooper());
        }
        return io;
    }

    public void execute(Dispatcher dispatcher, Runnable runnable) {
        handler(dispatcher).post(runnable);
    }

    public Job executeDelay(Dispatcher dispatcher, final Runnable runnable, long delayMs) {
        final Handler handler = handler(dispatcher);
        handler.postDelayed(runnable, delayMs);
        return new Job() {
            @Override
            public void cancel() {
                handler.removeCallbacks(runnable);
            }
        };
    }

    /** Runs the task every periodMs until the job is cancelled. */
    public Job executeTime(Dispatcher dispatcher, final Runnable runnable, final long periodMs) {
        final Handler handler = handler(dispatcher);
        final Runnable loop = new Runnable() {
            @Override
            public void run() {
                runnable.run();
                handler.postDelayed(this, periodMs);
            }
        };
        handler.postDelayed(loop, periodMs);
        return new Job() {
            @Override
            public void cancel() {
                handler.removeCallbacks(loop);
            }
        };
    }
}

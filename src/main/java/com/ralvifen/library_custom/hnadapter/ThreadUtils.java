/* Runs the adapters' work on a shared thread pool, and hands work from the pool to the main thread. */
package com.ralvifen.library_custom.hnadapter;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void runOnThreadPool(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static <T> Future<T> runOnThreadPool(Callable<T> callable) {
        return POOL.submit(callable);
    }

    public static void runOnUIThreadByThreadPool(Runnable runnable) {
        POOL.execute(() -> new Handler(Looper.getMainLooper()).post(runnable));
    }
}

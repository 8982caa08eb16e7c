package com.selrilia.angelschool;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Keeps one test's network answers out of the next test. A test may end while the app still waits
 * for an answer (a screen it just opened loads its lists). Robolectric runs this before it sets up
 * the next test and then empties the main looper, so the app's requests (all of them go through
 * xUtils) are let finish here: their answers are dropped with the looper instead of being handled
 * in the middle of the next test's set-up or body, and none of them is cut off when the next test
 * stops the old server.
 */
public final class LeftoverRequests implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ThreadPoolExecutor http = executor("HTTP_EXECUTOR");
        ThreadPoolExecutor cache = executor("CACHE_EXECUTOR");
        long deadline = System.currentTimeMillis() + 15000;
        while ((busy(http) || busy(cache)) && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean busy(ThreadPoolExecutor e) {
        return e.getActiveCount() > 0 || !e.getQueue().isEmpty();
    }

    /** One of the executors of xUtils' HttpTask (this runs in the test's class loader, as the app). */
    private static ThreadPoolExecutor executor(String name) {
        try {
            Field f = Class.forName("org.xutils.http.HttpTask").getDeclaredField(name);
            f.setAccessible(true);
            return ((org.xutils.common.task.PriorityExecutor) f.get(null)).getThreadPoolExecutor();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

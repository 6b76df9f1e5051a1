package cn.calsaza.uikit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.calsaza.nativeui.server.resp.FuncResp;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * Helpers shared by the tests.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static FuncResp func(String name, String code, String url) {
        FuncResp resp = new FuncResp();
        resp.setName(name);
        resp.setCode(code);
        resp.setUrl(url);
        return resp;
    }

    /** Glide 3 keeps one static instance; Glide.tearDown() is package-private. */
    static void tearDownGlide() {
        try {
            Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

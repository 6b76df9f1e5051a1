package cn.calsaza.uikit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.PortalServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;

/**
 * Base of the tests against the stub backend, which runs for each test; and helpers shared by the tests.
 */
public abstract class TestSupport {

    protected final PortalServer server = new PortalServer();

    protected TestSupport() throws IOException {
        server.start();
    }

    @After
    public void stopServer() throws IOException {
        server.stop();
        tearDownGlide();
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

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Clicks the first shown TextView under view whose text is text, or its parent when it takes no clicks. */
    public static boolean click(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return ((View) (view.isClickable() ? view : view.getParent())).performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Glide 3 keeps one static instance; Glide.tearDown() is package-private. */
    public static void tearDownGlide() {
        try {
            Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

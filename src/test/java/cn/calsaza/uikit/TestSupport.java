package cn.calsaza.uikit;

import cn.calsaza.nativeui.server.resp.FuncResp;

import java.lang.reflect.Method;

/**
 * Helpers shared by the tests.
 */
public final class TestSupport {

    private TestSupport() {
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

package io.rong.imlib;

/**
 * Stand-in for RongCloud IM's client (not served): only the callback type the chat kit names.
 */
public class RongIMClient {

    public abstract static class ResultCallback<T> {
    }
}

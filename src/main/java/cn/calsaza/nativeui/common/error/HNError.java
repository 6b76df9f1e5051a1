/*
 * Immutable code and message pair, built by HNRequest for HTTP, server and network failures and
 * read by callers for logging.
 */
package cn.calsaza.nativeui.common.error;

/**
 * 请求错误: 服务端返回的错误码和信息, 网络错误时 code 为 -1
 */
public class HNError {

    private final int code;
    private final String msg;

    public HNError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int code() {
        return code;
    }

    public String msg() {
        return msg;
    }
}

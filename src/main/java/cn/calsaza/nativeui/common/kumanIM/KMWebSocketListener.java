/*
 * Receives OkHttp WebSocket events for the chat connection and turns them into the client's
 * callbacks. An open socket maps to onConnected, and both a completed close and a failure map to
 * onDisconnect, while the closing handshake and binary frames are only logged. Text frames are
 * parsed as JSON KumanMessage and routed by msgType to the matching receive callback. Either
 * listener may be null, and each callback is skipped when its listener is missing.
 */
package cn.calsaza.nativeui.common.kumanIM;

import cn.calsaza.function.util.Logger;

import com.alibaba.fastjson.JSON;

import javax.annotation.Nullable;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public final class KMWebSocketListener extends WebSocketListener {

    private final String TAG = KMWebSocketListener.class.getSimpleName();
    private KumanIMClient.OnReceiveMsgListener onReceiveMsgListener;
    private KumanIMClient.OnConnectListener onConnectListener;

    public KMWebSocketListener(@Nullable KumanIMClient.OnConnectListener onConnectListener, @Nullable KumanIMClient.OnReceiveMsgListener onReceiveMsgListener){
        this.onReceiveMsgListener = onReceiveMsgListener;
        this.onConnectListener = onConnectListener;
    }
    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        Logger.i(TAG + ",onClosed");
        if(onConnectListener != null){
            onConnectListener.onDisconnect();
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        Logger.i(TAG + ",onClosing");
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
        Logger.i(TAG + ",onFailure msg=" + t.getMessage());
        if(onConnectListener != null){
            onConnectListener.onDisconnect();
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Logger.i(TAG + ",onMessage string msg=" + text);
        // Without a receive listener the frame is logged but never parsed.
        if(onReceiveMsgListener == null){
            return;
        }
        // This runs on OkHttp's WebSocket thread, not the main thread, so every receive callback
        // below runs there too.
        KumanMessage message = JSON.parseObject(text, KumanMessage.class);
        String msgType = message.getMsgType();
        // Constants are compared first, so a null or unknown msgType matches no branch and the
        // message is dropped.
        if(KumanIMClient.MSG_TYPE_INIT.equals(msgType)){
            onReceiveMsgListener.onReceivedInitMsg(message);
        } else if(KumanIMClient.MSG_TYPE_TEXT.equals(msgType)){
            // Only text messages have their content parsed a second time, as a nested JSON string,
            // into TextMsgContent; every other type is handed over as the whole KumanMessage.
            TextMsgContent msgContent = JSON.parseObject(message.getContent(), TextMsgContent.class);
            onReceiveMsgListener.onReceivedTextMsg(msgContent);
        } else if(KumanIMClient.MSG_TYPE_IMAGE.equals(msgType)){
            onReceiveMsgListener.onReceivedImageMsg(message);
        } else if(KumanIMClient.MSG_TYPE_AUDIO.equals(msgType)){
            onReceiveMsgListener.onReceivedAudioMsg(message);
        } else if(KumanIMClient.MSG_TYPE_VIDEO.equals(msgType)){
            onReceiveMsgListener.onReceivedVideoMsg(message);
        } else if(KumanIMClient.MSG_TYPE_REC_FRIEND.equals(msgType)){
            onReceiveMsgListener.onReceivedRecFriendMsg(message);
        } else if(KumanIMClient.MSG_TYPE_MAP_SHARE.equals(msgType)){
            onReceiveMsgListener.onReceivedMapShareMsg(message);
        } else if(KumanIMClient.MSG_TYPE_APPLY.equals(msgType)){
            onReceiveMsgListener.onReceivedApplyMsg(message);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        Logger.i(TAG + ",onMessage ByteString msg=" + bytes.toString());
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Logger.i(TAG + ",onOpen");
        if(onConnectListener != null){
            onConnectListener.onConnected();
        }
    }
}

/*
 * Wraps the chat room endpoints as calls to HNRequest. Joining, leaving and sending are POSTs with
 * form fields; history is a GET with query parameters, deserialized into a KumanMessage list. Each
 * method returns at once, and its result arrives on the main thread through the callback.
 */
package cn.calsaza.nativeui.server.client;

import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.common.kumanIM.KumanMessage;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

/**
 * 聊天室接口, token 为连接聊天 WebSocket 时用的 token
 */
public class HNChatClientFactory {

    public void joinChatRoom(String token, String userId, String roomId, HNCallback<Void, HNError> callback) {
        // With Void.class, onSuccess receives null, so only the envelope's code tells the caller
        // that the join worked.
        HNRequest.call(true, "chat/join", Void.class, callback, "token", token, "userId", userId, "roomId", roomId);
    }

    public void quitChatRoom(String token, HNCallback<Void, HNError> callback) {
        HNRequest.call(true, "chat/quit", Void.class, callback, "token", token);
    }

    public void sendRoomMsg(String token, String userId, String roomId, String msgType, String content, HNCallback<Void, HNError> callback) {
        HNRequest.call(true, "chat/send", Void.class, callback, "token", token, "userId", userId,
                "roomId", roomId, "msgType", msgType, "content", content);
    }

    /**
     * 聊天室最近 num 条消息, 从旧到新
     */
    public void getLiveRoomMsgList(String token, String userId, String roomId, int num, HNCallback<List<KumanMessage>, HNError> callback) {
        // num goes out as a string query parameter, so 20 is sent as "20". The anonymous
        // TypeReference keeps the generic list type for fastjson.
        HNRequest.call(false, "chat/history", new TypeReference<List<KumanMessage>>() {
        }.getType(), callback, "token", token, "userId", userId, "roomId", roomId, "num", String.valueOf(num));
    }
}

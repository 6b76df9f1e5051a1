/*
 * A static facade over the KumanIMClient singleton for live-room chat. init registers the static
 * receive listener, and connect stores the token and then configures and opens the socket.
 * joinChatRoom records the room id that later sends, history requests and incoming-message
 * filtering use. Incoming events and send failures are fanned out as android Message objects to
 * every registered Handler, with what set to one of the MSG_ constants. All state is static and
 * shared by every caller.
 */
package cn.calsaza.nativeui.common.kumanIM;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KumanMsgKit {

    private static final String TAG = "KumanMsgKit";
    public static final int MSG_SEND_ERROR = -1; // 消息发送错误
    public static final int MSG_INIT = 100; // 消息初始化
    public static final int MSG_ROOM_ARRIVED = 0; // 收到的直播聊天消息
    public static final int MSG_ROOM_SENT = 1;    // 发送的直播间聊天消息
    public static final int MSG_SEND_TEXT = 11;   // 发送文本
    public static final int MSG_SEND_IMAGE = 12;  // 发送图片
    public static final int MSG_SEND_VOICE = 13;  // 发送语音消息
    public static final int MSG_REPLY_TEXT = 21; // 回复文本
    public static final int MSG_REPLY_IMAGE = 22; // 回复图片
    public static final int MSG_REPLY_VOICE = 23; // 回复语音

    private static String sendUserId;
    private static String targetUserId;
    private static String currentRoomId; // 当前绑定的RoomId
    private static String token;

    public static String getSendUserId() {
        return sendUserId;
    }

    public static void setSendUserId(String sendUserId) {
        KumanMsgKit.sendUserId = sendUserId;
    }

    public static void setCurrentRoomId(String roomId) {
        currentRoomId = roomId;
    }

    public static String getCurrentRoomId() {
        return currentRoomId;
    }

    /**
     * Copy-on-write, so handlers can be added or removed while handleEvent iterates, possibly from
     * the socket thread.
     */
    private static List<Handler> eventHandlerList = new CopyOnWriteArrayList<>();
    public static void addEventHandler(Handler handler) {
        // Duplicates are ignored so a handler receives each event once.
        if(!eventHandlerList.contains(handler))
            eventHandlerList.add(handler);
    }

    public static void removeEventHandler(Handler handler) {
        eventHandlerList.remove(handler);
    }

    private static void handleEvent(int what, Object obj) {
        for (Handler handler : eventHandlerList) {
            // Each handler gets its own pooled Message, because one Message cannot be queued
            // twice; obj is shared among them.
            Message message = Message.obtain();
            message.what = what;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }

    /**
     * context and appKey are not used; the step that matters is registering onReceiveMsgListener,
     * which must happen before connect because the client captures it when connecting.
     */
    public static void init(Context context, String appKey){
        KumanIMClient.init("");
        KumanIMClient.setOnReceiveMsgListener(onReceiveMsgListener);
    }

    public static void connect(String url, String token, String accessId, KumanIMClient.OnConnectListener listener){
        // The token is kept here too because joinChatRoom passes it explicitly, while the other
        // room calls use the copy stored by config.
        KumanMsgKit.token = token;
        KumanIMClient.getInstance().config(url, token, accessId);
        KumanIMClient.getInstance().connect(listener);
    }

    public static void logout(){
        KumanIMClient.getInstance().logout();
    }

    public static void disconnect(){
        KumanIMClient.getInstance().disconnect();
    }

    public static void joinChatRoom(String roomId, KumanIMClient.StatusListener statusListener){
        // The room id is set before the join result arrives, so messages for this room are
        // accepted even if the join later fails.
        currentRoomId = roomId;
        KumanIMClient.getInstance().joinChatRoom(token, sendUserId, roomId, statusListener);
    }

    public static void quitChatRoom(){
        // currentRoomId is not cleared, so sends and history requests still target the last room.
        KumanIMClient.getInstance().quitChatRoom();
    }

    public static void deleteAllPrivateMsg(@NonNull RongIMClient.ResultCallback callback){
    }

    public static void registerMessageType(Class<? extends MessageContent> messageType){
    }

    public static void requestRoomMsgList(int num, HNCallback<List<KumanMessage>,HNError> callback){
        // Uses the ids from setSendUserId and joinChatRoom; if either was never set, null is
        // forwarded.
        KumanIMClient.getInstance().requestRoomHistoryMsg(num, sendUserId, currentRoomId, callback);
    }

    public static void sendRoomMessage(KumanMessage message){
        // Failures reach handlers as MSG_SEND_ERROR with the error code boxed in obj; success
        // raises no event.
        KumanIMClient.getInstance().sendRoomMsg(currentRoomId, message, new KumanIMClient.StatusListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code, String msg) {
                handleEvent(MSG_SEND_ERROR, code);
            }
        });
    }

    /**
     * Registered by init and called on the socket thread; posting through Handlers moves each
     * event onto its handler's own thread.
     */
    private static KumanIMClient.OnReceiveMsgListener onReceiveMsgListener = new KumanIMClient.OnReceiveMsgListener() {
        @Override
        public boolean onReceivedInitMsg(KumanMessage msg) {
            // MSG_INIT carries no payload in obj.
            handleEvent(MSG_INIT, null);
            return false;
        }

        @Override
        public boolean onReceivedTextMsg(TextMsgContent msgContent) {

            String conversationType = msgContent.getConversationType();
            String id = msgContent.getChatRoomId();
            // Private-conversation text is dropped; only chatroom text becomes MSG_ROOM_ARRIVED,
            // with the TextMsgContent in obj.
            if(KumanIMClient.CONVERSATION_TYPE_CHATROOM.equals(conversationType)){
                // 只处理当前房间的消息
                if(currentRoomId == null || !currentRoomId.equals(id)){
                    return false;
                }
                handleEvent(MSG_ROOM_ARRIVED, msgContent);
            }
            return false;
        }

        // The remaining message types are received but raise no event.
        @Override
        public boolean onReceivedImageMsg(KumanMessage msg) {
            return false;
        }

        @Override
        public boolean onReceivedAudioMsg(KumanMessage msg) {
            return false;
        }

        @Override
        public boolean onReceivedVideoMsg(KumanMessage msg) {
            return false;
        }

        @Override
        public boolean onReceivedRecFriendMsg(KumanMessage msg) {
            return false;
        }

        @Override
        public boolean onReceivedMapShareMsg(KumanMessage msg) {
            return false;
        }

        @Override
        public boolean onReceivedApplyMsg(KumanMessage msg) {
            return false;
        }
    };

}

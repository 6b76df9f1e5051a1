/*
 * Holds the single chat connection: one shared OkHttpClient built by the singleton, the current
 * WebSocket, and an HNChatClientFactory for room operations. Callers must call config before
 * connect, because connect builds the socket URL from the stored server URL, access id and token.
 * The receive listener is static and is captured when connect creates a KMWebSocketListener, so it
 * has to be set before connecting. Joining, quitting, sending and history requests go through the
 * factory, with results returned via StatusListener or HNCallback.
 */
package cn.calsaza.nativeui.common.kumanIM;

import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.server.client.HNChatClientFactory;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

public class KumanIMClient {

    private final String TAG = KumanIMClient.class.getSimpleName();

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @interface MessageType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @interface ConversationType {
    }

    /**
     * The msgType values KMWebSocketListener compares incoming messages against to choose a
     * receive callback.
     */
    public static final String MSG_TYPE_INIT = "init";
    public static final String MSG_TYPE_TEXT = "text";
    public static final String MSG_TYPE_IMAGE = "image";
    public static final String MSG_TYPE_AUDIO = "audio";
    public static final String MSG_TYPE_VIDEO = "video";
    public static final String MSG_TYPE_REC_FRIEND = "recfriend";
    public static final String MSG_TYPE_MAP_SHARE = "mapshare";
    public static final String MSG_TYPE_APPLY = "apply";

    /**
     * connect always sends the chatroom value as the type query parameter, and KumanMsgKit
     * compares incoming text messages against it.
     */
    public static final String CONVERSATION_TYPE_CHATROOM = "chat";
    public static final String CONVERSATION_TYPE_PRIVATE = "member";

    private String mServerUrl;
    private String mToken;
    private String mAccessId;
    /**
     * Static and set through the static setter; each connect passes its current value to a new
     * socket listener, so replacing it later affects only later connections.
     */
    private static OnReceiveMsgListener mOnReceiveMsgListener;
    private HNChatClientFactory mChatClientFactory = new HNChatClientFactory();
    /**
     * Assigned in the constructor, which only SingletonHolder calls, so one client and its
     * connection pool serve every socket.
     */
    protected static OkHttpClient mClient;
    private WebSocket mWebSocket;

    private KumanIMClient(){
        // Connecting may take up to 60 seconds, reads and writes give up after 5, and a ping every
        // 10 seconds keeps the socket alive and fails it when pongs stop.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .pingInterval(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * The instance and its OkHttpClient are created on the first getInstance call, and class
     * initialization makes this thread-safe.
     */
    private static class SingletonHolder{
        static KumanIMClient sInstance = new KumanIMClient();
    }

    protected static KumanIMClient getInstance(){
        return SingletonHolder.sInstance;
    }

    protected static void init(String key){

    }

    protected static void setOnReceiveMsgListener(OnReceiveMsgListener onReceiveMsgListener){
        KumanIMClient.mOnReceiveMsgListener = onReceiveMsgListener;
    }

    protected void config(String url, String token, String accessId){
        mServerUrl = url;
        mToken = token;
        mAccessId = accessId;
    }

    public void connect(final OnConnectListener connectListener){
        // An existing socket is cancelled first, so this client holds at most one socket at a
        // time.
        if(mWebSocket != null){
            logout();
        }
        // Values are appended as given; with url U, access id a and token t the request goes to
        // U?type=chat&AccessKeyID=a&token=t, and unset fields appear as the text null.
        Request request = new Request.Builder()
                .url(mServerUrl + "?type=" + CONVERSATION_TYPE_CHATROOM + "&AccessKeyID=" + mAccessId + "&token=" + mToken)
                .build();
        // newWebSocket returns at once and connects in the background; the outcome arrives later
        // as onConnected or onDisconnect.
        mWebSocket = mClient.newWebSocket(request, new KMWebSocketListener(connectListener, mOnReceiveMsgListener));
    }

    protected void logout(){
        if(mWebSocket == null){
            return;
        }
        // Cancel drops the connection at once without a close handshake, unlike disconnect.
        mWebSocket.cancel();
        mWebSocket = null;
    }

    protected void disconnect(){
        if(mWebSocket == null){
            return;
        }
        // A normal close: once the server answers it, the listener's onDisconnect fires.
        mWebSocket.close(1000, null);
        // The field is cleared before the close finishes, so a following connect opens a new
        // socket without cancelling this one.
        mWebSocket = null;
    }

    protected void joinChatRoom(String token, String userId, String id, final StatusListener listener){
        mChatClientFactory.joinChatRoom(token, userId, id, new HNCallback<Void, HNError>() {
            @Override
            public void onFail(HNError hnError) {
                // An error reaches the caller only when both the listener and the error are
                // non-null.
                if (listener != null && hnError != null) {
                    listener.onFail(hnError.code(), hnError.msg());
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    protected void quitChatRoom(){
        // The server unbinds this token's socket from its room, so the room's text stops arriving.
        mChatClientFactory.quitChatRoom(mToken, new HNCallback<Void, HNError>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFail(HNError hnError) {
                Logger.i(TAG + ",quitChatRoom failed, errCode:" + hnError.code() + " errMsg:" + hnError.msg());
            }
        });
    }

    protected void sendRoomMsg(String id, KumanMessage message, final StatusListener listener) {
        // Invalid input returns without calling the listener, so the caller gets neither success
        // nor failure.
        if(TextUtils.isEmpty(id) || message == null || message.getContent() == null){
            return;
        }
        // Only text messages are sent; other types return silently. The content JSON is parsed
        // into TextMsgContent, and its user id and text go out with the token stored by config.
        if(KumanIMClient.MSG_TYPE_TEXT.equals(message.getMsgType())){
            final TextMsgContent msgContent = JSON.parseObject(message.getContent(), TextMsgContent.class);
            mChatClientFactory.sendRoomMsg(mToken, msgContent.getUserId(), id, message.getMsgType(), msgContent.getContent(), new HNCallback<Void, HNError>() {
                @Override
                public void onFail(HNError hnError) {
                    if (listener != null && hnError != null) {
                        listener.onFail(hnError.code(), hnError.msg());
                    }
                }

                @Override
                public void onSuccess(Void aVoid) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            });
        }

    }

    protected void requestRoomHistoryMsg(int num, String userId, String roomId, HNCallback<List<KumanMessage>, HNError> callback) {
        // The token comes from config; num and both ids are forwarded unchanged.
        mChatClientFactory.getLiveRoomMsgList(mToken, userId, roomId, num, callback);
    }

    public interface OnConnectListener{
        void onConnected();
        void onDisconnect();
    }

    public interface OnReceiveMsgListener{
        /**
         * KMWebSocketListener ignores these boolean results.
         */
        boolean onReceivedInitMsg(KumanMessage msg);
        boolean onReceivedTextMsg(TextMsgContent msgContent);
        boolean onReceivedImageMsg(KumanMessage msg);
        boolean onReceivedAudioMsg(KumanMessage msg);
        boolean onReceivedVideoMsg(KumanMessage msg);
        boolean onReceivedRecFriendMsg(KumanMessage msg);
        boolean onReceivedMapShareMsg(KumanMessage msg);
        boolean onReceivedApplyMsg(KumanMessage msg);
    }

    public interface StatusListener{
        void onSuccess();
        void onFail(int code, String msg);
    }
}

/*
 * Robolectric tests of the chat kit against the stub backend that TestSupport starts for each
 * test. Kit events reach a main-looper Handler and are copied into events, while connect, status
 * and HNCallback listeners append to results. Tests wait on those lists with idleUntil or
 * retryUntil, then check their order and contents. setUp initialises the kit and registers the
 * handler; tearDown unregisters it and logs out. The last test feeds JSON straight into the socket
 * listener to check routing by message type.
 */
package cn.calsaza.nativeui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.calsaza.uikit.TestSupport;
import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.common.kumanIM.KMWebSocketListener;
import cn.calsaza.nativeui.common.kumanIM.KumanIMClient;
import cn.calsaza.nativeui.common.kumanIM.KumanMessage;
import cn.calsaza.nativeui.common.kumanIM.KumanMsgKit;
import cn.calsaza.nativeui.common.kumanIM.TextMsgContent;
import cn.calsaza.nativeui.server.client.HNChatClientFactory;
import cn.calsaza.nativeui.server.client.HNClientFactory;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatKitTest extends TestSupport {

    private final List<Message> events = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain copies the message because the looper recycles the original once
            // handleMessage returns.
            events.add(Message.obtain(msg));
        }
    };
    private final List<Object> results = new ArrayList<>();

    /**
     * Declared because TestSupport's constructor starts the server and can throw IOException.
     */
    public ChatKitTest() throws Exception {
    }

    @Before
    public void setUp() {
        KumanMsgKit.init(RuntimeEnvironment.getApplication(), "key");
        KumanMsgKit.addEventHandler(handler);
    }

    @After
    public void tearDown() {
        KumanMsgKit.removeEventHandler(handler);
        KumanMsgKit.logout();
    }

    @Test
    public void chatKitRoomTextHistoryQuitAndDisconnect() throws Exception {
        KumanMsgKit.setSendUserId("u1");
        String wsUrl = System.getProperty("cn.calsaza.server.url") + "chat/ws";
        KumanMsgKit.connect(wsUrl, "t1", "a1", connection());
        idleUntil(() -> has(KumanMsgKit.MSG_INIT));
        KumanMsgKit.joinChatRoom("r1", status());
        idleUntil(() -> results.contains("ok"));

        // text of the room that is not current posts nothing
        KumanMsgKit.setCurrentRoomId("r2");
        new HNChatClientFactory().sendRoomMsg("t1", "u2", "r1", "text", "elsewhere", callback());
        // Three results are expected: "connected", the join's "ok", and this send's callback.
        idleUntil(() -> results.size() == 3);
        KumanMsgKit.setCurrentRoomId("r1");
        KumanMsgKit.sendRoomMessage(text("你好"));
        idleUntil(() -> has(KumanMsgKit.MSG_ROOM_ARRIVED));
        TextMsgContent arrived = (TextMsgContent) last().obj;
        assertEquals(Arrays.asList("你好", "u1", "r1"), Arrays.asList(arrived.getContent(), arrived.getUserId(), arrived.getChatRoomId()));
        // Exactly one arrival is expected: the message sent while r2 was current posted nothing,
        // and only the one sent with r1 current did.
        assertEquals(1, events.stream().filter(e -> e.what == KumanMsgKit.MSG_ROOM_ARRIVED).count());

        KumanMsgKit.requestRoomMsgList(1, callback());
        idleUntil(() -> results.size() == 4);
        // Index 3 is the history list, after the three results counted above.
        List<?> history = (List<?>) results.get(3);
        // History items keep their text content as a JSON string inside KumanMessage.
        assertEquals("你好", JSON.parseObject(((KumanMessage) history.get(0)).getContent(), TextMsgContent.class).getContent());

        // after quitting, the server refuses the room's text: the kit posts the error code
        KumanMsgKit.quitChatRoom();
        // Resends after each new event until a MSG_SEND_ERROR event shows up; that last event
        // carries the server's code.
        retryUntil(() -> KumanMsgKit.sendRoomMessage(text("again")), () -> events.size(), () -> has(KumanMsgKit.MSG_SEND_ERROR));
        assertEquals(403, last().obj);

        KumanMsgKit.disconnect();
        idleUntil(() -> results.contains("disconnected"));
        // The connect listener's call came before every other result.
        assertEquals("connected", results.get(0));
    }

    @Test
    public void logoutDropsTheConnectionAndClientsReportErrors() throws Exception {
        // No connect listener is given here, so the connection reports nothing into results.
        KumanMsgKit.connect(System.getProperty("cn.calsaza.server.url") + "chat/ws", "t2", "a1", null);
        idleUntil(() -> has(KumanMsgKit.MSG_INIT));
        KumanMsgKit.logout();
        // After logout, join requests are retried on each new result until one fails; the backend
        // answers 404.
        retryUntil(() -> new HNChatClientFactory().joinChatRoom("t2", "u1", "r1", callback()), results::size,
                () -> results.stream().anyMatch(r -> r instanceof HNError));
        assertEquals(404, ((HNError) results.get(results.size() - 1)).code());

        results.clear();
        server.stop();
        // With the server stopped, this request cannot connect and fails with code -1.
        new HNClientFactory().getSiteCityList(callback());
        idleUntil(() -> !results.isEmpty());
        assertEquals(-1, ((HNError) results.get(0)).code());

        // a socket that fails, as here where nothing listens, reports the disconnect too
        KumanMsgKit.connect(System.getProperty("cn.calsaza.server.url") + "chat/ws", "t3", "a1", connection());
        idleUntil(() -> results.contains("disconnected"));
    }

    @Test
    public void listenerRoutesByMessageType() {
        List<String> calls = new ArrayList<>();
        // The proxy records each listener call as the method name plus either the text content or
        // the message type, and returns false.
        KumanIMClient.OnReceiveMsgListener recorder = (KumanIMClient.OnReceiveMsgListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{KumanIMClient.OnReceiveMsgListener.class}, (proxy, method, args) -> {
                    Object arg = args[0];
                    calls.add(method.getName() + ":" + (arg instanceof TextMsgContent
                            ? ((TextMsgContent) arg).getContent() : ((KumanMessage) arg).getMsgType()));
                    return false;
                });
        KMWebSocketListener listener = new KMWebSocketListener(null, recorder);
        // "unknown" is the one type with no entry in the expected calls, so it reaches no listener
        // method.
        for (String type : new String[]{"init", "image", "audio", "video", "recfriend", "mapshare", "apply", "unknown"}) {
            listener.onMessage(null, JSON.toJSONString(new KumanMessage(type, "{}")));
        }
        listener.onMessage(null, JSON.toJSONString(text("hi")));
        assertEquals(Arrays.asList("onReceivedInitMsg:init", "onReceivedImageMsg:image", "onReceivedAudioMsg:audio",
                "onReceivedVideoMsg:video", "onReceivedRecFriendMsg:recfriend", "onReceivedMapShareMsg:mapshare",
                "onReceivedApplyMsg:apply", "onReceivedTextMsg:hi"), calls);
    }

    /**
     * Builds a text message from u1 to chat room r1 with the given content, its TextMsgContent
     * stored as JSON.
     */
    private static KumanMessage text(String content) {
        return new KumanMessage(KumanIMClient.MSG_TYPE_TEXT, JSON.toJSONString(
                new TextMsgContent("u1", content, KumanIMClient.CONVERSATION_TYPE_CHATROOM, "r1")));
    }

    private boolean has(int what) {
        return events.stream().anyMatch(e -> e.what == what);
    }

    private Message last() {
        return events.get(events.size() - 1);
    }

    /** Sends request again each time the one before is answered (answers counts them), until done. */
    private static void retryUntil(Runnable request, IntSupplier answers, BooleanSupplier done) throws InterruptedException {
        // A one-element array lets the lambda update the count. If answers starts at 5, the
        // request runs at once and expected becomes 6. It runs again only when answers reaches 6,
        // and so on until done.
        int[] expected = {answers.getAsInt()};
        idleUntil(() -> {
            if (answers.getAsInt() == expected[0]) {
                expected[0]++;
                request.run();
            }
            return done.getAsBoolean();
        });
    }

    private KumanIMClient.OnConnectListener connection() {
        return new KumanIMClient.OnConnectListener() {
            @Override
            public void onConnected() {
                results.add("connected");
            }

            @Override
            public void onDisconnect() {
                results.add("disconnected");
            }
        };
    }

    private KumanIMClient.StatusListener status() {
        return new KumanIMClient.StatusListener() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFail(int code, String msg) {
                results.add(code);
            }
        };
    }

    /**
     * A null success value is recorded as "ok"; a failure adds the HNError itself.
     */
    private <T> HNCallback<T, HNError> callback() {
        return new HNCallback<T, HNError>() {
            @Override
            public void onSuccess(T t) {
                results.add(t == null ? "ok" : t);
            }

            @Override
            public void onFail(HNError error) {
                results.add(error);
            }
        };
    }
}

/*
 * Every request goes to dispatch, which reads token, roomId and the other parameters from the
 * query string or, for a POST, from the form body parsed as a query, and answers with a JSON
 * envelope of code, msg and data. Success carries code 0, and errors are signalled only by that
 * code, since MockResponse keeps its default HTTP status. The chat maps are shared between
 * dispatch and the socket callbacks, and both sides lock the server's monitor. start must run
 * before requests arrive, because it installs the dispatcher and sets the HNRequest base-URL
 * system property.
 */
package backend;

import cn.calsaza.nativeui.server.client.HNRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the portal backend: the app's HTTP JSON calls and the chat WebSocket on one free
 * localhost port (OkHttp's MockWebServer), data from portal.json beside it. Chat is kept in memory:
 * join binds the token's socket to a room, send stores the text and pushes it to the room's
 * sockets, history gives the room's last N, quit unbinds.
 */
public class PortalServer extends Dispatcher {

    private final MockWebServer mServer = new MockWebServer();
    private final JSONObject mData;
    private final Map<String, WebSocket> mSockets = new HashMap<>(); // token -> socket
    private final Map<String, String> mRooms = new HashMap<>(); // token -> room id
    private final Map<String, List<JSONObject>> mHistory = new HashMap<>(); // room id -> messages

    public PortalServer() throws IOException {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        try (InputStream in = PortalServer.class.getResourceAsStream("portal.json")) {
            mData = JSON.parseObject(in, JSONObject.class);
        }
    }

    /**
     * Starts on a free port and points the app's clients at it; returns the base URL.
     */
    public String start() throws IOException {
        mServer.setDispatcher(this);
        mServer.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = mServer.url("/").toString();
        System.setProperty(HNRequest.BASE_URL_PROPERTY, url);
        return url;
    }

    public void stop() throws IOException {
        mServer.shutdown();
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        HttpUrl params = "POST".equals(request.getMethod())
                ? HttpUrl.get("http://form/?" + request.getBody().readUtf8()) : url;
        String token = params.queryParameter("token");
        String roomId = params.queryParameter("roomId");
        switch (url.encodedPath()) {
            case "/app/config":
                return ok(mData.get("appConfig"));
            case "/nav/bottom":
                return ok(mData.get("nav"));
            case "/module/more":
                return ok(mData.get("modules"));
            case "/city/list":
                return ok(mData.get("cities"));
            case "/func/list":
                String domain = params.queryParameter("domain");
                if (domain == null || domain.isEmpty()) {
                    domain = mData.getJSONArray("cities").getJSONObject(0).getString("domain");
                }
                JSONObject module = mData.getJSONObject("func").getJSONObject(params.queryParameter("code"));
                return ok(module == null || module.get(domain) == null ? new JSONArray() : module.get(domain));
            case "/chat/ws":
                return new MockResponse().withWebSocketUpgrade(new ChatSocket(token));
            case "/chat/join":
                if (!mSockets.containsKey(token)) {
                    return reply(404, "not connected", null);
                }
                mRooms.put(token, roomId);
                return ok(null);
            case "/chat/quit":
                mRooms.remove(token);
                return ok(null);
            case "/chat/send":
                if (roomId == null || !roomId.equals(mRooms.get(token))) {
                    return reply(403, "not in room " + roomId, null);
                }
                JSONObject text = new JSONObject();
                text.put("userId", params.queryParameter("userId"));
                text.put("content", params.queryParameter("content"));
                text.put("conversationType", "chat");
                text.put("chatRoomId", roomId);
                JSONObject message = new JSONObject();
                message.put("msgType", params.queryParameter("msgType"));
                message.put("content", text.toJSONString());
                mHistory.computeIfAbsent(roomId, key -> new ArrayList<>()).add(message);
                String pushed = message.toJSONString();
                mRooms.forEach((member, room) -> {
                    if (room.equals(roomId) && mSockets.containsKey(member)) {
                        mSockets.get(member).send(pushed);
                    }
                });
                return ok(null);
            case "/chat/history":
                List<JSONObject> history = mHistory.getOrDefault(roomId, new ArrayList<>());
                int num = Integer.parseInt(params.queryParameter("num"));
                return ok(history.subList(Math.max(0, history.size() - num), history.size()));
            default:
                return reply(404, "no such call " + url.encodedPath(), null);
        }
    }

    private static MockResponse ok(Object data) {
        return reply(0, "ok", data);
    }

    private static MockResponse reply(int code, String msg, Object data) {
        JSONObject body = new JSONObject();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return new MockResponse().setBody(body.toJSONString());
    }

    /**
     * One chat connection: greets with an init message and leaves its room when it closes.
     */
    private final class ChatSocket extends WebSocketListener {

        private final String mToken;

        ChatSocket(String token) {
            mToken = token;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (PortalServer.this) {
                mSockets.put(mToken, webSocket);
            }
            webSocket.send("{\"msgType\":\"init\"}");
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
            onFailure(webSocket, null, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            synchronized (PortalServer.this) {
                if (mSockets.remove(mToken, webSocket)) {
                    mRooms.remove(mToken);
                }
            }
        }
    }
}

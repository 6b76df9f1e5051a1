/*
 * Bean for the payload of a text chat message: sender id, text, conversation type and chat room
 * id. Its JSON form travels as the content string of a KumanMessage. The property names therefore
 * are the JSON keys that sender and receiver must agree on. The empty constructor and the setters
 * let fastjson parse it back.
 */
package cn.calsaza.nativeui.common.kumanIM;

/**
 * 文本消息内容
 */
public class TextMsgContent {

    private String userId;
    private String content;
    private String conversationType;
    private String chatRoomId;

    public TextMsgContent() {
    }

    public TextMsgContent(String userId, String content, String conversationType, String chatRoomId) {
        this.userId = userId;
        this.content = content;
        this.conversationType = conversationType;
        this.chatRoomId = chatRoomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConversationType() {
        return conversationType;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }
}

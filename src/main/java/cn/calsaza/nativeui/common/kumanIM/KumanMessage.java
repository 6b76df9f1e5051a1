/*
 * Plain bean for one chat message, with a type tag and a string payload. Its no-argument
 * constructor and setters let fastjson build it from the chat history response in
 * HNChatClientFactory.
 */
package cn.calsaza.nativeui.common.kumanIM;

/**
 * 聊天消息: msgType 为 KumanIMClient.MSG_TYPE_*, 文本消息的 content 是 TextMsgContent 的 JSON
 */
public class KumanMessage {

    private String msgType;
    private String content;

    public KumanMessage() {
    }

    public KumanMessage(String msgType, String content) {
        this.msgType = msgType;
        this.content = content;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Request fields for sending one chat message: token, content, content type, recipient id and
 * duration. Nothing is checked here; the numeric fields stay 0 and the strings stay null unless
 * set.
 */
package com.lannorix.customer.domain.chat.to;

public class SendChatMsgEntity {
    private String token, content;
    private int contentType, toId;
    /**
     * Primitive float, so an unset duration reads as 0.0 rather than null.
     */
    private float contentDuration;

    public String getContent() {
        return content;
    }

    public float getContentDuration() {
        return contentDuration;
    }

    public int getContentType() {
        return contentType;
    }

    public int getToId() {
        return toId;
    }

    public String getToken() {
        return token;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentDuration(float contentDuration) {
        this.contentDuration = contentDuration;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

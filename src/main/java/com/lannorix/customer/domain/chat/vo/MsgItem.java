/*
 * Mutable, serializable record of one chat message, of the kind ChatData keeps in its shared list.
 * It holds sender and recipient ids, names and face URLs, the content with its type and duration,
 * a creation time, and several reply-related strings. isMyself is a separate flag that changes
 * only through setIsMyself. Nothing here derives it from sendId or direction, so whoever builds
 * the item must set it. The fields declared here are all primitives or String.
 */
package com.lannorix.customer.domain.chat.vo;

import com.lannorix.customer.domain.Basedomain;

import java.io.Serializable;

public class MsgItem extends Basedomain implements Serializable{
    private boolean isMyself;

    /**
     * Every int here defaults to 0, so 0 cannot be told apart from an unset value.
     */
    private int id,direction,contentType,toId, sendId,sendMobileType;
    private long createTime;
    /**
     * Primitive float, while FileModel and UploadFileEntity use a boxed Float, so a missing
     * duration shows up here as 0.0.
     */
    private float contentDuration;
    /**
     * replyId, replyChatId and isReceiveRead are Strings, not numbers or booleans, so compare them
     * by string value.
     */
    private String content, sendName, sendFaceUrl, toName, toFaceUrl, replyId,
            replyName, replyUserType, replyChatId, isReceiveRead;

    public String getContent() {
        return content;
    }

    public float getContentDuration() {
        return contentDuration;
    }

    public int getContentType() {
        return contentType;
    }

    /**
     * Returned as a raw long; this class does not fix its unit.
     */
    public long getCreateTime() {
        return createTime;
    }

    public int getDirection() {
        return direction;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns a String, not a boolean; this class gives the value no meaning.
     */
    public String getIsReceiveRead() {
        return isReceiveRead;
    }

    public String getReplyChatId() {
        return replyChatId;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getReplyUserType() {
        return replyUserType;
    }

    public String getSendFaceUrl() {
        return sendFaceUrl;
    }

    public int getSendId() {
        return sendId;
    }

    public int getSendMobileType() {
        return sendMobileType;
    }

    public String getSendName() {
        return sendName;
    }

    public String getToFaceUrl() {
        return toFaceUrl;
    }

    public int getToId() {
        return toId;
    }

    public String getToName() {
        return toName;
    }

    public boolean isMyself() {
        return isMyself;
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

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The setter is named setIsMyself while the getter is isMyself(), so the two names do not
     * match as a bean pair.
     */
    public void setIsMyself(boolean isMyself) {
        this.isMyself = isMyself;
    }

    public void setIsReceiveRead(String isReceiveRead) {
        this.isReceiveRead = isReceiveRead;
    }

    public void setReplyChatId(String replyChatId) {
        this.replyChatId = replyChatId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setReplyUserType(String replyUserType) {
        this.replyUserType = replyUserType;
    }

    public void setSendFaceUrl(String sendFaceUrl) {
        this.sendFaceUrl = sendFaceUrl;
    }

    public void setSendId(int sendId) {
        this.sendId = sendId;
    }

    public void setSendMobileType(int sendMobileType) {
        this.sendMobileType = sendMobileType;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public void setToFaceUrl(String toFaceUrl) {
        this.toFaceUrl = toFaceUrl;
    }

    public void setToId(int toId) {
        this.toId = toId;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }
}

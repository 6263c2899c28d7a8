// Stands in for RongCloud IMLib's RongIMClient. No message ever arrives, so every unread count is 0.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    /**
     * This stub gives ErrorCode no constants, unlike RongCloud's, so onError could only ever get
     * null.
     */
    public enum ErrorCode {
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public int getUnreadCount(Conversation.ConversationType type, String targetId) {
        return 0;
    }

    public int getTotalUnreadCount() {
        return 0;
    }
}

// Stands in for RongCloud IMKit's RongIM. The messaging service can't be had: connect accepts any
// non-empty token, no message ever arrives, and the calls that would open its chat screens are
// accepted and open none.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    public interface ConversationListBehaviorListener {
        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * The app key is ignored in this stub, while RongCloud's RongIM.init uses it to identify the
     * app to the service.
     */
    public static void init(Context context, String appKey) {
        RongContext.init(context);
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    callback.onTokenIncorrect();
                } else {
                    // This stub passes the token itself as the user id, while RongCloud reports
                    // the id of the user the token was issued for.
                    callback.onSuccess(token);
                }
            }
        });
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type,
            InputProvider.ExtendProvider[] providers) {
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
    }

    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
            Conversation.ConversationType... types) {
    }

    public void startPrivateChat(Context context, String targetId, String title) {
    }

    public void startConversationList(Context context) {
    }

    public void disconnect() {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }
}

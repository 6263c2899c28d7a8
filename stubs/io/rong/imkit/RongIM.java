// Stands in for RongCloud IMKit's RongIM. The messaging service can't be had: connect accepts any
// non-empty token, no message ever arrives, and the chat screens are opened by a rong:// VIEW intent
// that the app's own activity handles.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void startConversationList(Context context) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversationlist")
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void disconnect() {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }
}

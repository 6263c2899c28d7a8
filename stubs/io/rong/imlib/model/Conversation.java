// Stands in for RongCloud IMLib's Conversation, of which the ConversationType enum is used.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }
}

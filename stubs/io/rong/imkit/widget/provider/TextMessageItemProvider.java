// Stands in for RongCloud IMKit's TextMessageItemProvider: shows text messages in a conversation.
package io.rong.imkit.widget.provider;

public class TextMessageItemProvider {
}

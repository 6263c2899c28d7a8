// Stands in for RongCloud IMKit's @ProviderTag: describes how a message item provider shows its messages.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    boolean centerInHorizontal() default false;

    boolean showPortrait() default true;
}

package com.lannorix.customer.comparam.rongyun;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.message.TextMessage;

// 禁止居中显示。
@ProviderTag(messageContent = TextMessage.class, centerInHorizontal = false, showPortrait = true)
class MyTextMessageItemProvider extends TextMessageItemProvider
{

}

// Stands in for the legacy WeChat SDK's ShowMessageFromWX: WeChat asks the app to show a message.
package com.tencent.mm.sdk.openapi;

public class ShowMessageFromWX {

    public static class Req extends BaseReq {

        public WXMediaMessage message;

        @Override
        public int getType() {
            return 4;
        }
    }
}

// Stands in for the Weibo SDK's IWeiboHandler, of which the Response callback is used.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}

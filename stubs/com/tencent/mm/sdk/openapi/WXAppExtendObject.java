// Stands in for the legacy WeChat SDK's WXAppExtendObject: app data carried in a WeChat message.
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
    public String filePath;
}

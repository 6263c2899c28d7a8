/*
 * Static holder for one shared ShareBean list. It starts as null, so readers must handle null
 * until setShareList runs.
 */
package com.lannorix.customer.data;

import com.renbenix.sharelib.bean.ShareBean;

import java.util.List;

public class ShareData {
    private static List<ShareBean> shareList = null;

    public static List<ShareBean> getShareList() {
        return shareList;
    }

    public static void setShareList(List<ShareBean> shareList) {
        ShareData.shareList = shareList;
    }
}

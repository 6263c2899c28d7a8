/*
 * Keeps one shared static list of chat MsgItem objects, plus a page count and the current page.
 * clearData empties the current list in place, so anyone holding the reference from getChatList
 * sees it empty. setChatList swaps the reference instead, and earlier holders keep the old list.
 */
package com.lannorix.customer.data;

import com.lannorix.customer.domain.chat.vo.MsgItem;

import java.util.ArrayList;
import java.util.List;

public class ChatData {
    private static List<MsgItem> chatList = new ArrayList<MsgItem>();
    /**
     * Both default to 0, unlike the page fields in SpaceData and IfuSpaceData, which start at 1.
     */
    private static int pageCount, currentPage;

    public static void clearData() {
        chatList.clear();
    }

    public static List<MsgItem> getChatList() {
        return chatList;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static int getPageCount() {
        return pageCount;
    }

    public static void setChatList(List<MsgItem> chatList) {
        ChatData.chatList = chatList;
    }

    public static void setCurrentPage(int currentPage) {
        ChatData.currentPage = currentPage;
    }

    public static void setPageCount(int pageCount) {
        ChatData.pageCount = pageCount;
    }
}

/*
 * Gathers pages of IfuSpaceBean results in a static list, and the stored currentPage decides
 * whether an incoming page replaces or extends it. Callers must set the current page before
 * passing that page's list; otherwise the new list is replaced or appended according to the
 * previous page number.
 */
package com.lannorix.customer.data;

import com.lannorix.customer.domain.space.IfuSpaceBean;

import java.util.ArrayList;

public class IfuSpaceData {
    private static ArrayList<IfuSpaceBean> allSpaceList = new ArrayList<IfuSpaceBean>();
    /**
     * Both start at 1, so a setAllSpaceList call made before any setCurrentPage replaces the list.
     */
    private static int pageCount = 1, currentPage = 1;

    public static ArrayList<IfuSpaceBean> getAllSpaceList() {
        return allSpaceList;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static int getPageCount() {
        return pageCount;
    }

    public static void setAllSpaceList(ArrayList<IfuSpaceBean> allSpaceList) {
        // Page 1, or any value below 2, keeps the given list itself as the store. A later page
        // appends to it. For example, page 1 with 10 items and then page 2 with 10 items gives 20.
        if (currentPage < 2) {
            IfuSpaceData.allSpaceList = allSpaceList;
        } else {
            IfuSpaceData.allSpaceList.addAll(allSpaceList);
        }
    }

    public static void setCurrentPage(int currentPage) {
        IfuSpaceData.currentPage = currentPage;
    }

    public static void setPageCount(int pageCount) {
        IfuSpaceData.pageCount = pageCount;
    }
}

/*
 * Gathers pages of SystemNews items in a static list, and the stored currentPage decides whether a
 * new page replaces or extends it. Call setCurrentPage before setAllSpaceList for each page.
 */
package com.lannorix.customer.data;

import com.lannorix.customer.domain.SystemNews;

import java.util.ArrayList;

public class SpaceData {
    private static ArrayList<SystemNews> allSpaceList = new ArrayList<SystemNews>();
    /**
     * Both start at 1, so the first setAllSpaceList call replaces the list.
     */
    private static int pageCount=1,currentPage=1;
    public static ArrayList<SystemNews> getAllSpaceList() {
        return allSpaceList;
    }
    public static int getCurrentPage() {
        return currentPage;
    }
    public static int getPageCount() {
        return pageCount;
    }
    public static void setAllSpaceList(ArrayList<SystemNews> allSpaceList) {
        // Any page below 2 makes the given list the store. Later pages append to it. For example,
        // page 1 with 15 items and then page 2 with 5 items leaves 20.
        if(currentPage<2){
            SpaceData.allSpaceList = allSpaceList;
        }else{
            SpaceData.allSpaceList.addAll(allSpaceList);
        }
    }
    public static void setCurrentPage(int currentPage) {
        SpaceData.currentPage = currentPage;
    }
    public static void setPageCount(int pageCount) {
        SpaceData.pageCount = pageCount;
    }
}

/*
 * Holds paging state for a list of AreaDomain entries in static fields, so every caller in the
 * process shares one list, the two page counters and one selected entry. Getters return the live
 * list reference, so changes made through it are seen by every reader. setAreaList swaps the
 * reference outright and does not merge pages, unlike the appending setters in SpaceData and
 * IfuSpaceData.
 */
package com.lannorix.customer.data;

import com.lannorix.customer.domain.AreaDomain;

import java.util.ArrayList;

public class AreaData {
    /**
     * Starts as an empty list, so getAreaList returns non-null until setAreaList is given null.
     */
    private static ArrayList<AreaDomain> areaList = new ArrayList<AreaDomain>();
    private static int allPageCount = 0;
    private static int currentPage = 0;
    /**
     * Null until setChangeArea is called; nothing here ties it to an entry in areaList.
     */
    private static AreaDomain changeArea = null;

    public static int getAllPageCount() {
        return allPageCount;
    }

    public static ArrayList<AreaDomain> getAreaList() {
        return areaList;
    }

    public static AreaDomain getChangeArea() {
        return changeArea;
    }

    public static int getCurrentPage() {
        return currentPage;
    }

    public static void setAllPageCount(int allPageCount) {
        AreaData.allPageCount = allPageCount;
    }

    public static void setAreaList(ArrayList<AreaDomain> areaList) {
        AreaData.areaList = areaList;
    }

    public static void setChangeArea(AreaDomain changeArea) {
        AreaData.changeArea = changeArea;
    }

    public static void setCurrentPage(int currentPage) {
        AreaData.currentPage = currentPage;
    }
}

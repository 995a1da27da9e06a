/*
 * Holds integer constants that mark which kind of grid or list view a shared helper is driving.
 * Several constants share the value 1, so a comparison against one of them can't tell it from the
 * others with that value.
 */
package com.galvito.mf.util;

public abstract class GlobalVariableUtils {


    public static final int CHECK_PHOTO_GRIDVIEW = 1;// 记录父so类的工具包GridView，用于房源照片上传互斥功能
    public static final int MY_GRID_VIEW_FACILITY = 1;// 记录父类的工具包GridView，用于房源设施选择互斥功能

    /**
     * Second mode for the facility grid, distinct from MY_GRID_VIEW_FACILITY.
     */
    public static final int MY_GRID_VIEW_FACILITY_TWO = 2;

    public static final int PHOTO_MANAGE_LISTVIEW = 1;// 记录父类的工具包ListView，用于房源照片管理ListView

    public static final int MY_LIST_VIEW_HOUSE_NEWS_TYPE = 1;//  记录父类的工具包ListView，用于类型限制

    public static final int MY_LIST_VIEW_HOUSE = 1;//  记录父类的工具包ListView，用于房源管理


    public static final int MY_LIST_VIEW_HIRE_TYPE = 1;//  发布房源，出租方式区分各种方式


    public static final int MY_LIST_VIEW_HOUSE_REPLEACE = 1;// 记录父类的工具包ListView，用于房源管理页面的替换类型

    public static final int MY_LIST_VIEW = 2;// 存在于调用了抽象Adapter的地方

    public static final int LIST_VIEW = 1;  //当前页面listView

    public static final int MY_LIST_VIEW_HOUSE_NEWS = 1;

}

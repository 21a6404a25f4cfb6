/*
 * Holds fixed tuning values shared by the picker, calculator and displayer: batch sizes (20 items
 * of 2 cities with 2 bubbles each, taken from at most 10 cities), the 15dp spread radius, and
 * display timings in milliseconds.
 */
package com.bellaza.app.square.worldmap;

public class Config {

    public static final int PICKER_LIST_SIZE = 20;//拾取列表数量
    public static final int MAX_CITY_SIZE = 10;//每次从城市列表里面拾取的最大城市数
    public static final int PICKER_CITY_SIZE_PER_ITEM = 2;//每个拾取对象里面包含的城市数目
    public static final int PICKER_BUBBLE_SIZE_PER_CITY = 2;//每个城市拾取的气泡数目

    public static final int CACULATOR_RADIUS_DP = 15;//一个城市气泡移动的半径

    /**
     * DefaultDisplayer indexes this many bubbles directly from each DisplayNode, and the picker
     * yields 2 × 2 = 4.
     */
    public static final int BUBBLE_DISPLAY_NUMBER = 4;//显示气泡的数量
    public static final int TIME_DISPLAY_INTERNAL = 2000;//显示气泡的间隔时间 ms
    public static final int TIME_DISPLAY_INTERNAL_PER_ITEM = 200;//每个气泡的显示间隔 ms

    public static final int SHOW_ANIMATION_FIDE_IN_DURATION = 500;//气泡淡入动画时间
    public static final int SHOW_ANIMATION_FIDE_OUT_DURATION = 700;//气泡淡出动画时间
}

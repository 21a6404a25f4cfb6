/*
 * Plain public static fields that any code in the process reads and sets directly.
 */
package com.bellaza.infashion.lib.variant;

/**
 * 跨页面共享的运行时状态
 */
public class Variants {

    /**
     * 好友页：当前显示的列表类型（0 动态，2 兴趣）与是否正在刷新
     */
    public static class Friend {
        public static int currentType = 0;
        public static boolean mIsRefreshing = false;
    }
}

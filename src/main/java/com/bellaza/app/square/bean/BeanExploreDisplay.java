/*
 * Groups BeanExplore.BeanItem entries into one display line tagged by a type constant,
 * TYPE_LINE_NOMRAL by default; isAd is true only for 103 and 104.
 */
package com.bellaza.app.square.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class BeanExploreDisplay {

    public static final int TYPE_LINE_NOMRAL = 100;
    public static final int TYPE_LINE_LARGE = 101;
    public static final int TYPE_LINE_LARGE_REVERSE = 102;
    public static final int TYPE_LINE_AD = 103;
    public static final int TYPE_LINE_AD_VIDEO = 104;

    public static ChangeQuickRedirect changeQuickRedirect;
    public int type = TYPE_LINE_NOMRAL;

    public List<BeanExplore.BeanItem> items;

    public boolean isAd() {
        return type == TYPE_LINE_AD || type == TYPE_LINE_AD_VIDEO;
    }

}

/*
 * State for three guide banner types: a daily show cap, a closed flag with close time, and per
 * type a row position, shown ids and a top id.
 */
package com.bellaza.infashion.lib.bean;

import java.util.List;

public class BeanDiaryGuideInfo {
    public int countToday;//当日最大展示次数
    public boolean isClosed;
    public int positionBannerType1 = 1;//行数
    public int positionBannerType2 = 1;//行数
    public int positionBannerType3 = 1;//行数
    public long closeTime;    //时间戳
    public List<String> isShowedIds1;
    public List<String> isShowedIds2;
    public List<String> isShowedIds3;
    public String topId1;
    public String topId2;
    public String topId3;
}

package com.bellaza.infashion.module.paster.event;

/**
 * @Description: 升级等级的event
 */

public class UpdatePasterGift {

    //下一个等级
    public String mNextLevel;
    //下一个等级的背景
    public String mNextBackgroundUrl;
    //是否到达6级
    public boolean mIsReachLevel6;

}

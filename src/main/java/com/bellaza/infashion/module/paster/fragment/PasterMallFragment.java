/*
 * Abstract base fragment that holds settings a caller fills in through setters before the fragment
 * is used: image type, source, a blocks string, a face count, a get value, a switch flag and a
 * default position. Each setter only stores its argument and each getter only returns it; nothing
 * here checks or combines the values, so subclasses decide what they mean. Fields left unset read
 * as null, 0 or false.
 */
package com.bellaza.infashion.module.paster.fragment;

import com.bellaza.infashion.module.paster.abstracts.fragment.BasePasterFragment;

public abstract class PasterMallFragment extends BasePasterFragment {

    public static final int PASTER_TYPE_NORMAL = 0;//普通
    public static final int PASTER_TYPE_HISTORY = 1;//历史
    public static final int PASTER_TYPE_FAVORITE = 2;//收藏

    /**
     * Starts at 1, not 0, and stays 1 unless setDefaultPosition is called. It is protected and has
     * no getter, so subclasses read the field directly.
     */
    protected int mDefaultPosition = 1;
    private String mImgType;
    private String mFrom;

    private String mBlocks;//屏蔽列表id
    private int mFaceCount;//多人脸数
    private String mGetValue;//get字段
    private boolean mSwitch;

    //-------------------------初始化数据-------------------------

    //设置图片类型
    public void setImageType(String type){
        mImgType = type;
    }

    public String getImageType(){
        return mImgType;
    }

    public void setFrom(String from){
        mFrom = from;
    }

    public String getFrom(){
        return mFrom;
    }

    public void setDefaultPosition(int position){
        mDefaultPosition = position;
    }

    public String getBlocks() {
        return mBlocks;
    }

    public void setBlocks(String blocks) {
        this.mBlocks = blocks;
    }

    public int getFaceCount() {
        return mFaceCount;
    }

    /**
     * 设置人脸个数
     * @param faceCount
     */
    public void setFaceCount(int faceCount) {
        this.mFaceCount = faceCount;
    }

    public String getGetValue() {
        return mGetValue;
    }

    public void setGetValue(String getValue) {
        mGetValue = getValue;
    }

    public boolean getSwitch(){
        return mSwitch;
    }

    /**
     * The argument is stored in mSwitch as given, and getSwitch returns it unchanged.
     */
    public void setSwitch(boolean isFromBeauty){
        mSwitch = isFromBeauty;
    }
}

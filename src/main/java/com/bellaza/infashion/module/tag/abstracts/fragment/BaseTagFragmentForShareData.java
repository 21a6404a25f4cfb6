package com.bellaza.infashion.module.tag.abstracts.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTag;

import java.util.List;

/**
 * Base of the tag detail pages (topic page, brand page). The host activity loads the tag detail
 * and hands the shared data in through the setters before the fragment is added.
 */
public abstract class BaseTagFragmentForShareData extends BaseTagFragment {

    protected BeanDataTag mTagData;          // 专题详情
    protected String mTagId;                 // 专题id
    protected String mPhotoIdFromOut;        // 来自外部的photoId
    protected String mLocationString;
    protected int mDefaultCatePosition;      // 默认显示的分类(0最热 1最新)

    protected String mFragmentFlg;           // "camera_theme":主题相机进入
    protected String mPublishOpenType;       // "photo" / "video"
    protected long mPublishId;

    public void setFragmentFlg(String fragmentFlg, String publishOpenType, long publishId) {
        this.mFragmentFlg = fragmentFlg;
        this.mPublishOpenType = publishOpenType;
        this.mPublishId = publishId;
    }

    public void setTagId(String tagId) {
        this.mTagId = tagId;
    }

    public void setTagData(BeanDataTag tagData) {
        this.mTagData = tagData;
    }

    public void setLocationString(String locationString) {
        this.mLocationString = locationString;
    }

    public void setPhotoIdFromOut(String photoId) {
        this.mPhotoIdFromOut = photoId;
    }

    /**
     * Whether a publish carries this page's tag: true when one of the tags has this tag's id.
     */
    protected boolean containsPhotoTags(List<BeanPublishTag> tags) {
        if (tags == null || TextUtils.isEmpty(mTagId)) {
            return false;
        }
        for (BeanPublishTag tag : tags) {
            if (tag != null && mTagId.equals(tag.tag_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a child fragment (the page header) into the container of this page's view. Its tag is
     * the class name; a commit after the state was saved may be lost and is not reported.
     */
    public void addFragment(int containerViewId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(containerViewId, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }
}

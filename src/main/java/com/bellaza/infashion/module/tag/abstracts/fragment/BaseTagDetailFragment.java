/*
 * Abstract fragment base for a tag's detail screen that holds state pushed in from outside: tag id
 * and name, a photo id, admin, sponsor and brand flags, the sponsor, the admin list and a scroll
 * listener. The setters only store what they are given, with no checks. isSponsor and isAdmin
 * compare a user id against the stored sponsor and admin list, so both answer false until those
 * are set. Subclasses implement onVisible.
 */
package com.bellaza.infashion.module.tag.abstracts.fragment;

import android.text.TextUtils;
import android.view.View;

import com.bellaza.infashion.module.tag.bean.b200.BeanDataAdminUser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public abstract class BaseTagDetailFragment extends BaseTagFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setOnPhotoListScrollListener is called, so subclasses that call it need to check
     * for null first.
     */
    protected OnPhotoListScrollListener mOnPhotoListScrollListener;
    protected String mTagId;
    protected String mTagName;
    protected String mPhotoIdFromOut;
    protected boolean mIsAdmin;

    protected boolean mIsHasAdmin;
    protected boolean mIsHasPhoto;
    protected boolean mIsManagerMode;
    protected BeanDataAdminUser mSponsor;
    protected boolean mIsSponsor;
    protected List<BeanDataAdminUser> mAdmins;
    protected boolean mIsBrandSite;

    public abstract void onVisible();
    public interface OnPhotoListScrollListener {
        public void onScroll(View view);
    }

    public void setOnPhotoListScrollListener(OnPhotoListScrollListener onPhotoListScrollListener) {
        this.mOnPhotoListScrollListener = onPhotoListScrollListener;
    }

    public void setTagId(String tagId) {
        this.mTagId = tagId;
    }

    public void setIsAdmin(boolean bool) {
        this.mIsAdmin = bool;
    }

    public void setPhotoIdFromOut(String photoId) {
        this.mPhotoIdFromOut = photoId;
    }

    public void setTagName(String tagName) {
        this.mTagName = tagName;
    }

    public void setIsHasAdmin(boolean hasAdmin) {
        this.mIsHasAdmin = hasAdmin;
    }

    public void setIsHasPhoto(boolean hasPhoto) {
        this.mIsHasPhoto = hasPhoto;
    }

    public void setSponsor(BeanDataAdminUser sponsor) {
        this.mSponsor = sponsor;
    }

    public void setIsSponsor(boolean isSponsor) {
        this.mIsSponsor = isSponsor;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list are seen
     * by isAdmin.
     */
    public void setAdmins(List<BeanDataAdminUser> admins) {
        this.mAdmins = admins;
    }

    public void setIsBrandSite(boolean bool) {
        this.mIsBrandSite = bool;
    }

    public boolean isSponsor(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, 16036, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, 16036, new Class[]{String.class}, Boolean.TYPE);
        }
        // False for a null or empty uid or when no sponsor is set; otherwise a plain string
        // equality with the sponsor's id.
        return !TextUtils.isEmpty(uid) && mSponsor != null && uid.equals(mSponsor.id);
    }

    public boolean isAdmin(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, 16037, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, 16037, new Class[]{String.class}, Boolean.TYPE);
        }
        // A null admin list or an empty uid gives false without iterating.
        if (mAdmins == null || TextUtils.isEmpty(uid)) {
            return false;
        }
        // Linear scan that returns on the first admin whose id equals uid; an admin with a null id
        // never matches because uid.equals(null) is false.
        for (BeanDataAdminUser user : mAdmins) {
            if (uid.equals(user.id)) return true;
        }
        return false;
    }

}

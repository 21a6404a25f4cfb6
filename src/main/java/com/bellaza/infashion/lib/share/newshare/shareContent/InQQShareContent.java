/*
 * QQ share content that carries a list of image strings next to the base fields and never reports
 * an empty title. Images go through setImgList; the single-image setter inherited from the base
 * builder is kept but marked deprecated.
 */
package com.bellaza.infashion.lib.share.newshare.shareContent;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class InQQShareContent extends InShareBaseContent {

    private List<String> imgList;
    public static final int TYPE_QQ = 1;
    public static final int TYPE_QQZONE = 2;
    public static final int TYPE_QQZONE_MOOD = 3;

    public InQQShareContent(Builder builder) {
        super(builder);
        // The list is kept by reference, as the builder also stores it, so later changes to the
        // caller's list show through here.
        imgList = builder.imgList;
    }

    @Override
    public String getTitle() {
        // TextUtils.isEmpty is true for both null and "", so either yields "in"; the second
        // super.getTitle() call only reads the same field again.
        return TextUtils.isEmpty(super.getTitle()) ? "in" : super.getTitle();
    }

    public List<String> getImgList() {
        return imgList;
    }

    public static class Builder extends InShareBaseContent.Builder<InQQShareContent, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<String> imgList;

        @Deprecated
        @Override
        public Builder setImage(Object image) {
            return super.setImage(image);
        }

        public Builder setImgList(List<String> imgs) {
            imgList = imgs;
            return this;
        }

        @Override
        public InQQShareContent build() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11599, new Class[0], InQQShareContent.class)) {
                return (InQQShareContent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11599, new Class[0], InQQShareContent.class);
            } else {
                return new InQQShareContent(this);
            }
        }
    }
}

/*
 * Weixin share content that adds a mini-program path and a user name to the base fields, copied
 * once from its builder. It also has a setter that replaces the image after building. The
 * builder's two extra setters feed those fields, and like the other platform builders it defers to
 * a patch when one is registered.
 */
package com.bellaza.infashion.lib.share.newshare.shareContent;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InWeixinShareContent extends InShareBaseContent {
    public static final int WXSceneSession = 0;
    public static final int WXSceneTimeline = 1;
    public static final int WXSceneFavorite = 2;
    //小程序内容类型
    public static final int TYPE_CONTENT_MINIPROGRAM = 1001;

    /**
     * Public and mutable; these fields are null when the matching builder setter was not called.
     */
    public String miniProgramPath;
    public String userName;

    public InWeixinShareContent(Builder builder) {
        super(builder);
        miniProgramPath = builder.miniProgramPath;
        userName = builder.userName;
    }

    /**
     * Keeps the bitmap and its PNG bytes in step, as the Sina content does; passing null throws
     * during encoding.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapBytes = bitmap2Bytes(bitmap);
    }

    public static class Builder extends InShareBaseContent.Builder<InWeixinShareContent, Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String miniProgramPath;
        private String userName;

        public Builder setMiniProgramPath(String path) {
            miniProgramPath = path;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        @Override
        public InWeixinShareContent build() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11601, new Class[0], InWeixinShareContent.class)) {
                return (InWeixinShareContent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11601, new Class[0], InWeixinShareContent.class);
            } else {
                return new InWeixinShareContent(this);
            }
        }
    }
}

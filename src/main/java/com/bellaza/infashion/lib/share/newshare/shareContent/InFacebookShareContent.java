/*
 * Facebook share content that adds one more image source to the base lookup. After the bitmap and
 * stored bytes, getBitmap tries imageUrl as a local file before falling back to the base default
 * image.
 */
package com.bellaza.infashion.lib.share.newshare.shareContent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class InFacebookShareContent extends InShareBaseContent {

    public InFacebookShareContent(Builder builder) {
        super(builder);
    }

    @Override
    public Bitmap getBitmap(Context context) {
        if (bitmap != null) {
            return bitmap;
        } else if (bitmapBytes != null) {
            return bytes2Bimap(bitmapBytes);
        } else if ((getImageUrl() != null) && new File(getImageUrl()).exists()) {
            return BitmapFactory.decodeFile(getImageUrl());
        }
        return super.getBitmap(context);
    }

    public static class Builder extends InShareBaseContent.Builder<InFacebookShareContent, InFacebookShareContent.Builder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public InFacebookShareContent build() {

            // When PatchProxy reports a registered patch in changeQuickRedirect, the patch builds
            // the object instead.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11598, new Class[0], InFacebookShareContent.class)) {
                return (InFacebookShareContent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11598, new Class[0], InFacebookShareContent.class);
            } else {
                return new InFacebookShareContent(this);
            }
        }
    }
}

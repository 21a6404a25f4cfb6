/*
 * Sina share content whose image can be replaced after building, either as a URL or as a bitmap,
 * without going through parseImageObj.
 */
package com.bellaza.infashion.lib.share.newshare.shareContent;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InSinaShareContent extends InShareBaseContent {

	public InSinaShareContent(Builder builder) {
		super(builder);
	}
	
	public void setImgUrl(String path){
		imageUrl = path;
	}
	
	/**
	 * Stores the bitmap and its PNG bytes together so getBitmap and serialization see the same
	 * image; a null argument throws when it is encoded.
	 */
	public void setBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
		bitmapBytes = bitmap2Bytes(bitmap);
	}
	
	public static class Builder extends InShareBaseContent.Builder<InSinaShareContent,InSinaShareContent.Builder> {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public InSinaShareContent build() {

			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11600, new Class[0], InSinaShareContent.class)) {
				return (InSinaShareContent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11600, new Class[0], InSinaShareContent.class);
			} else {
				return new InSinaShareContent(this);
			}
		}
	}
}

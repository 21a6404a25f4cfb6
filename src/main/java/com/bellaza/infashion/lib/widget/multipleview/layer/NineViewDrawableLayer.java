/*
 * Binds the grid layers to photo-detail items. setDatas turns the collection into the mDatas array
 * and sets the draw count from which subclasses size their per-cell arrays. A tag bitmap can also
 * be stored here for subclasses.
 */
package com.bellaza.infashion.lib.widget.multipleview.layer;

import android.graphics.Bitmap;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.widget.multipleview.NineView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Collections;

public abstract class NineViewDrawableLayer extends DrawableLayer<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Bitmap mTagPointBitmap;

    @Override
    public void setDatas(Collection<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 13430, new Class[]{Collection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 13430, new Class[]{Collection.class}, Void.TYPE);
            return;
        }
        // A null collection is treated as empty, which gives a draw count of zero.
        datas = (datas == null) ? Collections.<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo>emptyList() : datas;
        int size = datas.size();
        // More than nine items throws before any field changes, so the previous data and draw
        // count stay in place.
        if (size > 9) {
            throw new IllegalArgumentException(NineView.class.getSimpleName() + " only supports 1-9 images.");
        }
        // The array is sized exactly to the collection, so mDatas.length always equals the draw
        // count set below.
        mDatas = datas.toArray(new BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo[size]);

        setDrawCount(size);
    }

    public void setTagBitmap(Bitmap bitmap) {
        mTagPointBitmap = bitmap;
    }

    public Bitmap getTagBitmap() {
        return mTagPointBitmap;
    }

}

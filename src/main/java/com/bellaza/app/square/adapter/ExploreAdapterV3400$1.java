/*
 * Click handler that toggles the like on one explore item through the adapter's handleZan, marked
 * as a single click, and plays the like animation when that toggle leaves the item liked.
 */
package com.bellaza.app.square.adapter;

import android.view.View;

import com.bellaza.app.square.bean.BeanExplore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExploreAdapterV3400$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The three fields must be assigned before the first click, because onClick reads all of them
     * without null checks.
     */
    BeanExplore.BeanItem item;
    ExploreAdapterV3400.BaseViewHolder holder;
    ExploreAdapterV3400 adapter;

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1456, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1456, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.adapter.handleZan(this.item, this.holder.likeView, true);
        // is_zan is read after handleZan has flipped it, so the animation runs on a like and not
        // on an unlike.
        if (this.item.is_zan) {
            this.holder.zanView.showZanAnimator();
        }
    }
}

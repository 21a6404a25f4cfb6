/*
 * Base for fragments whose list works with a drag-to-top layout: the host passes in a
 * RecyclerView, and getShouldDelegateTouch returns AttachUtil's answer for it, which decides
 * whether the drag layout handles touches itself. scrollToFirstItem uses the same test and jumps
 * to position 0 only when the list has children and that test is false.
 */
package com.bellaza.infashion.lib.base.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import github.chenupt.dragtoplayout.AttachUtil;

public abstract class DragTopBaseFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setRecyclerView runs; scrollToFirstItem then does nothing.
     */
    protected RecyclerView recyclerViewParent;

    public void setRecyclerView(RecyclerView recyclerViewParent) {
        this.recyclerViewParent = recyclerViewParent;
    }

    /**
     * 滚动冲突
     * 细节处理(拖动或根据recyclerview是否滑到顶部来设置touch事件是否由drag自己处理)
     */
    public boolean getShouldDelegateTouch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9499, new Class[0], Boolean.TYPE)){
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9499, new Class[0], Boolean.TYPE));
        } else {
            return AttachUtil.isRecyclerViewAttach(recyclerViewParent);
        }
    }

    public void scrollToFirstItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9500, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9500, new Class[0], Void.TYPE);
        } else {
            if (recyclerViewParent != null) {
                // With no children there is nothing to scroll; a true delegate result skips the
                // scroll.
                if (recyclerViewParent.getChildCount() > 0 && !getShouldDelegateTouch()) {
                    recyclerViewParent.getLayoutManager().scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Stored for subclasses to notify; nothing in this class calls it.
     */
    protected OnDragScrollListener mOnDragScrollListener;

    public void setOnDragScrollListener(OnDragScrollListener onDragScrollListener) {
        mOnDragScrollListener = onDragScrollListener;
    }


    public  interface OnDragScrollListener {
        void onRecyclerScroll(View recyclerView, String newState);
    }

}

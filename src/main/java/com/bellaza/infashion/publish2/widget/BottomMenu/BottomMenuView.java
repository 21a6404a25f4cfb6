/*
 * Shows the photo-editing bottom menu as a horizontal RecyclerView taken from this view's inflated
 * layout. Once inflation finishes, init finds that list and gives it a SmoothLinearLayoutManager,
 * an equal left gap per item from calculateSpace, and a new BottomMenuAdapter. The other public
 * methods forward to that adapter, so badge, mode and listener calls only take effect after
 * onFinishInflate has run. scroll and slide post their smooth scrolls to the message queue, so
 * they run after any pending layout.
 */
package com.bellaza.infashion.publish2.widget.BottomMenu;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.publish2.component.function.arttext.WordArtUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 图片编辑底部菜单栏view。
 */

public class BottomMenuView extends FrameLayout {
    /**
     * Shared hook for the PatchProxy guard at the top of each method: when PatchProxy reports
     * support for a method, the call is dispatched through it and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both this field and mAdapter stay null until init runs from onFinishInflate.
     */
    private RecyclerView mRecyclerView;
    private BottomMenuAdapter mAdapter;

    public BottomMenuView(@NonNull Context context) {
        super(context);
    }

    public BottomMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19830, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19830, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();

        // Runs after super so the inflated children exist and findViewById can locate the list.
        init();
    }

    /**
     * Turns the new badge on or off for one menu type; calls made before init are dropped silently
     * because there is no adapter yet.
     */
    public void setMenuItemHasNewIcon(BottomMenuAdapter.MenuType type, boolean isShowNewIcon) {
        if (PatchProxy.isSupport(new Object[]{type, new Byte(isShowNewIcon ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19831, new Class[]{BottomMenuAdapter.MenuType.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Byte(isShowNewIcon ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19831, new Class[]{BottomMenuAdapter.MenuType.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mAdapter == null) {
            return;
        }
        mAdapter.setIsHasNewIcon(type, isShowNewIcon);
    }

    /**
     * Reports whether the adapter currently shows the new badge for the given type; returns false
     * before init.
     */
    public boolean isMenuItemHasNewIcon(BottomMenuAdapter.MenuType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 19832, new Class[]{BottomMenuAdapter.MenuType.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 19832, new Class[]{BottomMenuAdapter.MenuType.class}, Boolean.TYPE)).booleanValue();
        }
        if (mAdapter == null) {
            return false;
        }
        return mAdapter.isHasNewIcon(type);
    }

    /**
     * Handles a tap on the word-art entry, but only while its new badge is shown. It stores the
     * current time in milliseconds, as a string, through WordArtUtils and then hides the badge, so
     * later taps do nothing here.
     */
    public void performWordArtClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19833, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19833, new Class[0], Void.TYPE);
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (!isMenuItemHasNewIcon(BottomMenuAdapter.MenuType.MENU_TYPE_ARTTEXT)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        WordArtUtils.setWordEditMenuHadClicked(getContext(), "" + currentTime);
        setMenuItemHasNewIcon(BottomMenuAdapter.MenuType.MENU_TYPE_ARTTEXT, false);
    }

    /**
     * Builds the list; the decoration gap is computed first and truncated to whole pixels by the
     * int cast, so 15.7 becomes 15.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19834, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19834, new Class[0], Void.TYPE);
            return;
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.photo_edit_bottom_menu_rcv);
        SmoothLinearLayoutManager layoutManager = new SmoothLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        float space = calculateSpace();
        mRecyclerView.addItemDecoration(new MenuItemDecoration((int) space));
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BottomMenuAdapter();

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Asks the adapter to rebuild its items for word-art mode or for the normal set; there is no
     * null check here, so this must not be called before onFinishInflate.
     */
    public void setDisplayMode(boolean isArtTextMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isArtTextMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19835, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isArtTextMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19835, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        mAdapter.resetDatas(isArtTextMode);
    }

    /**
     * Hands the listener straight to the adapter, which reports the tapped MenuType; like
     * setDisplayMode, it needs onFinishInflate to have run.
     */
    public void setOnMenuItemClick(OnMenuItemClickListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 19836, new Class[]{OnMenuItemClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 19836, new Class[]{OnMenuItemClickListener.class}, Void.TYPE);
            return;
        }
        mAdapter.setOnItemClickListener(l);
    }

    /**
     * Never consumes a back press; callers always get false.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 底部menu滑动。
     */
    public void scroll(int toPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(toPosition)}, this, changeQuickRedirect, false, 19837, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(toPosition)}, this, changeQuickRedirect, false, 19837, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Posting defers the scroll until the view's queued layout has run. The target is always
        // the second-to-last item, getItemCount() - 2, so position 8 in a 10-item menu.
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19840, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19840, new Class[0], Void.TYPE);
                } else {
                    mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 2);
                }
            }
        });
    }

    /**
     * Plays a short preview of the menu by scrolling to the last item and then, 500 ms later, back
     * to the first. If the first scroll is still moving, starting the second smooth scroll stops
     * it.
     */
    public void slide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19838, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19838, new Class[0], Void.TYPE);
            return;
        }
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19841, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19841, new Class[0], Void.TYPE);
                } else {
                    mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        });
        postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19842, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19842, new Class[0], Void.TYPE);
                } else {
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }
        }, 500);
    }

    public float calculateSpace() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19839, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19839, new Class[0], Float.TYPE)).floatValue();
        }
        // Space left after six and a half 50dp items, shared by seven gaps
        int menuWidth = DisplayUtil.dip2px(getContext(), 50);
        // For example, if dip2px gives 150 px and the screen is 1080 px wide: 6.5 × 150 = 975,
        // leaving 105, so each gap is 105 / 7 = 15 px. On a screen narrower than 6.5 items the
        // result is negative.
        float allMenuWidth = (float) ((6 + 0.5) * menuWidth);
        float remainSpace = (DisplayUtil.getScreenWidth(getContext()) - allMenuWidth);
        return remainSpace / 7;
    }

    /**
     * Puts the same left offset before every item, the first one included, and leaves the other
     * sides of outRect untouched.
     */
    public static class MenuItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int space;

        public MenuItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 19843, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 19843, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                return;
            }
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = space;
            } else {
                outRect.left = space;
            }
        }
    }

}

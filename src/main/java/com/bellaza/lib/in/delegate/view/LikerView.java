/*
 * Shows up to maxCount overlapping avatar heads of users who liked an item and keeps the current
 * user's own like in step with the display. setLikeList replaces the list, trims it, adds HeadView
 * children when needed and refreshes. addLike and removeLike edit the same likeList in place and
 * share evictedUser, so a user pushed off the end by the own like is appended back when the like
 * is removed. refreshAvatars only maps entries onto existing children and never adds views, so
 * children come only from setLikeList.
 */
package com.bellaza.lib.in.delegate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.bean.BeanUser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 点过赞的头像列表
 */
public class LikerView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Built once in init from the stored login data and located in likeList with contains and
     * remove.
     */
    private BeanUser selfUser; //我的信息
    /**
     * Cleared by setLikeList, set by addLike when the own like overflows the list, and appended
     * back by removeLike.
     */
    private BeanUser evictedUser; //被移出列表的信息

    /**
     * Created empty in init. After setLikeList it holds the caller's own list object, so later
     * trims and edits change that list.
     */
    private List<BeanUser> likeList;

    private int headSize; //头像尺寸
    private int headBorderWidth; //边框大小
    private int headSpacing; //头像之间的间距

    private final int defaultMaxCount = 8;
    /**
     * Replaced in init by the maxCount attribute, which falls back to defaultMaxCount.
     */
    private int maxCount = 8; //最多展示几个头像

    public LikerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LikerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);

    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, 24619, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, 24619, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LikerView, defStyleAttr, 0);
        // Defaults to 30 dp converted to pixels. The int cast drops any fraction of the dimension.
        headSize = (int) typedArray.getDimension(R.styleable.LikerView_headSize, DisplayUtil.dip2px(this.context, 30f));
        headBorderWidth = (int) typedArray.getDimension(R.styleable.LikerView_headBorderWidth, DisplayUtil.dip2px(this.context, 2f));
        maxCount = typedArray.getInteger(R.styleable.LikerView_maxCount, defaultMaxCount);
        typedArray.recycle();

        // Heads overlap: with headSize 90 px the spacing is 69 px, so each head covers 21 px of
        // its neighbour.
        headSpacing = (int) (0.77f * headSize);

        // A snapshot taken at construction, so a later change of login is not reflected in
        // selfUser.
        BeanLoginData loginData = LoginPrefs.getInstance(context).getLoginData();
        selfUser = new BeanUser();
        selfUser.id = loginData.id;
        selfUser.avatar = loginData.avatar;

        likeList = new ArrayList<>();
    }

    /**
     * 根据点过赞的用户列表绘制头像
     *
     * @param list 点赞用户列表，超过最大数量的部分会被移除
     */
    public void setLikeList(List<BeanUser> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 24620, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 24620, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null list becomes a new empty list; a non-null list is kept by reference, not copied.
        this.likeList = list != null ? list : new ArrayList<BeanUser>();
        evictedUser = null;
        if (list != null && !list.isEmpty()) {
            setVisibility(View.VISIBLE);
            //不多于最大数量
            if (likeList.size() > maxCount) {
                // Removes from the end so the remaining indices stay valid: with 10 users and
                // maxCount 8, indices 9 and 8 go.
                for (int i = likeList.size() - 1; i >= maxCount; i--) {
                    likeList.remove(i);
                }
            }
            //不少于实际数量
            if (getChildCount() < likeList.size()) {
                // Adds one more head than entries, capped at maxCount, so addLike has a spare
                // child. For 3 users it adds seq 3, 2, 1, 0, and seq 0 is added last, so it sits
                // leftmost and is drawn on top.
                for (int i = Math.min(list.size() + 1, maxCount) - 1; i >= 0; i--) {
                    addView(createHeadView(), createLayoutParams(i));
                }
            }
            refreshAvatars();
        } else {
            // Even when hidden, one head at seq 0 is kept so a later addLike on an empty list has
            // a child to fill.
            setVisibility(View.GONE);
            if (getChildCount() == 0) {
                addView(createHeadView(), createLayoutParams(0));
            }
        }
    }

    /**
     * 添加自己的赞
     */
    public void addLike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24621, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24621, new Class[0], Void.TYPE);
            return;
        }
        // Shown before the contains check, so the view becomes visible even when the own like is
        // already listed.
        setVisibility(View.VISIBLE);
        if (likeList.contains(selfUser)) {
            return;
        }
        likeList.add(0, selfUser);
        // Example: a full list of 8 plus the own like gives 9, so the 9th entry is removed and
        // kept in evictedUser.
        if (likeList.size() > maxCount) {
            evictedUser = likeList.remove(likeList.size() - 1); //记住被挤出看不见的用户信息
        }
        refreshAvatars();
    }

    /**
     * 删除自己的赞
     */
    public void removeLike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24622, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24622, new Class[0], Void.TYPE);
            return;
        }
        if (!likeList.contains(selfUser)) {
            return;
        }
        likeList.remove(selfUser);
        //把之前被挤掉的用户重新加回来
        if (evictedUser != null) {
            likeList.add(evictedUser);
        }

        // An empty list only hides the view; the heads keep their old avatars until the next
        // refresh.
        if (likeList.size() == 0) {
            setVisibility(View.GONE);
        } else {
            refreshAvatars();
        }
    }

    private void refreshAvatars() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24623, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24623, new Class[0], Void.TYPE);
            return;
        }
        int childCount = getChildCount();
        int realCount = likeList.size();
        // List item i goes to child childCount - 1 - i, so item 0 lands on the last added head at
        // seq 0. If there are more items than children, those items are skipped. Heads beyond
        // the list size are hidden.
        for (int i = 0, index = childCount - 1; index >= 0; i++, index--) {
            // Example: 4 children and 2 entries put entry 0 on child 3, entry 1 on child 2, and
            // hide children 1 and 0.
            View view = getChildAt(index);
            if (!(view instanceof HeadView)) {
                continue;
            }
            if (i >= realCount) {
                view.setVisibility(View.GONE);
                continue;
            }
            view.setVisibility(View.VISIBLE);
            HeadView headView = (HeadView) view;
            headView.setHeadIcon(likeList.get(i).avatar);
        }
    }

    private HeadView createHeadView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24624, new Class[0], HeadView.class)) {
            return (HeadView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24624, new Class[0], HeadView.class);
        }
        // The white border separates overlapping heads.
        HeadView headView = new HeadView(context);
        headView.setHeadIconBorderWidth(headBorderWidth);
        headView.setHeadIconBorderColor(Color.WHITE);
        return headView;
    }

    private LayoutParams createLayoutParams(int seq) {
        if (PatchProxy.isSupport(new Object[]{new Integer(seq)}, this, changeQuickRedirect, false, 24625, new Class[]{Integer.TYPE}, LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[]{new Integer(seq)}, this, changeQuickRedirect, false, 24625, new Class[]{Integer.TYPE}, LayoutParams.class);
        }
        LayoutParams layoutParams = new LayoutParams(headSize, headSize);
        // Each head is offset from the left by its slot: seq 2 with 69 px spacing gives a 138 px
        // margin.
        layoutParams.leftMargin = headSpacing * seq;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        return layoutParams;
    }

    @Override
    public void onAttachedToWindow() {
        // Adds nothing to the attach and detach behaviour beyond the patch guard and the super
        // call.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24626, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24626, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
    }


    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24627, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();

    }
}

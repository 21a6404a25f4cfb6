/*
 * Shows a like count, a right arrow and a row of up to eight overlapping liker avatars, and lets
 * the signed-in user's own like be added or removed locally. The text and arrow are added first
 * and are the only children that are not avatars, so getChildCount() - 2 is the number of avatar
 * views; setLikeList adds these at index 2 and nothing removes them. setLikeList binds and trims
 * the list, while addLike and removeLike edit it in place. Each of these then calls loadAvatar,
 * which copies entries onto the avatar views in reverse child order and hides the rest.
 */
package com.bellaza.infashion.story.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.delegate.bean.BeanLiker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class LikerLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Caps both the bound list, which is trimmed to this size, and the number of avatar views.
     */
    private final int MAX_LIKES_COUNT=8;
    private List<BeanLiker.LikerEntity> mList;
    private Context mContext;
    private TextView mTvLikerCount;
    private int mHeadViewMarginLeft;
    private int mLikerCount;
    /**
     * Holds the entry pushed off the tail when addLike overflows the cap; removeLike appends it
     * again.
     */
    private BeanLiker.LikerEntity backupLike;
    /**
     * Entry for the signed-in user, built once in init. addLike puts this same object at the
     * front, and removeLike finds it through the list's contains.
     */
    private BeanLiker.LikerEntity selfLike;

    public LikerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    private void init(Context context) {
        // When PatchProxy reports a patch for this call, accessDispatch runs it and the body below
        // is skipped; every method here follows the same pattern.
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 20794, new Class[]{Context.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 20794, new Class[]{Context.class}, Void.TYPE);
        } else {
            mContext = context;
            // Avatars start 90dp from the left, to the right of the count text at 20dp.
            mHeadViewMarginLeft = DisplayUtil.dip2px(mContext, 90);
            // Order matters: the text and then the arrow become children 0 and 1, which the avatar
            // counting relies on.
            addText();
            addIcon();
            // Read at construction, so selfLike holds the user who was signed in when the view was
            // built.
            BeanLoginData loginData = LoginPrefs.getInstance(context).getLoginData();
            selfLike=new BeanLiker.LikerEntity();
            selfLike.id=loginData.id;
            selfLike.avatar=loginData.avatar;
            mList=new ArrayList<>();
        }
    }
    private void addText() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20795, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20795, new Class[0], Void.TYPE);
        } else {
            mTvLikerCount = new TextView(mContext);
            mTvLikerCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
            mTvLikerCount.setTextColor(Color.parseColor("#888888"));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = DisplayUtil.dip2px(mContext, 20);
            params.gravity = Gravity.CENTER_VERTICAL;
            addView(mTvLikerCount, params);
        }
    }
    private void addIcon() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20796, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20796, new Class[0], Void.TYPE);
        } else {
            ImageView icon = new ImageView(mContext);
            icon.setImageResource(R.drawable.square_icon_right_arrow);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.rightMargin = DisplayUtil.dip2px(mContext, 12);
            params.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
            addView(icon, params);
        }
    }
    public void setLikerCount(int count) {
        if(PatchProxy.isSupport(new Object[]{count}, this, changeQuickRedirect, false, 20797, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{count}, this, changeQuickRedirect, false, 20797, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            mLikerCount = count;
            // Shows the raw count with a fixed suffix. The avatars and the list are not touched.
            mTvLikerCount.setText(count + "人点赞");
        }
    }

    public void setLikeList(List<BeanLiker.LikerEntity> list) {
        if(PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 20798, new Class[]{List.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 20798, new Class[]{List.class}, Void.TYPE);
        } else {
            // The list is kept by reference and trimmed in place, so entries beyond the cap are
            // removed from the caller's list too.
            // A backup belongs to the list it was taken from; the same list bound again after a
            // like keeps it for removeLike.
            if (list != mList) {
                backupLike = null;
            }
            mList = list == null ? new ArrayList<BeanLiker.LikerEntity>() : list;
            // Null and empty lists both hide the layout and return before loadAvatar, so existing
            // avatar views keep their old images while hidden.
            if (list == null || list.isEmpty()) {
                setVisibility(View.GONE);
                if (getChildCount() == 2) {//当前没头像视图,则添加
                    // Adds exactly one avatar view, at slot 0, so that a later addLike, which adds
                    // no views, finds one to fill with the user's avatar.
                    addView(generateHeadView(), generateLayoutParams(0));
                }
                return;
            } else {
                setVisibility(View.VISIBLE);

                if (mList.size() > MAX_LIKES_COUNT) {
                    // Removing from the tail keeps the first eight entries in order; for example,
                    // 11 entries lose indexes 10, 9 and 8.
                    for (int i = mList.size() - 1; i >= MAX_LIKES_COUNT; i--) {
                        mList.remove(i);
                    }
                }
                // Tops the avatar views up to min(size + 1, 8), each new one inserted ahead of the
                // existing avatars, so 3 entries end with views at 3, 2, 1, 0 in child order. The
                // extra slot is for the user's own like. Index 0 stays last, so it
                // is drawn over its neighbours: 30dp views on a 23dp step overlap by 7dp.
                if (getChildCount() - 2 < mList.size()) {//当前头像视图不足,补充增加
                    // Starts from the current avatar count, so only missing slots are built. Views
                    // are only ever added, so a shorter list bound later leaves surplus views,
                    // which loadAvatar hides.
                    for (int i = getChildCount() - 2; i < Math.min(list.size() + 1, MAX_LIKES_COUNT); i++) {
                        addView(generateHeadView(), 2, generateLayoutParams(i));
                    }
                }
            }

            loadAvatar();
        }
    }

    public void addLike() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20799, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20799, new Class[0], Void.TYPE);
        } else {
            setVisibility(View.VISIBLE);
            // Does nothing when the user's entry is already present, so repeated calls do not
            // stack.
            if (!mList.contains(selfLike)) {
                // Placed in front, so loadAvatar puts it in the last child, which is slot 0. It is
                // shown only if a spare avatar view exists.
                mList.add(0, selfLike);
                if (mList.size() > MAX_LIKES_COUNT) {
                    // At the cap, 8 entries plus the user's make 9. The ninth is kept so
                    // removeLike can restore the original eight.
                    backupLike=mList.remove(mList.size() - 1);
                }
                loadAvatar();
            }
        }
    }

    public void removeLike() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20800, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20800, new Class[0], Void.TYPE);
        } else {
            if (mList.contains(selfLike)) {
                mList.remove(selfLike);
                if(backupLike!=null) {
                    // Restored at the tail, where it was before addLike pushed it out.
                    mList.add(backupLike);
                }
                // An emptied list hides the layout without clearing the avatar views.
                if(mList.size()==0){
                    setVisibility(View.GONE);
                }else {
                    loadAvatar();
                }
            }
        }
    }

    /**
     * 加载头像
     */
    private void loadAvatar() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20801, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20801, new Class[0], Void.TYPE);
        } else {
            int count = getChildCount();
            int size=mList.size();
            // Entry i goes to child count-1-i. With the text, the arrow and four avatars (six
            // children) and three entries, entries 0, 1 and 2 fill children 5, 4 and 3, which are
            // slots 0, 1 and 2 from the left. Extra entries land on the text, the arrow or a
            // negative index, where instanceof fails, so they are not shown.
            for (int i = 0,j=count-1; i < size; i++,j--) {

                if (getChildAt(j) instanceof HeadView) {//头像视图从最后一个子视图开始倒序填充
                    getChildAt(j).setVisibility(View.VISIBLE);
                    ((HeadView) getChildAt(j)).setHeadIcon(mList.get(i).avatar);
                }
            }
            // Starts just below the last filled child. In the example above, child 2 (slot 3) is
            // hidden, and the text and arrow fail the instanceof check.
            for (int j = count - 1 - size; j >= 0; j--) {
                if (getChildAt(j) instanceof HeadView) {
                    getChildAt(j).setVisibility(View.GONE);
                }
            }
        }
    }


    private HeadView generateHeadView() {
        HeadView view;
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20802, new Class[0], HeadView.class)){
            view = (HeadView)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20802, new Class[0], HeadView.class);
        } else {
            view = new HeadView(mContext);
            // When a patch handles the call, its return value is used as the view; otherwise a new
            // avatar with a 2dp white border is built.
            view.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext, 2));
            view.setHeadIconBorderColor(Color.WHITE);
        }
        return view;
    }


    private LayoutParams generateLayoutParams(int index) {
        LayoutParams params;
        if(PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 20803, new Class[]{Integer.TYPE}, LayoutParams.class)){
            params = (LayoutParams)PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 20803, new Class[]{Integer.TYPE}, LayoutParams.class);
        } else {
            params = new LayoutParams(DisplayUtil.dip2px(mContext, 30), DisplayUtil.dip2px(mContext, 30));
            // Slot positions for the 30dp avatars: slot 2 sits at 90 + 46 = 136dp, and slot 7 at
            // 251dp, ending at 281dp.
            params.leftMargin = mHeadViewMarginLeft + DisplayUtil.dip2px(mContext, 23) * index;
            params.gravity = Gravity.CENTER_VERTICAL;
        }
        return params;
    }

    /**
     * Both window callbacks add only the PatchProxy check around the FrameLayout behaviour.
     */
    @Override
    public void onAttachedToWindow() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20804, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20804, new Class[0], Void.TYPE);
        } else {
            super.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20805, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20805, new Class[0], Void.TYPE);
        } else {
            super.onDetachedFromWindow();
        }
    }
}

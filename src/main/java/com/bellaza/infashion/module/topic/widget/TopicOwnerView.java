/*
 * Shows a grey "题主 |" label followed by up to five overlapping round avatars of topic admins
 * inside a FrameLayout. The label is built in the constructor and stays child 0. Each setOwnerData
 * call removes the avatars after it, trims the list, adds one HeadView per entry at increasing
 * left margins and then fills their images through loadAvatar. The view hides itself when the list
 * is null or empty.
 */
package com.bellaza.infashion.module.topic.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataAdminUser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题管理员头像
 */
public class TopicOwnerView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Left offset of the first avatar, which leaves room for the label; it is set to 35dp in the
     * constructor.
     */
    private int mHeadViewMarginLeft; //头像距离文字距离
    private List<BeanDataAdminUser> mList;//存放数据
    private static final int	MAX_COUNT	= 5;

    public TopicOwnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mHeadViewMarginLeft = DisplayUtil.dip2px(mContext, 35.0f);
        mList = new ArrayList<>();
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16424, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16424, new Class[0], Void.TYPE);
            return;
        }
        // This label must remain the first child, because setOwnerData removes every child from
        // index 1 on.
        TextView ownerTitle = new TextView(mContext);
        ownerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ownerTitle.setTextColor(getResources().getColor(R.color.global_ffb0b0b0));
        ownerTitle.setText("题主 |");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(ownerTitle, params);
    }

    public void setOwnerData(List<BeanDataAdminUser> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 16425, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 16425, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Drops the avatars from the previous call and keeps only the label; when only the label
        // exists, the count passed is zero. Any exception here is swallowed.
        try{
            removeViews(1,getChildCount()-1);
        }catch (Exception e){
        }
        // The caller's list itself is kept and trimmed below, not a copy.
        mList = list;
        if(mList == null || mList.size() == 0){
            setVisibility(View.GONE);
            return;
        }else{
            setVisibility(View.VISIBLE);
        }
        if(mList.size() > MAX_COUNT){
            // Removes entries from the end down to index MAX_COUNT. Example: 7 admins lose indices
            // 6 and 5, and 5 remain.
            for (int i = mList.size()-1;i>=MAX_COUNT;i--){
                mList.remove(i);
            }
        }
        // After the removal above only the label is left, so getChildCount()-2 is -1 and this test
        // passes for any non-empty list.
        if(getChildCount()-2 < mList.size()){
            int count = Math.min(list.size(),MAX_COUNT);
            // Avatars are added from the highest slot down. Example with 3 admins: the children
            // become label, slot 2 at 75dp, slot 1 at 55dp and slot 0 at 35dp, so the leftmost
            // avatar is added last and drawn over its neighbour.
            for (int i=count-1;i>=0;i--){
                HeadView headView = generateHeadView();
                LayoutParams layoutParams = generateLayoutParams(i);
                addView(headView,layoutParams);
            }
        }
        loadAvatar();
    }
    private void loadAvatar(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16426, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16426, new Class[0], Void.TYPE);
            return;
        }
        int count = 0;
        // Walks the children from the last one backwards while walking the list forwards, so list
        // entry 0 lands in the leftmost slot. With 3 admins, list[0] goes to child 3, list[1] to
        // child 2 and list[2] to child 1. The instanceof check skips the label.
        int minIndex = getChildCount()-1;
        int listSize = mList.size();
        while (count < listSize){
            if(getChildAt(minIndex) instanceof HeadView){
                ((HeadView)getChildAt(minIndex)).setHeadIcon(mList.get(count).avatar);
            }
            count++;
            minIndex--;
        }
    }

    private LayoutParams generateLayoutParams(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 16427, new Class[]{int.class}, LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 16427, new Class[]{int.class}, LayoutParams.class);
        }
        // Avatars are 24dp square. Each slot adds 20dp, so neighbours overlap by 4dp.
        LayoutParams lp = new LayoutParams(DisplayUtil.dip2px(mContext,24.0f),DisplayUtil.dip2px(mContext,24.0f));
        lp.leftMargin = mHeadViewMarginLeft + DisplayUtil.dip2px(mContext,20.0f)*i;
        lp.gravity = Gravity.CENTER_VERTICAL;
        return lp;
    }

    private HeadView generateHeadView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16428, new Class[0], HeadView.class)) {
            return (HeadView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16428, new Class[0], HeadView.class);
        }
        HeadView headView = new HeadView(mContext);
        // Each avatar gets a 2dp white border.
        headView.setHeadIconBorderWidth(DisplayUtil.dip2px(mContext,2.0f));
        headView.setHeadIconBorderColor(Color.WHITE);
        return headView;
    }
}

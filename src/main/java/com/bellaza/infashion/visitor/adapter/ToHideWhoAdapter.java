/*
 * Fills a RecyclerView with rows of users, each row offering a cancel action, and adds a footer
 * that shows how many free slots remain plus an add button that opens the visitor search route.
 * addItems stores the server data in mData and loads its items into mItems. getBasicItemCount
 * reads mItems, and the footer reads mData. Tapping cancel first posts a statistics record and
 * then sends an HTTP request. On success the matching user is removed from mItems, the remain
 * counter in mData goes up by one and the list is redrawn. When no rows are left, the activity
 * switches to its empty page.
 */
package com.bellaza.infashion.visitor.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.visitor.activity.ToHideWhoActivity;
import com.bellaza.infashion.visitor.bean.BeanBaseHideList;
import com.bellaza.lib.in.delegate.view.SwipeMenuLayout;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * The header hooks return null or do nothing, while the footer hooks inflate and bind the
 * free-slot row, and the basic-item hooks build one row per entry in mItems.
 */
public class ToHideWhoAdapter extends RecyclerViewAdapterWithHeaderFooter {
    /**
     * Static, so every instance shares it; each PatchProxy check in this class passes it along
     * with that method's own numeric key.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the same activity that is passed to super; it is used for toasts, routing and the HTTP
     * call, while the inherited mActivity is used for inflation and for the cast to
     * ToHideWhoActivity.
     */
    private Context mContext;

    /**
     * Never null, because the constructor creates it; afterwards it is only cleared, appended to,
     * or has a single row removed after a successful cancel.
     */
    private List<BeanBaseHideList.BeanItems> mItems;
    /**
     * Null until the first addItems call and reset to null if addItems gets null; the footer reads
     * remain from it, and a successful cancel increments that value.
     */
    private BeanBaseHideList.BeanData mData;

    public ToHideWhoAdapter(Activity activity) {
        super(activity);
        mContext = activity;
        mItems = new ArrayList<>();
    }

    @Override
    public boolean useHeader() {
        return false;
    }

    @Override
    public boolean useFooter() {
        return true;
    }

    /**
     * mData is replaced even when data or its items are null, but mItems changes and a redraw
     * happens only when items exist. With 5 rows and a page of 3, appending gives 8 rows and
     * clearing gives 3.
     */
    public void addItems(BeanBaseHideList.BeanData data, boolean isClearData) {
        // When PatchProxy reports a replacement for this method, the arguments go to it, with the
        // boolean packed as a Byte of 1 or 0, and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{data, new Byte(isClearData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23025, new Class[]{BeanBaseHideList.BeanData.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Byte(isClearData ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23025, new Class[]{BeanBaseHideList.BeanData.class, Boolean.TYPE}, Void.TYPE);
        } else {
            this.mData = data;
            if (data != null && data.items != null) {
                if (isClearData) {
                    mItems.clear();
                }
                mItems.addAll(data.items);
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * No header holder is built, which matches useHeader returning false.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23026, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23026, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Inflating against parent with attachToRoot false gives the footer the RecyclerView's
        // layout params without attaching it here.
        View view = LayoutInflater.from(this.mActivity).inflate(R.layout.visitor_to_hide_who_item_footer, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23027, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23027, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

        final SwipeMenuLayout mLlLayout = footerViewHolder.mLlLayout;
        // The footer reuses a swipe container, but swiping is turned off so dragging it reveals
        // nothing.
        mLlLayout.setSwipeEnable(false);

        // Until addItems has stored data, nothing is bound, and the add icon has no click
        // listener.
        if (mData != null) {
            // remain is compared as a string: "0" hides the container, while any other value such
            // as "2" shows the three text views, which together say that 2 free slots remain.
            if (mData.remain.equals("0")) {
                mLlLayout.setVisibility(View.GONE);
            } else {
                mLlLayout.setVisibility(View.VISIBLE);

                footerViewHolder.mTv1.setText("还有");
                footerViewHolder.mTv2.setText(mData.remain);
                footerViewHolder.mTv3.setText("个免费名额");
            }

            // The listener is set even when the container is hidden; it logs an analytics event
            // and then opens the visitor search route.
            footerViewHolder.mIvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23032, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23032, new Class[]{View.class}, Void.TYPE);
                    } else {
                        StatisticsUtil.Umeng.onEvent(R.string.um_visitor_ihaveseen_invisible_addstep1);
                        Router.toActivity(mContext, "diary/visitorsearch");
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23028, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 23028, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        View view = LayoutInflater.from(this.mActivity).inflate(R.layout.visitor_to_hide_who_item_basic, parent, false);
        return new BasicViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23029, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 23029, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        BasicViewHolder basicHolder = (BasicViewHolder) holder;
        // position counts basic rows only, so it indexes mItems directly.
        final BeanBaseHideList.BeanItems beanItems = mItems.get(position);
        final SwipeMenuLayout mLlLayout = basicHolder.mLlLayout;

        // The avatar and its verified or talent badge are set only when the item has an avatar
        // value.
        if (beanItems.avatar != null) {
            basicHolder.mHvAvatar.setHeadIcon(beanItems.avatar);
            HeadViewUtil.handleVip(basicHolder.mHvAvatar, beanItems.in_verified, beanItems.is_talent);
        }

        // The alias lookup needs both the id and the name, so the alias is used only when both
        // are present. Otherwise the plain name is shown, or nothing.
        if (!TextUtils.isEmpty(beanItems.name) && !TextUtils.isEmpty(beanItems.user_id)) {
            basicHolder.mTvName.setText(AliasUtil.getAliasName(beanItems.user_id, beanItems.name));
        } else {
            basicHolder.mTvName.setText(beanItems.name);
        }
        // The listener captures this row's item and position; a cancel request goes out only when
        // the item has a user id, and it always uses the action "cancel".
        basicHolder.mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23033, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23033, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (beanItems.user_id != null) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_visitor_ihaveseen_invisible_cancel);

                    cancelHide(beanItems.user_id, "cancel", position);
                }
            }
        });

        // The more icon opens the row's swipe menu by tap, and does nothing if the menu is already
        // open.
        basicHolder.mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23034, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23034, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (!mLlLayout.isOpen()) {
                    mLlLayout.smoothOpenMenu();
                }
            }
        });
        basicHolder.mHvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23035, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23035, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Intent intent = new Intent();
                // Builds an explicit intent to the activity class the router maps to diary/other,
                // and passes the row's user id as uid.
                intent.setComponent(new ComponentName(mContext, Router.getActivityClassName("diary/other")));
                intent.putExtra("uid", beanItems.user_id);

                InLauncher.startActivity(mContext, intent);
            }
        });
    }

    //取消
    private void cancelHide(final String uid, String action, final int position) {
        if (PatchProxy.isSupport(new Object[]{uid, action, new Integer(position)}, this, changeQuickRedirect, false, 23030, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid, action, new Integer(position)}, this, changeQuickRedirect, false, 23030, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        //统计
        ContentValues values = new ContentValues();
        // The record holds the logged-in user's id, the target uid and the current time in
        // milliseconds as a string. It is posted before the request is sent, so it is sent whether
        // or not the cancel succeeds.
        values.put("user_id", LoginPrefs.getInstance(mActivity).getLoginData().id);
        values.put("action_user_id", uid);
        values.put("created_at", "" + System.currentTimeMillis());

        StatisticsUtil.post(mContext, R.string.um_cancel_visible, values);

        // The request goes to client/user/hidingme with uid and action as parameters; the listener
        // below handles the parsed BaseBean.
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/user/hidingme");
        httpLauncher.putParam("uid", uid);
        httpLauncher.putParam("action", action);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 23036, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 23036, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                if (((BaseBean) result).succ) {
                    ToastUtil.showTextShort(mContext, "取消对其隐身成功");

                    // Only the first row whose user_id equals uid is removed. Matching by id
                    // rather than by the captured position still finds the right row if the list
                    // changed while the request was running.
                    for (int i = 0; i < mItems.size(); i++) {
                        if (uid.equals(mItems.get(i).user_id)) {
                            mItems.remove(i);
                            break;
                        }
                    }

                    try {
                        // A freed slot raises remain by one, so "2" becomes "3"; the footer shows
                        // the new value after the redraw below.
                        int count = Integer.parseInt(mData.remain);
                        mData.remain = String.valueOf(count + 1);
                    } catch (Exception e) {
                        // remain missing or not numeric: leave it unchanged
                    }

                    // A single full redraw refreshes both the removed row and the footer's remain
                    // text.
                    ToHideWhoAdapter.this.notifyDataSetChanged();

                    // The cast expects the adapter to have been built with a ToHideWhoActivity; it
                    // switches that activity to its empty page once the last row is gone.
                    if (mItems.size() == 0 && mActivity != null) {
                        ((ToHideWhoActivity) mActivity).showNullPage();
                    }
                } else {
                    // A reply with succ false leaves mItems and mData untouched and shows a
                    // generic network error toast.
                    ToastUtil.showTextShort(mContext, "网络错误");
                }
            }

            @Override
            public void doFailure(int errcode, String errmsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errcode), errmsg}, this, changeQuickRedirect, false, 23037, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errcode), errmsg}, this, changeQuickRedirect, false, 23037, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // A transport failure also leaves the list unchanged and shows the same toast,
                // with the error code appended.
                ToastUtil.showTextShort(mContext, "网络错误 : " + errcode);
            }
        });
        // The listener is registered before the request starts, so it is already in place when the
        // result arrives.
        httpLauncher.excute(BaseBean.class);
    }

    @Override
    public int getBasicItemCount() {
        // Only mItems is counted here, so the footer is not included in this number.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23031, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23031, new Class[0], Integer.TYPE)).intValue() : mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every basic row returns view type 0, so a single BasicViewHolder layout serves all rows.
        return 0;
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets content and
     * listeners on them.
     */
    public static class BasicViewHolder extends RecyclerView.ViewHolder {
        public HeadView mHvAvatar;
        public TextView mTvName;
        public ImageView mIvMore;
        public TextView mTvCancel;
        public SwipeMenuLayout mLlLayout;

        public BasicViewHolder(View itemView) {
            super(itemView);
            mHvAvatar = (HeadView) itemView.findViewById(R.id.hv_visitor_to_hide_who_avatar);
            mTvName = (TextView) itemView.findViewById(R.id.tv_visitor_to_hide_who_name);
            mIvMore = (ImageView) itemView.findViewById(R.id.iv_visitor_to_hide_who_more);
            mTvCancel = (TextView) itemView.findViewById(R.id.tv_visitor_to_hide_who_cancel);
            mLlLayout = (SwipeMenuLayout) itemView.findViewById(R.id.sml_visitor_to_hide_who_layout);
        }
    }

    /**
     * Holds the add icon, the three text views that make up the free-slot sentence, and the
     * container that onBindFooterView hides when remain is "0".
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIvAdd;
        public TextView mTv1, mTv2, mTv3;
        public SwipeMenuLayout mLlLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mIvAdd = (ImageView) itemView.findViewById(R.id.iv_visitor_to_hide_who_add);
            mTv1 = (TextView) itemView.findViewById(R.id.tv_visitor_to_hide_who_tv1);
            mTv2 = (TextView) itemView.findViewById(R.id.tv_visitor_to_hide_who_tv2);
            mTv3 = (TextView) itemView.findViewById(R.id.tv_visitor_to_hide_who_tv3);
            mLlLayout = (SwipeMenuLayout) itemView.findViewById(R.id.sml_visitor_to_hide_who_footer);
        }
    }

}

/*
 * Fills the photo-detail description text, the horizontal tag list and the list of log rows from
 * one photo-detail bean. `initView` looks up the three views, and `setDataToView` then keeps the
 * bean in `mData` and runs `setUserData`, which dereferences those views. So `initView` has to run
 * first. `mData` is shared with the long-click and row-click listeners, which read it only when
 * the user touches the view.
 */
package com.bellaza.infashion.photo.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.copy.util.CopyUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.util.in.SpanUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.photo.component.adapter.PhotoDetailTagAdapter;
import com.bellaza.infashion.photo.component.base.BaseComponent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhotoUserInfoBar extends BaseComponent<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail> {

    /**
     * Robust redirect field: when it is set and claims a method's index, that method's call is
     * routed through `PatchProxy.accessDispatch` and the body below the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView mRvTagList;

    private LinearLayout mLvLogInfo;

    private TextView mTvDesc;

    /**
     * Last bean passed to `setDataToView`; the long-click listener reads this field at click time,
     * so it always sees the most recently bound bean.
     */
    private BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail mData;

    private PhotoDetailTagAdapter mTagAdapter;

    public PhotoUserInfoBar(Context context, View parent) {
        super(context, parent);
    }

    @Override
    public void setDataToView(final BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16701, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16701, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE);
            return;
        }
        // A null bean only shows a short toast with the literal text "null" and leaves every view
        // as the previous bind left it.
        if (data == null) {
            ToastUtil.showTextShort(mContext, "null");
            return;
        }
        mData = data;
        setUserData();
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16702, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16702, new Class[0], Void.TYPE);
        } else {
            // These lookups must happen before any `setDataToView` call, because `setUserData`
            // uses all three views without null checks.
            mLvLogInfo = (LinearLayout) mVParent.findViewById(R.id.ll_photo_detail_log_info);
            mTvDesc = (TextView) mVParent.findViewById(R.id.tv_photo_detail_desc);
            mRvTagList = (RecyclerView) mVParent.findViewById(R.id.rv_photo_detail_tag_list);
        }
    }

    private void setUserData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16703, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16703, new Class[0], Void.TYPE);
            return;
        }
        // The description is shown only when non-empty. If `photo_info` itself is null, the text
        // view keeps whatever text and visibility an earlier bind gave it.
        if (mData.photo_info != null) {
            String desc = mData.photo_info.desc;
            if (!TextUtils.isEmpty(desc)) {
                mTvDesc.setText(desc);
                mTvDesc.setVisibility(View.VISIBLE);
            } else {
                mTvDesc.setText("");
                mTvDesc.setVisibility(View.GONE);
            }
        }
        // With at least one mentioned user, the description is re-rendered by `PostUtils` with the
        // mention handling and forced visible, even when the plain-text step above hid it.
        if (mData.at_users != null && mData.at_users.size() > 0 && mData.photo_info != null) {
            PostUtils.handleContentWithAtFriends(mContext, mTvDesc, mData.photo_info.desc, mData.at_users);
            mTvDesc.setVisibility(View.VISIBLE);
        }

        //广告
        if (mData.ad_info != null && mData.photo_info != null) {
            // When both ad info and photo info are present this branch wins and the short-link
            // step is skipped; the two monitoring URLs are sent on every bind, so rebinding the
            // same bean reports the exposure again.
            mTvDesc.setVisibility(View.VISIBLE);
            SpanUtil.addClickableTextLink(mTvDesc, mData.ad_info, mData.photo_info.photo_type);
            StatisticsUtil.sendThirdPartyMonitoring(mContext, mData.ad_info.inshowurl, mData.ad_info.tpshowurl);
        } else {
            //短链接
            if (mData.short_url != null && !mData.short_url.isEmpty()) {
                // Short links are processed only when there is no ad and the list has at least one
                // entry.
                SpanUtil.handleContentWithShortLink(mContext, mTvDesc, mData.short_url);
            }
        }


        // A fresh listener replaces the old one on each bind. It returns true, so the long press
        // is consumed even when there is no description to copy.
        mTvDesc.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16704, new Class[]{View.class}, Boolean.TYPE)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16704, new Class[]{View.class}, Boolean.TYPE);
                }
                if (mData.photo_info != null && !TextUtils.isEmpty(mData.photo_info.desc)) {
                    CopyUtil.showCopyDialog(mContext, mData.photo_info.desc);
                }
                return true;
            }
        });
        // Each bind with tags builds a new adapter and a new horizontal `LinearLayoutManager`; a
        // null or empty tag list hides the strip.
        if (mData.attached_tag_info != null && mData.attached_tag_info.size() > 0) {
            mTagAdapter = new PhotoDetailTagAdapter(mContext, mData.attached_tag_info);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvTagList.setLayoutManager(layoutManager);
            mRvTagList.setAdapter(mTagAdapter);
            mRvTagList.setVisibility(View.VISIBLE);
        } else {
            mRvTagList.setVisibility(View.GONE);
        }
        // Old rows are cleared first so repeated binds do not stack rows from earlier beans.
        mLvLogInfo.removeAllViews();
        if (mData.log_info != null && mData.log_info.size() > 0) {
            for (final BeanBaseFriendPhotoDetail.BeanLagInfo info : mData.log_info) {
                // Each log entry gets its own inflated row; with a null root, the row's root
                // `layout_*` attributes are ignored when it is added.
                View v = LayoutInflater.from(mContext).inflate(R.layout.photo_detail_log_info_child, null);
                ImageView lvTag = (ImageView) v.findViewById(R.id.iv_friend_photo_detail_tag_item);
                TextView tvTag = (TextView) v.findViewById(R.id.tv_friend_photo_detail_tag_item);
                // "digest" and "top" pick the icon; any other type leaves the image the layout
                // defines.
                if ("digest".equals(info.type)) {
                    lvTag.setImageResource(R.drawable.photo_detail_essence);
                } else if ("top".equals(info.type)) {
                    lvTag.setImageResource(R.drawable.photo_detail_top);
                }
                tvTag.setText(info.desc);
                // Rows are clickable only when their URL is non-empty; `info` is final per
                // iteration, so each listener opens its own row's URL.
                if (!TextUtils.isEmpty(info.url)) {
                    v.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16705, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16705, new Class[]{View.class}, Void.TYPE);
                            } else {
                                H5AnalyzeUtils.gotoPage(mContext, info.url, "");
                            }
                        }
                    });
                }
                mLvLogInfo.addView(v);
            }
        }


    }
}

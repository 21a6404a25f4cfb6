/*
 * Header row of the screenshot list, showing the story's title, time, location, author nickname,
 * description, avatar and a background image. The constructor only looks up the views.
 * setBeanStoryDetail must be called before setDataToViews or startLoadImages, because both read
 * the stored bean directly. setDataToViews fills in the text and badge with no network work.
 * startLoadImages then sets a total of two loads on the callback, the avatar and the background,
 * and passes the same callback to each load.
 */
package com.bellaza.infashion.story.screenshoot.viewhodler;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.bellaza.lib.third.imageloader.GlideApp;
import com.bumptech.glide.Glide;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderListener;
import com.bellaza.infashion.story.bean.BeanStoryDetail;
import com.bellaza.infashion.story.screenshoot.HeaderViewTarget;
import com.bellaza.infashion.story.screenshoot.ScreenShotAdapter;
import com.bellaza.infashion.story.widget.HeadView2;

import mobi.brinotro.tagimagelayout.callback.MultiTaskCallback;

public class ScreenHeaderVH extends ScreenShotAdapter.VH {
    public TextView mTvHeadTime;
    public TextView mTvHeadLoc;

    public HeadView2 mIvAvatar;
    public TextView mTvNickName;
    public TextView mTvDescrp;
    public TextView mTvTitle;
    public ImageView mZoomBg;
    /**
     * Story data for this header; it is null until setBeanStoryDetail is called, and both later
     * steps dereference it.
     */
    public BeanStoryDetail bean;

    public ScreenHeaderVH(View view) {
        super(view);
        mTvTitle = (TextView) view.findViewById(R.id.story_detail_title);
        mTvHeadTime = (TextView) view.findViewById(R.id.story_detail_header_time);
        mTvHeadLoc = (TextView) view.findViewById(R.id.story_detail_head_loc);

        mIvAvatar = (HeadView2) view.findViewById(R.id.story_detail_avatar);
        mTvNickName = (TextView) view.findViewById(R.id.story_detail_nickname);
        mTvDescrp = (TextView) view.findViewById(R.id.story_detail_descrip);

        mZoomBg = (ImageView) view.findViewById(R.id.transition_background_id);
    }

    public void setBeanStoryDetail(BeanStoryDetail bean) {
        this.bean = bean;
    }

    public void setDataToViews(Context c) {
        // With no story or no user, the method returns before touching any view, so every view
        // keeps whatever the layout or an earlier bind left in it.
        if (bean.data.story == null || bean.data.user == null) {
            return;
        }

        mIvAvatar.setHeadIconBorderColor(c.getResources().getColor(R.color.diary_white));
        mIvAvatar.setHeadIconBorderWidth(DisplayUtil.dip2px(c, 3));
        String title = bean.data.story.name;
        mTvTitle.setText(title);

        String timeTip = bean.data.story.format_time;
        mTvHeadTime.setText(timeTip);

        String loc = bean.data.story.location;
        // An empty location hides its row entirely with GONE, so it takes no space in the header.
        if (TextUtils.isEmpty(loc)) {
            mTvHeadLoc.setVisibility(View.GONE);
        } else {
            mTvHeadLoc.setText(loc);
        }

        String name = bean.data.user.name;
        // A missing name and the literal string "null" are both shown as empty, so the label reads
        // just "by:".
        if (null == name || "null".equals(name)) {
            name = "";
        }
        mTvNickName.setText("by:" + name);

        String mDescrip = bean.data.story.desc;
        // Without a description, the spacer below it is hidden as well, so no blank gap is left
        // where the text would be.
        if (TextUtils.isEmpty(mDescrip)) {
            mTvDescrp.setVisibility(View.GONE);
            Space space = (Space) itemView.findViewById(R.id.story_detail_head_dscrp_space);
            space.setVisibility(View.GONE);
        } else {
            mTvDescrp.setText(mDescrip);
        }

        // The badge depends on the in_verified field holding the exact string "true" and on the
        // is_talent flag.
        handleVip(mIvAvatar, bean.data.user.in_verified.equals("true"), bean.data.user.is_talent);
        // Tints the background image with the mask colour, so the light text stays readable over
        // any picture.
        mZoomBg.setColorFilter(c.getResources().getColor(R.color.story_detail_mask));
    }


    public void startLoadImages(MultiTaskCallback mCallback) {
        // A null callback skips loading altogether: neither the avatar nor the background is
        // requested.
        if (mCallback == null) {
            return;
        }
        Context mContext = itemView.getContext();

        String imgUrl = bean.data.story.url;
        // Two loads, the avatar and the background, so the callback expects two results for this
        // header.
        int totalCount = 2;
        mCallback.setTotalCount(totalCount);


        String imgHeadUrl = bean.data.user.avatar;
        //获取屏幕信息
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        //加载头像并设置监听器
        mIvAvatar.setHeadIcon(imgHeadUrl, mCallback);
        // 加载背景并设置监听器
        int imgW = displayMetrics.widthPixels;
        // The background is decoded at the full screen width by 225dp of height. For example, on a
        // 1080px-wide screen at density 3 this is 1080x675 pixels.
        int imgH = DisplayUtil.dip2px(mContext, 225);
        GlideApp.with(mContext.getApplicationContext()).asBitmap().load(imgUrl)
                .placeholder(mContext.getResources().getColor(R.color.story_detail_mask))
                .override(imgW, imgH)
                .into(new HeaderViewTarget(mZoomBg, mCallback));
    }


    /**
     * Verified takes priority over talent. A user who is both gets the VERIFY icon, and a user who
     * is neither gets NONE. A null view is ignored.
     */
    public void handleVip(HeadView2 view, boolean inverified, boolean istalent) {
        if (view != null) {
            if (inverified) {
                view.setVipIcon(HeadView2.TYPE.VERIFY);
            } else {
                if (istalent) {
                    view.setVipIcon(HeadView2.TYPE.TALENT);
                } else {
                    view.setVipIcon(HeadView2.TYPE.NONE);
                }
            }
        }
    }


    /**
     * Both outcomes call onSingleSuccess, so a failed avatar still counts as done and does not
     * stall a callback that waits for its total count.
     */
    private class AvatarLoaderListener implements CommonImageLoaderListener {

        private MultiTaskCallback mCallback;
        private View view;

        public AvatarLoaderListener(MultiTaskCallback callback, View view) {
            this.view = view;
            this.mCallback = callback;
        }

        @Override
        public void onFailed() {
            if (mCallback != null) {
                mCallback.onSingleSuccess();
            }
        }

        @Override
        public void onComplete() {
            if (mCallback != null) {
                mCallback.onSingleSuccess();
            }
        }
    }
}

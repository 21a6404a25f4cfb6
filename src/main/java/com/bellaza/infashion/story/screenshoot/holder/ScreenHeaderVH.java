/*
 * Fills the plain (unthemed) screenshot header from a BeanStoryDetail: title, time, location,
 * author nickname, description, avatar with a verification badge, and a background image.
 * setBeanStoryDetail must supply the bean before setDataToViews or startLoadImages, since both
 * read bean.data without checking bean itself. setDataToViews sets text and visibility;
 * startLoadImages starts two asynchronous loads, the avatar and the background, and reports each
 * to the shared MultiTaskCallback so the caller knows when the header is ready.
 */
package com.bellaza.infashion.story.screenshoot.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderListener;
import com.bellaza.infashion.story.bean.BeanStoryDetail;
import com.bellaza.infashion.story.screenshoot.HeaderViewTarget;
import com.bellaza.infashion.story.screenshoot.ScreenShotAdapter;
import com.bellaza.infashion.story.widget.HeadView2;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import mobi.brinotro.tagimagelayout.callback.MultiTaskCallback;

public class ScreenHeaderVH extends ScreenShotAdapter.VH {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView mTvTitle;
    public TextView mTvHeadTime;
    public TextView mTvHeadLoc;
    public HeadView2 mIvAvatar;
    public TextView mTvNickName;
    public TextView mTvDescrp;
    public ImageView mZoomBg;
    public BeanStoryDetail bean;

    public ScreenHeaderVH(View itemView) {
        super(itemView);
        mTvTitle = itemView.findViewById(R.id.story_detail_title);
        mTvHeadTime = itemView.findViewById(R.id.story_detail_header_time);
        mTvHeadLoc = itemView.findViewById(R.id.story_detail_head_loc);
        mIvAvatar = (HeadView2) itemView.findViewById(R.id.story_detail_avatar);
        mTvNickName = itemView.findViewById(R.id.story_detail_nickname);
        mTvDescrp = itemView.findViewById(R.id.story_detail_descrip);
        mZoomBg = itemView.findViewById(R.id.transition_background_id);
    }

    public void setBeanStoryDetail(BeanStoryDetail bean) {
        this.bean = bean;
    }

    public void setDataToViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 20632, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 20632, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Without both a story and a user nothing is filled in, and the views keep their inflated
        // content.
        if (bean.data.story == null || bean.data.user == null) {
            return;
        }
        mIvAvatar.setHeadIconBorderColor(context.getResources().getColor(R.color.diary_white));
        mIvAvatar.setHeadIconBorderWidth(DisplayUtil.dip2px(context, 3));

        String title = "";
        if (!TextUtils.isEmpty(bean.data.story.name)) {
            title = bean.data.story.name;
        }
        mTvTitle.setText(title);

        String time = "";
        if (!TextUtils.isEmpty(bean.data.story.format_time)) {
            time = bean.data.story.format_time;
        }
        mTvHeadTime.setText(time);

        String loc = "";
        if (!TextUtils.isEmpty(bean.data.story.location)) {
            loc = bean.data.story.location;
        }
        // An empty location hides its view; this method never makes it visible again.
        if (TextUtils.isEmpty(loc)) {
            mTvHeadLoc.setVisibility(View.GONE);
        } else {
            mTvHeadLoc.setText(loc);
        }

        String nickname = "";
        // A name that is the literal text "null" is treated as missing, so the label reads just
        // "by:".
        if (!TextUtils.isEmpty(bean.data.user.name) && !"null".equals(bean.data.user.name)) {
            nickname = bean.data.user.name;
        }
        mTvNickName.setText("by:" + nickname);

        String description = "";
        if (!TextUtils.isEmpty(bean.data.story.desc)) {
            description = bean.data.story.desc;
        }
        // The spacer below the description is hidden together with it, so no gap is left.
        if (TextUtils.isEmpty(description)) {
            mTvDescrp.setVisibility(View.GONE);
            itemView.findViewById(R.id.story_detail_head_dscrp_space).setVisibility(View.GONE);
        } else {
            mTvDescrp.setText(description);
        }
        // Verification is read by comparing in_verified with the string "true", so any other value
        // counts as not verified.
        handleVip(mIvAvatar, bean.data.user.in_verified.equals("true"), bean.data.user.is_talent);
        // The mask colour is laid over the background image so the header text stays readable.
        mZoomBg.setColorFilter(context.getResources().getColor(R.color.story_detail_mask));
    }

    /**
     * A verified user gets the verify badge even if also a talent; only when neither applies is
     * the badge cleared.
     */
    public void handleVip(HeadView2 iv_head, boolean isVerified, boolean isTalent) {
        if (PatchProxy.isSupport(new Object[]{iv_head, new Byte(isVerified ? (byte) 1 : (byte) 0), new Byte(isTalent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20634, new Class[]{HeadView2.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iv_head, new Byte(isVerified ? (byte) 1 : (byte) 0), new Byte(isTalent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20634, new Class[]{HeadView2.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (iv_head == null)
            return;
        if (isVerified) {
            iv_head.setVipIcon(HeadView2.TYPE.VERIFY);
        } else if (isTalent) {
            iv_head.setVipIcon(HeadView2.TYPE.TALENT);
        } else {
            iv_head.setVipIcon(HeadView2.TYPE.NONE);
        }

    }

    @Override
    public void startLoadImages(MultiTaskCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 20633, new Class[]{MultiTaskCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 20633, new Class[]{MultiTaskCallback.class}, Void.TYPE);
            return;
        }
        if (callback == null) {
            return;
        }
        final Context context = itemView.getContext();
        // Despite its name this holds the story's url, which is loaded as the background image
        // below.
        String groups = bean.data.story != null ? bean.data.story.url : null;
        // avatar and background image
        callback.setTotalCount(2);
        String url = bean.data.user != null ? bean.data.user.avatar : null;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mIvAvatar.setHeadIcon(url, callback);
        // The application context is used for the request, and the image is requested at screen
        // width by 225 dp, showing the mask colour until it arrives; HeaderViewTarget puts it into
        // mZoomBg and reports to the callback.
        GlideApp.with(context.getApplicationContext())
                .asBitmap()
                .load(groups)
                .placeholder(R.color.story_detail_mask)
                .override(dm.widthPixels, DisplayUtil.dip2px(context, 225))
                .into(new HeaderViewTarget(mZoomBg, callback));
    }

    /**
     * Listener that reports one finished avatar load to the callback, whatever the outcome.
     */
    private class AvatarLoaderListener implements CommonImageLoaderListener {
        private View view;
        private MultiTaskCallback mCallback;

        public AvatarLoaderListener(MultiTaskCallback callback, View view) {
            this.view = view;
            mCallback = callback;
        }

        @Override
        public void onFailed() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20635, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20635, new Class[0], Void.TYPE);
                return;
            }
            if (mCallback != null) {
                mCallback.onSingleSuccess();
            }
        }

        @Override
        public void onComplete() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20636, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20636, new Class[0], Void.TYPE);
                return;
            }
            if (mCallback != null) {
                mCallback.onSingleSuccess();
            }
        }
    }
}

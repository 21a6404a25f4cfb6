/*
 * Renders a story's header, meaning its title, place, opening text, author and date, and loads the
 * header's two bitmaps for a screenshot. setBeanStoryDetail has to run before setDataToViews or
 * startLoadImages, because both dereference the stored bean. startLoadImages tells the
 * MultiTaskCallback to expect two results: the theme's decoration image and the story cover. A
 * failed decoration load is reported as a success, so the count can still finish.
 */
package com.bellaza.infashion.story.screenshoot.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.bean.story.BeanStoryCover;
import com.bellaza.infashion.story.bean.BeanStoryDetail;
import com.bellaza.infashion.story.screenshoot.HeaderViewTarget;
import com.bellaza.infashion.story.screenshoot.ScreenShotAdapter;
import com.bellaza.infashion.story.widget.StoryHeaderView;
import com.bellaza.infashion.template.StoryTempManager;
import com.bellaza.infashion.template.bean.BeanStoryTheme;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

import mobi.brinotro.tagimagelayout.callback.MultiTaskCallback;

public class ScreenThemeHeaderVH extends ScreenShotAdapter.VH{

    public static ChangeQuickRedirect changeQuickRedirect;
    public StoryHeaderView mHeaderView;
    /**
     * This field is null until setBeanStoryDetail is called, and both later methods read it
     * without a check.
     */
    public BeanStoryDetail bean;

    public ScreenThemeHeaderVH(StoryHeaderView headerView) {
        super(headerView);
        mHeaderView = headerView;
    }

    public void setBeanStoryDetail(BeanStoryDetail beanStoryDetail){
        this.bean = beanStoryDetail;
    }

    //设置view数据
    public void setDataToViews(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 20647, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 20647, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Without a story or a user, nothing is reset or shown, so the header keeps its
            // previous content.
            if (bean.data.story == null || bean.data.user == null)
                return;

            mHeaderView.reset();
            BeanStoryDetail.DataEntity.StoryEntity story = bean.data.story;
            // The story fields are copied into a cover bean, and refresh renders the header from
            // that bean after reset has cleared it.
            BeanStoryCover beanStoryCover = new BeanStoryCover();
            beanStoryCover.name = story.name;
            beanStoryCover.place = story.location;
            beanStoryCover.startOfStory = story.desc;

            beanStoryCover.titleEdited = story.titleEdited;
            beanStoryCover.descEdited = story.descEdited;

            mHeaderView.refresh(beanStoryCover);
            mHeaderView.setAuthor(bean.data.user.name);
            mHeaderView.setDate(story.format_time);
        }
    }

    @Override
    public void startLoadImages(MultiTaskCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 20648, new Class[]{MultiTaskCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 20648, new Class[]{MultiTaskCallback.class}, Void.TYPE);
        } else {
            // With a null callback, no images are loaded at all.
            if (callback != null) {
                Context context = itemView.getContext();
                String imgUrl = bean.data.story.url;
                //headerview包含两个bitmap,所以是两次
                callback.setTotalCount(2);

                BeanStoryTheme theme = StoryTempManager.getInstance().getCurrentTheme();
                // The decoration path comes from the current theme's header layout and is resolved
                // against the theme directory on disk.
                String decorPath = theme.header.layout.cover;

                File file = new File(StoryTempManager.getInstance().getThemePath(), decorPath);
                //装饰图
                GlideApp.with(context).asBitmap().load(file).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 20649, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 20649, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                        } else {
                            mHeaderView.getIvDecor().setImageBitmap(resource);
                            // The decoration counts as one of the two expected results.
                            if (callback != null) {
                                callback.onSingleSuccess();
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 20650, new Class[]{Drawable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 20650, new Class[]{Drawable.class}, Void.TYPE);
                        } else {
                            // A failed load still reports onSingleSuccess, so the callback's total
                            // of two can be reached.
                            if (callback != null) {
                                callback.onSingleSuccess();
                            }
                        }
                    }
                });
                //封面图
                float density = StoryTempManager.getInstance().getLayoutWidth(context);
                // The theme's picture size is scaled by the factor from getLayoutWidth and rounded
                // to the nearest pixel, e.g. 101 × 1.5 + 0.5 = 152.
                int picWidth = (int) (theme.header.picture.width * density + 0.5f);
                int picHeight = (int) (theme.header.picture.height * density + 0.5f);
                // The cover is fetched at exactly that size with center cropping. A placeholder
                // drawable is used on error, and HeaderViewTarget receives the callback along with
                // the cover view.
                GlideApp.with(context).asBitmap().load(imgUrl)
                    .error(R.drawable.busniness_lib_photopicker_placeholder_photo)
                    .centerCrop()
                    .dontAnimate()
                    .override(picWidth, picHeight)
                    .into(new HeaderViewTarget(mHeaderView.getIvCover(), callback));
            }
        }
    }
}

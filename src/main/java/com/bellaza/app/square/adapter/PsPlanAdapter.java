/*
 * Shows a list of local photos (BeanPsInfo). Each row has a rounded image, a horizontal strip of
 * recommended sub-items backed by ImageAdapter, and a row of category tags. When a photo carries
 * aiRec data, tapping it starts a publish session for that single photo and opens the photo
 * editor. Without aiRec, the strip, the tags and the tap are cleared. Tag views are reused inside
 * each holder: the container grows when more tags are needed and hides the extras when fewer are.
 * Left swipes on the strip are logged as an event. Every bind records the row position with the
 * ExposeStatistics, which must be set before the first bind.
 */
package com.bellaza.app.square.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanPsInfo;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.listeners.SlideLeftRightDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.widget.viewholder.ViewHolder;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PsPlanAdapter extends DefaultRecyclerAdapterWithHeaderFooter {
    /**
     * Robust patch hook; each method checks it first and returns the patched result when one is
     * loaded.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * View wrapped by onCreateHeaderViewHolder; set it before the list asks for a header.
     */
    private View headerView;
    /**
     * Used without a null check in onBindBasicItemView, so set it before any row is bound.
     */
    private ExposeStatistics exposeStatistics;

    public PsPlanAdapter(Context context) {
        super(context);
    }

    public void setExposeStatistics(ExposeStatistics exposeStatistics) {
        this.exposeStatistics = exposeStatistics;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1545, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1545, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // The parent and viewType are ignored; the header is always the view given to
        // setHeaderView.
        return new ViewHolder(headerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1546, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1546, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Inflated against the parent without attaching, so RecyclerView adds the row itself.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ps_plan_item, parent, false);
        PsViewHolder holder = new PsViewHolder(contentView);

        return holder;
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1547, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1547, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The position indexes mDatas directly.
        final BeanPsInfo psInfo = (BeanPsInfo) mDatas.get(position);

        PsViewHolder psHolder = (PsViewHolder) holder;
        // Crops to the view's bounds first, then rounds the corners with radius 3, so the rounding
        // applies to the cropped image.
        GlideApp.with(mContext).load(psInfo.path).transforms(new CenterCrop(), new GlideRoundTransform(mContext, 3)).into(psHolder.psImage);

        // Without aiRec, the strip, the tags and the image click are cleared, so a recycled
        // holder does not keep the previous photo's ones.
        if (psInfo.aiRec != null) {
            // A fresh ImageAdapter and layout manager are made on every bind, so no strip state
            // carries over from the row this holder showed before.
            ImageAdapter adapter = new ImageAdapter(mContext);
            psHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            psHolder.recyclerView.setAdapter(adapter);
            // The strip adapter gets the photo's path and this row's position.
            adapter.mLocalPath = psInfo.path;
            adapter.mModulePosition = position;
            // When sub_items is null, resetDatas is skipped and the new strip stays empty.
            if(psInfo.aiRec.sub_items != null){
                adapter.resetDatas(psInfo.aiRec.sub_items);
            }

            setTags(psHolder, psInfo.aiRec.cates);

            psHolder.psImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1549, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1549, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The user id and token come from the stored login data at tap time, not at
                    // bind time.
                    BeanLoginData loginData = LoginPrefs.getInstance(mContext).getLoginData();
                    String userId = loginData.id;
                    String token = loginData._token;
                    // The publish session is started with a one-element list holding just this
                    // row's photo.
                    List<String> photoPaths = new ArrayList<String>();
                    photoPaths.add(psInfo.path);
                    boolean result = PublishHelper.getInstance().initPublish(userId, token, photoPaths, false);
                    if (result) {
                        PublishHelper.getInstance().getBeanPublishPhoto(0).mFromP = true; // 标记图片是从ps模块进入的
                        Intent initFeedIntent = new Intent();
                        // The editor activity class is resolved through the Router by the route
                        // name "publish2/photoedit".
                        initFeedIntent.setComponent(new ComponentName(mContext, Router.getActivityClassName("publish2/photoedit")));
                        initFeedIntent.putExtra("fromP", true);
                        // Casts mContext to Activity, so this adapter must be built with an
                        // Activity context.
                        LauncherFacade.EDIT.launchPhotoEditForPublish((Activity) mContext, initFeedIntent);
                    } else {
                        // On a failed init, a short toast says the publish image setup failed and
                        // no screen is opened.
                        ToastUtil.showTextShort(mContext, "发布图片初始化失败");
                    }

                    // Logged on every tap, whether or not the publish init succeeded.
                    StatisticsUtil.ALL.onEvent(R.string.um_client_pdiagramscheme_recpage_logo_click);
                }
            });
        } else {
            psHolder.recyclerView.setAdapter(null);
            setTags(psHolder, new ArrayList<String>());
            psHolder.psImage.setOnClickListener(null);
        }
        // The exposure key is the position as a string; for example, row 3 records "3".
        exposeStatistics.addExposeItem(position + "");
    }

    /**
     * Makes the first cates.size() child TextViews of the container show the tags and hides the
     * rest. For example, with 4 existing children and 2 tags, children 2 and 3 are set GONE and
     * children 0 and 1 get the text. With 1 child and 3 tags, two new styled TextViews are added
     * first. An empty list hides every child. A null list returns at once and leaves the old tags
     * as they are.
     */
    private void setTags(PsViewHolder psHolder, List<String> cates) {
        if (PatchProxy.isSupport(new Object[]{psHolder, cates}, this, changeQuickRedirect, false, 1548, new Class[]{PsViewHolder.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{psHolder, cates}, this, changeQuickRedirect, false, 1548, new Class[]{PsViewHolder.class, List.class}, Void.TYPE);
            return;
        }
        if (cates == null) {
            return;
        }
        int tagCount = cates.size();
        int childCount = psHolder.tagContainer.getChildCount();
        // Only adds views; the container never shrinks, so its child count is the highest tag
        // count this holder has shown.
        if (tagCount > childCount) {
            for (int i = childCount; i < tagCount; i++) {
                TextView textView = new TextView(mContext);
                // Hollow rounded background in the tag colour, with corner value 10; the text
                // colour set below matches the same hex value.
                InViewUtil.setHollowRoundBg(textView, R.color.global_ffffb67c, 10);
                // Padding is 6dp horizontally and 1dp vertically, converted to pixels for the
                // device density.
                textView.setPadding(DisplayUtil.dip2px(mContext, 6), DisplayUtil.dip2px(mContext, 1), DisplayUtil.dip2px(mContext, 6), DisplayUtil.dip2px(mContext, 1));
                textView.setTextSize(12);
                textView.setTextColor(Color.parseColor("#FFB67C"));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The right margin spaces consecutive tags 6dp apart.
                params.rightMargin = DisplayUtil.dip2px(mContext, 6);
                psHolder.tagContainer.addView(textView, params);
            }
        } else if (tagCount < childCount) {
            // Extra views are hidden rather than removed, so they can be reused when a later row
            // has more tags.
            for (int i = tagCount; i < childCount; i++) {
                psHolder.tagContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < tagCount; i++) {
            TextView textView = (TextView) psHolder.tagContainer.getChildAt(i);
            textView.setText(cates.get(i));
            // 复用时之前隐藏的标签需重新显示
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds one row's views; the swipe detector is attached once here, not on every bind.
     */
    class PsViewHolder extends RecyclerView.ViewHolder {
        ImageView psImage;
        TextView recText;
        TextView recCount;
        RecyclerView recyclerView;
        LinearLayout tagContainer;

        public PsViewHolder(View itemView) {
            super(itemView);
            psImage = (ImageView) itemView.findViewById(R.id.ps_img);
            recText = (TextView) itemView.findViewById(R.id.ps_rec_text);
            recCount = (TextView) itemView.findViewById(R.id.ps_rec_count);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler);
            tagContainer = (LinearLayout) itemView.findViewById(R.id.ps_tag);
            // A single detector per holder serves as the strip's touch listener; only a left swipe
            // logs an event, and a right swipe does nothing.
            SlideLeftRightDetector slideLeftRightDetector = new SlideLeftRightDetector();
            slideLeftRightDetector.setOnSlideListener(new SlideLeftRightDetector.OnSlideListener() {
                @Override
                public void onSlideLeft() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1550, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1550, new Class[0], Void.TYPE);
                        return;
                    }
                    StatisticsUtil.ALL.onEvent(R.string.um_client_pdiagramscheme_recpage_leftslip);
                }

                @Override
                public void onSlideRight() {
                }
            });

            recyclerView.setOnTouchListener(slideLeftRightDetector);
        }
    }
}

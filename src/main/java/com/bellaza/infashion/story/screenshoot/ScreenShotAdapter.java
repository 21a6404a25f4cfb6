/*
 * Builds the views of a story screenshot as a vertical sequence: a header at position 0, a footer
 * at the last position, and one item view for each photo group in between, read from the list at
 * position minus one. A caller takes getItemCount, passes each position to onCreateViewHolder,
 * then binds the holder with onBindViewHolder; each VH subclass then loads its images through
 * startLoadImages and reports to a MultiTaskCallback. Which header and footer look is used depends
 * on whether StoryTempManager has a current theme. Every public method first asks PatchProxy
 * whether a replacement registered on changeQuickRedirect should run instead, and if so returns
 * its result.
 */
package com.bellaza.infashion.story.screenshoot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.story.bean.BeanStoryDetail;
import com.bellaza.infashion.story.screenshoot.holder.ScreenFooterVH;
import com.bellaza.infashion.story.screenshoot.holder.ScreenHeaderVH;
import com.bellaza.infashion.story.screenshoot.holder.ScreenItemVH;
import com.bellaza.infashion.story.screenshoot.holder.ScreenThemeHeaderVH;
import com.bellaza.infashion.story.widget.StoryHeaderView;
import com.bellaza.infashion.template.StoryTempManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import mobi.brinotro.tagimagelayout.callback.MultiTaskCallback;

public class ScreenShotAdapter {

    /**
     * Returned for a middle position whose list entry is not a GroupsEntity; onCreateViewHolder
     * then builds no holder and returns null.
     */
    public static final int TYPE_ILLEGAL = -1;
    /**
     * Header and footer use the int extremes so they differ from TYPE_ITEM and TYPE_ILLEGAL.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = Integer.MAX_VALUE;
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Raw list of photo groups; index 0 here is adapter position 1 because the header takes
     * position 0.
     */
    private List mPhotoDataList;

    public ScreenShotAdapter(Context context, List photoDataList) {
        mPhotoDataList = photoDataList;
        mContext = context;
    }


    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20626, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20626, new Class[0], Integer.TYPE);
        }
        // one header and one footer around the photo groups
        return mPhotoDataList.size() + 2;
    }

    /**
     * With three groups the count is 5: position 0 is the header, 4 the footer, and 1 to 3 read
     * list entries 0 to 2.
     */
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 20627, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 20627, new Class[]{Integer.TYPE}, Integer.TYPE);
        } else {
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            } else {
                if (mPhotoDataList.get(position - 1) instanceof BeanStoryDetail.DataEntity.GroupsEntity) {
                    return TYPE_ITEM;
                }
                return TYPE_ILLEGAL;
            }
        }
    }

    /**
     * Indexes the list directly without the header offset, so callers pass position minus one, as
     * onCreateViewHolder does.
     */
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 20628, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 20628, new Class[]{Integer.TYPE}, Object.class);
        }
        return mPhotoDataList.get(position);
    }

    /**
     * The argument is used as an adapter position, not a type: it is passed to getItemViewType
     * and, minus one, to getItem.
     */
    public VH onCreateViewHolder(int viewType) {
        if (PatchProxy.isSupport(new Object[]{viewType}, this, changeQuickRedirect, false, 20629, new Class[]{Integer.TYPE}, VH.class)) {
            return (VH) PatchProxy.accessDispatch(new Object[]{viewType}, this, changeQuickRedirect, false, 20629, new Class[]{Integer.TYPE}, VH.class);
        } else {
            VH vh = null;
            if (getItemViewType(viewType) == TYPE_HEADER) {
                // Without a theme the plain inflated header is used; with one, a StoryHeaderView
                // is built in code.
                if (StoryTempManager.getInstance().getCurrentTheme() == null) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.story_detail_screenshot_header, null, false);
                    vh = new ScreenHeaderVH(view);
                } else {
                    StoryHeaderView headerView = new StoryHeaderView(mContext);
                    vh = new ScreenThemeHeaderVH(headerView);
                }

            } else if (getItemViewType(viewType) == TYPE_ITEM) {
                BeanStoryDetail.DataEntity.GroupsEntity detailBean = (BeanStoryDetail.DataEntity.GroupsEntity) getItem(viewType - 1);
                View view = LayoutInflater.from(mContext).inflate(R.layout.story_detail_screenshot_item, null, false);
                // The group is fixed into the holder here, so onBindViewHolder reads it back from
                // the holder rather than from the list.
                vh = new ScreenItemVH(view, detailBean);
            } else if (getItemViewType(viewType) == TYPE_FOOTER) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.story_detail_screenshot_footer, null, false);
                vh = new ScreenFooterVH(view);
            }
            if (vh != null) {
                // Each view is given MATCH_PARENT in both directions as FrameLayout parameters.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                vh.itemView.setLayoutParams(layoutParams);
            }
            return vh;
        }
    }

    /**
     * Picks the binding by the holder's runtime class; footer holders fall through with nothing to
     * bind.
     */
    public void onBindViewHolder(VH vh, boolean newLongImageStyle) {
        if (PatchProxy.isSupport(new Object[]{vh, new Byte(newLongImageStyle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20630, new Class[]{VH.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vh, new Byte(newLongImageStyle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20630, new Class[]{VH.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (vh instanceof ScreenItemVH) {
            ScreenItemVH itemVh = (ScreenItemVH) vh;
            BeanStoryDetail.DataEntity.GroupsEntity storyDetailBean = itemVh.mStoryDetailBean;
            // Groups with null photos are left unbound.
            if (storyDetailBean.photos != null) {
                itemVh.setDataToViews(storyDetailBean, newLongImageStyle);
            }
        } else if (vh instanceof ScreenHeaderVH) {
            ((ScreenHeaderVH) vh).setDataToViews(mContext);
        } else if (vh instanceof ScreenThemeHeaderVH) {
            ((ScreenThemeHeaderVH) vh).setDataToViews(mContext);
        }
    }

    /**
     * Base holder that keeps the root view and applies FontUtil to it once at construction.
     */
    public static abstract class VH {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View itemView;

        public VH(View itemView) {
            this.itemView = itemView;
            FontUtil.apply(itemView);
        }

        /**
         * Subclasses report the progress of their image loads to callback, which the screenshot
         * code waits on.
         */
        public abstract void startLoadImages(MultiTaskCallback callback);
    }
}

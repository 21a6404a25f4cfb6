/*
 * Lists a user's collected stories in a RecyclerView, using the header and footer support of its
 * base class; each row shows a cover, a title, a time and an optional location and opens the story
 * detail when tapped. Items are held as IStory but cast to BeanItemStoryCollect when bound, so the
 * list must contain only that type. The row holder lets animate drive the height of its inner
 * content view. Most methods first let a Robust PatchProxy patch take over.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.usercenter.bean.BeanDataStoryCollect;
import com.bellaza.infashion.usercenter.interfaces.IStory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class UcStroyListAdapter extends DefaultRecyclerAdapterWithHeaderFooter<IStory> {
    /**
     * Patch hook read by PatchProxy.isSupport in the methods below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean mScroolUp = true;
    private boolean mIsFirstComing = true;

    public UcStroyListAdapter(Context context) {
        super(context);
    }

    @Override
    public void resetDatas(List<IStory> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 21972, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 21972, new Class[]{List.class}, void.class);
        } else {
            // mIsFirstComing goes back to true only after the base class has taken the new list.
            super.resetDatas(datas);
            mIsFirstComing = true;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 21973, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 21973, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        } else {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params but does not add it, since RecyclerView attaches rows itself.
            View v = LayoutInflater.from(mContext).inflate(R.layout.uc_item_of_story_list, parent, false);
            return new ItemViewHolder(v);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21974, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21974, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
        } else {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // position is used as a direct index into mDatas, and the cast throws
            // ClassCastException if the list holds an IStory of another type.
            final BeanDataStoryCollect.BeanItemStoryCollect item = (BeanDataStoryCollect.BeanItemStoryCollect) mDatas.get(position);
            ImageLoaderHelper.loadImage(itemViewHolder.mIvCover, item.url);
            itemViewHolder.mTvTitle.setText(item.name);
            // Missing time is cleared explicitly; a recycled holder would otherwise keep the
            // previous story's time.
            if (!TextUtils.isEmpty(item.format_time)) {
                itemViewHolder.mTvTime.setText(item.format_time);
            } else {
                itemViewHolder.mTvTime.setText("");
            }
            // An empty location hides its view, whereas an empty time keeps its view with blank
            // text.
            if (!TextUtils.isEmpty(item.location)) {
                itemViewHolder.mTvAddress.setText(item.location);
                itemViewHolder.mTvAddress.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.mTvAddress.setVisibility(View.GONE);
            }
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21975, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21975, new Class[]{View.class}, void.class);
                    } else {
                        // Opens the story detail with the owner's user id and the story id,
                        // passing an empty string as the last argument.
                        LauncherFacade.DIARY.launchStoryDetail(mContext, item.user_id, item.id, "");
                    }
                }
            });
        }
    }

    /**
     * 是否向上滚动
     */
    public void setIsScrollUp(boolean isScrollUp) {
        this.mScroolUp = isScrollUp;
    }

    /**
     * Supplies animate and getContentView for its base class AnimatableViewHolder.
     */
    private class ItemViewHolder extends AnimatableViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View mContentView;
        private CommonAsyncImageView mIvCover;
        private TextView mTvTitle;
        private TextView mTvTime;
        private TextView mTvAddress;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mContentView = itemView.findViewById(R.id.item_content);
            mIvCover = (CommonAsyncImageView) itemView.findViewById(R.id.iv_cover);
            mTvTitle = (TextView) itemView.findViewById(R.id.title);
            mTvTime = (TextView) itemView.findViewById(R.id.uc_story_time);
            mTvAddress = (TextView) itemView.findViewById(R.id.uc_story_address);
        }

        @Override
        public void animate(int fromState, int toState, int offset) {
            if (PatchProxy.isSupport(new Object[]{new Integer(fromState), new Integer(toState), new Integer(offset)}, this, changeQuickRedirect, false, 21976, new Class[]{int.class, int.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(fromState), new Integer(toState), new Integer(offset)}, this, changeQuickRedirect, false, 21976, new Class[]{int.class, int.class, int.class}, void.class);
            } else {
                // fromState and toState are not used; the content view's height becomes offset
                // pixels, e.g. offset 120 makes item_content 120 px high. setLayoutParams is
                // called again so the new height takes effect in layout.
                ViewGroup.LayoutParams layoutParams = getContentView().getLayoutParams();
                layoutParams.height = offset;
                getContentView().setLayoutParams(layoutParams);
            }
        }

        @Override
        public View getContentView() {
            // Returns the item_content child rather than itemView, so animate resizes only that
            // inner view.
            return mContentView;
        }
    }
}

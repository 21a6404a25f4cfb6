/*
 * Drives a RecyclerView photo picker where photos come in groups, each led by a title row with a
 * date, a location and a select-all toggle. getItemViewType maps each adapter position to a
 * header, footer, title (100) or photo (200) type, and the create and bind methods build the
 * matching holder from that type. Tapping a photo's image opens StoryGalleryPicBrowseActivity,
 * while tapping its click area toggles selection, with a confirm dialog the first time a private
 * photo is picked. Selection is held in mSelectedItems together with each item's selectPos, and a
 * limit set at construction caps it. Every selection change ends in delayNotify, which folds
 * several changes into one notifyDataSetChanged.
 */
package com.bellaza.infashion.album.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.Data.StoryGalleryManager;
import com.bellaza.infashion.album.GalleryInItem;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.activity.StoryGalleryPicBrowseActivity;
import com.bellaza.infashion.album.widget.dialog.DiaryStoryDialog;
import com.bellaza.infashion.lib.base.adapter.DefaultRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo rows and title rows share one data list (mDatas from the base class), told apart by
 * GalleryItem.type: 100 marks a title row and 200 a photo row, and the group string ties photos to
 * their title.
 */
public class FragmentStoryGalleryAdapter extends DefaultRecyclerAdapterWithHeaderFooter<GalleryItem> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gates the private-photo confirm dialog: it starts true, is cleared the first time a private
     * photo is tapped, and is also passed to the browse screen; setIsFirstClick can set it again.
     */
    private boolean isFirstClick = true;
    Context context;
    View mFooterView;
    /**
     * Photos without title rows, supplied by setmNotitleList; findCurrentPosInNoTitleList uses it
     * to turn a tapped photo into the index the browse screen expects.
     */
    List<GalleryItem> mNotitleList;
    boolean isComeFrom = false;

    /**
     * The same object as context, cast once so the image click listener can call
     * startActivityForResult; the constructors throw ClassCastException if the Context is not an
     * Activity.
     */
    Activity storyActivity;

    /**
     * One shared loader config for every photo row; onBindBasicItemView sets its expected size
     * again before each load, so all rows request the same size.
     */
    CommonImageLoaderConfig config = CommonImageLoaderConfig.newInstance().
            scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP).
            autoRoateByExif().
            defaultImage(R.drawable.busniness_lib_photopicker_placeholder_photo);

    /**
     * Integer.MAX_VALUE means no limit; any smaller value is enforced by the add and group-select
     * paths with a toast.
     */
    private int mMaxPhotoSelectedNumber = Integer.MAX_VALUE;
    /**
     * Offset added to the order number a single tap gives: with 2 already selected and a start of
     * 5, the next tapped photo gets selectPos 8.
     */
    private int mSelectedNumberStart = 0;
    /**
     * Starts as the list StoryGalleryManager returns; refreshSelectItemList fetches it again, and
     * setDataList and setSelectedItems replace it with the caller's list.
     */
    private List<GalleryItem> mSelectedItems = StoryGalleryManager.getInstance().getSelectedList();
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter; delayNotify depends on it.
     */
    private Handler mHandler = new Handler();

    /**
     * Uses the default unlimited selection and a start offset of 0.
     */
    public FragmentStoryGalleryAdapter(Context context) {
        super(context);
        this.context = context;
        this.storyActivity = (Activity) context;

        setHasStableIds(true);
    }

    /**
     * Many methods open with this guard: when PatchProxy.isSupport reports a replacement for the
     * method, accessDispatch runs it (and its value is returned) and the body below is skipped.
     */
    public void refreshSelectItemList(){
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,6571,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,6571,new Class[0],Void.TYPE);
            return;
        }

        // Rebinds to whatever list the manager holds now; items already flagged by selectPos are
        // left as they are.
        mSelectedItems = StoryGalleryManager.getInstance().getSelectedList();
    }


    /**
     * Appends every given item to the current selection without checking for duplicates or the
     * limit, then sets selectPos 1 on every selected item.
     */
    public void setPreDatas(List<GalleryItem> selectedList) {
        if(PatchProxy.isSupport(new Object[]{selectedList},this,changeQuickRedirect,false,6572,new Class[]{List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{selectedList},this,changeQuickRedirect,false,6572,new Class[]{List.class},Void.TYPE);
            return;
        }

        for (GalleryItem item : selectedList) {
            mSelectedItems.add(item);
        }
        updateSelectedElements();
    }

    /**
     * Builds an adapter with a selection cap and an order offset; see mMaxPhotoSelectedNumber and
     * mSelectedNumberStart.
     */
    public FragmentStoryGalleryAdapter(Context context, int maxPhotoSelectedNumber, int selectedNumberStart) {
        super(context);
        this.context = context;
        this.storyActivity = (Activity) context;
        this.mMaxPhotoSelectedNumber = maxPhotoSelectedNumber;
        this.mSelectedNumberStart = selectedNumberStart;

        setHasStableIds(true);
    }

    /**
     * Builds an adapter with a selection cap; the order offset stays 0.
     */
    public FragmentStoryGalleryAdapter(Context context, int maxPhotoSelectedNumber) {
        super(context);
        this.context = context;
        this.storyActivity = (Activity) context;
        mMaxPhotoSelectedNumber = maxPhotoSelectedNumber;

        setHasStableIds(true);
    }

    /**
     * Replaces the selection with the photos in list, matched by path, and keeps the adapter's own
     * GalleryItem objects rather than the ones passed in, so later remove calls find them by
     * identity.
     */
    public void updateSelectedList(List<GalleryItem> list) {
        if(PatchProxy.isSupport(new Object[]{list},this,changeQuickRedirect,false,6573,new Class[]{List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{list},this,changeQuickRedirect,false,6573,new Class[]{List.class},Void.TYPE);
            return;
        }
        // A null list only clears the selection; the items in mDatas keep their selectPos because
        // the reset loop below is skipped.
        mSelectedItems.clear();
        if (null != list) {
            // Every item is reset before the matching pass so photos missing from the new list
            // lose their earlier selection.
            for (GalleryItem data : mDatas) {
                data.resetSelected();
            }
            // Nested scan: for 30 paths over 500 rows this is up to 15,000 path comparisons; an
            // unmatched path is dropped.
            for (GalleryItem item : list) {
                for (GalleryItem data : mDatas) {
                    if (item.path.equals(data.path)) {
                        mSelectedItems.add(data);
                        break;
                    }
                }
            }
        }

        // Marks all chosen items with selectPos 1 first, then schedules the redraw.
        updateSelectedElements();
        delayNotify();
    }

    /**
     * True when the adapter position maps to a title row; the position includes the header slot,
     * as getItemViewType expects.
     */
    public boolean isGroupTitle(int pos) {
        if(PatchProxy.isSupport(new Object[]{pos},this,changeQuickRedirect,false,6574,new Class[]{int.class},Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{pos},this,changeQuickRedirect,false,6574,new Class[]{int.class},Boolean.TYPE);
        }
        // 100: group title row
        if (getItemViewType(pos) == 100) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the adapter position maps to a photo row (type 200).
     */
    public boolean isGroupPhoto(int pos) {
        if(PatchProxy.isSupport(new Object[]{pos},this,changeQuickRedirect,false,6575,new Class[]{int.class},Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{pos},this,changeQuickRedirect,false,6575,new Class[]{int.class},Boolean.TYPE);
        }
        // 200: photo row
        if (getItemViewType(pos) == 200) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares with the same value getItemViewType returns for position 0 when a header is used.
     */
    public boolean isHeader(int position) {
        if(PatchProxy.isSupport(new Object[]{position},this,changeQuickRedirect,false,6576,new Class[]{int.class},Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{position},this,changeQuickRedirect,false,6576,new Class[]{int.class},Boolean.TYPE);
        }
        return getItemViewType(position) == Integer.MIN_VALUE;
    }

    /**
     * Compares with Integer.MIN_VALUE + 1, which getItemViewType returns for the last position
     * when a footer is used.
     */
    public boolean isFooter(int position) {
        if(PatchProxy.isSupport(new Object[]{position},this,changeQuickRedirect,false,6577,new Class[]{int.class},Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{position},this,changeQuickRedirect,false,6577,new Class[]{int.class},Boolean.TYPE);
        }
        return getItemViewType(position) == -2147483647;
    }

    /**
     * Type 100 gets the title layout and a TitleHolder; every other type, including 200, gets the
     * normal photo layout and a Holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int viewType) {
        if(PatchProxy.isSupport(new Object[]{viewGroup,new Integer(viewType)},this,changeQuickRedirect,false,6578,new Class[]{ViewGroup.class,Integer.TYPE},RecyclerView.ViewHolder.class)){
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{viewGroup,new Integer(viewType)},this,changeQuickRedirect,false,6578,new Class[]{ViewGroup.class,Integer.TYPE},RecyclerView.ViewHolder.class);
        }
        int resId = 0;
        if (viewType == 100) {
            resId = R.layout.story_gallery_item_story_title;
        } else if (viewType == 200) {
            resId = R.layout.story_gallery_item_story_normal;
        } else {
            resId = R.layout.story_gallery_item_story_normal;
        }
        View v = mInflater.inflate(resId, viewGroup, false);
        RecyclerView.ViewHolder holder = null;
        if (viewType == 100) {
            holder = new TitleHolder(v, viewType);
        } else {
            holder = new Holder(v, viewType);
        }
        return holder;
    }

    /**
     * Delegates to the base class, which is expected to route to the header, footer or basic item
     * bind methods.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if(PatchProxy.isSupport(new Object[]{holder,new Integer(position),payloads},this,changeQuickRedirect,false,6579,new Class[]{RecyclerView.ViewHolder.class,Integer.TYPE,List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{holder,new Integer(position),payloads},this,changeQuickRedirect,false,6579,new Class[]{RecyclerView.ViewHolder.class,Integer.TYPE,List.class},Void.TYPE);
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * position here is passed to getItem and used as the photo's index in the data list; the click
     * listeners capture it, so a row must be bound again after the data shifts.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder v, final int position) {
        if(PatchProxy.isSupport(new Object[]{v,new Integer(position)},this,changeQuickRedirect,false,6580,new Class[]{RecyclerView.ViewHolder.class,Integer.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{v,new Integer(position)},this,changeQuickRedirect,false,6580,new Class[]{RecyclerView.ViewHolder.class,Integer.TYPE},Void.TYPE);
            return;
        }
        // A null holder is ignored rather than cast.
        if (null == v) {
            return;
        }
        final GalleryItem item = getItem(position);
        // Decided by the item's own type field, so a title holder must have been created for this
        // row; a mismatch fails the cast below.
        if (item.type == 100) {
            // Holds the position of the title row bound most recently; the private-photo confirm
            // handler redraws this position.
            mTitlePosition = position;
            // The select-all button shows only for caps of 20 or more (unlimited included) and is
            // GONE for smaller caps, as the Chinese note says for 20 photos.
            final TitleHolder holder = (TitleHolder) v;
            //超过20张的图片选择显示全选按钮
            if (mMaxPhotoSelectedNumber == Integer.MAX_VALUE || mMaxPhotoSelectedNumber >= 20) {
                if (holder.selAll.getVisibility() != View.VISIBLE) {
                    holder.selAll.setVisibility(View.VISIBLE);
                }
            } else {
                holder.selAll.setVisibility(View.GONE);
            }
            holder.date.setText(item.textDate);
            if (!TextUtils.isEmpty(item.textLoc)) {
                holder.loc.setText(item.textLoc);
            } else {
                holder.loc.setText("");
            }
            checkTitleShow(item);
            // Computed on every bind, so the label ("取消全选" cancel select all / "全选" select all)
            // follows changes made by tapping single photos in the group.
            item.selectedAll = isGroupSelectedAll(item.group);
            if (item.selectedAll) {
                holder.selAll.setText("取消全选");
            } else {
                holder.selAll.setText("全选");
            }
            holder.selAll.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,6604,new Class[]{View.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,6604,new Class[]{View.class},Void.TYPE);
                        return;
                    }
                    // Acts on the current group state, not the stored label: a fully selected
                    // group is cleared, otherwise the whole group is added if it fits the cap.
                    if (isGroupSelectedAll(item.group)) {
                        cancelPhotoByGroup(item.group);
                        item.selectedAll = false;
                        holder.selAll.setText("全选");
                    } else {
                        // On a refusal by the cap the label and flag stay unchanged;
                        // selectPhotoByGroup2 has already shown the toast.
                        if (selectPhotoByGroup2(item.group)) {
                            item.selectedAll = true;
                            holder.selAll.setText("取消全选");
                        }
                    }
                    // The listener is called even when the cap refused the select-all.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            final Holder holder = (Holder) v;

            // Only GalleryInItem carries is_private; the lock icon shows for the string "1" and is
            // INVISIBLE (keeping its space) otherwise, including for plain GalleryItem.
            if (item instanceof GalleryInItem) {
                GalleryInItem inItem = (GalleryInItem) item;
                if (inItem.is_private != null && inItem.is_private.equals("1")) {
                    holder.lock.setVisibility(View.VISIBLE);
                } else {
                    holder.lock.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.lock.setVisibility(View.INVISIBLE);
            }

            // The image opens the full-screen browser; toggling selection is left to clickView.
            holder.image.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if(PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,6605,new Class[]{View.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,6605,new Class[]{View.class},Void.TYPE);
                        return;
                    }
                    Intent in = new Intent(context, StoryGalleryPicBrowseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFirstClick", isFirstClick);
                    // getItem(position) is looked up again at click time; its path is searched for
                    // in mNotitleList, and 0 is used when the list is missing or has no match.
                    bundle.putInt("curNum", findCurrentPosInNoTitleList(getItem(position)));
                    bundle.putInt("max_count", mMaxPhotoSelectedNumber);
                    in.putExtras(bundle);
                    // Request code 0: the result comes back to the hosting Activity's
                    // onActivityResult, not to this adapter.
                    storyActivity.startActivityForResult(in, 0);
                }
            });
            // Toggles the photo's selection; private photos may first show a confirm dialog.
            holder.clickView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,6606,new Class[]{View.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,6606,new Class[]{View.class},Void.TYPE);
                        return;
                    }
                    if (item instanceof GalleryInItem) {
                        GalleryInItem inItem = (GalleryInItem) item;
                        // The dialog appears only while isFirstClick is true and the photo is
                        // private; after that, private photos are toggled straight away like the
                        // others.
                        if (isFirstClick && inItem.is_private != null && inItem.is_private.equals("1")) {
                            // Cleared before the dialog shows, so even cancelling it means the
                            // next private tap skips the dialog.
                            isFirstClick = false;
                            DiaryStoryDialog.Builder builder = new DiaryStoryDialog.Builder(mContext);
                            builder.setPositiveButton(new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(PatchProxy.isSupport(new Object[]{dialog,new Integer(which)},this,changeQuickRedirect,false,6607,new Class[]{DialogInterface.class,Integer.TYPE},Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[]{dialog,new Integer(which)},this,changeQuickRedirect,false,6607,new Class[]{DialogInterface.class,Integer.TYPE},Void.TYPE);
                                        return;
                                    }
                                    StatisticsUtil.Umeng.onEvent(R.string.um_story_photo_in_private_sure);
                                    StatisticsUtil.Umeng.onEvent(R.string.um_story_photo_in_private);
                                    // Passing the current state makes this a toggle: a selected
                                    // photo is removed, an unselected one is added if the cap
                                    // allows.
                                    updateSelectedList(item.isSelected(), position);


                                    // Redraws the stored title row so its select-all label catches
                                    // up with this change.
                                    notifyItemChanged(mTitlePosition);
                                    Log.i("title", "position: " + mTitlePosition);

                                    if (mOnItemClickListener != null) {
                                        mOnItemClickListener.onItemClick(position);
                                    }
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton(new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(PatchProxy.isSupport(new Object[]{dialog,new Integer(which)},this,changeQuickRedirect,false,6608,new Class[]{DialogInterface.class,Integer.TYPE},Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[]{dialog,new Integer(which)},this,changeQuickRedirect,false,6608,new Class[]{DialogInterface.class,Integer.TYPE},Void.TYPE);
                                        return;
                                    }
                                    StatisticsUtil.Umeng.onEvent(R.string.um_story_photo_in_private_cancel);
                                    dialog.dismiss();
                                }
                            });
                            // Nothing changes until the user picks a button; cancel only logs the
                            // event and dismisses.
                            builder.create().show();
                        } else {
                            // Private photos after the first still log the private-pick event
                            // before toggling.
                            StatisticsUtil.Umeng.onEvent(R.string.um_story_photo_in_private);
                            updateSelectedList(item.isSelected(), position);
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(position);
                            }
                        }
                    } else {
                        // Non-private items (plain GalleryItem) toggle with no event.
                        updateSelectedList(item.isSelected(), position);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position);
                        }
                    }
                }
            });

            String path = item.path;
            if (item.path.startsWith("http://") == false) {
                path = "file://" + item.path;
            }
            // The tag holds the path last loaded into this view; a rebind for the same photo, such
            // as a selection toggle, skips the reload and the image does not flicker.
            if (holder.image.getTag(R.id.gallery_photo_id) == null || holder.image.getTag(R.id.gallery_photo_id).equals(item.path) == false) {
                // API level 19 loads through Glide with a cross-fade; every other level goes
                // through ImageLoaderHelper with the shared config.
                if (Build.VERSION.SDK_INT == 19) {
                    GlideApp.with(mContext).load(path)
                            .placeholder(R.drawable.busniness_lib_photopicker_placeholder_photo)
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.image);
                } else {
                    // Asks for a square half the screen width in dip: if the width converts to 360
                    // dip, each photo requests 180 by 180.
                    int side = DisplayUtil.getScreenWidth(mContext);
                    int sideDip = DisplayUtil.px2dip(mContext, side);
                    config.expectWidthAndHeight(sideDip / 2, sideDip / 2);
                    ImageLoaderHelper.loadImage(holder.image, path, config);
                }
            }
            // Selection state is shown on each bind, whether or not the image was reloaded.
            holder.image.setSelected(item.isSelected());
            if (item.isSelected()) {
                // Black overlay whose alpha depends on state: 0x77 dims selected photos more than
                // the 0x19 used for unselected ones.
                holder.image.setColorFilter(Color.parseColor("#77000000"));
            } else {
                holder.image.setColorFilter(Color.parseColor("#19000000"));
            }
            // Set after the load so the next bind of this view can compare against it.
            holder.image.setTag(R.id.gallery_photo_id, item.path);
            holder.order.setSelected(item.isSelected());
            holder.sel.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Header rows inflate their own layout but reuse the photo Holder class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        if(PatchProxy.isSupport(new Object[]{parent,new Integer(viewType)},this,changeQuickRedirect,false,6581,new Class[]{ViewGroup.class,Integer.TYPE},RecyclerView.ViewHolder.class)){
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent,new Integer(viewType)},this,changeQuickRedirect,false,6581,new Class[]{ViewGroup.class,Integer.TYPE},RecyclerView.ViewHolder.class);
        }
        View v = LayoutInflater.from(mContext).inflate(R.layout.story_gallery_item_story_header, parent, false);
        return new Holder(v, viewType);
    }

    /**
     * The footer inflates story_choose_footer and binds nothing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if(PatchProxy.isSupport(new Object[]{parent,new Integer(viewType)},this,changeQuickRedirect,false,6582,new Class[]{ViewGroup.class,Integer.TYPE},RecyclerView.ViewHolder.class)){
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent,new Integer(viewType)},this,changeQuickRedirect,false,6582,new Class[]{ViewGroup.class,Integer.TYPE},RecyclerView.ViewHolder.class);
        }
        View v = LayoutInflater.from(mContext).inflate(R.layout.story_choose_footer, parent, false);
        return new FooterHolder(v, viewType);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Index of item within mNotitleList, matched by path; both a null list and no match give 0, so
     * callers cannot tell "first photo" from "not found".
     */
    public int findCurrentPosInNoTitleList(GalleryItem item) {
        if(PatchProxy.isSupport(new Object[]{item},this,changeQuickRedirect,false,6583,new Class[]{GalleryItem.class},Integer.TYPE)){
            return (Integer)PatchProxy.accessDispatch(new Object[]{item},this,changeQuickRedirect,false,6583,new Class[]{GalleryItem.class},Integer.TYPE);
        }
        if (mNotitleList == null) {
            return 0;
        }
        for (int i = 0; i < mNotitleList.size(); i++) {
            GalleryItem galleryItem = mNotitleList.get(i);
            if (galleryItem.path.equals(item.getPath())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * See the write in onBindBasicItemView; it starts at 0 until a title row has been bound.
     */
    int mTitlePosition;

    /**
     * Stores on the title item whether all photos of its group are selected.
     */
    private void checkTitleShow(GalleryItem item) {
        if(PatchProxy.isSupport(new Object[]{item},this,changeQuickRedirect,false,6584,new Class[]{GalleryItem.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{item},this,changeQuickRedirect,false,6584,new Class[]{GalleryItem.class},Void.TYPE);
            return;
        }
        if (isGroupSelectedAll(item.group)) {
            item.selectedAll = true;
        } else {
            item.selectedAll = false;
        }
    }

    /**
     * Header is Integer.MIN_VALUE at position 0, footer is Integer.MIN_VALUE + 1 at the last
     * position, and other positions take the item's type after removing the header offset.
     */
    @Override
    public int getItemViewType(int position) {
        if(PatchProxy.isSupport(new Object[]{position},this,changeQuickRedirect,false,6585,new Class[]{Integer.TYPE},Integer.TYPE)){
            return (Integer)PatchProxy.accessDispatch(new Object[]{position},this,changeQuickRedirect,false,6585,new Class[]{Integer.TYPE},Integer.TYPE);
        }
        // header view type
        if (position == 0 && isUseHeader()) {
            return Integer.MIN_VALUE;
        }
        // footer view type
        if (position == getItemCount() - 1 && isUseFooter()) {
            return -2147483647;
        }
        GalleryItem item = getItem(isUseHeader() ? position - 1 : position);
        // A null item falls back to the title type 100.
        return item == null ? 100 : item.type;
    }

    /**
     * Adds every unselected photo of the group with selectPos 1 if the cap allows, else shows a
     * toast; unlike selectPhotoByGroup2 it does not report which happened.
     */
    void selectPhotoByGroup(String group) {
        if(PatchProxy.isSupport(new Object[]{group},this,changeQuickRedirect,false,6586,new Class[]{String.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{group},this,changeQuickRedirect,false,6586,new Class[]{String.class},Void.TYPE);
            return;
        }
        List<GalleryItem> items = getGroup(group);
        // Counts the whole group, already-selected photos included: with a cap of 9, 3 selected
        // and a group of 7, 3 + 7 = 10 > 9, so nothing is added.
        if (mSelectedItems.size() + items.size() > mMaxPhotoSelectedNumber) {
            Toast.makeText(mContext, "最多只能选择" + mMaxPhotoSelectedNumber + "张图哦", Toast.LENGTH_SHORT).show();
        } else {
            for (GalleryItem item : items) {
                if (item.isSelected() == false) {
                    item.selectPos = 1;
                    mSelectedItems.add(item);
                }
            }
            delayNotify();
        }
    }

    /**
     * Same as selectPhotoByGroup but returns false when the cap refuses and true otherwise, which
     * the select-all click uses to decide whether to flip its label.
     */
    boolean selectPhotoByGroup2(String group) {
        if(PatchProxy.isSupport(new Object[]{group},this,changeQuickRedirect,false,6587,new Class[]{String.class},Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{group},this,changeQuickRedirect,false,6587,new Class[]{String.class},Boolean.TYPE);
        }
        List<GalleryItem> items = getGroup(group);
        if (mSelectedItems.size() + items.size() > mMaxPhotoSelectedNumber) {
            Toast.makeText(mContext, "最多只能选择" + mMaxPhotoSelectedNumber + "张图哦", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Photos already selected keep their order number; the others all get selectPos 1
            // rather than a running order.
            for (GalleryItem item : items) {
                if (item.isSelected() == false) {
                    item.selectPos = 1;
                    mSelectedItems.add(item);
                }
            }
        }
        delayNotify();
        return true;
    }

    /**
     * Resets and removes every photo of the group; removal uses List.remove, so an item missing
     * from the selection is skipped.
     */
    void cancelPhotoByGroup(String group) {
        if(PatchProxy.isSupport(new Object[]{group},this,changeQuickRedirect,false,6588,new Class[]{String.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{group},this,changeQuickRedirect,false,6588,new Class[]{String.class},Void.TYPE);
            return;
        }
        List<GalleryItem> items = getGroup(group);
        for (GalleryItem item : items) {
            item.resetSelected();
            mSelectedItems.remove(item);
        }
        delayNotify();
    }

    /**
     * Collects the run of photo rows directly after index start that share the group, stopping at
     * the first row that is not such a photo; the row at start itself is not included.
     */
    List<GalleryItem> getGroup(String group, int start) {
        if(PatchProxy.isSupport(new Object[]{group,new Integer(start)},this,changeQuickRedirect,false,6589,new Class[]{String.class,Integer.TYPE},List.class)){
            return (List)PatchProxy.accessDispatch(new Object[]{group,new Integer(start)},this,changeQuickRedirect,false,6589,new Class[]{String.class,Integer.TYPE},List.class);
        }
        List<GalleryItem> list = new ArrayList<GalleryItem>();
        for (int i = start + 1; i < mDatas.size(); i++) {
            GalleryItem item = mDatas.get(i);
            if (item.type != 200 || !group.equals(item.group)) {
                break;
            }
            list.add(item);
        }

        return list;
    }

    /**
     * Scans all of mDatas for photo rows with this group, so group members need not be next to
     * each other.
     */
    List<GalleryItem> getGroup(String group) {
        if(PatchProxy.isSupport(new Object[]{group},this,changeQuickRedirect,false,6590,new Class[]{String.class},List.class)){
            return (List)PatchProxy.accessDispatch(new Object[]{group},this,changeQuickRedirect,false,6590,new Class[]{String.class},List.class);
        }
        List<GalleryItem> list = new ArrayList<GalleryItem>();
        for (GalleryItem item : mDatas) {
            if (item.type != 200 || !group.equals(item.group)) {
                continue;
            }
            list.add(item);
        }

        return list;
    }

    /**
     * True only when the group has at least one photo and all of them are selected: 4 of 4 gives
     * true, 3 of 4 false, and an empty group false.
     */
    boolean isGroupSelectedAll(String group) {
        if(PatchProxy.isSupport(new Object[]{group},this,changeQuickRedirect,false,6591,new Class[]{String.class},Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{group},this,changeQuickRedirect,false,6591,new Class[]{String.class},Boolean.TYPE);
        }
        List<GalleryItem> items = getGroup(group);
        int length = items.size();
        int selected = 0;
        for (GalleryItem item : items) {
            selected = item.isSelected() ? ++selected : selected;
        }

        if (length != 0 && length == selected) {
            return true;
        }

        return false;
    }

    /**
     * selected is the photo's state before the tap, not the wanted state: true removes it, false
     * adds it.
     */
    void updateSelectedList(boolean selected, int position) {
        if(PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0),new Integer(position)},this,changeQuickRedirect,false,6592,new Class[]{Boolean.TYPE,Integer.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0),new Integer(position)},this,changeQuickRedirect,false,6592,new Class[]{Boolean.TYPE,Integer.TYPE},Void.TYPE);
            return;
        }
        if (!selected) {
            addToSelectedList(position);
        } else {
            removeFromSelectedList(position);
        }
    }

    /**
     * Adds one photo at the next order number, unless the cap is already reached.
     */
    private void addToSelectedList(int position) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position)},this,changeQuickRedirect,false,6593,new Class[]{Integer.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(position)},this,changeQuickRedirect,false,6593,new Class[]{Integer.TYPE},Void.TYPE);
            return;
        }
        // Covers a null list passed in through setSelectedItems or setDataList.
        if (mSelectedItems == null) {
            mSelectedItems = new ArrayList<GalleryItem>();
        }
        // Locks on the list object, so a list swapped in by a setter uses a different lock.
        synchronized (mSelectedItems) {
            int selectedLength = mSelectedItems.size();
            // At the cap the toast ("最多只能选择 N 张图哦", at most N photos) shows and nothing changes:
            // with a cap of 9 and 9 selected, the tenth tap is refused.
            if (selectedLength >= mMaxPhotoSelectedNumber) {
                Toast.makeText(mContext, "最多只能选择" + mMaxPhotoSelectedNumber + "张图哦", Toast.LENGTH_SHORT).show();
                return;
            }
            GalleryItem item = getItem(position);
            // Order numbers count from 1 after the offset: 0 selected and a start of 0 gives 1.
            item.selectPos = selectedLength + mSelectedNumberStart + 1;
            mSelectedItems.add(item);
        }
        delayNotify();
    }

    /**
     * Resets the photo, removes it from the selection, then sets selectPos 1 on all that remain.
     */
    private void removeFromSelectedList(int position) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position)},this,changeQuickRedirect,false,6594,new Class[]{Integer.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(position)},this,changeQuickRedirect,false,6594,new Class[]{Integer.TYPE},Void.TYPE);
            return;
        }
        if (mSelectedItems == null) {
            mSelectedItems = new ArrayList<GalleryItem>();
        }
        synchronized (mSelectedItems) {
            GalleryItem item = getItem(position);
            item.resetSelected();
            mSelectedItems.remove(item);
            updateSelectedElements();
        }
        delayNotify();
    }

    /**
     * Sets selectPos 1 on every selected item, not a running order.
     */
    private void updateSelectedElements() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,6595,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,6595,new Class[0],Void.TYPE);
            return;
        }
        final int len = mSelectedItems.size();
        for (int i = 0; i < len; i++) {
            GalleryItem item = mSelectedItems.get(i);
            item.selectPos = 1;
        }
    }

    /**
     * True when at least one photo is selected.
     */
    public boolean hasSelectedPhoto() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,6596,new Class[0],Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,6596,new Class[0],Boolean.TYPE);
        }
        if (mSelectedItems.size() > 0) {
            return true;
        }
        return false;
    }

    public int getSelectedPhotoNumber() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,6597,new Class[0],Integer.TYPE)){
            return (Integer)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,6597,new Class[0],Integer.TYPE);
        }
        return mSelectedItems.size();
    }

    /**
     * True only when the count equals the cap exactly; with the unlimited default this is not
     * reached in practice.
     */
    public boolean isSelectedFull() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,6598,new Class[0],Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,6598,new Class[0],Boolean.TYPE);
        }
        if (getSelectedPhotoNumber() == mMaxPhotoSelectedNumber) {
            return true;
        }
        return false;
    }

    /**
     * Returns the live list, so changes by the caller change the adapter's selection.
     */
    public List<GalleryItem> getSelectedItems() {
        return mSelectedItems;
    }

    /**
     * The most recently appended selection; with nothing selected it falls back to the first data
     * item, which may be a title row.
     */
    public GalleryItem getLastSelectedItem() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,6599,new Class[0],GalleryItem.class)){
            return (GalleryItem)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,6599,new Class[0],GalleryItem.class);
        }
        if (hasSelectedPhoto()) {
            return mSelectedItems.get(mSelectedItems.size() - 1);
        } else {
            return mDatas.get(0);
        }
    }

    /**
     * Index in mDatas of the last selected item: 0 when nothing is selected, and -1 from indexOf
     * when that item is not in mDatas.
     */
    public int getSelectedPhotoLastPosition() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,6600,new Class[0],Integer.TYPE)){
            return (Integer)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,6600,new Class[0],Integer.TYPE);
        }
        if (hasSelectedPhoto()) {
            return mDatas.indexOf(mSelectedItems.get(getSelectedPhotoNumber() - 1));
        }
        return 0;
    }

    /**
     * removeCallbacks with a null token drops any pending run of this Runnable, so several changes
     * in one main-loop pass lead to a single notifyDataSetChanged.
     */
    private void delayNotify() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,6601,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,6601,new Class[0],Void.TYPE);
            return;
        }
        mHandler.removeCallbacks(mDelayNotify, null);
        // A 0 delay still defers the redraw until the current click or bind work has returned.
        mHandler.postDelayed(mDelayNotify, 0);
    }

    private Runnable mDelayNotify = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,6609,new Class[0],Void.TYPE)){
                PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,6609,new Class[0],Void.TYPE);
                return;
            }
            notifyDataSetChanged();
        }
    };

    /**
     * Sets the selection first so the rows bound after resetDatas already see it.
     */
    public void setDataList(ArrayList<GalleryItem> items, ArrayList<GalleryItem> selectedItems) {
        if(PatchProxy.isSupport(new Object[]{items,selectedItems},this,changeQuickRedirect,false,6602,new Class[]{ArrayList.class,ArrayList.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{items,selectedItems},this,changeQuickRedirect,false,6602,new Class[]{ArrayList.class,ArrayList.class},Void.TYPE);
            return;
        }
        mSelectedItems = selectedItems;
        resetDatas(items);
    }

    /**
     * Replaces the list with no redraw; call refreshSelect or change data to update the screen.
     */
    public void setSelectedItems(List<GalleryItem> mSelectedItems) {
        this.mSelectedItems = mSelectedItems;
    }

    /**
     * Recomputes every item's flag against the manager's list by path: matches get selectPos 1,
     * the rest -1; the redraw happens at once, not through delayNotify.
     */
    public void refreshSelect() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,6603,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,6603,new Class[0],Void.TYPE);
            return;
        }
        for (GalleryItem item : getDatas()) {
            item.selectPos = -1;
            // Inner scan per item: each manager entry is also set to selectPos 1 as it is checked.
            for (GalleryItem selectedItem : StoryGalleryManager.getInstance().getSelectedList()) {
                selectedItem.selectPos = 1;
                if (selectedItem.getPath().equals(item.getPath())) {
                    item.selectPos = 1;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Photo row views: image with its overlay and load tag, order and sel for selection state,
     * lock for private photos, clickView for the toggle.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View v, int viewType) {
            super(v);
            image = (CommonAsyncImageView) v.findViewById(R.id.item_photo_image);
            order = (TextView) v.findViewById(R.id.item_photo_order);
            sel = (ImageView) v.findViewById(R.id.item_photo_sel);
            lock = (ImageView) v.findViewById(R.id.story_lock);
            clickView = v.findViewById(R.id.story_click_replace);
        }

        CommonAsyncImageView image;
        TextView order;
        ImageView sel;
        ImageView lock;
        View clickView;
    }

    /**
     * Title row views: loc and date text and the select-all button.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {
        TextView loc;
        TextView date;
        TextView selAll;

        public TitleHolder(View v, int viewType) {
            super(v);
            loc = (TextView) v.findViewById(R.id.story_item_loc);
            date = (TextView) v.findViewById(R.id.story_item_date);
            selAll = (TextView) v.findViewById(R.id.story_item_sel);
        }
    }

    /**
     * The footer holds only its root view.
     */
    public static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View v, int viewType) {
            super(v);
        }
    }

    /**
     * Must be set before a photo image is clicked for the browse index to be right; until then
     * every photo reports index 0.
     */
    public void setmNotitleList(List<GalleryItem> mNotitleList) {
        this.mNotitleList = mNotitleList;
    }

    public void setIsComeFrom(boolean isComeFrom) {
        this.isComeFrom = isComeFrom;
    }

    /**
     * 设置显示footer
     */
    public void setIsVisbleFooter(boolean isVisble) {
        if (null == mFooterView) {
            return;
        }
    }

    /**
     * Setting this true makes the next private-photo tap show the confirm dialog again.
     */
    public void setIsFirstClick(boolean isFirstClick) {
        this.isFirstClick = isFirstClick;
    }
}

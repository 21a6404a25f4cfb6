/*
 * Drives a RecyclerView that edits a story made of photo groups. In mItems, each real group node
 * is followed by a freshly built placeholder node: rows whose node has a null image list render as
 * "add" rows, and the rest render as editable group rows. mProItems holds only the nodes that have
 * images, and refreshProItems rebuilds it after structural changes, then asks the
 * AdapterCallBackListener to refresh the cover and save a draft. Many edits take two steps: a row
 * click stores the target index in mCurrentClickItem (and sometimes mSelectedItemIndex) and opens
 * a gallery, editor, location or date screen; a later call such as addNodePic, changeItemIndexPic,
 * resetOneNode, refreshData or setLocation then applies the result to that stored index.
 * Drag-and-drop between groups enters through changeItems, which picks addItem or movePic. Most
 * methods first ask PatchProxy.isSupport and, when it answers true, return whatever
 * PatchProxy.accessDispatch gives back instead of running their own body.
 */
package com.bellaza.infashion.story.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.StoryGalleryActivity;
import com.bellaza.infashion.diary.zoom.recyclerview.ZoomRecyclerViewAdapter;
import com.bellaza.infashion.lib.bean.story.BeanStoryNode;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.lib.publish.story.StoryNodeHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.ShowSthUtil;
import com.bellaza.infashion.story.StoryEditActivity;
import com.bellaza.infashion.story.activity.StoryLocationActivity;
import com.bellaza.infashion.story.adapter.base.StoryEditBaseAdapter;
import com.bellaza.infashion.story.dialog.TimeSelectDialog;
import com.bellaza.infashion.story.util.DialogUtil;
import com.bellaza.infashion.story.widget.AnimationRecyclerView;
import com.bellaza.infashion.story.widget.DragLayerInside;
import com.bellaza.infashion.story.widget.EditFlowLayout;
import com.bellaza.infashion.story.widget.LeftDragView;
import com.bellaza.infashion.template.StoryTempManager;
import com.bellaza.infashion.template.widget.IStoryText;
import com.bellaza.infashion.template.widget.StoryTextLayout;
import com.bellaza.infashion.template.widget.StoryTextView;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import mobi.brinotro.dragitem.TouchMaskView;
import mobi.brinotro.splicelayout.bean.InnerImageItem;

public class StoryEditAdapter extends StoryEditBaseAdapter {
    /**
     * clickFilterPic passes the literal 103 as its request code when it opens the photo editor
     * route, the same value as this constant.
     */
    public static final int BEAUTY = 103;
    /**
     * Static hook given to each PatchProxy guard of the outer class; every inner listener class
     * declares its own hook of the same name for its own guards.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = StoryEditAdapter.class.getSimpleName();
    /**
     * Display list that alternates group nodes and placeholders, e.g. groups A and B become [A, P,
     * B, P]; after setItem it always holds at least one entry.
     */
    private List<BeanStoryNode> mItems;
    /**
     * Same list object that was passed to setItem, not a copy; refreshProItems clears and refills
     * it in place, so any caller still holding that reference sees the filtered groups.
     */
    private List<BeanStoryNode> mProItems;
    /**
     * Added to the index in handleNormal and subtracted again wherever the index is needed, so
     * e.g. mItems index 0 becomes 1 before it is compared with 0 + mItemPositionOffset.
     */
    private int mItemPositionOffset = 1;
    /**
     * Index into mItems of the group the user last acted on, -1 for none; it is written by touches
     * and clicks in rows and read later when a launched screen returns, so it must still point at
     * the same node when that result is applied.
     */
    private int mCurrentClickItem = -1;
    /**
     * Pattern gives the date label as four-digit year, two-digit month and two-digit day separated
     * by dots.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * mStatistics equal to "story_preview_show_negative" makes the description touch, location
     * click and time click handlers post an extra event with the login user id, mStoryId (empty
     * string when null) and the current time in milliseconds.
     */
    private String mStoryId, mStoryUid, mStatistics;

    /**
     * Date picker rebuilt by each showDataDialog call; the picker's listener reads this field when
     * it dismisses, so it always closes the latest dialog.
     */
    private TimeSelectDialog dialog;
    /**
     * Header view supplied by the caller; view type 0 wraps this very instance instead of
     * inflating a layout.
     */
    private View mInputView;
    private Context mContext;
    private RecyclerView mAttachedRecyclerView;
    /**
     * Receives cover refreshes, draft saves, hint dismissals and deleted picture paths;
     * refreshProItems calls it without a null check, so it has to be set before any edit that
     * reaches refreshProItems.
     */
    private AdapterCallBackListener mAdapterCallBackListener;
    /**
     * 1 makes row 0 the caller's input header (type 0) and 0 makes it the inflated prompt row
     * (type 3).
     */
    private int mIsUseEditHead = 1;
    /**
     * Rows ahead of the first mItems entry as counted by getBasicItemCount, getBasicItemType and
     * onBindBasicItemView.
     */
    private int mDiffNumber = 1;
    /**
     * When 1, group rows hide description, menus, date, location and layout controls, frame the
     * pictures with a rounded background and 15dp padding, and add rows use 20dp margins without
     * the plus icon; any other value shows the full editing UI.
     */
    public int mUseMode = 0;
    /**
     * Title row created for view type 3; stays null until that row is inflated, and changeTitle
     * only touches it while it is attached.
     */
    private View prompt;
    /**
     * One watcher shared by every description EditText; handleNormal detaches it before filling
     * the text and reattaches it afterwards, so binding never writes one group's text into another
     * group.
     */
    private TextWatcher mTextWatcher;
    /**
     * Subtracted from getAdapterPosition() in the holder callbacks to get an mItems index, and
     * added to an mItems index for notifyItemChanged; onBindBasicItemView instead subtracts
     * mDiffNumber from the position it receives.
     */
    private int dataIndexOffset = 2;
    /**
     * While true, pictures are set up with the same flag that mode 1 uses and the text layout is
     * kept invisible.
     */
    private boolean mIsAnimating;
    //以下用作图片缩放参数
    private int mSelectedItemIndex = -1;
    /**
     * Index 0 holds the mItems index of a group and index 1 a picture slot in it; written by a
     * long press or setSelectedPosition and read in mode 1 by handleNormal for the blur filter.
     */
    private int[] selectedPosition = new int[2];

    /**
     * Set to 2 by addItem and movePic when a node and its placeholder above the drop target are
     * removed, which shifts every later entry up by two; changeItems resets it to 0 on each drop
     * and callers read it through getSubTractNum.
     */
    private int mSubTractNum = 0;

    /**
     * Takes focus away from a StoryTextView being edited once the user starts dragging the list.
     */
    private RecyclerView.OnScrollListener mLocalScrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 20274, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 20274, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            // 1 is RecyclerView.SCROLL_STATE_DRAGGING, the finger-driven scroll; fling and settle
            // states leave focus alone.
            if (newState == 1) {
                // findFocus only searches this RecyclerView's own subtree, so a focused view
                // outside the list is not affected.
                View focusedView = mAttachedRecyclerView.findFocus();
                if (focusedView instanceof StoryTextView) {
                    focusedView.clearFocus();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 20275, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 20275, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
        }
    };
    /**
     * Stores which group's description is being touched before any text arrives, because
     * mTextWatcher writes into mItems at mCurrentClickItem.
     */
    private View.OnTouchListener mDescTouchListener = new View.OnTouchListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{view, event}, this, changeQuickRedirect, false, 20280, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{view, event}, this, changeQuickRedirect, false, 20280, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            }
            // The tag is the mItems index set in handleNormal; an untagged view leaves the
            // previous selection in place.
            if (view.getTag() != null) {
                int pos = (int) view.getTag();
                mCurrentClickItem = pos;
            }
            // Counted on every touch of a description field, not only the first.
            StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_group_desc_click);
            if ("story_preview_show_negative".equals(mStatistics)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_storyedit_add_ms_h5);
                ContentValues values = new ContentValues();
                values.put("user_id", LoginPrefs.getInstance(mActivity).getLoginData().id);
                values.put("story_id", mStoryId == null ? "" : mStoryId);
                values.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(mActivity, R.string.um_storyedit_add_ms_h5, values);
            }
            // Returning false lets the EditText handle the touch as usual, so focus and cursor
            // placement still happen.
            return false;
        }
    };
    /**
     * Bound to the thread that builds the adapter; the reorder handlers post their 500 ms delayed
     * callbacks to it.
     */
    private Handler mHandler = new Handler();

    public void setAdapterCallBackListener(AdapterCallBackListener adapterCallBackListener) {
        mAdapterCallBackListener = adapterCallBackListener;
    }

    /**
     * The activity also serves as the context for dialogs and layouts; its layout must already
     * contain story_edit_act_root, the parent that the row menus add their touch masks to.
     */
    public StoryEditAdapter(Activity activity, View inputView, String story_id, String storyUid, String statistics) {
        super(activity);
        this.mInputView = inputView;
        this.mStoryId = story_id;
        this.mStoryUid = storyUid;
        this.mStatistics = statistics;
        this.mContext = activity;
        this.rootView = (ViewGroup) activity.findViewById(R.id.story_edit_act_root);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, 20248, new Class[]{RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, 20248, new Class[]{RecyclerView.class}, Void.TYPE);
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the scroll listener and the focus-scroll callback can reach the list; it is
        // cleared on detach, and the focus-scroll callback checks it for null.
        mAttachedRecyclerView = recyclerView;
        mAttachedRecyclerView.addOnScrollListener(mLocalScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, 20249, new Class[]{RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, 20249, new Class[]{RecyclerView.class}, Void.TYPE);
            return;
        }
        super.onDetachedFromRecyclerView(recyclerView);
        // Removing the listener on detach keeps a later attach from registering a second copy,
        // since addOnScrollListener does not skip duplicates.
        recyclerView.removeOnScrollListener(mLocalScrollListener);
        mAttachedRecyclerView = null;
    }

    /**
     * Builds the display list by appending a placeholder after each group, e.g. 3 groups give 6
     * entries with placeholders at indexes 1, 3 and 5; the input list is kept as mProItems itself.
     */
    public void setItem(List<BeanStoryNode> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 20250, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 20250, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mItems = new ArrayList<>();
        mProItems = items;
        for (int i = 0; i < items.size(); i++) {
            mItems.add(items.get(i));
            mItems.add(new BeanStoryNode());
        }
        // With no groups the list still gets one placeholder, so the screen shows an add row
        // instead of nothing.
        if (mItems.size() == 0) {
            mItems.add(new BeanStoryNode());
        }
        notifyDataSetChanged();
    }

    /**
     * Lets the caller learn whether the last drop removed two entries above the target.
     */
    public int getSubTractNum() {
        return mSubTractNum;
    }

    public void setSubTractNum(int subTractNum) {
        this.mSubTractNum = subTractNum;
    }

    /**
     * Handles a picture dragged out of group toPosition (slot index) and dropped onto entry
     * nodeIndex; fromPosition is only passed on. Nothing happens when either index is past the end
     * or the target already holds 6 or more pictures.
     */
    public void changeItems(InnerImageItem fromPosition, int toPosition, int nodeIndex, int index) {
        if (PatchProxy.isSupport(new Object[]{fromPosition, new Integer(toPosition), new Integer(nodeIndex), new Integer(index)}, this, changeQuickRedirect, false, 20251, new Class[]{InnerImageItem.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fromPosition, new Integer(toPosition), new Integer(nodeIndex), new Integer(index)}, this, changeQuickRedirect, false, 20251, new Class[]{InnerImageItem.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Cleared first so a drop that removes nothing above the target reports 0.
        mSubTractNum = 0;
        //还原基本信息（因为图片都是reset=false以将展示之外图片也进行了处理），主要有两点：1、空的组删除了；2、大小都需要变了；所以这个地方统一处理
        if (mItems.size() > nodeIndex && mItems.size() > toPosition && (mItems.get(nodeIndex).images == null || mItems.get(nodeIndex).images.size() < 6)) {
            // The picture is leaving its group, so its remote id is cleared before it moves; both
            // nodes are then reset after the drop changes them.
            mItems.get(toPosition).images.get(index).remoteId = null;//清空图片的remote_id 防止上传远程id删错了地方
            mItems.get(toPosition).reset();
            mItems.get(nodeIndex).reset();
            // A target without pictures is a placeholder, so the picture becomes a new group
            // there; otherwise it joins the target group. The guide dialog gets false for a new
            // group and true for a join.
            if (mItems.get(nodeIndex).images == null || mItems.get(nodeIndex).images.size() == 0) {
                DialogUtil.showStoryOutGroupGuideDialog(mContext, false);
                addItem(fromPosition, toPosition, nodeIndex, index);
            } else {
                DialogUtil.showStoryOutGroupGuideDialog(mContext, true);
                movePic(fromPosition, toPosition, nodeIndex, index);
            }
        }
    }

    /**
     * Turns a dragged picture into its own group at the placeholder nodeIndex while keeping the
     * group, placeholder, group, placeholder order of mItems.
     */
    public void addItem(InnerImageItem fromPosition, int toPosition, int nodeIndex, int index) {
        if (PatchProxy.isSupport(new Object[]{fromPosition, new Integer(toPosition), new Integer(nodeIndex), new Integer(index)}, this, changeQuickRedirect, false, 20252, new Class[]{InnerImageItem.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fromPosition, new Integer(toPosition), new Integer(nodeIndex), new Integer(index)}, this, changeQuickRedirect, false, 20252, new Class[]{InnerImageItem.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_story_move_pic_addgroup);
        // A one-picture source moves as a whole: the node and the placeholder after it are
        // relocated as a pair, with their crop percentages cleared.
        if (mItems.get(toPosition).images.size() == 1) {//从有一个图片的组中
            clearPositionInfo(mItems.get(toPosition).images);
            // Source above target: inserting before deleting keeps nodeIndex valid. Example
            // [A,P1,B,P2,C,P3] with A at 0 dropped on P2 at 3: the two inserts give
            // [A,P1,B,P1,A,P2,C,P3] and the two removes at 0 give [B,P1,A,P2,C,P3].
            if (toPosition < nodeIndex) {//从上往下随意拖两个新组
                BeanStoryNode beanStoryNode = mItems.get(toPosition);
                BeanStoryNode addNode = mItems.get(toPosition + 1);
                mItems.add(nodeIndex, beanStoryNode);
                mItems.add(nodeIndex, addNode);
                mItems.remove(toPosition);
                mItems.remove(toPosition);
                // Both removed entries sat above the new position, so later entries shifted up by
                // two.
                mSubTractNum = 2;
            } else {//从下往上随意拖两个新组
                BeanStoryNode beanStoryNode = mItems.get(toPosition);
                BeanStoryNode addNode = mItems.get(toPosition + 1);
                mItems.remove(toPosition);
                mItems.remove(toPosition);
                mItems.add(nodeIndex, beanStoryNode);
                mItems.add(nodeIndex, addNode);
            }
        } else {//与占位组换个位置
            BeanStoryNode itemNode = mItems.get(toPosition);
            BeanStoryNodeImage toPut = new BeanStoryNodeImage();
            // The crop percentages of all pictures in the source, including the one about to move,
            // are zeroed before the removal.
            clearPositionInfo(itemNode.images);
            toPut = itemNode.images.remove(index);
            BeanStoryNode node = new BeanStoryNode();
            node.location = itemNode.location;
            node.date = itemNode.date;
            node.images = new ArrayList<>();
            node.images.add(toPut);
            mItems.add(nodeIndex, node);
            mItems.add(nodeIndex, new BeanStoryNode());//添加占位组
        }
        // Rebuilds mProItems and fires the cover refresh and draft save; this method itself sends
        // no adapter notification.
        refreshProItems();
    }

    /**
     * Appends the dragged picture to group nodeIndex while that group holds fewer than 6 pictures;
     * with 6 or more the call changes nothing.
     */
    public void movePic(InnerImageItem fromPosition, int toPosition, int nodeIndex, int index) {
        if (PatchProxy.isSupport(new Object[]{fromPosition, new Integer(toPosition), new Integer(nodeIndex), new Integer(index)}, this, changeQuickRedirect, false, 20253, new Class[]{InnerImageItem.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fromPosition, new Integer(toPosition), new Integer(nodeIndex), new Integer(index)}, this, changeQuickRedirect, false, 20253, new Class[]{InnerImageItem.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mItems.get(nodeIndex).images.size() < 6) {//组中图片小于6张，图片可以添加
            StatisticsUtil.Umeng.onEvent(R.string.um_story_move_pic_to_othergroup);
            // A source with one picture would become empty, so the node is removed, flagged
            // is_delete, handed to StoryHelper, and its placeholder removed too.
            if (mItems.get(toPosition).images.size() == 1) {//从有一个图片的组中
                // Both removals happen above the target, so later entries shift up by two.
                if (toPosition < nodeIndex) {//移动的图片和位置图片都在原有图片列表中
                    mSubTractNum = 2;
                }
                // Read before the group's node is removed; the same picture object goes into the
                // target's list.
                BeanStoryNodeImage beanStoryNodeImage = mItems.get(toPosition).images.get(index);
                mItems.get(nodeIndex).images.add(beanStoryNodeImage);
                clearPositionInfo(mItems.get(nodeIndex).images);
                // After this removal the placeholder has moved to toPosition, so the second remove
                // at the same index takes it.
                BeanStoryNode beanStoryNode = mItems.remove(toPosition);//删除图片本身的itemNode
                beanStoryNode.is_delete = true;
                StoryHelper.getInstance().addDeletedNode(beanStoryNode);
                mItems.remove(toPosition);//删除一条空记录
            } else {
                // Otherwise only the picture moves, and both groups get their crop percentages
                // zeroed.
                BeanStoryNodeImage beanStoryNodeImage = mItems.get(toPosition).images.remove(index);
                mItems.get(nodeIndex).images.add(beanStoryNodeImage);
                clearPositionInfo(mItems.get(toPosition).images);
                clearPositionInfo(mItems.get(nodeIndex).images);
            }
            refreshProItems();
        }
    }

    /**
     * Rebuilds mProItems in place with the nodes that have at least one picture, in display order,
     * so placeholders and emptied nodes drop out; then asks the listener for a cover refresh and a
     * draft save.
     */
    public void refreshProItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20254, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20254, new Class[0], Void.TYPE);
            return;
        }
        mProItems.clear();
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).images != null && mItems.get(i).images.size() > 0) {
                mProItems.add(mItems.get(i));
            }
        }
        mAdapterCallBackListener.refreshCoverImageItem();
        mAdapterCallBackListener.saveDraftInadapter();
    }

    /**
     * Root of the activity layout; the row menus add their full-screen touch masks to it and
     * remove them again.
     */
    private ViewGroup rootView;

    /**
     * View types come from getBasicItemType: 0 reuses mInputView, 1 inflates a group row and
     * applies the app fonts, 2 inflates an add row, and 3 inflates the prompt row, which is also
     * stored in prompt. Any other type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20255, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20255, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            holder = new BeginOfStoryHolder(mInputView);
        } else if (viewType == 1) {
            View layout = mInflater.inflate(R.layout.story_edit_item_layout, parent, false);
            FontUtil.apply(layout);
            holder = new NormalViewHolder(layout);
        } else if (viewType == 2) {
            View layout = mInflater.inflate(R.layout.story_add_item, parent, false);
            holder = new AddViewHolder(layout);
        } else if (viewType == 3) {
            prompt = mInflater.inflate(R.layout.story_edit_title, parent, false);
            holder = new PromptViewHolder(prompt);
        }
        return holder;
    }

    /**
     * positionIn counts the basic items only: 0 is the header, and positionIn - mDiffNumber
     * indexes mItems.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int positionIn) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(positionIn)}, this, changeQuickRedirect, false, 20256, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(positionIn)}, this, changeQuickRedirect, false, 20256, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (positionIn == 0) {
            // The header is treated as a FrameLayout with two children: the first shows when no
            // template theme is set, the second when one is.
            if (holder.itemView instanceof FrameLayout) {
                FrameLayout layout = ((FrameLayout) holder.itemView);
                if (StoryTempManager.getInstance().getCurrentTheme() == null) {
                    layout.getChildAt(0).setVisibility(View.VISIBLE);
                    layout.getChildAt(1).setVisibility(View.GONE);
                } else {
                    layout.getChildAt(0).setVisibility(View.GONE);
                    layout.getChildAt(1).setVisibility(View.VISIBLE);
                }
            }
            return;
        }
        int position = positionIn - mDiffNumber;
        BeanStoryNode itemData = mItems.get(position);
        // A null picture list marks a placeholder, which is bound as an add row.
        if (mItems.get(position).images == null) {
            AddViewHolder addViewHolder = (AddViewHolder) holder;
            addViewHolder.addView.setBackgroundResource(R.drawable.story_edit_rect_angle);
            // The last entry is the trailing placeholder after the final group; it gets a fixed
            // bottom margin of 130 raw pixels (not dp) and a top margin of 30dp, or 20dp in mode
            // 1.
            if (position == mItems.size() - 1) {
                addViewHolder.isLastItem = true;
                if (mUseMode != 1) {
                    ((RecyclerView.LayoutParams) addViewHolder.addView.getLayoutParams()).topMargin = DisplayUtil.dip2px(mContext, 30);
                } else {
                    ((RecyclerView.LayoutParams) addViewHolder.addView.getLayoutParams()).topMargin = DisplayUtil.dip2px(mContext, 20);
                }
                ((RecyclerView.LayoutParams) addViewHolder.addView.getLayoutParams()).bottomMargin = 130;
            } else {
                // Add rows between groups get equal top and bottom margins: 30dp normally, 20dp in
                // mode 1.
                addViewHolder.isLastItem = false;
                if (mUseMode != 1) {
                    ((RecyclerView.LayoutParams) addViewHolder.addView.getLayoutParams()).bottomMargin = DisplayUtil.dip2px(mContext, 30);
                    ((RecyclerView.LayoutParams) addViewHolder.addView.getLayoutParams()).topMargin = DisplayUtil.dip2px(mContext, 30);
                } else {
                    ((RecyclerView.LayoutParams) addViewHolder.addView.getLayoutParams()).bottomMargin = DisplayUtil.dip2px(mContext, 20);
                    ((RecyclerView.LayoutParams) addViewHolder.addView.getLayoutParams()).topMargin = DisplayUtil.dip2px(mContext, 20);
                }
            }
            // In mode 1 the add row keeps its frame but loses the plus icon.
            if (mUseMode == 1) {
                addViewHolder.addViewIcon.setVisibility(View.GONE);
            } else {
                addViewHolder.addViewIcon.setVisibility(View.VISIBLE);
            }
        } else {
            // Mode styling runs after handleNormal: mode 1 frames the pictures with a rounded
            // background, transparent fill and 15dp padding; otherwise the full mask is hidden,
            // the block turns white and padding is removed.
            final NormalViewHolder itemHolder = (NormalViewHolder) holder;
            handleNormal(itemHolder, position, itemData);
            if (mUseMode == 1) {
                itemHolder.blockView.setBackgroundResource(R.drawable.story_edit_rect_angle);
                itemHolder.splImage.setBackgroundColor(0);
                int padding = DisplayUtil.dip2px(mContext, 15.0F);
                itemHolder.splImage.setPadding(padding, padding, padding, padding);
            } else {
                itemHolder.splImage.hideFullMask();
                itemHolder.blockView.setBackgroundColor(mContext.getResources().getColor(R.color.diary_white));
                itemHolder.splImage.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * One header row plus every mItems entry, e.g. 3 groups give 6 entries and 7 basic items.
     */
    @Override
    public int getBasicItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20257, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20257, new Class[0], Integer.TYPE)).intValue() : mItems.size() + mDiffNumber;
    }

    @Override
    public int getBasicItemType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20258, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20258, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Row 0 is the header, chosen by mIsUseEditHead; every other row maps to type 2 for a
        // placeholder (null pictures) or 1 for a group.
        if (position == 0 && mIsUseEditHead == 1) {
            return 0;
        }
        if (position == 0 && mIsUseEditHead == 0) {
            return 3;
        }
        return mItems.get(position - mDiffNumber).images == null ? 2 : 1;
    }

    @Override
    public void setFooterItem(ZoomRecyclerViewAdapter.FooterViewHolder footerViewHolder) {
    }

    /**
     * 设置行数据显示
     *
     * @param holder
     * @param position
     * @param itemData
     */
    public void handleNormal(final NormalViewHolder holder, int position, BeanStoryNode itemData) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position), itemData}, this, changeQuickRedirect, false, 20259, new Class[]{NormalViewHolder.class, Integer.TYPE, BeanStoryNode.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position), itemData}, this, changeQuickRedirect, false, 20259, new Class[]{NormalViewHolder.class, Integer.TYPE, BeanStoryNode.class}, Void.TYPE);
            return;
        }
        // From here position is the mItems index plus mItemPositionOffset; each use below
        // subtracts it again or compares it with a bound shifted by the same offset.
        position += mItemPositionOffset;
        Log.e("storyeditadapter", "bind " + (position - mItemPositionOffset));
        // Cleared first because holders are recycled and could still carry a blur index from
        // another group.
        holder.splImage.setBlurFilterIndex(-1);

        // In mode 1 only the group recorded in selectedPosition[0] gets the stored slot as its
        // blur index.
        if (mUseMode == 1) {
            if (position - mItemPositionOffset == selectedPosition[0]) {
                holder.splImage.setBlurFilterIndex(selectedPosition[1]);
            }
        }
        // The second argument is true while animating or in mode 1.
        holder.splImage.setData(itemData, mIsAnimating || mUseMode == 1);
        // The tag carries the mItems index so the text-layout callbacks can set mCurrentClickItem
        // from it.
        holder.storyTextLayout.setTag(position - mItemPositionOffset);
        // The text layout is switched to this node on every bind, even while it is invisible.
        holder.storyTextLayout.setVisibility(mIsAnimating || mUseMode == 1 ? View.INVISIBLE : View.VISIBLE);
        holder.storyTextLayout.switchNodeEdit(itemData);
        // Detached before the setText calls below, so filling the field does not run
        // handleDescribeChange against whatever mCurrentClickItem holds.
        holder.etStoryDesc.removeTextChangedListener(mTextWatcher);
        // itemData.date is epoch milliseconds, formatted with the dot-separated pattern.
        String date = mSimpleDateFormat.format(new Date(itemData.date));
        holder.etStoryDate.setText(date);

        if (mUseMode == 1) {
            holder.etStoryDesc.setVisibility(View.GONE);
            holder.rightMenu.setVisibility(View.GONE);
            holder.itemMenu.setVisibility(View.GONE);
            holder.mTimeAndLocation.setVisibility(View.GONE);
            holder.mChangeLayout.setVisibility(View.GONE);
        } else {
            // With a template theme, the plain description and the time and location strip are
            // hidden and the change-layout button shows instead.
            boolean hasTheme = StoryTempManager.getInstance().getCurrentTheme() != null;
            holder.etStoryDesc.setVisibility(hasTheme ? View.GONE : View.VISIBLE);
            holder.rightMenu.setVisibility(View.VISIBLE);

            holder.mTimeAndLocation.setVisibility(hasTheme ? View.GONE : View.VISIBLE);
            holder.mChangeLayout.setVisibility(hasTheme ? View.VISIBLE : View.GONE);

            if (TextUtils.isEmpty(itemData.location)) {
                holder.etStoryLocation.setText(R.string.story_location_default);
            } else {
                // Long locations are cut by EditTextUtil.StringLimit with a limit of 24; an empty
                // or null location shows the default string.
                holder.etStoryLocation.setText(EditTextUtil.StringLimit(itemData.location, 24));
            }
            if (TextUtils.isEmpty(itemData.description)) {
                holder.etStoryDesc.setText("");
            } else {
                holder.etStoryDesc.setText(itemData.description);
            }
            // Tag and touch listener let a touch set mCurrentClickItem before typing starts; the
            // shared watcher goes back on only after the text is in place.
            holder.etStoryDesc.setTag(position - mItemPositionOffset);
            holder.etStoryDesc.setOnTouchListener(mDescTouchListener);
            holder.etStoryDesc.addTextChangedListener(mTextWatcher);
            // Reorder arrows: none with at most one group, only down on the first group, only up
            // on the last group, both otherwise. Example with groups at 0, 2 and 4 in six entries:
            // the last group has position 4 + 1 = 5, which equals 6 - 2 + 1, so it hides down.
            if (mProItems.size() <= 1) {
                holder.ivOrderUp.setVisibility(View.GONE);
                holder.ivOrderDown.setVisibility(View.GONE);
            } else if (position == 0 + mItemPositionOffset) {
                holder.ivOrderUp.setVisibility(View.GONE);
                holder.ivOrderDown.setVisibility(View.VISIBLE);
            } else if (position == mItems.size() - 2 + mItemPositionOffset) {
                holder.ivOrderUp.setVisibility(View.VISIBLE);
                holder.ivOrderDown.setVisibility(View.GONE);
            } else {
                holder.ivOrderUp.setVisibility(View.VISIBLE);
                holder.ivOrderDown.setVisibility(View.VISIBLE);

            }
            // These tags carry the offset-shifted position; the arrow click handlers work from
            // getAdapterPosition instead.
            holder.ivOrderUp.setTag(position);
            holder.ivOrderDown.setTag(position);
        }
    }

    /**
     * 用编辑后的图片刷新当前组，图片为空时删除该组
     *
     * @param list
     */
    public void refreshData(List<BeanStoryNodeImage> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 20260, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 20260, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Does nothing without a selection; the bound check compares the mItems index with
        // getItemCount, the adapter's row count.
        if (mCurrentClickItem != -1 && getItemCount() > mCurrentClickItem) {
            // A null or empty result removes the group entry and registers it as deleted;
            // otherwise the group's picture list is replaced by the given list object.
            if (list == null || list.size() == 0) {
                //判断该组图片是否全部都被删除了，如果是，则删除该组
                BeanStoryNode beanStoryNode = mItems.remove(mCurrentClickItem);
                beanStoryNode.is_delete = true;
                StoryHelper.getInstance().addDeletedNode(beanStoryNode);
            } else {
                mItems.get(mCurrentClickItem).images = list;
            }
            notifyDataSetChanged();
        }
    }

    public List<BeanStoryNode> getItems() {
        return mItems;
    }

    public List<BeanStoryNode> getmProItems() {
        return mProItems;
    }

    /**
     * Writes a picked location into the group at mCurrentClickItem, the index
     * handleClickLocationData stores; a null location or no selection changes nothing.
     */
    public void setLocation(String location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, 20261, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, 20261, new Class[]{String.class}, Void.TYPE);
        } else if (location != null && mCurrentClickItem != -1) {
            mItems.get(mCurrentClickItem).location = location;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the selected group's own picture list, so changing it changes the node;
     * mCurrentClickItem must be a valid index.
     */
    public List<BeanStoryNodeImage> getCurrentItem() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20262, new Class[0], List.class) ? (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20262, new Class[0], List.class) : getItems().get(mCurrentClickItem).images;
    }

    public int getCurrentPosition() {
        return mCurrentClickItem;
    }

    /**
     * 根据pos删除相对应的BeanStoryNode
     *
     * @param pos
     * @return
     */
    private BeanStoryNode getRemoveBeanStoryNode(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 20263, new Class[]{Integer.TYPE}, BeanStoryNode.class)) {
            return (BeanStoryNode) PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 20263, new Class[]{Integer.TYPE}, BeanStoryNode.class);
        }
        // Removes only the group entry; the placeholder after it shifts into pos and is left for
        // the caller. The node at pos must have a non-null picture list, and each picture's final
        // path is reported to the listener when one is set.
        BeanStoryNode beanStoryNode = mItems.remove(pos);
        List<String> list = new ArrayList<>();
        for (BeanStoryNodeImage item : beanStoryNode.images) {
            list.add(item.getFinalPath());
        }
        if (mAdapterCallBackListener != null) {
            mAdapterCallBackListener.deleteImageItem(list);
        }
        return beanStoryNode;
    }

    /**
     * 图片选择
     */
    private void pickPhoto(int picMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(picMode)}, this, changeQuickRedirect, false, 20264, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(picMode)}, this, changeQuickRedirect, false, 20264, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Opens the story gallery for a result with picMode as the request code; mode 101 fills
        // the selected group up to 6 pictures and any other mode asks for one.
        Intent intent = new Intent(mContext, StoryGalleryActivity.class);
        intent.putExtra("gallery_tab_story", true);
        intent.putExtra("from", "gallery_from_story_pick");
        intent.putExtra("flag_story_gallery_anchor_needed", true);
        int pickNum = 1;
        if (picMode == 101) {
            // Example: a group with 4 pictures asks for 6 - 4 = 2 more.
            pickNum = 6 - mItems.get(mCurrentClickItem).images.size();
        }
        // A full group shows a toast and clears the selection instead of opening the gallery.
        if (pickNum == 0) {
            Toast.makeText(mContext, "组图最多支持6张图片>_<", Toast.LENGTH_LONG).show();
            mCurrentClickItem = -1;
        } else {
            intent.putExtra("limitNum", pickNum);
            ((Activity) mContext).startActivityForResult(intent, picMode);
            // The slide-in transition must follow the start call to apply to the gallery.
            mActivity.overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay);
        }
    }

    /**
     * 向当前组添加图片
     *
     * @param images
     */
    public void addNodePic(List<BeanStoryNodeImage> images) {
        if (PatchProxy.isSupport(new Object[]{images}, this, changeQuickRedirect, false, 20265, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{images}, this, changeQuickRedirect, false, 20265, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Appends gallery results to the selected group unless the total would pass 6; e.g. 4
        // existing plus 3 new is refused and only logged.
        List<BeanStoryNodeImage> beanImages = mItems.get(mCurrentClickItem).images;
        if (beanImages.size() + images.size() > 6) {
            Log.e("StoryEditAdapter", "添加的节点太多了");
            return;
        }
        beanImages.addAll(images);
        // The node is reset after its pictures change, as changeItems does after a drop.
        mItems.get(mCurrentClickItem).reset();
        // Adapter row is the mItems index plus dataIndexOffset.
        notifyItemChanged(mCurrentClickItem + dataIndexOffset);
    }

    /**
     * 对选中的图片进行替换
     *
     * @param stream
     */
    public void changeItemIndexPic(BeanStoryNodeImage stream) {
        if (PatchProxy.isSupport(new Object[]{stream}, this, changeQuickRedirect, false, 20266, new Class[]{BeanStoryNodeImage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stream}, this, changeQuickRedirect, false, 20266, new Class[]{BeanStoryNodeImage.class}, Void.TYPE);
            return;
        }
        // Runs only after a change-picture click stored the slot; the picture in that slot of the
        // selected group is swapped for the new one.
        if (mSelectedItemIndex >= 0) {
            mItems.get(mCurrentClickItem).images.set(mSelectedItemIndex, stream);
            notifyItemChanged(mCurrentClickItem + dataIndexOffset);
        }
    }

    public void resetOneNode(List<BeanStoryNodeImage> images) {
        if (PatchProxy.isSupport(new Object[]{images}, this, changeQuickRedirect, false, 20267, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{images}, this, changeQuickRedirect, false, 20267, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Replaces the selected group's pictures inside the same list object the node already
        // holds.
        List<BeanStoryNodeImage> nodeImages = mItems.get(mCurrentClickItem).images;
        nodeImages.clear();
        nodeImages.addAll(images);
        notifyItemChanged(mCurrentClickItem + dataIndexOffset);
    }

    /**
     * 点击滤镜
     */
    public void clickFilterPic(final int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 20268, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 20268, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Collects one local path per picture in picture order and downloads remote ones first;
        // only then does it hand the pictures to StoryNodeHelper and open the editor at the tapped
        // picture (index) with request code 103.
        BatchFileDownLoader downLoader = new BatchFileDownLoader();
        List<BatchFileDownLoader.DownloadItem> items = new ArrayList<>();
        final List<BeanStoryNodeImage> storyNodeImages = mItems.get(mCurrentClickItem).images;
        final List<String> paths = new ArrayList<>();
        // Every branch adds exactly one entry to paths, so paths.get(i) later matches
        // storyNodeImages.get(i).
        for (int i = 0; i < storyNodeImages.size(); i++) {
            BeanStoryNodeImage beanStoryNodeImage = storyNodeImages.get(i);
            // Order of choice: an existing localPath, then for "locale" pictures the origin URI
            // or, without one, the show URI.
            if (!TextUtils.isEmpty(beanStoryNodeImage.localPath)) {
                paths.add(beanStoryNodeImage.localPath);
            } else if ("locale".equals(beanStoryNodeImage.image.type)) {
                LogUtil.d(TAG, "local: " + beanStoryNodeImage.image.getImageUri());
                if (beanStoryNodeImage.image.getOriginUri() != null) {
                    paths.add(beanStoryNodeImage.image.getOriginUri());
                } else {
                    paths.add(beanStoryNodeImage.image.getShowUri());
                }
            } else {
                LogUtil.d(TAG, "remote: " + beanStoryNodeImage.image.getImageUri());
                // Remote pictures prefer origin_uri over the image URI and map to a cache file
                // named by ImageUtils.getPasterMd5NameFromUrl, so a given URL always maps to the
                // same file.
                String url = !TextUtils.isEmpty(beanStoryNodeImage.origin_uri) ? beanStoryNodeImage.origin_uri : beanStoryNodeImage.image.getImageUri();
                String localPath = InFolder.FOLDER_IN_CACHE + File.separator + ImageUtils.getPasterMd5NameFromUrl(url);
                BatchFileDownLoader.DownloadItem item = new BatchFileDownLoader.DownloadItem(url, url, localPath);
                paths.add(localPath);
                items.add(item);
            }
        }
        // Nothing to download: origin URIs point at the collected paths and the editor opens at
        // once, without a loading dialog.
        if (items.size() == 0) {
            for (int i = 0; i < storyNodeImages.size(); i++) {
                BeanStoryNodeImage beanStoryNodeImage = storyNodeImages.get(i);
                String localPath = paths.get(i);
                beanStoryNodeImage.image.setOriginUri(localPath);
            }
            // The editor opens only when initStoryNode reports success; otherwise the call ends
            // silently.
            boolean result = StoryNodeHelper.getInstance().initStoryNode(storyNodeImages);
            if (result) {
                Router.buildParams().withInt("mode", 1)
                        .withInt("publish_photo_current_position", index)
                        .toActivityForResult(((Activity) mContext), "publish2/photoedit", 103);
            }
            return;
        }
        // The loading dialog opens after the download starts and the listener is set; both result
        // callbacks close it.
        final ShowSthUtil showSthUtil = new ShowSthUtil(mContext);
        downLoader.download(mContext.getApplicationContext(), items);
        downLoader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onFailed(List<BatchFileDownLoader.DownloadItem> downloadItemList) {
                if (PatchProxy.isSupport(new Object[]{downloadItemList}, this, changeQuickRedirect, false, 20276, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{downloadItemList}, this, changeQuickRedirect, false, 20276, new Class[]{List.class}, Void.TYPE);
                    return;
                }
                showSthUtil.hideLoadingDialog();
                //可能还有其它下载失败的原因（网络波动等），此处作出一下简单的应对
                for (BatchFileDownLoader.DownloadItem item : downloadItemList) {
                    String filePath = item.fileFullName;
                    if (filePath == null) {
                        continue;
                    }
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }

            @Override
            public void onSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20277, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20277, new Class[0], Void.TYPE);
                    return;
                }
                showSthUtil.hideLoadingDialog();
                // Unlike the no-download case, both the origin and the display URI point at the
                // downloaded local paths here.
                for (int i = 0; i < storyNodeImages.size(); i++) {
                    BeanStoryNodeImage beanStoryNodeImage = storyNodeImages.get(i);
                    String localPath = paths.get(i);
                    beanStoryNodeImage.image.setOriginUri(localPath);
                    beanStoryNodeImage.image.setImageUri(localPath);
                }
                boolean result = StoryNodeHelper.getInstance().initStoryNode(storyNodeImages);
                if (result) {
                    Router.buildParams().withInt("mode", 1)
                            .withInt("publish_photo_current_position", index)
                            .toActivityForResult((Activity) mContext, "publish2/photoedit", 103);
                }
            }
        });
        showSthUtil.showLoadingDialog();
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20269, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20269, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // The footer row holds an add-more button.
        View layout = mInflater.inflate(R.layout.story_item_edit_footer, parent, false);
        return new StoryFooterViewHolder(layout);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 20270, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 20270, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Opens the gallery with startActivity, so unlike the add rows no result returns through a
        // request code.
        StoryFooterViewHolder footerHolder = (StoryFooterViewHolder) holder;
        footerHolder.ivAddMore.setImageResource(R.drawable.story_edit_add_more);
        footerHolder.ivAddMore.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20278, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20278, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Intent intent = new Intent(mActivity, StoryGalleryActivity.class);
                intent.putExtra("gallery_tab_story", true);
                intent.putExtra("flag_story_gallery_anchor_needed", true);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay);
                StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_addphoto);
            }
        });
    }

    /**
     * Holder for the header row backed by mInputView; it adds nothing of its own.
     */
    public class BeginOfStoryHolder extends RecyclerView.ViewHolder {

        public BeginOfStoryHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the prompt title row stored in prompt.
     */
    public class PromptViewHolder extends RecyclerView.ViewHolder {
        public PromptViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Group row with pictures, story text, description, date, location, reorder arrows and a swipe
     * menu with add and delete buttons. Its listeners turn getAdapterPosition() into an mItems
     * index with dataIndexOffset, or read the text layout's tag.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private EditText etStoryDesc;
        private TextView etStoryDate, etStoryLocation;
        private View ivOrderUp, ivOrderDown;

        public EditFlowLayout splImage;
        /**
         * Mask over the activity root while the swipe menu is open; null when no mask is shown.
         */
        TouchMaskView touchMaskView;
        public View rightMenu;
        public View itemMenu;
        public View blockView;
        public View mRootView;
        public LeftDragView leftDragView;
        View addBtn;
        View rmBtn;
        public View mTimeAndLocation;//时间和地点
        public View mChangeLayout;//换排版
        /**
         * Text layout whose tag handleNormal sets to the group's mItems index.
         */
        private final StoryTextLayout storyTextLayout;

        // 展示itemMenu，隐藏rightMenu
        private void showMenu() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20282, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20282, new Class[0], Void.TYPE);
                return;
            }
            // Opens the menu: the right-menu button hides, blockView animates to x = 0, and a
            // full-screen mask is added to the activity root with itemMenu as its hot view; a
            // click on the mask calls hideMenu.
            itemMenu.setVisibility(View.VISIBLE);
            itemMenu.setAlpha(1f);
            rightMenu.setVisibility(View.GONE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(blockView, "x", DisplayUtil.dip2px(mContext, 0));
            animator.start();

            // 展示遮罩
            touchMaskView = new TouchMaskView(mContext);
            touchMaskView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.addView(touchMaskView);
            List<View> hots = new ArrayList<>();
            hots.add(itemMenu);
            touchMaskView.setHotView(hots);
            touchMaskView.setClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20291, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20291, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    hideMenu();
                }
            });
        }

        // 收起itemMenu，恢复rightMenu
        private void hideMenu() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20283, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20283, new Class[0], Void.TYPE);
                return;
            }
            // Returns early when the menu is already closed, so callers can call it without
            // checking.
            if (itemMenu.getVisibility() == View.GONE)
                return;

            itemMenu.setVisibility(View.GONE);
            rightMenu.setVisibility(View.VISIBLE);

            // blockView animates back to x = 37dp; the mask is removed if present and swipe moves
            // are allowed again after dragDone blocked them.
            ObjectAnimator animator = ObjectAnimator.ofFloat(blockView, "x", DisplayUtil.dip2px(mContext, 37));
            animator.start();

            //关闭遮罩
            if (touchMaskView != null) {
                rootView.removeView(touchMaskView);
                touchMaskView = null;
            }
            leftDragView.setDisableTouchMove(false);
        }

        // 滑入删除和添加按钮
        private void slidInMenu() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20284, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20284, new Class[0], Void.TYPE);
                return;
            }
            // Runs when a drag passes 84dp: the menu animates in over 150 ms from the screen's
            // right edge to its laid-out x.
            itemMenu.setVisibility(View.VISIBLE);
            itemMenu.setAlpha(1f);
            rightMenu.setVisibility(View.GONE);

            // Read before the animation starts, so the end point is the menu's resting position.
            float disX = itemMenu.getX();

            ObjectAnimator animMenu = ObjectAnimator.ofFloat(itemMenu, "x", DisplayUtil.getScreenWidth(mContext), disX);
            animMenu.setDuration(150);
            animMenu.start();
        }

        // 滑出删除和添加按钮
        private void slidOutMenu() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20285, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20285, new Class[0], Void.TYPE);
                return;
            }
            // Runs when a drag falls back under 84dp; no animation and no mask change.
            itemMenu.setVisibility(View.GONE);
            rightMenu.setVisibility(View.VISIBLE);
        }

        private void showTouchMuskView() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20286, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20286, new Class[0], Void.TYPE);
                return;
            }
            // Adds the same mask as showMenu without moving blockView, because the swipe has
            // already moved it.
            touchMaskView = new TouchMaskView(mContext);
            touchMaskView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.addView(touchMaskView);
            List<View> hots = new ArrayList<>();
            hots.add(itemMenu);
            touchMaskView.setHotView(hots);
            touchMaskView.setClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20303, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20303, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    hideMenu();
                }
            });
        }

        public NormalViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView;
            // A tap on the row moves focus from a StoryTextView to its parent, which ends text
            // editing.
            mRootView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20304, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20304, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Asks the activity owning this row which view has focus; anything other than
                    // a StoryTextView is left alone.
                    View focusView = ((Activity) mRootView.getContext()).getCurrentFocus();
                    if (focusView != null && focusView instanceof StoryTextView) {
                        ((View) focusView.getParent()).requestFocus();
                    }
                }
            });
            splImage = (EditFlowLayout) mRootView.findViewById(R.id.story_edit_item_image_layout);
            storyTextLayout = (StoryTextLayout) itemView.findViewById(R.id.story_detail_story_text_layout);
            storyTextLayout.enableEditable(true);
            // Location and time taps here go to the same handlers as the plain labels; title and
            // description changes first set mCurrentClickItem from the layout's tag.
            storyTextLayout.setStoryTextListener(new StoryTextLayout.StoryTextListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLocationClick(IStoryText storyText) {
                    if (PatchProxy.isSupport(new Object[]{storyText}, this, changeQuickRedirect, false, 20305, new Class[]{IStoryText.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{storyText}, this, changeQuickRedirect, false, 20305, new Class[]{IStoryText.class}, Void.TYPE);
                        return;
                    }
                    if (storyText instanceof View) {
                        handleClickLocationData((View) storyText);
                    }
                }

                @Override
                public void onTimeClick(IStoryText storyText) {
                    if (PatchProxy.isSupport(new Object[]{storyText}, this, changeQuickRedirect, false, 20306, new Class[]{IStoryText.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{storyText}, this, changeQuickRedirect, false, 20306, new Class[]{IStoryText.class}, Void.TYPE);
                        return;
                    }
                    if (storyText instanceof View) {
                        handleClickTimeData((View) storyText);
                    }
                }

                @Override
                public void onTitleChange(IStoryText storyText, String title, boolean isEdited) {
                    if (PatchProxy.isSupport(new Object[]{storyText, title, new Byte(isEdited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20307, new Class[]{IStoryText.class, String.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{storyText, title, new Byte(isEdited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20307, new Class[]{IStoryText.class, String.class, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    // The tag was set in handleNormal to this group's mItems index.
                    mCurrentClickItem = (int) storyTextLayout.getTag();
                    handleTitleChange(title, isEdited);
                }

                @Override
                public void onEditTextProcessFocused(IStoryText storyText) {
                    if (PatchProxy.isSupport(new Object[]{storyText}, this, changeQuickRedirect, false, 20308, new Class[]{IStoryText.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{storyText}, this, changeQuickRedirect, false, 20308, new Class[]{IStoryText.class}, Void.TYPE);
                        return;
                    }
                    // Scrolls so the text sits about 200dp below the screen top; e.g. a view at y
                    // = 1000 px with 200dp = 600 px at density 3 scrolls by 400.
                    if (mAttachedRecyclerView != null) {
                        StoryTextView textView = (StoryTextView) storyText;
                        int[] pos = new int[2];
                        textView.getLocationOnScreen(pos);
                        int scrollY = pos[1] - DisplayUtil.dip2px(mContext, 200f);
                        mAttachedRecyclerView.smoothScrollBy(0, scrollY);
                    }

                }

                @Override
                public void onDescribeChange(IStoryText storyText, String desc, boolean isEdited) {
                    if (PatchProxy.isSupport(new Object[]{storyText, desc, new Byte(isEdited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20309, new Class[]{IStoryText.class, String.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{storyText, desc, new Byte(isEdited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20309, new Class[]{IStoryText.class, String.class, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    mCurrentClickItem = (int) storyTextLayout.getTag();
                    handleDescribeChange(desc, isEdited);
                }
            });
            etStoryDesc = (EditText) mRootView.findViewById(R.id.story_edit_item_description);
            // The hint's first three characters are covered by an ImageSpan with the description
            // icon, so the hint shows the icon and then the rest of the text.
            SpannableString hintSpan = new SpannableString("pen添加描述~");
            Drawable hintIcon = mContext.getResources().getDrawable(R.drawable.story_edit_item_description_icon);
            // An ImageSpan draws its drawable at the drawable's bounds, so the bounds are set to
            // the intrinsic size first.
            hintIcon.setBounds(0, 0, hintIcon.getIntrinsicWidth(), hintIcon.getIntrinsicHeight());
            hintSpan.setSpan(new ImageSpan(hintIcon, ImageSpan.ALIGN_BASELINE), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            etStoryDesc.setHint(hintSpan);
            etStoryDate = (TextView) mRootView.findViewById(R.id.story_edit_item_time);
            etStoryLocation = (TextView) mRootView.findViewById(R.id.story_edit_item_location);
            ivOrderUp = mRootView.findViewById(R.id.story_edit_item_up_btn);
            ivOrderDown = mRootView.findViewById(R.id.story_edit_item_down_btn);

            rightMenu = mRootView.findViewById(R.id.story_edit_item_right_menu);
            itemMenu = mRootView.findViewById(R.id.story_edit_item_menu);
            blockView = mRootView.findViewById(R.id.story_edit_item_block);
            addBtn = mRootView.findViewById(R.id.story_edit_item_add);
            rmBtn = mRootView.findViewById(R.id.story_edit_item_rm);
            mTimeAndLocation = mRootView.findViewById(R.id.story_time_location);
            mChangeLayout = mRootView.findViewById(R.id.story_change_layout);
            leftDragView = (LeftDragView) mRootView.findViewById(R.id.left_drag_view);
            // Swiping moves blockView; the 84dp slot matches the threshold used in dragging.
            leftDragView.setMoveView(blockView);
            leftDragView.setSlot(DisplayUtil.dip2px(mContext, 84.0F));
            leftDragView.setDragCallBack(new LeftDragView.LeftDragCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void startDrag() {
                }

                @Override
                public void dragging(float mOffsetX) {
                    if (PatchProxy.isSupport(new Object[]{new Float(mOffsetX)}, this, changeQuickRedirect, false, 20310, new Class[]{Float.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Float(mOffsetX)}, this, changeQuickRedirect, false, 20310, new Class[]{Float.TYPE}, Void.TYPE);
                        return;
                    }
                    // Each crossing of 84dp toggles the menu once, because the menu's visibility
                    // is checked before slidInMenu or slidOutMenu runs.
                    if (itemMenu.getVisibility() == View.GONE && mOffsetX > DisplayUtil.dip2px(mContext, 84.0F)) {
                        slidInMenu();
                    }

                    if (itemMenu.getVisibility() == View.VISIBLE && mOffsetX <= DisplayUtil.dip2px(mContext, 84.0F)) {
                        slidOutMenu();
                    }
                }

                @Override
                public void dragDone() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20311, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20311, new Class[0], Void.TYPE);
                        return;
                    }
                    // After a finished swipe, the mask closes the menu on an outside tap and
                    // further swipe moves stay blocked until hideMenu.
                    showTouchMuskView();
                    leftDragView.setDisableTouchMove(true);
                }

                @Override
                public void dragCancel() {
                }
            });
            rightMenu.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20312, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20312, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_story_edit_picgroup);
                    showMenu();
                }
            });
            rmBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20313, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20313, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_story_delete_group);
                    ((LinearLayoutManager) ((StoryEditActivity) mContext).getRecView().getLayoutManager()).scrollToPositionWithOffset(getAdapterPosition(), 20);
                    // mItems index of this group, fixed before the dialog so the confirm callback
                    // uses it.
                    final int pos = getAdapterPosition() - dataIndexOffset;
                    hideMenu();
                    if (pos == -1)
                        return;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    // The picture count for the message comes from this group's list.
                    int picSize = mItems.get(pos).images.size();
                    builder.setTitle("确认删除组图");
                    builder.setMessage("当前片段中的" + picSize + "张图片与描述内容都将从故事中删除，是否确认？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 20314, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 20314, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            dialog.dismiss();
                            // getRemoveBeanStoryNode removes the group and reports its paths; the
                            // entry that shifts into pos is removed too while more than one entry
                            // remains, so a lone last placeholder stays.
                            BeanStoryNode beanStoryNode = getRemoveBeanStoryNode(pos);
                            if (mItems.size() > 1) {//新建的时候这条数据是不删掉的
                                mItems.remove(pos);
                            }
                            // mProItems is rebuilt and the node flagged and registered as deleted;
                            // a full refresh follows because two rows disappear.
                            refreshProItems();
                            beanStoryNode.is_delete = true;
                            StoryHelper.getInstance().addDeletedNode(beanStoryNode);
                            notifyDataSetChanged();
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 20315, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 20315, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
            addBtn.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20316, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20316, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_story_add_picture);
                    // The selection is stored before pickPhoto reads it; request code 101 fills
                    // the group up to 6 pictures.
                    mCurrentClickItem = getAdapterPosition() - dataIndexOffset;
                    hideMenu();
                    pickPhoto(101);
                }
            });

            // The cast requires the activity's recycler view to be a DragLayerInside, which the
            // picture layout drags over.
            DragLayerInside dragLayer = (DragLayerInside) ((StoryEditActivity) mContext).getRecyclerView();

            splImage.setDragLayer(dragLayer);
            splImage.setOnEditDoneListener(new EditFlowLayout.OnEditDoneListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void editDone(List<BeanStoryNodeImage> list, boolean isFullRefresh) {
                    if (PatchProxy.isSupport(new Object[]{list, new Byte(isFullRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20317, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{list, new Byte(isFullRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20317, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    // isFullRefresh false covers a change in this row only; the index uses offset
                    // 1 in mode 1 and dataIndexOffset otherwise.
                    if (!isFullRefresh) {
                        int touchPosition = getAdapterPosition();
                        int pos;
                        if (mUseMode != 1) {
                            pos = getAdapterPosition() - dataIndexOffset;
                        } else {
                            pos = getAdapterPosition() - 1;
                        }
                        if (pos == -1) {
                            return;
                        }
                        // An emptied group is removed together with its placeholder unless it was
                        // the only entry left; two rows or one are reported removed accordingly.
                        if (list.size() == 0) {//所有的图片都删除了 所以这个节点也就没有存在的价值
                            BeanStoryNode beanStoryNode = mItems.remove(pos);
                            if (mItems.size() > 1) {//新建的时候这条数据是不删掉的
                                mItems.remove(pos);
                                notifyItemRangeRemoved(getAdapterPosition(), 2);
                            } else {
                                notifyItemRemoved(getAdapterPosition());
                            }
                            refreshProItems();
                            beanStoryNode.is_delete = true;
                            StoryHelper.getInstance().addDeletedNode(beanStoryNode);
                            // 滚动位置不超过剩余条目范围
                            while (touchPosition > mItems.size() - 1) {
                                touchPosition--;
                            }
                            ((LinearLayoutManager) ((StoryEditActivity) mContext).getRecView().getLayoutManager())
                                    .scrollToPositionWithOffset(touchPosition, 20);
                        } else {
                            // Pictures remain, so only this row is rebound.
                            notifyItemChanged(getAdapterPosition());
                        }
                    } else {
                        // A full refresh rebuilds mProItems without notifying any row.
                        refreshProItems();
                    }
                    // Draft save and cover refresh run after either branch, when a listener is
                    // set.
                    if (mAdapterCallBackListener != null) {
                        mAdapterCallBackListener.saveDraftInadapter();
                        mAdapterCallBackListener.refreshCoverImageItem();
                    }
                }

                @Override
                public void editDoneWhenDeleteImageItem(String uri) {
                    if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 20318, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 20318, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    // A single removed picture is reported as a one-item list.
                    if (mAdapterCallBackListener != null) {
                        List<String> list = new ArrayList<String>();
                        list.add(uri);
                        mAdapterCallBackListener.deleteImageItem(list);
                    }
                }
            });
            splImage.setChangePicClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20292, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20292, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Stores the group and the tapped slot before pickPhoto(102), which asks for
                    // one picture; changeItemIndexPic later replaces that slot.
                    mCurrentClickItem = getAdapterPosition() - dataIndexOffset;
                    mSelectedItemIndex = splImage.mSpliceLayout.getViewIndex(v);
                    splImage.exitEditMode();
                    pickPhoto(102);
                }
            });

            splImage.setFilterPicClickListener(new EditFlowLayout.FilterClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void clicked(int filterIndex) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(filterIndex)}, this, changeQuickRedirect, false, 20293, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(filterIndex)}, this, changeQuickRedirect, false, 20293, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // Stores the selection before clickFilterPic reads it, then posts a click
                    // event with the story id taken from the activity.
                    mCurrentClickItem = getAdapterPosition() - dataIndexOffset;
                    clickFilterPic(filterIndex);
                    ContentValues values = new ContentValues();
                    values.put("story_id", "" + ((StoryEditActivity) mContext).getStoryId());
                    StatisticsUtil.post(mContext, R.string.um_story_click_beautify, values);
                }
            });

            splImage.setItemLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20294, new Class[]{View.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20294, new Class[]{View.class}, Boolean.TYPE);
                    }
                    // A long press records group and slot for the blur highlight bound in mode 1;
                    // returning true consumes the event.
                    selectedPosition[0] = getAdapterPosition() - dataIndexOffset;
                    selectedPosition[1] = splImage.mSpliceLayout.getViewIndex(v);
                    return true;
                }
            });
            ivOrderUp.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20295, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20295, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_story_up_group);
                    hideMenu();
                    int pos = getAdapterPosition();
                    StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_up);
                    // The previous group is two entries up, past its placeholder; e.g. adapter
                    // position 5 maps to index 3 and is swapped with index 1.
                    final int dst = pos - 2;
                    Collections.swap(mItems, pos - dataIndexOffset, dst - dataIndexOffset);
                    // Only the two swapped rows are rebound; mProItems is rebuilt at once while
                    // the listener calls wait 500 ms.
                    notifyItemChanged(pos);
                    notifyItemChanged(dst);
                    refreshProItems();

                    // 延时通知回调
                    mHandler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20296, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20296, new Class[0], Void.TYPE);
                                return;
                            }
                            if (mAdapterCallBackListener != null) {
                                mAdapterCallBackListener.dismissHintTitle();
                                mAdapterCallBackListener.refreshCoverImageItem();
                                mAdapterCallBackListener.saveDraftInadapter();
                            }
                        }
                    }, 500);
                }
            });
            ivOrderDown.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20297, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20297, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_story_down_group);
                    hideMenu();
                    int pos = getAdapterPosition();
                    StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_down);
                    // The next group is two entries down; e.g. adapter position 3 maps to index 1
                    // and is swapped with index 3.
                    final int dst = pos + 2;
                    Collections.swap(mItems, pos - dataIndexOffset, dst - dataIndexOffset);
                    notifyItemChanged(pos);
                    notifyItemChanged(dst);
                    refreshProItems();

                    // 延时通知回调
                    mHandler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20298, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20298, new Class[0], Void.TYPE);
                                return;
                            }
                            if (mAdapterCallBackListener != null) {
                                mAdapterCallBackListener.dismissHintTitle();
                                mAdapterCallBackListener.refreshCoverImageItem();
                                mAdapterCallBackListener.saveDraftInadapter();
                            }
                        }
                    }, 500);
                }
            });


            // Only the first holder builds the watcher; every row shares it, and it writes through
            // mCurrentClickItem, so which holder created it does not matter.
            if (mTextWatcher == null) {
                mTextWatcher = new TextWatcher() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 20299, new Class[]{Editable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 20299, new Class[]{Editable.class}, Void.TYPE);
                            return;
                        }
                        // Passing true marks the description as edited by the user.
                        handleDescribeChange(s.toString(), true);
                    }
                };
            }

            etStoryDate.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20300, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20300, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    handleClickTimeData(v);
                }
            });

            etStoryLocation.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20301, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20301, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    handleClickLocationData(v);
                }
            });
            // A second watcher, never removed, caps descriptions at 1700 and shows the limit
            // message.
            etStoryDesc.addTextChangedListener(new EditTextUtil.StringLimitTextWatcher(etStoryDesc, 1700, mActivity.getString(R.string.story_edit_item_desc_limit)));

            mChangeLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20302, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20302, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Picks the layout that follows the current one in StoryTempManager, resets
                    // the node, rebinds the row and logs the new layout name.
                    int position = getAdapterPosition() - dataIndexOffset;
                    if (position > -1) {
                        BeanStoryNode itemData = mItems.get(position);

                        String layoutName = itemData.layout_name;
                        itemData.reset();
                        itemData.layout_name = StoryTempManager.getInstance().getNextLayoutName(layoutName);
                        notifyItemChanged(getAdapterPosition());
                        ContentValues values = new ContentValues();
                        values.put("node_id", itemData.layout_name);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_story_template_style_click, values);
                    }
                }
            });


        }


        /**
         * 处理描述区域的编辑处理
         *
         * @param desc     描述
         * @param isEdited 是否对该区域进行编辑
         */
        private void handleDescribeChange(String desc, boolean isEdited) {
            if (PatchProxy.isSupport(new Object[]{desc, new Byte(isEdited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20287, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{desc, new Byte(isEdited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20287, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            if (mAdapterCallBackListener != null) {
                mAdapterCallBackListener.dismissHintTitle();
            }
            // Writes into mCurrentClickItem, not this row's position, so a touch or a tag has to
            // set the index first.
            mItems.get(mCurrentClickItem).description = desc;
            // The |= makes the flag sticky: once true, later calls with false keep it true.
            mItems.get(mCurrentClickItem).descEdited |= isEdited;
        }

        /**
         * 处理标题编辑区域的编辑处理
         *
         * @param title    标题
         * @param isEdited 是否对该区域进行编辑
         */
        private void handleTitleChange(String title, boolean isEdited) {
            if (PatchProxy.isSupport(new Object[]{title, new Byte(isEdited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20288, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{title, new Byte(isEdited ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20288, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            if (mAdapterCallBackListener != null) {
                mAdapterCallBackListener.dismissHintTitle();
            }
            mItems.get(mCurrentClickItem).title = title;
            // Same sticky flag rule as for descriptions.
            mItems.get(mCurrentClickItem).titleEdited |= isEdited;
        }

        /**
         * 处理点击地址区域的编辑处理
         *
         * @param v
         */
        private void handleClickLocationData(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20289, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20289, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Index stored for setLocation, which writes the chosen location into this group.
            mCurrentClickItem = getAdapterPosition() - dataIndexOffset;
            if (mAdapterCallBackListener != null) {
                mAdapterCallBackListener.dismissHintTitle();
            }
            Intent stroyLocation = new Intent(mActivity, StoryLocationActivity.class);
            // Each picture with EXIF data adds a "lng,lat" string; the list goes out as the "gps"
            // extra with request code 2012.
            List<String> gpss = new ArrayList<>();
            for (BeanStoryNodeImage stream : getCurrentItem()) {
                if (stream.exif != null) {
                    gpss.add(stream.exif.lng + "," + stream.exif.lat);
                }
            }
            // The cast holds because gpss is created as an ArrayList.
            stroyLocation.putStringArrayListExtra("gps",
                    (ArrayList<String>) gpss);
            mActivity
                    .startActivityForResult(stroyLocation, 2012);
            StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_group_location_click);
            if ("story_preview_show_negative".equals(mStatistics)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_storyedit_click_dd_h5);
                ContentValues values = new ContentValues();
                values.put("user_id", LoginPrefs.getInstance(mActivity).getLoginData().id);
                values.put("story_id", mStoryId == null ? "" : mStoryId);
                values.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(mActivity, R.string.um_storyedit_click_dd_h5, values);
            }
        }

        /**
         * 处理时间编辑区域的编辑处理
         *
         * @param v
         */
        private void handleClickTimeData(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20290, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20290, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // showDataDialog reads and writes mItems at this index, so it is stored first.
            mCurrentClickItem = getAdapterPosition() - dataIndexOffset;
            if (mAdapterCallBackListener != null) {
                mAdapterCallBackListener.dismissHintTitle();
            }
            showDataDialog();

            StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_group_time_click);
            if ("story_preview_show_negative".equals(mStatistics)) {
                StatisticsUtil.Umeng.onEvent(R.string.um_storyedit_click_time_h5);
                ContentValues values = new ContentValues();
                values.put("user_id", LoginPrefs.getInstance(mActivity).getLoginData().id);
                values.put("story_id", mStoryId == null ? "" : mStoryId);
                values.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(mActivity, R.string.um_storyedit_click_time_h5, values);
            }
        }
    }


    /**
     * Add row; isLastItem, set while binding, tells the trailing add row from the ones between
     * groups.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {
        View addView;
        View addViewIcon;
        public boolean isLastItem;

        public AddViewHolder(View itemView) {
            super(itemView);
            addView = itemView.findViewById(R.id.story_add_view);
            addViewIcon = itemView.findViewById(R.id.story_edit_add_item);
            addView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20281, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20281, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Stores the mItems index of this placeholder so the gallery result can be
                    // placed there.
                    mCurrentClickItem = getAdapterPosition() - dataIndexOffset;
                    if (mAdapterCallBackListener != null) {
                        mAdapterCallBackListener.dismissHintTitle();
                    }
                    Intent intent = new Intent(mActivity, StoryGalleryActivity.class);
                    intent.putExtra("gallery_tab_story", true);
                    // Only add rows between groups send limitNum 6; the trailing row sends no
                    // limit. Both use request code 6.
                    if (isLastItem) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_addphoto);
                    } else {
                        //添加组的时候也要进行统计
                        StatisticsUtil.Umeng.onEvent(R.string.um_story_add_group);
                        intent.putExtra("limitNum", 6);
                    }
                    intent.putExtra("flag_story_gallery_anchor_needed", true);
                    mActivity.startActivityForResult(intent, 6);
                    mActivity.overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay);
                }
            });
        }
    }

    /**
     * Footer holder with the add-more button.
     */
    public static class StoryFooterViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivAddMore;

        public StoryFooterViewHolder(View itemView) {
            super(itemView);
            ivAddMore = (ImageView) itemView.findViewById(R.id.iv_story_edit_add_more);
        }
    }

    /**
     * 显示日期选择器，并对日期的时间戳天界进行保存
     */
    private void showDataDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20271, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20271, new Class[0], Void.TYPE);
            return;
        }
        // A new dialog each time, pinned to the bottom with the style's enter and exit animation.
        dialog = new TimeSelectDialog(mActivity);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);

        dialog.setBirthdayListener(new TimeSelectDialog.OnBirthListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(String year, String month, String day) {
                if (PatchProxy.isSupport(new Object[]{year, month, day}, this, changeQuickRedirect, false, 20279, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{year, month, day}, this, changeQuickRedirect, false, 20279, new Class[]{String.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                // The dialog's months are 1-based and Calendar's are 0-based, so "3" becomes 2;
                // set(year, month, day) leaves the current time of day in place.
                calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                // The picked date is stored as epoch milliseconds in the selected group, then the
                // list refreshes and a draft is saved.
                mItems.get(mCurrentClickItem).date = calendar.getTimeInMillis();
                notifyDataSetChanged();
                dialog.dismiss();
                StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_group_time_succ);
                if (mAdapterCallBackListener != null) {
                    mAdapterCallBackListener.saveDraftInadapter();
                }
            }
        });
        Calendar c = Calendar.getInstance();
        // The dialog opens at the group's current date, with the month turned back to 1-based by
        // adding 1.
        c.setTimeInMillis(mItems.get(mCurrentClickItem).date);
        dialog.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    //设置放大镜选中的组 和 哪个图片
    public void setSelectedPosition(int groupIndex, int imageIndex) {
        // Overrides what a long press stored; handleNormal reads it on the next bind in mode 1.
        selectedPosition[0] = groupIndex;//位置
        selectedPosition[1] = imageIndex;//组中位置
    }

    /**
     * Calls from the adapter to the host screen.
     */
    public interface AdapterCallBackListener {
        /**
         * Called at the start of most user edits.
         */
        void dismissHintTitle();

        void refreshCoverImageItem();

        void saveDraftInadapter();

        void scrollToPosition(int positon);

        /**
         * Receives final paths or URIs of pictures that left the story.
         */
        void deleteImageItem(List<String> uri);
    }

    /**
     * Zeroes the left, top, right and bottom percentages of every picture's image; the list and
     * each image must be non-null.
     */
    public static void clearPositionInfo(List<BeanStoryNodeImage> storyNodeImages) {
        if (PatchProxy.isSupport(new Object[]{storyNodeImages}, null, changeQuickRedirect, true, 20272, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{storyNodeImages}, null, changeQuickRedirect, true, 20272, new Class[]{List.class}, Void.TYPE);
            return;
        }
        for (BeanStoryNodeImage storyNodeImage : storyNodeImages) {
            storyNodeImage.image.leftPercent = 0f;
            storyNodeImage.image.topPercent = 0f;
            storyNodeImage.image.rightPercent = 0f;
            storyNodeImage.image.bottomPercent = 0f;
        }
    }

    public void setmIsUseEditHead(int mIsUseEditHead) {
        // Sends no notification; row 0 takes the new type only after the adapter refreshes.
        this.mIsUseEditHead = mIsUseEditHead;
    }

    public void setmUseMode(int mUseMode) {
        // Sends no notification; rows restyle as they are bound again.
        this.mUseMode = mUseMode;
    }

    public void setIsAnimating(boolean isAnimating) {
        // Read by handleNormal, so it shows only on rows bound after the change.
        this.mIsAnimating = isAnimating;
    }

    public void changeTitle(int showMode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(showMode)}, this, changeQuickRedirect, false, 20273, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(showMode)}, this, changeQuickRedirect, false, 20273, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // prompt exists only after a type-3 row was created; the text changes only while it is
        // attached, and other modes leave it unchanged.
        if (prompt == null) return;
        if (prompt.getParent() != null) {
            if (showMode == AnimationRecyclerView.RECYCLERVIEW_CHANGE_ITEM) {
                ((TextView) prompt.findViewById(R.id.sotry_edit_title)).setText(R.string.story_edit_change_item);
            } else if (showMode == AnimationRecyclerView.RECYCLERVIEW_INSERT_ITEM) {
                ((TextView) prompt.findViewById(R.id.sotry_edit_title)).setText(R.string.story_edit_insert_item);
            }
        }
    }

    /**
     * Lets callers convert between adapter positions and mItems indexes the same way the holders
     * do.
     */
    public int getDataIndexOffset() {
        return dataIndexOffset;
    }

    /**
     * Slot stored by the last change-picture click, or -1.
     */
    public int getSelectedItemIndex() {
        return mSelectedItemIndex;
    }

}

/*
 * Feeds a two-column staggered RecyclerView of image cards for photo, video, story and article
 * items, with an optional full-width header at position 0 that shifts every item index by one.
 * Callers load data through resetItems or addItems, which drop duplicate ids; binding then sizes
 * each image cell from the item's width and height, toggles story and video overlays, builds a
 * styled caption, and wires a single tap to open the item's link and a double tap to send a like
 * request. Each bound item is also handed to the inner ExposeWebHandle, which buffers ids per type
 * and posts them to an exposure endpoint five at a time; the owner must call uploadExpose to send
 * what is left. Most methods first let PatchProxy dispatch to a registered replacement and
 * otherwise run their own body.
 */
package com.bellaza.infashion.friend.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.util.FriendConstants;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.SpannableTouchTextView;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.lib.in.delegate.bean.BaseFriendPhotoRecommend;
import com.bellaza.lib.in.delegate.event.FriendEmptyEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class FriendPhotoStaggerRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by PatchProxy at the top of most methods below; when PatchProxy reports support, the
     * method's own body is skipped and the dispatched result is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = FriendPhotoStaggerRecommendAdapter.class.getSimpleName();
    /**
     * Backing list of data items, never including the header; with a header set, index i here is
     * adapter position i + 1. getList hands out this same list, so edits made through it skip the
     * notify calls.
     */
    private final List<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend> mItems = new ArrayList<>();
    /**
     * One loader config shared by every bind; bindBannerItemView rewrites its expected size and
     * corner radii for each item just before loading, so those settings must be applied before the
     * loadImage call.
     */
    private CommonImageLoaderConfig mConfig;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    private View mHeaderView;
    public static final int HOLDER_HEADER = 0;
    public static final int HOLDER_NORMAL = 1;
    /**
     * Matched against an item's type field; any other value is buffered as a photo by exposure,
     * logged as type code 1 by click statistics, and sends no like request.
     */
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_STORY = "story";
    public static final String TYPE_PHOTO = "photo";
    public static final String TYPE_HOTH5 = "article";
    private String mSquareCateId;
    /**
     * Only compared with TYPE_VIDEO in gotoContentDetail, to pick the statistics source value.
     */
    private String from;
    private ExposeWebHandle mExposeWeb;

    public FriendPhotoStaggerRecommendAdapter(Context context, String cateId) {
        // Images are center-cropped and show the same placeholder while loading and on failure.
        mConfig = CommonImageLoaderConfig.newInstance().scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
                .defaultImage(R.drawable.rcolor_default_photo_placeholder)
                .failedImage(R.drawable.rcolor_default_photo_placeholder);
        this.mContext = context;
        this.mSquareCateId = cateId;
        mExposeWeb = new ExposeWebHandle(context);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setHeaderView(View headerView) {
        if (PatchProxy.isSupport(new Object[]{headerView}, this, changeQuickRedirect, false, 8753, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{headerView}, this, changeQuickRedirect, false, 8753, new Class[]{View.class}, Void.TYPE);
        } else {
            // Once a header is set, getItemCount grows by one and position 0 becomes the header
            // view type.
            this.mHeaderView = headerView;
            notifyItemInserted(0);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public List<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend> getList() {
        return mItems;
    }

    public void resetItems(List<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend> newItems) {
        if (PatchProxy.isSupport(new Object[]{newItems}, this, changeQuickRedirect, false, 8754, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newItems}, this, changeQuickRedirect, false, 8754, new Class[]{List.class}, Void.TYPE);
        } else {
            // Clearing first means addItems filters the new list only against itself, so none of
            // its items are dropped as already present.
            mItems.clear();
            addItems(newItems);
        }
    }

    public void addItems(List<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend> newItems) {
        if (PatchProxy.isSupport(new Object[]{newItems}, this, changeQuickRedirect, false, 8755, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newItems}, this, changeQuickRedirect, false, 8755, new Class[]{List.class}, Void.TYPE);
        } else {
            long start = System.currentTimeMillis();
            // Holds the ids of items already in the adapter, not of the incoming batch.
            Set<Object> newIds = new HashSet<>();
            for (final BaseFriendPhotoRecommend.BeanFriendPhotoRecommend newItem : mItems) {
                newIds.add(newItem.id);
            }
            // Removes incoming items whose id is already shown. This edits the caller's list in
            // place, so newItems must be a mutable, non-null list and the caller sees it shrink.
            Iterator<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend> iterator = newItems.iterator();
            while (iterator.hasNext()) {
                BaseFriendPhotoRecommend.BeanFriendPhotoRecommend item = iterator.next();
                if (newIds.contains(item.id)) {
                    iterator.remove();
                }
            }
            // Dedupes within the batch: put keeps a key's first position but replaces its value,
            // so [A1, B, A2] with A1 and A2 sharing an id becomes [A2, B].
            Map<Object, BaseFriendPhotoRecommend.BeanFriendPhotoRecommend> map = new LinkedHashMap<>();
            for (final BaseFriendPhotoRecommend.BeanFriendPhotoRecommend newItem : newItems) {
                map.put(newItem.id, newItem);
            }
            // The caller's list is rewritten to the deduped batch before being appended to mItems.
            newItems.clear();
            newItems.addAll(map.values());
            mItems.addAll(newItems);
            // A full refresh rebinds every visible holder, which calls exposeItem again, but beans
            // already flagged as exposed are skipped there.
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8756, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8756, new Class[0], Void.TYPE);
        } else {
            mItems.clear();
            notifyDataSetChanged();
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 8757, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 8757, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
        } else {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // In a StaggeredGridLayoutManager the view at layout position 0 is stretched across
            // both columns; with no header set, this applies to the first data item.
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && holder.getLayoutPosition() == 0) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 8758, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 8758, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        } else {
            // The header holder wraps the single mHeaderView instance, and the holder constructor
            // skips view lookups for it.
            if ((null != mHeaderView) && (viewType == HOLDER_HEADER)) {
                return new RecommendViewHolder(mHeaderView);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.friend_photo_detail_recommend_stagger_photo, parent, false);
                FontUtil.apply(view);
                return new RecommendViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 8759, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 8759, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
        } else {
            // The header shows caller-provided content and has nothing to bind.
            if (HOLDER_HEADER == getItemViewType(position)) {
                return;
            } else {
                // Converts the holder's layout position into an index into mItems.
                int realPosition = getRealPosition(holder);
                bindBannerItemView(holder, realPosition);
                BaseFriendPhotoRecommend.BeanFriendPhotoRecommend beanFriendPhotoRecommend = mItems.get(realPosition);
                // Called on every bind, but ExposeWebHandle ignores beans already flagged as
                // exposed, so scrolling back to an item does not count it twice.
                mExposeWeb.exposeItem(beanFriendPhotoRecommend);
            }
        }
    }

    public int getRealPosition(RecyclerView.ViewHolder viewHolder) {
        if (PatchProxy.isSupport(new Object[]{viewHolder}, this, changeQuickRedirect, false, 8760, new Class[]{RecyclerView.ViewHolder.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{viewHolder}, this, changeQuickRedirect, false, 8760, new Class[]{RecyclerView.ViewHolder.class}, int.class);
        } else {
            int position = viewHolder.getLayoutPosition();
            // With a header, layout position 3 maps to mItems index 2; without one, positions
            // equal indexes.
            return null == mHeaderView ? position : position - 1;
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8761, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8761, new Class[0], Integer.TYPE);
        } else {
            return null == mHeaderView ? mItems.size() : mItems.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while a header view is set.
        if ((null != mHeaderView) && position == 0) {
            return HOLDER_HEADER;
        } else {
            return HOLDER_NORMAL;
        }
    }

    /**
     * 上传曝光
     */
    public void uploadExpose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8762, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8762, new Class[0], Void.TYPE);
        } else {
            // Flushes every per-type buffer, including ones holding fewer than five ids; without
            // this call those leftover ids are never sent.
            mExposeWeb.exposeEnd();
        }
    }

    private void bindBannerItemView(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 8763, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 8763, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
        } else {
            final BaseFriendPhotoRecommend.BeanFriendPhotoRecommend item = mItems.get(position);
            final RecommendViewHolder viewHolder = (RecommendViewHolder) holder;

            /**
             * story 类型判断
             */
            if (TYPE_STORY.equals(item.type)) {
                // Story items show the info block and a cover overlay, and every other type hides
                // them; both branches are needed because a recycled holder keeps the previous
                // item's visibility.
                viewHolder.llStoryInfo.setVisibility(View.VISIBLE);
                viewHolder.viewCover.setVisibility(View.VISIBLE);

                // The topic text is limited to 25 by EditTextUtil before display.
                EditTextUtil.setTextViewLengthLimit(viewHolder.tvStoryTopic, item.story_title, 25, true);
                viewHolder.tvStoryTime.setText(item.story_time);
            } else {
                viewHolder.llStoryInfo.setVisibility(View.GONE);
                viewHolder.viewCover.setVisibility(View.GONE);
            }

            /**
             * video 类型判断
             */
            if (TYPE_VIDEO.equals(item.type)) {
                viewHolder.ivVideoCover.setVisibility(View.VISIBLE);
            } else {
                // Hidden for non-video items so a recycled holder does not keep a previous video
                // badge.
                viewHolder.ivVideoCover.setVisibility(View.GONE);
            }

            /**计算item高度*/
            ViewGroup.LayoutParams lp = viewHolder.ivStaggerPhoto.getLayoutParams();

            // Width and height arrive as strings; a value that fails to parse stays 0, which sends
            // the cell to the fallback ratio below.
            int width = 0, height = 0;
            try {
                width = Integer.parseInt(item.width);
                height = Integer.parseInt(item.height);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Screen width minus three 4dp gaps, halved for one column. On a 1080px screen where
            // 4dp is 12px: 1080 - 36 = 1044, so each cell is 522px wide.
            final int defaultWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 4) * 3;
            final int perWidth = defaultWidth / 2;
            if (height != 0 && width != 0) {

                lp.width = perWidth;
                // Keeps the source aspect ratio: a 1000x1500 image in a 522px cell gets 1500 /
                // 1000 * 522 = 783px of height.
                lp.height = (int) (height / (float) width * lp.width);
            } else {

                lp.width = perWidth;
                // Unknown size falls back to a 3:4 portrait cell, for example 522 * 4 / 3 = 696px.
                lp.height = (int) (lp.width * (4f / 3f));
            }
            viewHolder.ivStaggerPhoto.setLayoutParams(lp);
            // The like animation view and the loader's expected size follow the computed cell so
            // both match the image area.
            viewHolder.inZanAnimatorViewRecommend.reLayout(lp.width, lp.height);
            mConfig.expectWidthAndHeight(lp.width, lp.height);

            /**单击跳转，双击点赞*/
            viewHolder.ivStaggerPhoto.setOnTouchListener(new DoubleClickDetector(viewHolder.ivStaggerPhoto, new DoubleClickDetector.OnCustomClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDoubleClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8767, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8767, new Class[0], Void.TYPE);
                    } else {
                        // Articles ignore the double tap entirely: no animation, no event and no
                        // like request.
                        final String type = mItems.get(position).type;
                        if (TYPE_HOTH5.equals(type)) {
                            return;
                        }
                        viewHolder.inZanAnimatorViewRecommend.showZanAnimator();
                        // An empty event is posted on the default EventBus each time a like is
                        // triggered, before the request goes out.
                        EventBus.getDefault().post(new FriendEmptyEvent());
                        doLike(item);

                    }
                }

                @Override
                public void onSingleClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8768, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8768, new Class[0], Void.TYPE);
                    } else {
                        // Opens the item's link first, then reports the mItems index, not the
                        // adapter position, to the listener.
                        gotoContentDetail(mItems.get(position));
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position);
                        }
                    }
                }
            }));

            float roundCorner = DisplayUtil.dip2px(mContext, 4);
            // The caption is hidden only when there is neither a description nor any at-user; then
            // all four corners are rounded, otherwise the last two radii are set to 0.
            if (TextUtils.isEmpty(item.desc) && (item.at_users == null || item.at_users.size() == 0)) {
                viewHolder.tvStaggerDesc.setVisibility(View.GONE);
                mConfig.roundCornerRadii(roundCorner, roundCorner, roundCorner, roundCorner);
            } else {
                viewHolder.tvStaggerDesc.setVisibility(View.VISIBLE);
                // This plain text is immediately replaced by the styled text built in
                // bindDescription.
                viewHolder.tvStaggerDesc.setText(item.desc);
                bindDescription(viewHolder.tvStaggerDesc, item);
                mConfig.roundCornerRadii(roundCorner, roundCorner, 0, 0);
            }

            // Loads with the size and radii just written into the shared config.
            ImageLoaderHelper.loadImage(viewHolder.ivStaggerPhoto, item.url, mConfig);
        }
    }

    private void bindDescription(TextView textView, BaseFriendPhotoRecommend.BeanFriendPhotoRecommend post) {
        if (PatchProxy.isSupport(new Object[]{textView, post}, this, changeQuickRedirect, false, 8764, new Class[]{TextView.class, BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView, post}, this, changeQuickRedirect, false, 8764, new Class[]{TextView.class, BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE);
        } else {
            // A null post leaves the text view unchanged.
            if (post != null) {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                if (!TextUtils.isEmpty(post.user_name)) {
                    // The display name comes from AliasUtil, is limited to 14 by EditTextUtil, and
                    // is followed by " : ".
                    String allName = EditTextUtil.StringLimit(AliasUtil.getAliasName(post.user_id, post.user_name), 14);
                    SpannableString ss = new SpannableString(allName + " : ");
                    // The span covers only the name, not the separator; its empty updateDrawState
                    // keeps ClickableSpan's default link color and underline off the name, and its
                    // onClick does nothing.
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                        }
                    }, 0, allName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(ss);
                }
                if (!TextUtils.isEmpty(post.desc)) {
                    SpannableString descSS = new SpannableString(post.desc);
                    // The description is drawn in #5F5F5F across its whole length.
                    descSS.setSpan(new ForegroundColorSpan(Color.parseColor("#5F5F5F")), 0, post.desc.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    sb.append(descSS);
                }
                // At-users are appended by PostUtils after the name and the description.
                PostUtils.handleAppendAtFriends(mContext, sb, post.at_users);
                if (sb.length() > 0) {
                    // SpannableTouchTextView receives the same builder that is set as the text.
                    textView.setOnTouchListener(new SpannableTouchTextView(sb));
                    textView.setText(sb);
                } else {
                    // An empty builder clears any text left over from a recycled item.
                    textView.setText("");
                }
            }
        }
    }

    /**
     * 跳转到详情界面
     */
    public void gotoContentDetail(BaseFriendPhotoRecommend.BeanFriendPhotoRecommend box) {
        if (PatchProxy.isSupport(new Object[]{box}, this, changeQuickRedirect, false, 8765, new Class[]{BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{box}, this, changeQuickRedirect, false, 8765, new Class[]{BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE);
        } else {
            // Navigation goes through ProtocolManager using the item's href, before the click is
            // logged.
            ProtocolManager.execProtocol(mContext, box.href, "");
            ContentValues values = new ContentValues();
            // A story opened with from set to "video" logs source "3" and type 2; an item with an
            // unknown type opened from anywhere else logs source "1" and type 1.
            values.put("source", TYPE_VIDEO.equals(from) ? "3" : "1");
            values.put("type",
                    TYPE_STORY.equals(box.type) ? 2 :
                    TYPE_VIDEO.equals(box.type) ? 3 :
                    TYPE_HOTH5.equals(box.type) ? 4 : 1);
            StatisticsUtil.ALL.onEvent(R.string.um_client_see_contentclick_30, values);
        }
    }

    /**
     * ViewHolder used for both the header and the image cells.
     */
    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        //瀑布流图片
        CommonAsyncImageView ivStaggerPhoto;
        //点赞控件
        InZanAnimatorView inZanAnimatorViewRecommend;
        // desc
        TextView tvStaggerDesc;
        LinearLayout llStoryInfo;
        TextView tvStoryTopic;
        TextView tvStoryTime;
        ImageView ivVideoCover;
        View viewCover;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            // The header view is not searched for these ids, so every field stays null for it;
            // binding never touches them because onBindViewHolder returns early for the header
            // position.
            if (itemView == mHeaderView)
                return;
            ivStaggerPhoto = (CommonAsyncImageView) itemView.findViewById(R.id.iv_stagger_photo);
            inZanAnimatorViewRecommend = (InZanAnimatorView) itemView.findViewById(R.id.in_zan_animatorview_recommend);
            tvStaggerDesc = (TextView) itemView.findViewById(R.id.tv_stagger_desc);
            tvStoryTopic = (TextView) itemView.findViewById(R.id.tv_story_topic);
            tvStoryTime = (TextView) itemView.findViewById(R.id.tv_story_time);
            // ivVideoCover is the iv_cover view, shown only for videos, while viewCover is the
            // cover view, shown only for stories.
            ivVideoCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            llStoryInfo = (LinearLayout) itemView.findViewById(R.id.ll_recommend_story);
            viewCover = itemView.findViewById(R.id.cover);
        }
    }

    private void doLike(BaseFriendPhotoRecommend.BeanFriendPhotoRecommend item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 8766, new Class[]{BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 8766, new Class[]{BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE);
        } else {
            String pathParams = "";
            String type = item.type;
            // Video and photo share the photo like path and stories use their own; articles and
            // any other type leave the path empty, so no request is sent.
            if (TYPE_VIDEO.equals(type) || TYPE_PHOTO.equals(type)) {
                pathParams = "client/photo/zan";
            } else if (TYPE_STORY.equals(type)) {
                pathParams = "client/story_interact/zan";
            } else if (TYPE_PHOTO.equals(type)) {
                pathParams = "client/photo/zan";
            }
            if (!TextUtils.isEmpty(pathParams)) {
                // Like requests go to FriendConstants' host, while exposure requests use
                // Constants' host.
                HttpLauncher launcher = new HttpLauncher(mContext, 0, FriendConstants.Link.HOST, pathParams);
                // The item owner's user id goes as uid; the item id is sent as sid for stories and
                // as pid otherwise.
                launcher.putParam("uid", item.user_id);
                if (TYPE_STORY.equals(type)) {
                    launcher.putParam("sid", item.id);
                } else {
                    launcher.putParam("pid", item.id);
                }
                launcher.putParam("action", "zan");
                launcher.excute();
            }
        }
    }

    /**
     * 曝光 逻辑处理
     */
    public class ExposeWebHandle {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context mContext;
        /**
         * Batch size: a per-type buffer is sent as soon as it reaches this many ids.
         */
        public static final int DEFAULT_UPLOAD_INTERVAL = 5;
        /**
         * Per-type buffers of "id_type_int" entries, filled only by exposeItem and cleared after
         * each send.
         */
        public List<String> mPhotoList = new ArrayList<>();
        public List<String> mStoryList = new ArrayList<>();
        public List<String> mVideoList = new ArrayList<>();
        public List<String> mArticleList = new ArrayList<>();

        public ExposeWebHandle(Context context) {
            mContext = context;
        }

        public void exposeItem(BaseFriendPhotoRecommend.BeanFriendPhotoRecommend beanFriendPhotoRecommend) {
            if (PatchProxy.isSupport(new Object[]{beanFriendPhotoRecommend}, this, changeQuickRedirect, false, 8769, new Class[]{BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{beanFriendPhotoRecommend}, this, changeQuickRedirect, false, 8769, new Class[]{BaseFriendPhotoRecommend.BeanFriendPhotoRecommend.class}, Void.TYPE);
            } else if (beanFriendPhotoRecommend.isExposed) {

            } else {
                // Each entry joins the id and type_int with "_": id 42 with type_int 2 gives
                // "42_2". The size check uses ==, and the buffer is cleared right after sending,
                // so each batch goes out at exactly five entries.
                if (TYPE_STORY.equals(beanFriendPhotoRecommend.type)) {
                    mStoryList.add(beanFriendPhotoRecommend.id + "_" + beanFriendPhotoRecommend.type_int);

                    if (mStoryList.size() == DEFAULT_UPLOAD_INTERVAL) {
                        exposeToServer(TYPE_STORY, mStoryList);
                        mStoryList.clear();
                    }
                } else if (TYPE_VIDEO.equals(beanFriendPhotoRecommend.type)) {
                    mVideoList.add(beanFriendPhotoRecommend.id + "_" + beanFriendPhotoRecommend.type_int);

                    if (mVideoList.size() == DEFAULT_UPLOAD_INTERVAL) {
                        exposeToServer(TYPE_VIDEO, mVideoList);
                        mVideoList.clear();
                    }
                } else if (TYPE_HOTH5.equals(beanFriendPhotoRecommend.type)) {
                    mArticleList.add(beanFriendPhotoRecommend.id + "_" + beanFriendPhotoRecommend.type_int);

                    if (mArticleList.size() == DEFAULT_UPLOAD_INTERVAL) {
                        exposeToServer(TYPE_HOTH5, mArticleList);
                        mArticleList.clear();
                    }
                } else {
                    // Any type other than story, video or article, including a null type, is
                    // buffered as a photo.
                    mPhotoList.add(beanFriendPhotoRecommend.id + "_" + beanFriendPhotoRecommend.type_int);

                    if (mPhotoList.size() == DEFAULT_UPLOAD_INTERVAL) {
                        exposeToServer(TYPE_PHOTO, mPhotoList);
                        mPhotoList.clear();
                    }
                }

                // Set after buffering, so the same bean object is counted at most once however
                // often it is bound.
                beanFriendPhotoRecommend.isExposed = true;
            }
        }

        /**
         * 曝光结束后 剩余item 统一上传
         */
        public void exposeEnd() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8770, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8770, new Class[0], Void.TYPE);
            } else {
                // Each buffer is cleared after its send; exposeToServer does nothing for an empty
                // buffer, so a type with nothing pending makes no request.
                exposeToServer(TYPE_PHOTO, mPhotoList);
                mPhotoList.clear();
                exposeToServer(TYPE_STORY, mStoryList);
                mStoryList.clear();
                exposeToServer(TYPE_VIDEO, mVideoList);
                mVideoList.clear();
                exposeToServer(TYPE_HOTH5, mArticleList);
                mArticleList.clear();
            }
        }

        /**
         * 上传到服务器
         */
        private void exposeToServer(String itemType, final List<String> mList) {
            if (PatchProxy.isSupport(new Object[]{itemType, mList}, this, changeQuickRedirect, false, 8771, new Class[]{String.class, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{itemType, mList}, this, changeQuickRedirect, false, 8771, new Class[]{String.class, List.class}, Void.TYPE);
            } else {
                // Ids are joined with commas, so ["12_1", "15_1"] becomes "12_1,15_1"; the string
                // is built here, before the caller clears the list.
                if (!mList.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    String ids;
                    for (int i = 0; i < mList.size(); i++) {
                        ids = mList.get(i);
                        if (i != 0) {
                            ids = "," + ids;
                        }
                        sb.append(ids);
                    }
                    HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "/client/discover/exposure");
                    // item_type carries the type string of the buffer being sent: "photo",
                    // "story", "video" or "article".
                    launcher.putParam("item_type", itemType);
                    launcher.putParam("ids", sb.toString());
                    launcher.excute();
                }
            }
        }
    }

}

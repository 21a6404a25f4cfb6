/*
 * Turns a list of photo comments into list rows. Each row shows an optional section header, the
 * author's avatar and name, a like button, the text, an emoji image, a grid of reply photos, the
 * time and a nested list of replies. getView reuses a ViewHolder stored in the row's tag and picks
 * a layout path based on whether the comment is deleted. The header is drawn only at the first
 * position whose title starts with a given character, which ties getView to the SectionIndexer
 * methods. The comment list is the caller's own, so setCommentZan changes it in place and then
 * refreshes all rows. The sky flag, the photo owner id and the header switch are set on the
 * adapter and affect every row.
 */
package com.bellaza.infashion.friend.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.fasky.SkyPhotoDetailAct;
import com.bellaza.infashion.friend.base.FriendBaseAdapter;
import com.bellaza.infashion.friend.dialog.FriendPhotoDetailCommentLongClickDialog;
import com.bellaza.infashion.friend.util.FriendConstants;
import com.bellaza.infashion.friend.util.ShowSthUtil;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.view.NoScrollListView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FriendPhotoDetailCommentAdapter extends FriendBaseAdapter implements SectionIndexer {
    /**
     * Robust patch hook shared by every method here, including the anonymous listeners. When
     * PatchProxy.isSupport reports a patch, the method returns whatever PatchProxy.accessDispatch
     * yields and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used for inflating, resources, preferences, launching screens and the instanceof check that
     * opens the comment box.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Stored as given, not copied. getList hands back this same instance and setCommentZan edits
     * its items in place, so the caller and the adapter always see the same data.
     */
    private List<BeanBaseFriendComment.BeanFriendCommentItem> mDataList;
    /**
     * Id of the photo's owner. It is compared with the logged-in user's id to fill photoIsMine.
     * While it stays empty, photoIsMine is always false.
     */
    private String mCurPhotoUserId = "";
    /**
     * Set only by the three-argument constructor. It caps the name width, selects the
     * four-argument dialog call, suppresses the reply-count hint row and is passed to each
     * sub-comment adapter.
     */
    private boolean mSky = false;

    public FriendPhotoDetailCommentAdapter(Context context, List<BeanBaseFriendComment.BeanFriendCommentItem> dataList) {
        super(context);

        mContext = context;
        mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Same as the two-argument constructor, but also chooses the sky behaviour for every row.
     */
    public FriendPhotoDetailCommentAdapter(Context context, List<BeanBaseFriendComment.BeanFriendCommentItem> dataList, boolean sky) {
        super(context);

        mContext = context;
        mDataList = dataList;
        this.mLayoutInflater = LayoutInflater.from(context);
        mSky = sky;
    }

    /**
     * Read when a like or long-click dialog is built, and copied into each sub-comment adapter in
     * setSubComment. Call it before the rows are bound so new sub-adapters receive the value.
     */
    public void setCurPhotoUserId(String mCurPhotoUserId) {
        this.mCurPhotoUserId = mCurPhotoUserId;
    }

    /**
     * Returns the live backing list. Changes made through it show only after notifyDataSetChanged.
     */
    public List<BeanBaseFriendComment.BeanFriendCommentItem> getList() {
        return mDataList;
    }

    /**
     * When false, no section header is shown, even at the first row of a section.
     */
    private boolean mShowTitle;

    public void setShowTitle(boolean show) {
        mShowTitle = show;
    }

    @Override
    public int getCount() {
        // Reports 0 when no list was supplied, so the list view shows nothing instead of failing.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8721, new Class[]{}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8721, new Class[]{}, Integer.TYPE)).intValue();
        }
        if (this.mDataList != null) {
            return this.mDataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 8722, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 8722, new Class[]{Integer.TYPE}, Object.class);
        }
        // Returns null only when there is no list. An out-of-range position is passed straight to
        // List.get.
        if (this.mDataList != null) {
            return this.mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 8723, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 8723, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // Rows are recycled: a new view is inflated and its holder and font set only once. Later
        // binds reuse the holder from the tag, so every bind must reset each child's visibility
        // and content.
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.mLayoutInflater.inflate(R.layout.friend_item_comment, parent, false);
            holder = new ViewHolder(convertView);
            applyFont(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BeanBaseFriendComment.BeanFriendCommentItem data = (BeanBaseFriendComment.BeanFriendCommentItem) getItem(position);
        // The section is the title's first character, or 0 for an empty title. For titles "hot",
        // "hot", "latest", rows 0 and 1 get section 'h' and getPositionForSection('h') returns 0,
        // so only row 0 can show the header. With an empty title, section 0 is matched by no
        // title, so the header stays hidden.
        int section = getSectionForPosition(position);

        // The title text is set on every bind, even when the header ends up hidden, so a recycled
        // row never keeps an older header's text.
        setRealTitle(holder.tvTitle, data.title);
        if (position == getPositionForSection(section)) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            if (mShowTitle) {
                holder.tvTitle.setVisibility(View.VISIBLE);
            } else {
                holder.tvTitle.setVisibility(View.GONE);
            }

        } else {
            holder.tvTitle.setVisibility(View.GONE);
        }

        // A deleted comment keeps its row. The avatar is made INVISIBLE rather than GONE so it
        // still takes up space, and all the other content views are removed from the layout.
        if (data.is_delete) {
            holder.tvDeleteTag.setVisibility(View.VISIBLE);
            holder.civAvatar.setVisibility(View.INVISIBLE);
            holder.tvUserName.setVisibility(View.GONE);
            holder.ctvLikeBtn.setVisibility(View.GONE);
            holder.tvComment.setVisibility(View.GONE);
            holder.ivEmoji.setVisibility(View.GONE);
            holder.gvPhoto.setVisibility(View.GONE);
            holder.tvUpdateTime.setVisibility(View.GONE);

            // Replies are bound only when present. Otherwise the reply list is hidden.
            if (data.comment_items != null && data.comment_items.size() > 0) {
                setSubComment(holder, data);
            } else {
                holder.lvSubComment.setVisibility(View.GONE);
            }
        } else {
            // Live comments always go through setSubComment, which hides the reply list when there
            // are no replies.
            holder.tvDeleteTag.setVisibility(View.GONE);
            setUndeletedView(holder, data);
            setSubComment(holder, data);
        }

        return convertView;
    }

    /**
     * 填充未被删除的评论的各个视图
     *
     * @param holder
     * @param data
     */
    private void setUndeletedView(ViewHolder holder, final BeanBaseFriendComment.BeanFriendCommentItem data) {
        // Fills every content view of a comment that is not deleted. Each part is shown only when
        // its field has data and is hidden otherwise, because recycled rows carry the state of
        // their previous comment.
        if (PatchProxy.isSupport(new Object[]{holder, data}, this, changeQuickRedirect, false, 8724, new Class[]{ViewHolder.class, BeanBaseFriendComment.BeanFriendCommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, data}, this, changeQuickRedirect, false, 8724, new Class[]{ViewHolder.class, BeanBaseFriendComment.BeanFriendCommentItem.class}, Void.TYPE);
            return;
        }

        // Click and long-click handlers on the whole content area are attached first.
        setContent(holder.vCommentContent, data);

        if (!TextUtils.isEmpty(data.user_avatar)) {
            holder.civAvatar.setHeadIcon(data.user_avatar);
            HeadViewUtil.handleVip(holder.civAvatar, data.in_verified, data.is_talent);
            holder.civAvatar.setVisibility(View.VISIBLE);
            // The comment is stored under a key on the avatar so the click handler reads the
            // comment bound at click time, not one captured in an older bind.
            holder.civAvatar.setTag(R.id.avatar, data);
            holder.civAvatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8737, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8737, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    BeanBaseFriendComment.BeanFriendCommentItem data = (BeanBaseFriendComment.BeanFriendCommentItem) view.getTag(R.id.avatar);
                    gotoUserDetail(data.user_id);
                }
            });
        } else {
            holder.civAvatar.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(data.user_name)) {
            // A non-empty re_user_id other than "0" marks a reply to another user, shown as a
            // formatted pair of names. Both aliases are HTML-escaped before going into the
            // template so markup in a user name is shown as text and not parsed by Html.fromHtml.
            if (!TextUtils.isEmpty(data.re_user_id) && !"0".equals(data.re_user_id)) {
                String userAlias = AliasUtil.getAliasName(data.user_id, data.user_name);
                String reUserAlias = AliasUtil.getAliasName(data.re_user_id, data.re_user_name);
                String text = String.format(mContext.getString(R.string.friend_sub_comment_name_1), escapeText(userAlias), escapeText(reUserAlias));
                holder.tvUserName.setText(Html.fromHtml(text));
            } else {
                String name = AliasUtil.getAliasName(data.user_id, data.user_name);
                // In sky mode a plain name is cut to one line of at most 7 ems and ends with an
                // ellipsis. The settings stay on the recycled view, and since mSky is the same for
                // every row of this adapter, that is consistent across rows.
                if (mSky) {
                    holder.tvUserName.setMaxEms(7);
                    holder.tvUserName.setMaxLines(1);
                    holder.tvUserName.setEllipsize(TextUtils.TruncateAt.END);
                }

                holder.tvUserName.setText(name);
            }

            // The comment is kept in the name view's plain tag for the click handler, which opens
            // the author's profile the same way the avatar does.
            holder.tvUserName.setTag(data);
            holder.tvUserName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8738, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8738, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    BeanBaseFriendComment.BeanFriendCommentItem data = (BeanBaseFriendComment.BeanFriendCommentItem) view.getTag();
                    gotoUserDetail(data.user_id);
                }
            });
            holder.tvUserName.setVisibility(View.VISIBLE);
        } else {
            holder.tvUserName.setVisibility(View.GONE);
        }
        // The like button always becomes visible here. Tapping it opens the same comment dialog as
        // a long press, carrying the current like state.
        setLikeButtonDialog(data, holder.ctvLikeBtn);
        if (!TextUtils.isEmpty(data.content)) {
            holder.tvComment.setText(data.content);
            holder.tvComment.setVisibility(View.VISIBLE);
        } else {
            holder.tvComment.setVisibility(View.GONE);
        }
        // When the comment mentions users, the mention helper replaces the plain text set just
        // above and forces the view visible, even if content was empty.
        if (data.at_users != null && data.at_users.size() > 0) {
            PostUtils.handleContentWithAtFriends(mContext, holder.tvComment, data.content, data.at_users);
            holder.tvComment.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(data.content_pic)) {
            ImageLoaderHelper.loadImage(holder.ivEmoji, data.content_pic);
            holder.ivEmoji.setVisibility(View.VISIBLE);
        } else {
            holder.ivEmoji.setVisibility(View.GONE);
        }

        // The reply photos go into a new list before being handed to a fresh grid adapter for this
        // bind.
        if (data.reply_pics != null && data.reply_pics.size() > 0) {
            List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> list = new ArrayList<BeanBaseFriendComment.BeanFriendCommentReplyPhoto>();
            list.addAll(data.reply_pics);
            int grideW = DisplayUtil.dip2px(mContext, 111);
            int screenW = DisplayUtil.getScreenWidth(mContext);
            // Three columns share the screen width minus 111dp of margins and padding. For
            // example, a 1080px screen at density 3 gives 111dp = 333px, so each item is (1080 -
            // 333) / 3 = 249px wide.
            int itemW = (screenW - grideW) / 3;
            FriendCommentReplyPhotoAdapter adapter = new FriendCommentReplyPhotoAdapter(mContext, list, itemW);
            holder.gvPhoto.setAdapter(adapter);
            holder.gvPhoto.setVisibility(View.VISIBLE);
            // The grid is resized after the adapter is attached, because the height is measured
            // from that adapter's item views.
            setGridViewHeight(holder.gvPhoto);
        } else {
            holder.gvPhoto.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.created_at)) {
            holder.tvUpdateTime.setText(data.created_at);
            holder.tvUpdateTime.setVisibility(View.VISIBLE);
        } else {
            holder.tvUpdateTime.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the content area. A tap opens the reply box for this comment, and a long press opens
     * the comment action dialog.
     */
    private void setContent(View vContent, final BeanBaseFriendComment.BeanFriendCommentItem data) {
        if (PatchProxy.isSupport(new Object[]{vContent, data}, this, changeQuickRedirect, false, 8725, new Class[]{View.class, BeanBaseFriendComment.BeanFriendCommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vContent, data}, this, changeQuickRedirect, false, 8725, new Class[]{View.class, BeanBaseFriendComment.BeanFriendCommentItem.class}, Void.TYPE);
            return;
        }

        vContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8739, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8739, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Nothing happens for a comment without an author id.
                if (data == null || TextUtils.isEmpty(data.user_id)) {
                    return;
                }

                // The reply box opens only when the hosting context is the sky photo detail
                // screen. On any other host a tap does nothing.
                if (mContext instanceof SkyPhotoDetailAct) {
                    ((SkyPhotoDetailAct) mContext).setCommentBox(data, true, true);
                }
            }
        });
        vContent.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8740, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8740, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                // The dialog payload carries the photo id, the comment id, the text, the author
                // and the like state, plus two ownership flags computed against the logged-in
                // user.
                FriendPhotoDetailCommentLongClickDialog.CommentData commentData = new FriendPhotoDetailCommentLongClickDialog.CommentData();
                commentData.pid = data.photo_id;
                commentData.cid = data.id;
                commentData.content = data.content;
                commentData.commentUserid = data.user_id;
                commentData.is_zan = data.is_zan;
                // photoIsMine needs a known photo owner that matches the logged-in id.
                // commentIsMine needs a non-empty author id that matches it.
                if (!TextUtils.isEmpty(mCurPhotoUserId) && mCurPhotoUserId.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                    commentData.photoIsMine = true;
                } else {
                    commentData.photoIsMine = false;
                }

                if (!TextUtils.isEmpty(data.user_id) && data.user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                    commentData.commentIsMine = true;
                } else {
                    commentData.commentIsMine = false;
                }
                // Sky mode uses the four-argument dialog call with both extra flags false. Other
                // modes use the default call.
                if (mSky) {
                    ShowSthUtil.showLongClickDialog(mContext, commentData, false, false);
                } else {
                    ShowSthUtil.showLongClickDialog(mContext, commentData);
                }

                // Returning true consumes the long press, so the normal click handler does not
                // also run.
                return true;
            }
        });
    }

    /**
     * Opens the user's diary screen. An empty or null uid is ignored.
     */
    private void gotoUserDetail(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, 8726, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, 8726, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(uid)) {
            LauncherFacade.DIARY.launchDiary(mContext, uid);
        }
    }

    /**
     * Builds the nested reply list for one comment, or hides it. The list is resized in both
     * cases.
     */
    private void setSubComment(ViewHolder holder, BeanBaseFriendComment.BeanFriendCommentItem data) {
        if (PatchProxy.isSupport(new Object[]{holder, data}, this, changeQuickRedirect, false, 8727, new Class[]{ViewHolder.class, BeanBaseFriendComment.BeanFriendCommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, data}, this, changeQuickRedirect, false, 8727, new Class[]{ViewHolder.class, BeanBaseFriendComment.BeanFriendCommentItem.class}, Void.TYPE);
            return;
        }

        if (data.comment_items != null && data.comment_items.size() > 0) {
            List<BeanBaseFriendComment.BeanFriendSubComment> list = new ArrayList<BeanBaseFriendComment.BeanFriendSubComment>();
            list.addAll(data.comment_items);

            // Outside sky mode, when the server reports more than 4 replies, a hint row is
            // inserted as the third entry. It is added only if more than two replies are present.
            // For example, reply_count "7" with three loaded replies gives reply0, reply1, hint,
            // reply2.
            if (!mSky && !TextUtils.isEmpty(data.reply_count) && Integer.valueOf(data.reply_count) > 4) {

                BeanBaseFriendComment.BeanFriendSubComment subComment = new BeanBaseFriendComment.BeanFriendSubComment();
                subComment.content = String.format(mContext.getString(R.string.friend_sub_comment_reply_hint), data.reply_count);
                if (list.size() > 2) {
                    list.add(2, subComment);
                }
            }

            // Every entry, the hint row included, takes the parent comment's topic_id so
            // sub-comment actions can refer to it.
            for (BeanBaseFriendComment.BeanFriendSubComment en : list) {
                en.topic_id = data.topic_id;
            }

            // A new sub-adapter is made on every bind. It gets the parent comment, the sky flag
            // and the photo owner id.
            FriendPhotoDetailSubCommentAdapter adapter = new FriendPhotoDetailSubCommentAdapter(mContext, list, data, mSky);
            adapter.setCurPhotoUserId(mCurPhotoUserId);
            holder.lvSubComment.setAdapter(adapter);
            holder.lvSubComment.setVisibility(View.VISIBLE);
        } else {
            holder.lvSubComment.setVisibility(View.GONE);
        }
        // The nested list does not scroll, so its height must be set to fit every row. This runs
        // even when the list is hidden and measures whatever adapter the view holds.
        setSubCommentListViewHeight(holder.lvSubComment);
    }

    /**
     * Only wires the button to open the comment dialog. It does not change the like count or
     * checked state; those change later through setCommentZan.
     */
    private void setLikeButtonDialog(final BeanBaseFriendComment.BeanFriendCommentItem data, CheckedTextView likeBtn) {
        if (PatchProxy.isSupport(new Object[]{data, likeBtn}, this, changeQuickRedirect, false, 8728, new Class[]{BeanBaseFriendComment.BeanFriendCommentItem.class, CheckedTextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, likeBtn}, this, changeQuickRedirect, false, 8728, new Class[]{BeanBaseFriendComment.BeanFriendCommentItem.class, CheckedTextView.class}, Void.TYPE);
            return;
        }
        // A missing comment or button leaves the button as it was.
        if (data == null || likeBtn == null) {
            return;
        }

        likeBtn.setVisibility(View.VISIBLE);
        likeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8741, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8741, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Same payload and ownership checks as the long-press handler in setContent, so a
                // tap on the button and a long press open the same dialog.
                FriendPhotoDetailCommentLongClickDialog.CommentData commentData = new FriendPhotoDetailCommentLongClickDialog.CommentData();
                commentData.pid = data.photo_id;
                commentData.cid = data.id;
                commentData.content = data.content;
                commentData.commentUserid = data.user_id;
                commentData.is_zan = data.is_zan;
                if (!TextUtils.isEmpty(mCurPhotoUserId) && mCurPhotoUserId.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                    commentData.photoIsMine = true;
                } else {
                    commentData.photoIsMine = false;
                }

                if (!TextUtils.isEmpty(data.user_id) && data.user_id.equals(LoginPrefs.getInstance(mContext).getLoginData().id)) {
                    commentData.commentIsMine = true;
                } else {
                    commentData.commentIsMine = false;
                }
                if (mSky) {
                    ShowSthUtil.showLongClickDialog(mContext, commentData, false, false);
                } else {
                    ShowSthUtil.showLongClickDialog(mContext, commentData);
                }
            }
        });
    }

    private void setLikeButton(BeanBaseFriendComment.BeanFriendCommentItem data, CheckedTextView likeBtn) {
        if (PatchProxy.isSupport(new Object[]{data, likeBtn}, this, changeQuickRedirect, false, 8729, new Class[]{BeanBaseFriendComment.BeanFriendCommentItem.class, CheckedTextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, likeBtn}, this, changeQuickRedirect, false, 8729, new Class[]{BeanBaseFriendComment.BeanFriendCommentItem.class, CheckedTextView.class}, Void.TYPE);
            return;
        }

        if (data == null || likeBtn == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.zan_count)) {
            likeBtn.setText(data.zan_count);
            likeBtn.setVisibility(View.VISIBLE);
            likeBtn.setChecked(data.is_zan);
            likeBtn.setTag(data);
            likeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 8742, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 8742, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    CheckedTextView likeBtn = (CheckedTextView) view;
                    likeBtn.setChecked(!likeBtn.isChecked());

                    BeanBaseFriendComment.BeanFriendCommentItem item = (BeanBaseFriendComment.BeanFriendCommentItem) view.getTag();
                    if (item == null) {
                        return;
                    }
                    int likeCount = 0;
                    if (!TextUtils.isEmpty(item.zan_count)) {
                        try {
                            likeCount = Integer.valueOf(item.zan_count);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    if (item.is_zan) {
                        if (likeCount == 0) {
                            item.zan_count = String.valueOf(likeCount);
                        } else {
                            if (likeCount > 0) {
                                item.zan_count = String.valueOf(--likeCount);
                            }
                        }

                        item.is_zan = false;
                        commentLikeTask(item.id, item.photo_id, "cancel", item.user_id);
                    } else {
                        StatisticsUtil.Umeng.onEvent(mContext, R.string.um_pic_commentzan);
                        StatisticsUtil.post(mContext, R.string.um_pic_commentzan);
                        item.zan_count = String.valueOf(++likeCount);
                        item.is_zan = true;
                        commentLikeTask(item.id, item.photo_id, "zan", item.user_id);
                    }

                    for (BeanBaseFriendComment.BeanFriendCommentItem comment : mDataList) {
                        if (comment.id.equals(item.id)) {
                            comment.is_zan = item.is_zan;
                            comment.zan_count = item.zan_count;
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            likeBtn.setVisibility(View.GONE);
        }
    }

    private void commentLikeTask(String cid, String pid, String action, String uid) {
        if (PatchProxy.isSupport(new Object[]{cid, pid, action, uid}, this, changeQuickRedirect, false, 8730, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cid, pid, action, uid}, this, changeQuickRedirect, false, 8730, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mContext, 0, FriendConstants.Link.HOST, "client/comment/zan");
        if (!TextUtils.isEmpty(cid)) {
            launcher.putParam("cid", cid);
        }
        if (!TextUtils.isEmpty(pid)) {
            launcher.putParam("pid", pid);
        }
        if (!TextUtils.isEmpty(uid)) {
            launcher.putParam("uid", uid);
        }

        if (!TextUtils.isEmpty(action)) {
            launcher.putParam("action", action);
        }
        launcher.excute();
    }

    /**
     * Maps the title key to a localized header. "hot" gets a red color with icons on both sides.
     * "latest" gets a grey color with a left icon only. Any other or empty value gives empty text.
     */
    private void setRealTitle(TextView vTitile, String title) {
        if (PatchProxy.isSupport(new Object[]{vTitile, title}, this, changeQuickRedirect, false, 8731, new Class[]{TextView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vTitile, title}, this, changeQuickRedirect, false, 8731, new Class[]{TextView.class, String.class}, Void.TYPE);
            return;
        }
        String showTitle = "";

        if (!TextUtils.isEmpty(title)) {
            if ("hot".equals(title)) {
                showTitle = mContext.getString(R.string.friend_photo_detail_hot_comment);
                vTitile.setTextColor(mContext.getResources().getColor(R.color.rcolor_ec584d_100));

                Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_hot_comment_left_icon);
                // setCompoundDrawables draws using each drawable's bounds, so the bounds are set
                // to the drawable's minimum size first; without bounds the icons would not show.
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                Drawable rightDrawable = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_hot_comment_right_icon);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                vTitile.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
            } else if ("latest".equals(title)) {
                showTitle = mContext.getString(R.string.friend_photo_detail_latest_comment);
                vTitile.setTextColor(mContext.getResources().getColor(R.color.rcolor_5f5f5f_100));
                Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.friend_photo_detail_other_comment_left_icon);
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                vTitile.setCompoundDrawables(leftDrawable, null, null, null);
            }
        }
        vTitile.setText(showTitle);
    }

    /**
     * Holds the row's child views, found once at inflate time and kept in the row's tag.
     */
    private class ViewHolder {
        final TextView tvTitle;
        final TextView tvDeleteTag;
        final View vCommentContent;
        final HeadView civAvatar;
        final TextView tvUserName;
        final CheckedTextView ctvLikeBtn;
        final TextView tvComment;
        final CommonAsyncImageView ivEmoji;
        final GridView gvPhoto;
        final TextView tvUpdateTime;
        final NoScrollListView lvSubComment;

        public ViewHolder(View v) {
            this.tvTitle = (TextView) v.findViewById(R.id.tv_friend_item_comment_title);
            this.tvDeleteTag = (TextView) v.findViewById(R.id.tv_friend_item_comment_delete_tag);
            this.vCommentContent = v.findViewById(R.id.ll_friend_item_comment_content);
            this.civAvatar = (HeadView) v.findViewById(R.id.civ_friend_item_comment_user_avatar);
            this.tvUserName = (TextView) v.findViewById(R.id.tv_friend_item_comment_user_name);
            this.ctvLikeBtn = (CheckedTextView) v.findViewById(R.id.ctv_friend_item_comment_like_btn);
            this.tvComment = (TextView) v.findViewById(R.id.tv_friend_item_comment_content);
            this.ivEmoji = (CommonAsyncImageView) v.findViewById(R.id.iv_friend_item_comment_emoji);
            this.gvPhoto = (GridView) v.findViewById(R.id.gv_friend_item_comment_photo);
            this.tvUpdateTime = (TextView) v.findViewById(R.id.tv_friend_item_comment_update_time);
            this.lvSubComment = (NoScrollListView) v.findViewById(R.id.lv_friend_item_comment_sub_comment);
        }
    }

    /**
     * Gives a nested list a fixed height equal to its rows plus the dividers between them. Each
     * row view is made fresh and measured with no size limit. For example, three rows of 60px with
     * a 2px divider give 60 * 3 + 2 * 2 = 184px.
     */
    private void setSubCommentListViewHeight(NoScrollListView listView) {
        if (PatchProxy.isSupport(new Object[]{listView}, this, changeQuickRedirect, false, 8732, new Class[]{NoScrollListView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listView}, this, changeQuickRedirect, false, 8732, new Class[]{NoScrollListView.class}, Void.TYPE);
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        // A list that has never had an adapter is left as it is.
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, listView);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();
        params.height = totalHeight + (dividerHeight * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Gives the reply photo grid a fixed height so it shows fully inside the row. Only the items
     * at index 0, 3 and 6 are counted, which is the first item of each of up to three rows of
     * three columns. For 5 photos, items 0 and 3 are counted, and then 5 - 1 = 4 pixels are added.
     */
    private void setGridViewHeight(GridView gridView) {
        if (PatchProxy.isSupport(new Object[]{gridView}, this, changeQuickRedirect, false, 8733, new Class[]{GridView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gridView}, this, changeQuickRedirect, false, 8733, new Class[]{GridView.class}, Void.TYPE);
            return;
        }
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, gridView);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (i == 0 || i == 3 || i == 6) {
                totalHeight += view.getMeasuredHeight();
            }
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + (adapter.getCount() - 1);
        gridView.setLayoutParams(params);
    }

    /**
     * Applies a like change reported by the comment dialog. It finds the first comment with the
     * same id, copies the new like state and adjusts the count. Unliking lowers the count but
     * never below 0, and liking raises it, so "5" becomes "6". An empty or non-numeric count is
     * treated as 0.
     */
    public void setCommentZan(FriendPhotoDetailCommentLongClickDialog.CommentData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 8734, new Class[]{FriendPhotoDetailCommentLongClickDialog.CommentData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 8734, new Class[]{FriendPhotoDetailCommentLongClickDialog.CommentData.class}, Void.TYPE);
            return;
        }
        for (BeanBaseFriendComment.BeanFriendCommentItem comment : this.mDataList) {
            if (comment.id.equals(data.cid)) {
                comment.is_zan = data.is_zan;
                int likeCount = 0;
                if (!TextUtils.isEmpty(comment.zan_count)) {
                    try {
                        likeCount = Integer.valueOf(comment.zan_count);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (!comment.is_zan) {
                    if (likeCount == 0) {
                        comment.zan_count = String.valueOf(likeCount);
                    } else {
                        if (likeCount > 0) {
                            comment.zan_count = String.valueOf(--likeCount);
                        }
                    }
                } else {
                    comment.zan_count = String.valueOf(++likeCount);
                }

                break;
            }
        }
        // The refresh runs even when no comment matched, so all visible rows are rebound.
        this.notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns the first position whose title starts with the character given as the section, or -1
     * when none does. Rows with empty titles are skipped.
     */
    @Override
    public int getPositionForSection(int section) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(section)}, this, changeQuickRedirect, false, 8735, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(section)}, this, changeQuickRedirect, false, 8735, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        for (int j = 0; j < getCount(); j++) {
            String title = mDataList.get(j).title;
            if (TextUtils.isEmpty(title)) {
                continue;
            }
            char firstChar = title.charAt(0);
            if (title != null && title.length() > 0 && firstChar == section) {
                return j;
            }
        }
        return -1;
    }

    /**
     * Returns the first character of the title at position i as an int, or 0 for an empty title or
     * a missing list.
     */
    @Override
    public int getSectionForPosition(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 8736, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 8736, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (mDataList != null) {
            String title = mDataList.get(i).title;
            if (TextUtils.isEmpty(title)) {
                return 0;
            }
            char firstChar = title.charAt(0);
            if (title != null && title.length() > 0) {
                return firstChar;
            }
        }
        return 0;
    }

    private class GetWidth implements Runnable {
        private GridView mGridView;
        private List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> mList;

        public GetWidth(GridView gridView, List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> list) {
            this.mGridView = gridView;
            this.mList = list;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8743, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8743, new Class[]{}, Void.TYPE);
                return;
            }
            int w = mGridView.getWidth();
            int spacingWidth = DisplayUtil.dip2px(mContext, 12.0F);
            int w2 = w - spacingWidth;
            int itemW = w2 / 3;
            FriendCommentReplyPhotoAdapter adapter = new FriendCommentReplyPhotoAdapter(mContext, mList, itemW);
            mGridView.setAdapter(adapter);
            mGridView.setVisibility(View.VISIBLE);
            setGridViewHeight(mGridView);
        }
    }

    /**
     * HTML-encodes a name for the Html.fromHtml template. A null input is returned as null.
     */
    private static String escapeText(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }
}

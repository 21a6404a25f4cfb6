/*
 * Binds one comment row of a sectioned comment list into a CommentViewHolder and wires its taps,
 * long presses and the zan request. A caller builds a CommentItem with the comment list, the photo
 * owner's id and a holder, then calls handleComment(position). handleComment fills the section
 * title through the SectionIndexer methods, then either shows the deleted placeholder or fills
 * avatar, name, text, emoji, photo grid and time, and finally binds the sub-comment list. Taps and
 * long presses either open PhotoDetailCommentLongClickDialog, post an EventBus event
 * (SetCommentBoxEvent, ReplySubCommentEvent, CommentZanEvent) or launch a user page through
 * LauncherFacade. A successful zan request changes the shared list item in place before its event
 * is posted.
 */
package com.bellaza.infashion.lib.widget.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellaza.lib.in.delegate.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendCommon;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.CountUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.comment.adapter.CommentReplyPhotoAdapter;
import com.bellaza.infashion.lib.widget.comment.event.CommentZanEvent;
import com.bellaza.infashion.lib.widget.comment.event.ReplySubCommentEvent;
import com.bellaza.infashion.lib.widget.comment.event.SetCommentBoxEvent;
import com.bellaza.infashion.lib.widget.text.SubTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * SectionIndexer is implemented so that a title's first character can serve as a section code:
 * rows with the same leading title character form one group, and only the group's first row shows
 * the title bar.
 */
public class CommentItem implements SectionIndexer {
    /**
     * Read by every PatchProxy.isSupport gate below, in the outer class and in each anonymous
     * listener; while it holds no redirect, the normal bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Any Context is accepted; it is used for inflating views, resources, toasts, login prefs,
     * HTTP requests and dialogs, so an Activity context is needed wherever a dialog is shown.
     */
    private Context mActivity;
    private LayoutInflater mInflater;
    /**
     * Stored as given, not copied, so positions in handleComment and in the section lookups index
     * the caller's live list, and zan results written into its items stay visible to the caller.
     */
    private List<BeanBaseFriendComment.BeanFriendCommentItem> mCommentList;
    /**
     * Owner of the photo being commented on; compared with the logged-in user id to set
     * photoIsMine in every dialog built here. Empty or null means photoIsMine is always false.
     */
    private String mCurPhotoUserId;
    /**
     * When false, no row shows the title bar, even the first row of a section.
     */
    private boolean mShowTitle; // 是否显示标题栏
    public static final String HOT = "hot";
    public static final String LATEST = "latest";
    public static final int MAX_SUB_COMMENT_COUNT = 4;

    /**
     * The holder is fixed here, so one CommentItem binds one row view; the constructor only stores
     * arguments and makes no network or view calls.
     */
    public CommentItem(Context context, String curPhotoUserId, List<BeanBaseFriendComment.BeanFriendCommentItem> commentList,
                       CommentViewHolder holder, boolean showTitle) {
        this.mActivity = context;
        this.mInflater = LayoutInflater.from(mActivity);
        this.mCurPhotoUserId = curPhotoUserId;
        this.mCommentList = commentList;
        this.mShowTitle = showTitle;
        this.holder = holder;
    }

    /**
     * Circular, center-cropped avatar with the default avatar drawable as both placeholder and
     * failure image.
     */
    private CommonImageLoaderConfig mAvatarConfig = CommonImageLoaderConfig.newInstance()
                                                                           .asCircle()
                                                                           .defaultImage(R.drawable.bussiness_default_avatar)
                                                                           .failedImage(R.drawable.bussiness_default_avatar)
                                                                           .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

    /**
     * Used for the emoji picture: no circle crop, same drawable for placeholder and failure.
     */
    private CommonImageLoaderConfig mNoneConfig = CommonImageLoaderConfig.newInstance()
                                                                         .defaultImage(R.drawable.busniness_non_point)
                                                                         .failedImage(R.drawable.busniness_non_point)
                                                                         .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

    /**
     * Public and non-final, so a caller may swap in another holder before calling handleComment
     * again.
     */
    public CommentViewHolder holder;

    /**
     * Entry point for binding one row: position must be a valid index into mCommentList, or get()
     * throws. Steps run in order title, zan count, deleted/undeleted body, then sub-comments, so
     * every view of a reused holder is reset for this item.
     */
    public void handleComment(final int position) {
        // When PatchProxy.isSupport finds a redirect registered under this method's index,
        // accessDispatch runs it with the boxed arguments and the body is skipped; the
        // constructor, getSections and escapeText are the only methods without this gate, and each
        // gate uses its own index.
        if (PatchProxy.isSupport(new Object[] { new Integer(position) }, this, changeQuickRedirect, false, 16635,
                                 new Class[] { int.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(position) }, this, changeQuickRedirect, false, 16635,
                                      new Class[] { int.class }, void.class);
            return;
        }

        final BeanBaseFriendComment.BeanFriendCommentItem data = mCommentList.get(position);
        // Example with titles "hot", "hot", "latest": position 1 gets section 'h', whose first
        // position is 0, so its title is hidden; positions 0 and 2 are the first of their groups
        // and show the title when mShowTitle is true.
        int section = getSectionForPosition(position);
        // The title text is set before visibility is decided, so a hidden title still holds this
        // item's text and drawables.
        setRealTitle(holder.tvTitle, data.title);
        // Rows with an empty title get section 0, and getPositionForSection(0) skips empty titles
        // and returns -1 unless a title starts with char 0, so such rows never show a title.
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

        // zan_count
        holder.tvZanCount.setSelected(data.is_zan);
        // An empty count or the literal "0" shows no number; any other string, such as "12", is
        // shown as is with no parsing.
        if (TextUtils.isEmpty(data.zan_count) || "0".equals(data.zan_count)) {
            holder.tvZanCount.setText("");
        } else {
            holder.tvZanCount.setText(data.zan_count);
        }
        // The listener captures this row's data object, so a later tap sends a request for the
        // item bound at that moment, using its is_zan value at the time of the tap.
        holder.tvZanCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 16647,
                                         new Class[] { View.class }, void.class)) {
                    PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 16647,
                                              new Class[] { View.class }, void.class);
                    return;
                }

                commentLikeTask(data);
            }
        });

        // delete_tag
        if (data.is_delete) {
            // Only the avatar is INVISIBLE rather than GONE, so it keeps its space and the
            // placeholder stays indented like normal rows; every other part is removed from
            // layout.
            holder.tvDeleteTag.setVisibility(View.VISIBLE);
            holder.civAvatar.setVisibility(View.INVISIBLE);
            holder.tvUserName.setVisibility(View.GONE);
            holder.ctvLikeBtn.setVisibility(View.GONE);
            holder.tvComment.setVisibility(View.GONE);
            holder.ivEmoji.setVisibility(View.GONE);
            holder.gvPhoto.setVisibility(View.GONE);
            holder.tvUpdateTime.setVisibility(View.GONE);
        } else {
            holder.tvDeleteTag.setVisibility(View.GONE);
            // setUndeletedView re-shows each view hidden by the deleted branch, which matters
            // because holders are reused across rows.
            setUndeletedView(holder, data);
        }
        // Runs for deleted comments too, so replies under a deleted comment are still listed.
        setSubComment(holder, data);
    }

    /**
     * Sends one toggle request for this comment; the action is chosen from the current is_zan, so
     * a tap on an item already zanned sends "cancel".
     */
    private void commentLikeTask(final BeanBaseFriendComment.BeanFriendCommentItem data) {
        if (PatchProxy.isSupport(new Object[] { data }, this, changeQuickRedirect, false, 16636,
                                 new Class[] { BeanBaseFriendComment.BeanFriendCommentItem.class },
                                 void.class)) {
            PatchProxy.accessDispatch(new Object[] { data }, this, changeQuickRedirect, false, 16636,
                                      new Class[] { BeanBaseFriendComment.BeanFriendCommentItem.class }, void.class);
            return;
        }

        // The cid, pid and uid parameters are each added only when non-empty, so a missing field
        // is left out of the request rather than sent blank.
        HttpLauncher hl = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "client/comment/zan");
        if (!TextUtils.isEmpty(data.id)) {
            hl.putParam("cid", data.id);
        }
        if (!TextUtils.isEmpty(data.photo_id)) {
            hl.putParam("pid", data.photo_id);
        }
        if (!TextUtils.isEmpty(data.user_id)) {
            hl.putParam("uid", data.user_id);
        }
        hl.putParam("action", data.is_zan ? "cancel" : "zan");
        // excute is called before setOnCompleteListener, so the callbacks below depend on the
        // listener being read only when the response arrives.
        hl.excute(BeanBaseFriendCommon.class);
        hl.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
                if (PatchProxy.isSupport(new Object[] { obj }, this, changeQuickRedirect, false, 16648,
                                         new Class[] { Object.class }, void.class)) {
                    PatchProxy.accessDispatch(new Object[] { obj }, this, changeQuickRedirect, false, 16648,
                                              new Class[] { Object.class }, void.class);
                    return;
                }

                // The server's msg is toasted whenever present, even when succ is false, before
                // the success check.
                BeanBaseFriendCommon bb = (BeanBaseFriendCommon) obj;
                if (!TextUtils.isEmpty(bb.msg)) {
                    ToastUtil.showTextShort(mActivity, bb.msg);
                }
                // Local state changes only when succ is true; on a refusal or a failure is_zan and
                // zan_count keep their old values.
                if (bb.succ) {
                    // The flip uses is_zan as it is at response time, so is_zan is inverted and
                    // the count moved by one in the matching direction, and a second toast reports
                    // the result.
                    if (data.is_zan) {
                        data.is_zan = false;
                        data.zan_count = CountUtil.subtractOne(data.zan_count, "");
                        ToastUtil.showTextShort(mActivity,
                                                mActivity.getString(com.bellaza.lib.in.delegate.R.string.photo_detail_comment_cancel_zan_success));
                    } else {
                        data.is_zan = true;
                        data.zan_count = CountUtil.addOne(data.zan_count);
                        ToastUtil.showTextShort(mActivity,
                                                mActivity.getString(com.bellaza.lib.in.delegate.R.string.photo_detail_comment_zan_success));
                    }
                    // The event carries the values after the update; this method does not touch
                    // tvZanCount itself, so the row text changes only when it is bound again.
                    PhotoDetailCommentLongClickDialog.CommentData commentData = new PhotoDetailCommentLongClickDialog.CommentData();
                    commentData.pid = data.photo_id;
                    commentData.cid = data.id;
                    commentData.content = data.content;
                    commentData.commentUserid = data.user_id;
                    commentData.is_zan = data.is_zan;
                    commentData.zan_count = data.zan_count;
                    EventBus.getDefault().post(new CommentZanEvent(commentData));
                }
            }

            @Override
            public void doFailure(int code, String msg) {
                if (PatchProxy.isSupport(new Object[] { new Integer(code), msg }, this, changeQuickRedirect, false, 16649,
                                         new Class[] { int.class, String.class }, void.class)) {
                    PatchProxy.accessDispatch(new Object[] { new Integer(code), msg }, this, changeQuickRedirect, false,
                                              16649, new Class[] { int.class, String.class }, void.class);
                    return;
                }

                // Failure shows a fixed string resource and ignores code and msg; no local state
                // changes.
                ToastUtil.showTextShort(mActivity,
                                        mActivity.getString(com.bellaza.lib.in.delegate.R.string.photo_detail_dialog_comment_zan_false));
            }
        });
    }

    /**
     * Used for both the content area and the header area, so both respond the same way: a tap
     * opens the comment box, a long press opens the action dialog.
     */
    private void setContent(View view, final BeanBaseFriendComment.BeanFriendCommentItem data) {
        if (PatchProxy.isSupport(new Object[] { view, data }, this, changeQuickRedirect, false, 16637,
                                 new Class[] { View.class, BeanBaseFriendComment.BeanFriendCommentItem.class },
                                 void.class)) {
            PatchProxy.accessDispatch(new Object[] { view, data }, this, changeQuickRedirect, false, 16637,
                                      new Class[] { View.class, BeanBaseFriendComment.BeanFriendCommentItem.class }, void.class);
            return;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 16650,
                                         new Class[] { View.class }, void.class)) {
                    PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 16650,
                                              new Class[] { View.class }, void.class);
                    return;
                }

                // The box is opened only for items with an author id; for other items a tap does
                // nothing.
                if (data != null && !TextUtils.isEmpty(data.user_id)) {
                    EventBus.getDefault().post(new SetCommentBoxEvent(data, true, true));
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 16651,
                                         new Class[] { View.class }, boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false,
                                                               16651, new Class[] { View.class }, boolean.class);
                }

                // Only the parent comment's fields are copied here; subCid stays unset, unlike in
                // subLongClick.
                PhotoDetailCommentLongClickDialog.CommentData commentData = new PhotoDetailCommentLongClickDialog.CommentData();
                commentData.pid = data.photo_id;
                commentData.cid = data.id;
                commentData.content = data.content;
                commentData.commentUserid = data.user_id;
                commentData.is_zan = data.is_zan;
                commentData.zan_count = data.zan_count;
                // Both ownership flags compare against LoginPrefs at long-press time, so they
                // follow the account logged in when the dialog opens, not when the row was bound.
                if (!TextUtils.isEmpty(mCurPhotoUserId)
                    && mCurPhotoUserId.equals(LoginPrefs.getInstance(mActivity).getLoginData().id)) {
                    commentData.photoIsMine = true;
                } else {
                    commentData.photoIsMine = false;
                }
                if (!TextUtils.isEmpty(data.user_id)
                    && data.user_id.equals(LoginPrefs.getInstance(mActivity).getLoginData().id)) {
                    commentData.commentIsMine = true;
                } else {
                    commentData.commentIsMine = false;
                }
                // Same dialog, style and window setup as setLikeButtonDialog and subLongClick; the
                // three copies must be changed together.
                PhotoDetailCommentLongClickDialog dialog = new PhotoDetailCommentLongClickDialog(mActivity,
                                                                                                 R.style.share_dialog_style,
                                                                                                 commentData);
                Window dialogWindow = dialog.getWindow();
                // The dialog sits at the bottom of the screen with the slide animation from the
                // delegate style.
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
                dialog.show();

                // The width is set to the full screen width after show(), through the same
                // window's attributes.
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                p.width = DisplayUtil.getScreenWidth(mActivity);
                dialog.getWindow().setAttributes(p);
                // Returning true consumes the long press, so when the finger lifts the click
                // listener set just above does not also run and post SetCommentBoxEvent.
                return true;
            }
        });
    }

    /**
     * Gives the like button the same action dialog as a long press on the comment, with the same
     * ownership checks.
     */
    private void setLikeButtonDialog(final BeanBaseFriendComment.BeanFriendCommentItem data, CheckedTextView btn) {
        if (PatchProxy.isSupport(new Object[] { data, btn }, this, changeQuickRedirect, false, 16638,
                                 new Class[] { BeanBaseFriendComment.BeanFriendCommentItem.class, CheckedTextView.class },
                                 void.class)) {
            PatchProxy.accessDispatch(new Object[] { data, btn }, this, changeQuickRedirect, false, 16638,
                                      new Class[] { BeanBaseFriendComment.BeanFriendCommentItem.class, CheckedTextView.class },
                                      void.class);
            return;
        }

        // A null item or a missing button leaves the button's visibility and listener unchanged.
        if (data == null || btn == null) {
            return;
        }
        // Made visible each time because the deleted branch of handleComment hides it on reused
        // holders.
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 16652,
                                         new Class[] { View.class }, void.class)) {
                    PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 16652,
                                              new Class[] { View.class }, void.class);
                    return;
                }

                PhotoDetailCommentLongClickDialog.CommentData commentData = new PhotoDetailCommentLongClickDialog.CommentData();
                commentData.pid = data.photo_id;
                commentData.cid = data.id;
                commentData.content = data.content;
                commentData.commentUserid = data.user_id;
                commentData.is_zan = data.is_zan;
                commentData.zan_count = data.zan_count;
                if (!TextUtils.isEmpty(mCurPhotoUserId)
                    && mCurPhotoUserId.equals(LoginPrefs.getInstance(mActivity).getLoginData().id)) {
                    commentData.photoIsMine = true;
                } else {
                    commentData.photoIsMine = false;
                }
                if (!TextUtils.isEmpty(data.user_id)
                    && data.user_id.equals(LoginPrefs.getInstance(mActivity).getLoginData().id)) {
                    commentData.commentIsMine = true;
                } else {
                    commentData.commentIsMine = false;
                }
                PhotoDetailCommentLongClickDialog dialog = new PhotoDetailCommentLongClickDialog(mActivity,
                                                                                                 R.style.share_dialog_style,
                                                                                                 commentData);
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
                dialog.show();
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                p.width = DisplayUtil.getScreenWidth(mActivity);
                dialog.getWindow().setAttributes(p);
            }
        });
    }

    /**
     * 设置真实的title到标题栏上
     * @param tvTitle
     * @param showTitle
     */
    private void setRealTitle(TextView tvTitle, String showTitle) {
        if (PatchProxy.isSupport(new Object[] { tvTitle, showTitle }, this, changeQuickRedirect, false, 16639,
                                 new Class[] { TextView.class, String.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { tvTitle, showTitle }, this, changeQuickRedirect, false, 16639,
                                      new Class[] { TextView.class, String.class }, void.class);
            return;
        }

        // Only the two constants are mapped; any other title, or an empty one, gives empty text
        // and leaves the text color and drawables from an earlier binding unchanged.
        String realShow = "";
        if (!TextUtils.isEmpty(showTitle)) {
            if (HOT.equals(showTitle)) {
                realShow = mActivity.getString(R.string.photo_detail_hot_comment);
                tvTitle.setTextColor(mActivity.getResources().getColor(R.color.dcolor_ec584d_100));
                Drawable leftDrawable = mActivity.getResources().getDrawable(R.drawable.photo_detail_hot_comment_left_icon);
                // setCompoundDrawables draws with each drawable's current bounds, so bounds are
                // set from the minimum size first; without them the icons would have zero size.
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                Drawable rightDrawable = mActivity.getResources().getDrawable(R.drawable.photo_detail_hot_comment_right_icon);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                tvTitle.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
            } else if (LATEST.equals(showTitle)) {
                realShow = mActivity.getString(R.string.photo_detail_latest_comment);
                tvTitle.setTextColor(mActivity.getResources().getColor(R.color.dcolor_5f5f5f_100));
                Drawable leftDrawable = mActivity.getResources().getDrawable(R.drawable.photo_detail_other_comment_left_icon);
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                tvTitle.setCompoundDrawables(leftDrawable, null, null, null);
            }
        }
        // Runs on every path, so a reused holder always loses the previous row's title text.
        tvTitle.setText(realShow);
    }

    /**
     * Binds the reply list and routes its three callbacks: a tap replies, a long press opens the
     * action dialog, and an @ user tap opens that user's page.
     */
    private void setSubComment(CommentViewHolder holder, final BeanBaseFriendComment.BeanFriendCommentItem data) {
        if (PatchProxy.isSupport(new Object[] { holder, data }, this, changeQuickRedirect, false, 16640,
                                 new Class[] { CommentViewHolder.class, BeanBaseFriendComment.BeanFriendCommentItem.class },
                                 void.class)) {
            PatchProxy.accessDispatch(new Object[] { holder, data }, this, changeQuickRedirect, false, 16640,
                                      new Class[] { CommentViewHolder.class, BeanBaseFriendComment.BeanFriendCommentItem.class }, void.class);
            return;
        }

        List<BeanBaseFriendComment.BeanFriendSubComment> list = data.comment_items;
        // With no replies the view is bound with null and the method returns before a new listener
        // is set, so the holder keeps whatever listener an earlier binding installed.
        if (list == null || list.size() <= 0) {
            holder.mSubTextView.bindData(null);
            return;
        }

        // The list is passed directly, not copied.
        holder.mSubTextView.bindData(list);
        holder.mSubTextView.setOnItemClickListener(new SubTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String key, BeanBaseFriendComment.BeanFriendSubComment subComment) {
                if (PatchProxy.isSupport(new Object[] { new Integer(position), key, subComment }, this,
                                         changeQuickRedirect, false, 16653,
                                         new Class[] { int.class, String.class, BeanBaseFriendComment.BeanFriendSubComment.class },
                                         void.class)) {
                    PatchProxy.accessDispatch(new Object[] { new Integer(position), key, subComment }, this,
                                              changeQuickRedirect, false, 16653,
                                              new Class[] { int.class, String.class, BeanBaseFriendComment.BeanFriendSubComment.class },
                                              void.class);
                    return;
                }

                // The tapped reply goes out as the event payload; position and key are not used.
                EventBus.getDefault().post(new ReplySubCommentEvent(subComment));
            }

            @Override
            public void onItemLongClick(int position, String key, BeanBaseFriendComment.BeanFriendSubComment subComment) {
                if (PatchProxy.isSupport(new Object[] { new Integer(position), key, subComment }, this,
                                         changeQuickRedirect, false, 16654,
                                         new Class[] { int.class, String.class, BeanBaseFriendComment.BeanFriendSubComment.class },
                                         void.class)) {
                    PatchProxy.accessDispatch(new Object[] { new Integer(position), key, subComment }, this,
                                              changeQuickRedirect, false, 16654,
                                              new Class[] { int.class, String.class, BeanBaseFriendComment.BeanFriendSubComment.class },
                                              void.class);
                    return;
                }

                // The parent item is passed as well because the dialog needs its photo id, comment
                // id and zan state.
                subLongClick(subComment, data);
            }

            @Override
            public void onAtUserClick(int position, String userId, String userName) {
                if (PatchProxy.isSupport(new Object[] { new Integer(position), userId, userName }, this,
                                         changeQuickRedirect, false, 16655,
                                         new Class[] { int.class, String.class, String.class },
                                         void.class)) {
                    PatchProxy.accessDispatch(new Object[] { new Integer(position), userId, userName }, this,
                                              changeQuickRedirect, false, 16655,
                                              new Class[] { int.class, String.class, String.class },
                                              void.class);
                    return;
                }

                // Uses the launchDiary overload with an extra empty string, unlike gotoUserDetail.
                // userId is not checked for empty here.
                LauncherFacade.DIARY.launchDiary(mActivity, userId, "");
            }
        });
    }

    /**
     * Mixes two sources: pid, cid, is_zan, zan_count and commentUserid come from the parent item,
     * while subCid and content come from the reply.
     */
    private void subLongClick(BeanBaseFriendComment.BeanFriendSubComment sub, BeanBaseFriendComment.BeanFriendCommentItem data) {
        if (PatchProxy.isSupport(new Object[] { sub, data }, this, changeQuickRedirect, false, 16641,
                                 new Class[] { BeanBaseFriendComment.BeanFriendSubComment.class, BeanBaseFriendComment.BeanFriendCommentItem.class },
                                 void.class)) {
            PatchProxy.accessDispatch(new Object[] { sub, data }, this, changeQuickRedirect, false, 16641,
                                      new Class[] { BeanBaseFriendComment.BeanFriendSubComment.class, BeanBaseFriendComment.BeanFriendCommentItem.class },
                                      void.class);
            return;
        }

        PhotoDetailCommentLongClickDialog.CommentData commentData = new PhotoDetailCommentLongClickDialog.CommentData();
        commentData.pid = data.photo_id;
        commentData.cid = data.id;
        commentData.subCid = sub.id;
        commentData.content = sub.content;
        commentData.is_zan = data.is_zan;
        commentData.commentUserid = data.user_id;
        commentData.zan_count = data.zan_count;
        if (!TextUtils.isEmpty(mCurPhotoUserId)
            && mCurPhotoUserId.equals(LoginPrefs.getInstance(mActivity).getLoginData().id)) {
            commentData.photoIsMine = true;
        } else {
            commentData.photoIsMine = false;
        }
        // commentIsMine is decided by the reply's author, not the parent's, so a user can act on
        // their own reply under someone else's comment.
        if (!TextUtils.isEmpty(sub.user_id)
            && sub.user_id.equals(LoginPrefs.getInstance(mActivity).getLoginData().id)) {
            commentData.commentIsMine = true;
        } else {
            commentData.commentIsMine = false;
        }
        PhotoDetailCommentLongClickDialog dialog = new PhotoDetailCommentLongClickDialog(mActivity,
                                                                                         R.style.share_dialog_style,
                                                                                         commentData);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
        dialog.show();

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = DisplayUtil.getScreenWidth(mActivity);
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Sets the grid's height from measured child heights so it can show its full content inside an
     * outer scrolling list.
     */
    private void setGridViewHeight(GridView gview) {
        if (PatchProxy.isSupport(new Object[] { gview }, this, changeQuickRedirect, false, 16642,
                                 new Class[] { GridView.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { gview }, this, changeQuickRedirect, false, 16642,
                                      new Class[] { GridView.class }, void.class);
            return;
        }

        ListAdapter gridAdapter = gview.getAdapter();
        if (gridAdapter != null) {
            int height = 0;
            // getView is called with a null convertView, so each child is newly created just for
            // measuring and then discarded.
            for (int i = 0; i < gridAdapter.getCount(); i++) {
                View temp = gridAdapter.getView(i, null, gview);
                // UNSPECIFIED in both directions measures each child at its own preferred size,
                // not at the final column width.
                temp.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                             View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Only indices 0, 3 and 6 add height, taking the first item of each group of three
                // as the row height; items past index 8 add nothing.
                if (i == 0 || i == 3 || i == 6) {
                    height += temp.getMeasuredHeight();
                }
            }
            ViewGroup.LayoutParams params = gview.getLayoutParams();
            // One extra pixel per item is added on top of the row heights. Example: 5 items, rows
            // of 100 px at indices 0 and 3 give 200 + 4 = 204.
            height = height + (gridAdapter.getCount() - 1);
            params.height = height;
            gview.setLayoutParams(params);
        }
    }

    /**
     * Fills each visible part of a normal comment; every part sets its own visibility in both
     * branches so a reused holder shows nothing from the previous row.
     */
    private void setUndeletedView(CommentViewHolder holder, BeanBaseFriendComment.BeanFriendCommentItem data) {
        if (PatchProxy.isSupport(new Object[] { holder, data }, this, changeQuickRedirect, false, 16643,
                                 new Class[] { CommentViewHolder.class, BeanBaseFriendComment.BeanFriendCommentItem.class },
                                 void.class)) {
            PatchProxy.accessDispatch(new Object[] { holder, data }, this, changeQuickRedirect, false, 16643,
                                      new Class[] { CommentViewHolder.class, BeanBaseFriendComment.BeanFriendCommentItem.class },
                                      void.class);
            return;
        }

        // 内容区域点击：普通评论点击
        setContent(holder.vCommentContent, data);
        // 头部区域点击
        setContent(holder.vCommentHeader, data);

        // 头像
        if (!TextUtils.isEmpty(data.user_avatar)) {
            // The avatar is loaded and tagged only when a URL is present; otherwise it becomes
            // INVISIBLE and keeps any tag and listener from before.
            ImageLoaderHelper.loadImage(holder.civAvatar, data.user_avatar, mAvatarConfig);
            holder.civAvatar.setVisibility(View.VISIBLE);
            // The item is stored under R.id.avatar so the click reads the comment bound at click
            // time instead of a captured one.
            holder.civAvatar.setTag(R.id.avatar, data);
            holder.civAvatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 16656,
                                             new Class[] { View.class }, void.class)) {
                        PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 16656,
                                                  new Class[] { View.class }, void.class);
                        return;
                    }

                    // gotoUserDetail ignores an empty user_id, so a tap on an avatar whose comment
                    // has no author id does nothing.
                    BeanBaseFriendComment.BeanFriendCommentItem item = (BeanBaseFriendComment.BeanFriendCommentItem) v.getTag(R.id.avatar);
                    gotoUserDetail(item.user_id);
                }
            });
        } else {
            holder.civAvatar.setVisibility(View.INVISIBLE);
        }

        // 用户名称
        if (!TextUtils.isEmpty(data.user_name)) {
            // A re_user_id of "0" counts the same as no reply target, so the name is shown alone.
            if (!TextUtils.isEmpty(data.re_user_id) && !"0".equals(data.re_user_id)) {
                String userName = AliasUtil.getAliasName(data.user_id, data.user_name);
                String reUserName = AliasUtil.getAliasName(data.re_user_id, data.re_user_name);
                // Both names are HTML-escaped before going into the format string and
                // Html.fromHtml, so a name such as "a<b" shows literally instead of being parsed
                // as markup; the format string's own markup still applies.
                String showAnonymous = String.format(mActivity.getString(R.string.sub_comment_name_1),
                                                     escapeText(userName), escapeText(reUserName));
                holder.tvUserName.setText(Html.fromHtml(showAnonymous));
            } else {
                String userName = AliasUtil.getAliasName(data.user_id, data.user_name);
                holder.tvUserName.setText(userName);
            }
            // The plain tag holds the item, read back in the click handler the same way as the
            // avatar's keyed tag.
            holder.tvUserName.setTag(data);
            holder.tvUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 16657,
                                             new Class[] { View.class }, void.class)) {
                        PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 16657,
                                                  new Class[] { View.class }, void.class);
                        return;
                    }

                    BeanBaseFriendComment.BeanFriendCommentItem item = (BeanBaseFriendComment.BeanFriendCommentItem) v.getTag();
                    gotoUserDetail(item.user_id);
                }
            });
            holder.tvUserName.setVisibility(View.VISIBLE);
        } else {
            holder.tvUserName.setVisibility(View.GONE);
        }
        // Called after the name so the like button is re-shown and rebound on every undeleted row.
        setLikeButtonDialog(data, holder.ctvLikeBtn);

        // 内容
        if (!TextUtils.isEmpty(data.content)) {
            holder.tvComment.setText(data.content);
            holder.tvComment.setVisibility(View.VISIBLE);
        } else {
            holder.tvComment.setVisibility(View.GONE);
        }
        // @用户
        if (data.at_users != null && data.at_users.size() > 0) {
            // Runs after the plain-text step and replaces its text with the @-friend formatted
            // content; it forces the view visible even when content is empty.
            PostUtils.handleContentWithAtFriends(mActivity, holder.tvComment, data.content, data.at_users);
            holder.tvComment.setVisibility(View.VISIBLE);
        }

        // 表情
        if (!TextUtils.isEmpty(data.content_pic)) {
            ImageLoaderHelper.loadImage(holder.ivEmoji, data.content_pic, mNoneConfig);
            holder.ivEmoji.setVisibility(View.VISIBLE);
        } else {
            holder.ivEmoji.setVisibility(View.GONE);
        }

        // 多张图片
        if (data.reply_pics != null && data.reply_pics.size() > 0) {
            // A new list is built for each binding so the adapter does not hold the item's own
            // reply_pics list.
            List<BeanBaseFriendComment.BeanFriendCommentReplyPhoto> photoItems = new ArrayList<BeanBaseFriendComment.BeanFriendCommentReplyPhoto>();
            photoItems.addAll(data.reply_pics);
            int otherWidth = DisplayUtil.dip2px(mActivity, 111);
            // Each column gets a third of the screen width left after 111 dp of other space; for
            // example, on a 1080 px screen where dip2px returns 333, (1080 - 333) / 3 = 249 px.
            int columnWidth = (DisplayUtil.getScreenWidth(mActivity) - otherWidth) / 3;
            CommentReplyPhotoAdapter adapter = new CommentReplyPhotoAdapter(mActivity, photoItems, columnWidth);
            holder.gvPhoto.setAdapter(adapter);
            holder.gvPhoto.setVisibility(View.VISIBLE);
            // Must come after setAdapter, since the height is measured from the adapter's views.
            setGridViewHeight(holder.gvPhoto);
        } else {
            holder.gvPhoto.setVisibility(View.GONE);
        }

        // 评论时间
        if (!TextUtils.isEmpty(data.created_at)) {
            // created_at is shown as received, with no parsing or formatting.
            holder.tvUpdateTime.setText(data.created_at);
            holder.tvUpdateTime.setVisibility(View.VISIBLE);
        } else {
            holder.tvUpdateTime.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every child view once; every id below must exist in the item layout, or the
     * matching field stays null and binding fails on first use.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        final TextView           tvTitle;   // 评论标题 如：最新评论、热门评论
        final TextView           tvDeleteTag; // 该评论已被删除
        final View               vCommentContent; // 评论内容区域
        final View               vCommentHeader; // 评论头部区域
        final CommonAsyncImageView civAvatar;     // 用户头像
        final TextView           tvUserName; // 用户名称
        final CheckedTextView    ctvLikeBtn; // 喜欢按钮 ,点击后会显示弹框
        final TextView           tvComment; // 评论内容
        final CommonAsyncImageView ivEmoji; // 表情
        final GridView           gvPhoto;  // 图片
        final TextView           tvUpdateTime; // 评论更新时间
        final SubTextView        mSubTextView; // 楼中楼的评论列表

        final TextView tvZanCount;

        /**
         * Static and holding no reference to a CommentItem, so the adapter can create holders
         * before any CommentItem exists.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_item_comment_title);
            tvDeleteTag = (TextView) itemView.findViewById(R.id.tv_item_comment_delete_tag);
            vCommentContent = itemView.findViewById(R.id.ll_item_comment_comment);
            vCommentHeader = itemView.findViewById(R.id.ll_item_comment_header);
            civAvatar = (CommonAsyncImageView) itemView.findViewById(R.id.civ_item_comment_user_avatar);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_item_comment_user_name);
            ctvLikeBtn = (CheckedTextView) itemView.findViewById(R.id.ctv_item_comment_like_btn);
            tvComment = (TextView) itemView.findViewById(R.id.tv_item_comment_content);
            ivEmoji = (CommonAsyncImageView) itemView.findViewById(R.id.iv_item_comment_emoji);
            gvPhoto = (GridView) itemView.findViewById(R.id.gv_item_comment_photo);
            tvUpdateTime = (TextView) itemView.findViewById(R.id.tv_item_comment_update_time);
            mSubTextView = (SubTextView) itemView.findViewById(R.id.stv_item_sub_comment);

            tvZanCount = (TextView) itemView.findViewById(R.id.tv_zan_count);
        }
    }

    @Override
    public Object[] getSections() {
        // No section objects are exposed; section codes are only used internally by handleComment
        // through the two lookups below.
        return null;
    }

    /**
     * Linear scan that returns the first index whose title starts with the given character code,
     * or -1 when none does; cost grows with the list size on every call.
     */
    @Override
    public int getPositionForSection(int section) {
        if (PatchProxy.isSupport(new Object[] { new Integer(section) }, this, changeQuickRedirect, false, 16644,
                                 new Class[] { int.class }, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[] { new Integer(section) }, this, changeQuickRedirect,
                                                       false, 16644, new Class[] { int.class }, int.class);
        }

        for (int i = 0; i < mCommentList.size(); i++) {
            String title = mCommentList.get(i).title;
            // The length check repeats what TextUtils.isEmpty already ensures; together they guard
            // charAt(0).
            if (!TextUtils.isEmpty(title) && title.length() > 0) {
                // title.charAt(0) 取标题的首字母
                if (title.charAt(0) == section) {
                    return i;
                }
            }
        }
        // -1 never equals a valid position, so handleComment hides the title for such rows.
        return -1;
    }

    /**
     * Returns the title's first character as an int, for example 'h' = 104 for "hot", or 0 for a
     * null list or an empty title.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (PatchProxy.isSupport(new Object[] { new Integer(position) }, this, changeQuickRedirect, false, 16645,
                                 new Class[] { int.class }, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[] { new Integer(position) }, this,
                                                       changeQuickRedirect, false, 16645, new Class[] { int.class }, int.class);
        }

        // The null check guards only the list; an out-of-range position still throws from get().
        if (mCommentList != null) {
            String title = mCommentList.get(position).title;
            if (!TextUtils.isEmpty(title) && title.length() > 0) {
                return title.charAt(0);
            }
        }
        // Zero is the shared section for every row without a title.
        return 0;
    }

    /**
     * Opens the author's page through LauncherFacade; both the avatar and the name use this path.
     */
    private void gotoUserDetail(final String uid) {
        if (PatchProxy.isSupport(new Object[] { uid }, this, changeQuickRedirect, false, 16646, new Class[] { String.class },
                                 void.class)) {
            PatchProxy.accessDispatch(new Object[] { uid }, this, changeQuickRedirect, false, 16646,
                                      new Class[] { String.class }, void.class);
            return;
        }

        // An empty or null uid is ignored, so taps on items without an author id do nothing.
        if (!TextUtils.isEmpty(uid)) {
            LauncherFacade.DIARY.launchDiary(mActivity, uid);
        }
    }

    /**
     * Null is passed through unchanged, and String.format then prints it as "null"; otherwise
     * characters such as <, >, & and quotes become HTML entities.
     */
    private static String escapeText(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }
}

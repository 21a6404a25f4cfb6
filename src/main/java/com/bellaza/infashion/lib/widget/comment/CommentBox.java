/*
 * Wraps a CommentInputView found inside a parent view and feeds it the photo, reply target and
 * topic tag for the next comment. Call order matters: the constructor stores context, parent and
 * tag id, initView looks up the input view and attaches the send listener, and setDataToView must
 * run before setCommentBox is called with a null item. Most methods first ask the Robust
 * PatchProxy whether a patch is registered in changeQuickRedirect; if so the call is dispatched
 * there with booleans boxed as Byte 1 or 0, otherwise the body runs. finishActivity and onDestroy
 * clear the input, and onDestroy also unregisters it.
 */
package com.bellaza.infashion.lib.widget.comment;

import android.content.Context;
import android.view.View;

import com.bellaza.infashion.lib.bean.BeanPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriends;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.component.comment.FriendInfo;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.utils.support.DeviceSupport;
import com.bellaza.infashion.lib.view.CommentInputView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 评论框管理
 */

public class CommentBox implements CommentBoxAction {
    private Context mContext;
    /**
     * Null until initView runs; setCommentBox, onResume and showInput dereference it without a
     * check, while the other forwarding methods skip their work when it is null.
     */
    private CommentInputView mCommentBox;
    private View mVParent;// 评论框上级容器view
    /**
     * Set by setDataToView and read only when setCommentBox gets a null item.
     */
    private BeanPhotoDetail mBeanPhotoDetail;
    /**
     * Copied into topic_id of every CommentInfo built by setCommentBox.
     */
    private String mTagId;
    /**
     * Robust checks this static slot for a registered patch before each instrumented body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommentBox(Context context, View view, String tagId) {
        mContext = context;
        mVParent = view;
        mTagId = tagId;

    }
    /**
     * Created with the instance and attached in initView; a successful send runs
     * DeviceSupport.get(mContext, 3).execute() unless a patch takes the call.
     */
    private CommentInputView.OnSendListener mSendListener = new CommentInputView.OnSendListener() {
        // The anonymous listener has its own redirect slot, separate from the outer class's.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSendSuccess(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13046, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 13046, new Class[]{View.class}, Void.TYPE);
            } else {
                DeviceSupport.get(mContext, 3).execute();
            }
        }
    };

    public void initView(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 13036, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 13036, new Class[]{int.class}, Void.TYPE);
        } else {
            // The cast throws ClassCastException if the view with this id is not a
            // CommentInputView, and a missing id gives null, which makes the next line throw.
            mCommentBox = (CommentInputView) mVParent.findViewById(id);
            mCommentBox.setOnSendListener(mSendListener);
        }
    }

    public void setDataToView(BeanPhotoDetail beanPhotoDetail) {
        // Only stored here; setCommentBox reads photoId and userId from it when no comment item is
        // given.
        mBeanPhotoDetail = beanPhotoDetail;
    }


    @Override
    public void setCommentBox(BeanBaseFriendComment.BeanFriendCommentItem bean, boolean pb, boolean showSoft) {
        if (PatchProxy.isSupport(new Object[]{bean, new Byte(pb ? (byte) 1 : (byte) 0), new Byte(showSoft ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13037, new Class[]{BeanBaseFriendComment.BeanFriendCommentItem.class, boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean, new Byte(pb ? (byte) 1 : (byte) 0), new Byte(showSoft ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13037, new Class[]{BeanBaseFriendComment.BeanFriendCommentItem.class, boolean.class, boolean.class}, Void.TYPE);
        } else {
            CommentInfo commentInfo = new CommentInfo();

            // A null item targets the photo itself, taking photo_id and user_id from
            // mBeanPhotoDetail and leaving comment_id unset; a non-null item targets that comment,
            // copying its photo_id, id, user_name and user_id.
            if (bean == null) {
                commentInfo.photo_id = mBeanPhotoDetail.photoId;
                commentInfo.user_id = mBeanPhotoDetail.userId;
            } else {
                commentInfo.photo_id = bean.photo_id;
                commentInfo.comment_id = bean.id;
                commentInfo.user_name = bean.user_name;
                commentInfo.user_id = bean.user_id;
            }

            // Set after both branches, so replies and top-level comments carry the same topic.
            commentInfo.topic_id = mTagId;

            // 软键盘
            mCommentBox.setShowSoftInput(showSoft);

            // The soft-input choice is applied first, then the built target goes over with pb
            // passed through unchanged.
            mCommentBox.setCurCommentInfo(commentInfo, pb);
        }
    }


    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13038, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13038, new Class[0], Void.TYPE);
        } else {
            // Reads the shared at-friends selection from FriendInfo; a null or empty selection
            // hides the @ list, and a non-empty one leaves the list as it is.
            List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> selectedList = FriendInfo.get(mContext).getFriendInfo().mAtFriendsSelectedList;

            if (selectedList == null || selectedList.size() == 0) {
                mCommentBox.hideAtList();
            }
        }
    }

    public void showInput(boolean bShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13039, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13039, new Class[]{boolean.class}, Void.TYPE);
        } else {
            // Requires initView first; setShowSoftInput does the same work but skips when
            // mCommentBox is null.
            mCommentBox.setShowSoftInput(bShow);
        }
    }


    public void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13040, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13040, new Class[0], Void.TYPE);
        } else {
            // The keyboard is hidden even when initView never ran; only the clear depends on
            // mCommentBox.
            CommentUtil.hideKeyboard(mContext);

            if (mCommentBox != null) {
                mCommentBox.clearData();
            }
        }
    }


    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13041, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13041, new Class[0], Void.TYPE);
        } else {
            if(mCommentBox != null) {
                // Data is cleared before unregister, and adapter 15 is then removed from the
                // InMenuOptimized singleton whether or not the input existed.
                mCommentBox.clearData();
                mCommentBox.unregister();
            }

            InMenuOptimized.getInstance().removeAdapter(15);
        }
    }

    /**
     * Forwards straight to the input view, skipping the CommentInfo building done by
     * setCommentBox; does nothing before initView.
     */
    public void setCurCommentInfo(CommentInfo info, boolean bEnableScreen) {
        if (PatchProxy.isSupport(new Object[]{info, new Byte(bEnableScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13042, new Class[]{CommentInfo.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, new Byte(bEnableScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13042, new Class[]{CommentInfo.class, boolean.class}, Void.TYPE);
        } else if (mCommentBox != null) {
            mCommentBox.setCurCommentInfo(info, bEnableScreen);
        }
    }



    public void setShowSoftInput(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13043, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13043, new Class[]{boolean.class}, Void.TYPE);
        } else if (mCommentBox != null) {
            mCommentBox.setShowSoftInput(show);
        }
    }


    /**
     * Forwards the chosen photo list to the input view; a call before initView is dropped.
     */
    public void setSelectedPhoto(List<String> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 13044, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 13044, new Class[]{List.class}, Void.TYPE);
        } else if (mCommentBox != null) {
            mCommentBox.setSelectedPhoto(list);
        }
    }

    public boolean isShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13045, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13045, new Class[0], Boolean.TYPE);
        } else {
            // Reports the parent container's visibility, not the input view's; INVISIBLE and GONE
            // both count as not shown.
            return mVParent.getVisibility() == View.VISIBLE;
        }
    }
}

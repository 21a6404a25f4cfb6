package com.bellaza.infashion.friend.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.bean.BeanFriendCircleAvatar;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.infashion.lib.utils.CompatUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A round avatar with a dot badge and a number badge. setAvatarViewType chooses which badge shows;
 * setMsgCount sets the number.
 */
public class FriendCircleAvatar extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CommonAsyncImageView mHeadIcon;
    private TextView mTvMsgPoint;
    private TextView mTvMsgCount;

    private CommonImageLoaderConfig mAvatarConfig;
    /**
     * The border starts at width 0 in white. Both values are stored so that each setter passes the
     * full pair to mAvatarConfig.
     */
    private int mBorderWidth = 0;
    private int mBorderColor = Color.WHITE;

    private Uri mAvatarDefaultUri;

    public enum VIEW_TYPE {
        NONE, POINT, MSGCOUNT
    }

    ;

    public enum ACTION_TYPE {
        ALL, FRIEND, SUBSCRIBE
    }

    /**
     * This is null until setAvatarActionType or setAvatarFromBean sets it.
     */
    private ACTION_TYPE mActionType;

    public FriendCircleAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9057, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9057, new Class[0], Void.TYPE);
        } else {
            Drawable defaultDrawable = null;
            defaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bussiness_default_avatar);
            // The config is built before inflating. The default avatar serves as both the
            // placeholder and the failure image.
            mAvatarConfig = CommonImageLoaderConfig.newInstance().defaultImage(defaultDrawable).failedImage(R.drawable.bussiness_default_avatar).scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP).asCircle().circleBorder(mBorderColor, mBorderWidth);

            // This resource URI points to the same default avatar and is loaded when no headUrl is
            // given.
            mAvatarDefaultUri = Uri.parse("res:///" + R.drawable.bussiness_default_avatar);
            LayoutInflater.from(getContext()).inflate(R.layout.friend_circle_avatar_view, this);
            mHeadIcon = (CommonAsyncImageView) findViewById(R.id.iv_friend_avatar);
            mTvMsgPoint = (TextView) findViewById(R.id.tv_friend_msg_point);
            mTvMsgCount = (TextView) findViewById(R.id.tv_friend_msg_count);
            // The dot badge starts hidden; the count badge keeps whatever visibility the layout
            // gives it.
            mTvMsgPoint.setVisibility(View.INVISIBLE);

            // The count badge gets a solid capsule background in friend_avatar_point_blue.
            CapsuleRoundShapeDrawable tvDrawable = new CapsuleRoundShapeDrawable();
            tvDrawable.setPaintStyle(CapsuleRoundShapeDrawable.Style.SOLID);
            tvDrawable.setColor(getResources().getColor(R.color.friend_avatar_point_blue));
            CompatUtil.setViewBackgroundDrawable(mTvMsgCount, tvDrawable);
        }
    }

    public FriendCircleAvatar(Context context) {
        this(context, null);
    }

    public void setHeadIconBorderColor(int borderColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(borderColor)}, this, changeQuickRedirect, false, 9058, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(borderColor)}, this, changeQuickRedirect, false, 9058, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.mBorderColor = borderColor;
            mAvatarConfig.circleBorder(mBorderColor, mBorderWidth);
        }
    }

    public void setHeadIconBorderWidth(int width) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 9059, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width)}, this, changeQuickRedirect, false, 9059, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.mBorderWidth = width;
            mAvatarConfig.circleBorder(mBorderColor, mBorderWidth);
        }
    }

    /**
     * Does nothing if the image view is missing. A null or empty url shows the default avatar.
     */
    public void setHeadIcon(String headUrl) {
        if (PatchProxy.isSupport(new Object[]{headUrl}, this, changeQuickRedirect, false, 9060, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{headUrl}, this, changeQuickRedirect, false, 9060, new Class[]{String.class}, Void.TYPE);
        } else if (mHeadIcon != null) {
            if (!TextUtils.isEmpty(headUrl)) {
                ImageLoaderHelper.loadImage(mHeadIcon, headUrl, mAvatarConfig);
            } else {
                ImageLoaderHelper.loadImage(mHeadIcon, mAvatarDefaultUri, mAvatarConfig);
            }
        }
    }

    public void setMsgCount(int msgCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msgCount)}, this, changeQuickRedirect, false, 9061, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msgCount)}, this, changeQuickRedirect, false, 9061, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Counts of 99 or more show "99", so 150 shows "99". Zero or a negative count hides
            // the badge. A positive count sets the text but does not make the badge visible;
            // setAvatarViewType does that.
            if (msgCount >= 99) {
                mTvMsgCount.setText("99");
            } else if (msgCount > 0) {
                mTvMsgCount.setText(msgCount + "");
            } else {
                mTvMsgCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * At most one badge is shown. Any value other than NONE or POINT, null included, shows the
     * count badge.
     */
    public void setAvatarViewType(VIEW_TYPE type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 9062, new Class[]{VIEW_TYPE.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 9062, new Class[]{VIEW_TYPE.class}, Void.TYPE);
        } else if (VIEW_TYPE.NONE == type) {
            mTvMsgPoint.setVisibility(View.INVISIBLE);
            mTvMsgCount.setVisibility(View.INVISIBLE);
        } else if (VIEW_TYPE.POINT == type) {
            mTvMsgPoint.setVisibility(View.VISIBLE);
            mTvMsgCount.setVisibility(View.INVISIBLE);
        } else {
            mTvMsgPoint.setVisibility(View.INVISIBLE);
            mTvMsgCount.setVisibility(View.VISIBLE);
        }
    }

    public void setAvatarActionType(ACTION_TYPE type) {
        mActionType = type;
    }

    public ACTION_TYPE getActionType() {
        return mActionType;
    }

    public void setAvatarFromBean(BeanFriendCircleAvatar bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 9063, new Class[]{BeanFriendCircleAvatar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 9063, new Class[]{BeanFriendCircleAvatar.class}, Void.TYPE);
        } else {
            // bean must not be null. A msgSource other than FRIEND or SUBSCRIBE leaves the
            // previous action type in place, and ALL is never set here.
            setHeadIcon(bean.headUrl);
            setMsgCount(bean.msgCount);
            //set avatar action_type from source
            if (BeanFriendCircleAvatar.MSG_SOURCE.FRIEND == bean.msgSource) {
                setAvatarActionType(ACTION_TYPE.FRIEND);
            } else if (BeanFriendCircleAvatar.MSG_SOURCE.SUBSCRIBE == bean.msgSource) {
                setAvatarActionType(ACTION_TYPE.SUBSCRIBE);
            }
        }

    }

}

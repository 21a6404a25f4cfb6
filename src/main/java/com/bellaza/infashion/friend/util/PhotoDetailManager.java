/*
 * Picks one HandlePhoto implementation from the type code given to the constructor and forwards
 * view creation, data binding and view lookup to it. The constructor also calls the chosen
 * handler's initView, so getView and the data setters are ready right after construction. This
 * class keeps no view state of its own; all of it lives in the selected handler.
 */
package com.bellaza.infashion.friend.util;

import android.content.Context;
import android.view.View;

import com.bellaza.infashion.friend.bean.story.BeanBaseGroupDetail;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhotoDetailManager {
    private static final String TAG = "PhotoDetailManager";
    /**
     * When this hook holds a redirect for a method, PatchProxy dispatches the call there instead
     * of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TYPE_PHOTO_STRING = "0";
    public static final String TYPE_VIDEO_STRING = "3";

    /**
     * Type codes accepted by the constructor, each tied to one handler class below.
     */
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_STORY = 1;
    public static final int TYPE_PHOTO_RECOMMEND = 2;
    public static final int TYPE_PHOTO_SKY_VLAYOUT = 3;
    public static final int TYPE_VIDEO = 4;

    private int mCurType;
    private Context mContext;
    private HandlePhoto mHandlePhoto;

    public int getCurType() {
        return mCurType;
    }

    /**
     * TYPE_PHOTO selects the fixed nine-cell grid, TYPE_STORY the six-photo manager,
     * TYPE_PHOTO_RECOMMEND the growable layout and TYPE_VIDEO the video manager.
     * TYPE_PHOTO_SKY_VLAYOUT and any unlisted value leave mHandlePhoto unset.
     */
    public PhotoDetailManager(Context context, int type) {
        mContext = context;
        mCurType = type;
        if (type == TYPE_PHOTO) {
            mHandlePhoto = new NinePhotoManager(context);
        } else if (TYPE_STORY == type) {
            mHandlePhoto = new SixPhotoManager(context);
        } else if (TYPE_PHOTO_RECOMMEND == type) {
            mHandlePhoto = new NinePhotoRecommendManager(context);
        } else if (TYPE_PHOTO_SKY_VLAYOUT == type) {
            // no handler is created for this type
        } else if (TYPE_VIDEO == type) {
            mHandlePhoto = new VideoManager(context);
        }
        // Runs last, after the handler is chosen, so that its view exists before any caller asks
        // for it.
        initView();
    }

    public View getView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9025, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9025, new Class[0], View.class);
        }
        return mHandlePhoto.getView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9026, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9026, new Class[0], Void.TYPE);
        } else {
            mHandlePhoto.initView();
        }
    }

    public void setPhotoData(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 9027, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 9027, new Class[]{BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail.class}, Void.TYPE);
        } else {
            mHandlePhoto.setPhotoData(data);
        }
    }

    /**
     * Story data goes to the handler's group-detail overload. Both nine-photo managers leave that
     * overload empty.
     */
    public void setStoryData(BeanBaseGroupDetail.BeanDataGroupDetail data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 9028, new Class[]{BeanBaseGroupDetail.BeanDataGroupDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 9028, new Class[]{BeanBaseGroupDetail.BeanDataGroupDetail.class}, Void.TYPE);
        } else {
            mHandlePhoto.setPhotoData(data);
        }
    }

    /**
     * The contract every handler follows: initView first, then either data overload, with getView
     * returning the root built in initView. Each handler implements both overloads and acts only
     * on the one it supports.
     */
    public interface HandlePhoto {
        void initView();

        void setPhotoData(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data);

        void setPhotoData(BeanBaseGroupDetail.BeanDataGroupDetail data);

        View getView();
    }
}

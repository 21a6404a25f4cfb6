/*
 * Photo-detail variant of ShareButtonContainer that supplies its own item and dialog layouts, maps
 * share type codes to drawable icons, and builds the Weibo share entry. getSinaData first asks the
 * Robust PatchProxy whether a runtime patch covers it, and runs the built-in body only when none
 * does.
 */
package com.bellaza.infashion.lib.share.container;

import android.content.Context;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhotoDetailShareButtonContainer extends ShareButtonContainer {
    /**
     * Set by the Robust patch runtime when a patch is loaded; while it stays null,
     * PatchProxy.isSupport reports no patch and the methods here run their own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PhotoDetailShareButtonContainer(Context context) {
        super(context);
    }

    @Override
    public ShareData getSinaData() {
        // When a patch covers this method, its returned ShareData is used and the steps below are
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11407, new Class[0], ShareData.class)) {
            return (ShareData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11407, new Class[0], ShareData.class);
        }
        ShareData data = new ShareData();
        // Type 4 is used for both the icon and the event, so this entry shows share_icon_new_weibo
        // from the mapping below.
        data.icon = getShareIconResId(4);
        data.name = R.string.bussiness_new_friend_share_sina;
        data.event = getEvent(4);
        return data;
    }

    @Override
    public int getShareItemResId() {
        return R.layout.photo_detail_share_item;
    }

    @Override
    public int getShareDialogContentResId() {
        return R.layout.photo_detail_item_container;
    }

    @Override
    public int getShareIconResId(int type) {
        // Any type without a case keeps 0. For example, type 5 or 101 returns 0 rather than a
        // drawable id.
        int resId = 0;
        switch (type){
            case 0://微信朋友圈
                resId = R.drawable.share_icon_new_weichat_friend_circle;
                break;
            case 2://qq好友
                resId = R.drawable.share_icon_new_qq;
                break;
            case 3://qq空间
                resId = R.drawable.share_icon_new_qq_zone;
                break;
            case 4://微博
                resId = R.drawable.share_icon_new_weibo;
                break;
            case 1://微信好友
                resId = R.drawable.share_icon_new_wechat;
                break;
            case 100:
                resId = R.drawable.share_icon_new_forward;
                break;
            case 108:
                resId = R.drawable.share_new_collect_selector;
                break;
            case 109:
                resId = R.drawable.share_new_collect_cancel_selector;
                break;
            case 107:
                resId = R.drawable.share_icon_new_copy_link;
                break;
            case 103:
                resId = R.drawable.share_icon_new_privacy;
                break;
            case 104:
                resId = R.drawable.share_icon_new_delete;
                break;
            case 110:
                resId = R.drawable.share_icon_new_report;
                break;
            default:
                break;
        }
        return resId;
    }
}

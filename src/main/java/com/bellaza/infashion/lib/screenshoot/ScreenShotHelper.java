/*
 * Starts saving a story as a long image through the screenshot service, and chooses what to do by
 * node count. More than 20 nodes is refused with a toast, and 11 to 20 nodes asks the user through
 * ChoosePagingDialog how to save. 10 or fewer starts the service directly. Each started save is
 * paired with a non-cancelable LoadingDialog that waits for the service's broadcast or times out.
 */
package com.bellaza.infashion.lib.screenshoot;

import android.app.Activity;
import android.content.Intent;

import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenShotHelper {
    /**
     * Largest nodeCount accepted; above it nothing is started.
     */
    public static final int MAX_ITEM_COUNT = 20;
    /**
     * Counts up to this value are saved without asking about paging.
     */
    public static final int PER_PAGE_COUNT = 10;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = ScreenShotHelper.class.getName();

    public static void startSaveStoryAsLongImage(final Activity activity, final String sid, final String uid, final String from, final int nodeCount) {
        if (PatchProxy.isSupport(new Object[]{activity, sid, uid, from, new Integer(nodeCount)}, null, changeQuickRedirect, true, 11382, new Class[]{Activity.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, sid, uid, from, new Integer(nodeCount)}, null, changeQuickRedirect, true, 11382, new Class[]{Activity.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
        } else if (nodeCount > MAX_ITEM_COUNT) {
            ToastUtil.showTextLong(activity, "抱歉，你的故事太长，暂不支持保存大于20节点的长图");
        } else if (nodeCount > PER_PAGE_COUNT) {
            ChoosePagingDialog dialog = new ChoosePagingDialog(activity);
            // The remark shows the page count from getPageCount, for example 2 for 13 nodes or 3
            // for 16.
            dialog.setRemark(String.format("当前故事较长，可智能分为%d张长图，是否分段保存", getPageCount(nodeCount)));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnItemClickListener(new ChoosePagingDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11383, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11383, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        // Both choices pass the same sid, uid and from and differ only in the
                        // paging extra: true for position 0 and false for position 1. Any other
                        // position starts nothing, though this LoadingDialog is still created.
                        LoadingDialog loadingDialog = new LoadingDialog(activity);
                        if (position == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("sid", sid);
                            intent.putExtra("uid", uid);
                            intent.putExtra("from", from);
                            intent.putExtra("paging", true);
                            InLauncher.startService(activity, Router.getServiceClassName("diary/screenshoot"), intent);
                            loadingDialog.showLoadingDialog(false);
                        } else if (position == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("sid", sid);
                            intent.putExtra("uid", uid);
                            intent.putExtra("from", from);
                            intent.putExtra("paging", false);
                            loadingDialog.showLoadingDialog(false);
                            InLauncher.startService(activity, Router.getServiceClassName("diary/screenshoot"), intent);
                        }
                    }
                }
            });
            dialog.show();
        } else {
            // No paging extra is put here, unlike the two dialog choices.
            Intent intent = new Intent();
            intent.putExtra("sid", sid);
            intent.putExtra("uid", uid);
            intent.putExtra("from", from);
            InLauncher.startService(activity, Router.getServiceClassName("diary/screenshoot"), intent);
            new LoadingDialog(activity).showLoadingDialog(false);
        }
    }

    /**
     * Maps a node count to a page count: 11 to 14 give 2 and 15 to 20 give 3. Any other value
     * falls through the switch and keeps the default of 1; this includes 10 or fewer, zero,
     * negatives and counts over 20. startSaveStoryAsLongImage calls it only for 11 to 20.
     */
    public static int getPageCount(int nodeCount) {
        int pageCount = 1;
        switch (nodeCount) {
            case 11:
            case 12:
            case 13:
            case 14:
                pageCount = 2;
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                pageCount = 3;
                break;
        }

        return pageCount;
    }
}

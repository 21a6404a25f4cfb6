/*
 * Requests guide data from the "client/discover/guide" endpoint and, for entries that have a
 * popup, can show a PopupDialog built from a fetched bitmap. A static flag,
 * isProcessingProtocalDialog, is shared by every instance and records whether a guide request or
 * popup is in progress. DialogResultObserver decides from the saved guide prefs whether to show
 * the popup: it shows on first open or when the popup id has changed. It then persists the new
 * guide state and attaches the button listener. DiaryDialogButtonClickListener acts on the clicked
 * button's action string, updates the prefs, and then calls showInTurn.
 */
package com.bellaza.infashion.lib.template.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.bellaza.infashion.lib.bean.BeanBaseGuide;
import com.bellaza.infashion.lib.bean.login.BeanAppGuide;
import com.bellaza.infashion.lib.busevent.RefreshActivityWidgetEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.BitmapDownloader;
import com.bellaza.infashion.lib.function.bitmapfetch.BitmapFetcher;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 请求引导信息、展示弹窗
 */
public class PopupDialogHelperMultible {

    /**
     * Robust patch slot; PatchProxy checks it at the top of each patchable method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so one value is seen by all instances. It is set true when a request starts, when
     * entries remain to show, or when a popup is shown. It is cleared when the request completes
     * or fails, the bitmap fetch fails, or the popup is cancelled or clicked.
     */
    public static boolean isProcessingProtocalDialog = false;  //记录协议弹窗状态
    /**
     * Guide entries to show; downloadCovers removes any entry whose popup is null.
     */
    private List<BeanBaseGuide.BeanData> mDialogBeans = new ArrayList();
    private Context mContext;

    public PopupDialogHelperMultible(Context context) {
        mContext = context;
    }

    public void getPopupWindow() {
        // If a Robust patch is registered for this method, PatchProxy runs it in place of the body
        // and the method returns.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11743, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11743, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/discover/guide");

        // The listener is attached before excute so that the request's completion reaches it.
        launcher.setOnCompleteListener(mOnCompleteListener);
        launcher.excute(BeanBaseGuide.class);

        //记录协议弹窗状态
        isProcessingProtocalDialog = true;
    }

    /**
     * Either outcome of the guide request only clears the in-progress flag; the result object is
     * not read here.
     */
    private HttpCore.OnCompleteListener mOnCompleteListener = new HttpCore.OnCompleteListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object obj) {
            isProcessingProtocalDialog = false;
        }

        @Override
        public void doFailure(int errorCode, String errMsg) {
            isProcessingProtocalDialog = false;
        }
    };

    private void downloadCovers() {
        // Same Robust redirect check as in getPopupWindow, for this method's own patch id.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11744, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11744, new Class[0], Void.TYPE);
            return;
        }
        BitmapDownloader bitmapDownloader = new BitmapDownloader(mContext);
        List<BitmapDownloader.DownloadItem> downloadItems = new ArrayList<>();
        // An explicit Iterator is used so entries can be removed while walking the list without a
        // ConcurrentModificationException.
        Iterator<BeanBaseGuide.BeanData> iterator = mDialogBeans.iterator();
        while (iterator.hasNext()) {
            BeanBaseGuide.BeanData beanData = iterator.next();
            // An entry with no popup has nothing to show, so it is dropped from mDialogBeans
            // itself, not just skipped.
            if (beanData.popup == null) {
                iterator.remove();
                continue;
            }
            // Each kept entry becomes a DownloadItem keyed by its popup id and pointing at its
            // popup picture.
            downloadItems.add(new BitmapDownloader.DownloadItem(beanData.popup.id, beanData.popup.pic));
        }
        // Example: 3 entries with one null popup leave 2, so the flag turns true; if all 3 are
        // null, the list is empty and the flag is left unchanged.
        if (mDialogBeans.size() > 0) {
            //如果有数据要展示
            isProcessingProtocalDialog = true;
        }
    }

    private void sortByPriority() {
    }

    private void showInTurn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11745, new Class[0], Void.TYPE);
            return;
        }
        // With no entries left there is nothing to show, so the method returns at once.
        if (mDialogBeans.size() <= 0) {
            return;
        }
    }

    /**
     * Receives the bitmap fetch result for one guide entry; mDialogData is that entry and supplies
     * the popup that the dialog shows.
     */
    private class DialogResultObserver implements BitmapFetcher.OnResultObserver {
        public static ChangeQuickRedirect changeQuickRedirect;
        private BeanBaseGuide.BeanData mDialogData;

        private DialogResultObserver(BeanBaseGuide.BeanData data) {
            mDialogData = data;
        }

        @Override
        public void onFailed(String error) {
            // A failed fetch shows nothing, so the in-progress flag is cleared.
            isProcessingProtocalDialog = false;
        }

        @Override
        public void onSuccess(String url, Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{url, bitmap}, this, changeQuickRedirect, false, 11746, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url, bitmap}, this, changeQuickRedirect, false, 11746, new Class[]{String.class, Bitmap.class}, Void.TYPE);
                return;
            }
            // Cleared first so the path where no dialog is shown leaves the flag false; it is set
            // true again after show.
            isProcessingProtocalDialog = false;
            boolean isPopupFirstOpen = LoginPrefs.getInstance(mContext).getAppGuideData().isPopupFirstOpen;
            // The saved id is turned into text by appending "" so it can be compared with the
            // entry's popup id.
            String popupIdText = LoginPrefs.getInstance(mContext).getAppGuideData().popupId + "";
            // Example: saved id "12" and entry id "15" differ, so the popup shows. Saved "15" with
            // isPopupFirstOpen false matches, so nothing is shown.
            if (isPopupFirstOpen || !popupIdText.equals(mDialogData.popup.id)) {
                //第一次打开app展示协议，弹窗id变化，展示弹窗
                if (!popupIdText.equals(mDialogData.popup.id) && mDialogData.popup.id != null) {
                    LoginPrefs.getInstance(mContext).getAppGuideData().widget = null;//新活动出现清除以前widget数据
                    LoginPrefs.getInstance(mContext).saveGuideDataToSp();
                    EventBus.getDefault().post(new RefreshActivityWidgetEvent());
                }
                PopupDialog popupDialog = new PopupDialog(mContext, R.style.popup_dialog, mDialogData.popup, bitmap);
                popupDialog.show();
                //记录协议弹窗状态
                isProcessingProtocalDialog = true;
                StatisticsUtil.Umeng.onEvent(R.string.um_faxian_gift_appear20);
                // Cancelling counts as closing: the flag is cleared, the close event is logged,
                // and isFlowClick is saved as true.
                popupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 11747, new Class[]{DialogInterface.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 11747, new Class[]{DialogInterface.class}, Void.TYPE);
                        } else {
                            //记录协议弹窗状态
                            isProcessingProtocalDialog = false;
                            StatisticsUtil.Umeng.onEvent(R.string.um_faxian_gift_close20);
                            LoginPrefs.getInstance(mContext).getAppGuideData().isFlowClick = true;
                            LoginPrefs.getInstance(mContext).saveGuideDataToSp();
                        }
                    }
                });
                // Saves the shown popup's id and clears isPopupFirstOpen, so a later result for
                // the same id fails the check above. The widget object is created first so its
                // fields can be written.
                BeanAppGuide appGuide = LoginPrefs.getInstance(mContext).getAppGuideData();
                if (appGuide.widget == null) {
                    appGuide.widget = new BeanAppGuide.ActivityWidget();
                }
                // Widget data is copied only when the entry has a widget.
                if (mDialogData.widget != null) {
                    appGuide.widget.widgetPic = mDialogData.widget.pic;
                    appGuide.widget.widgetUrl = mDialogData.widget.url;
                }
                // Click flags are reset for the new popup before the state is saved.
                appGuide.isFlowClick = false;
                appGuide.isSkipClick = false;
                appGuide.isPopupFirstOpen = false;
                appGuide.popupId = mDialogData.popup.id;
                LoginPrefs.getInstance(mContext).saveGuideDataToSp();
                popupDialog.setOnDialogButtonClickListener(new DiaryDialogButtonClickListener(mDialogData, popupDialog));
            }
        }
    }

    /**
     * Maps a clicked button index to that button's action in the entry's popup and then calls
     * showInTurn.
     */
    private class DiaryDialogButtonClickListener implements PopupDialog.OnDialogButtonClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        private BeanBaseGuide.BeanData mData;
        private PopupDialog mPopupDialog;

        public DiaryDialogButtonClickListener(BeanBaseGuide.BeanData data, PopupDialog dialog) {
            mData = data;
            mPopupDialog = dialog;
        }

        @Override
        public void onButtonClick(int buttionIndex) {
            if (PatchProxy.isSupport(new Object[]{new Integer(buttionIndex)}, this, changeQuickRedirect, false, 11748, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(buttionIndex)}, this, changeQuickRedirect, false, 11748, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            //状态改为非协议弹窗中
            isProcessingProtocalDialog = false;
            // buttionIndex indexes mData.popup.buttons; an index outside that list makes get throw
            // IndexOutOfBoundsException.
            String action = mData.popup.buttons.get(buttionIndex).action;
            // The literal is the receiver, so a null action matches none of the branches and only
            // the flag reset and showInTurn run.
            if ("close".equals(action)) {
                mPopupDialog.dismiss();
                StatisticsUtil.Umeng.onEvent(R.string.um_faxian_gift_close20);
                LoginPrefs.getInstance(mContext).getAppGuideData().isFlowClick = true;
                LoginPrefs.getInstance(mContext).saveGuideDataToSp();
            } else if ("skip".equals(action)) {
                mPopupDialog.dismiss();
                StatisticsUtil.Umeng.onEvent(R.string.um_faxian_gift_skip20);
                //刷新活动图标
                LoginPrefs.getInstance(mContext).getAppGuideData().isSkipClick = true;
                LoginPrefs.getInstance(mContext).saveGuideDataToSp();
                EventBus.getDefault().post(new RefreshActivityWidgetEvent());
            } else if ("url".equals(action)) {
                String acturl = mData.popup.buttons.get(buttionIndex).url;
                // A url action with a null url does nothing, so the dialog stays open even though
                // the flag has already been cleared.
                if (acturl != null) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_faxian_gift_go20);
                    H5AnalyzeUtils.gotoPage(mContext, acturl, "");
                    LoginPrefs.getInstance(mContext).getAppGuideData().isFlowClick = true;
                    LoginPrefs.getInstance(mContext).saveGuideDataToSp();
                    mPopupDialog.dismiss();
                }
            }
            // Runs after every action, including unknown ones.
            showInTurn();
        }
    }
}

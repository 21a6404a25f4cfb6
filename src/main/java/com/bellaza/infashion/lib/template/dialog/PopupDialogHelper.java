/*
 * Fetches a guide-popup configuration from the "client/discover/guide" endpoint, downloads its
 * picture and shows it in a PopupDialog, recording in the shared LoginPrefs guide data whether and
 * which popup was shown. getPopupWindow starts the request. mOnCompleteListener either starts a
 * DirectBitmapFetcher or resets the stored guide state. DialogResultObserver then decides, from
 * the popup type and the stored popupId, whether and how to show the dialog, and attaches one of
 * the two button listeners. The static isProcessingProtocalDialog is true while the request or the
 * image fetch is pending, and the instance flag isFirstUseProtocalDialog stops refetching once
 * this helper has shown a dialog.
 */
package com.bellaza.infashion.lib.template.dialog;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.BeanBaseGuide;
import com.bellaza.infashion.lib.bean.login.BeanAppGuide;
import com.bellaza.infashion.lib.busevent.RefreshActivityWidgetEvent;
import com.bellaza.infashion.lib.busevent.diary.SwitchTabEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.bitmapfetch.BitmapFetcher;
import com.bellaza.infashion.lib.function.bitmapfetch.DirectBitmapFetcher;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:拉取引导弹框配置并显示弹框
 */
public class PopupDialogHelper {
    /**
     * Redirect hook handed to every PatchProxy.isSupport check in this class; when that check
     * reports support, the call is dispatched through PatchProxy and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Gates getPopupWindow; it is cleared only after a dialog is actually shown, so a failed
     * request, a failed image fetch or a popup that is filtered out leaves it true and a later
     * call fetches again.
     */
    public boolean isFirstUseProtocalDialog = true;
    /**
     * Static, so it is shared by every helper instance; set when the request starts, cleared when
     * the response arrives, set again while the picture downloads, and cleared by either observer
     * callback.
     */
    public static boolean isProcessingProtocalDialog = false;


    public PopupDialogHelper(Context context) {
        mContext = context;
    }

    /**
     * Starts the asynchronous guide request unless this instance has already shown a popup; the
     * result arrives in mOnCompleteListener.
     */
    public void getPopupWindow() {
        // Same redirect check as in every method below: if a replacement is registered, it runs
        // instead and the method returns.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11748, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11748, new Class[0], Void.TYPE);
            return;
        }
        if(isFirstUseProtocalDialog){
            // The response is parsed into BeanBaseGuide and passed to
            // mOnCompleteListener.doSuccess, or doFailure on error.
            HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/discover/guide");
            httpLauncher.setOnCompleteListener(mOnCompleteListener);
            httpLauncher.excute(BeanBaseGuide.class);
            isProcessingProtocalDialog=true;
        }
    }

    /**
     * Returns true only when mContext is an Activity that is not finishing; null or a non-Activity
     * context gives false.
     */
    private boolean verifyContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11749, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11749, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return (mContext == null || !(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) ? false : true;
    }

    /**
     * Handles the guide response: a successful one with a popup leads to an image download, while
     * an unsuccessful one wipes the stored popup state.
     */
    private HttpCore.OnCompleteListener mOnCompleteListener = new HttpCore.OnCompleteListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 11750, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 11750, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // Cleared first so every branch below leaves it false, unless the image fetch at the
            // end sets it again.
            isProcessingProtocalDialog=false;
            // Proceeds unless the context is a BaseActivity whose mDestroyed flag is set; a null
            // or non-BaseActivity context also passes.
            if (mContext == null || !(mContext instanceof BaseActivity) || !((BaseActivity) mContext).mDestroyed) {
                BeanBaseGuide beanBaseGuide = (BeanBaseGuide) result;
                // A successful response without data or popup does nothing further, and the
                // processing flag stays false.
                if (beanBaseGuide.succ) {
                    if (beanBaseGuide.data != null && beanBaseGuide.data.popup != null) {
                        BitmapFetcher bitmapFetcher = new DirectBitmapFetcher(mContext, "1", beanBaseGuide.data.popup.pic);
                        // The observer keeps the whole bean, because showing the dialog later
                        // needs popup, widget and show_at.
                        bitmapFetcher.setOnResultObserver(new DialogResultObserver(beanBaseGuide));
                        bitmapFetcher.fetchAsync();
                        isProcessingProtocalDialog=true;
                    }
                } else {
                    // Server reported no popup success: reset the stored guide state only if it is
                    // still marked as first-open, then persist it and tell widget views to
                    // refresh.
                    BeanAppGuide beanAppGuide = LoginPrefs.getInstance(mContext).getAppGuideData();
                    if (beanAppGuide != null && beanAppGuide.isPopupFirstOpen) {
                        if (beanAppGuide.widget != null) {
                            // The fields are nulled on the widget object before it is detached, so
                            // any other holder of that same object also sees it empty.
                            beanAppGuide.widget.widgetPic = null;
                            beanAppGuide.widget.widgetUrl = null;
                            beanAppGuide.widget = null;
                        }
                        beanAppGuide.isFlowClick = false;
                        beanAppGuide.isSkipClick = false;
                        // An empty stored id will not equal any non-empty popup id, so the next
                        // popup from the server is treated as new.
                        beanAppGuide.popupId = "";
                        LoginPrefs.getInstance(mContext).saveGuideDataToSp();

                        EventBus.getDefault().post(new RefreshActivityWidgetEvent());
                    }
                }
            }
        }

        @Override
        public void doFailure(int code, String reason) {
            // A failed request only clears the processing flag; isFirstUseProtocalDialog stays
            // true, so a later getPopupWindow retries.
            isProcessingProtocalDialog=false;
        }
    };

    /**
     * Receives the downloaded picture and decides whether to show the popup, comparing it with the
     * guide state stored in LoginPrefs.
     */
    private class DialogResultObserver implements BitmapFetcher.OnResultObserver {
        public static ChangeQuickRedirect changeQuickRedirect;
        private BeanBaseGuide mBeanBaseGuide;

        private DialogResultObserver(BeanBaseGuide beanBaseGuide) {
            mBeanBaseGuide = beanBaseGuide;
        }

        @Override
        public void onSuccess(String url, Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{url, bitmap}, this, changeQuickRedirect, false, 11751, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url, bitmap}, this, changeQuickRedirect, false, 11751, new Class[]{String.class, Bitmap.class}, Void.TYPE);
                return;
            }
            isProcessingProtocalDialog=false;
            if ((mContext == null || !(mContext instanceof  BaseActivity) || !((BaseActivity) mContext).mDestroyed)) {
                // Type "1" is shown at once with UpdateDialogButtonClickListener and without
                // widget or statistics handling; every other type clears the widget, may switch
                // tabs first, and shows through showPupDialog.
                if("1".equals(mBeanBaseGuide.data.popup.type)){
                    boolean isFirst = LoginPrefs.getInstance(mContext).getAppGuideData().isPopupFirstOpen;
                    // Prefixing "" turns a null stored id into the string "null", so equals cannot
                    // throw. The popup shows when the first-open flag is set or the ids differ;
                    // for example, stored "12" and server "12" with isFirst false means nothing is
                    // shown.
                    String popupId = "" + LoginPrefs.getInstance(mContext).getAppGuideData().popupId;
                    if (isFirst || !popupId.equals(mBeanBaseGuide.data.popup.id)) {
                        PopupDialog updateDialog = new PopupDialog(mContext, R.style.popup_dialog, mBeanBaseGuide.data.popup, bitmap);
                        updateDialog.show();
                        isFirstUseProtocalDialog=false;
                        // The cancel listener is attached after show(); cancelling the dialog
                        // marks isFlowClick and persists it.
                        updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 11755, new Class[]{DialogInterface.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 11755, new Class[]{DialogInterface.class}, Void.TYPE);
                                    return;
                                }
                                LoginPrefs.getInstance(mContext).getAppGuideData().isFlowClick = true;
                                LoginPrefs.getInstance(mContext).saveGuideDataToSp();
                            }
                        });

                        // Recording the shown id and clearing isPopupFirstOpen makes the same
                        // popup stay hidden on later fetches, unless a button's repeat flag or a
                        // skip sets first-open again.
                        BeanAppGuide beanAppGuide = LoginPrefs.getInstance(mContext).getAppGuideData();
                        beanAppGuide.isFlowClick = false;
                        beanAppGuide.isSkipClick = false;
                        beanAppGuide.isPopupFirstOpen = false;
                        beanAppGuide.popupId = mBeanBaseGuide.data.popup.id;
                        LoginPrefs.getInstance(mContext).saveGuideDataToSp();

                        //设置dialog按钮监听
                        updateDialog.setOnDialogButtonClickListener(new UpdateDialogButtonClickListener(mBeanBaseGuide, updateDialog));
                    }
                }else{
                    boolean isFirst = LoginPrefs.getInstance(mContext).getAppGuideData().isPopupFirstOpen;
                    String popupId = "" + LoginPrefs.getInstance(mContext).getAppGuideData().popupId;
                    if (isFirst || !popupId.equals(mBeanBaseGuide.data.popup.id)) {
                        int delayTime = 0;
                        // The stored widget is cleared and views are refreshed before showing;
                        // showPupDialog fills it again from data.widget.
                        LoginPrefs.getInstance(mContext).getAppGuideData().widget = null;
                        LoginPrefs.getInstance(mContext).saveGuideDataToSp();
                        EventBus.getDefault().post(new RefreshActivityWidgetEvent());

                        //如果显示类型为"热播推荐"则先跳转tab
                        if ("hotplay".equals(mBeanBaseGuide.data.show_at)) {
                            // For "hotplay" the tab switch is posted at 500 ms and the dialog at
                            // 2000 ms, so the dialog appears after the switch; otherwise the
                            // dialog is posted with zero delay.
                            delayTime = 2000;
                            // The no-argument Handler binds to the calling thread's Looper, so
                            // this callback must run on a thread that has one.
                            new Handler().postDelayed(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11753, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11753, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    EventBus.getDefault().post(new SwitchTabEvent(2, true));
                                }
                            }, 500);
                        }

                        new Handler().postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11754, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11754, new Class[0], Void.TYPE);
                                    return;
                                }
                                // Checked again because up to 2000 ms have passed; unlike the
                                // earlier check, a null context here skips the dialog.
                                if (mContext != null && (!(mContext instanceof  BaseActivity) || !((BaseActivity) mContext).mDestroyed)) {
                                    showPupDialog(bitmap);
                                }
                            }
                        }, delayTime);
                    }
                }

            }
        }

        @Override
        public void onFailed(String url) {
            // A failed image download only clears the flag, so no dialog is shown and
            // isFirstUseProtocalDialog stays true.
            isProcessingProtocalDialog=false;
        }

        /**
         * Shows a non-type-"1" popup, logs the appearance with the popup id as act_id, stores the
         * server's widget and the shown popup id, and attaches DiaryDialogButtonClickListener.
         */
        private void showPupDialog(Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 11752, new Class[]{Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 11752, new Class[]{Bitmap.class}, Void.TYPE);
                return;
            }
            PopupDialog diaryDialog = new PopupDialog(mContext, R.style.popup_dialog, mBeanBaseGuide.data.popup, bitmap);
            diaryDialog.show();
            isFirstUseProtocalDialog=false;
            StatisticsUtil.Umeng.onEvent(R.string.um_faxian_gift_appear20);
            ContentValues contentValues = new ContentValues();
            contentValues.put("act_id", mBeanBaseGuide.data.popup.id);
            StatisticsUtil.ALL.onEvent(R.string.um_client_worldpage_windowappear_30, contentValues);
            // Cancelling logs a close event and marks isFlowClick, matching what the close button
            // does.
            diaryDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 11756, new Class[]{DialogInterface.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 11756, new Class[]{DialogInterface.class}, Void.TYPE);
                        return;
                    }
                    StatisticsUtil.Umeng.onEvent(R.string.um_faxian_gift_close20);
                    LoginPrefs.getInstance(mContext).getAppGuideData().isFlowClick = true;
                    LoginPrefs.getInstance(mContext).saveGuideDataToSp();
                }
            });

            BeanAppGuide beanAppGuide = LoginPrefs.getInstance(mContext).getAppGuideData();
            // When the response carries a widget, its pic and url are copied into the stored
            // widget, reusing the existing object or creating one; with no widget, the stored one
            // is removed.
            if (mBeanBaseGuide.data.widget != null) {
                if (beanAppGuide.widget == null) {
                    beanAppGuide.widget = new BeanAppGuide.ActivityWidget();
                }
                beanAppGuide.widget.widgetPic = mBeanBaseGuide.data.widget.pic;
                beanAppGuide.widget.widgetUrl = mBeanBaseGuide.data.widget.url;
            } else {
                beanAppGuide.widget = null;
            }
            beanAppGuide.isFlowClick = false;
            beanAppGuide.isSkipClick = false;
            beanAppGuide.isPopupFirstOpen = false;
            beanAppGuide.popupId = mBeanBaseGuide.data.popup.id;
            // One save persists the widget together with the flags and id set just above.
            LoginPrefs.getInstance(mContext).saveGuideDataToSp();

            //设置dialog按钮监听
            diaryDialog.setOnDialogButtonClickListener(new DiaryDialogButtonClickListener(mBeanBaseGuide, diaryDialog));
        }
    }


    /**
     * Button handler for type-"1" popups; it maps each button's action onto the stored guide flags
     * and saves them.
     */
    private class UpdateDialogButtonClickListener implements PopupDialog.OnDialogButtonClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private BeanBaseGuide mBeanBaseGuide;
        private PopupDialog mPopupDialog;

        public UpdateDialogButtonClickListener(BeanBaseGuide beanBaseGuide, PopupDialog diaryDialog) {
            mBeanBaseGuide = beanBaseGuide;
            mPopupDialog = diaryDialog;
        }

        @Override
        public void onButtonClick(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11758, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11758, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // position indexes popup.buttons directly, so the dialog must report a position inside
            // that list.
            String action = mBeanBaseGuide.data.popup.buttons.get(position).action;
            // A repeat button sets first-open again, so the same popup id shows on the next fetch.
            if (mBeanBaseGuide.data.popup.buttons.get(position).repeat) {
                LoginPrefs.getInstance(mContext).getAppGuideData().isPopupFirstOpen = true;
            }
            // An action other than close, skip or url leaves the dialog open; only the repeat
            // flag, if set, is saved.
            if ("close".equals(action)) {
                LoginPrefs.getInstance(mContext).getAppGuideData().isFlowClick = true;
                mPopupDialog.dismiss();
                StatisticsUtil.Umeng.onEvent(R.string.um_faxian_gift_close20);
            } else if ("skip".equals(action)) {
                LoginPrefs.getInstance(mContext).getAppGuideData().isSkipClick = true;
                // Skip marks first-open even without repeat, so the popup returns on the next
                // fetch.
                LoginPrefs.getInstance(mContext).getAppGuideData().isPopupFirstOpen = true;
                mPopupDialog.dismiss();
                StatisticsUtil.Umeng.onEvent(R.string.um_faxian_gift_skip20);
            } else if ("url".equals(action)) { //有 url ，则进入
                String url = mBeanBaseGuide.data.popup.buttons.get(position).url;
                // With a null url the dialog stays open and nothing besides the repeat flag is
                // recorded.
                if (url != null) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_faxian_gift_go20);

                    H5AnalyzeUtils.gotoPage(mContext, url, "");
                    LoginPrefs.getInstance(mContext).getAppGuideData().isFlowClick = true;
                    mPopupDialog.dismiss();
                }
            }
            // Runs for every click, so each flag change above is written out once here.
            LoginPrefs.getInstance(mContext).saveGuideDataToSp();
        }
    }

    /**
     * Button handler for popups shown through showPupDialog; it differs from the type-"1" handler
     * in that skip also refreshes widget views and url also logs a join event with act_id.
     */
    private class DiaryDialogButtonClickListener implements PopupDialog.OnDialogButtonClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private BeanBaseGuide mBeanBaseGuide;
        private PopupDialog mPopupDialog;

        public DiaryDialogButtonClickListener(BeanBaseGuide beanBaseGuide, PopupDialog diaryDialog) {
            mBeanBaseGuide = beanBaseGuide;
            mPopupDialog = diaryDialog;
        }

        @Override
        public void onButtonClick(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11757, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11757, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            String action = mBeanBaseGuide.data.popup.buttons.get(position).action;
            if (mBeanBaseGuide.data.popup.buttons.get(position).repeat) {
                LoginPrefs.getInstance(mContext).getAppGuideData().isPopupFirstOpen = true;
            }
            // Same close handling as the type-"1" handler: mark isFlowClick, dismiss and log.
            if ("close".equals(action)) {
                LoginPrefs.getInstance(mContext).getAppGuideData().isFlowClick = true;
                mPopupDialog.dismiss();
                StatisticsUtil.Umeng.onEvent(R.string.um_faxian_gift_close20);
            } else if ("skip".equals(action)) {
                mPopupDialog.dismiss();
                StatisticsUtil.Umeng.onEvent(R.string.um_faxian_gift_skip20);
                LoginPrefs.getInstance(mContext).getAppGuideData().isSkipClick = true;
                LoginPrefs.getInstance(mContext).getAppGuideData().isPopupFirstOpen = true;
                // Posted because showPupDialog may have just stored a widget, and skipping should
                // let widget views redraw.
                EventBus.getDefault().post(new RefreshActivityWidgetEvent());
            } else if ("url".equals(action)) { //有 url ，则进入
                String url = mBeanBaseGuide.data.popup.buttons.get(position).url;
                if (url != null) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_faxian_gift_go20);

                    ContentValues values = new ContentValues();
                    values.put("act_id", mBeanBaseGuide.data.popup.id);
                    // Logged before navigating so the join event carries the popup id even if the
                    // page switch takes focus away.
                    StatisticsUtil.ALL.onEvent(R.string.um_client_worldpage_windowjoin_30, values);
                    H5AnalyzeUtils.gotoPage(mContext, url, "");
                    LoginPrefs.getInstance(mContext).getAppGuideData().isFlowClick = true;
                    mPopupDialog.dismiss();
                }
            }
            // Persists the flags changed by this click, including the repeat flag set above.
            LoginPrefs.getInstance(mContext).saveGuideDataToSp();
        }
    }


}

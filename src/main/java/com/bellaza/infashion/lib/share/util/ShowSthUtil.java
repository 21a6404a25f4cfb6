/*
 * Shows and hides the app's dialogs. Each instance owns one reusable loading dialog tied to a
 * weakly held Context, while the static methods build, place and show the share panels and the
 * notification guide for a Context they are given. Every method except showShareDialog first asks
 * PatchProxy whether a patched version should run instead, and the show methods only show dialogs
 * into an Activity that is not finishing. The loading dialog is built on the first show call and
 * reused after that, so the style, layout and cancel settings from whichever overload ran first
 * stay in effect for that instance. Three of the share panels also log an ad exposure when the
 * cached initial data names a share-dialog ad.
 */
package com.bellaza.infashion.lib.share.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.bellaza.infashion.lib.bean.login.BeanAppInitialData.BeanExposureBanner;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.dialog.PhotoDetailShareDialog;
import com.bellaza.infashion.lib.share.dialog.ReopenNoticeGuideDialog;
import com.bellaza.infashion.lib.share.dialog.ShareDialog;
import com.bellaza.infashion.lib.share.dialog.ShareDialog2;
import com.bellaza.infashion.lib.share.dialog.ShareDialog3;
import com.bellaza.infashion.lib.share.dialog.SharePhotoPreviewDialog;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 弹窗统一管理
 * 
 */
public class ShowSthUtil {
	/**
	 * Passed to every PatchProxy check below. When PatchProxy reports a patched version of a
	 * method, the method hands its arguments to accessDispatch and skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Held weakly so that this helper does not keep an Activity alive. Each show path re-reads it
	 * and does nothing once it is cleared.
	 */
	private WeakReference<Context> mContext;// 上下文
	/**
	 * The one loading dialog shared by all show overloads and by hideLoadingDialog. It is created
	 * lazily and never reset to null.
	 */
	private Dialog mLoadingDialog;// loadingDialog
	/**
	 * Only the two overloads that look the view up at creation set this. If another overload built
	 * the dialog first, it stays null for the life of the instance.
	 */
	private TextView mProgressText;

	/**
	 * Only a Context that is an Activity lets the loading dialog appear. Any other Context makes
	 * every show call a no-op.
	 */
	public ShowSthUtil(Context context) {
		mContext = new WeakReference<Context>(context);
	}

	public void showLoadingDialog() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11623, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11623, new Class[]{}, Void.TYPE);
			return;
		}
		// Showing a dialog into a finishing Activity can fail to attach its window, so the show is
		// skipped in that case as well as when the reference is cleared.
		if (mContext.get() != null && mContext.get() instanceof Activity && !((Activity) mContext.get()).isFinishing()) {
			// The dialog is built only on the first call. Later calls reuse it with whatever setup
			// the first creator chose.
			if (mLoadingDialog == null) {
				mLoadingDialog = new Dialog(mContext.get(), R.style.friend_loading_dialog);
				mLoadingDialog.setCanceledOnTouchOutside(false);
				mLoadingDialog.setContentView(R.layout.business_usercenter_dialog_loading);
				mProgressText = (TextView) mLoadingDialog.findViewById(R.id.progressText);

			}
			// the dialog may have been created by a variant that did not look up the text view
			if (mProgressText != null) {
				// This hides text left over from an earlier showLoadingDialog(int). For example,
				// showLoadingDialog(R.string.x) followed by showLoadingDialog() shows the spinner
				// without the text.
				mProgressText.setVisibility(View.GONE);
			}
			mLoadingDialog.show();
		}
	}



	/**
	 * textId is a string resource. It is applied on every call, even when the dialog already
	 * exists, unlike the settings of the other overloads.
	 */
	public void showLoadingDialog(int textId) {
		if (PatchProxy.isSupport(new Object[]{textId}, this, changeQuickRedirect, false, 11624, new Class[]{int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{textId}, this, changeQuickRedirect, false, 11624, new Class[]{int.class}, Void.TYPE);
			return;
		}
		if (mContext.get() != null && mContext.get() instanceof Activity && !((Activity) mContext.get()).isFinishing()) {
			if (mLoadingDialog == null) {
				mLoadingDialog = new Dialog(mContext.get(), R.style.friend_loading_dialog);
				mLoadingDialog.setCanceledOnTouchOutside(false);
				mLoadingDialog.setContentView(R.layout.business_usercenter_dialog_loading);
				mProgressText = (TextView) mLoadingDialog.findViewById(R.id.progressText);
			}
			if (mProgressText != null) {
				mProgressText.setText(textId);
				mProgressText.setVisibility(View.VISIBLE);
			}
			mLoadingDialog.show();
		}
	}

	/**
	 * isCanceled only takes effect if this call creates the dialog. This path never looks up
	 * mProgressText, so text set later by showLoadingDialog(int) is lost.
	 */
	public void showLoadingDialogCanceledOutside(boolean isCanceled) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isCanceled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11625, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isCanceled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11625, new Class[]{boolean.class}, Void.TYPE);
			return;
		}
		if (mContext.get() != null && mContext.get() instanceof Activity && !((Activity) mContext.get()).isFinishing()) {
			if (mLoadingDialog == null) {
				mLoadingDialog = new Dialog(mContext.get(), R.style.friend_loading_dialog);
				mLoadingDialog.setCanceledOnTouchOutside(isCanceled);
				mLoadingDialog.setContentView(R.layout.business_usercenter_dialog_loading);
			}
			mLoadingDialog.show();
		}
	}

	/**
	 * Touches outside never cancel this dialog. The back key cancels it only if isCancelable was
	 * true when this call created the dialog.
	 */
	public void showLoadingDialog(boolean isCancelable) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isCancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11626, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isCancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11626, new Class[]{boolean.class}, Void.TYPE);
			return;
		}
		if (mContext.get() != null && mContext.get() instanceof Activity && !((Activity) mContext.get()).isFinishing()) {
			if (mLoadingDialog == null) {
				mLoadingDialog = new Dialog(mContext.get(), R.style.friend_loading_dialog);
				mLoadingDialog.setCanceledOnTouchOutside(false);
				mLoadingDialog.setCancelable(isCancelable);
				mLoadingDialog.setContentView(R.layout.business_usercenter_dialog_loading);
			}
			mLoadingDialog.show();
		}
	}

	/**
	 * layoutId replaces the default loading layout, but only when this call creates the dialog.
	 * Otherwise the existing content is shown unchanged.
	 */
	public void showLoadingDialog(int layoutId, boolean isCancelable) {
		if (PatchProxy.isSupport(new Object[]{layoutId, new Byte(isCancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11627, new Class[]{int.class, boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{layoutId, new Byte(isCancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11627, new Class[]{int.class, boolean.class}, Void.TYPE);
			return;
		}
		if (mContext.get() != null && mContext.get() instanceof Activity && !((Activity) mContext.get()).isFinishing()) {
			if (mLoadingDialog == null) {
				mLoadingDialog = new Dialog(mContext.get(), R.style.friend_loading_dialog);
				mLoadingDialog.setCanceledOnTouchOutside(false);
				mLoadingDialog.setCancelable(isCancelable);
				mLoadingDialog.setContentView(layoutId);
			}
			mLoadingDialog.show();
		}
	}

	public void hideLoadingDialog() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11628, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11628, new Class[]{}, Void.TYPE);
			return;
		}
		// The dismiss also runs while the Activity is finishing, so its window is released. Once the
		// Activity is destroyed its windows are already gone, and the dismiss is skipped.
		if (mContext.get() != null && mContext.get() instanceof Activity && !((Activity) mContext.get()).isDestroyed()) {
			// Dismissing only while showing keeps repeated hide calls harmless.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}
	}

	/**
	 * bShowQRCode is passed straight to the panel. shareMap is handed to the dialog as its share
	 * data, and this method does not read it.
	 */
	public static void showPhotoDetailShareDialog(Context context, Map<Integer, Runnable> shareMap, boolean bShowQRCode) {
		if (PatchProxy.isSupport(new Object[]{context, shareMap, new Byte(bShowQRCode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11629, new Class[]{Context.class, Map.class, boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, shareMap, new Byte(bShowQRCode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11629, new Class[]{Context.class, Map.class, boolean.class}, Void.TYPE);
			return;
		}
		// An Application context cannot host a dialog window, so it returns at once. Other
		// non-Activity contexts fall through and also show nothing.
		if (context == null || context instanceof Application) {
			return;
		}
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			PhotoDetailShareDialog shareDialog = new PhotoDetailShareDialog(context, R.style.share_dialog_style, bShowQRCode);
			shareDialog.setShareData(shareMap);
			Window dialogWindow = shareDialog.getWindow();
			// This anchors the panel to the bottom edge and slides it in with the bottom animation
			// style.
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
			shareDialog.show();
			// Width is set to MATCH_PARENT after show(), so the bottom sheet spans the full screen
			// width.
			LayoutParams lp = shareDialog.getWindow().getAttributes();
			lp.width = LayoutParams.MATCH_PARENT;
			shareDialog.getWindow().setAttributes(lp);

			//广告
			BeanExposureBanner exposureBanner = LoginPrefs.getInstance(context).getInitialData().exposure_banner;
			// The exposure is logged only when the cached initial data has a non-empty
			// share_dialog ad id. The event carries type "1" and that id, and the third-party show
			// URLs are then requested through StatisticsUtil.
			if (exposureBanner != null && !TextUtils.isEmpty(exposureBanner.share_dialog)) {
				ContentValues values = new ContentValues();
				values.put("type","1"); //1是分享弹窗
				values.put("ad_id",exposureBanner.share_dialog);
				StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_share_ad_expo,values);
				StatisticsUtil.sendThirdPartyMonitoring(context, exposureBanner.share_inshowurl,exposureBanner.share_tpshowurl); //统计第三方
			}
		}

	}

	/**
	 *  新版 分享弹窗
	 * @param context
	 * @param shareMap
	 */
	public static void showShareNewDialog(Context context, Map<Integer, Runnable> shareMap) {
		if (PatchProxy.isSupport(new Object[]{context, shareMap}, null, changeQuickRedirect, true, 11630, new Class[]{Context.class, Map.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, shareMap}, null, changeQuickRedirect, true, 11630, new Class[]{Context.class, Map.class}, Void.TYPE);
			return;
		}
		if (context == null || context instanceof Application) {
			return;
		}
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			ShareDialog2 shareDialog = new ShareDialog2(context, R.style.share_dialog_style);
			shareDialog.setShareData(shareMap);
			Window dialogWindow = shareDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
			shareDialog.show();
			LayoutParams lp = shareDialog.getWindow().getAttributes();
			lp.width = LayoutParams.MATCH_PARENT;
			shareDialog.getWindow().setAttributes(lp);

			//广告
			BeanExposureBanner exposureBanner = LoginPrefs.getInstance(context).getInitialData().exposure_banner;
			if (exposureBanner != null && !TextUtils.isEmpty(exposureBanner.share_dialog)) {
				ContentValues values = new ContentValues();
				values.put("type","1"); //1是分享弹窗
				values.put("ad_id",exposureBanner.share_dialog);
				StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_share_ad_expo,values);
				StatisticsUtil.sendThirdPartyMonitoring(context, exposureBanner.share_inshowurl,exposureBanner.share_tpshowurl); //统计第三方
			}
		}
	}

	/**
	 *  分享弹窗
	 * @param context
	 * @param shareMap
	 */
	public static ShareDialog3 showShareNewDialog3(Context context, Map<Integer, Runnable> shareMap) {
		if (PatchProxy.isSupport(new Object[]{context, shareMap}, null, changeQuickRedirect, true, 11631, new Class[]{Context.class, Map.class}, ShareDialog3.class)) {
			return (ShareDialog3) PatchProxy.accessDispatch(new Object[]{context, shareMap}, null, changeQuickRedirect, true, 11631, new Class[]{Context.class, Map.class}, ShareDialog3.class);
		}
		if (context == null || context instanceof Application) {
			return null;
		}
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			ShareDialog3 shareDialog = new ShareDialog3(context, R.style.share_dialog_style);
			shareDialog.setShareData(shareMap);
			Window dialogWindow = shareDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
			shareDialog.show();
			LayoutParams lp = shareDialog.getWindow().getAttributes();
			lp.width = LayoutParams.MATCH_PARENT;
			shareDialog.getWindow().setAttributes(lp);
			return shareDialog;
		}
		return null;
	}

	/**
	 * 分享工具面板弹窗
	 * @param context
	 * @param info
	 */
	public static void showShareDialog(Context context, ShareInfo info) {
		if (context == null || context instanceof Application) {
			return;
		}
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			ShareDialog shareDialog = new ShareDialog(context, R.style.share_dialog_style, info);
			Window dialogWindow = shareDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
			shareDialog.show();
			LayoutParams lp = shareDialog.getWindow().getAttributes();
			lp.width = LayoutParams.MATCH_PARENT;
			shareDialog.getWindow().setAttributes(lp);

			//广告
			BeanExposureBanner exposureBanner = LoginPrefs.getInstance(context).getInitialData().exposure_banner;
			if (exposureBanner != null && !TextUtils.isEmpty(exposureBanner.share_dialog)) {
				ContentValues values = new ContentValues();
				values.put("type","1"); //1是分享弹窗
				values.put("ad_id",exposureBanner.share_dialog);
				StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_share_ad_expo,values);
				StatisticsUtil.sendThirdPartyMonitoring(context, exposureBanner.share_inshowurl,exposureBanner.share_tpshowurl); //统计第三方
			}
		}
	}

	/**
	 * No gravity is set. The window is sized to the full screen width and height taken from
	 * DisplayUtil after show().
	 */
	public static void showSharePhotoPreview(Context context, ShareInfo info) {
		if (PatchProxy.isSupport(new Object[]{context, info}, null, changeQuickRedirect, true, 11632, new Class[]{Context.class, ShareInfo.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, info}, null, changeQuickRedirect, true, 11632, new Class[]{Context.class, ShareInfo.class}, Void.TYPE);
			return;
		}
		if (context == null || context instanceof Application) {
			return;
		}
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			SharePhotoPreviewDialog photoPreviewDialog = new SharePhotoPreviewDialog(context, R.style.share_dialog_style, info);
			Window dialogWindow = photoPreviewDialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.delegate_in_dialog_anim_bottom);
			photoPreviewDialog.show();
			LayoutParams lp = photoPreviewDialog.getWindow().getAttributes();
			lp.width = DisplayUtil.getScreenWidth(context);
			lp.height = DisplayUtil.getScreenHeight(context);
			photoPreviewDialog.getWindow().setAttributes(lp);
		}
	}

	/**重新开启通知引导弹窗*/
	public static void showReopenNoticeDialog(Context context, boolean isNeverShow) {
		if (PatchProxy.isSupport(new Object[]{context, new Byte(isNeverShow ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11633, new Class[]{Context.class, boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Byte(isNeverShow ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 11633, new Class[]{Context.class, boolean.class}, Void.TYPE);
			return;
		}
		if (context == null || context instanceof Application) {
			return;
		}
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			ReopenNoticeGuideDialog guideDialog = new ReopenNoticeGuideDialog(context, R.style.share_dialog_style, isNeverShow);
			LayoutParams lp = guideDialog.getWindow().getAttributes();
			lp.width = DisplayUtil.getScreenWidth(context);
			lp.height = DisplayUtil.getScreenHeight(context);
			guideDialog.getWindow().setAttributes(lp);
			guideDialog.show();
		}
	}
}

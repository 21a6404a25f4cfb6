/*
 * Helper for ARSuperCameraActivity that runs work that does not touch the camera view. It checks
 * the camera hardware feature and gathers CPU and memory figures for display or the log. It also
 * opens the AR share dialog from parsed AR guide data. Finally, it builds a signed red-packet page
 * URL and opens it in the in-app browser once HtmlCore has produced the final address. Every
 * method except hasSpecialSticker first defers to a PatchProxy patch when one is installed.
 */
package com.bellaza.artechsuper;

import android.content.pm.PackageManager;
import android.os.Build;

import com.bellaza.artechsuper.control.SceneChangeController;
import com.bellaza.artechsuper.util.ARSecurityUtil;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.dispatcher.BeanARParseManager;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.core.HtmlCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.CPUTool;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.UUID;

public class ARSuperCameraPresenter {

	private final ARSuperCameraActivity activity;

	public static ChangeQuickRedirect changeQuickRedirect;
	public ARSuperCameraPresenter(ARSuperCameraActivity activity) {
		this.activity = activity;
	}

	/**
	 * Control goes straight back to the activity's own init, so the presenter holds no setup state
	 * of its own.
	 */
	public void init() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3000, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3000, new Class[0], Void.TYPE);
		} else {
			this.activity.init();
		}
	}

	/**
	 * Only reports whether the device declares the camera feature; it does not open the camera or
	 * check permissions.
	 */
	public boolean checkCameraHardware() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3001, new Class[0], Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3001, new Class[0], Boolean.TYPE)).booleanValue();
		} else {
			return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
		}
	}

	/**
	 * Builds one line per figure, each ending in a newline. Memory is maxMemory divided by
	 * 1,000,000 with integer division, so a 268,435,456-byte heap limit prints as "Memz:268 M.".
	 */
	public String getCPUInfo() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3002, new Class[0], String.class)) {
			return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3002, new Class[0], String.class);
		} else {
			StringBuilder sbInfo = new StringBuilder();
			String cpuInfo = "Cpu:" + CPUTool.getCpuName() + "\n";
			sbInfo.append(cpuInfo);
			String modelInfo = "Model:" + Build.MODEL + "\n";
			sbInfo.append(modelInfo);
			String MaxFreInfo = "MaxFre:" + CPUTool.getMaxCpuFreq() + " kHZ. \n";
			sbInfo.append(MaxFreInfo);
			String MinFreInfo = "MinFre:" + CPUTool.getMinCpuFreq() + " kHZ. \n";
			sbInfo.append(MinFreInfo);
			String MemizeInfo = "Memz:" + Runtime.getRuntime().maxMemory() / 1000000 + " M. \n";
			sbInfo.append(MemizeInfo);
			return sbInfo.toString();
		}
	}

	/**
	 * Logs at error level under the tag "LEVEL". Unlike getCPUInfo, it adds the ABI2 string and
	 * the current CPU frequency, and it leaves out the model and memory.
	 */
	public void logCPUInfo() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3003, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3003, new Class[0], Void.TYPE);
		} else {
			LogUtil.e("LEVEL", "cpu = " + Build.CPU_ABI2);
			String cpuInfo = "CPUTool Cpu:" + CPUTool.getCpuName() + "\n";
			LogUtil.e("LEVEL", cpuInfo);
			String MaxFreInfo = "CPUTool MaxFre:" + CPUTool.getMaxCpuFreq() + " kHZ. \n";
			LogUtil.e("LEVEL", MaxFreInfo);
			String MinFreInfo = "CPUTool MinFre:" + CPUTool.getMinCpuFreq() + " kHZ. \n";
			LogUtil.e("LEVEL", MinFreInfo);
			String CurrFreInfo = "CPUTool CurrFre:" + CPUTool.getCurCpuFreq() + " kHZ. \n";
			LogUtil.e("LEVEL", CurrFreInfo);
		}
	}

	/**
	 * Does nothing when the parsed AR data holds no guide share entry. The same eventMap instance
	 * goes to the share manager and then to the dialog, so the dialog sees whatever the manager
	 * puts into it.
	 */
	public void shareAR() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3004, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3004, new Class[0], Void.TYPE);
		} else {
			BeanAR.BeanEleGuideSubFixedShare bean = new BeanARParseManager(this.activity).getRecognizeGuideShare();
			if(bean != null) {
				HashMap<Integer, Runnable> eventMap = new HashMap();
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.mImgUrl = bean.icon;
				shareInfo.mDownLoadUrl = bean.url;
				shareInfo.mTitle = bean.desc;
				shareInfo.mContent = bean.content;
				// The share is tagged with the id from the stored login data.
				shareInfo.mUserInfo.id = LoginPrefs.getInstance(this.activity).getLoginData().id;
				shareInfo.mType = 3;
				ShareToolManager shareToolManager = new ShareToolManager(this.activity, shareInfo);
				shareToolManager.setShareEvent(eventMap);
				ShowSthUtil.showShareNewDialog(this.activity, eventMap);
			}
		}
	}

	/**
	 * Returns false for a null template or a null sticker array. Otherwise it stops at the first
	 * sticker of type 5. For example, types {1, 5, 3} give true at index 1 without reading index
	 * 2.
	 */
	public boolean hasSpecialSticker(BeanStickerTemplateLocal mStickerTemplate) {
		boolean result = false;
		if(mStickerTemplate != null && mStickerTemplate.stickers != null){
			int count = mStickerTemplate.stickers.length;
			for(int i = 0; i < count; i++){
				if(mStickerTemplate.stickers[i].type == 5){
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public void goToRedPacket(String host, String scene, String partner_id, boolean isRaining) {
		if (PatchProxy.isSupport(new Object[]{host, scene, partner_id, isRaining ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3005, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{host, scene, partner_id, isRaining ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 3005, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
		} else {
			// A fresh random request id goes both into the signature and into the URL, so each
			// call produces a different signed request.
			String request_id =UUID.randomUUID().toString();
			String sign_req = ARSecurityUtil.makeSignForAR(scene, SceneChangeController.mSceneFrameworkVer, partner_id, "", "", request_id);
			StringBuilder builder = new StringBuilder();
			// For host "h", scene "s", partner "p" and isRaining true, the prefix becomes
			// "h?scene=s&partner_id=p&sceneid=s&is_raining=1". The shared H5 parameters, sign_req
			// and request_id follow it, in that order.
			builder.append(host);
			builder.append("?scene=").append(scene);
			builder.append("&partner_id=").append(partner_id);
			builder.append("&sceneid=").append(scene);
			builder.append("&is_raining=").append(isRaining ? 1 : 0);
			builder.append(SceneChangeController.getAppendParamForH5(false));
			builder.append("&sign_req=").append(sign_req);
			builder.append("&request_id=").append(request_id);

			// The browser is opened from the callback with the URL that HtmlCore generates, not
			// with the raw string built above; generateUrl must be called for the callback to run.
			HtmlCore core = new HtmlCore(activity, builder.toString(),
					new HtmlCore.OnUrlGeneratedListener() {
						public static ChangeQuickRedirect changeQuickRedirect;
						@Override
						public void onGenerated(boolean isAppLaunched, String generatedUrl) {
							if (PatchProxy.isSupport(new Object[]{isAppLaunched ? (byte) 1 : (byte) 0, generatedUrl}, this, changeQuickRedirect, false, 3006, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{isAppLaunched ? (byte) 1 : (byte) 0, generatedUrl}, this, changeQuickRedirect, false, 3006, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
							} else {
								H5IntentBuilder h5IntentBuilder = H5IntentBuilder.create(activity).setUrl(generatedUrl).setShareEnabled(true);
								LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(activity, h5IntentBuilder);
							}
						}
					});
			core.generateUrl();
		}
	}
}

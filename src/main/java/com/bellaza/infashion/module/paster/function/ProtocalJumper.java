/*
 * Routes an in-app protocol URL to a screen, choosing by the tovc parameter that
 * InProtocolUtil.parseAll extracts. Value 103 opens a sticker-use dialog on the UI thread, and on
 * confirm it either posts events back to the publish flow or opens the photo picker. Value 31
 * opens a user sticker series page, and any other value starts nothing.
 */
package com.bellaza.infashion.module.paster.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.busevent.paster.GetPasterFromWebEvent;
import com.bellaza.infashion.lib.component.photopicker.core.PhotoPickerActivity;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.activity.UserPasterSeriesActivity;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.HuodongInfo;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.module.paster.event.KillBroserEvent;
import com.bellaza.infashion.module.paster.event.KillPasterMallFragmentEvent;
import com.bellaza.infashion.module.paster.utils.PasterUtils;

import de.greenrobot.event.EventBus;

public class ProtocalJumper {

	public static void jump(Context context, String url, String from) {
		InProtocolParameters parameters = InProtocolUtil.parseAll(url); // 协议中的参数都在里面了
		Intent intent = new Intent();
		if ("103".equals(parameters.tovc)) {
			// 使用贴纸
			String huodongName = "web贴纸";
			String huodongUrl = "http://in.example";
			String pasterId = parameters.id;
			HuodongInfo huodongInfoFromIntent = null;
			final HuodongInfo huodongInfoFromProtocal = new HuodongInfo();
			huodongInfoFromProtocal.name = huodongName;
			huodongInfoFromProtocal.url = huodongUrl;
			final Object tempHuodongInfoFromIntent = huodongInfoFromIntent;

			// When tovc is 103 the context must be an Activity; any other context fails this cast
			// with ClassCastException.
			final Activity activity = (Activity) context;
			// The dialog is built inside runOnUiThread, so jump can be called from a background
			// thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PasterUsingDialog usingDialog = new PasterUsingDialog(activity, R.style.paster_my_dialog);
					usingDialog.setPaster(pasterId);
					usingDialog.setIsAuthorNormal(true);
					usingDialog.show();
					usingDialog.setOnDoSomethingObserver(new PasterUsingDialog.OnDoSomethingObserver() {
						@Override
						public void onOkClick(Bean_Local_Paster paster) {
							if (tempHuodongInfoFromIntent != null) {
								// 找回原来的活动，传递回去
								GetPasterFromWebEvent event = new GetPasterFromWebEvent();
								event.paster = PasterUtils.coverLocalPasterToCommonPaster(paster);
								event.mActivityUrl = ((HuodongInfo) tempHuodongInfoFromIntent).url;
								EventBus.getDefault().post(event);

								EventBus.getDefault().post(new KillBroserEvent()); // 去除插入的活动的界面
								EventBus.getDefault().post(new KillPasterMallFragmentEvent());
							} else {
								// PageUtils.isFromPublish picks the route. Inside the publish
								// flow, the chosen sticker and the protocol's activity URL are
								// posted as GetPasterFromWebEvent, then the browser and sticker
								// mall screens are told to close. Otherwise the photo picker opens
								// and only the browser is told to close.
								boolean isFromController = PageUtils.isFromPublish();
								if (isFromController) {
									// 找回原来的活动，传递回去
									GetPasterFromWebEvent event = new GetPasterFromWebEvent();
									event.paster = PasterUtils.coverLocalPasterToCommonPaster(paster);
									event.mActivityUrl = huodongInfoFromProtocal.url;
									EventBus.getDefault().post(event);

									EventBus.getDefault().post(new KillBroserEvent()); // 去除插入的活动的界面
									EventBus.getDefault().post(new KillPasterMallFragmentEvent());
								} else {
									// 不是从发布流程插进来的，那么跳转到选图页面去
									Intent intent = new Intent();
									intent.setClass(activity, PhotoPickerActivity.class);
									activity.startActivity(intent);

									EventBus.getDefault().post(new KillBroserEvent()); // 去除插入的活动的界面
								}
							}
						}
					});
				}
			});

		} else {
			// 也有可能是作为跳转到贴纸系列页
			if ("31".equals(parameters.tovc)) {
				String id = parameters.id;
				intent.setClass(context, UserPasterSeriesActivity.class);
				intent.putExtra("id", id);
				// Tags the launch as coming from a banner when the caller passes activity as from.
				if ("activity".equals(from)) {
					intent.putExtra("from", "banner");
				}
			} else if ("32".equals(parameters.tovc)) {
				
			}
			// 以新任务方式启动
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Only tovc 31 sets a component, so other values launch nothing; the NEW_TASK flag
			// added above lets a non-Activity context start the page.
			if (intent.getComponent() != null) {
				context.startActivity(intent);
			}
		}
	}
}

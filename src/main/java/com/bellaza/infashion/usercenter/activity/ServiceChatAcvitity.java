/*
 * Opens an IM chat with the im_service_id stored in the user-center info. When InIMUtil.useOurOwn
 * allows it, the activity starts ChatActivity with that id as the "userId" extra and then finishes
 * itself.
 */
package com.bellaza.infashion.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bellaza.app.usercenter.R;
import com.bellaza.im.activity.BaseActivity;
import com.bellaza.im.activity.ChatActivity;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.utils.InIMUtil;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServiceChatAcvitity extends BaseActivity{
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState},this, changeQuickRedirect, false, 22556, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22556, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_chat);
		String userId = UserCenterInfo.get(ServiceChatAcvitity.this).getUserCenterInfo().im_service_id;
		// Otherwise the activity stays open showing activity_service_chat, and userId goes unused.
		if(InIMUtil.useOurOwn(this)){
			Intent intentUseOurOwn = new Intent(ServiceChatAcvitity.this,ChatActivity.class);
			intentUseOurOwn.putExtra("userId", userId);
			InLauncher.startActivity(ServiceChatAcvitity.this,intentUseOurOwn);
			finish();
		}
		
	}
}

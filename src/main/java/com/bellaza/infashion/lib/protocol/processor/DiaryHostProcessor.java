/*
 * Opens another user's diary page or the visitor list for a "diary" link, using query values that
 * parseParameters stores in fields before process reads them.
 */
package com.bellaza.infashion.lib.protocol.processor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.protocol.AbsProtocolProcessor;
import com.bellaza.protocol.annotation.ProtocolPath;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@ProtocolPath(path = {"diary", "diary/other", "diary/visitor"})
public class DiaryHostProcessor extends AbsProtocolProcessor {
	public static ChangeQuickRedirect changeQuickRedirect;

	private String refreshString;
	private String userid;
	private String photo_id;
	private String vindex;

	@Override
	public void process(Context context) {
		if ( PatchProxy.isSupport( new Object[]{context}, this, changeQuickRedirect, false, 10834, new Class[]{Context.class}, void.class ) ) {
			PatchProxy.accessDispatch( new Object[]{context}, this, changeQuickRedirect, false, 10834, new Class[]{Context.class}, void.class );
		} else {
			Intent intent = new Intent();
			if (!TextUtils.isEmpty(path)) {
				// Only the first character is dropped, so "/other" becomes "other" and "/visitor"
				// becomes "visitor".
				path = path.substring(1, path.length());
			}
			
			if ("other".equals(path)) {
				intent.setComponent( new ComponentName( context, Router.getActivityClassName("diary/other")));
				// uid is always set, even when null, while photo_id is added only when non-empty.
				intent.putExtra( "uid", userid);
				if (!TextUtils.isEmpty(photo_id)) {
					intent.putExtra( "photo_id", photo_id);					
				}
				// A non-empty refresh value also posts a reload event alongside the launch.
				if ( !TextUtils.isEmpty( refreshString ) ) {
					EventBus.getDefault().post( new ReloadWebViewEvent() );
				}
			} else if("visitor".equals(path)) {
				intent.setComponent(new ComponentName(context, Router.getActivityClassName("diary/visitorlist")));
				intent.putExtra("visitor_index", vindex);
			}
			startActivitySafely(context, intent);
		}
	}

	@Override
	public void parseParameters() {
		if ( PatchProxy.isSupport( new Object[]{}, this, changeQuickRedirect, false, 10835, new Class[]{}, void.class ) ) {
			PatchProxy.accessDispatch( new Object[]{}, this, changeQuickRedirect, false, 10835, new Class[]{}, void.class );
		} else {
			// The "refresh" and "photoid" keys fill refreshString and photo_id.
			refreshString = getParameter("refresh");
			userid = getParameter("userid");
			photo_id = getParameter("photoid");
			vindex = getParameter("vindex");
		}
	}

}

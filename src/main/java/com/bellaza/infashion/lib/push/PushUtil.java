/*
 * Chooses and starts push services for the device, and derives tag names from the app version and
 * the user id. registerPush clears the stored MiPush registration id, starts the vendor service
 * picked by DeviceUtil, and then always starts the GE_PUSH service last. getTagNames builds a
 * version tag and a bucket tag; the bucket tag comes from the last four characters of the user id,
 * read as base 36 and reduced modulo a share count.
 */
package com.bellaza.infashion.lib.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.push.mipush.MiPushReceiver;
import com.bellaza.lib.push.mipush.MiPushUtil;

public class PushUtil {
	public static final int GE_PUSH = 0;
	public static final int MI_PUSH = 1;
	public static final int HW_PUSH = 2;
	public static final int GE_PUSH_SHARE = 1000;
	public static final int MI_PUSH_SHARE = 10000;
	private static final String TAG = "PushUtil";
	private static final String BASE36_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String DEFAULT_VERSION_NAME = "253";
	
	private static void initialize(Context context, int pushtype){
		Log.e("PushUtil", "type: " + pushtype);
		if(pushtype == GE_PUSH ){
			PushManager.getInstance().initialize(context.getApplicationContext());
		}else if(MI_PUSH == pushtype){
			// Both vendor paths start their own service and then call turnOffPush on the GE
			// PushManager.
			MiPushUtil.init(context);
			PushManager.getInstance().turnOffPush(context);
		}else if(HW_PUSH == pushtype){
			com.huawei.android.pushagent.api.PushManager.requestToken(context);
			PushManager.getInstance().turnOffPush(context);
		}
	}
	
	public static void registerPush(Context context){
		MiPushReceiver.mRegId = "";
		if(DeviceUtil.MIUI.isMiui() == 1){
			initialize(context,MI_PUSH);
		}else if(DeviceUtil.HUAWEI.isHUAWEI()==1){
			initialize(context, HW_PUSH);
		}

		 // This runs for every device, after any vendor branch above.
		 initialize(context, PushUtil.GE_PUSH);
	}
	
	private static String[] getTagNames(Context context,String userid,int sharecount) {
		String[] names = new String[2];
		String prefix = "V";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String versionname = info.versionName;
			if (!TextUtils.isEmpty(versionname)) {
				StringBuilder sb = new StringBuilder();
				// Dots are dropped, so version 2.5.3 gives the tag V253; the default is used for
				// an empty version name or when the package lookup throws.
				String[] parts = versionname.split("\\.");
				for (int i = 0; i < parts.length; i++) {
					sb.append(parts[i]);
				}
				names[0] = prefix + sb.toString();
			} else {
				names[0] = prefix + DEFAULT_VERSION_NAME;
			}
			names[1] = getIDTag(userid,sharecount);
		} catch (Exception e) {
			names[0] = prefix + DEFAULT_VERSION_NAME;
			names[1] = getIDTag(userid,sharecount);
		}
		return names;

	}
	
	private static String getIDTag(String userid,int sharecount){
		String tag =null;
		try{
			if(TextUtils.isEmpty(userid)){
				return null;
			}
			int userlength = userid.length();
			// Ids shorter than four characters give a null tag, as do null or empty ids.
			if(userlength >= 4){
				userid = userid.substring(userlength - 4);
				int result = convertoTen(userid.toUpperCase());
				// Example: an id ending in 00A1 converts to 361, and with a share count of 1000
				// the tag is "361". A zero share count throws here, and the catch leaves the tag
				// null.
				int value = result % sharecount;
				tag = String.valueOf(value);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return tag;
	}
	
	
	private static int convertoTen(String alphabet) {
		int ten = 0;
		try {
			if (alphabet != null&& !TextUtils.isEmpty(alphabet)) {
				int length = alphabet.length();
				String temp;
				int p = 0;
				// Walks from the last character with rising powers of 36; characters outside 0-9
				// and A-Z have index -1 and subtract from the total. Four characters stay below
				// 36^4 = 1,679,616, so getIDTag's input cannot overflow the int.
				for (int i = length; i > 0; i--) {
					temp = alphabet.substring(i - 1, i);
					int index = BASE36_CHARS.indexOf(temp);
					ten += index * (int)Math.pow(36, p);
					p++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ten;
	}
}

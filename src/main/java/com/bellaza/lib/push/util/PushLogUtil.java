/*
 * Wrappers over Android Log that print nothing when the message is empty. When the tag is empty
 * they fall back to the tag "PushLogUtil".
 */
package com.bellaza.lib.push.util;

import android.text.TextUtils;
import android.util.Log;

public class PushLogUtil {
	
	public static void logd(String tag,String message){
		if(!TextUtils.isEmpty(message)) {
			if(!TextUtils.isEmpty(tag)){
				Log.d(tag, message);
			}else{
				Log.d("PushLogUtil", message);
			}
		}
	}
	
	public static void logw(String tag,String message){
		if(!TextUtils.isEmpty(message)) {
			if(!TextUtils.isEmpty(tag)){
				Log.w(tag, message);
			}else{
				Log.w("PushLogUtil", message);
			}
		}
	}
	
	public static void loge(String tag,String message){
		if(!TextUtils.isEmpty(message)) {
			if(!TextUtils.isEmpty(tag)){
				Log.e(tag, message);
			}else{
				Log.e("PushLogUtil", message);
			}
		}
	}
}

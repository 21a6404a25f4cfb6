/*
 * Detects the device family for push routing. getEmuiVersion reads a system property through
 * reflection, and the two nested classes compare Build.MANUFACTURER against fixed text, returning
 * 1 for a match and 0 otherwise.
 */
package com.bellaza.infashion.lib.push;

import android.os.Build;
import android.text.TextUtils;

import com.bellaza.infashion.lib.function.Log;

import java.lang.reflect.Method;

public final class DeviceUtil {
	
	public static String getEmuiVersion() {
		String emuiVersion = "";
		try {
			// SystemProperties is a hidden platform class, so it is reached by reflection; any
			// failure returns an empty string and skips the log line.
			Class<?> classType = Class.forName("android.os.SystemProperties");
			Method getMethod = classType.getDeclaredMethod("get", new Class<?>[] { String.class });
			emuiVersion = (String) getMethod.invoke(classType, new Object[] { "ro.build.version.emui" });
		} catch (Exception e) {
			return emuiVersion;
		}
		Log.e("getEmuiVersion", "buildVersion: " + emuiVersion);
		return emuiVersion;
    }
    
    public static final class MIUI {
		public static final int isMiui(){
			int ismiui =0;
			String mfr = Build.MANUFACTURER;
			if(!TextUtils.isEmpty(mfr)){
				
				if(String.valueOf(mfr).contains("Xiaomi")){
					ismiui = 1;
				}
			}
			return ismiui;
		}
	}
	
	public static final class HUAWEI {
		public static final int isHUAWEI(){
			int ishuawei =0;
			String mfr = Build.MANUFACTURER;
			if(!TextUtils.isEmpty(mfr)){
				
				// Devices whose property reads exactly EmotionUI_3.0 report 0 even when the
				// manufacturer matches.
				if(String.valueOf(mfr).contains("HUAWEI") && !"EmotionUI_3.0".equals(getEmuiVersion())){
					ishuawei = 1;
				}
			}
			return ishuawei;
		}
	}
}

/*
 * Reports facts about the running device: manufacturer checks, supported ABIs, Build fields, EMUI
 * detection through a system property, and, in the nested CPU and Memory classes, core count, CPU
 * name and frequencies read from /proc and /sys, plus memory figures from ActivityManager. Most
 * methods first ask PatchProxy whether a redirect is installed in their class's
 * changeQuickRedirect and return the dispatched result when it is. The private readFile helper is
 * shared by CPU and Memory. CPU keeps core count, name and the maximum and minimum frequency in
 * static fields, so after a successful first read, later calls return the stored value.
 */
package com.bellaza.lib.comm.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 设备帮助类
 */
public class DeviceUtil {
    /**
     * Hook consulted by the methods of the outer class; CPU, Memory and the local file filter each
     * have their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 是否是小米的机型
	 * @return true 小米
	 */
	public static final boolean isMiui() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23486, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23486, new Class[0], Boolean.TYPE)).booleanValue();
		}else {
			// Stays false when Build.MANUFACTURER is null or empty, so no substring test runs on
			// it.
			boolean result = false;
			String mf = Build.MANUFACTURER;
			if (!TextUtils.isEmpty(mf)) {
				// The substring test is case-sensitive: "Xiaomi" matches, but "xiaomi" or "XIAOMI"
				// give false.
				result = mf.contains("Xiaomi") ? true : false;
			}
			return result;
		}
    }

	/**
	 * 是否是Oppo的机型
	 * @return true OPPO的机型
	 */
    public static final boolean isOppo() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23487, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23487, new Class[0], Boolean.TYPE)).booleanValue();
		}else{
			boolean result = false;
			String mf = Build.MANUFACTURER;
			if (!TextUtils.isEmpty(mf)) {
				// Case-sensitive like isMiui, matching only the upper-case "OPPO".
				result = mf.contains("OPPO") ? true : false;
			}
			return result;
		}
	}

	/**
	 * 是否是Vivo的机型
	 * @return true Vivo的机型
	 */
	public static final boolean isVivo() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23488, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23488, new Class[0], Boolean.TYPE)).booleanValue();
		}else{
			boolean result = false;
			String mf = Build.MANUFACTURER;
			if (!TextUtils.isEmpty(mf)) {
				// Matches only the lower-case "vivo"; a manufacturer of "VIVO" returns false.
				result = mf.contains("vivo") ? true : false;
			}
			return result;
		}
	}

    /**
     * 返回设备支持的abis
     */
    public static List<String> getDeviceAbis(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23489, new Class[]{Context.class}, List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23489, new Class[]{Context.class}, List.class);
		}else{
			List<String> abis = new ArrayList<>();
			String abisArr[] = null;
			// On API 21 and later the full SUPPORTED_ABIS array is used; older releases fall back
			// to the single CPU_ABI and CPU_ABI2 fields, and CPU_ABI2 is left out when it holds
			// "unknown".
			if (Build.VERSION.SDK_INT >= 21) {
				abisArr = Build.SUPPORTED_ABIS;
			} else if (Build.CPU_ABI2.equals("unknown")) {
				abisArr = new String[]{ Build.CPU_ABI };
			} else {
				abisArr = new String[]{ Build.CPU_ABI, Build.CPU_ABI2 };
			}
			if (abisArr != null) {
				// Copies into a new ArrayList, so the caller gets a list it can change without
				// touching the Build arrays.
				abis.addAll(Arrays.asList(abisArr));
			}
			return abis;
		}
	}

	/**
	 * 获取电话的品牌信息
	 */
    public static String  getPhoneBrand(){
        // Returns the Build field directly, with no PatchProxy check, unlike most methods here;
        // the same holds for getPhoneModel, getBuildLevel, isEmui and getBuildVersion.
        return  Build.BRAND;
    }

	/**
	 * 返回手机的型号
	 */
    public static  String getPhoneModel(){
        return  Build.MODEL;
    }

	/**
	 * 返回Build 的SDK等级
	 */
    public static int getBuildLevel(){
        return  Build.VERSION.SDK_INT;
    }

	/**
	 * 是否是华为EMUI的机型
	 * @return true 系统属性ro.build.version.emui有值
	 */
	public static final boolean isEmui() {
		try {
			// android.os.SystemProperties is not in the public SDK, so it is found by reflection;
			// any failure along the way (class, method or invocation) falls into the catch and
			// yields false.
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Object version = clazz.getMethod("get", String.class).invoke(null, "ro.build.version.emui");
			// True only when the property comes back as a non-empty String; an empty value counts
			// as not EMUI.
			return version instanceof String && !TextUtils.isEmpty((String) version);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 返回build的版本号
	 */
    public static String getBuildVersion(){
        return  Build.VERSION.RELEASE;
    }

	/**
	 * Reads a whole text file and returns its lines joined with "\n". Every line is prefixed with
	 * a newline, so a file holding "a" then "b" gives "\na\nb", and an empty file gives "". Any
	 * IOException is printed and null is returned, so callers must allow for null or catch the
	 * resulting exception.
	 */
	private static String readFile(String path) {
		if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 23490, new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 23490, new Class[]{String.class}, String.class);
		}else {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(path), 8192);
				StringBuilder builder = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					builder.append("\n").append(line);
				}
				reader.close();
				return builder.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	// true only for a non-null sequence of length 0; null gives false
	private static boolean isEmpty(CharSequence rawString) {
		if (PatchProxy.isSupport(new Object[]{rawString}, null, changeQuickRedirect, true, 23491, new Class[]{CharSequence.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{rawString}, null, changeQuickRedirect, true, 23491, new Class[]{CharSequence.class}, Boolean.TYPE)).booleanValue();
		}else{
			return rawString != null && rawString.length() == 0;
		}
	}

    /**
     * Reads CPU facts from the kernel's /proc and /sys files. Static fields cache results across
     * calls, with 0 or null meaning not yet read.
     */
    public static class CPU {
        private static final String TAG = CPU.class.getSimpleName();
        private static int coreCount = 0;
        private static String cpuName;
        private static long maxFreq = 0;
        private static long minFreq = 0;
        public static ChangeQuickRedirect changeQuickRedirect;

        public static String printCpuInfo() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23492, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23492, new Class[0], String.class);
            } else {
                return readFile("/proc/cpuinfo");
            }
        }

        public static int getProcessorsCount() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23493, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23493, new Class[0], Integer.TYPE)).intValue();
            } else {
                // Counts the processors the JVM may use right now, which can be fewer than the
                // cores counted by getCoresNumbers.
                return Runtime.getRuntime().availableProcessors();
            }
        }

        public static int getCoresNumbers() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23494, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23494, new Class[0], Integer.TYPE)).intValue();
            } else if (coreCount != 0) {
                return coreCount;
            } else {
                // Local filter used only for the directory listing below; it has its own redirect
                // hook and passes this, not null, to PatchProxy because accept is an instance
                // method.
                class _1CpuFilter implements FileFilter {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    _1CpuFilter() {
                    }

                    /**
                     * @return true 文件名为cpu加数字
                     */
                    @Override
                    public boolean accept(File pathname) {
                        if (PatchProxy.isSupport(new Object[]{pathname}, this, changeQuickRedirect, false, 23500, new Class[]{File.class}, Boolean.TYPE)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{pathname}, this, changeQuickRedirect, false, 23500, new Class[]{File.class}, Boolean.TYPE)).booleanValue();
                        } else if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }

                try {
                    // If listFiles returns null, the NullPointerException is caught here and
                    // coreCount stays 0, so the fallbacks below decide the result.
                    coreCount = new File("/sys/devices/system/cpu/").listFiles(new _1CpuFilter()).length;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Fallback order: the sysfs count, then the JVM's processor count, then 1, so the
                // result is never below 1.
                if (coreCount < 1) {
                    coreCount = Runtime.getRuntime().availableProcessors();
                }
                if (coreCount < 1) {
                    coreCount = 1;
                }
                return coreCount;
            }
        }

        public static String getCpuName() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23495, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23495, new Class[0], String.class);
            } else if (isEmpty(cpuName)) {
                return cpuName;
            } else {
                try {
                    BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"), 8192);
                    String line = reader.readLine();
                    reader.close();
                    // Only the first line of /proc/cpuinfo is used, split at the first colon
                    // followed by whitespace; "Processor\t: X" gives cpuName "X", and a line
                    // without such a colon leaves cpuName unchanged.
                    String[] pairs = line.split(":\\s+", 2);
                    if (pairs.length > 1) {
                        cpuName = pairs[1];
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return cpuName;
            }
        }

        public static long getCurrentFreqency() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23496, new Class[0], Long.TYPE)) {
                return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23496, new Class[0], Long.TYPE)).longValue();
            } else {
                try {
                    // Not cached, so every call reads the file again. trim removes the leading
                    // newline that readFile adds; a null from readFile or text that is not a
                    // number ends in the catch and returns 0.
                    return Long.parseLong(readFile("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq").trim());
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        }

        public static long getMaxFreqency() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23497, new Class[0], Long.TYPE)) {
                return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23497, new Class[0], Long.TYPE)).longValue();
            } else if (maxFreq > 0) {
                return maxFreq;
            } else {
                try {
                    // Reads the value by running cat through runCommand, not through readFile; a
                    // null result or unparsable text is caught below.
                    maxFreq = Long.parseLong(runCommand(new String[]{"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"}).trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return maxFreq;
            }
        }

        public static long getMinFreqency() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23498, new Class[0], Long.TYPE)) {
                return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23498, new Class[0], Long.TYPE)).longValue();
            } else if (minFreq > 0) {
                return minFreq;
            } else {
                try {
                    minFreq = Long.parseLong(runCommand(new String[]{"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"}).trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return minFreq;
            }
        }

        /**
         * Starts the command, reads its standard output in 64-byte chunks until end of stream,
         * then closes the stream and destroys the process. Each chunk is decoded with the platform
         * default charset. Standard error is not read. An IOException returns null.
         */
        private static String runCommand(String[] command) {
            if (PatchProxy.isSupport(new Object[]{command}, null, changeQuickRedirect, true, 23499, new Class[]{String[].class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{command}, null, changeQuickRedirect, true, 23499, new Class[]{String[].class}, String.class);
            } else {
                try {
                    Process process = new ProcessBuilder(command).start();
                    InputStream inputStream = process.getInputStream();
                    byte[] buffer = new byte[64];
                    StringBuilder result = new StringBuilder();
                    while (true) {
                        int len = inputStream.read(buffer);
                        if (len != -1) {
                            result.append(new String(buffer, 0, len));
                        } else {
                            inputStream.close();
                            process.destroy();
                            return result.toString();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
    }

    /**
     * Reports memory figures, from /proc/meminfo as raw text or from ActivityManager as a
     * MemoryInfo object, logging them under TAG.
     */
    public static class Memory {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final String TAG = Memory.class.getSimpleName();

        public static String printMemInfo() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23501, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23501, new Class[0], String.class);
            } else {
                // Logs the raw file text as it is, including the leading newline that readFile
                // adds.
                String memInfo = DeviceUtil.readFile("/proc/meminfo");
                Log.i(TAG, memInfo);
                return memInfo;
            }
        }

        @TargetApi(3)
        public static MemoryInfo getMemoryInfo(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23502, new Class[]{Context.class}, MemoryInfo.class)) {
                return (MemoryInfo) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23502, new Class[]{Context.class}, MemoryInfo.class);
            } else {
                // "activity" is the value of Context.ACTIVITY_SERVICE; getMemoryInfo fills in the
                // passed MemoryInfo object, and that object is what gets returned.
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                MemoryInfo memoryInfo = new MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                return memoryInfo;
            }
        }

        @TargetApi(3)
        public static MemoryInfo printMemoryInfo(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23503, new Class[]{Context.class}, MemoryInfo.class)) {
                return (MemoryInfo) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23503, new Class[]{Context.class}, MemoryInfo.class);
            } else {
                MemoryInfo memoryInfo = getMemoryInfo(context);
                StringBuilder builder = new StringBuilder();
                builder.append("_______  Memory :   ");
                // MemoryInfo.totalMem exists only from API 16, so older releases log just the
                // other three fields.
                if (Build.VERSION.SDK_INT >= 16) {
                    builder.append("\ntotalMem        :").append(memoryInfo.totalMem);
                }
                builder.append("\navailMem        :").append(memoryInfo.availMem);
                builder.append("\nlowMemory       :").append(memoryInfo.lowMemory);
                builder.append("\nthreshold       :").append(memoryInfo.threshold);
                Log.i(TAG, builder.toString());
                // Returns the same object that was logged, so callers can log and read the figures
                // with one call.
                return memoryInfo;
            }
        }

        @TargetApi(3)
        public static String getAvailMemory(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23504, new Class[]{Context.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23504, new Class[]{Context.class}, String.class);
            } else {
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                MemoryInfo memoryInfo = new MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                // Formats the available byte count into a short human-readable size string using
                // the context's resources and locale.
                return Formatter.formatFileSize(context, memoryInfo.availMem);
            }
        }
    }
}

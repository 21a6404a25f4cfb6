/*
 * Reads CPU details from Linux sysfs and procfs text files. A file that can't be read gives "N/A"
 * for strings or a fallback count for cores. Each call opens and closes its own reader, so nothing
 * is cached between calls.
 */
package com.bellaza.infashion.lib.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 读取CPU信息：频率(kHz)、名称、核数
 */
public class CPUTool {

    /**
     * Only cpu0's frequency files are read, so other cores with different clocks are not
     * reflected.
     */
    private static final String CPU_FREQ_DIR = "/sys/devices/system/cpu/cpu0/cpufreq/";

    /** 最大频率 (kHz)，读不到时为"N/A" */
    public static String getMaxCpuFreq() {
        return readFirstLine(CPU_FREQ_DIR + "cpuinfo_max_freq");
    }

    /** 最小频率 (kHz)，读不到时为"N/A" */
    public static String getMinCpuFreq() {
        return readFirstLine(CPU_FREQ_DIR + "cpuinfo_min_freq");
    }

    /** 当前频率 (kHz)，读不到时为"N/A" */
    public static String getCurCpuFreq() {
        return readFirstLine(CPU_FREQ_DIR + "scaling_cur_freq");
    }

    /**
     * CPU名称（/proc/cpuinfo 的 Hardware 或 model name 行）
     */
    public static String getCpuName() {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            String modelName = null;
            while ((line = br.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                // A Hardware line wins as soon as it is seen; otherwise the first model name or
                // Processor line is kept.
                if ("Hardware".equals(key)) {
                    return value;
                }
                if (modelName == null && ("model name".equals(key) || "Processor".equals(key))) {
                    modelName = value;
                }
            }
            return modelName != null ? modelName : "N/A";
        } catch (IOException e) {
            return "N/A";
        } finally {
            closeQuietly(br);
        }
    }

    /**
     * 核数（/sys/devices/system/cpu/cpuN 的个数），读不到时为1
     */
    public static int getNumberOfCores() {
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // Matches names such as cpu0 or cpu12 but not siblings such as cpufreq or cpuidle.
            final Pattern cpuPattern = Pattern.compile("cpu[0-9]+");
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return cpuPattern.matcher(pathname.getName()).matches();
                }
            });
            if (files == null || files.length == 0) {
                // When the directory can't be listed or has no matches, the runtime's processor
                // count is used, never below 1.
                return Math.max(1, Runtime.getRuntime().availableProcessors());
            }
            return files.length;
        } catch (Exception e) {
            return 1;
        }
    }

    private static String readFirstLine(String path) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path));
            String line = br.readLine();
            // An empty file gives null from readLine and reports "N/A".
            return line == null ? "N/A" : line.trim();
        } catch (IOException e) {
            return "N/A";
        } finally {
            closeQuietly(br);
        }
    }

    private static void closeQuietly(BufferedReader br) {
        if (br != null) {
            try {
                br.close();
            } catch (IOException ignored) {
            }
        }
    }
}

/*
 * Writes JaCoCo code-coverage data from the running app to a fixed file on external storage. init
 * takes the Application, registers activity lifecycle callbacks and makes sure the coverage file
 * exists. saveCoverageReport reaches the JaCoCo runtime agent by reflection and overwrites the
 * file with its current execution data. Both methods first ask PatchProxy whether a patch replaces
 * them, and if so dispatch to it and return. All coverage work depends on the static debug flag.
 */
package com.bellaza.infashion.jacoco;

import android.app.Application;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class JacocoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG = JacocoUtils.class.getName();
    private static String coverageReportsFile = "/mnt/sdcard/coverage.ec";
    /**
     * True only if the literal contains "debug"; with the literal shown it is false, so neither
     * method does anything past the patch check.
     */
    private static boolean debug = "release".contains("debug");// 是否为debug模式;
    /**
     * Cleared when the agent class is missing, so later saveCoverageReport calls skip the
     * reflective lookup.
     */
    private static boolean isUseJacoco = true;

    public static void init(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, 9180, new Class[]{Application.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, 9180, new Class[]{Application.class}, Void.TYPE);
            return;
        }
        if (debug){
            application.registerActivityLifecycleCallbacks(new JacocoActivityLifecycleCallbacks());

            // 覆盖率文件是否存在
            File file = new File(coverageReportsFile);
            if (!file.exists()){
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void saveCoverageReport(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9181, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9181, new Class[0], Void.TYPE);
            return;
        }
        if (debug && isUseJacoco){
            OutputStream out = null;
            try{
                // Opened with append set to false, before the agent lookup, so each save replaces
                // the previous report.
                out = new FileOutputStream(coverageReportsFile, false);
                Object agent = Class.forName("org.jacoco.agent.rt.RT").getMethod("getAgent").invoke(null);
                // Passing false reads the execution data without resetting the agent's counters,
                // so each report covers everything recorded since start.
                byte[] record = (byte[]) agent.getClass().getMethod("getExecutionData",new Class[]{Boolean.TYPE}).invoke(agent,false);
                out.write(record);
            }catch (Exception e){
                if (e instanceof ClassNotFoundException){
                    isUseJacoco = false;
                }
                Log.d(TAG, e.toString(), e);
            }finally {
                if (out != null){
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

/*
 * Initializes InFolder and the image loader with the given context, then posts a runnable with a
 * 2000 ms delay. Because new Handler() needs the calling thread's Looper, init must be called on a
 * Looper thread such as the main thread.
 */
package com.bellaza.infashion.module.paster;

import android.content.Context;
import android.os.Handler;

import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.module.paster.app.ImageLoaderConfig;

/**
 * 贴纸模块初始化类
 */
public class PasterModuleInitializer {

    public static void init(Context context){
        InFolder.init(context);

        //imageloader
        ImageLoaderConfig.init(context);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        },2000);

    }

}

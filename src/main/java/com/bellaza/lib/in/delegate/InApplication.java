package com.bellaza.lib.in.delegate;

import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.config.ImageLoaderConfig;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.dns.DNSHelper;
import com.bellaza.infashion.lib.function.GlobalToast;
import com.bellaza.infashion.lib.function.PageRouteStatisticHelper;
import com.bellaza.infashion.lib.http.HttpConfiger;
import com.bellaza.infashion.lib.location.LocationConfiger;
import com.bellaza.infashion.lib.upload.UploadController;
import com.bellaza.infashion.lib.upload.simple.Uploader;
import com.bellaza.infashion.lib.util.ApplicationContextProvider;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.lib.comm.pushcore.PushServiceManager;
import com.bellaza.infashion.lib.push.InPushUtils;
import com.bellaza.lib.comm.social.Social;
import com.bellaza.lib.comm.storage.FolderFacade;
import com.bellaza.lib.comm.util.Util;
import com.bellaza.lib.core.Encrypt;
import com.bellaza.lib.in.delegate.util.CrashHandler;
import com.bellaza.lib.in.pay.Pay;
import com.bellaza.lib.in.statistics.Statistics;
import com.bellaza.lib.in.statistics.StatisticsContextProvider;

import java.io.File;

/**
 * The application of the shared library module. The host Application creates it by name
 * (HostUtils.initApplication) with the host as its base context; BaseApplication.onCreate then
 * runs initApp in the main process.
 */
public class InApplication extends BaseApplication {

    /**
     * Height of the screen in pixels. Starts as the display height and is corrected by
     * BaseCallbackActivity once a window has been laid out.
     */
    public static int sScreenHeight;

    public static InApplication getInstance() {
        return (InApplication) sSelf;
    }

    @Override
    public void initApp() {
        // Http first: every HttpLauncher reads its common parameters from the provider set here.
        HttpConfiger.config(this, Constants.API_VERSION);

        ContextProvider.init(this);
        ApplicationContextProvider.init(this);
        StatisticsContextProvider.init(this);
        Util.init(Constants.DEBUG);

        sScreenHeight = getResources().getDisplayMetrics().heightPixels;

        // Folders before everything that stores files.
        FolderFacade.init(this);
        InFolder.init(this);

        // the flag becomes EncryptConstants.DEBUG: md5 debug signing in the QA and DEV environments, the native signer online
        Encrypt.init(this, Constants.QA || Constants.DEV);
        Statistics.init(Constants.QA_DEBUG, Constants.QA, Constants.DEBUG_MICROSPOT, Constants.Link.HOST, Constants.Link.HOST_STATS1);
        GlobalToast.init(this);
        LocationConfiger.init(this);
        CrashHandler.getInstance().init(this);
        PushServiceManager.getInstance().init(this, null);
        InPushUtils.registerListener(this);
        Social.init(this, InFolder.FOLDER_SHARE, InFolder.FOLDER_SHARE + File.separator + "share_default.png", null);
        Pay.init(this);
        UploadController.getInstance().initialize(this);
        UploadController.getInstance().loop();
        Uploader.getInstance().init(this);
        DNSHelper.getInstance().initialize(this);
        PageRouteStatisticHelper.getInstance().init(this);
        FontUtil.init(this, null);
        ImageLoaderConfig.init(this);
        TagResourceFinder.init();
        // the camera screens' shared filter tools (as the camera, publish, live and pet modules'
        // own Applications set them up); built in the background, getValue() waits for them
        SingtonFilterTool.INSTANCE().init(this);
        sInited = true;
    }

    @Override
    public void uninitApp() {
        // Stops the upload loop started by UploadController.
        UploadController.shouldLoop = false;
        sInited = false;
    }
}

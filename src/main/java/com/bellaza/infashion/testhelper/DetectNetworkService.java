/*
 * Runs a batch of network checks in the background when this service is started through its router
 * path. A NetworkTestHelper is built around the service, asked for its list of tasks, and then
 * runs that same list. IntentService calls onHandleIntent on one worker thread, one intent at a
 * time, so the batch never blocks the main thread.
 */
package com.bellaza.infashion.testhelper;

import android.app.IntentService;
import android.content.Intent;

import com.bellaza.infashion.lib.download.BaseTask;
import com.bellaza.infashion.testhelper.batch.NetworkTestHelper;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@RouterPath(path = "testhelper/detectnetwork")
public class DetectNetworkService extends IntentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private NetworkTestHelper mNetworkTestHelper;


    public DetectNetworkService() {
        // The string passed to IntentService names the worker thread that runs onHandleIntent.
        super("detect_network");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // When a Robust patch is loaded for this method, PatchProxy runs the patch in its place
        // and the body below is skipped.
        if(PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 20981, new Class[]{Intent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 20981, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        // A null intent skips the whole batch, so no helper is created for it.
        if(intent != null) {
            mNetworkTestHelper = new NetworkTestHelper(this);

            List<BaseTask> list = mNetworkTestHelper.getTasks();
            mNetworkTestHelper.doBatchTask(list);
        }
    }
}

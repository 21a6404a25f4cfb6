/*
 * Drives the switch between AR usage scenarios. The prepare view reports a prepared resource, and
 * the controller records the scenario list and the order of its types. It then rebuilds the mall
 * logo in the resource folder and asks the scene view whether the scene may run. The call chain is
 * onResourcePrepared, prepareSceneResource, prepareLogo, copyLogoAndCheck, checkScene, then
 * stopScene, the stop listener and startScene; a logo download moves the last steps into the
 * download callbacks. setARScenePrepareView has to come before setSceneType, downloadLogo or any
 * prepared resource, because all of them use resourcePrepareView.
 */
package com.bellaza.artechsuper.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.bellaza.artech.view.ARResourcePrepareView;
import com.bellaza.artechsuper.interfaces.IARSceneFlow;
import com.bellaza.artechsuper.interfaces.IARSceneViewAction;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.dispatcher.BeanARParseManager;
import com.bellaza.camera2.dispatcher.DownloadManager;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.function.SingleFileDownloader;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SceneChangeController implements IARSceneFlow {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Told in checkScene after the old scene is stopped and before the new one starts.
     */
    private OnSceneStopListener sceneStopListener;

    private String sceneType;
    /**
     * Index of the scenario being prepared. setSceneType sets it from the type, the first scenario
     * list resets it to 0, and prepareSceneResource stores the bean and folder under it.
     */
    private int selectedSceneIndex;
    /**
     * Index of the running scenario; it takes selectedSceneIndex only once checkScene accepts a
     * scene.
     */
    private int activeSceneIndex = 0;
    private IARSceneViewAction sceneView;
    /**
     * Prepared beans and their folders, keyed by selectedSceneIndex at the time
     * prepareSceneResource ran; a later resource for the same index overwrites the entry.
     */
    private SparseArray<BeanAR> arBeans;
    private SparseArray<String> arResourcePaths;
    private ARResourcePrepareView resourcePrepareView;

    /**
     * Passed to resourcePrepareView.onCreate by setSceneType, so setAREyeStatus has to run before
     * setSceneType to change what the prepare view receives.
     */
    private String arEyeStatus = "1";
    private String arEyeMode = "0";

    private List<BeanAR.BeanUsageScenarioDetail> usageScenarioDetails = new ArrayList<>();

    /**
     * Type of each scenario in usageScenarioDetails, at the same index, so that a type can be
     * turned into a scenario index.
     */
    private List<String> sceneTypes = new ArrayList<String>();

    /**
     * Static, so these hold the values of the last scene started by any controller instance;
     * checkScene writes both and getAppendParamForH5 reads the version.
     */
    public static String mSceneFrameworkVer = "";
    public static String mSceneCurrType = "";

    public SceneChangeController(IARSceneViewAction sceneView) {
        this.sceneView = sceneView;
        arBeans = new SparseArray<BeanAR>();
        arResourcePaths = new SparseArray<String>();
    }

    public static interface OnSceneStopListener {
        void onSceneStop();
    }

    public void setOnSceneStopListener(OnSceneStopListener listener) {
        sceneStopListener = listener;
    }

    /**
     * Appends to the types already collected. prepareSceneResource clears them first when a later
     * list replaces the scenarios, so the types keep the scenarios' indexes.
     */
    private void collectSceneTypes(List<BeanAR.BeanUsageScenarioDetail> scenDetails) {
        if (PatchProxy.isSupport(new Object[]{scenDetails}, this, changeQuickRedirect, false, 3419, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scenDetails}, this, changeQuickRedirect, false, 3419, new Class[]{List.class}, Void.TYPE);
            return;
        }
        for (int i = 0; i < scenDetails.size(); i++) {
            sceneTypes.add(scenDetails.get(i).type);
        }
    }

    public List<BeanAR.BeanUsageScenarioDetail> getSceneList() {
        return usageScenarioDetails;
    }

    /**
     * Builds the scene_v query parameter from the last started framework version. For a version v
     * it returns "?scene_v=v" as the first parameter and "&scene_v=v" otherwise; before any scene
     * starts, the value after "=" is empty.
     */
    public static String getAppendParamForH5(boolean isFirstParam) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFirstParam ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3420, new Class[]{boolean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Byte(isFirstParam ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3420, new Class[]{boolean.class}, String.class);
        }
        String appendParam = null;
        if (isFirstParam) {
            appendParam = "?" + "scene_v" + "=" + mSceneFrameworkVer;
        } else {
            appendParam = "&" + "scene_v" + "=" + mSceneFrameworkVer;
        }
        return appendParam;
    }

    private String getFrameworkVer(BeanAR beanAR) {
        if (PatchProxy.isSupport(new Object[]{beanAR}, this, changeQuickRedirect, false, 3421, new Class[]{BeanAR.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{beanAR}, this, changeQuickRedirect, false, 3421, new Class[]{BeanAR.class}, String.class);
        }
        // Stays empty unless BeanARParseManager.checkValidStatic accepts the bean, so the nested
        // res_pkg fields are read only from a bean that passed that check.
        String frameworkVer = "";
        if (BeanARParseManager.checkValidStatic(beanAR)) {
            frameworkVer = beanAR.data.res_pkg.framework.v;
        }
        return frameworkVer;
    }

    /**
     * Returns the index of the first scenario whose type equals the given one. An empty type, no
     * collected types or an unknown type all give 0, the same result as a match on the first
     * scenario; with types [a, b, c], "c" gives 2 and "d" gives 0.
     */
    public int getSceneIndexByType(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 3422, new Class[]{String.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 3422, new Class[]{String.class}, Integer.TYPE);
        }
        int index = 0;
        if (TextUtils.isEmpty(type) || sceneTypes == null || sceneTypes.size() <= 0) {
            return index;
        }
        for (int i = 0; i < sceneTypes.size(); i++) {
            if (type.equals(sceneTypes.get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Picks a fallback scenario for the active index, and the first other scenario flagged
     * is_start wins. Without such a flag, active index 0 with at least two types gives 1, and
     * every other case gives 0. For example, with three unflagged scenarios, active index 2 gives
     * 0 and active index 0 gives 1.
     */
    public int getBakeSceneIndex(int activeIndex) {
        if (PatchProxy.isSupport(new Object[]{activeIndex}, this, changeQuickRedirect, false, 3423, new Class[]{int.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{activeIndex}, this, changeQuickRedirect, false, 3423, new Class[]{int.class}, Integer.TYPE);
        }
        int backUpSceneIndex = 0;
        if (usageScenarioDetails == null || usageScenarioDetails.size() <= 0) {
            return backUpSceneIndex;
        }
        for (int i = 0; i < usageScenarioDetails.size(); i++) {
            // Skipping the active index keeps the running scenario from being picked as its own
            // fallback.
            if (i == activeIndex) continue;
            if (usageScenarioDetails.get(i).is_start) {
                backUpSceneIndex = i;
                return backUpSceneIndex;
            }
        }

        if (activeIndex == 0 && sceneTypes.size() > 1) {
            backUpSceneIndex = 1;
        }
        return backUpSceneIndex;
    }

    public void setARScenePrepareView(ARResourcePrepareView prepareView) {
        if (PatchProxy.isSupport(new Object[]{prepareView}, this, changeQuickRedirect, false, 3424, new Class[]{ARResourcePrepareView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{prepareView}, this, changeQuickRedirect, false, 3424, new Class[]{ARResourcePrepareView.class}, Void.TYPE);
            return;
        }
        resourcePrepareView = prepareView;
        // Every resource this view prepares goes into prepareSceneResource, which starts the chain
        // that ends in checkScene.
        resourcePrepareView.setOnResourcePreparedListener(new ARResourcePrepareView.OnResourcePreparedListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResourcePrepared(final BeanAR bean, final String dir) {
                if (PatchProxy.isSupport(new Object[]{bean, dir}, this, changeQuickRedirect, false, 3433, new Class[]{BeanAR.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean, dir}, this, changeQuickRedirect, false, 3433, new Class[]{BeanAR.class, String.class}, Void.TYPE);
                    return;
                }
                prepareSceneResource(bean, dir);
            }
        });
    }

    @Override
    public void setSceneType(String sceneType) {
        if (PatchProxy.isSupport(new Object[]{sceneType}, this, changeQuickRedirect, false, 3425, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sceneType}, this, changeQuickRedirect, false, 3425, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // An empty type is only logged. The method goes on, the index falls back to 0, and the
        // prepare view is still created with the empty type.
        if (TextUtils.isEmpty(sceneType)) {
            Log.e("ARScene", "setSceneType sceneType is empty! ");
        }

        this.sceneType = sceneType;
        // Resolved from the types collected so far, so before any scenario list arrives this is 0.
        selectedSceneIndex = getSceneIndexByType(sceneType);
        resourcePrepareView.setVisibility(View.VISIBLE);
        resourcePrepareView.onCreate(this.sceneType, arEyeStatus, arEyeMode);
    }

    @Override
    public void checkScene(BeanAR bean, String dir) {
        if (PatchProxy.isSupport(new Object[]{bean, dir}, this, changeQuickRedirect, false, 3426, new Class[]{BeanAR.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean, dir}, this, changeQuickRedirect, false, 3426, new Class[]{BeanAR.class, String.class}, Void.TYPE);
            return;
        }
        // handleSceneCheck decides whether the bean may start. On true, the current scene is
        // stopped and the listener told before the index and static fields switch and the new
        // scene starts; on false, the prepare view is only hidden.
        if (sceneView.handleSceneCheck(bean, dir)) {
            stopScene();
            if (sceneStopListener != null) {
                sceneStopListener.onSceneStop();
            }

            // Updated only after stopScene, so the stop still applies to the scene that was active
            // until now.
            activeSceneIndex = selectedSceneIndex;

            mSceneFrameworkVer = getFrameworkVer(bean);
            // Reads bean.data.usage_scenario directly, so the bean must carry a usage scenario by
            // this point.
            mSceneCurrType = bean.data.usage_scenario.usage_scenario_type;
            startScene(bean, dir);
        } else {
            resourcePrepareView.setVisibility(View.GONE);
        }
    }

    @Override
    public void prepareSceneResource(BeanAR bean, String dir) {
        if (PatchProxy.isSupport(new Object[]{bean, dir}, this, changeQuickRedirect, false, 3427, new Class[]{BeanAR.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean, dir}, this, changeQuickRedirect, false, 3427, new Class[]{BeanAR.class, String.class}, Void.TYPE);
            return;
        }
        BeanAR.BeanUsageScenario beanUsageScenario = BeanARParseManager.getUsageScenarioStatic(bean);
        if (beanUsageScenario != null && beanUsageScenario.usage_scenarios != null) {
            // For the first list, its type is taken, the selection resets to 0 and the one-shoot
            // view is configured. Later lists only replace the scenarios and their types, keeping
            // sceneType and the selection.
            if (usageScenarioDetails == null || usageScenarioDetails.size() == 0) {
                usageScenarioDetails = beanUsageScenario.usage_scenarios;
                collectSceneTypes(beanUsageScenario.usage_scenarios);
                sceneType = beanUsageScenario.usage_scenario_type;
                selectedSceneIndex = 0;
                sceneView.configOneShootView(bean.data.usage_scenario.usage_scenario_type);
            } else {
                usageScenarioDetails = beanUsageScenario.usage_scenarios;
                sceneTypes.clear();
                collectSceneTypes(beanUsageScenario.usage_scenarios);
            }
            prepareLogo(bean, dir);

        }

        // Stored under the selection as it stands after the branch above, so the first list is
        // stored at index 0.
        arBeans.put(selectedSceneIndex, bean);
        arResourcePaths.put(selectedSceneIndex, dir);
    }

    /**
     * Rebuilds the logo file inside the resource folder before the scene is checked. The
     * downloaded logo and the destination logo are both deleted first, so no earlier file remains.
     * A nearby mall with a logo and status "in" gets its logo downloaded and then copied to the
     * destination; any other case copies the default logo. Each branch ends in copyLogoAndCheck,
     * after the download finishes when one is started.
     */
    private void prepareLogo(final BeanAR bean, final String dir) {
        if (PatchProxy.isSupport(new Object[]{bean, dir}, this, changeQuickRedirect, false, 3428, new Class[]{BeanAR.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean, dir}, this, changeQuickRedirect, false, 3428, new Class[]{BeanAR.class, String.class}, Void.TYPE);
            return;
        }
        BeanAR.BeanUsageScenario usageScenario = BeanARParseManager.getUsageScenarioStatic(bean);
        final String downloadLogoPath = dir + "/framework/fbx/logo_download.png";
        final String yintalLogoPath = dir + "/framework/fbx/logo_lbs_yintai.png";
        final String defaultLogoPath = dir + "/framework/fbx/logo_lbs_deault.png";
        File downLoadLogoFile = new File(downloadLogoPath);
        if (downLoadLogoFile != null && downLoadLogoFile.exists()) {
            downLoadLogoFile.delete();
        }
        File yintalLogoFile = new File(yintalLogoPath);
        if (yintalLogoFile != null && yintalLogoFile.exists()) {
            yintalLogoFile.delete();
        }
        if (usageScenario != null) {
            BeanAR.BeanNearShoppingMall mall = bean.data.usage_scenario.nearby_shopping_mall;
            if (mall != null && !TextUtils.isEmpty(mall.logo) && "in".equals(mall.status)) {
                downloadLogo(mall.id, mall.logo, downloadLogoPath, new DownloadManager.OnDownloadListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onProgress(float percent) {

                    }

                    @Override
                    public void onFailed(String url) {
                        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 3435, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 3435, new Class[]{String.class}, Void.TYPE);
                            return;
                        }
                        // A failed download still copies from the download path; copyLogoAndCheck
                        // catches the copy error, and the scene is still checked.
                        copyLogoAndCheck(downloadLogoPath, yintalLogoPath, bean, dir);
                    }

                    @Override
                    public void onSuccess(String url) {
                        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 3434, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 3434, new Class[]{String.class}, Void.TYPE);
                        } else {
                            copyLogoAndCheck(downloadLogoPath, yintalLogoPath, bean, dir);
                        }
                    }
                });
            } else {
                copyLogoAndCheck(defaultLogoPath, yintalLogoPath, bean, dir);
            }
        } else {
            copyLogoAndCheck(defaultLogoPath, yintalLogoPath, bean, dir);
        }
    }

    /**
     * Copies a logo file and then checks the scene. The finally block runs checkScene whether the
     * copy succeeds or throws, so a missing logo does not halt the scene flow; the error is only
     * logged.
     */
    private void copyLogoAndCheck(String sourcePath, String destPath, BeanAR bean, String beanPath) {
        if (PatchProxy.isSupport(new Object[]{sourcePath, destPath, bean, beanPath}, this, changeQuickRedirect, false, 3429, new Class[]{String.class, String.class, BeanAR.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sourcePath, destPath, bean, beanPath}, this, changeQuickRedirect, false, 3429, new Class[]{String.class, String.class, BeanAR.class, String.class}, Void.TYPE);
            return;
        }
        try {
            FileUtil.copyFile(sourcePath, destPath);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("SceneChangeController", "handle logo error");
        } finally {
            checkScene(bean, beanPath);
        }
    }

    @Override
    public void startScene(BeanAR bean, String dir) {
        if (PatchProxy.isSupport(new Object[]{bean, dir}, this, changeQuickRedirect, false, 3430, new Class[]{BeanAR.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean, dir}, this, changeQuickRedirect, false, 3430, new Class[]{BeanAR.class, String.class}, Void.TYPE);
            return;
        }
        sceneView.handlePreparedResource(bean, dir);
    }

    @Override
    public void stopScene() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3431, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3431, new Class[0], Void.TYPE);
        } else {
            sceneView.handleStopScene();
        }
    }

    public void downloadLogo(String uuid, final String url, final String target, final DownloadManager.OnDownloadListener listener) {
        if (PatchProxy.isSupport(new Object[]{uuid, url, target, listener}, this, changeQuickRedirect, false, 3432, new Class[]{String.class, String.class, String.class, DownloadManager.OnDownloadListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uuid, url, target, listener}, this, changeQuickRedirect, false, 3432, new Class[]{String.class, String.class, String.class, DownloadManager.OnDownloadListener.class}, Void.TYPE);
            return;
        }
        // The prepare view's context serves both the network check and the downloader, so this
        // needs setARScenePrepareView first.
        Context context = resourcePrepareView.getContext();
        if (!HttpUtils.isNetworkConnected(context)) {
            // With no network, the listener fails at once on the calling thread and receives the
            // uuid; a failure from the downloader passes on the downloader's own string instead.
            listener.onFailed(uuid);
            return;
        }
        SingleFileDownloader fileDownloader = new SingleFileDownloader(context);
        fileDownloader.download(uuid, url, target, new SingleFileDownloader.OnResultObserver() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgress(String s, float percent) {

                if (PatchProxy.isSupport(new Object[]{s, new Float(percent)}, this, changeQuickRedirect, false, 3436, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Float(percent)}, this, changeQuickRedirect, false, 3436, new Class[]{String.class, Float.TYPE}, Void.TYPE);
                    return;
                }
                listener.onProgress(percent);
            }

            @Override
            public void onFailed(String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 3437, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 3437, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                listener.onFailed(s);
            }

            @Override
            public void onSuccess(String url) {
                if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 3438, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 3438, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                listener.onSuccess(url);
            }
        });
    }

    /**
     * Read only by setSceneType, so new values take effect on the next setSceneType call.
     */
    public void setAREyeStatus(String status, String mode) {
        arEyeStatus = status;
        arEyeMode = mode;
    }
}

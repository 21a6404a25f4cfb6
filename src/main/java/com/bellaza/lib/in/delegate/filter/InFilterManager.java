/*
 * Keeps one process-wide manager between the filter screens and two collaborators: a
 * FilterResourcePrepare that fetches filter lists and downloads single filters, and the shared
 * SingtonFilterTool renderer that holds the loaded filter configs. Download callbacks turn a
 * fetched FilterResItem into a config, load it dynamically and give the listener the filter's
 * position in the renderer's list. That position is looked up in the jniKeys cache, so each lookup
 * must follow a refresh by getCurrentJniKeys or it can miss newly loaded filters. The static
 * helpers work on plain lists of FilterResItem and do not touch the manager's fields.
 */
package com.bellaza.lib.in.delegate.filter;

import android.text.TextUtils;

import com.bellaza.imageprocessor.filter.ImageFilterMap;
import com.bellaza.imageprocessor.filterconfig.FilterResItem;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.delegate.filter.event.RefreshFilterSettingEvent;
import com.bellaza.lib.in.delegate.filter.filterinterface.IFilterDataListener;
import com.bellaza.lib.in.delegate.filter.filterinterface.IFilterInitAction;
import com.bellaza.lib.in.delegate.filter.filterinterface.IRequestResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InFilterManager implements IFilterInitAction {
    /**
     * Every method below first asks PatchProxy whether a redirect is registered for it. If one is,
     * the call and its arguments are handed over and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the listeners and starts the downloads; every entrance-based call below goes through
     * this one instance.
     */
    private FilterResourcePrepare resourcePrepare = new FilterResourcePrepare();
    /**
     * Filter keys in renderer order, refreshed from getCurrentJniKeys. It is package-visible, and
     * InFilterManager$5 writes it directly.
     */
    String[] jniKeys;

    /**
     * Holder class idiom: the JVM creates the instance on the first access from getIns, so setup
     * is lazy and happens once without locking.
     */
    private static class SingletonInstance {
        static InFilterManager instance = new InFilterManager();
    }

    private InFilterManager() {
    }

    public static InFilterManager getIns() {
        return SingletonInstance.instance;
    }

    /**
     * Asks resourcePrepare to clear its handlers with no entrance given; the overload below passes
     * a single entrance name instead.
     */
    public void clearListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23916, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23916, new Class[0], Void.TYPE);
            return;
        }
        LogUtil.i("Filter", "InFilterManager.getIns().clearListener()");
        this.resourcePrepare.clearHandler();
    }

    public void clearListener(String entrance) {
        if (PatchProxy.isSupport(new Object[]{entrance}, this, changeQuickRedirect, false, 23917, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entrance}, this, changeQuickRedirect, false, 23917, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.resourcePrepare.clearHandler(entrance);
    }

    /**
     * The three init methods differ only in the entrance name they pass on ("camera", "edit" or
     * "ar"), and the list result arrives through request.
     */
    public void initCameraFilter(String userId, IFilterDataListener.IFilerListRequest request) {
        if (PatchProxy.isSupport(new Object[]{userId, request}, this, changeQuickRedirect, false, 23918, new Class[]{String.class, IFilterDataListener.IFilerListRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId, request}, this, changeQuickRedirect, false, 23918, new Class[]{String.class, IFilterDataListener.IFilerListRequest.class}, Void.TYPE);
            return;
        }
        this.resourcePrepare.requestFilterList("camera", userId, request);
    }

    public void initEditFilter(String userId, IFilterDataListener.IFilerListRequest request) {
        if (PatchProxy.isSupport(new Object[]{userId, request}, this, changeQuickRedirect, false, 23919, new Class[]{String.class, IFilterDataListener.IFilerListRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId, request}, this, changeQuickRedirect, false, 23919, new Class[]{String.class, IFilterDataListener.IFilerListRequest.class}, Void.TYPE);
            return;
        }
        this.resourcePrepare.requestFilterList("edit", userId, request);
    }

    public void initARFilter(String userId, IFilterDataListener.IFilerListRequest request) {
        if (PatchProxy.isSupport(new Object[]{userId, request}, this, changeQuickRedirect, false, 23920, new Class[]{String.class, IFilterDataListener.IFilerListRequest.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userId, request}, this, changeQuickRedirect, false, 23920, new Class[]{String.class, IFilterDataListener.IFilerListRequest.class}, Void.TYPE);
            return;
        }
        this.resourcePrepare.requestFilterList("ar", userId, request);
    }

    /**
     * Unlike the init methods, this passes the caller's own entrance id and reports back through
     * IRequestResult by way of getFilterResources.
     */
    public void resetARFilter(String renderEntranceId, String userId, IRequestResult iRequestResult) {
        if (PatchProxy.isSupport(new Object[]{renderEntranceId, userId, iRequestResult}, this, changeQuickRedirect, false, 23921, new Class[]{String.class, String.class, IRequestResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{renderEntranceId, userId, iRequestResult}, this, changeQuickRedirect, false, 23921, new Class[]{String.class, String.class, IRequestResult.class}, Void.TYPE);
            return;
        }
        this.resourcePrepare.getFilterResources(renderEntranceId, userId, iRequestResult);
    }

    /**
     * 用传入的滤镜列表刷新相机和修图的滤镜数据，并通过RefreshFilterSettingEvent通知页面
     */
    public void refreshFilter(List<FilterResItem> localTest) {
        if (PatchProxy.isSupport(new Object[]{localTest}, this, changeQuickRedirect, false, 23922, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{localTest}, this, changeQuickRedirect, false, 23922, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The camera listener is registered before handleResourceRequest runs for "camera", so it
        // is already in place to receive that request's result and post it on the default
        // EventBus. The edit pair below keeps the same order.
        this.resourcePrepare.addRequestListener("camera", new IFilterDataListener.IFilerListRequest() {
            static public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFilterRequest(boolean isSuc, List<FilterResItem> filters) {
                // The boolean is boxed as a Byte, 1 or 0, only to build the argument array for the
                // redirect check.
                if (PatchProxy.isSupport(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0), filters}, this, changeQuickRedirect, false, 23935, new Class[]{boolean.class, List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0), filters}, this, changeQuickRedirect, false, 23935, new Class[]{boolean.class, List.class}, Void.TYPE);
                    return;
                }
                // The event carries the entrance name and is posted whether isSuc is true or
                // false, so subscribers get whatever list arrived, even after a failure.
                RefreshFilterSettingEvent event = new RefreshFilterSettingEvent("camera", filters);
                EventBus.getDefault().post(event);
            }
        });
        this.resourcePrepare.handleResourceRequest("camera", localTest);
        resourcePrepare.addRequestListener("edit", new IFilterDataListener.IFilerListRequest() {
            static public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFilterRequest(boolean isSuc, List<FilterResItem> filters) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0), filters}, this, changeQuickRedirect, false, 23936, new Class[]{boolean.class, List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0), filters}, this, changeQuickRedirect, false, 23936, new Class[]{boolean.class, List.class}, Void.TYPE);
                    return;
                }
                RefreshFilterSettingEvent event = new RefreshFilterSettingEvent("edit", filters);
                EventBus.getDefault().post(event);
            }
        });
        this.resourcePrepare.handleResourceRequest("edit", localTest);
    }

    /**
     * Returns the filter ids in list order, or null rather than an empty array for a null or empty
     * list. For items with ids a, b and c the result is [a, b, c].
     */
    public static String[] getOrderKeys(List<FilterResItem> filters) {
        if (PatchProxy.isSupport(new Object[]{filters}, null, changeQuickRedirect, true, 23923, new Class[]{List.class}, String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{filters}, null, changeQuickRedirect, true, 23923, new Class[]{List.class}, String[].class);
        }
        String[] str = null;
        if (filters != null && filters.size() > 0) {
            str = new String[filters.size()];
            for (int i = 0; i < filters.size(); i++) {
                str[i] = filters.get(i).filter_id;
            }
        }
        return str;
    }

    /**
     * Asynchronous variant. It registers a callback for item with resourcePrepare and then starts
     * downloadSingle. On success the callback loads the filter through addFilterDynamicSync and
     * reports its position with true as the second argument; on failure it reports -1.
     */
    public void prepareSingleFilter(FilterResItem item, final IFilterDataListener.IFilerResItemLoad listener) {
        if (PatchProxy.isSupport(new Object[]{item, listener}, this, changeQuickRedirect, false, 23924, new Class[]{FilterResItem.class, IFilterDataListener.IFilerResItemLoad.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, listener}, this, changeQuickRedirect, false, 23924, new Class[]{FilterResItem.class, IFilterDataListener.IFilerResItemLoad.class}, Void.TYPE);
            return;
        }
        IFilterDataListener.IFilerResourcePrepare filterPrepare = new IFilterDataListener.IFilerResourcePrepare() {
            static public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFilterFetched(boolean isSuc, FilterResItem item) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0), item}, this, changeQuickRedirect, false, 23937, new Class[]{boolean.class, FilterResItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0), item}, this, changeQuickRedirect, false, 23937, new Class[]{boolean.class, FilterResItem.class}, Void.TYPE);
                    return;
                }
                // A success can still produce -1 when addFilterDynamicSync cannot build or find
                // the config, so listeners must check the index and not only the flag.
                if (isSuc) {
                    int idx = addFilterDynamicSync(item);
                    if (listener != null) {
                        listener.onFilterLoad(idx, true);
                    }
                } else {
                    // On failure, filter_state is set to 2 only inside the listener check, so with
                    // a null listener the item's state is left unchanged.
                    if (listener != null) {
                        if (item != null)
                            item.filter_state = 2;
                        listener.onFilterLoad(-1, true);
                    }
                }
            }

            @Override
            public void onFilterProgress(int progress) {
                if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 23938, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 23938, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (listener != null) {
                    listener.onFilterProgress(progress);
                }
            }
        };
        // The callback is registered before the download is started, so it is already in place
        // when downloadSingle runs.
        resourcePrepare.addFilerResourcePrepare(item, filterPrepare);
        resourcePrepare.downloadSingle(item);
    }

    /**
     * Uses the same callbacks as prepareSingleFilter; only the download call differs, which is
     * downloadSingleSync here.
     */
    public void prepareSingleFilterSync(FilterResItem item, final IFilterDataListener.IFilerResItemLoad listener) {
        if (PatchProxy.isSupport(new Object[]{item, listener}, this, changeQuickRedirect, false, 23925, new Class[]{FilterResItem.class, IFilterDataListener.IFilerResItemLoad.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, listener}, this, changeQuickRedirect, false, 23925, new Class[]{FilterResItem.class, IFilterDataListener.IFilerResItemLoad.class}, Void.TYPE);
            return;
        }
        IFilterDataListener.IFilerResourcePrepare filterPrepare = new IFilterDataListener.IFilerResourcePrepare() {
            static public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFilterFetched(boolean isSuc, FilterResItem item) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0), item}, this, changeQuickRedirect, false, 23939, new Class[]{boolean.class, FilterResItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isSuc ? (byte) 1 : (byte) 0), item}, this, changeQuickRedirect, false, 23939, new Class[]{boolean.class, FilterResItem.class}, Void.TYPE);
                    return;
                }
                if (isSuc) {
                    int idx = addFilterDynamicSync(item);
                    if (listener != null) {
                        listener.onFilterLoad(idx, true);
                    }
                } else {
                    if (listener != null) {
                        // As in the asynchronous variant, the failure state is set only when a
                        // listener is present.
                        if (item != null)
                            item.filter_state = 2;
                        listener.onFilterLoad(-1, true);
                    }
                }
            }

            @Override
            public void onFilterProgress(int progress) {
                if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 23940, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 23940, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (listener != null) {
                    listener.onFilterProgress(progress);
                }
            }
        };
        resourcePrepare.addFilerResourcePrepare(item, filterPrepare);
        resourcePrepare.downloadSingleSync(item);
    }

    /**
     * Returns the renderer position of the item's filter, loading its config into the shared
     * filter tool first when the id is absent. It returns -1 for a null item, for a config that
     * cannot be built, or for an id still absent after loading. Example: with keys [a, b] and id
     * c, the first lookup gives -1, the config is loaded, and if the refreshed keys are [a, b, c]
     * the result is 2.
     */
    public int addFilterDynamicSync(FilterResItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 23927, new Class[]{FilterResItem.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 23927, new Class[]{FilterResItem.class}, Integer.TYPE);
        }
        if (item == null) {
            return -1;
        }
        // check if filter config has existed in the array
        jniKeys = getCurrentJniKeys();
        int idx = getJniOrderByKey(item.filter_id);
        if (idx < 0) {
            // load and renderer
            ImageFilterMap.FilterConfig config = getFilterConfigByResItem(item);
            // getFilterConfigByResItem returns null when a texture file is missing or building
            // throws, and in that case nothing is loaded.
            if (config == null) {
                return -1;
            }
            SingtonFilterTool.INSTANCE().getValue().loadDynamic(config);
            // The key cache must be rebuilt after loadDynamic. The old array does not contain the
            // new id, so the lookup would return -1 again.
            jniKeys = getCurrentJniKeys();
            idx = getJniOrderByKey(item.filter_id);
            LogUtil.d("filter", "addFilterDynamicSync config add is " + config.getFilterKey() + ", thread= " + Thread.currentThread().getName());
        }
        return idx;
    }

    /**
     * Reads the renderer's current filter list, copies each config's key into a new array in the
     * same order, stores it in jniKeys and returns it. An empty list gives an empty array.
     */
    @Override
    public String[] getCurrentJniKeys() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23928, new Class[0], String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23928, new Class[0], String[].class);
        }
        List<ImageFilterMap.FilterConfig> configs = SingtonFilterTool.INSTANCE().getValue()
                .getCurrentFilters();
        String[] keys = new String[configs.size()];
        for (int i = 0; i < configs.size(); i++) {
            keys[i] = configs.get(i).getFilterKey();
        }
        jniKeys = keys;
        return keys;
    }

    /**
     * Does a linear search of the cached jniKeys, not the live renderer list, and returns the
     * first matching index. It returns -1 when the cache is null or empty, when the key is null or
     * empty, or when nothing matches. With jniKeys [a, b, a] and key a, the result is 0.
     */
    @Override
    public int getJniOrderByKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 23929, new Class[]{String.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 23929, new Class[]{String.class}, Integer.TYPE);
        }
        if (jniKeys == null || jniKeys.length == 0 || TextUtils.isEmpty(key)) {
            return -1;
        }
        for (int i = 0; i < jniKeys.length; i++) {
            if (jniKeys[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts items that are both selected and have shader_type 1; a null or empty list gives 0.
     * For [selected type 1, selected type 0, unselected type 1] the count is 1.
     */
    public static int getAutoLoadItemCount(List<FilterResItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, null, changeQuickRedirect, true, 23930, new Class[]{List.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{items}, null, changeQuickRedirect, true, 23930, new Class[]{List.class}, Integer.TYPE);
        }
        if (items == null || items.size() == 0) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected && items.get(i).shader_type == 1) {
                count++;
            }
        }
        return count;
    }


    /**
     * 获取列表中默认选中的滤镜的key
     *
     * @return 默认的滤镜key，没有则为IF_NORMAL_FILTER
     */
    public static String getAutoSlideFilterKey(List<FilterResItem> filters) {
        if (PatchProxy.isSupport(new Object[]{filters}, null, changeQuickRedirect, true, 23931, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filters}, null, changeQuickRedirect, true, 23931, new Class[]{List.class}, String.class);
        }
        // The first item with default_selected wins, even if later items are also marked.
        if (filters == null || filters.size() == 0)
            return "IF_NORMAL_FILTER";
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).default_selected) {
                return filters.get(i).filter_id;
            }
        }
        return "IF_NORMAL_FILTER";
    }

    /**
     * Returns the index of the first item whose filter_id equals key, or -1 if none does. Because
     * key is the receiver of equals, an item with a null filter_id simply does not match.
     */
    public static int getFilterResItemByKey(List<FilterResItem> items, String key) {
        if (PatchProxy.isSupport(new Object[]{items, key}, null, changeQuickRedirect, true, 23932, new Class[]{List.class, String.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{items, key}, null, changeQuickRedirect, true, 23932, new Class[]{List.class, String.class}, Integer.TYPE);
        }
        if (items == null || items.size() == 0) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (key.equals(items.get(i).filter_id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a renderer config from a downloaded item. Items with shader_type 1 become a custom
     * config from the vertex and fragment shader paths under local_folder plus their texture
     * paths; all other types call filter with only the shader name and key. Any exception is
     * printed and null is returned, and null is also returned when a texture is missing.
     */
    public static ImageFilterMap.FilterConfig getFilterConfigByResItem(FilterResItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, null, changeQuickRedirect, true, 23933, new Class[]{FilterResItem.class}, ImageFilterMap.FilterConfig.class)) {
            return (ImageFilterMap.FilterConfig) PatchProxy.accessDispatch(new Object[]{item}, null, changeQuickRedirect, true, 23933, new Class[]{FilterResItem.class}, ImageFilterMap.FilterConfig.class);
        }
        ImageFilterMap.FilterConfig config = null;
        try {
            String key = item.filter_id;
            String name = item.shader_name;
            String path = item.local_folder;
            if (item.shader_type == 1) {
                String fileName = item.local_folder + item.fs_name;
                String vertextName = item.local_folder + item.vs_name;
                String[] texFiles = null;
                // exist starts true, so an item with no res entries passes with texFiles left
                // null; once one texture is missing, exist stays false. With local_folder /x/ and
                // res [a.png, b.png], a missing /x/a.png makes the whole item fail even if
                // /x/b.png exists.
                boolean exist = true;
                if (item.res != null && item.res.length > 0) {
                    texFiles = new String[item.res.length];
                    for (int i = 0; i < item.res.length; i++) {
                        texFiles[i] = path + item.res[i];
                        if (exist && FilterFileUtil.isFileExit(texFiles[i])) {
                            exist = true;
                        } else {
                            exist = false;
                        }
                    }
                }
                if (!TextUtils.isEmpty(vertextName) && !TextUtils.isEmpty(fileName) && exist) {
                    ImageFilterMap imf = new ImageFilterMap();
                    config = imf.filterCustomer(name, key, texFiles, vertextName, fileName, null);
                }
            } else {
                ImageFilterMap imf = new ImageFilterMap();
                config = imf.filter(name, key, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Delegates to resourcePrepare. The redirect check uses an else branch instead of an early
     * return, with the same effect.
     */
    public void updateFiltersSelectedStatus(String repId, List<FilterResItem> records) {
        if (PatchProxy.isSupport(new Object[]{repId, records}, this, changeQuickRedirect, false, 23934, new Class[]{String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{repId, records}, this, changeQuickRedirect, false, 23934, new Class[]{String.class, List.class}, Void.TYPE);
        } else {
            resourcePrepare.updateFiltersSelectedStatus(repId, records);
        }
    }

}

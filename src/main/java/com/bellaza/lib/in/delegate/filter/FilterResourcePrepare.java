/*
 * Fetches the filter list for a scene from the server, merges it with the list saved in SpStore,
 * and gets each filter's zip ready by downloading and unzipping it. Network results go to
 * handleResourceRequest, which moves the work to the FilterThread worker. There, refreshFilterList
 * sets each item's download and unzip state, registers ready items with InFilterManager, saves the
 * list and posts a result message. UIHandler holds list listeners keyed by scene and prepare
 * listeners keyed by filter_id hash, and routes messages by their what code: 0 and 1 for list
 * success and failure, 4 for ready, 5 for failure, 6 for progress. A listener must be registered
 * before its message is handled, because each message is only looked up, never queued for later.
 */
package com.bellaza.lib.in.delegate.filter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bellaza.imageprocessor.filterconfig.FilterResItem;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.SingleFileDownloader;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ZipUtil;
import com.bellaza.lib.in.delegate.filter.bean.BeanFilterResData;
import com.bellaza.lib.in.delegate.filter.filterinterface.IFilterDataListener;
import com.bellaza.lib.in.delegate.filter.filterinterface.IFilterPrepareAction;
import com.bellaza.lib.in.delegate.filter.filterinterface.IRequestResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 滤镜资源准备类，负责请求滤镜列表及确认资源可用；
 * 负责提供资源的请求和准备相关接口；
 */

public class FilterResourcePrepare implements IFilterPrepareAction {
	/**
	 * Each method first asks PatchProxy whether a redirect is registered here. If one is, the call
	 * is dispatched through it and the body below does not run.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Taken from BaseApplication when the object is built, and shared by the store, the
	 * downloaders and the HTTP launcher.
	 */
	private Context context = BaseApplication.getInstance();
	/**
	 * Holds one JSON string per scene under the keys from getFilterListKey. getResourceSp reads it
	 * and saveResourceSp writes it.
	 */
	private SpStore spStore = new SpStore(context, "com.bellaza.infashion.filterconfig");
	/**
	 * Built on the thread that constructs this object, so every message sent with sendMessage is
	 * handled on that thread's Looper.
	 */
	private UIHandler uiHandler = new UIHandler();
	/**
	 * A single serial worker. handleResourceRequest and unzipSingle(item) post here, so list
	 * refreshes and unzips run one at a time, in posting order, and never overlap.
	 */
	private Handler filterWorkHandler;//滤镜准备工作线程
	private HandlerThread filterHandlerThread;
	//滤镜列表，根据场景分发该请求；分别记录当前的滤镜列表信息
	private Map<String, List<FilterResItem>> filterListsByScene = new HashMap<>();
	//已下载并解压完成的滤镜，会被添加到InFilterManager中
	private Set<FilterResItem> pendingUnzipItems;

	/**
	 * Seeds a list for each of the three scenes, because refreshFilterList and
	 * updateFiltersSelectedStatus read filterListsByScene.get(scene) and expect it to be present.
	 * Callers must pass one of the three scene constants.
	 */
	public FilterResourcePrepare() {
		filterListsByScene.put(SCENE_CAMERA, new ArrayList<FilterResItem>());
		filterListsByScene.put(SCENE_EDIT, new ArrayList<FilterResItem>());
		filterListsByScene.put(SCENE_AR, new ArrayList<FilterResItem>());
		pendingUnzipItems = new HashSet<>();
		// The thread must be started before getLooper is called, since getLooper returns null for
		// a thread that is not alive.
		filterHandlerThread = new HandlerThread("FilterThread");
		filterHandlerThread.start();
		filterWorkHandler = new Handler(filterHandlerThread.getLooper());
	}

	/**
	 * These strings are sent as the scene request parameter and used as keys in both
	 * filterListsByScene and requestListeners.
	 */
	public static final String SCENE_CAMERA = "camera";
	public static final String SCENE_EDIT = "edit";
	public static final String SCENE_AR = "ar";

	/**
	 * 增加一个资源准备响应listener
	 *
	 * @param listener
	 */
	public void addFilerResourcePrepare(FilterResItem filterResItem, IFilterDataListener.IFilerResourcePrepare listener) {
		if (PatchProxy.isSupport(new Object[]{filterResItem, listener}, this, changeQuickRedirect, false, 23874, new Class[]{FilterResItem.class, IFilterDataListener.IFilerResourcePrepare.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{filterResItem, listener}, this, changeQuickRedirect, false, 23874, new Class[]{FilterResItem.class, IFilterDataListener.IFilerResourcePrepare.class}, void.class);
			return;
		}
		// Keyed by filter_id.hashCode(), the same value that prepareLocalResource and
		// unzipSingle(item) put in arg1. The listener fires once, for message 4 or 5, and is then
		// removed. A second listener for the same id replaces the first.
		uiHandler.addPrepareListener(filterResItem.filter_id.hashCode(), listener);
	}

	/**
	 * 解除所有的handler绑定
	 */
	public void clearHandler() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23875, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23875, new Class[0], void.class);
			return;
		}
		if (uiHandler != null) {
			uiHandler.clearAllListeners();
		}
	}

	/**
	 * 接触指定场景的handler到listener之间的映射
	 *
	 * @param scene
	 */
	public void clearHandler(String scene) {
		if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, false, 23876, new Class[]{String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, false, 23876, new Class[]{String.class}, void.class);
			return;
		}
		// Camera and edit clear only their own entries. Any other scene, including ar and null,
		// clears every listener of both kinds.
		if (uiHandler != null) {
			if (TextUtils.equals(scene, SCENE_CAMERA)) {
				uiHandler.clearCameraListener();
			} else if (TextUtils.equals(scene, SCENE_EDIT)) {
				uiHandler.clearEditListener();
			} else {
				uiHandler.clearAllListeners();
			}
		}
	}

	/**
	 * 请求指定场景的滤镜列表数据；
	 *
	 * @param scene
	 */
	public void requestFilterList(final String scene, String filterId, final IFilterDataListener.IFilerListRequest listener) {
		if (PatchProxy.isSupport(new Object[]{scene, filterId, listener}, this, changeQuickRedirect, false, 23877, new Class[]{String.class, String.class, IFilterDataListener.IFilerListRequest.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{scene, filterId, listener}, this, changeQuickRedirect, false, 23877, new Class[]{String.class, String.class, IFilterDataListener.IFilerListRequest.class}, void.class);
			return;
		}
		//添加请求的监听
		uiHandler.addRequestListener(scene, listener);
		// Success and failure both end in handleResourceRequest. Passing null there makes it fall
		// back to the stored list.
		getFilterResources(scene, filterId, new IRequestResult<BeanFilterResData>() {
			@Override
			public void onSuccess(BeanFilterResData resData) {
				if (PatchProxy.isSupport(new Object[]{resData}, this, changeQuickRedirect, false, 23899, new Class[]{BeanFilterResData.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{resData}, this, changeQuickRedirect, false, 23899, new Class[]{BeanFilterResData.class}, void.class);
					return;
				}
				// Any missing level of the parsed response is treated like a failed request, and
				// sShowFilterSettingGuide is then left as it was.
				if (resData != null && resData.data != null && resData.data.filter_list != null) {
					//第一次启动后台引导用户的标志
					BigObject.sShowFilterSettingGuide = resData.data.show_guide;
					handleResourceRequest(scene, resData.data.filter_list);
				}
				else {
					handleResourceRequest(scene, null);
				}
			}

			@Override
			public void onFailed(int errorCode) {
				if (PatchProxy.isSupport(new Object[]{errorCode}, this, changeQuickRedirect, false, 23900, new Class[]{int.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{errorCode}, this, changeQuickRedirect, false, 23900, new Class[]{int.class}, void.class);
					return;
				}
				handleResourceRequest(scene, null);
			}
		});
	}

	/**
	 * Maps a scene to its store key: ar gives filter_list_ar, edit gives filter_list_edit, and
	 * camera, null or any other string gives filter_list_camera.
	 */
	private String getFilterListKey(String scene) {
		if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, false, 23878, new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, false, 23878, new Class[]{String.class}, String.class);
		}
		if (SCENE_AR.equals(scene)) {
			return "filter_list_ar";
		} else if (SCENE_EDIT.equals(scene)) {
			return "filter_list_edit";
		}
		return "filter_list_camera";
	}

	/**
	 * Packs the scene into a message arg1: ar is 3, edit is 2, anything else is 1. getSceneByMsgId
	 * reverses this, so an unknown scene comes back as camera and reaches the camera listener.
	 */
	private int getSceneMsgId(String scene) {
		if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, false, 23879, new Class[]{String.class}, Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, false, 23879, new Class[]{String.class}, Integer.TYPE);
		}
		if (SCENE_AR.equals(scene)) {
			return 3;
		} else if (SCENE_EDIT.equals(scene)) {
			return 2;
		}
		return 1;
	}

	/**
	 * Static because the static UIHandler calls it while decoding arg1. Any value other than 2 or
	 * 3 maps to camera.
	 */
	public static String getSceneByMsgId(int msgId) {
		if (msgId == 3) {
			return SCENE_AR;
		} else if (msgId == 2) {
			return SCENE_EDIT;
		}
		return SCENE_CAMERA;
	}

	/**
	 * 增加请求listener映射
	 *
	 * @param listener
	 */
	public void addRequestListener(String scene, IFilterDataListener.IFilerListRequest listener) {
		if (PatchProxy.isSupport(new Object[]{scene, listener}, this, changeQuickRedirect, false, 23880, new Class[]{String.class, IFilterDataListener.IFilerListRequest.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{scene, listener}, this, changeQuickRedirect, false, 23880, new Class[]{String.class, IFilterDataListener.IFilerListRequest.class}, void.class);
			return;
		}
		// Registers the same kind of listener that requestFilterList does, but starts no request,
		// so the caller receives the next list result posted for that scene.
		uiHandler.addRequestListener(scene, listener);
	}

	/**
	 * 处理指定场景的滤镜资源获取情况，有新版本就更新新版本，没有就用本地的，
	 * 都没有就返回空,并告知listener
	 *
	 * @param scene
	 * @param netFilterLists
	 */
	public void handleResourceRequest(final String scene, final List<FilterResItem> netFilterLists) {
		if (PatchProxy.isSupport(new Object[]{scene, netFilterLists}, this, changeQuickRedirect, false, 23881, new Class[]{String.class, List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{scene, netFilterLists}, this, changeQuickRedirect, false, 23881, new Class[]{String.class, List.class}, void.class);
			return;
		}
		// The store read, the JSON parsing and the refresh all run on the worker thread, not on
		// the caller's thread.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23901, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23901, new Class[0], Void.TYPE);
					return;
				}
				String spKey = getFilterListKey(scene);
				int msgTarget = getSceneMsgId(scene);
				// The stored list is read even when a network list exists, because
				// refreshFilterList compares each net item with its stored counterpart to decide
				// whether to keep or delete local files.
				BeanFilterResData.FilterResData localResourceLists = getResourceSp(spKey);
				// A non-empty network list wins. If it is empty or null, the stored list is passed
				// in as both the new list and the old one, so each shader_type 1 item matches
				// itself, keeps its url and is only checked for files on disk.
				if (netFilterLists != null && !netFilterLists.isEmpty()) {
					//有新数据，优先用新数据
					refreshFilterList(scene, netFilterLists, localResourceLists);
				} else if (localResourceLists != null && localResourceLists.filter_list != null && !localResourceLists.filter_list.isEmpty()) {
					//没有新数据，用本地的
					refreshFilterList(scene, localResourceLists.filter_list, localResourceLists);
				} else {
					//没有新数据，告诉handler请求失败
					Message message = Message.obtain();
					// what 1 is the list-failure code in UIHandler, and arg1 carries the scene
					// number.
					message.what = 1;
					message.arg1 = msgTarget;
					uiHandler.sendMessage(message);
				}
			}
		};
		filterWorkHandler.post(runnable);
	}

	/**
	 * Returns null when nothing is stored under the key, and otherwise the stored JSON parsed by
	 * fastjson.
	 */
	public BeanFilterResData.FilterResData getResourceSp(String sceneKey) {
		if (PatchProxy.isSupport(new Object[]{sceneKey}, this, changeQuickRedirect, false, 23882, new Class[]{String.class}, BeanFilterResData.FilterResData.class)) {
			return (BeanFilterResData.FilterResData) PatchProxy.accessDispatch(new Object[]{sceneKey}, this, changeQuickRedirect, false, 23882, new Class[]{String.class}, BeanFilterResData.FilterResData.class);
		}
		//去本地获取旧的资源，这里没有考虑更新状态等问题
		String filterJson = spStore.get(sceneKey, "");
		BeanFilterResData.FilterResData localLists;
		if (TextUtils.isEmpty(filterJson)) {
			localLists = null;
		} else {
			localLists = JSON.parseObject(filterJson, BeanFilterResData.FilterResData.class);
		}
		return localLists;
	}

	private synchronized boolean saveResourceSp(String sceneKey, List<FilterResItem> resItems) {
		if (PatchProxy.isSupport(new Object[]{sceneKey, resItems}, this, changeQuickRedirect, false, 23883, new Class[]{String.class, List.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{sceneKey, resItems}, this, changeQuickRedirect, false, 23883, new Class[]{String.class, List.class}, Boolean.TYPE)).booleanValue();
		}
		// The list is wrapped in a FilterResData so it has the shape getResourceSp parses back. On
		// JSONException the method logs, returns false and leaves the old stored value in place.
		BeanFilterResData.FilterResData filterResData = new BeanFilterResData.FilterResData();
		filterResData.filter_list = resItems;
		String resListJson;
		try {
			resListJson = JSON.toJSONString(filterResData);
			spStore.put(sceneKey, resListJson);
			return true;
		} catch (JSONException e) {
			LogUtil.e("filter", "saveResourceSp JSONException");
			return false;
		}
	}


	/**
	 * 更新滤镜数据，若url有变化则认为是新滤镜，即视为更新操作；
	 *
	 * @param scene         场景名
	 * @param netFilterList
	 * @param localFilters
	 */
	private synchronized void refreshFilterList(String scene, List<FilterResItem> netFilterList, BeanFilterResData.FilterResData localFilters) {
		if (PatchProxy.isSupport(new Object[]{scene, netFilterList, localFilters}, this, changeQuickRedirect, false, 23886, new Class[]{String.class, List.class, BeanFilterResData.FilterResData.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{scene, netFilterList, localFilters}, this, changeQuickRedirect, false, 23886, new Class[]{String.class, List.class, BeanFilterResData.FilterResData.class}, Void.TYPE);
			return;
		}
		// The scene's list object is cleared and refilled in place. This get returns null for any
		// scene that the constructor did not seed.
		List<FilterResItem> filterLists = filterListsByScene.get(scene);
		filterLists.clear();
		// This set is shared by all scenes, so refreshing one scene drops the ready items from the
		// previous refresh, which have already been passed to InFilterManager.
		pendingUnzipItems.clear();
		for (FilterResItem netItem : netFilterList) {
			// Items with shader_type 0 need no files. They are marked ready with state 3, get no
			// local_folder and are not added to pendingUnzipItems.
			if (netItem.shader_type == 0) {
				//在此处进行完全本地化处理，不需下载和解压资源
				netItem.local_download = true;
				netItem.local_unzip = true;
				netItem.filter_state = 3;
			} else {
				//1.根据url生成本地解压目录
				String zipPath = FilterFileUtil.generateUnzipPath("", netItem.url);
				netItem.local_folder = FilterFileUtil.getElementPathPre(netItem.filter_name, zipPath);

				//2.检测新版本的滤镜列表中该项是否存在本地的jni数据
				int localIndex = -1;
				// Only shader_type 1 items are looked up. Any other non-zero type keeps index -1
				// and is always reset to state 0 with both local flags false, even if its files
				// are on disk.
				if (localFilters != null && localFilters.filter_list != null && netItem.shader_type == 1)
					localIndex = indexOfFilter(localFilters.filter_list, netItem.filter_id);
				//本地有，认为存在初始化过，但是不能证明一定有数据，需要再校验；没有就认为从未初始化过jni
				if (localIndex >= 0) {
					FilterResItem localItem = localFilters.filter_list.get(localIndex);
					//3.1老版本和新版本的数据不相同，则本地视为无数据，需要更新并获取
					if (checkNewVersion(localItem, netItem)) {
						deleteLocalFiles(localItem);
						netItem.local_unzip = false;
						netItem.local_download = false;
						netItem.filter_state = 0;
					} else {
						//3.2老版本项没有变化，那么检测是否存在相应的本地文件
						netItem.local_download = isZipDownloaded(localItem);
						netItem.local_unzip = checkHasUnzip(localItem);
						if (netItem.local_download && netItem.local_unzip) {
							netItem.filter_state = 3;
							//只添加初始化过的滤镜，否则最终会添加一个在第一次进入相机的时候会主动添加一个滤镜
							//避免第一次初始化集合的时候，当前滤镜还未进行初始化，而是作出添加动作；
							pendingUnzipItems.add(netItem);
						} else {
							netItem.filter_state = 0;
						}
					}
				} else {
					//3.3本地无数据，标记退回到原始状态，即需要下载
					netItem.local_unzip = false;
					netItem.local_download = false;
					netItem.filter_state = 0;
				}
			}

			// Every network item is kept, in server order, whatever its state.
			filterLists.add(netItem);
		}

		//4.初始化所有需要进行初始化的列表
		//确认下载并解压到本地之后才可添加
		for (FilterResItem item : pendingUnzipItems) {
			// This runs on the worker thread while the lock on this object is held. The returned
			// index is only logged.
			int orderIndex = InFilterManager.getIns().addFilterDynamicSync(item);
			LogUtil.d("filter", "jniOrder = " + orderIndex);
		}

		//5.存储新版本的数据到本地,可能会被干扰
		saveResourceSp(getFilterListKey(scene), filterLists);

		//6.通知新的数据
		Message message = Message.obtain();
		// what 0 is the list-success code. The list is saved before this message is sent.
		message.what = 0;
		int msgTarget = getSceneMsgId(scene);
		// The listener receives a copy of the map's list; the next refresh of the same scene
		// clears and refills the map's instance only.
		message.obj = new ArrayList<>(filterLists);
		message.arg1 = msgTarget;
		uiHandler.sendMessage(message);
	}

	//查找指定filter_id在列表中的位置，找不到返回-1
	private static int indexOfFilter(List<FilterResItem> filterLists, String filterId) {
		if (PatchProxy.isSupport(new Object[]{filterLists, filterId}, null, changeQuickRedirect, true, 23887, new Class[]{List.class, String.class}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{filterLists, filterId}, null, changeQuickRedirect, true, 23887, new Class[]{List.class, String.class}, Integer.TYPE)).intValue();
		}
		// Returns the first match, so duplicate ids resolve to the earliest one. For example, ids
		// [x, y, y] searched for y give 1. A null or empty list, or an empty id, gives -1.
		if (filterLists == null || filterLists.isEmpty() || TextUtils.isEmpty(filterId))
			return -1;
		int size = filterLists.size();
		int index = -1;
		for (int i = 0; i < size; i++) {
			if (filterId.equals(filterLists.get(i).filter_id)) {
				index = i;
				break;
			}
		}
		return index;
	}

	private void deleteLocalFiles(FilterResItem filterResItem) {
		if (PatchProxy.isSupport(new Object[]{filterResItem}, this, changeQuickRedirect, false, 23888, new Class[]{FilterResItem.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{filterResItem}, this, changeQuickRedirect, false, 23888, new Class[]{FilterResItem.class}, void.class);
			return;
		}
		try {
			// The paths are rebuilt from the stored item's url, so they point at the old version's
			// zip and folder. Any exception is only printed, and the caller still marks the item
			// for a fresh download.
			String zipPath = FilterFileUtil.generateZipPath("", filterResItem.url);
			String unPath = FilterFileUtil.generateUnzipPath("", filterResItem.url);
			File zipDir = new File(zipPath);
			File unzipDir = new File(unPath);

			//直接删除整个压缩包及解压目录；适用于强制更新
			FilterFileUtil.deleteFile(zipDir);
			FilterFileUtil.deleteFile(unzipDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检测滤镜的压缩包是否已经下载到本地
	 *
	 * @param item
	 * @return
	 */
	private boolean isZipDownloaded(FilterResItem item) {
		if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 23889, new Class[]{FilterResItem.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 23889, new Class[]{FilterResItem.class}, Boolean.TYPE)).booleanValue();
		}
		// Only checks that the file exists. A partial zip passes here and is dealt with when
		// unzipSingle(String, String) fails and deletes it.
		String zipFilePath = FilterFileUtil.generateZipPath("", item.url);
		return FilterFileUtil.isFileExit(zipFilePath);
	}

	/**
	 * 默认检测通过某种方式已经获取了相应的本地数据，这里主要检测解压后的数据是否完整
	 *
	 * @param item
	 * @return
	 */
	public static boolean checkHasUnzip(FilterResItem item) {
		if (PatchProxy.isSupport(new Object[]{item}, null, changeQuickRedirect, true, 23890, new Class[]{FilterResItem.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, null, changeQuickRedirect, true, 23890, new Class[]{FilterResItem.class}, Boolean.TYPE)).booleanValue();
		}
		// Checks every named file under the url's unzip folder and skips empty names, so an item
		// naming no fs, vs or res files counts as unzipped. Example: fs_name f, empty vs_name and
		// res ["", r] checks only f and r, and returns false at the first one that is missing.
		String targetPath = FilterFileUtil.generateUnzipPath("", item.url);

		//检测必要的文件是否完整
		boolean hasFinished = true;
		//1.检测fs是否已经存在
		if (!TextUtils.isEmpty(item.fs_name)) {
			String fsFileName = FilterFileUtil.getFilterResPath(targetPath, item.filter_name, item.fs_name);
			hasFinished = (hasFinished && FilterFileUtil.isFileExit(fsFileName));
			if (!hasFinished)
				return false;
		}

		//2.检测vs是否已经存在
		if (!TextUtils.isEmpty(item.vs_name)) {
			String vsFileName = FilterFileUtil.getFilterResPath(targetPath, item.filter_name, item.vs_name);
			hasFinished = (hasFinished && FilterFileUtil.isFileExit(vsFileName));
			if (!hasFinished)
				return false;
		}

		//3.检测资源文件是否全部完整
		if (item.res != null && item.res.length > 0) {
			for (int i = 0; i < item.res.length; i++) {
				if (TextUtils.isEmpty(item.res[i]))
					continue;
				String resFileName = FilterFileUtil.getFilterResPath(targetPath, item.filter_name, item.res[i]);
				hasFinished = hasFinished && FilterFileUtil.isFileExit(resFileName);
				if (!hasFinished)
					return false;
			}
		}
		return hasFinished;
	}

	@Override
	public boolean checkNewVersion(FilterResItem localItem, FilterResItem netItem) {
		if (PatchProxy.isSupport(new Object[]{localItem, netItem}, this, changeQuickRedirect, false, 23891, new Class[]{FilterResItem.class, FilterResItem.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{localItem, netItem}, this, changeQuickRedirect, false, 23891, new Class[]{FilterResItem.class, FilterResItem.class}, Boolean.TYPE)).booleanValue();
		}
		// Compares only the url. A null local item or an empty stored url also counts as new,
		// while changes to other fields with the same url do not.
		return localItem == null || TextUtils.isEmpty(localItem.url) || !localItem.url.equals(netItem.url);
	}

	/**
	 * 对单个item进行下载
	 *
	 * @param item
	 */
	@Override
	public void downloadSingle(final FilterResItem item) {
		if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 23892, new Class[]{FilterResItem.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 23892, new Class[]{FilterResItem.class}, void.class);
			return;
		}
		final String zipUrl = item.url;
		final String zipFolder = "";
		final String zipPath = FilterFileUtil.generateZipPath(zipFolder, zipUrl);

		//已下载过压缩包则直接解压，否则先下载
		if (isZipDownloaded(item)) {
			unzipSingle(item);
		} else {
			SingleFileDownloader downloader = new SingleFileDownloader(context);
			// Every callback below reaches listeners only through uiHandler.sendMessage, so
			// listeners run on uiHandler's Looper.
			downloader.download(item.filter_id, zipUrl, zipPath, new SingleFileDownloader.OnResultObserver() {
				@Override
				public void onProgress(String key, float progress) {
					if (PatchProxy.isSupport(new Object[]{key, new Float(progress)}, this, changeQuickRedirect, false, 23902, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{key, new Float(progress)}, this, changeQuickRedirect, false, 23902, new Class[]{String.class, Float.TYPE}, Void.TYPE);
						return;
					}
					Message message = Message.obtain();
					message.what = 6;
					// Progress is cut to an int and boxed into obj. arg1 is the hash of the key
					// passed back by the downloader, so it reaches a prepare listener only when
					// that hash equals filter_id.hashCode().
					message.obj = (int) progress;
					message.arg1 = key.hashCode();
					uiHandler.sendMessage(message);
				}

				@Override
				public void onFailed(String url) {
					if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 23903, new Class[]{String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 23903, new Class[]{String.class}, Void.TYPE);
						return;
					}
					// State 2 is set on the same item object the caller passed, before the failure
					// message is sent. arg1 here is the hash of the url string given to onFailed.
					item.filter_state = 2;
					Message message = Message.obtain();
					message.what = 5;
					message.obj = item;
					message.arg1 = url.hashCode();
					uiHandler.sendMessage(message);
				}

				@Override
				public void onSuccess(String url) {
					if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 23904, new Class[]{String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 23904, new Class[]{String.class}, Void.TYPE);
						return;
					}
					// Marks the download as done with state 1, then hands the item to the worker,
					// which sets state 3 or 2 after unzipping.
					item.local_download = true;
					item.filter_state = 1;
					unzipSingle(item);
				}
			});
		}
	}

	/**
	 * 同步获取资源（下载、解压），会阻塞在原线程；
	 *
	 * @param item
	 */
	public void downloadSingleSync(final FilterResItem item) {
		if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 23893, new Class[]{FilterResItem.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 23893, new Class[]{FilterResItem.class}, void.class);
			return;
		}
		final String zipUrl = item.url;
		final String zipFolder = "";
		final String zipPath = FilterFileUtil.generateZipPath(zipFolder, zipUrl);

		//已下载过压缩包则直接解压，否则先下载
		if (isZipDownloaded(item)) {
			prepareLocalResource(item);
		} else {
			SingleFileDownloader downloader = new SingleFileDownloader(context);
			downloader.downloadSync(item.filter_id, zipUrl, zipPath, new SingleFileDownloader.OnResultObserver() {
				@Override
				public void onProgress(String url, float progress) {
					//同步下载不处理进度更新
				}

				@Override
				public void onFailed(String url) {
					if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 23905, new Class[]{String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 23905, new Class[]{String.class}, Void.TYPE);
						return;
					}
					item.filter_state = 2;
					Message message = Message.obtain();
					message.what = 5;
					message.obj = item;
					message.arg1 = url.hashCode();
					// The message is handled right away on the current thread instead of being
					// queued.
					uiHandler.handleMessage(message);
				}

				@Override
				public void onSuccess(String url) {
					if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 23906, new Class[]{String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 23906, new Class[]{String.class}, Void.TYPE);
						return;
					}
					item.local_download = true;
					item.filter_state = 1;
					prepareLocalResource(item);
				}
			});
		}
	}

	/**
	 * 同步检测并解压本地资源，直接回调结果
	 *
	 * @param item
	 */
	private void prepareLocalResource(FilterResItem item) {
		if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 23894, new Class[]{FilterResItem.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 23894, new Class[]{FilterResItem.class}, void.class);
			return;
		}
		//已解压好的直接报告成功
		if (checkHasUnzip(item)) {
			Message message = Message.obtain();
			message.what = 4;
			item.local_unzip = true;
			String folder = FilterFileUtil.generateUnzipPath("", item.url);
			item.local_folder = FilterFileUtil.getElementPathPre(item.filter_name, folder);
			item.filter_state = 3;
			message.obj = item;
			message.arg1 = item.filter_id.hashCode();
			uiHandler.handleMessage(message);
		} else {
			final String zipUrl = item.url;
			final String zipFolder = "";
			final String zipPath = FilterFileUtil.generateZipPath(zipFolder, zipUrl);
			String targetFolder = FilterFileUtil.generateUnzipPath("", zipUrl);

			Message message = Message.obtain();
			// On failure, unzipSingle(String, String) has already deleted the zip and the partial
			// folder.
			if (unzipSingle(zipPath, targetFolder)) {
				message.what = 4;
				item.local_unzip = true;
				String folder = FilterFileUtil.generateUnzipPath("", item.url);
				item.local_folder = FilterFileUtil.getElementPathPre(item.filter_name, folder);
				item.filter_state = 3;
				message.obj = item;
				message.arg1 = item.filter_id.hashCode();
			} else {
				//解压失败则告知失败
				message.what = 5;
				item.filter_state = 2;
				message.obj = item;
				message.arg1 = item.filter_id.hashCode();
			}
			uiHandler.handleMessage(message);
		}
	}

	/**
	 * 对单个item进行解压
	 *
	 * @param item
	 */
	@Override
	public void unzipSingle(final FilterResItem item) {
		if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 23895, new Class[]{FilterResItem.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 23895, new Class[]{FilterResItem.class}, void.class);
			return;
		}
		// Posted to the serial worker, so the unzip does not run on the caller's thread and never
		// overlaps a list refresh.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23907, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23907, new Class[0], Void.TYPE);
					return;
				}
				//已解压好的直接报告成功
				if (checkHasUnzip(item)) {
					Message message = Message.obtain();
					message.what = 4;
					item.local_unzip = true;
					item.filter_state = 3;
					String folder = FilterFileUtil.generateUnzipPath("", item.url);
					item.local_folder = FilterFileUtil.getElementPathPre(item.filter_name, folder);
					message.obj = item;
					message.arg1 = item.filter_id.hashCode();
					uiHandler.sendMessage(message);
				} else {
					final String zipUrl = item.url;
					final String zipFolder = "";
					final String zipPath = FilterFileUtil.generateZipPath(zipFolder, zipUrl);
					String targetFolder = FilterFileUtil.generateUnzipPath("", zipUrl);

					Message message = Message.obtain();
					// local_folder is set only on success; a failure leaves the previous value.
					if (unzipSingle(zipPath, targetFolder)) {
						message.what = 4;
						item.local_unzip = true;
						String folder = FilterFileUtil.generateUnzipPath("", item.url);
						item.local_folder = FilterFileUtil.getElementPathPre(item.filter_name, folder);
						item.filter_state = 3;
						message.obj = item;
						message.arg1 = item.filter_id.hashCode();
					} else {
						//解压失败则告知失败
						message.what = 5;
						item.filter_state = 2;
						message.obj = item;
						message.arg1 = item.filter_id.hashCode();
					}
					uiHandler.sendMessage(message);
				}
			}
		};
		filterWorkHandler.post(runnable);
	}

	/**
	 * 解压操做，这里是上层的封装
	 *
	 * @param fileFolder
	 * @param targetFolder
	 */
	public boolean unzipSingle(String fileFolder, String targetFolder) {
		if (PatchProxy.isSupport(new Object[]{fileFolder, targetFolder}, this, changeQuickRedirect, false, 23896, new Class[]{String.class, String.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{fileFolder, targetFolder}, this, changeQuickRedirect, false, 23896, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
		}
		// Empty paths return false without touching any file.
		if (TextUtils.isEmpty(fileFolder) || TextUtils.isEmpty(targetFolder))
			return false;
		try {
			ZipUtil.unzip(fileFolder, targetFolder);
			return true;
		} catch (Exception e) {
			// On any unzip exception, both the partial folder and the zip are deleted, so the next
			// downloadSingle finds no zip and downloads again instead of extracting the same file.
			FileUtil.deleteFolder(targetFolder, true);
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			e.printStackTrace(printWriter);
			printWriter.close();
			String exceptionMsg = writer.toString();
			//文件损坏不完整等问题导致的解压缩异常
			FileUtil.delete(fileFolder);
			return false;
		}
	}

	/**
	 * 请求滤镜资源
	 */
	public void getFilterResources(String scene, String latestId, final IRequestResult callback) {
		if (PatchProxy.isSupport(new Object[]{scene, latestId, callback}, this, changeQuickRedirect, false, 23897, new Class[]{String.class, String.class, IRequestResult.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{scene, latestId, callback}, this, changeQuickRedirect, false, 23897, new Class[]{String.class, String.class, IRequestResult.class}, Void.TYPE);
			return;
		}
		//请求滤镜列表
		HttpLauncher dataLauncher = new HttpLauncher(context, 0, Constants.Link.HOST,
				"/client/filter/list");
		// scene is always sent. filter_id is sent only when latestId is non-empty.
		dataLauncher.putParam("scene", scene);
		if (!TextUtils.isEmpty(latestId)) {
			dataLauncher.putParam("filter_id", latestId);
		}
		dataLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object paramObject) {
				if (PatchProxy.isSupport(new Object[]{paramObject}, this, changeQuickRedirect, false, 23908, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{paramObject}, this, changeQuickRedirect, false, 23908, new Class[]{Object.class}, Void.TYPE);
					return;
				}
				// paramObject is passed on unchecked. requestFilterList's callback treats it as
				// BeanFilterResData, the class given to excute below.
				if (callback != null)
					callback.onSuccess(paramObject);
			}

			@Override
			public void doFailure(int paramInt, String paramString) {
				if (PatchProxy.isSupport(new Object[]{new Integer(paramInt), paramString}, this, changeQuickRedirect, false, 23909, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Integer(paramInt), paramString}, this, changeQuickRedirect, false, 23909, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
					return;
				}
				if (callback != null)
					callback.onFailed(paramInt);
			}
		});
		// The request starts here, so the completion listener must be set before this call.
		dataLauncher.excute(BeanFilterResData.class);
	}

	/**
	 * AR场景设置新的默认选项
	 *
	 * @param scene
	 * @param netFilters
	 */
	public void updateFiltersSelectedStatus(String scene, List<FilterResItem> netFilters) {
		if (PatchProxy.isSupport(new Object[]{scene, netFilters}, this, changeQuickRedirect, false, 23898, new Class[]{String.class, List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{scene, netFilters}, this, changeQuickRedirect, false, 23898, new Class[]{String.class, List.class}, Void.TYPE);
			return;
		}
		// Only the ar scene is handled; any other scene returns with no change.
		if (!scene.equals(SCENE_AR))
			return;

		List<FilterResItem> localFilters = filterListsByScene.get(scene);

		String selectedId = "";

		// Takes the first network item that has a non-empty id and default_selected set; any later
		// ones are ignored.
		for (FilterResItem item : netFilters) {
			if (!TextUtils.isEmpty(item.filter_id) && item.default_selected) {
				selectedId = item.filter_id;
				break;
			}
		}

		if (localFilters != null && localFilters.size() > 0) {
			// Falls back to index 0 when no network item is selected or when its id is missing
			// from the current ar list. Example: ar ids [a, b, c] with c selected flags index 2.
			// The flag is only ever set to true, and flags already set on other items stay.
			int selectedIndex = 0;
			if (!TextUtils.isEmpty(selectedId)) {
				int size = localFilters.size();
				for (int i = 0; i < size; i++) {
					if (selectedId.equals(localFilters.get(i).filter_id)) {
						selectedIndex = i;
						break;
					}
				}
			}
			filterListsByScene.get(scene).get(selectedIndex).default_selected = true;
		}
	}


	/**
	 * UI线程中的handler
	 */
	private static class UIHandler extends Handler {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Keyed by filter_id hash. An entry is removed after message 4 or 5 is delivered, but it
		 * stays in place across message 6 progress updates.
		 */
		private Map<Integer, IFilterDataListener.IFilerResourcePrepare> prepareListeners = new HashMap<>();
		/**
		 * One list listener per scene string. It is kept after delivery, so it also receives later
		 * refreshes of that scene until it is cleared.
		 */
		private Map<String, IFilterDataListener.IFilerListRequest> requestListeners = new HashMap<>();

		public UIHandler() {
			// The no-argument Handler constructor binds to the current thread's Looper, so this
			// object must be built on a thread that has one.
			super();
		}

		/**
		 * 缓存listener
		 *
		 * @param prepareListener
		 */
		public void addPrepareListener(int hashKey, IFilterDataListener.IFilerResourcePrepare prepareListener) {
			if (PatchProxy.isSupport(new Object[]{new Integer(hashKey), prepareListener}, this, changeQuickRedirect, false, 23910, new Class[]{Integer.TYPE, IFilterDataListener.IFilerResourcePrepare.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(hashKey), prepareListener}, this, changeQuickRedirect, false, 23910, new Class[]{Integer.TYPE, IFilterDataListener.IFilerResourcePrepare.class}, void.class);
				return;
			}
			prepareListeners.put(hashKey, prepareListener);
			LogUtil.i("filter", "UIHandler addPrepareListener");
		}

		public void clearAllListeners() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23911, new Class[0], void.class)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23911, new Class[0], void.class);
				return;
			}
			prepareListeners.clear();
			requestListeners.clear();
			LogUtil.i("filter", "UIHandler clearAllListeners");
		}

		public void clearCameraListener() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23912, new Class[0], void.class)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23912, new Class[0], void.class);
				return;
			}
			prepareListeners.remove(SCENE_CAMERA);
			requestListeners.remove(SCENE_CAMERA);
		}

		public void clearEditListener() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23913, new Class[0], void.class)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23913, new Class[0], void.class);
				return;
			}
			prepareListeners.remove(SCENE_EDIT);
			requestListeners.remove(SCENE_EDIT);
		}

		public void addRequestListener(String scene, IFilterDataListener.IFilerListRequest requestListener) {
			if (PatchProxy.isSupport(new Object[]{scene, requestListener}, this, changeQuickRedirect, false, 23914, new Class[]{String.class, IFilterDataListener.IFilerListRequest.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{scene, requestListener}, this, changeQuickRedirect, false, 23914, new Class[]{String.class, IFilterDataListener.IFilerListRequest.class}, void.class);
				return;
			}
			requestListeners.put(scene, requestListener);
			LogUtil.i("filter", "UIHandler addRequestListener scene = " + scene);
		}

		@Override
		public void handleMessage(Message msg) {
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 23915, new Class[]{Message.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 23915, new Class[]{Message.class}, void.class);
				return;
			}
			// 此处可以更新UI
			switch (msg.what) {
				//解压成功
				case 4:
					IFilterDataListener.IFilerResourcePrepare prepareListener = prepareListeners.get(msg.arg1);
					if (prepareListener != null) {
						prepareListener.onFilterFetched(true, (FilterResItem) msg.obj);
						// Removed after delivery, so each registration receives one result.
						prepareListeners.remove(msg.arg1);
					}
					break;
				//下载或解压失败
				case 5:
					IFilterDataListener.IFilerResourcePrepare listener2 = prepareListeners.get(msg.arg1);
					if (listener2 != null) {
						// A failure passes null in place of the item.
						listener2.onFilterFetched(false, null);
						prepareListeners.remove(msg.arg1);
					}
					break;
				//下载时的进度信息
				case 6:
					IFilterDataListener.IFilerResourcePrepare prepareListener2 = prepareListeners.get(msg.arg1);
					if (prepareListener2 != null) {
						// obj holds the Integer boxed in onProgress.
						prepareListener2.onFilterProgress((int) msg.obj);
					}
					break;
				//列表请求成功
				case 0:
					// Decodes arg1 from getSceneMsgId back to the scene key used in
					// requestListeners.
					String listReqScene = getSceneByMsgId(msg.arg1);
					IFilterDataListener.IFilerListRequest listReqListener0 = requestListeners.get(listReqScene);
					if (listReqListener0 != null) {
						// obj is the copied list built at the end of refreshFilterList.
						listReqListener0.onFilterRequest(true, (List<FilterResItem>) msg.obj);
					}
					break;
				//列表请求失败
				case 1:
					String listReqScene2 = getSceneByMsgId(msg.arg1);
					IFilterDataListener.IFilerListRequest listReqListener1 = requestListeners.get(listReqScene2);
					if (listReqListener1 != null) {
						listReqListener1.onFilterRequest(false, null);
					}
					break;
			}
		}
	}
}

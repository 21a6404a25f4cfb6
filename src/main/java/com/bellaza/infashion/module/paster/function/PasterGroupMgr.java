/*
 * Keeps the recommended sticker groups in two lists: mShowingGroupList, which callers read through
 * getShowingGroupList, and mPreparingGroupList, which downloads fill in. At construction both
 * lists are restored from SpStore under key rec_group, or seeded from five built-in asset groups
 * when nothing is stored yet. Download tasks run one at a time on a single-thread executor. Each
 * task saves a group's cover and stickers into InFolder.FOLDER_PASTER, marks the group ready and
 * notifies the registered listener. Once the first five preparing groups are ready, the preparing
 * list is copied into the showing list and written back to storage.
 */
package com.bellaza.infashion.module.paster.function;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.NetworkUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Base_RecGroup;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Data_RecGroup;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Local_RecGroup;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.utils.FileUtils;
import com.bellaza.infashion.module.paster.utils.PasterUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 贴纸推荐组的管理类，负责获取贴纸推荐组以及下载更新功能
 */
public class PasterGroupMgr {

	private final String TAG = "PasterGroupMgr";
	/**
	 * Shared instance created lazily by instance(Context); the Context passed by the first caller
	 * is the one kept for all later storage and network calls.
	 */
	private static PasterGroupMgr mMgr; // 单例模式
	/**
	 * Single worker thread, so queued DownloadGroupTast jobs run one after another in the order
	 * they were submitted.
	 */
	private ExecutorService mExecutor; // 下载线程池
	/**
	 * Only one listener is held, so registering another replaces it; it is called from the
	 * executor thread, not the UI thread.
	 */
	private OnSomethingChangedListener mOnSomethingChangeListener;
	/**
	 * Threshold used in two places: checkIsGroupReady needs the first five groups ready, and a
	 * download task fetches stickers at index 5 and above only when the network type check passes.
	 */
	private final int READY_NEED_DOWNLOADED_COUNT = 5; // 需要完整的下载前多少个
	/**
	 * Copy-on-write lists let the download thread replace contents while other threads iterate
	 * them without ConcurrentModificationException.
	 */
	private List<Bean_Local_RecGroup> mShowingGroupList = new CopyOnWriteArrayList<Bean_Local_RecGroup>();
	/**
	 * Groups being downloaded; their contents are copied into the showing list once
	 * checkIsGroupReady passes.
	 */
	private List<Bean_Local_RecGroup> mPreparingGroupList = new CopyOnWriteArrayList<Bean_Local_RecGroup>();
	private Context mContext;

	/**
	 * Progress callback; after onGroupDowloading, read the group's download_percent, which the
	 * download task sets to 25, 50 or 100.
	 */
	public interface OnSomethingChangedListener {
		/**
		 * 下载某组
		 */
		void onGroupDowloading(String groupId);
	}

	/**
	 * Private so instances come only from instance(); stored groups are loaded synchronously, so
	 * the storage reads happen on the thread that first calls instance().
	 */
	private PasterGroupMgr(Context context) {
		mContext = context;
		mExecutor = Executors.newSingleThreadExecutor();
		loadFromLocal();
	}

	/**
	 * 获取实例，没有的话，直接初始化后，再返回
	 */
	public static PasterGroupMgr instance(Context context) {
		if (mMgr == null) {
			mMgr = new PasterGroupMgr(context);
		}
		return mMgr;
	}

	public void registerOnSomethingChangedListener(OnSomethingChangedListener listener) {
		mOnSomethingChangeListener = listener;
	}

	/**
	 * Clears only if the same listener object is still registered, so a late unregister from an
	 * old listener leaves a newer one in place.
	 */
	public void unregisterOnSomethingChangedListener(OnSomethingChangedListener listener) {
		if (mOnSomethingChangeListener == listener) {
			mOnSomethingChangeListener = null;
		}
	}

	/**
	 * 从本地加载已有的数据
	 */
	private void loadFromLocal() {
		List<Bean_Local_RecGroup> preparingGroupList;
		// Both reads use the same key rec_group, so the showing and preparing lists start with the
		// same stored content.
		String groupJsonShowingInSp = new SpStore(mContext, "paster_rec_group").get("rec_group", null);
		String groupJsonPreparingInSp = new SpStore(mContext, "paster_rec_group").get("rec_group", null);
		// Null from both reads means nothing has been stored yet, which is the first-run case.
		if (groupJsonShowingInSp == null && groupJsonPreparingInSp == null) {
			// 没下载成功过，则加载本地已内置推荐到包中的贴纸组
			preparingGroupList = loadInnerGroups();
			// The two lists share the same group objects, so later changes to a group's is_ready
			// or URLs show up in both.
			mShowingGroupList.addAll(preparingGroupList);
			mPreparingGroupList.addAll(preparingGroupList);

			// 保存到SP中
			SpStore spStore = new SpStore(mContext, "paster_rec_group");
			String jsonStringShowing = JSON.toJSONString(mShowingGroupList);
			// Both writes target key rec_group with the same JSON here, since both lists were
			// filled from the same built-in groups.
			spStore.putAsync("rec_group", jsonStringShowing);
			String jsonStringPreparing = JSON.toJSONString(mPreparingGroupList);
			spStore.putAsync("rec_group", jsonStringPreparing);
		} else {
			// 正常流程直接读取优先
			List<Bean_Local_RecGroup> groupsShowing = JSON.parseArray(groupJsonShowingInSp, Bean_Local_RecGroup.class);
			mShowingGroupList.addAll(groupsShowing);
			List<Bean_Local_RecGroup> groupsPreparing = JSON.parseArray(groupJsonPreparingInSp, Bean_Local_RecGroup.class);
			mPreparingGroupList.addAll(groupsPreparing);
		}
	}

	/**
	 * 检查是否有新组，目前只打日志
	 */
	public void checkNew() {
		LogUtil.d(TAG, "checkNew");
	}

	/**
	 * Fetches the group list from client/paster/recgroup. When succ is true, the preparing list is
	 * replaced and stored, newVersion is recorded, and every group is queued. When succ is false
	 * or the request fails, only groups that are not yet ready are queued.
	 */
	private void loadNewGroup(final String newVersion) {
		HttpLauncher http = new HttpLauncher(mContext, 0, PasterConstants.HOST, "client/paster/recgroup");
		http.excute(Bean_Base_RecGroup.class);
		http.setOnCompleteListener(new HttpCore.OnCompleteListener() {

			@Override
			public void doSuccess(Object object) {
				Bean_Base_RecGroup base = (Bean_Base_RecGroup) object;
				if (base.succ) {
					// 数据有更新
					List<Bean_Data_RecGroup> list = base.data;
					mPreparingGroupList.clear();
					// Server data is turned into local group beans, and checkAndDownLoadNewGroups
					// then queues all of them whatever their is_ready value.
					mPreparingGroupList.addAll(PasterUtils.convertFromRecGroupToLocalGroup(list));
					// 缓存，并记录版本
					SpStore spStore = new SpStore(mContext, "paster_rec_group");
					String jsonString = JSON.toJSONString(mPreparingGroupList);
					spStore.putAsync("rec_group", jsonString);
					SpStore spForVersion = new SpStore(mContext, "paster_rec_group_version");
					// The version is written with a synchronous put, unlike the async group write
					// above.
					spForVersion.put("rec_group_version", newVersion);

					checkAndDownLoadNewGroups();
				} else {
					// 数据没有更新
					checkAndDownLoadOldGroups();
				}
			}

			@Override
			public void doFailure(int code, String reponse) {
				LogUtil.w(TAG, "loadNewGroup doFailure: " + code + "  response: " + reponse);
				checkAndDownLoadOldGroups();
			}
		});
	}

	/**
	 * 下载已有分组中未下载完整的组
	 */
	private void checkAndDownLoadOldGroups() {
		LogUtil.d(TAG, "checkAndDownLoadOldGroups");
		// 在现有的mPreparingGroupList中找到没有下载完整的，继续下载，已下载完整的则不用下载
		if (!checkIsGroupAllDownloaded(mPreparingGroupList)) {
			for (Bean_Local_RecGroup localGroup : mPreparingGroupList) {
				if (localGroup.is_ready) {
					continue;
				}
				mExecutor.execute(new DownloadGroupTast(localGroup));
			}
		}
	}

	/**
	 * 下载新的分组
	 */
	private void checkAndDownLoadNewGroups() {
		LogUtil.d(TAG, "checkAndDownLoadNewGroups");
		// 所有分组都提交下载任务
		for (Bean_Local_RecGroup localGroup : mPreparingGroupList) {
			// Ready groups are queued too, but their task skips any cover or sticker file already
			// on disk, so only missing files are fetched.
			mExecutor.execute(new DownloadGroupTast(localGroup));
		}
	}

	/**
	 * 下载某个组
	 * 
	 * @param groupId
	 *            组id
	 */
	public void toDownloadGroup(String groupId) {
		// Looks only in the preparing list, so a group present only in the showing list is
		// reported as not found.
		Bean_Local_RecGroup group = findGroupById(mPreparingGroupList, groupId);
		if (group == null) {
			LogUtil.w(TAG, "can't found group by id: " + groupId);
			return;
		}
		// A group that is queued but not finished is still not ready, so repeated calls queue it
		// again; the rerun skips files already stored.
		if (!group.is_ready) {
			mExecutor.execute(new DownloadGroupTast(group));
		}
	}

	/**
	 * Linear search that returns the first group whose groupid equals groupId, or null when none
	 * matches.
	 */
	private Bean_Local_RecGroup findGroupById(List<Bean_Local_RecGroup> groups, String groupId) {
		for (Bean_Local_RecGroup bean_Local_RecGroup : groups) {
			if (bean_Local_RecGroup.groupid.equals(groupId)) {
				return bean_Local_RecGroup;
			}
		}
		return null;
	}

	/**
	 * 判断所传入的组中前READY_NEED_DOWNLOADED_COUNT个是否都已下载完成
	 * 
	 * @param groups
	 *            被检查的组
	 */
	private boolean checkIsGroupReady(List<Bean_Local_RecGroup> groups) {
		// Example: with the five built-in groups, all ready, this returns true; with only four
		// groups it returns false even if all four are ready.
		int pasterSize = groups.size();
		if (pasterSize < READY_NEED_DOWNLOADED_COUNT) {
			return false;
		}
		for (int i = 0; i < READY_NEED_DOWNLOADED_COUNT; i++) {
			if (!groups.get(i).is_ready) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 完整性验证
	 * 
	 * @return 完全下载了，返回true，没有则为false
	 */
	private boolean checkIsGroupAllDownloaded(List<Bean_Local_RecGroup> groups) {
		// An empty list counts as fully downloaded.
		boolean isAllDownloaded = true;
		for (Bean_Local_RecGroup group : groups) {
			if (!group.is_ready) {
				isAllDownloaded = false;
				break;
			}
		}
		return isAllDownloaded;
	}

	public List<Bean_Local_RecGroup> getShowingGroupList() {
		// Returns a new list holding the same group objects, so callers can reorder or trim it
		// without touching mShowingGroupList, while edits made to a group are shared.
		List<Bean_Local_RecGroup> list = new ArrayList<Bean_Local_RecGroup>();
		for (Bean_Local_RecGroup bean_Local_RecGroup : mShowingGroupList) {
			list.add(bean_Local_RecGroup);
		}
		return list;
	}

	/**
	 * 没有网络或因为某些问题，则使用已内置的
	 * 
	 */
	private List<Bean_Local_RecGroup> loadInnerGroups() {
		List<Bean_Local_RecGroup> groupList = new ArrayList<Bean_Local_RecGroup>();
		// 内置的第一组：心情组
		Bean_Local_RecGroup recGroup1 = new Bean_Local_RecGroup();
		recGroup1.groupid = "1";
		recGroup1.group_name = "心情";
		recGroup1.group_thumb_url = "assets://paster_group/1.jpg";
		recGroup1.is_ready = true;
		recGroup1.pasters = new ArrayList<Bean_Local_Paster>();
		Bean_Local_Paster xinqing1 = new Bean_Local_Paster();
		xinqing1.id = "20003134";
		xinqing1.name = "20003134";
		xinqing1.url = "assets://paster/20003134.png";
		xinqing1.thumb_url = "assets://paster/20003134.png";
		recGroup1.pasters.add(xinqing1);
		Bean_Local_Paster xinqing2 = new Bean_Local_Paster();
		xinqing2.id = "20003138";
		xinqing2.name = "20003138";
		xinqing2.url = "assets://paster/20003138.png";
		xinqing2.thumb_url = "assets://paster/20003138.png";
		recGroup1.pasters.add(xinqing2);
		Bean_Local_Paster xinqing3 = new Bean_Local_Paster();
		xinqing3.id = "20003140";
		xinqing3.name = "20003140";
		xinqing3.url = "assets://paster/20003140.png";
		xinqing3.thumb_url = "assets://paster/20003140.png";
		recGroup1.pasters.add(xinqing3);
		groupList.add(recGroup1);

		// 内置的第二组：美食组
		Bean_Local_RecGroup recGroup2 = new Bean_Local_RecGroup();
		recGroup2.groupid = "2";
		recGroup2.group_name = "美食";
		recGroup2.group_thumb_url = "assets://paster_group/2.jpg";
		recGroup2.is_ready = true;
		recGroup2.pasters = new ArrayList<Bean_Local_Paster>();
		Bean_Local_Paster meishi1 = new Bean_Local_Paster();
		meishi1.id = "20008161";
		meishi1.name = "20008161";
		meishi1.url = "assets://paster/20008161.png";
		meishi1.thumb_url = "assets://paster/20008161.png";
		recGroup2.pasters.add(meishi1);
		Bean_Local_Paster meishi2 = new Bean_Local_Paster();
		meishi2.id = "20008497";
		meishi2.name = "20008497";
		meishi2.url = "assets://paster/20008497.png";
		meishi2.thumb_url = "assets://paster/20008497.png";
		recGroup2.pasters.add(meishi2);
		Bean_Local_Paster meishi3 = new Bean_Local_Paster();
		meishi3.id = "20013387";
		meishi3.name = "20013387";
		meishi3.url = "assets://paster/20013387.png";
		meishi3.thumb_url = "assets://paster/20013387.png";
		recGroup2.pasters.add(meishi3);
		groupList.add(recGroup2);

		// 内置的第三组：女神组
		Bean_Local_RecGroup recGroup3 = new Bean_Local_RecGroup();
		recGroup3.groupid = "3";
		recGroup3.group_name = "女神";
		recGroup3.group_thumb_url = "assets://paster_group/3.jpg";
		recGroup3.is_ready = true;
		recGroup3.pasters = new ArrayList<Bean_Local_Paster>();
		Bean_Local_Paster nvshen1 = new Bean_Local_Paster();
		nvshen1.id = "20001996";
		nvshen1.name = "20001996";
		nvshen1.url = "assets://paster/20001996.png";
		nvshen1.thumb_url = "assets://paster/20001996.png";
		recGroup3.pasters.add(nvshen1);
		Bean_Local_Paster nvshen2 = new Bean_Local_Paster();
		nvshen2.id = "20004906";
		nvshen2.name = "20004906";
		nvshen2.url = "assets://paster/20004906.png";
		nvshen2.thumb_url = "assets://paster/20004906.png";
		recGroup3.pasters.add(nvshen2);
		Bean_Local_Paster nvshen3 = new Bean_Local_Paster();
		nvshen3.id = "20018111";
		nvshen3.name = "20018111";
		nvshen3.url = "assets://paster/20018111.png";
		nvshen3.thumb_url = "assets://paster/20018111.png";
		recGroup3.pasters.add(nvshen3);
		groupList.add(recGroup3);

		// 内置的第四组：聚会组
		Bean_Local_RecGroup recGroup4 = new Bean_Local_RecGroup();
		recGroup4.groupid = "4";
		recGroup4.group_name = "聚会";
		recGroup4.group_thumb_url = "assets://paster_group/4.jpg";
		recGroup4.is_ready = true;
		recGroup4.pasters = new ArrayList<Bean_Local_Paster>();
		Bean_Local_Paster juhui1 = new Bean_Local_Paster();
		juhui1.id = "20002578";
		juhui1.name = "20002578";
		juhui1.url = "assets://paster/20002578.png";
		juhui1.thumb_url = "assets://paster/20002578.png";
		recGroup4.pasters.add(juhui1);
		Bean_Local_Paster juhui2 = new Bean_Local_Paster();
		juhui2.id = "20009179";
		juhui2.name = "20009179";
		juhui2.url = "assets://paster/20009179.png";
		juhui2.thumb_url = "assets://paster/20009179.png";
		recGroup4.pasters.add(juhui2);
		Bean_Local_Paster juhui3 = new Bean_Local_Paster();
		juhui3.id = "20013385";
		juhui3.name = "20013385";
		juhui3.url = "assets://paster/20013385.png";
		juhui3.thumb_url = "assets://paster/20013385.png";
		recGroup4.pasters.add(juhui3);

		Bean_Local_Paster juhui4 = new Bean_Local_Paster();
		juhui4.id = "20017929";
		juhui4.name = "20017929";
		juhui4.url = "assets://paster/20017929.png";
		juhui4.thumb_url = "assets://paster/20017929.png";
		recGroup4.pasters.add(juhui4);
		groupList.add(recGroup4);

		// 内置的第五组：风景组
		Bean_Local_RecGroup recGroup5 = new Bean_Local_RecGroup();
		recGroup5.groupid = "5";
		recGroup5.group_name = "风景";
		recGroup5.group_thumb_url = "assets://paster_group/5.jpg";
		recGroup5.is_ready = true;
		recGroup5.pasters = new ArrayList<Bean_Local_Paster>();
		Bean_Local_Paster fengjing1 = new Bean_Local_Paster();
		fengjing1.id = "20006793";
		fengjing1.name = "20006793";
		fengjing1.url = "assets://paster/20006793.png";
		fengjing1.thumb_url = "assets://paster/20006793.png";
		recGroup5.pasters.add(fengjing1);

		Bean_Local_Paster fengjing2 = new Bean_Local_Paster();
		fengjing2.id = "20009607";
		fengjing2.name = "20009607";
		fengjing2.url = "assets://paster/20009607.png";
		fengjing2.thumb_url = "assets://paster/20009607.png";
		recGroup5.pasters.add(fengjing2);

		Bean_Local_Paster fengjing3 = new Bean_Local_Paster();
		fengjing3.id = "20016011";
		fengjing3.name = "20016011";
		fengjing3.url = "assets://paster/20016011.png";
		fengjing3.thumb_url = "assets://paster/20016011.png";
		recGroup5.pasters.add(fengjing3);
		groupList.add(recGroup5);
		return groupList;
	}

	/**
	 * 下载贴纸组中的贴纸任务
	 */
	private class DownloadGroupTast implements Runnable {

		/**
		 * The group being filled; this task writes download_percent, is_ready and group_thumb_url
		 * on this shared object from the executor thread.
		 */
		private Bean_Local_RecGroup mGroup;

		public DownloadGroupTast(Bean_Local_RecGroup group) {
			mGroup = group;
			LogUtil.d(TAG, "to download group: " + group.group_name);
		}

		@Override
		public void run() {
			boolean isDownloadSucc = true;
			String dirPath = InFolder.FOLDER_PASTER;
			// 先下载组的封面
			String coverFileName = ImageUtils.getPasterMd5NameFromUrl(mGroup.group_thumb_url);// 获取以md5命名的文件名
			// Files are stored flat in the paster folder under a name ImageUtils derives from the
			// URL; if the file already exists, the download and both progress updates are skipped.
			String coverFullPath = dirPath + "/" + coverFileName; // 文件绝对路径
			if (!FileUtils.isFileExist(coverFullPath)) {
				// The synchronous load blocks the executor thread, so the next queued group waits
				// until this one finishes.
				Bitmap groupCoverBm = ImageLoader.getInstance().loadImageSync(mGroup.group_thumb_url);
				// 25 is reported after the cover fetch returns, whether or not the fetch
				// succeeded.
				mGroup.download_percent = 25;
				if (mOnSomethingChangeListener != null) {
					mOnSomethingChangeListener.onGroupDowloading(mGroup.groupid);
				}
				if (groupCoverBm != null) {
					if (FileStore.instance().store(coverFullPath, groupCoverBm)) {
						// Pointing the group at the stored file means later JSON saves of the
						// lists keep the local path.
						mGroup.group_thumb_url = "file://" + coverFullPath;
					} else {
						isDownloadSucc = false;
					}
				} else {
					isDownloadSucc = false;
				}
				mGroup.download_percent = 50;
				if (mOnSomethingChangeListener != null) {
					mOnSomethingChangeListener.onGroupDowloading(mGroup.groupid);
				}
			}

			// 下载组中的每个贴纸
			for (int i = 0; i < mGroup.pasters.size(); i++) {
				// Stickers 0 to 4 are always attempted. From index 5 on, each needs getNetWorkType
				// to return 1, otherwise the loop stops. Stopping leaves isDownloadSucc untouched,
				// so a group can become ready with only its first five stickers stored.
				if (i >= READY_NEED_DOWNLOADED_COUNT) {
					// 是否是wifi
					if (NetworkUtil.getNetWorkType(mContext) != 1) {
						LogUtil.d(TAG, "It is not wifi.");
						break;
					}
				}
				String fileName = ImageUtils.getPasterMd5NameFromUrl(mGroup.pasters.get(i).url);
				String fileFullPath = dirPath + "/" + fileName;
				LogUtil.d(TAG, "download paster: " + mGroup.pasters.get(i).name);
				if (!FileUtils.isFileExist(fileFullPath)) {
					Bitmap pasterBm = ImageLoader.getInstance().loadImageSync(mGroup.pasters.get(i).url);
					if (pasterBm != null) {
						if (!FileStore.instance().store(fileFullPath, pasterBm)) {
							// A single failure keeps is_ready false, but the loop goes on, so the
							// other stickers are still stored and a later retry fetches only the
							// missing ones.
							isDownloadSucc = false;
						}
					} else {
						isDownloadSucc = false;
					}
				}
			}
			// On failure nothing further is reported, and download_percent stays where the cover
			// step left it.
			if (isDownloadSucc) {
				mGroup.is_ready = true;
				mGroup.download_percent = 100;
				if (mOnSomethingChangeListener != null) {
					mOnSomethingChangeListener.onGroupDowloading(mGroup.groupid);
				}
			}
			// Runs after every task, successful or not, so the showing list switches over as soon
			// as the first five preparing groups are ready.
			boolean isPreparingGroupReady = checkIsGroupReady(mPreparingGroupList);
			if (isPreparingGroupReady) {
				mShowingGroupList.clear();
				mShowingGroupList.addAll(mPreparingGroupList);
				// 保存到SP中
				SpStore spStore = new SpStore(mContext, "paster_rec_group");
				String jsonStringShowing = JSON.toJSONString(mShowingGroupList);
				// This put is synchronous, on the worker thread; both writes use key rec_group
				// with the same content, since the two lists were just made equal.
				spStore.put("rec_group", jsonStringShowing);
				String jsonStringPreparing = JSON.toJSONString(mPreparingGroupList);
				spStore.put("rec_group", jsonStringPreparing);
			}
		}
	}
}

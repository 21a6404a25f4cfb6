/*
 * Keeps a queue of pending video posts and drives each one through file upload and then the
 * publish request, reporting progress over EventBus. Each post is stored under a random positive
 * key in two maps, one for post metadata and one for video data, and both maps are written to
 * preferences storage after every change so unfinished posts survive a restart. Upload status
 * lives only in memory, keyed the same way. upload() or reupload() checks the files, then
 * uploadSingle() uploads the video and cover and fills in their remote keys and hashes. On success
 * it calls publish(), which sends the form built by putHttpParams(). A successful publish records
 * statistics, asks for feedback, deletes the local compressed and cover files and drops the entry.
 */
package com.bellaza.infashion.lib.publish.util;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.publish.BeanPhotoInfo;
import com.bellaza.infashion.lib.busevent.publish.PublishVideoCompletedEvent;
import com.bellaza.infashion.lib.busevent.publish.PublishVideoProgressEvent;
import com.bellaza.infashion.lib.busevent.publish.PublishVideoStartEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.publish.bean.BeanPublish;
import com.bellaza.infashion.lib.publish.bean.BeanPublishVideo;
import com.bellaza.infashion.lib.publish.bean.BeanVideoStatus;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.upload.simple.BeanMultiUpload;
import com.bellaza.infashion.lib.upload.simple.UploadMulti;
import com.bellaza.infashion.lib.upload.simple.Uploader;
import com.bellaza.infashion.lib.util.NetworkUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.UserUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.bean.BeanPublishFeedback;
import com.bellaza.lib.in.delegate.event.PublishFeedbackEvent;
import com.bellaza.lib.in.upload.single.concrete.bean.BeanQiniu;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class PublishVideoHelper {
	private static final String TAG = PublishVideoHelper.class.getSimpleName();

	private static final String SP_NAME = "sp_publish_video";
	private static final String SP_KEY_PUBLISH = "key_publish";
	private static final String SP_KEY_VIDEO = "key_video";

	private BeanPublishVideo mBeanPublishVideo;

	/**
	 * Serializer filter for the attached tag list that leaves out the coord and direction
	 * properties of every tag.
	 */
	private PropertyFilter attachTagFilter = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
        	if ("coord".equals(name) || "direction".equals(name)) {
        		return false;
        	}
        	return true;
        }
	};

	/**
	 * Serializer filter that rewrites a tag's string type as a number: common becomes 0, location
	 * becomes 1 and brand becomes 6; any other type, or any other property, passes through
	 * unchanged.
	 */
	private ValueFilter tagValueFilter = new ValueFilter() {
		@Override
		public Object process(Object object, String name, Object value) {
			if ("type".equals(name)) {
				String type = (String) value;
				if ("common".equals(type)) {
					value = 0;
				} else if ("location".equals(type)) {
					value = 1;
				} else if ("brand".equals(type)) {
					value = 6;
				}
			}
			return value;
		}
	};

	/**
	 * The instance is created when this holder class is first loaded, which happens on the first
	 * get() call, so construction and restoring from storage run once.
	 */
	public static class InstanceHolder {
		private final static PublishVideoHelper INSTANCE = new PublishVideoHelper();
	}

	public static PublishVideoHelper get() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Both maps share one key space: an entry in one without the other is treated as unusable by
	 * verifyId and uploadSingle.
	 */
	private Map<Long, BeanPublish> mPublishs;
	private Map<Long, BeanPublishVideo> mVideos;
	/**
	 * Status is not persisted, so after a restart every restored key starts with no status object
	 * until it is uploaded again or marked invalid.
	 */
	private LongSparseArray<BeanVideoStatus> mStatus;
	private SpStore mSpStore;

	private PublishVideoHelper() {
		mPublishs = new HashMap<>();
		mVideos = new HashMap<>();
		mStatus = new LongSparseArray<>();
		mSpStore = new SpStore(ContextProvider.get(), SP_NAME);
		restoreFromSp();
	}

	/**
	 * Stores a draft that is separate from the keyed maps; it is not queued or persisted until it
	 * is passed to upload(). Always returns true.
	 */
	public boolean initPublishVideo(String videoPath) {
		mBeanPublishVideo = new BeanPublishVideo();
		mBeanPublishVideo.mVideoPath = videoPath;
		return true;
	}

	public BeanPublishVideo getBeanPublishVideo(){
		return mBeanPublishVideo;
	}

	/**
	 * uploadTask
	 */

	public long upload(@NonNull BeanPublish publish, @NonNull BeanPublishVideo video, boolean needNumber) {
		// Both files must exist before a key is issued; on failure nothing is stored and 0 is
		// returned. Otherwise the entry is saved with the current user's id before the upload
		// starts, so a crash mid-upload still leaves it restorable.
		if (!verifyFiles(video.mCoverPath, video.mVideoPath)) {
			ToastUtil.showTextShort(ContextProvider.get(), "file not exist");
			return 0;
		}

		long key = generateUniqueId();

		publish.mUserId = UserUtil.getId();
		appendToMap(key, publish, video);

		uploadSingle(key, needNumber);

		return key;
	}

	/**
	 * verifyId may delete the entry and post an invalid event if its files are gone; reupload
	 * never sets needNumber.
	 */
	public void reupload(long key) {
		if (verifyId(key)) {
			uploadSingle(key, false);
		}
	}

	/**
	 * Only entries owned by the current user are retried, and only on WIFI; on any other network
	 * each one gets an error event instead, so listeners see it as not finished.
	 */
	public void uploadRest() {
		List<Long> list = listUnfinishedIds();
		// The network type is read once before the loop, so every entry in this pass takes the
		// same branch.
		boolean wifi = "WIFI".equals(HttpUtils.getCurrentNetType(ContextProvider.get()));
		for (long key : list) {
			if (wifi) {
				reupload(key);
			} else {
				sendErrorEvent(key);
			}
		}
	}

	/**
	 * Filters by owner through verifyUserId, so entries saved by another logged-in user are kept
	 * in storage but not listed.
	 */
	public List<Long> listUnfinishedIds() {
		List<Long> list = new ArrayList<>();
		for (Map.Entry<Long, BeanPublish> entry : mPublishs.entrySet()) {
			if (verifyUserId(entry.getKey())) {
				list.add(entry.getKey());
			}
		}
		return list;
	}

	public BeanPublish getBeanPublish(long key) {
		return mPublishs.get(key);
	}

	public BeanPublishVideo getBeanPublishVideo(long key) {
		return mVideos.get(key);
	}

	public BeanVideoStatus getBeanVideoStatus(long key) {
		return mStatus.get(key);
	}

	/**
	 * Returns false without side effects when either half of the entry is missing; missing files,
	 * in contrast, remove the entry for good and mark its status 8.
	 */
	private boolean verifyId(long key) {
		BeanPublish publish = mPublishs.get(key);
		BeanPublishVideo video = mVideos.get(key);
		if (publish == null || video == null) {
			return false;
		}
		if (!verifyFiles(video.mCoverPath, video.mVideoPath)) {
			removeFromMap(key);
			sendInvalidEvent(key);
			return false;
		}
		return true;
	}

	/**
	 * An entry whose stored user id is null would throw here, since equals is called on the stored
	 * value.
	 */
	private boolean verifyUserId(long key) {
		BeanPublish publish = mPublishs.get(key);
		if (publish != null) {
			return publish.mUserId.equals(UserUtil.getId());
		}
		return false;
	}

	private static boolean verifyFiles(String coverPath, String videoPath) {
		File coverFile = new File(coverPath);
		File videoFile = new File(videoPath);
		if (!coverFile.exists() || !videoFile.exists()) {
			return false;
		}
		return true;
	}

	private static boolean verifyNetwork() {
		if (!NetworkUtil.isWifiDataEnable(ContextProvider.get())
				&& !NetworkUtil.isMobileDataEnable(ContextProvider.get())) {
			return false;
		}
		return true;
	}

	/**
	 * Keeps the low 64 bits of a random UUID and clears the sign bit, giving a key from 0 up to
	 * Long.MAX_VALUE.
	 */
	private static synchronized long generateUniqueId() {
		long uuid = UUID.randomUUID().getLeastSignificantBits();
		uuid &= 0x7fffffffffffffffL; //Key应该为正
		return uuid;
	}

	/**
	 * Every add or remove rewrites both maps in full to storage, keeping the stored pair in step
	 * with memory.
	 */
	private void appendToMap(long key, BeanPublish publish, BeanPublishVideo video) {
		mPublishs.put(key, publish);
		mVideos.put(key, video);
		saveToSp();
	}

	private void removeFromMap(long key) {
		mPublishs.remove(key);
		mVideos.remove(key);
		saveToSp();
	}

	/**
	 * If the publish map is stored but the video map is not, the publish map is cleared so no
	 * entry is left without its video half. A parse failure is only logged, leaving that map as it
	 * was.
	 */
	private void restoreFromSp() {
		String mapString = mSpStore.get(SP_KEY_PUBLISH, "");
		if (!TextUtils.isEmpty(mapString)) {
			try {
				mPublishs = JSON.parseObject(mapString, new TypeReference<HashMap<Long, BeanPublish>>() {});
			} catch (Exception e) {
				e.printStackTrace();
			}
			mapString = mSpStore.get(SP_KEY_VIDEO, "");
			if (TextUtils.isEmpty(mapString)) {
				mPublishs.clear();
			} else {
				try {
					mVideos = JSON.parseObject(mapString, new TypeReference<HashMap<Long, BeanPublishVideo>>() {});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void saveToSp() {
		String publishString = JSON.toJSONString(mPublishs);
		String videoString = JSON.toJSONString(mVideos);
		mSpStore.put(SP_KEY_PUBLISH, publishString);
		mSpStore.put(SP_KEY_VIDEO, videoString);
	}

	/**
	 * Status 2 marks the upload as started. The tag list travels with the start event so listeners
	 * can show it before anything is uploaded.
	 */
	private void sendStartEvent(long key, boolean needNumber, List<BeanPublishTag> list) {
		BeanVideoStatus bean = mStatus.get(key);
		if (bean != null) {
			bean.status = 2;
		}
		EventBus.getDefault().post(new PublishVideoStartEvent(key, needNumber, list));
	}

	private void sendProgressEvent(long key) {
		EventBus.getDefault().post(new PublishVideoProgressEvent(key));
	}

	/**
	 * Success and error both set status 4 and post the same completion event; publish() tells a
	 * finished post apart by the photoInfo stored on success.
	 */
	private void sendSuccessEvent(long key) {
		BeanVideoStatus bean = mStatus.get(key);
		if (bean != null) {
			bean.status = 4;
		}
		EventBus.getDefault().post(new PublishVideoCompletedEvent(key));
	}

	private void sendErrorEvent(long key) {
		BeanVideoStatus bean = mStatus.get(key);
		if (bean != null) {
			bean.status = 4;
		}
		EventBus.getDefault().post(new PublishVideoCompletedEvent(key));
	}

	/**
	 * Unlike the other senders this creates a status object when none exists, so a restored entry
	 * whose files vanished still reports status 8.
	 */
	private void sendInvalidEvent(long key) {
		BeanVideoStatus bean = mStatus.get(key);
		if (bean != null) {
			bean.status = 8;
		} else {
			BeanVideoStatus temp = new BeanVideoStatus();
			mStatus.put(key, temp);
			temp.status = 8;
		}
		EventBus.getDefault().post(new PublishVideoCompletedEvent(key));
	}

	/**
	 * Runs one upload pass for a key. The status object is reused across retries, but its per-file
	 * progress is rebuilt from scratch each time. The start event is posted before the network
	 * check, so with no network listeners see start followed at once by an error.
	 */
	private void uploadSingle(final long key, final boolean needNumber) {
		BeanPublishVideo beanVideo = mVideos.get(key);
		if (beanVideo == null) {
			return;
		}

		BeanMultiUpload bmVideo = new BeanMultiUpload();
		bmVideo.path = beanVideo.mVideoPath;
		bmVideo.ext = "";
		bmVideo.type = "video";

		BeanMultiUpload bmCover = new BeanMultiUpload();
		bmCover.path = beanVideo.mCoverPath;
		bmCover.ext = "";
		bmCover.type = "";

		BeanVideoStatus bean;
		if (mStatus.get(key) == null) {
			bean = new BeanVideoStatus();
			mStatus.put(key, bean);
		} else {
			bean = mStatus.get(key);
		}
		sendStartEvent(key, needNumber, mPublishs.get(key) == null ? null : mPublishs.get(key).mTagList);
		if (bean.progressMap == null) {
			bean.progressMap = new HashMap<>(2);
		}
		bean.progressMap.clear();
		// Each progress entry is a two-element list: file size in bytes at index 0 and uploaded
		// fraction at index 1, keyed by local path so onProgress can find it.
		List<Double> listVideo = new ArrayList<>(2);
		listVideo.add((double)new File(beanVideo.mVideoPath).length());
		listVideo.add(0D);
		bean.progressMap.put(bmVideo.path, listVideo);
		List<Double> listCover = new ArrayList<>(2);
		listCover.add((double)new File(beanVideo.mCoverPath).length());
		listCover.add(0D);
		bean.progressMap.put(bmCover.path, listCover);

		if (!verifyNetwork()) {
			sendErrorEvent(key);
			return;
		}

		// The callback needs a final reference to the status object it updates.
		final BeanVideoStatus videoStatus = bean;

		Uploader.getInstance().uploadMulti(new BeanMultiUpload[]{bmVideo, bmCover}, new UploadMulti.OnUploadListListener() {
			@Override
			public boolean isCanceled() {
				return false;
			}

			@Override
			public void onProgress(int current, int total) {

			}

			// Overall progress is the size-weighted mean of the per-file fractions. Example: a
			// 9,000,000-byte video at 0.5 and a 1,000,000-byte cover at 1.0 give (4,500,000 +
			// 1,000,000) / 10,000,000 = 0.55.
			@Override
			public void onProgress(String path, String ext, double percent) {
				videoStatus.progressMap.get(path).set(1, percent);
				double danmu = 0;
				double sum = 0;
				for (Map.Entry<String, List<Double>> entry : videoStatus.progressMap.entrySet()) {
					double size = entry.getValue().get(0);
					double uploaded = entry.getValue().get(1);
					danmu += size * uploaded;
					sum += size;
				}
				float result = (float) (1D * danmu / sum);
				// Progress only moves forward; a lower value from a restarted file is ignored,
				// though a progress event is still posted.
				if (result > videoStatus.progress) {
					videoStatus.progress = result;
				}
				sendProgressEvent(key);
			}

			// Both files must come back with code 200 and a non-empty key and hash, or the whole
			// post fails. A result whose origin path is the video path fills the video fields; any
			// other result is taken as the cover.
			@Override
			public void onComplete(BeanQiniu[] beanQiniu) {
				if (beanQiniu == null || beanQiniu.length < 2) {
					sendErrorEvent(key);
					return;
				}
				for (BeanQiniu bean : beanQiniu) {
					if (bean.code != 200) {
						sendErrorEvent(key);
						return;
					}
					if (TextUtils.isEmpty(bean.key) || TextUtils.isEmpty(bean.hash)) {
						sendErrorEvent(key);
						return;
					}
					if (bean.originPath.equals(beanVideo.mVideoPath)) {
						beanVideo.mVideoUrl = bean.key;
						beanVideo.mVideoHash = bean.hash;
						// Upload timing and result are logged only for the video file, and only
						// for the two channels named here.
						if ("qiniu".equals(bean.channel)) {
							uploadLog(Constants.Link.HOST, "video", "onepiece/qiniuuploadlog.html", bean.code, bean.duration, bean.info);
						} else if ("upyun".equals(bean.channel)) {
							uploadLog(Constants.Link.HOST_STATS1, "video", "onepiece/upyunuploadlog.html", bean.code, bean.duration, bean.info);
						}
					} else {
						beanVideo.mCoverUrl = bean.key;
						beanVideo.mCoverHash = bean.hash;
					}
				}
				publish(key);
				return;
			}
		});
	}

	/**
	 * Nothing is sent if the entry now belongs to another user, or if it already has status 4 with
	 * a stored photo info, which stops a second publish of a post that already succeeded.
	 */
	private void publish(final long key) {
		if (!verifyUserId(key)) {
			return;
		}

		BeanVideoStatus beanVideoStatus = mStatus.get(key);
		if (beanVideoStatus != null && beanVideoStatus.status == 4 && beanVideoStatus.photoInfo != null) {
			return;
		}
		
		BeanPublishVideo beanVideo = mVideos.get(key);

        final HttpLauncher publish = new HttpLauncher(ContextProvider.get(), 1, Constants.Link.HOST, "client/publish/video");
        putHttpParams(key, publish);
		
		//特效视频添加deliver_msg参数
		if(beanVideo.mVideoType == 1){
			JSONObject deliverMsg = new JSONObject();
			deliverMsg.put("mv_tpl_id", beanVideo.mTemplateId);
			publish.putParam("deliver_msg", deliverMsg.toJSONString(), false);
		}
		
		publish.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object result) {
				BeanPhotoInfo beanPhotoInfo = (BeanPhotoInfo) result;
				if (beanPhotoInfo == null) {
					sendErrorEvent(key);
					return;
				}
				// Success needs the succ flag plus nested photo info; anything else counts as an
				// error. The status object is expected to exist here because uploadSingle created
				// it.
				if (beanPhotoInfo.succ && beanPhotoInfo.data != null && beanPhotoInfo.data.photo_info != null) {
					mStatus.get(key).photoInfo = beanPhotoInfo;
					// 统计
					sendStatistic(key, beanPhotoInfo.data.photo_info);
					// The success event is posted before the local files are deleted and the entry
					// is removed, so listeners can still read the entry while handling it.
					sendSuccessEvent(key);
					requestPublishFeedback(key);//反馈信息
					BeanPublishVideo beanPublishVideo = mVideos.get(key);
					if (beanPublishVideo != null) {
						BeanPublishVideo beanPublishVideo1 = mVideos.get(key);
						beanPublishVideo1.deleteCompressFile();
						beanPublishVideo1.deleteCoverFile();
						removeFromMap(key);
					}
				} else {
					sendErrorEvent(key);
				}
			}

			@Override
			public void doFailure(int code, String error) {
				sendErrorEvent(key);
			}
		});
		publish.excute(BeanPhotoInfo.class);
	}

	/**
	 * Fire-and-forget request after a successful publish; a feedback event is posted only when the
	 * response has data, and failures are ignored.
	 */
	private void requestPublishFeedback(final long key) {
		final HttpLauncher httpLauncher = new HttpLauncher(ContextProvider.get(), 1, Constants.Link.HOST, "client/publish/feedback");
		httpLauncher.putParam("media_detail", "");
		httpLauncher.putParam("media_type", "video");
		httpLauncher.excute(BeanPublishFeedback.class);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object result) {
				if (result instanceof BeanPublishFeedback) {
					BeanPublishFeedback beanPublishFeedback = (BeanPublishFeedback) result;
					if (beanPublishFeedback.data != null) {
						EventBus.getDefault().post(new PublishFeedbackEvent(key, beanPublishFeedback.data.feedback_info));
					}
				}
			}

			@Override
			public void doFailure(int code, String error) {
			}
		});
	}

	/**
	 * Fills the publish form from both halves of the entry. If either half is missing, an error
	 * event is posted and no parameters are added.
	 */
	private void putHttpParams(long key, final HttpLauncher publish) {
		BeanPublish beanPublish = mPublishs.get(key);
		BeanPublishVideo beanVideo = mVideos.get(key);
		if (beanPublish == null || beanVideo == null) {
			sendErrorEvent(key);
			return;
		}

		// qiniu & upyun
		publish.putParam("channel", "qiniu", false);

		// common
		publish.putParam("privacy", beanPublish.mPrivacyType, false);
		publish.putParam("ar_scene_id", beanPublish.mARSceneType, false);
		publish.putParam("ar_paster_id", beanPublish.mARPasterId, false);
		publish.putParam("tag", "", false);
		publish.putParam("desc", beanPublish.mDesc, false);
		// Tags pass through both filters, so each tag is sent without coordinates or direction and
		// with a numeric type.
		publish.putParam("attached_tag", JSON.toJSONString(beanPublish.mTagList, new SerializeFilter[]{attachTagFilter, tagValueFilter}), false);
		publish.putParam("at_users", beanPublish.mAtFriendsList == null || beanPublish.mAtFriendsList.size() <= 0 ? "" : JSON.toJSONString(beanPublish.mAtFriendsList), false);

		// Privacy type 3 sends the chosen friends' ids comma-joined. Example: ids 11 and 22 build
		// 11,22, and cutting at the last comma leaves 11,22. An empty list sends no privacy_info.
		if ("3".equals(beanPublish.mPrivacyType) && beanPublish.mPrivacyFriendsList != null) {//私密和部分可见的选人
			StringBuilder sb = new StringBuilder();
			int size = beanPublish.mPrivacyFriendsList.size();
			for (int i = 0; i < size; i++) {
				sb.append(beanPublish.mPrivacyFriendsList.get(i).id).append(",");
			}
			if (size > 0) {
				String ids = sb.toString();
				ids = ids.substring(0, ids.lastIndexOf(","));
				publish.putParam("privacy_info", ids, false);
			}
		}

		publish.putParam("location", beanPublish.mLocation, false);
		publish.putParam("unique_code", beanPublish.mUniqueCode, false);
		if (beanPublish.mPicGPS != null && beanPublish.mPicGPS.size() > 0) {
			publish.putParam("pic_gps", JSON.toJSONString(beanPublish.mPicGPS), false);
		}
		publish.putParam("user_gps", beanPublish.mUserGPS, false);
		publish.putParam("publish_key", beanPublish.mPublishKey, false); //防重key

		// video

		publish.putParam("video_url", beanVideo.mVideoUrl, false);
		publish.putParam("video_size", beanVideo.mVideoSize, false);
		publish.putParam("video_duration", beanVideo.mVideoDuration, false);
		publish.putParam("video_hash", beanVideo.mVideoHash, false);
		publish.putParam("format_name", beanVideo.mVideoFormat, false);
		publish.putParam("cover_url", beanVideo.mCoverUrl, false);
		publish.putParam("cover_width", "" + beanVideo.mCoverWidth, false);
		publish.putParam("cover_height", "" + beanVideo.mCoverHeight, false);
		publish.putParam("cover_color", "" + beanVideo.mCoverColor, false);
		publish.putParam("cover_hash", beanVideo.mCoverHash, false);

		Map<String, Object> mapVideoInfo = new HashMap<>(2);
		mapVideoInfo.put("video_bit_rate", beanVideo.mBitRate);
		publish.putParam("video_info", JSON.toJSONString(mapVideoInfo), false);

		// Reports compression by whether a compressed path is set, not by checking the file.
		publish.putParam("video_compress", TextUtils.isEmpty(beanVideo.mCompressVideoPath) ? "false" : "true", false);
		// True only when the video came from either camera source; any other or null source gives
		// false.
		publish.putParam("take_video_via_in", "" + ("ar_camera".equals(beanVideo.from) || "normal_camera".equals(beanVideo.from)), false);
		publish.putParam("upload_video_via_pc", "false", false);
		String pasterID = beanVideo.pasterId;
		if (!TextUtils.isEmpty(pasterID)) {     //贴纸ID
			publish.putParam("plids", pasterID, false);
		}
		if (!TextUtils.isEmpty(beanVideo.beautySkinId)) {   //美颜ID
			publish.putParam("plBeautySkin", beanVideo.beautySkinId, false);
		}
		if (!TextUtils.isEmpty(beanVideo.thinfaceId)) { //美型ID
			publish.putParam("plThinFace", beanVideo.thinfaceId, false);
		}
		if (!TextUtils.isEmpty(beanVideo.filterId)) {   //滤镜ID
			// Album-edited videos (type 2) send the filter under a different parameter name than
			// other sources.
			if (beanVideo.mVideoType == 2) {//相册编辑滤镜参数
				publish.putParam("editFilterIds", beanVideo.filterId, false);
			} else {
				publish.putParam("plFilterIds", beanVideo.filterId, false);
			}
		}
		if (!TextUtils.isEmpty(beanVideo.mPublishFrom)) {   //发布来源
			publish.putParam("publish_from", beanVideo.mPublishFrom, false);
		}
	}

	/**
	 * Sends one statistics event chosen by video type. Camera videos report the sticker, beauty
	 * and filter choices with the new video id. Template videos report the template. Edited videos
	 * are reported only when a music id is set. Any other type sends nothing.
	 */
	private void sendStatistic(final long key, BeanPhotoInfo.BeanBasePhotoInfo beanBasePhotoInfo){

		BeanPublishVideo beanPublishVideo = mVideos.get(key);
		if(beanPublishVideo != null){

			ContentValues values = new ContentValues();
			
			// mVideoType //0相机,1MV相册,2编辑相册
			if(beanPublishVideo.mVideoType == 0 ){
				
				//贴纸id
				values.put("dypaster_id", beanPublishVideo.pasterId);
				//贴纸分类
				values.put("tab_type", beanPublishVideo.pasterTabId);
				//美颜id
				values.put("beauty_id", beanPublishVideo.beautySkinId);
				//滤镜id
				values.put("filter_id", beanPublishVideo.filterId);
				//视频Id
				values.put("video_id", beanBasePhotoInfo.id);
				// Timestamp of the report itself, in milliseconds since the epoch, not the publish
				// time returned by the server.
				values.put("created_at", System.currentTimeMillis());
				//类型(0：图片，1：视频，2多图)
				values.put("type", "1");
				
				StatisticsUtil.ALL.onEventNow(R.string.um_client_camera_release_save_succ,values);

			}else if(beanPublishVideo.mVideoType == 1){
				
				values.put("mode_id", beanPublishVideo.mTemplateId);
				values.put("mode_type", beanPublishVideo.mTemplateType);
				
				StatisticsUtil.ALL.onEvent(R.string.um_client_album_mv_release_succ,values);
				
			}else if(beanPublishVideo.mVideoType == 2){
				
				if(!TextUtils.isEmpty(beanPublishVideo.musicId)){
					values.put("music_id", beanPublishVideo.musicId);
					StatisticsUtil.ALL.onEvent(R.string.um_client_video_music_release_succ,values);
				}
				
			}
			
		}
	}
	
	/**
	 * Reports one upload's status code, duration and info text to the given host and path.
	 */
	private static void uploadLog(String host, String mediaType, String componentPath, int code, double duration, String error) {
		HttpLauncher launcher = new HttpLauncher(BaseApplication.getInstance(), 0, host, componentPath);
		launcher.setClientType(1);
		launcher.putParam("mediaType", mediaType);
		launcher.putParam("code", String.valueOf(code));
		// The duration goes out under the consuming parameter, as a decimal string.
		launcher.putParam("consuming", String.valueOf(duration));
		launcher.putParam("error", error);
		launcher.excute();
	}
}

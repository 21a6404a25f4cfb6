/*
 * Keeps the story the user is editing and drives the local publishing of stories, from image
 * rendering through per-image upload results to final story submission. The edited story lives in
 * mBeanStory and is written as fastjson text to an SpStore after most mutating calls. uploadNew
 * and uploadEdit queue a task on a single worker thread; the task deep-copies the story, hands the
 * copy to the database helper, registers it in mBeanStories by id and renders its images with
 * generate. The rendered list goes to UIHandler, which passes it to UploadStory and then rolls
 * statuses up; updateImage feeds each image result back, and checkNode and checkStory promote
 * images to nodes to the story until StoryInfoUploader submits it and its listener finishes or
 * fails it. Progress reaches the UI as start, progress and completion events on the default
 * EventBus, and most methods first let PatchProxy run a replacement registered on
 * changeQuickRedirect.
 */
package com.bellaza.infashion.lib.publish.story;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.story.BeanStory;
import com.bellaza.infashion.lib.bean.story.BeanStoryCover;
import com.bellaza.infashion.lib.bean.story.BeanStoryCoverRemote;
import com.bellaza.infashion.lib.bean.story.BeanStoryNode;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.busevent.story.StoryCompleteEvent;
import com.bellaza.infashion.lib.busevent.story.StoryProgressEvent;
import com.bellaza.infashion.lib.busevent.story.StoryStartEvent;
import com.bellaza.infashion.lib.component.photopicker.util.Utils;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.bean.story.BeanStoryResponse;
import com.bellaza.infashion.lib.publish.dao.Node;
import com.bellaza.infashion.lib.publish.dao.Publisher;
import com.bellaza.infashion.lib.publish.dao.Story;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.LoginStatusUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

// story / node / image status: 2001 success, 2002 failed, 2003 invalid
public class StoryHelper{
    /**
     * Shared by each PatchProxy.isSupport check in this class, including those inside the
     * anonymous listener and runnables. When a check passes, the method returns whatever
     * PatchProxy.accessDispatch produces and the rest of its body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Message codes for mHandler. PREPARED carries the List<BeanPhoto> built by generate in
     * msg.obj. FAILED carries nothing and is sent when uploadNew could not create a database row.
     */
    private static final int PREPARED = 0;
    private static final int FAILED = 1;
    /**
     * In getStoryProgress a story earns up to this many points for rendering, and the remaining
     * 100 - 20 = 80 points in proportion to nodes that reached 2001.
     */
    private static final int PRE_PERCENTAGE = 20; // 图片生成占总体进度

    /**
     * saveStory stores mBeanStory under this key as fastjson text, and getStory parses it back
     * when the field is null, so an unfinished edit survives a new StoryHelper.
     */
    private static final String KEY_BEAN_PUBLISH = "CurrentBeanStory";
    private static final String PREFERENCE = "com.bellaza.infashion.story";
    /**
     * Stories handed over for publishing, keyed by local database id. The executor thread and
     * UIHandler both read and change these objects; the map is created as a ConcurrentHashMap, so
     * iterating it tolerates concurrent puts. It stays null until insertToDB, insertToDBEdit or
     * getUnpublishedStories creates it, which is why most readers test for null first.
     */
    private Map<Long, BeanStory> mBeanStories;

    /**
     * Set lazily by getInstance and replaced outright by getInstanceReset.
     */
    private static StoryHelper sInstance;
    private Context mContext;
    private SpStore mSpStore;
    private StoryDBUtil mDBUtil;
    private StoryInfoUploader mUploader;
    /**
     * The story the editor works on. insertToDB and insertToDBEdit publish a serialization copy
     * from deepCopy, not this object, so edits made after submission do not touch the story being
     * uploaded.
     */
    private BeanStory mBeanStory;
    /**
     * Filled by addDeletedNode and reset to an empty list by initStoryRemote. insertToDBEdit
     * appends these nodes to the copy it passes to handleRemoteStory.
     */
    private List<BeanStoryNode> mDeletedNode; // 用于记录在编辑时删除的node

    private StoryImageConverter mImageConverter;
    /**
     * A single worker, so the tasks queued by launchAll, relaunch, uploadNew and uploadEdit run
     * one at a time, in submission order. Once the executor is shut down, the isShutdown checks
     * drop new tasks instead of submitting them.
     */
    private ExecutorService mExecutorService;

    /**
     * Built with Handler's no-argument constructor, so it delivers on the Looper of the thread
     * that constructs the helper. Building the helper on a thread without a Looper throws.
     * Messages from the worker are handled on that Looper thread, not on the executor.
     */
    private UIHandler mHandler;

    /**
     * Creates the store for the edited story, the story database helper, the image converter, the
     * handler and the worker. It also registers the listener that StoryInfoUploader calls once a
     * story's publish or edit request finishes.
     */
    public StoryHelper() {
        mContext = BaseApplication.getInstance();
        mSpStore = new SpStore(mContext, PREFERENCE);
        mDBUtil = new StoryDBUtil(mContext);
        mImageConverter = new StoryImageConverter(mContext);
        mHandler = new UIHandler(this);
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        } else if (mExecutorService.isShutdown()) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }

        // onSuccess records the publish, marks the local row complete with the server id, deletes
        // the intermediate image files and turns the in-memory record into a published one, then
        // announces 2001. onFailure sets 2002 on the passed story and announces it with no server
        // id.
        mUploader = new StoryInfoUploader(mContext, new StoryInfoUploader.OnUploadCompletedListener() {
            @Override
            public void onSuccess(BeanStory beanStory, BeanStoryResponse storyResp) {
                if (PatchProxy.isSupport(new Object[]{beanStory, storyResp}, this, changeQuickRedirect, false, 11169, new Class[]{BeanStory.class, BeanStoryResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{beanStory, storyResp}, this, changeQuickRedirect, false, 11169, new Class[]{BeanStory.class, BeanStoryResponse.class}, Void.TYPE);
                    return;
                }
                // The statistics post carries the server story id, the logged-in user id and the
                // current time in milliseconds as a string. The login data must be non-null here,
                // because its id is read directly.
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_story_publish_succ);
                ContentValues contentValues = new ContentValues();
                contentValues.put("story_id",storyResp.data.story.id);
                contentValues.put("user_id", LoginPrefs.getInstance(mContext).getLoginData().id);
                contentValues.put("created_at", System.currentTimeMillis() + "");
                StatisticsUtil.post(mContext, R.string.um_story_publish_succ, contentValues);

                // 发布成功后更新status
                mDBUtil.updateStoryStatus(beanStory.id, "complete", storyResp.data.story.id);

                // 删除中间态图片
                BeanStory beanStoryInDB = mBeanStories.get(beanStory.id);
                // When the record is present, its temporary files are deleted first. Then isDraft,
                // remoteId and a new coverRemote holding the response url are set on the map entry
                // itself. When it is absent, the files stay and only the event goes out.
                if (beanStoryInDB != null) {
                    deleteCompleteImages(beanStoryInDB);
                    mBeanStories.get(beanStory.id).isDraft = false;
                    mBeanStories.get(beanStory.id).remoteId = storyResp.data.story.id;
                    mBeanStories.get(beanStory.id).coverRemote = new BeanStoryCoverRemote();
                    mBeanStories.get(beanStory.id).coverRemote.url = storyResp.data.story.url;
                }
                // Subscribers receive the local id, 2001 and the server id.
                EventBus.getDefault().post(new StoryCompleteEvent(beanStory.id, 2001, storyResp.data.story.id));
            }

            @Override
            public void onFailure(BeanStory beanStory, int errorCode) {
                if (PatchProxy.isSupport(new Object[]{beanStory, new Integer(errorCode)}, this, changeQuickRedirect, false, 11170, new Class[]{BeanStory.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{beanStory, new Integer(errorCode)}, this, changeQuickRedirect, false, 11170, new Class[]{BeanStory.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // errorCode is not forwarded; the event carries 2002 and an empty server id.
                // Status 2002 leaves the story eligible for launchAll and relaunch, which skip
                // only 2001, 2003 and, for relaunch, 2004.
                beanStory.status = 2002;
                EventBus.getDefault().post(new StoryCompleteEvent(beanStory.id, 2002, ""));
            }
        });
    }

    /**
     * Creates the helper on first use and returns the same object afterwards. The thread of the
     * first call decides which Looper mHandler uses.
     */
    public static StoryHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11128, new Class[0], StoryHelper.class)) {
            return (StoryHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11128, new Class[0], StoryHelper.class);
        }
        if (sInstance == null) {
            sInstance = new StoryHelper();
        }
        return sInstance;
    }

    /**
     * Replaces the singleton with a fresh helper whose mBeanStories is null and whose edited story
     * is not loaded until getStory reads the store. Code still holding the previous instance keeps
     * that instance's map, executor and handler.
     */
    public static StoryHelper getInstanceReset() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11129, new Class[0], StoryHelper.class)) {
            return (StoryHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11129, new Class[0], StoryHelper.class);
        }
        sInstance = new StoryHelper();
        return sInstance;
    }

    /**
     * Starts a blank story with an empty node list. It is not written to the store until a later
     * call, such as addNode, runs saveStory.
     */
    public void initStory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11130, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11130, new Class[0], Void.TYPE);
            return;
        }
        mBeanStory = new BeanStory();
        mBeanStory.nodes = new ArrayList<>();
    }

    /**
     * Takes an already published story for editing. isReEdit is set, the deleted-node list starts
     * empty, and the story is persisted at once so getStory can restore it.
     */
    public void initStoryRemote(BeanStory beanStory) {
        if (PatchProxy.isSupport(new Object[]{beanStory}, this, changeQuickRedirect, false, 11131, new Class[]{BeanStory.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanStory}, this, changeQuickRedirect, false, 11131, new Class[]{BeanStory.class}, Void.TYPE);
            return;
        }
        mBeanStory = beanStory;
        mBeanStory.isReEdit = true;
        mDeletedNode = new ArrayList<>();
        saveStory();
    }

    /**
     * Swaps in the given story as the edited one and persists it; mDeletedNode is left as it is.
     */
    public void resetStory(BeanStory beanStory) {
        if (PatchProxy.isSupport(new Object[]{beanStory}, this, changeQuickRedirect, false, 11132, new Class[]{BeanStory.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanStory}, this, changeQuickRedirect, false, 11132, new Class[]{BeanStory.class}, Void.TYPE);
            return;
        }
        mBeanStory = beanStory;
        saveStory();
    }

    // 用于便捷的记录当前是否有修改发生
    public boolean isEqual(BeanStory beanStory) {
        // Equality means identical fastjson text. Two different objects with the same serialized
        // fields compare equal, and a change to any field fastjson writes counts as a difference.
        return PatchProxy.isSupport(new Object[]{beanStory}, this, changeQuickRedirect, false, 11133, new Class[]{BeanStory.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{beanStory}, this, changeQuickRedirect, false, 11133, new Class[]{BeanStory.class}, Boolean.TYPE)).booleanValue() : TextUtils.equals(JSON.toJSONString(mBeanStory), JSON.toJSONString(beanStory));
    }
    /**
     * Empties the publishing map as well, then stores a blank story whose nodes list is null.
     * After this, addNode returns false until initStory or another setter supplies a story with
     * nodes.
     */
    public void resetSharePreference() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11134, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11134, new Class[0], Void.TYPE);
            return;
        }
        if (mBeanStories != null) {
            mBeanStories.clear();
        }
        mBeanStory = new BeanStory();
        saveStory();
    }

    /**
     * Creates the list on first use. Duplicates are kept, and the return value is that of
     * List.add.
     */
    public boolean addDeletedNode(BeanStoryNode node) {
        if (PatchProxy.isSupport(new Object[]{node}, this, changeQuickRedirect, false, 11135, new Class[]{BeanStoryNode.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{node}, this, changeQuickRedirect, false, 11135, new Class[]{BeanStoryNode.class}, Boolean.TYPE)).booleanValue();
        }
        if (mDeletedNode == null) {
            mDeletedNode = new ArrayList<>();
        }
        return mDeletedNode.add(node);
    }

    /**
     * Inserts at index and returns saveStory's result. Without a story or a nodes list it changes
     * nothing and returns false. An index below 0 or above the current size throws
     * IndexOutOfBoundsException from List.add.
     */
    public boolean addNode(BeanStoryNode node, int index) {
        if (PatchProxy.isSupport(new Object[]{node, new Integer(index)}, this, changeQuickRedirect, false, 11136, new Class[]{BeanStoryNode.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{node, new Integer(index)}, this, changeQuickRedirect, false, 11136, new Class[]{BeanStoryNode.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (mBeanStory != null && mBeanStory.nodes != null) {
            mBeanStory.nodes.add(index, node);
            return saveStory();
        }
        return false;
    }

    /**
     * Normalizes every image of the incoming nodes first. Null sticker, art text and tag lists
     * become empty lists, and a null filter becomes a new BeanPublishFilter after init(). It then
     * either replaces the story's nodes (isCreate) or appends to them, and persists. The incoming
     * list must be non-null, and its nodes are added by reference.
     */
    public boolean addNodes(List<BeanStoryNode> nodes, boolean isCreate) {
        if (PatchProxy.isSupport(new Object[]{nodes, new Byte(isCreate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11137, new Class[]{List.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{nodes, new Byte(isCreate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11137, new Class[]{List.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (mBeanStory != null) {
            // 数据兼容，防止为null
            int nodeSize = nodes.size();
            for (int i = 0; i < nodeSize; i++) {
                if (nodes.get(i).images != null) {
                    int imageSize = nodes.get(i).images.size();
                    for (int j = 0; j < imageSize; j++) {
                        BeanStoryNodeImage beanStoryNodeImage = nodes.get(i).images.get(j);
                        if (beanStoryNodeImage.mStickers == null) {
                            beanStoryNodeImage.mStickers = new ArrayList<>();
                        }
                        if (beanStoryNodeImage.mArtTexts == null) {
                            beanStoryNodeImage.mArtTexts = new ArrayList<>();
                        }
                        if (beanStoryNodeImage.mTags == null) {
                            beanStoryNodeImage.mTags = new ArrayList<>();
                        }
                        if (beanStoryNodeImage.mFilter == null) {
                            beanStoryNodeImage.mFilter = new BeanPublishFilter();
                            beanStoryNodeImage.mFilter.init();
                        }
                    }
                }
            }
            // With isCreate an existing node list is cleared and reused, so anyone holding that
            // list sees it emptied. Without isCreate the story must already have a nodes list.
            if (isCreate) {
                if (mBeanStory.nodes != null) {
                    mBeanStory.nodes.clear();
                } else {
                    mBeanStory.nodes = new ArrayList<>();
                }
            }
            mBeanStory.nodes.addAll(nodes);
            return saveStory();
        }
        return false;
    }

    /**
     * Same image normalization as the boolean overload, but it inserts at index and does not call
     * saveStory, so the change stays in memory until a later save. A null list is ignored, while
     * mBeanStory and its nodes must exist.
     */
    public void addNodes(List<BeanStoryNode> nodes, int index) {
        if (PatchProxy.isSupport(new Object[]{nodes, new Integer(index)}, this, changeQuickRedirect, false, 11138, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{nodes, new Integer(index)}, this, changeQuickRedirect, false, 11138, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (nodes != null) {
            int nodeSize = nodes.size();
            for (int i = 0; i < nodeSize; i++) {
                if (nodes.get(i).images != null) {
                    int imageSize = nodes.get(i).images.size();
                    for (int j = 0; j < imageSize; j++) {
                        BeanStoryNodeImage beanStoryNodeImage = nodes.get(i).images.get(j);
                        if (beanStoryNodeImage.mStickers == null) {
                            beanStoryNodeImage.mStickers = new ArrayList<>();
                        }
                        if (beanStoryNodeImage.mArtTexts == null) {
                            beanStoryNodeImage.mArtTexts = new ArrayList<>();
                        }
                        if (beanStoryNodeImage.mTags == null) {
                            beanStoryNodeImage.mTags = new ArrayList<>();
                        }
                        if (beanStoryNodeImage.mFilter == null) {
                            beanStoryNodeImage.mFilter = new BeanPublishFilter();
                            beanStoryNodeImage.mFilter.init();
                        }
                    }
                }
            }
            mBeanStory.nodes.addAll(index, nodes);
        }
    }

    /**
     * Sets the cover in memory only, with no PatchProxy check and no save; it reaches the store
     * with the next saveStory. generate later fills cover.idOne from the cover uuid while it is 0.
     */
    public boolean setCover(BeanStoryCover cover) {
        if (mBeanStory != null) {
            mBeanStory.cover = cover;
            return true;
        }
        return false;
    }

    /**
     * Loads the edited story lazily. The in-memory one wins; otherwise the stored text is parsed.
     * An empty or missing entry returns null and leaves the field unchanged.
     */
    public BeanStory getStory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11139, new Class[0], BeanStory.class)) {
            return (BeanStory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11139, new Class[0], BeanStory.class);
        }
        if (mBeanStory == null) {
            String beanStoryString = mSpStore.get(KEY_BEAN_PUBLISH, "");
            if (TextUtils.isEmpty(beanStoryString)) {
                return null;
            }
            mBeanStory = JSON.parseObject(beanStoryString, BeanStory.class);
        }
        return mBeanStory;
    }


    /**
     * Null both when the map has not been created yet and when the id is unknown.
     */
    public BeanStory getStoryById(long storyId) {
        return PatchProxy.isSupport(new Object[]{new Long(storyId)}, this, changeQuickRedirect, false, 11140, new Class[]{Long.TYPE}, BeanStory.class) ? (BeanStory) PatchProxy.accessDispatch(new Object[]{new Long(storyId)}, this, changeQuickRedirect, false, 11140, new Class[]{Long.TYPE}, BeanStory.class) : mBeanStories != null ? mBeanStories.get(storyId) : null;
    }

    /**
     * Hands out the live map rather than a copy, so callers see later status changes. It may be
     * null.
     */
    public Map<Long, BeanStory> getStories() {
        return mBeanStories;
    }

    /**
     * Writes mBeanStory as fastjson text, replacing any earlier value. A JSONException while
     * serializing returns false before the put, so the previously stored text stays in place.
     */
    public boolean saveStory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11141, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11141, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            String jsonString = JSON.toJSONString(mBeanStory);
            mSpStore.put(KEY_BEAN_PUBLISH, jsonString);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }


    // 开始补发所有未发布的Story
    public void launchAll() {
        // Does nothing while offline. Otherwise it merges unfinished stories from the database
        // into mBeanStories on the calling thread. It then queues one task that renders every
        // story not at 2001 or 2003, saves image state, and posts all rendered images as a single
        // PREPARED message, so one UploadStory batch covers every story.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11142, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11142, new Class[0], Void.TYPE);
            return;
        }
        // 联网的状态才补发
        if (!HttpUtils.isNetworkConnected(mContext)) {
            return;
        }

        getUnpublishedStories();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11171, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11171, new Class[0], Void.TYPE);
                    return;
                }
                List<BeanPhoto> list = new ArrayList<BeanPhoto>();
                if (mBeanStories != null && mDBUtil != null) {
                    for (Map.Entry<Long, BeanStory> beanStoryEntry : mBeanStories.entrySet()) {
                        BeanStory beanStory = beanStoryEntry.getValue();
                        // Published and invalid stories are skipped; stories at 0, 2002 or any
                        // other status are rendered again. generate itself skips images already at
                        // 2001 or 2003, so a resend re-renders only images still pending or
                        // failed.
                        if (beanStory.status == 2001 || beanStory.status == 2003) {
                            continue;
                        }
                        EventBus.getDefault().post(new StoryStartEvent(beanStory.id));
                        // With script true, generate returns null if the user logs out midway;
                        // that story then adds nothing to the batch.
                        List<BeanPhoto> photos = generate(beanStory, true);
                        // 将DB的related状态更新
                        if (beanStory.nodes != null) {
                            int nodeSize = beanStory.nodes.size();
                            for (int i = 0; i < nodeSize; i++) {
                                BeanStoryNode node = beanStory.nodes.get(i);
                                // Each node's image rows are updated after generate, so the
                                // database gets the path, size and status changes generate just
                                // made.
                                mDBUtil.updateImages(node.images);
                            }
                        }
                        if (photos != null) {
                            list.addAll(photos);
                        }
                    }
                }


                // When logged out, nothing is posted. The images stay rendered on disk and the
                // story statuses are not changed.
                if (isLogin()) {
                    Message msg = Message.obtain();
                    msg.what = PREPARED;
                    msg.obj = list;
                    mHandler.sendMessage(msg);
                }
            }
        };
        // If the executor has been shut down, the task is dropped without running.
        if (!mExecutorService.isShutdown()) {
            mExecutorService.execute(task);
        }
    }

    public void relaunch(long storyId) {
        // Retries one story on the worker thread. Start and progress events are posted first, even
        // when the story is unknown or then skipped. Stories at 2001, 2003 or 2004 are not
        // retried, and a failed lookup (map missing or id unknown) ends the call at that check.
        if (PatchProxy.isSupport(new Object[]{new Long(storyId)}, this, changeQuickRedirect, false, 11143, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(storyId)}, this, changeQuickRedirect, false, 11143, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        final BeanStory story = getStoryById(storyId);
        EventBus.getDefault().post(new StoryStartEvent(storyId));
        EventBus.getDefault().post(new StoryProgressEvent(storyId));
        if (story == null || story.status == 2001 || story.status == 2003 ||
                story.status == 2004) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11172, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11172, new Class[0], Void.TYPE);
                    return;
                }
                // Status 0 puts the story back into the in-progress group that getSpecifiedStories
                // reports for 0. This runs on the worker, so it happens after any task queued
                // earlier.
                story.status = 0;
                launch(story);
            }
        };
        if (!mExecutorService.isShutdown()) {
            mExecutorService.execute(task);
        }
    }

    private void launch(BeanStory story) {
        // Renders the story's pending images without the per-node script steps and posts them as
        // PREPARED. When logged out, nothing is rendered or posted. With script false, generate's
        // own body has no null return, so UIHandler gets a list from this path.
        if (PatchProxy.isSupport(new Object[]{story}, this, changeQuickRedirect, false, 11144, new Class[]{BeanStory.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{story}, this, changeQuickRedirect, false, 11144, new Class[]{BeanStory.class}, Void.TYPE);
            return;
        }
        if (isLogin()) {
            Message msg = new Message();
            msg.what = PREPARED;
            List<BeanPhoto> photos = generate(story, false);
            msg.obj = photos;
            mHandler.sendMessage(msg);
        }
    }

    public List<BeanPhoto> generate(BeanStory beanStory, boolean script) {
        // Renders every image of the story that still needs uploading and returns them as
        // BeanPhoto for UploadStory. Every node's status is reset to 0. Remote images are marked
        // 2001 and skipped, and images already at 2001 or 2003 are skipped, so a second call
        // renders only pending or failed images. script true adds per-node progress steps, which
        // getStoryProgress uses, and returns null if the user has logged out. beanStory.nodes and
        // beanStory.cover must be non-null.
        if (PatchProxy.isSupport(new Object[]{beanStory, new Byte(script ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11145, new Class[]{BeanStory.class, Boolean.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{beanStory, new Byte(script ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11145, new Class[]{BeanStory.class, Boolean.TYPE}, List.class);
        }
        List<BeanPhoto> append = new ArrayList<BeanPhoto>();
        int nodeSize = beanStory.nodes.size();
        for (int i = 0; i < nodeSize; i++) {
            BeanStoryNode node = beanStory.nodes.get(i);
            // The reset also hits nodes whose images are all skipped. checkNode restores their
            // status from the image statuses when UIHandler handles the resulting PREPARED
            // message.
            node.status = 0;
            if (node.images != null && node.images.size() > 0) {
                int imageSize = node.images.size();
                for (int j = 0; j < imageSize; j++) {
                    BeanStoryNodeImage image = node.images.get(j);

                    // An image of type "remote" is marked 2001 and is never converted or returned,
                    // so checkNode counts it as done straight away.
                    if ("remote".equals(image.image.type)) {
                        image.status = 2001;
                        continue;
                    } else if (image.status == 2001 ||
                            image.status == 2003) {
                        continue;
                    }
                    // The image is reset to 0 and rendered by the converter, and the returned path
                    // replaces filePath on each call.
                    image.status = 0;
                    image.filePath = mImageConverter.convert(image);
                    // Missing dimensions are measured from the rendered file. If measuring throws,
                    // the exception is only printed and width or height stays empty. checkNode
                    // treats "-1" in either field as an invalid image.
                    if (TextUtils.isEmpty(image.width) || TextUtils.isEmpty(image.height)) {
                        try {
                            Point point = new Point();
                            BitmapUtil.caculateBitmapWH(image.filePath, point);
                            image.width = String.valueOf(point.x);
                            image.height = String.valueOf(point.y);
                            Log.e("convert", "interval size: height: " + image.height + " width: " + image.width);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    append.add(image);
                }
                // The login check runs after each node with images is rendered. A logout therefore
                // stops the run at a node boundary and discards the list built so far.
                if (script) {
                    if (isLogin() == false) {
                        return null;
                    }

                    // publish前需要改成true
                    node.generateComplete = true;
                    // Each rendered node then posts a progress event, and its generateComplete
                    // flag earns one rendering point in getStoryProgress, up to 20.
                    EventBus.getDefault().post(new StoryProgressEvent(beanStory.id));
                }
            }
        }

        // The cover's image id is resolved from its uuid after the loop, so getCoverImageId can
        // copy the freshly rendered filePath into the cover; the story row is then updated. If no
        // image matches, idOne stays 0 and this runs again on the next call.
        if (beanStory.cover.idOne == 0) {
            beanStory.cover.idOne = getCoverImageId(beanStory);
            mDBUtil.updateStory(beanStory);
        }
        return append;
    }

    public void updateImage(BeanPhoto photo) {
        // Applies one upload result to every in-memory image with the same idOne across all
        // stories, copying channel, key and hash. Status 2001 stores "success" in the database and
        // 2003 stores "delete"; any other status only copies the three fields. The owning node and
        // story are then looked up through the database and re-evaluated, which may submit the
        // story. Each story in the map must have a nodes list.
        if (PatchProxy.isSupport(new Object[]{photo}, this, changeQuickRedirect, false, 11146, new Class[]{BeanPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photo}, this, changeQuickRedirect, false, 11146, new Class[]{BeanPhoto.class}, Void.TYPE);
            return;
        }
        if (mBeanStories != null) {
            Log.e("adrian:", "updateImage idOne: " + photo.idOne);
            for (Map.Entry<Long, BeanStory> beanStoryEntry : mBeanStories.entrySet()) {
                BeanStory beanStory = beanStoryEntry.getValue();
                int nodeSize = beanStory.nodes.size();
                for (int i = 0; i < nodeSize; i++) {
                    BeanStoryNode node = beanStory.nodes.get(i);
                    if (node.images == null) {
                        continue;
                    }
                    int imageSize = node.images.size();
                    for (int j = 0; j < imageSize; j++) {
                        BeanStoryNodeImage image = node.images.get(j);
                        if (image.idOne == photo.idOne) {
                            image.channel = photo.channel;
                            image.key = photo.key;
                            image.hash = photo.hash;
                            if (photo.status == 2001) {
                                image.status = 2001;
                                mDBUtil.updateImage(image, "success", "");
                            } else if (photo.status == 2003) {
                                image.status = 2003;
                                mDBUtil.updateImage(image, "delete", "");
                            }
                        }
                    }
                }
            }

            // The owning node comes from the database, not from the scan above. checkNode and
            // checkStory both accept null, so a node or story missing from memory only skips the
            // re-evaluation.
            Node n = mDBUtil.getImageBelongNode(photo.idOne);
            if (n != null && n.getStory() != null && mBeanStories != null) {
                BeanStory belongStory = mBeanStories.get(n.getStory().getId());
                BeanStoryNode belongNode = getBeanStoryNode(belongStory, n.getId());
                checkNode(belongNode);
                checkStory(belongStory);
            }
        } else {
            // With no map there is nothing to update, so the call is only logged with a timestamp.
            LogRecorder.instance().recordWidthTime("changeOneStatus mBeanStories == null");
        }
    }

    private BeanStoryNode getBeanStoryNode(BeanStory beanStory, long id) {
        // Linear search by node id. Returns null for a null story, a null node list or no match.
        if (PatchProxy.isSupport(new Object[]{beanStory, new Long(id)}, this, changeQuickRedirect, false, 11147, new Class[]{BeanStory.class, Long.TYPE}, BeanStoryNode.class)) {
            return (BeanStoryNode) PatchProxy.accessDispatch(new Object[]{beanStory, new Long(id)}, this, changeQuickRedirect, false, 11147, new Class[]{BeanStory.class, Long.TYPE}, BeanStoryNode.class);
        }
        if (beanStory != null && beanStory.nodes != null) {
            int nodeSize = beanStory.nodes.size();
            for (int i = 0; i < nodeSize; i++) {
                BeanStoryNode beanStoryNode = beanStory.nodes.get(i);
                if (beanStoryNode.id == id) {
                    return beanStoryNode;
                }
            }
        }
        return null;
    }

    public void checkNode(BeanStoryNode node) {
        // Derives a node's status from its images. Images at 2001, 2002 or 2003 count as finished,
        // and 2001 also as successful; any other image whose width or height is "-1" is marked
        // 2003 right away. If all finished but not all succeeded, the node becomes 2002, or 2003
        // with a database "delete" when any image is invalid. If all succeeded, it becomes 2001
        // with a database "success". Otherwise it is left alone. Example: statuses 2001, 2002,
        // 2003 give 3 finished and 1 success, so 2003.
        if (PatchProxy.isSupport(new Object[]{node}, this, changeQuickRedirect, false, 11148, new Class[]{BeanStoryNode.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{node}, this, changeQuickRedirect, false, 11148, new Class[]{BeanStoryNode.class}, Void.TYPE);
            return;
        }
        if (node != null) {
            // Such a node succeeds at once, with no database write.
            if (node.images == null) {
                node.status = 2001;
                return; // 纯只有文字的 node
            }
            boolean containInvalid = false;
            int finishSize = 0;
            int successSize = 0;
            int sizeImage = node.images.size();
            for (BeanStoryNodeImage nodeImage : node.images) {
                if (nodeImage.status == 2001) {
                    finishSize++;
                    successSize++;
                } else if (nodeImage.status == 2003) {
                    containInvalid = true;
                    finishSize++;
                } else if (nodeImage.status == 2002) {
                    finishSize++;
                } else {
                    // 还没执行到的node需要在这里把-1的过滤出来
                    if ("-1".equals(nodeImage.width) || "-1".equals(nodeImage.height)) {
                        nodeImage.status = 2003;
                        containInvalid = true;
                        finishSize++;
                    }
                }
            }
            Log.e("adrian:", "checkNode node id: " + node.id + " finishSize: " + finishSize + " sizeImage: " + sizeImage + " successSize: " + successSize);
            // An empty image list gives finishSize 0 and successSize 0, so the first test fails
            // and the node becomes 2001. A node that becomes 2002 gets no database write here.
            // With statuses 2001, 2001, 0, two of three have finished and the node is unchanged.
            if (finishSize == sizeImage && successSize != sizeImage) {
                node.status = 2002;
                if (containInvalid) {
                    node.status = 2003;
                    mDBUtil.updateNode(node, "delete", "");
                }
            } else if (successSize == sizeImage) {
                node.status = 2001;
                mDBUtil.updateNode(node, "success", "");
            }
        }

    }

    public void checkNodes() {
        // Re-evaluates every node of every in-memory story. It runs before checkStories, because
        // story status is computed from node statuses. Each story must have a nodes list.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11149, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11149, new Class[0], Void.TYPE);
            return;
        } else if (mBeanStories != null) {
            for (Map.Entry<Long, BeanStory> beanStoryEntry : mBeanStories.entrySet()) {
                BeanStory beanStory = beanStoryEntry.getValue();
                int nodeSize = beanStory.nodes.size();
                for (int i = 0; i < nodeSize; i++) {
                    BeanStoryNode node = beanStory.nodes.get(i);
                    checkNode(node);
                }
            }
        }
    }

    public void checkStory(BeanStory beanStory) {
        // Rolls node statuses up to the story, leaving stories already at 2001 alone. A 2003 node
        // counts as finished and successful here, since removeInvalidNode drops it rather than
        // failing the story. If all nodes finished but some are 2002, the story becomes 2002 and a
        // completion event is posted. If every node is 2001 or 2003, the invalid ones are removed
        // and the rest are submitted. Otherwise only a progress event is posted. Example: nodes
        // 2001 and 2003 give 2 finished and 2 successful, so one node is submitted.
        if (PatchProxy.isSupport(new Object[]{beanStory}, this, changeQuickRedirect, false, 11150, new Class[]{BeanStory.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanStory}, this, changeQuickRedirect, false, 11150, new Class[]{BeanStory.class}, Void.TYPE);
            return;
        }
        if (beanStory == null || beanStory.status == 2001) {
            return;
        }
        int finishSize = 0;
        int successSize = 0;
        int sizeNode = beanStory.nodes.size();
        for (int i = 0; i < sizeNode; i++) {
            BeanStoryNode node = beanStory.nodes.get(i);
            if (node.status == 2001) {
                finishSize++;
                successSize++;
            } else if (node.status == 2003) {
                successSize++;
                finishSize++;
            } else if (node.status == 2002) {
                finishSize++;
            }
        }

        Log.e("adrian:", "checkStory beanStory.id: " + beanStory.id + " finishSize: " + finishSize + " sizeNode: " + sizeNode + " successSize: " + successSize);
        if (finishSize == sizeNode && successSize != sizeNode) {
            beanStory.status = 2002;
            if (Constants.DEBUG) {
                String msg = "checkStory id: " + beanStory.id + " finishSize == sizeNode && successSize != sizeNode";
                LogRecorder.instance().recordWidthTime("checkStory\n" + msg);
            }
            EventBus.getDefault().post(new StoryCompleteEvent(beanStory.id, beanStory.status, ""));
        } else if (successSize == sizeNode) {
            // The new list replaces the old one, so the 2003 nodes are gone from this story object
            // from now on; hasInvalidNode records that some were dropped.
            beanStory.nodes = removeInvalidNode(beanStory);

            // With nothing left, 2003 is announced without changing the story's own status or
            // database row. A story with no nodes also ends here, since 0 of 0 counts as all
            // successful.
            if (beanStory.nodes.size() == 0) {
                EventBus.getDefault().post(new StoryCompleteEvent(beanStory.id, 2003, ""));
            } else {
                // Setting 2001 on the map entry makes later checks return early. From updateImage
                // and checkStories this entry is the same object, so the story is not submitted a
                // second time. An empty remoteId sends a new publish request; otherwise an edit
                // request is sent for the published story.
                mBeanStories.get(beanStory.id).status = 2001;
                mDBUtil.updateStoryStatus(beanStory.id, "success", "");
                if (TextUtils.isEmpty(beanStory.remoteId)) {
                    mUploader.generateInfo("client/story/publish", beanStory);
                } else {
                    mUploader.generateInfo("client/story/edit", beanStory);
                }
            }
        } else {
            // Some nodes are still pending, so only progress is reported.
            EventBus.getDefault().post(new StoryProgressEvent(beanStory.id));
        }
    }
    private void checkStories() {
        // Runs checkStory on each in-memory story; UIHandler calls it right after checkNodes.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11151, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11151, new Class[0], Void.TYPE);
            return;
        } else if (mBeanStories != null) {
            for (Map.Entry<Long, BeanStory> beanStoryEntry : mBeanStories.entrySet()) {
                BeanStory beanStory = beanStoryEntry.getValue();
                checkStory(beanStory);
            }
        }
    }

    private List<BeanStoryNode> removeInvalidNode(BeanStory beanStory) {
        // Builds a new list that keeps 2001 and 2002 nodes in their order. 2003 nodes are dropped
        // and set hasInvalidNode. Nodes with any other status are dropped without setting it. A
        // null nodes list gives an empty list.
        if (PatchProxy.isSupport(new Object[]{beanStory}, this, changeQuickRedirect, false, 11152, new Class[]{BeanStory.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{beanStory}, this, changeQuickRedirect, false, 11152, new Class[]{BeanStory.class}, List.class);
        }
        beanStory.hasInvalidNode = false;
        List<BeanStoryNode> nodes = new ArrayList<>();
        if (beanStory.nodes != null) {
            int sizeNode = beanStory.nodes.size();
            for (int i = 0; i < sizeNode; i++) {
                BeanStoryNode node = beanStory.nodes.get(i);
                if (node.status == 2001) {
                    nodes.add(node);
                } else if (node.status == 2003) {
                    beanStory.hasInvalidNode = true;
                } else if (node.status == 2002) {
                    nodes.add(node);
                }
            }
        }
        return nodes;
    }

    public void setNetworkError() {
        // Marks every in-memory story not at 2001 or 2003 as failed, including those at 0 or 2004,
        // and posts a 2002 completion event for each. Nothing is written to the database.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11153, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11153, new Class[0], Void.TYPE);
            return;
        } else if (mBeanStories != null) {
            for (Map.Entry<Long, BeanStory> beanStoryEntry : mBeanStories.entrySet()) {
                BeanStory beanStory = beanStoryEntry.getValue();
                if (beanStory.status == 2001 || beanStory.status == 2003) {
                    continue;
                }
                beanStory.status = 2002;
                Log.e("adrian:", "setNetworkError story id: " + beanStory.id);
                EventBus.getDefault().post(new StoryCompleteEvent(beanStory.id, beanStory.status, ""));
            }
        }
    }

    public BeanStory deepCopy() {
        // Copies the edited story by Java serialization into a byte array and back, so the result
        // shares no node or image objects with mBeanStory. BeanStory and everything it references
        // must be Serializable. Any IOException, including NotSerializableException, or a
        // ClassNotFoundException is printed, and null is returned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11154, new Class[0], BeanStory.class)) {
            return (BeanStory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11154, new Class[0], BeanStory.class);
        }
        BeanStory copyStory = null;
        try {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();  //返回字节数组 的流
            ObjectOutputStream oos = new ObjectOutputStream(bao);
            oos.writeObject(mBeanStory);                        // 把对象写到字节数组流里面
            ByteArrayInputStream bis = new ByteArrayInputStream(bao.toByteArray());  // 字节数组输入流
            ObjectInputStream ois = new ObjectInputStream(bis);
            copyStory = (BeanStory) ois.readObject(); // 读取对象
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return copyStory;
    }

    private Story insertOrUpdateStory(BeanStory beanStory) {
        // A story id of 0 means there is no database row yet. A row is then inserted under the
        // publisher read from the database, and its new id is written back into the bean; with no
        // publisher, null is returned. A non-zero id updates the existing row and returns
        // updateStory's result.
        if (PatchProxy.isSupport(new Object[]{beanStory}, this, changeQuickRedirect, false, 11155, new Class[]{BeanStory.class}, Story.class)) {
            return (Story) PatchProxy.accessDispatch(new Object[]{beanStory}, this, changeQuickRedirect, false, 11155, new Class[]{BeanStory.class}, Story.class);
        }
        Story dbStory = null;
        Publisher dbPublisher;
        if (beanStory.id != 0) {
            dbStory = mDBUtil.updateStory(beanStory);
        } else {
            dbPublisher = mDBUtil.selectPublisher(mContext);
            if (dbPublisher != null) {
                dbStory = mDBUtil.insertStory(beanStory, dbPublisher.getId());
                beanStory.id = dbStory.getId();
            }
        }
        return dbStory;
    }

    private BeanStory insertToDB() {
        // The copy is taken before isDraft is cleared on the edited story, so the copy keeps its
        // old flag. Clearing and saving the flag makes hasDraft false once the story is submitted.
        // The row must exist before nodes are inserted under its id, and image rows are updated
        // only after generate has set paths and statuses. The copy is registered before rendering
        // so events and progress queries can find it. Null means no row could be written.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11156, new Class[0], BeanStory.class)) {
            return (BeanStory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11156, new Class[0], BeanStory.class);
        }
        BeanStory beanStory = deepCopy();
        Story dbStory = insertOrUpdateStory(beanStory);
        if (dbStory != null) {
            mBeanStory.isDraft = false;
            saveStory();
            if (mBeanStories == null) {
                mBeanStories = new ConcurrentHashMap<Long, BeanStory>();
            }
            long dbId = dbStory.getId();
            mBeanStories.put(dbId, beanStory);

            EventBus.getDefault().post(new StoryStartEvent(dbId));
            EventBus.getDefault().post(new StoryProgressEvent(dbId));

            mDBUtil.insertNodes(beanStory.nodes, dbId);
            generate(beanStory, true);

            if (beanStory.nodes != null) {
                for (BeanStoryNode node : beanStory.nodes) {
                    mDBUtil.updateImages(node.images);
                }
            }
            mBeanStories.put(dbId, beanStory);
        } else {
            beanStory = null;
        }
        return beanStory;
    }

    private BeanStory insertToDBEdit() {
        // Unlike insertToDB, isDraft is cleared and saved before copying, so the copy is not a
        // draft. Nodes the user deleted are appended to the copy before handleRemoteStory. The map
        // key is the copy's id as it stands after that call.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11157, new Class[0], BeanStory.class)) {
            return (BeanStory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11157, new Class[0], BeanStory.class);
        }
        mBeanStory.isDraft = false;
        saveStory();
        BeanStory beanStory = deepCopy();

        if (mDeletedNode != null) { // 将被删除的node重新加入进行
            // The deleted nodes themselves are added, not copies, so they are shared with
            // mDeletedNode.
            beanStory.nodes.addAll(mDeletedNode);
        }
        mDBUtil.handleRemoteStory(mContext, beanStory);

        if (mBeanStories == null) {
            mBeanStories = new ConcurrentHashMap<Long, BeanStory>();
        }
        long dbId = beanStory.id;
        mBeanStories.put(dbId, beanStory);

        EventBus.getDefault().post(new StoryStartEvent(dbId));
        EventBus.getDefault().post(new StoryProgressEvent(dbId));

        generate(beanStory, true);

        if (beanStory.nodes != null) {
            for (BeanStoryNode node : beanStory.nodes) {
                mDBUtil.updateImages(node.images);
            }
        }
        mBeanStories.put(dbId, beanStory);
        return beanStory;
    }

    public void uploadNew() {
        // Publishes the edited story as a new one. On the worker thread the story is copied,
        // stored and launched, and a FAILED message is sent when no database row could be made.
        // The edited story stays in the store; only its draft flag changes.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11158, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11158, new Class[0], Void.TYPE);
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11173, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11173, new Class[0], Void.TYPE);
                    return;
                }
                BeanStory beanStory = StoryHelper.this.insertToDB();
                if (beanStory != null) {
                    launch(beanStory);
                } else {
                    mHandler.sendEmptyMessage(FAILED);
                }
            }
        };
        if (!mExecutorService.isShutdown()) {
            mExecutorService.execute(task);
        }
    }

    public void uploadEdit() {
        // Submits the re-edited story through insertToDBEdit and launches it on the worker thread.
        // Unlike uploadNew, this path sends no FAILED message.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11159, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11159, new Class[0], Void.TYPE);
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11174, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11174, new Class[0], Void.TYPE);
                    return;
                }
                BeanStory beanStory = StoryHelper.this.insertToDBEdit();
                launch(beanStory);
            }
        };
        if (!mExecutorService.isShutdown()) {
            mExecutorService.execute(task);
        }
    }

    public float getStoryProgress(long storyId) {
        // Returns a figure from 0 to 100, or -1. It is -1 when the map does not exist or when the
        // loop reaches a 2003 node, and 100 when the id is unknown or every node is 2001.
        // Otherwise rendering earns 20 points when every node has generateComplete, or one point
        // per such node capped at 20. Succeeded nodes add their count times 80 divided by the node
        // count. Example: 5 nodes, 3 rendered and 2 succeeded give 3 + 2 / 5 * 80 = 35. A story
        // with no nodes gives 100.
        if (PatchProxy.isSupport(new Object[]{new Long(storyId)}, this, changeQuickRedirect, false, 11160, new Class[]{Long.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{new Long(storyId)}, this, changeQuickRedirect, false, 11160, new Class[]{Long.TYPE}, Float.TYPE)).floatValue();
        }
        float progress = 100.0f;
        int successSize = 0;
        int scriptProgress = 0;
        if (mBeanStories != null) {
            BeanStory beanStory = mBeanStories.get(storyId);
            if (beanStory != null) {
                int nodeSize = beanStory.nodes.size();
                for (int i = 0; i < nodeSize; i++) {
                    BeanStoryNode node = beanStory.nodes.get(i);
                    if (node.generateComplete) {
                        scriptProgress++;
                    }
                    if (node.status == 2001) {
                        successSize++;
                    } else if (node.status == 2003) {
                        successSize = -1;
                        break;
                    }
                }
                if (successSize == nodeSize) {
                    progress = 100.0f;
                } else if (successSize == -1) {
                    progress = -1.0f;
                } else {
                    int scriptPercentage = 0;
                    if (nodeSize == scriptProgress) {
                        scriptPercentage = PRE_PERCENTAGE;
                    } else if (scriptProgress < PRE_PERCENTAGE) {
                        scriptPercentage = scriptProgress;
                    } else {
                        scriptPercentage = PRE_PERCENTAGE;
                    }
                    progress = scriptPercentage + successSize / ((float) nodeSize) * (100 - PRE_PERCENTAGE);
                }
            }
        } else {
            progress = -1.0f;
        }
        return progress;
    }

    public List<Long> getSpecifiedStories(int status) {
        // Lists ids of in-memory stories in the requested state. For 2002 and 2003 the story's own
        // status must match. Otherwise node statuses decide. When every node is 2001, a story is
        // listed only for a request of 2001 with story status 2001. When not, 0 and 2004 form one
        // in-progress group, so a request for either lists stories at either. Example: a request
        // for 0 lists a 2004 story with 1 of 3 nodes done; a request for 2001 skips a 2001 story
        // with a pending node.
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 11161, new Class[]{Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, 11161, new Class[]{Integer.TYPE}, List.class);
        }
        List<Long> specifiedStories = new ArrayList<Long>();
        if (mBeanStories != null) {
            for (Map.Entry<Long, BeanStory> beanStoryEntry : mBeanStories.entrySet()) {
                BeanStory beanStory = beanStoryEntry.getValue();
                if (status == beanStory.status && beanStory.status == 2003) {
                    specifiedStories.add(beanStory.id);
                    continue;
                } else if (status == beanStory.status && beanStory.status == 2002) {
                    specifiedStories.add(beanStory.id);
                    continue;
                }

                int sizeNode = beanStory.nodes.size();
                int successSize = 0;
                for (int i = 0; i < sizeNode; i++) {
                    BeanStoryNode node = beanStory.nodes.get(i);
                    if (node.status == 2001) {
                        successSize++;
                    } else if (node.status == 2003) {
                        successSize = -1;
                        break;
                    }
                }

                // An empty node list counts as all nodes succeeded.
                if (successSize == sizeNode) {
                    if (status == beanStory.status && beanStory.status == 2001) {
                        specifiedStories.add(beanStory.id);
                    }
                } else if ((status == 0 || status == 2004)
                        && (beanStory.status == 0 || beanStory.status == 2004)) {
                    specifiedStories.add(beanStory.id);
                }
            }
        }
        return specifiedStories;
    }


    /**
     * Finds the image whose uuid equals the cover uuid, copies its filePath into the cover, and
     * returns its idOne. Returns 0 for no story, no cover uuid or no match. Requires a non-null
     * cover.
     */
    public long getCoverImageId(BeanStory beanStory) {
        if (PatchProxy.isSupport(new Object[]{beanStory}, this, changeQuickRedirect, false, 11162, new Class[]{BeanStory.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{beanStory}, this, changeQuickRedirect, false, 11162, new Class[]{BeanStory.class}, Long.TYPE)).longValue();
        }
        if (beanStory == null) {
            return 0;
        }
        String coverUuid = beanStory.cover.uuid;
        if (TextUtils.isEmpty(coverUuid)) {
            return 0;
        }
        int nodeSize = beanStory.nodes.size();
        for (int i = 0; i < nodeSize; i++) {
            BeanStoryNode node = beanStory.nodes.get(i);
            int imageSize = node.images == null ? 0 : node.images.size();
            for (int j = 0; j < imageSize; j++) {
                BeanStoryNodeImage image = node.images.get(j);
                // The first image with a matching uuid wins. Its filePath is copied even when
                // null, overwriting any earlier cover path.
                if (coverUuid.equals(image.uuid)) {
                    beanStory.cover.filePath = image.filePath;
                    return image.idOne;
                }
            }
        }

        return 0;
    }

    public BeanStoryNodeImage getCoverImage(BeanStory beanStory) {
        // Finds the cover by the idOne stored on the cover. Every image is scanned, so the last
        // match wins. Without a match it falls back to the first image of the first node; if that
        // node has no images, the exception is printed and null is returned. A null story gives
        // null, and the cover must be non-null.
        if (PatchProxy.isSupport(new Object[]{beanStory}, this, changeQuickRedirect, false, 11163, new Class[]{BeanStory.class}, BeanStoryNodeImage.class)) {
            return (BeanStoryNodeImage) PatchProxy.accessDispatch(new Object[]{beanStory}, this, changeQuickRedirect, false, 11163, new Class[]{BeanStory.class}, BeanStoryNodeImage.class);
        }
        if (beanStory == null) {
            return null;
        }
        long coverImageId = beanStory.cover.idOne;
        int nodeSize = beanStory.nodes.size();
        BeanStoryNodeImage coverImage = null;
        for (int i = 0; i < nodeSize; i++) {
            BeanStoryNode node = beanStory.nodes.get(i);
            int imageSize = node.images == null ? 0 : node.images.size();
            for (int j = 0; j < imageSize; j++) {
                BeanStoryNodeImage image = node.images.get(j);
                if (coverImageId == image.idOne) {
                    coverImage = image;
                }
            }
        }

        if (coverImage == null && nodeSize > 0) {
            try {
                coverImage = beanStory.nodes.get(0).images.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return coverImage;
    }


    public void getUnpublishedStories() {
        // Returns nothing but fills the map: it creates the map if needed and merges in the
        // database's unfinished stories. A story with the same id replaces the in-memory one;
        // other in-memory stories are kept.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11164, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11164, new Class[0], Void.TYPE);
            return;
        }
        if (mBeanStories == null) {
            mBeanStories = new ConcurrentHashMap<Long, BeanStory>();
        }
        Map<Long, BeanStory> beanPublishMap = mDBUtil.getUnfinishedStories(mContext);
        if (beanPublishMap != null) {
            mBeanStories.putAll(beanPublishMap);
        }
    }


    public void deleteCompleteImages(BeanStory beanStory) {
        // Deletes up to six local files per image: the rendered file, the two local paths, and the
        // image's file, download and origin URIs, each filtered by deleteImageIfNeed. onSuccess
        // calls it after a publish succeeds. image.image must be non-null for every image.
        if (PatchProxy.isSupport(new Object[]{beanStory}, this, changeQuickRedirect, false, 11165, new Class[]{BeanStory.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanStory}, this, changeQuickRedirect, false, 11165, new Class[]{BeanStory.class}, Void.TYPE);
            return;
        }
        if (beanStory != null && beanStory.nodes != null) {
            int nodeSize = beanStory.nodes.size();
            for (int i = 0; i < nodeSize; i++) {
                if (beanStory.nodes.get(i).images != null) {
                    int imageSize = beanStory.nodes.get(i).images.size();
                    for (int j = 0; j < imageSize; j++) {
                        BeanStoryNodeImage image = beanStory.nodes.get(i).images.get(j);
                        String freshFilePath = image.filePath;
                        String localPath = image.localPath;
                        String localPathFullHDNoFilter = image.localPathFullHDNoFilter;
                        String file = image.image.imageUri;
                        String download = image.image.downloadUri;
                        String origin = image.image.originUri;
                        deleteImageIfNeed(freshFilePath);
                        deleteImageIfNeed(localPath);
                        deleteImageIfNeed(localPathFullHDNoFilter);
                        deleteImageIfNeed(file);
                        deleteImageIfNeed(download);
                        deleteImageIfNeed(origin);
                    }
                }
            }
        }
    }

    private void deleteImageIfNeed(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 11166, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 11166, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Only non-empty paths inside the story cache folder are touched. The file's media
        // database entry is removed first, then the file itself; any other path is left alone.
        if (!TextUtils.isEmpty(filePath) && filePath.contains(InFolder.FOLDER_IN_CACHE_STORY)) { // 当为edit或re-publish情形，不应删除云端图片
            SystemDBUtil.deleteFileDB(mContext, filePath);
            Utils.deleteFile(filePath);
        }
    }

    /**
     * Reads the login state from LoginStatusUtil on each call. launch, generate and launchAll
     * check it, so nothing is posted for upload while logged out.
     */
    public boolean isLogin() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11167, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11167, new Class[0], Boolean.TYPE)).booleanValue() : LoginStatusUtil.isLogin(mContext);
    }

    /**
     * True only when a story is held or stored, is flagged as a draft, and has at least one node.
     * getStory may load it from the store on the first of its four calls.
     */
    public boolean hasDraft() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11168, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11168, new Class[0], Boolean.TYPE)).booleanValue() : getStory() != null && getStory().isDraft && getStory().nodes != null && getStory().nodes.size() > 0;
    }

    /**
     * Runs worker results on the Looper thread that built the helper. PREPARED hands a non-empty
     * photo list to a new UploadStory, then re-evaluates all nodes and stories. FAILED is only
     * logged, and other codes are ignored.
     */
    private static class UIHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The helper whose map and checks the messages act on. A helper made by getInstanceReset
         * gets its own handler.
         */
        private StoryHelper mReference;

        public UIHandler(StoryHelper ref) {
            this.mReference = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 11175, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 11175, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            switch (msg.what) {
                case PREPARED:
                    if (msg.obj != null) {
                        List<BeanPhoto> beanPhotos = cast(msg.obj);
                        int size = beanPhotos.size();
                        Log.e("adrian:", "PREPARED size: " + size);
                        // An empty list still runs the checks. That is how a story whose images
                        // were all remote or already finished moves on to checkStory and
                        // submission without any upload.
                        if (size > 0) {
                            new UploadStory(mReference.mContext).launchStory(beanPhotos);
                        }
                        // Nodes come first, because checkStory reads the node statuses that
                        // checkNode sets.
                        mReference.checkNodes();
                        mReference.checkStories();
                    }
                    break;
                case FAILED:
                    Log.e("upload", "failed");
                    break;
                default:
                    break;
            }
        }

        /**
         * Unchecked cast with no check inside. A wrong object fails with ClassCastException where
         * the result is assigned.
         */
        @SuppressWarnings("unchecked")
        public static <T> T cast(Object obj) {
            return (T) obj;
        }
    }
}

/*
 * Holds one story draft, a BeanStoryNode with a list of images, in memory and mirrors it as a JSON
 * string in an SpStore opened on the PREFERENCE name under one key. getPublish reloads the draft
 * from that store only when the in-memory copy is null. The per-image setters find an image by
 * index through getBeanPublishPhoto, change its fields and then write the whole node back through
 * savePublishPhoto, which delegates to saveStoryNode. setFilter changes memory only and relies on
 * setDecorations to persist. Every method except the constructor first asks PatchProxy whether to
 * hand the call to accessDispatch, and runs its own body only otherwise.
 */
package com.bellaza.infashion.lib.publish.story;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.story.BeanStoryNode;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.component.photopicker.util.Utils;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 小故事帮助类
 */
public class StoryNodeHelper {
    /**
     * Static and public so it can be set from outside this class; each PatchProxy check below
     * receives it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single store key under which the entire node, images included, is written as one JSON
     * string.
     */
    private final static String KEY_BEAN_NODE = "CurrentBeanStoryNode";//BeanStoryNode
    private final static String PREFERENCE = "com.bellaza.infashion.story";

    private static StoryNodeHelper sInstance;
    private Context mContext;
    private SpStore mSpStore;
    /**
     * In-memory draft, null until initStoryNode, resetSharePreference or a successful getPublish
     * fills it; all index-based methods read its images list.
     */
    private BeanStoryNode mBeanStoryNode;

    public static StoryNodeHelper getInstance() {
        // When PatchProxy.isSupport returns true, the instance comes from accessDispatch and the
        // lazy creation below is skipped.
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 11188, new Class[]{}, StoryNodeHelper.class)) {
            return (StoryNodeHelper) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 11188, new Class[]{}, StoryNodeHelper.class);
        } else {
            // Created on the first call and reused afterwards.
            if (sInstance == null) {
                sInstance = new StoryNodeHelper();
            }
            return sInstance;
        }
    }

    public StoryNodeHelper() {
        // The Context comes from BaseApplication rather than from a caller, so the helper needs no
        // arguments to build.
        mContext = BaseApplication.getInstance();
        mSpStore = new SpStore(mContext, PREFERENCE);
    }

    /**
     * 初始化故事节点
     */
    public boolean initStoryNode(List<BeanStoryNodeImage> imageList) {
        // Replaces any current draft with a new node and persists it, returning saveStoryNode's
        // success flag. A null list still writes a node with an empty image list.
        if (PatchProxy.isSupport(new Object[]{imageList}, this, changeQuickRedirect, false, 11189, new Class[]{List.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{imageList}, this, changeQuickRedirect, false, 11189, new Class[]{List.class}, boolean.class);
        } else {
            mBeanStoryNode = new BeanStoryNode();
            mBeanStoryNode.images = new ArrayList<>();
            if (imageList == null) {
                return saveStoryNode();
            }
            BeanStoryNodeImage image;
            // For a list of three images, each is reset and appended in order, so images holds
            // those same three objects, not copies.
            for (int i = 0, len = imageList.size(); i < len; i++) {
                image = imageList.get(i);
                // reset runs on the caller's own object, so the caller's list sees the reset too.
                image.reset();
                mBeanStoryNode.images.add(image);
            }
            return saveStoryNode();
        }
    }

    /**
     * 重置了发布的本地数据
     */
    public void resetSharePreference() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11190, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11190, new Class[]{}, void.class);
        } else {
            //首先重置上次编辑过的图片
            if (mBeanStoryNode != null && mBeanStoryNode.images != null) {
                for (int i = 0, len = mBeanStoryNode.images.size(); i < len; i++) {
                    mBeanStoryNode.images.get(i).reset();
                }
            }
            mBeanStoryNode = new BeanStoryNode();
            mBeanStoryNode.images = new ArrayList<>();
            // savePublishPhoto calls saveStoryNode again, so the empty node is written twice.
            saveStoryNode();
            savePublishPhoto();
        }
    }

    public BeanStoryNode getPublish() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11191, new Class[]{}, BeanStoryNode.class)) {
            return (BeanStoryNode) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11191, new Class[]{}, BeanStoryNode.class);
        } else {
            // Reads the store only when memory is empty. A missing or empty string returns null
            // and leaves mBeanStoryNode null, so the next call reads the store again; parse errors
            // from JSON.parseObject are not caught here.
            if (mBeanStoryNode == null) {
                String storyNodeJsonString = mSpStore.get(KEY_BEAN_NODE, "");
                if (TextUtils.isEmpty(storyNodeJsonString)) {
                    return null;
                }
                mBeanStoryNode = JSON.parseObject(storyNodeJsonString, BeanStoryNode.class);
            }
            return mBeanStoryNode;
        }

    }

    public boolean saveStoryNode() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11192, new Class[]{}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11192, new Class[]{}, boolean.class);
        } else {
            // Only a JSONException from serialization turns into false; any other exception
            // propagates to the caller.
            try {
                String json = JSON.toJSONString(mBeanStoryNode);
                mSpStore.put(KEY_BEAN_NODE, json);
                return true;
            } catch (JSONException e) {
                return false;
            }
        }
    }

    /**
     * 获取图片列表
     */
    public List<BeanStoryNodeImage> getBeanPublishPhotos() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11193, new Class[]{}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11193, new Class[]{}, List.class);
        } else {
            BeanStoryNode tmpBeanPublish = getPublish();
            // Returns the live list held by the node, so changes made by callers affect the draft.
            return tmpBeanPublish != null ? tmpBeanPublish.images : null;
        }
    }

    /**
     * 获取指定位置的图片
     */
    public BeanStoryNodeImage getBeanPublishPhoto(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 11194, new Class[]{int.class}, BeanStoryNodeImage.class)) {
            return (BeanStoryNodeImage) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 11194, new Class[]{int.class}, BeanStoryNodeImage.class);
        } else {
            // Calling getBeanPublishPhotos first loads mBeanStoryNode from the store if needed,
            // which is why mBeanStoryNode can be dereferenced next. With two images, indices 0 and
            // 1 return an image and index 2 returns null.
            if (getBeanPublishPhotos() == null || mBeanStoryNode.images.size() <= 0 || index >= mBeanStoryNode.images.size()) {
                return null;
            }
            return mBeanStoryNode.images.get(index);
        }
    }

    /**
     * 存储发布的图片信息
     */
    public boolean savePublishPhoto() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11195, new Class[]{}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11195, new Class[]{}, boolean.class);
        } else {
            // Kept as a separate entry point, but it writes exactly what saveStoryNode writes.
            return saveStoryNode();
        }
    }

    /**
     * 保存发布的信息，包括filePath, mMainColor, width, height
     *
     * @param index     需要保存第几个图片的信息
     * @param paths     对应 filePath, localPath
     */
    public boolean saveInfo(int index, int mainColor, int width, int height, String[] paths) {
        if (PatchProxy.isSupport(new Object[]{index, mainColor, width, height, paths}, this, changeQuickRedirect, false, 11196, new Class[]{int.class, int.class, int.class, int.class, String[].class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{index, mainColor, width, height, paths}, this, changeQuickRedirect, false, 11196, new Class[]{int.class, int.class, int.class, int.class, String[].class}, boolean.class);
        } else {
            // Returns false without saving when the index has no image.
            if (getBeanPublishPhoto(index) == null)
                return false;

            // -1 means leave unchanged, so a caller can update some fields and keep the rest.
            if (mainColor != -1)
                getBeanPublishPhoto(index).mMainColor = mainColor;

            // Width and height change only together: width 1080 with height -1 changes neither.
            // They are stored as strings, e.g. "1080".
            if (width != -1 && height != -1) {
                //如果切割，大小发生了变化
                String widthStr = String.valueOf(width);
                String heightStr = String.valueOf(height);
                getBeanPublishPhoto(index).width = widthStr;
                getBeanPublishPhoto(index).height = heightStr;
            }

            // With new paths, the old local file and the unfiltered full-HD file are removed from
            // disk and from the system DB record, and only paths[0] is then used, for both
            // localPath and filePath.
            if (paths != null) {
                String delFilePath = getBeanPublishPhoto(index).localPath;
                String delTmpFile = getBeanPublishPhoto(index).localPathFullHDNoFilter;
                if (!TextUtils.isEmpty(delFilePath)) {
                    SystemDBUtil.deleteFileDB(mContext, delFilePath);
                    Utils.deleteFile(delFilePath);
                }
                if (!TextUtils.isEmpty(delTmpFile)) {
                    SystemDBUtil.deleteFileDB(mContext, delTmpFile);
                    Utils.deleteFile(delTmpFile);
                    // Clearing the field keeps saveAfterEdit from trying to delete the same file
                    // again later.
                    getBeanPublishPhoto(index).localPathFullHDNoFilter = null;
                }

                //必须先删除掉本地数据库的记录跟本地文件才能够复制本地地址到filePath,因为这样就无法删除掉本地文件了
                getBeanPublishPhoto(index).localPath = paths[0];
                getBeanPublishPhoto(index).filePath = paths[0];
                // setTinyMove later sets this status back to 0.
                getBeanPublishPhoto(index).mStatusCode = 1;
            }

            return savePublishPhoto();
        }
    }

    /**
     * Replaces the stored unfiltered full-HD path, deleting the previous file and its system DB
     * record first; a null path just clears the field. The image lookup is dereferenced directly,
     * so the index must point at an existing image.
     */
    public boolean saveAfterEdit(int index, String path) {
        if (PatchProxy.isSupport(new Object[]{index, path}, this, changeQuickRedirect, false, 11197, new Class[]{int.class, String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{index, path}, this, changeQuickRedirect, false, 11197, new Class[]{int.class, String.class}, boolean.class);
        } else {
            if (getBeanPublishPhoto(index).localPathFullHDNoFilter != null) {
                String delFile = getBeanPublishPhoto(index).localPathFullHDNoFilter;
                SystemDBUtil.deleteFileDB(mContext, delFile);
                Utils.deleteFile(delFile);
            }
            getBeanPublishPhoto(index).localPathFullHDNoFilter = path;
            return savePublishPhoto();
        }
    }

    /**
     * 是否是错误的尺寸
     *
     * @param isError 为false时标记使用裁剪
     */
    public boolean setErrorSize(int index, boolean isError) {
        if (PatchProxy.isSupport(new Object[]{index, new Byte(isError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11198, new Class[]{int.class, boolean.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{index, new Byte(isError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11198, new Class[]{int.class, boolean.class}, boolean.class);
        } else {
            // isError false also turns on mUseCrop, while true leaves mUseCrop as it was; nothing
            // here sets it back to false.
            if (!isError) {
                getBeanPublishPhoto(index).mUseCrop = true;
            }
            getBeanPublishPhoto(index).mIsErrorSize = isError;
            return savePublishPhoto();
        }
    }

    /**
     * 保存滤镜信息
     */
    public void setFilter(int index, List<BeanPublishFilter.BeanFilter> filters) {
        // Does not save; setDecorations persists afterwards. A null list keeps the existing
        // filters, while an empty list clears them.
        if (PatchProxy.isSupport(new Object[]{index, filters}, this, changeQuickRedirect, false, 11199, new Class[]{int.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{index, filters}, this, changeQuickRedirect, false, 11199, new Class[]{int.class, List.class}, void.class);
        } else {
            if (filters == null)
                return;
            getBeanPublishPhoto(index).mFilter.mFilters.clear();
            BeanPublishFilter.BeanFilter tmpBeanFilter;
            for (int j = 0, sizeJ = filters.size(); j < sizeJ; j++) {
                // Each filter's four fields are copied into a new BeanFilter, so later changes to
                // the caller's objects do not reach the draft.
                tmpBeanFilter = new BeanPublishFilter.BeanFilter();
                tmpBeanFilter.key = filters.get(j).key;
                tmpBeanFilter.filterName = filters.get(j).filterName;
                tmpBeanFilter.mFilterRatio = filters.get(j).mFilterRatio;
                tmpBeanFilter.mFilterPosition = filters.get(j).mFilterPosition;
                getBeanPublishPhoto(index).mFilter.mFilters.add(tmpBeanFilter);
            }
        }
    }

    /**
     * 存储滤镜、贴纸、美术字、标签
     */
    public boolean setDecorations(int index, List<BeanPublishFilter.BeanFilter> filters,
                                  List<BeanPublishSticker> stickers, List<BeanPublishArtText> artTexts,
                                  List<BeanPublishTag> tags, boolean useBighead, boolean usePaint) {
        if (PatchProxy.isSupport(new Object[]{index, filters, stickers, artTexts, tags, new Byte(useBighead ? (byte) 1 : (byte) 0), new Byte(usePaint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11200, new Class[]{int.class, List.class, List.class, List.class, List.class, boolean.class, boolean.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{index, filters, stickers, artTexts, tags, new Byte(useBighead ? (byte) 1 : (byte) 0), new Byte(usePaint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11200, new Class[]{int.class, List.class, List.class, List.class, List.class, boolean.class, boolean.class}, boolean.class);
        } else {
            // Filters are handled first, then each other list: null keeps the current entries,
            // non-null replaces them. Unlike filters, stickers, art texts and tags are added as
            // the caller's own objects.
            setFilter(index, filters);
            if (stickers != null) {
                getBeanPublishPhoto(index).mStickers.clear();
                getBeanPublishPhoto(index).mStickers.addAll(stickers);
            }

            if (artTexts != null) {
                getBeanPublishPhoto(index).mArtTexts.clear();
                getBeanPublishPhoto(index).mArtTexts.addAll(artTexts);
            }

            if (tags != null) {
                getBeanPublishPhoto(index).mTags.clear();
                getBeanPublishPhoto(index).mTags.addAll(tags);
            }

            //是否使用大头
            getBeanPublishPhoto(index).mUseBighead = useBighead;
            //是否使用绘图
            getBeanPublishPhoto(index).mUsePaint = usePaint;
            //是否使用美颜
            getBeanPublishPhoto(index).mUseBeauty = BigObject.getCurrentPhotoUseBeauty();

            return savePublishPhoto();
        }
    }

    /**
     * 标记当前图片已经完成了编辑微调
     */
    public boolean setTinyMove(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 11201, new Class[]{int.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 11201, new Class[]{int.class}, boolean.class);
        } else {
            // getBeanPublishPhotos loads the draft if needed before images is read directly. The
            // save below runs whether or not a draft exists.
            if (getBeanPublishPhotos() != null) {
                mBeanStoryNode.images.get(index).mHasEdited = true;
                mBeanStoryNode.images.get(index).mStatusCode = 0;
            }
            return savePublishPhoto();
        }
    }

    /**
     * The save result is ignored, so the caller cannot tell whether the flag was persisted.
     */
    public void setUploading(int index, boolean uploading) {
        if (PatchProxy.isSupport(new Object[]{index, new Byte(uploading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11202, new Class[]{int.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{index, new Byte(uploading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11202, new Class[]{int.class, boolean.class}, void.class);
        } else {
            getBeanPublishPhoto(index).mIsUploading = uploading;
            savePublishPhoto();
        }
    }

    /**
     * 用本地路径设置每张图片的图片地址
     */
    public void setImageItem() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 11203, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 11203, new Class[]{}, void.class);
        } else {
            // Reads mBeanStoryNode directly without getPublish, so the draft must already be in
            // memory. Each image's localPath becomes the URI of its image item before the node is
            // saved.
            for (int i = 0, len = mBeanStoryNode.images.size(); i < len; i++) {
                String path = mBeanStoryNode.images.get(i).localPath;
                mBeanStoryNode.images.get(i).image.setImageUri(path);
            }
            saveStoryNode();
        }
    }
}

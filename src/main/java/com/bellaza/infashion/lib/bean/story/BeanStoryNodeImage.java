/*
 * Photo in a story node, extending BeanPhoto with local file paths, an ImageItem display region,
 * EXIF data, the edits applied to it (filter, stickers, art texts, tags, crop and paint flags) and
 * upload state. getFinalPath picks the path to show and prefers the local file. reset returns the
 * image to an unedited local state, and resetShowRect zeroes only the display rectangle.
 */
package com.bellaza.infashion.lib.bean.story;

import android.text.TextUtils;

import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BeanStoryNodeImage extends BeanPhoto implements Cloneable {
    public ImageItem image; // 包含了显示的截图大小信息以及原始图片的大小
    public String localPath;
    public String localPathBeauty;
    public String localPathFullHDNoFilter;
    public BeanExif exif;

    public int mMainColor;
    public BeanPublishFilter mFilter;
    public List<BeanPublishSticker> mStickers;
    public List<BeanPublishArtText> mArtTexts;
    public List<BeanPublishTag> mTags;
    public BeanFeedback mRecognization;
    public boolean mUseBighead; // 大头
    public int mUseBeauty; // 美妆大于0。值表示使用的美妆个数。
    public boolean mUseCrop; // 是否裁剪
    public boolean mUsePaint; // 是否画笔
    public String tag_id;
    public String rec_type;
    public String remoteId;

    public boolean mIsUploading;
    public boolean mIsErrorSize;

    public boolean mHasEdited;

    public int mStatusCode;

    public String origin_uri;// 原始路径，== localPath

    /**
     * A random identifier is assigned when each instance is constructed.
     */
    public String uuid = UUID.randomUUID().toString();

    public String cate;
    @Override
    protected Object clone() throws CloneNotSupportedException {
        BeanStoryNodeImage simpleImg = null;
        try {
            simpleImg = (BeanStoryNodeImage) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return simpleImg;
    }

    /**
     * Returns localPath when it is non-empty, else the ImageItem's show URI (download URI before
     * image URI), else an empty string when image is null. For example, an empty localPath and an
     * image with only imageUri "a" set yields "a".
     */
    public String getFinalPath() {
        String filePath = "";
        if (!TextUtils.isEmpty(localPath)) {
            filePath = localPath;
        } else if (image != null) {
            filePath = image.getShowUri();
        }
        return filePath;
    }

    /**
     * Requires a non-null image, since it sets image.type without a check. It clears the paths,
     * the status and the inherited channel, key and hash, and drops the edit and upload flags.
     * Stickers, art texts and tags get new empty lists, and the filter gets a freshly initialised
     * one. localPathBeauty, mUseBeauty, exif and mRecognization are left as they were.
     */
    public void reset() {
        localPath = "";
        localPathFullHDNoFilter = "";
        // Marks the image as local again, whatever its type was before.
        image.type = ImageItem.TYPE_LOCALE;
        status = 0;
        channel = "";
        key = "";
        hash = "";
        mUseBighead = false;
        mUseCrop = false;
        mUsePaint = false;
        mIsUploading = false;
        mIsErrorSize = false;
        mHasEdited = false;
        mStatusCode = 0;
        mStickers = new ArrayList<>();
        mArtTexts = new ArrayList<>();
        mTags = new ArrayList<>();
        mFilter = new BeanPublishFilter();
        mFilter.init();
    }

    /**
     * Zeroes the display rectangle through ImageItem.reset and needs a non-null image.
     */
    public void resetShowRect() {
        image.reset();
    }
}

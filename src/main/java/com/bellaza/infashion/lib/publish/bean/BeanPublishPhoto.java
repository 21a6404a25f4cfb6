/*
 * Records everything about one photo in a publish: recognition and face data, each edit applied
 * (beauty, adjust, filter, border, texts, stickers, printers, tags, crop, AI frame), the rendered
 * image variants as BeanPhoto tasks, and status and feature flags. It extends BeanTaskList, and
 * the two assemble methods pick which variant goes to the inherited assemble: assemblePublish
 * sends the publish image and assembleRest sends the original. clear resets the edit state but
 * keeps the image variants, the crop info, the recognition data and flags such as mHasEdited and
 * mUseCrop.
 */
package com.bellaza.infashion.lib.publish.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.annotation.JSONField;
import com.bellaza.infashion.lib.bean.story.BeanExif;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishAdjust;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishBeauty;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishPrinter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishWhiteBorder;
import com.bellaza.infashion.lib.task.bean.BeanTask;
import com.bellaza.infashion.lib.task.bean.BeanTaskList;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录图片被编辑属性
 */
public class BeanPublishPhoto extends BeanTaskList implements Serializable {
    /**
     * Values for mStatusCode; clear resets that field to 0, which matches none of them.
     */
    public static final int CODE_EDIT_COMPLETE = 1;
    public static final int CODE_UPLOADING = 2;
    public static final int CODE_UPLOAD_COMPLETE = 3;
    public static final int CODE_UPLOAD_FAILED = 4;

    /**
     * Fixed at 1; changing it makes Java serialization reject instances written before the change.
     */
    public static final long serialVersionUID = 1L;
    public BeanFeedback mRecognization;// 智能文案
    public int mFaceCount;//人脸数量
    public BeanExif mExif;// exif
    public boolean mFromP;
    // 以下记录图片被编辑的各种属性
    public BeanPublishBeauty mBeauty;
    public BeanPublishAdjust mAdjust;
    public BeanPublishFilter mFilter;
    public BeanPublishWhiteBorder mWhiteBorder;
    public List<BeanPublishArtText> mArtTexts;
    public List<BeanPublishSticker> mStickers;
    public List<BeanPublishPrinter> mPrinters;
    public List<BeanPublishTag> mTags;
    public BeanPlayInfo mPlayInfo;
    public int mBrushId;
    public int mMainColor;
    public boolean mHasEdited;//是否经过滤镜或其他编辑调整过
    public BeanCropInfo mCropInfo; //裁剪属性

    // 原图
    public BeanPhoto mPathOrigin;
    // for upload
    public BeanPhoto mPathPublish;
    // for upload
    public BeanPhoto mPathPublishFullHDNoFilter;
    // for ShareWechat
    public BeanPhoto mPathShare;
    // for upload, full size with every edit applied
    public BeanPhoto mPathPublishFullHD;
    // for share, without the printer layer
    public BeanPhoto mPathPublishShareNoPrinter;
    // beauty pass only
    public BeanPhoto mPathPublishBeauty;
    // mask layer
    public BeanPhoto mPathPublishMask;

    /**
     * Holds one of the CODE_ constants, or 0 after clear.
     */
    public int mStatusCode;

    public String mBlockString;

    public String mImageType;

    public boolean mUseAIPainting;

    public String mAiPaintingId;

    public long idThree;
    // 是否已裁剪
    public boolean mUseCrop;
    // 是否自动裁剪
    public boolean mUseAutoCrop;
    // 是否已使用美颜
    public int mUseBeauty;
    //是否使用磨皮
    public boolean mUseBlur;
    // 是否已处理bighead
    public boolean mUseBighead;
    // 是否已被遮罩
    public boolean mUseCropWhite;
    // 是否经过涂鸦
    public boolean mUsePaint;

    public String  mTraceStatic;
    public boolean mUseTrace;
    public String mRatio;
    public boolean mCanClear;
    public String mOneKeyPasterId;
    public String mBeautySkinId;
    public String mLiveFilterId;
    public String mLiveBeautyId;
    public String mLivePasterId;
    public String mLivePasterTypeId;
    public String mPasterGroupId;

    public String mThinFaceId;

    public int mRecWidth;
    public int mRecHeight;

    public String mPublishFrom;

    // the photo's size is out of the accepted range, so it is not published
    public boolean mIsErrorSize;
    // the photo was processed on the server
    public boolean mUseServer;
    // a filter was applied
    public boolean mHasFilter;

    /**
     * Kept out of both fastjson output and Java serialization, so it comes back null after either
     * round trip.
     */
    @JSONField(serialize = false)
    public transient FaceInfo mFaceInfo;

    /**
     * The lists are emptied in place rather than set to null, so anyone holding one of those list
     * references sees it empty. mAiPaintingId becomes "" rather than null, and mAIFrame is dropped
     * while mBeanAIRec is kept.
     */
    public void clear(Context context) {
        mBeauty = null;
        mAdjust = null;
        mFilter = null;
        mWhiteBorder = null;
        if (mArtTexts != null) {
            mArtTexts.clear();
        }

        if (mStickers != null) {
            mStickers.clear();
        }
        if (mPrinters != null) {
            mPrinters.clear();
        }
        if (mTags != null) {
            mTags.clear();
        }
        mPlayInfo = null;
        mCanClear = false;
        mUseBighead = false;
        mUseAIPainting = false;
        mStatusCode = 0;
        mAiPaintingId = "";
        if (mPathPublishFullHDNoFilter != null) {
        }
        mAIFrame = null;
    }

    /**
     * 待发布的List
     */
    public void assemblePublish() {
        List<BeanTask> temp = new ArrayList<BeanTask>();
        // The publish image is queued only if it exists, has either a non-empty filePath or
        // in-memory data, and its status is not 2001.
        if (mPathPublish != null && (!TextUtils.isEmpty(mPathPublish.filePath) || mPathPublish.data != null) && mPathPublish.status != 2001) {
            temp.add(mPathPublish);
            Log.e("assemblePublish", "not null");
        } else {
            Log.e("assemblePublish", "null");
        }
        // Runs even with an empty list, so a call always hands assemble a fresh list.
        super.assemble(temp);
    }

    /**
     * 剩余的List
     */
    public void assembleRest() {
        List<BeanTask> temp = new ArrayList<BeanTask>();
        // Unlike assemblePublish, the original needs a non-empty filePath; in-memory data alone
        // does not qualify.
        if (mPathOrigin != null && !TextUtils.isEmpty(mPathOrigin.filePath) && mPathOrigin.status != 2001)
            temp.add(mPathOrigin);
        super.assemble(temp);
    }

    public enum EditType {
        BEAUTY, FILTER, ADJUST, WHITEBORDER, ALL;
    }

    public BeanAIRecognize mBeanAIRec;

    public BeanAIFrame mAIFrame;
}

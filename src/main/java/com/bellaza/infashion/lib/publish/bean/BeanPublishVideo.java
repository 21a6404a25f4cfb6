/*
 * Describes one video post. It holds the video and cover URLs returned by the server, their
 * hashes, and the local original, compressed and cover paths. It also keeps the cover's time and
 * size, the type and template, media properties stored as strings, and the ids of the effects
 * used. setVideoPathAsCompress swaps the compressed path in for building upload data, and the two
 * delete methods remove the local compressed and cover files.
 */
package com.bellaza.infashion.lib.publish.bean;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

public class BeanPublishVideo implements Serializable {
    public static final int VIDEO_TYPE_NORMAL = 0;
    public static final int VIDEO_TYPE_MV = 1;
    public static final int VIDEO_TYPE_EDIT = 2;

    public String mVideoUrl;//发布成功后，服务器返回

    public String mCoverUrl;//发布成功后，服务器返回

    public String mCoverHash;
    public String mVideoHash;

    public String mVideoPath;//原始路径
    public String mCompressVideoPath;//压缩

    public String mCoverPath;//原始路径
    public int mCoverTimeUs;//封面在视频中的时间帧


    /**
     * Holds one of the VIDEO_TYPE_ constants and starts as VIDEO_TYPE_NORMAL.
     */
    public int mVideoType = 0;//0 普通视频, 1 mv, 2 视频剧本可编辑

    public String mTemplateId;
    public String mTemplateType;

//    视频本身的 大小，时长，帧率，比特率，格式
    public String mVideoSize;
    public String mFrameRate;
    public String mBitRate;
    public String mVideoDuration;// 时长  ms
    public String mVideoFormat;

    public int mCoverWidth;
    public int mCoverHeight;
    public int mCoverColor;

    public String mPublishFrom;

    /***
     * 设置压缩视频为be bulid upload data
     */
    public void setVideoPathAsCompress(){
        // With no compressed path, mVideoPath keeps the original. After the swap both fields name
        // the same file, so a later deleteCompressFile removes the file mVideoPath points to.
        if(!TextUtils.isEmpty(mCompressVideoPath)){
            mVideoPath = mCompressVideoPath;
        }
    }

    public boolean deleteCompressFile(){
        // Returns true when there is no compressed path, false when the path names no existing
        // file, and otherwise the result of File.delete.
        boolean result = true;
        if(!TextUtils.isEmpty(mCompressVideoPath)){
            File f = new File(mCompressVideoPath);
            if(f.exists()){
                result = f.delete();
            } else {
                result = false;
            }
        }
        return result;
    }
    /**
     * Follows the same return rules as deleteCompressFile, applied to mCoverPath.
     */
    public boolean deleteCoverFile(){
        boolean result = true;
        if(!TextUtils.isEmpty(mCoverPath)){
            File f = new File(mCoverPath);
            if(f.exists()){
                result = f.delete();
            } else {
                result = false;
            }
        }
        return result;
    }



    public String from;//来源
    public String beautySkinId;
    public String musicId;
    public String pasterTabId;
    public String pasterId;
    public String filterId;
    public String thinfaceId;

}

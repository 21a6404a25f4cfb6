/*
 * Runs a three-stage audio pipeline over a list of source clips: it normalizes formats, decodes
 * each slice to PCM, then mixes them into one output file and deletes temporary files.
 * setMixSource must run before goCook, since it builds the three stage objects and the shared
 * AudioMixInfo, and it fills each AudioRawInfo with its format, temp paths and normalize flag.
 * goCook sets callbacks so that each stage's onSuccess prepares and starts the next stage, and
 * then it starts only the normalize stage itself. The stages pass state through mRawInfoList,
 * mAudioMixInfo.sliceInfos and mRes, and any stage's onError overwrites mRes with its code.
 */
package com.bellaza.infashion.audio.task;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.codec.toolkit.CodecUtil;
import com.bellaza.infashion.audio.utils.MediaFileUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：处理整个流程的音频任务
 * 描述：提供设置音频list -> 执行 结束
 */
public class AudioCookChain {
    private static final String TAG = "EditVideo";
    /**
     * Read by every PatchProxy.isSupport check in this class: when a patch is registered for a
     * method's id, the call goes to PatchProxy.accessDispatch instead of the body in the else
     * branch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source clips; the normalize stage's result replaces this list before slices are built and
     * before cleanup runs.
     */
    private List<AudioRawInfo> mRawInfoList;
    /**
     * Filled by prepareData from mRawInfoList; each setMixSource call recreates it empty through
     * prepareTask.
     */
    private List<AudioSliceInfo> mSliceInfoList;

    private MultiAudioDecoderTask mDecodeTask;
    private AudioFreeMixTask mFreeMixTask;
    private MultiAudioNormalizeTask mNormalizeTask;

    /**
     * Shared mix description: host duration, host PCM size, temp mix path, output path, and the
     * slice array handed to the decoder and the mixer.
     */
    private AudioMixInfo mAudioMixInfo;
    /**
     * Starts as the requested output path and is replaced by the path the mixer reports on
     * success.
     */
    private String mFinalMixAccPath = "";

    /**
     * Stays 0 unless an error path stores a code: -2 when normalized files are missing, otherwise
     * the code passed to a stage's onError.
     */
    private int mRes = 0;//执行的结果

    /**
     * Must be non-null before setMixSource, because prepareTask asks it for the application
     * context.
     */
    public Context mContext;


    /**
     * Millisecond start time taken at the end of setMixSource; goCook logs the time elapsed since
     * then.
     */
    private long testBeg;

    /**
     * Resets all stages and the mix info, then annotates each clip in place and records host
     * duration, PCM size and output path; a size of 0 means the size is derived from the duration.
     */
    public void setMixSource(List<AudioRawInfo> list, long duration, long size, String accPath) {
        if (PatchProxy.isSupport(new Object[]{list, new Long(duration), new Long(size), accPath}, this, changeQuickRedirect, false, 7311, new Class[]{List.class, long.class, long.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list, new Long(duration), new Long(size), accPath}, this, changeQuickRedirect, false, 7311, new Class[]{List.class, long.class, long.class, String.class}, void.class);
        } else {
            prepareTask();
            if (size == 0) {//获取大小
                // Example: a duration of 2,000,000 us gives 176400 * 2,000,000 / 1,000,000 =
                // 352,800; the multiplication runs first, so the integer division drops at most a
                // fraction.
                size = 176400L * duration / 1000000;
            }
            for (AudioRawInfo info : list) {
                // The format is read from the raw file, and a clip whose format is not standard is
                // flagged for normalization; the normalized path is set for every clip, because
                // later stages read from normalFilePath.
                info.mediaFormat = CodecUtil.getAudioFormat(info.rawFilePath);
                info.normalFilePath = MediaFileUtil.getNormAudioTmpPath(info.rawFilePath);
                info.isNeedNormalize = !CodecUtil.isStandAudioFormat(info.mediaFormat);

                LogUtil.e(TAG, "setMixSource info  stand = " + CodecUtil.isStandAudioFormat(info.mediaFormat));
                LogUtil.e(TAG, "setMixSource info  cache = " + MediaFileUtil.isFileExist(info.normalFilePath));
                LogUtil.e(TAG, "setMixSource info.isNeedNormalize = " + info.isNeedNormalize);

                info.pcmTmpPath = MediaFileUtil.getPcmTmpPath(info.rawFilePath);

            }

            // The list is kept by reference, so the annotated AudioRawInfo objects are the
            // caller's own.
            this.mRawInfoList = list;
            mAudioMixInfo.hostDurationUs = duration;
            mAudioMixInfo.hostPcmSize = size;
            mAudioMixInfo.pcmMixTmpPath = MediaFileUtil.getPcmMixTmpPath();
            mAudioMixInfo.mixAccPath = accPath;
            mFinalMixAccPath = accPath;

            LogUtil.e(TAG, "setMixSource hostDurationUs= " + duration);
            LogUtil.e(TAG, "setMixSource hostPcmSize= " + size);

            testBeg = System.currentTimeMillis();
        }

    }

    /**
     * Delegates with size 0, so the PCM size is derived from the duration.
     */
    public void setMixSource(List<AudioRawInfo> list, long duration, String accpPath) {
        if (PatchProxy.isSupport(new Object[]{list, new Long(duration), accpPath}, this, changeQuickRedirect, false, 7312, new Class[]{List.class, long.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list, new Long(duration), accpPath}, this, changeQuickRedirect, false, 7312, new Class[]{List.class, long.class, String.class}, void.class);
        } else {
            setMixSource(list, duration, 0, accpPath);
        }

    }

    public AudioCookChain(Context context) {
        this.mContext = context;
    }

    /**
     * Creates fresh stage objects, a new mix info and an empty slice list on each call, which
     * drops any earlier callbacks and results.
     */
    private void prepareTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7313, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7313, new Class[0], void.class);
        } else {
            mDecodeTask = new MultiAudioDecoderTask();
            mFreeMixTask = new AudioFreeMixTask();
            mNormalizeTask = new MultiAudioNormalizeTask(mContext.getApplicationContext());
            mAudioMixInfo = new AudioMixInfo();
            mSliceInfoList = new ArrayList<>();
        }

    }

    /**
     * Turns each clip into an AudioSliceInfo in list order, with oriPath set to the normalized
     * file and pcmPath set to the clip's PCM temp path, then publishes the slices as an array on
     * mAudioMixInfo.
     */
    private void prepareData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7314, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7314, new Class[0], void.class);
        } else {
            AudioSliceInfo audioSliceInfo;

            for (AudioRawInfo info : mRawInfoList) {
                audioSliceInfo = new AudioSliceInfo();
                audioSliceInfo.oriPath = info.normalFilePath;
                audioSliceInfo.durationUs = info.durationUs;
                audioSliceInfo.startUs = info.startUs;
                audioSliceInfo.pcmPath = info.pcmTmpPath;
                audioSliceInfo.endUs = info.endUs;
                audioSliceInfo.isMute = info.isMute;
                audioSliceInfo.volumeRatio = info.volumeRatio;
                mSliceInfoList.add(audioSliceInfo);
            }

            mAudioMixInfo.sliceInfos = mSliceInfoList.toArray(new AudioSliceInfo[mSliceInfoList.size()]);
        }


    }

    /**
     * Returns false at the first clip whose normalized path is empty or names no existing file; an
     * empty list passes.
     */
    private boolean checkNormalFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7315, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7315, new Class[0], Boolean.TYPE);
        } else {
            for (AudioRawInfo info : mRawInfoList) {
                if (TextUtils.isEmpty(info.normalFilePath)) {
                    LogUtil.e(TAG, "checkNormalFile empty");
                    return false;
                } else {
                    if (!MediaFileUtil.isFileExist(info.normalFilePath)) {
                        LogUtil.e(TAG, "checkNormalFile file not exit" + info.normalFilePath);
                        return false;
                    }
                }
            }
            return true;
        }

    }

    /**
     * 处理音频列表，先执行mNormalizeTask, decodeTask, FreeMixTask
     */
    public int goCook() {
        // Only the normalize stage is started directly, and decoding and mixing start from
        // callbacks. The value returned is mRes as it stands when mNormalizeTask.eat returns, so
        // it shows a stage failure only if that stage's callback has run by then.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7316, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7316, new Class[0], Integer.TYPE);
        } else {
            // The decode and mix callbacks are all installed before mNormalizeTask.eat, so they
            // are in place when one stage's success chains into the next.
            mNormalizeTask.prepare(mRawInfoList);
            //1.设置 mNormalizeTask 的回调事件，并执行
            mNormalizeTask.setCallback(new ICookCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 7318, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 7318, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // The normalize result replaces the clip list, so the file check, the
                        // slices and the cleanup use the returned objects.
                        mRawInfoList = (List<AudioRawInfo>) result;
                        //矫正后的文件存在吗
                        if (checkNormalFile()) {
                            //形成新的数据
                            prepareData();
                            //标准音频的数据要重新准备的，因为这时候才转好
                            mDecodeTask.prepare(mAudioMixInfo.sliceInfos);
                            //2.执行解码
                            mDecodeTask.eat();
                            LogUtil.e(TAG, "mNormalizeTask onSuccess mDecodeTask ");
                        } else {
                            // Decoding is skipped and the chain stops here without deleting temp
                            // files.
                            mRes = -2;
                            LogUtil.e(TAG, "mNormalizeTask onSuccess error = " + mRes);
                        }
                    }
                }

                @Override
                public void onError(int code) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 7319, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 7319, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        mRes = code;
                        LogUtil.e(TAG, "mNormalizeTask onError = " + mRes);
                    }

                }
            });


            //2.设置 mDecodeTask 的回调事件，并执行完成后执行混音
            mDecodeTask.setCallback(new ICookCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 7320, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 7320, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        LogUtil.e(TAG, "DecodeTask onSuccess ");
                        // The decoder's returned slices replace the array before the mixer is
                        // prepared with the whole mix info.
                        mAudioMixInfo.sliceInfos = (AudioSliceInfo[]) result;

                        mFreeMixTask.prepare(mAudioMixInfo);
                        //3.执行混音
                        mFreeMixTask.eat();
                    }
                }

                @Override
                public void onError(int code) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 7321, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 7321, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        mRes = code;
                        LogUtil.e(TAG, "DecodeTask error = " + mRes);
                    }
                }
            });

            //3.设置混音的回调事件
            mFreeMixTask.setCallback(new ICookCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 7322, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 7322, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        mFinalMixAccPath = (String) result;
                        LogUtil.e(TAG, "FreeMixTask onSuccess ");
                        // Temporary files are deleted on mix success and on mix failure, but not
                        // when normalize or decode fails.
                        deleteTemFile();
                    }
                }

                @Override
                public void onError(int code) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 7323, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 7323, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        deleteTemFile();

                        mRes = code;
                        LogUtil.e(TAG, "FreeMixTask error = " + mRes);
                    }
                }
            });


            //1. 第一步 混音归一
            mNormalizeTask.eat();
            LogUtil.e(TAG, "mFinalMixAccPath= " + mFinalMixAccPath);
            LogUtil.e(TAG, "cook chain cost = " + (System.currentTimeMillis() - testBeg) + " ms");
            return mRes;
        }

    }

    /**
     * Deletes the mix PCM temp file. For host-source clips it also deletes the PCM temp file, and
     * the normalized file only when normalization was needed. Clips that are not host sources keep
     * their temp files.
     */
    private void deleteTemFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7317, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7317, new Class[0], Void.TYPE);
        } else {
            MediaFileUtil.deleteFileByPath(mAudioMixInfo.pcmMixTmpPath);
            for (int i = 0; i < mRawInfoList.size(); i++) {
                if (mRawInfoList.get(i).isNeedNormalize && mRawInfoList.get(i).isHostSource) {
                    MediaFileUtil.deleteFileByPath(mRawInfoList.get(i).normalFilePath);
                }
                if (mRawInfoList.get(i).isHostSource) {
                    MediaFileUtil.deleteFileByPath(mRawInfoList.get(i).pcmTmpPath);
                }
            }
        }

    }

}

/*
 * Keeps one looping MediaPlayer for the edit page's background music, plus a list describing that
 * music for mixing. initBkgMusic should come before updateBkgMusic, because the slice length is
 * taken from the stored video duration. updateBkgMusic and removeBkgMusic both drop the old player
 * and slice first. The playback calls do nothing while no player is prepared, and they log player
 * state errors instead of rethrowing them.
 */
package com.bellaza.infashion.audio.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.bellaza.infashion.audio.task.AudioRawInfo;
import com.bellaza.infashion.lib.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：视频编辑页的背景音乐播放
 * 描述：音乐跟随视频的播放、暂停和位置，循环铺满视频时长；mSliceInfoList 给合成时混音用
 */
public class SoundPlayerManager {
    private static final String TAG = "EditVideo";

    /**
     * 需要混入视频的音乐，没有背景音乐时为空
     */
    public List<AudioRawInfo> mSliceInfoList = new ArrayList<>();

    private MediaPlayer mBkgPlayer;
    /**
     * Video length in microseconds; it stays zero until initBkgMusic runs, which would give a
     * slice with zero play length.
     */
    private long mVideoDurationUs;

    public SoundPlayerManager() {
    }

    /**
     * @param videoDurationMs 视频时长（毫秒），背景音乐铺满这段时长
     */
    public void initBkgMusic(long videoDurationMs) {
        // Milliseconds to microseconds, e.g. 15000 ms becomes 15000000 us.
        mVideoDurationUs = videoDurationMs * 1000;
    }

    public void updateBkgMusic(String path) {
        releasePlayer();
        mSliceInfoList.clear();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        AudioRawInfo info = new AudioRawInfo();
        info.rawFilePath = path;
        info.volumeRatio = 1f;
        info.startUs = 0;
        info.playDuration = mVideoDurationUs;
        info.endUs = info.startUs + info.playDuration;
        // The slice is added before the player is built, so it stays in the list even if preparing
        // the player fails.
        mSliceInfoList.add(info);

        try {
            mBkgPlayer = new MediaPlayer();
            mBkgPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mBkgPlayer.setDataSource(path);
            mBkgPlayer.setLooping(true);
            mBkgPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "updateBkgMusic error: " + e.getMessage());
            // On failure the half-built player is dropped, leaving mBkgPlayer null so the playback
            // calls become no-ops.
            releasePlayer();
        }
    }

    public void removeBkgMusic() {
        releasePlayer();
        mSliceInfoList.clear();
    }

    /**
     * 从头播放背景音乐
     */
    public void startPlayBkgMusic() {
        if (mBkgPlayer == null) {
            return;
        }
        try {
            mBkgPlayer.seekTo(0);
            mBkgPlayer.start();
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "startPlayBkgMusic error: " + e.getMessage());
        }
    }

    /**
     * 视频从 curPosMs 继续播放，音乐跟到同一位置
     */
    public void onResume(long curPosMs) {
        if (mBkgPlayer == null) {
            return;
        }
        try {
            int duration = mBkgPlayer.getDuration();
            if (duration > 0) {
                // Wraps the video position into the looping track, e.g. 25000 ms into a 10000 ms
                // track seeks to 5000 ms.
                mBkgPlayer.seekTo((int) (curPosMs % duration));
            }
            mBkgPlayer.start();
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "onResume error: " + e.getMessage());
        }
    }

    public void onPause() {
        if (mBkgPlayer == null) {
            return;
        }
        try {
            if (mBkgPlayer.isPlaying()) {
                mBkgPlayer.pause();
            }
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "onPause error: " + e.getMessage());
        }
    }

    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mBkgPlayer != null) {
            try {
                mBkgPlayer.reset();
                mBkgPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBkgPlayer = null;
        }
    }
}

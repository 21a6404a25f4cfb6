/*
 * Carries read-only facts about one media file: frame size, rotation, length, bit rate, frame
 * rate, and whether video and audio tracks exist. Instances come from the two build factories,
 * which pass a path to CodecUtil.getMediaMetaData; the File overload turns the file into its
 * absolute path first. Before running its own body, each factory asks PatchProxy about
 * changeQuickRedirect, and when a replacement is reported it returns that result instead.
 */
package com.bellaza.codec.toolkit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class MediaMetaData {
	public static ChangeQuickRedirect changeQuickRedirect;

	public final int mVideoWidth;
	public final int mVideoHeight;
	public final int mVideoRotation;
	public final long mVieoLength;
	public final long mVideoBitRate;
	public final long mVideoFrameRate;
	public final boolean mHasVideo;
	public final boolean mHasAudio;

	public MediaMetaData(int w, int h, int r, long len, long bitrate, long fps, boolean video, boolean audio) {
		mVideoWidth = w;
		mVideoHeight = h;
		mVideoRotation = r;
		mVieoLength = len;
		mVideoBitRate = bitrate;
		mVideoFrameRate = fps;
		mHasVideo = video;
		mHasAudio = audio;

	}

	public static MediaMetaData build(String path) {
		 if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 4525, new Class[]{String.class}, MediaMetaData.class)){
        	return (MediaMetaData) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 4525, new Class[]{String.class}, MediaMetaData.class);
        }
		return CodecUtil.getMediaMetaData(path);
	}

	public static MediaMetaData build(File file) {
		 if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, 4526, new Class[]{File.class}, MediaMetaData.class)){
        	return (MediaMetaData) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, 4526, new Class[]{File.class}, MediaMetaData.class);
        }
		return CodecUtil.getMediaMetaData(file.getAbsolutePath());
	}
}

/*
 * Mixes several raw PCM byte tracks into one buffer, overriding three MultiAudioMixer variants: a
 * plain mix, a mix with per-track start times, and a mix with per-track volumes. Each variant
 * first offers the call to the Robust PatchProxy check. It then returns null when there are no
 * tracks, handles a single track directly, and returns null if any track's byte length differs
 * from the first. Otherwise it hands the tracks to AudioPcmProcessUtil for mixing.
 */
package com.bellaza.infashion.audio.codec;

import com.bellaza.infashion.audio.utils.AudioPcmProcessUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FreeMultiAudioMixer extends MultiAudioMixer {
    /**
     * Static hook read by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    byte[] mixRawAudioBytes(byte[][] buffers) {
        // If PatchProxy reports a redirect for this call, the dispatched result is returned and
        // the body below never runs.
        if (PatchProxy.isSupport(new Object[]{buffers}, this, changeQuickRedirect, false, 7284, new Class[]{byte[][].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{buffers}, this, changeQuickRedirect, false, 7284, new Class[]{byte[][].class}, byte[].class);
        }

        if (buffers == null || buffers.length == 0) {
            return null;
        }
        if (buffers.length == 1) {
            // A single track is returned as the same array, with no mixing.
            return buffers[0];
        } else {
            //检查列向量是否相等，即检查每一路的音频数据大小
            for (int i = 0; i < buffers.length; i++) {
                // Every track must match buffers[0] in byte length; for example, lengths 4096,
                // 4096 and 2048 log index 2 and return null.
                if (buffers[i].length != buffers[0].length) {
                    LogUtil.e("app", "column of the road of audio + " + i + " is diffrent.");
                    return null;
                }
            }
            return AudioPcmProcessUtil.mixRecursive(buffers);
        }
    }

    @Override
    byte[] mixRawAudioBytes(byte[][] buffers, int[] startTimes) {
        if (PatchProxy.isSupport(new Object[]{buffers, startTimes}, this, changeQuickRedirect, false, 7285, new Class[]{byte[][].class, int[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{buffers, startTimes}, this, changeQuickRedirect, false, 7285, new Class[]{byte[][].class, int[].class}, byte[].class);
        }

        if (buffers == null || buffers.length == 0) {
            return null;
        }
        if (buffers.length == 1) {
            // With one track, startTimes is not consulted at all.
            return buffers[0];
        } else {
            //检查列向量是否相等，即检查每一路的音频数据大小
            for (int i = 0; i < buffers.length; i++) {
                if (buffers[i].length != buffers[0].length) {
                    LogUtil.e("app", "column of the road of audio + " + i + " is diffrent.");
                    return null;
                }
            }
            // startTimes goes to mixRecursive as given; its length is not compared with the track
            // count here.
            return AudioPcmProcessUtil.mixRecursive(buffers, startTimes);
        }
    }

    @Override
    byte[] mixRawAudioBytes(byte[][] buffers, float[] volumes) {
        if (PatchProxy.isSupport(new Object[]{buffers, volumes}, this, changeQuickRedirect, false, 7286, new Class[]{byte[][].class, float[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{buffers, volumes}, this, changeQuickRedirect, false, 7286, new Class[]{byte[][].class, float[].class}, byte[].class);
        }

        if (buffers == null || buffers.length == 0) {
            return null;
        }
        if (buffers.length == 1) {
            // Unlike the other two variants, a lone track still gets volumes[0] applied instead of
            // being returned unchanged.
            return AudioPcmProcessUtil.adjustAudioVolume(buffers[0], volumes[0]);
        } else {
            //检查列向量是否相等，即检查每一路的音频数据大小
            for (int i = 0; i < buffers.length; i++) {
                if (buffers[i].length != buffers[0].length) {
                    LogUtil.e("app", "column of the road of audio + " + i + " is diffrent.");
                    return null;
                }
            }
            // Every track is volume-adjusted and mixed in, so volumes needs one entry per track.
            byte[] mixed = AudioPcmProcessUtil.mixTwoPcmToOne(AudioPcmProcessUtil.adjustAudioVolume(buffers[0], volumes[0]), AudioPcmProcessUtil.adjustAudioVolume(buffers[1], volumes[1]));
            // Tracks are folded pairwise from left to right: with three tracks the result is
            // mix(mix(adjusted 0, adjusted 1), adjusted 2).
            for (int i = 2; i < buffers.length; i++) {
                mixed = AudioPcmProcessUtil.mixTwoPcmToOne(mixed, AudioPcmProcessUtil.adjustAudioVolume(buffers[i], volumes[i]));
            }
            return mixed;
        }
    }
}

/*
 * Feeds several raw PCM sources into the subclass's mixRawAudioBytes one 512-byte chunk per track
 * per pass, and hands each mixed result to an OnAudioMixListener. The slice-based methods place
 * each slice on a host timeline. setHostInfo must run first so that a slice's start and end times
 * can be scaled to byte offsets. Each pass then advances a shared output position by one chunk
 * until that position covers the host size. A track contributes a silent all-zero chunk on any
 * pass where it has not started, has ended or (in the random-access variant) is muted. Delivery,
 * completion and any IOException go to the listener's onMixing, onMixComplete and onMixError
 * callbacks.
 */
package com.bellaza.infashion.audio.codec;

import com.bellaza.infashion.audio.task.AudioSliceInfo;
import com.bellaza.infashion.audio.utils.AudioPcmProcessUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Audio Mixer
 */
public abstract class MultiAudioMixer {
    /**
     * Every buffer passed to mixRawAudioBytes holds exactly this many bytes per track. Slice start
     * offsets are turned into a count of these steps, so placement on the output is only as fine
     * as 512 bytes.
     */
    private static final int MIX_BYTE_STEP = 512;//混音读取间隔

    private static final String TAG = "EditVideo";

    /**
     * PatchProxy.isSupport reads this at the top of several methods. When it reports support,
     * PatchProxy.accessDispatch supplies the result and the method body is skipped; each guarded
     * method passes its own integer id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null: every callback below is guarded by a null check, so mixing still runs and
     * simply delivers nothing.
     */
    private OnAudioMixListener mOnAudioMixListener;

    /**
     * Start time in milliseconds for the elapsed-time log. It is an instance field, so two mixes
     * running on one instance overwrite each other's value.
     */
    long timeCount = 0;

    /**
     * Because this is an IOException subtype, one thrown from onMixing would be caught by the mix
     * methods and reported through onMixError(1).
     */
    public static class AudioMixException extends IOException {
        private static final long serialVersionUID = -1344782236320621800L;

        public AudioMixException(String msg) {
            super(msg);
        }
    }


    /**
     * Returns a new FreeMultiAudioMixer on each call, unless the PatchProxy dispatch supplies the
     * instance.
     */
    public static MultiAudioMixer createInAudioMixer() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7287, new Class[0], MultiAudioMixer.class)) {
            return (MultiAudioMixer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7287, new Class[0], MultiAudioMixer.class);
        }
        return new FreeMultiAudioMixer();
    }

    /**
     * Together these scale a slice's microsecond position to a byte offset in the output: offset =
     * us / mHostDurationUs * mHostSize, computed in double and cast to int.
     */
    private long mHostDurationUs;//主音轨总时长
    private long mHostSize;//主音轨总大小

    /**
     * 设置主音轨信息
     * @param hostDurationUs
     * @param hostSize
     */
    public void setHostInfo(long hostDurationUs, long hostSize) {
        // Nothing is validated here. With a zero duration the later division gives Infinity, or
        // NaN for a start of 0, and the int cast turns these into Integer.MAX_VALUE or 0.
        this.mHostDurationUs = hostDurationUs;
        this.mHostSize = hostSize;
    }

    /**
     * 设置混音监听器
     * @param onAudioMixListener
     */
    public void setOnAudioMixListener(OnAudioMixListener onAudioMixListener) {
        // The field is read on every pass, so the listener should be set before a mix method is
        // called.
        mOnAudioMixListener = onAudioMixListener;
    }

    /**
     * 自由混音接口
     *
     * @param audioSlices 音频片段信息，含原始pcm数据的绝对路径
     */
    @Deprecated
    public void freeMix(AudioSliceInfo[] audioSlices) {
        // Streams each slice from its file, starting at the slice's step on the host timeline. It
        // stops only once every file has hit end of data and the output position has reached
        // mHostSize.
        final int len = audioSlices.length;
        FileInputStream[] isArr = new FileInputStream[len];
        int[] bytesReadArr = new int[len];

        long[] startIndexArr = new long[len];
        long[] durationUsArr = new long[len];
        long[] startUsArr = new long[len];
        long[] endUsArr = new long[len];
        long[] stepIndexArr = new long[len];
        long[] readSizeArr = new long[len];
        byte[][] rawBytesArr = new byte[len][];
        boolean[] eofArr = new boolean[len];
        byte[] raw = new byte[MIX_BYTE_STEP];

        try {
            for (int i = 0; i < len; i++) {
                File file = new File(audioSlices[i].pcmPath);
                isArr[i] = new FileInputStream(file);
                bytesReadArr[i] = audioSlices[i].byteSize;
                durationUsArr[i] = audioSlices[i].durationUs;
                startUsArr[i] = audioSlices[i].startUs;
                endUsArr[i] = audioSlices[i].endUs;
                // Example: startUs 1,000,000 with host 10,000,000 us and 1,764,000 bytes gives 0.1
                // * 1,764,000 = 176,400.
                startIndexArr[i] = (int) (((double) startUsArr[i] / mHostDurationUs * mHostSize));
                // Continuing the example, (176,400 + 1) / 512 = 344, so this slice is first read
                // on pass 344, at output byte 176,128.
                stepIndexArr[i] = (startIndexArr[i] + 1) / MIX_BYTE_STEP;

                LogUtil.e(TAG, "fileIndex= " + i + ",startIndexArr[fileIndex]= " + startIndexArr[i]);
                LogUtil.e(TAG, "fileIndex= " + i + ",durationUsArr[fileIndex]= " + durationUsArr[i]);
                LogUtil.e(TAG, "fileIndex= " + i + ",startUsArr[fileIndex]= " + startUsArr[i]);
                LogUtil.e(TAG, "fileIndex= " + i + ",stepIndex[fileIndex]= " + stepIndexArr[i]);
            }

            // Pass counter. After step passes, step * 512 mixed bytes have been produced.
            int step = 0;
            while (true) {//混音循环
                for (int streamIndex = 0; streamIndex < len; streamIndex++) {//每轨音频取MIX_BYTE_STEP个字节进行混音
                    FileInputStream inputStream = isArr[streamIndex];
                    // A fresh zero buffer each pass means a track that is skipped or at end of
                    // data contributes silence.
                    rawBytesArr[streamIndex] = new byte[MIX_BYTE_STEP];
                    // Incremented before the skip checks, so for every track it equals (step + 1)
                    // * 512. It measures output position, not bytes read from the file.
                    readSizeArr[streamIndex] += MIX_BYTE_STEP;
                    // A track is dropped only when both its file is exhausted and the output has
                    // reached the host size. Otherwise read is retried and keeps returning -1.
                    if (eofArr[streamIndex] && readSizeArr[streamIndex] >= mHostSize) {//音轨对应文件是否已经读完所有数据
                        continue;
                    }
                    if (step < stepIndexArr[streamIndex]) {//跳过指定步数
                        continue;
                    }

                    // raw is a single buffer shared by all tracks and reused on every pass.
                    int data = inputStream.read(raw);
                    if (data != -1) {
                        // Copying gives each track its own array, since raw is overwritten by the
                        // next track's read.
                        rawBytesArr[streamIndex] = Arrays.copyOf(raw, raw.length);
                    } else {
                        eofArr[streamIndex] = true;
                    }
                }

                // A null result from the subclass is not delivered, but the pass still counts
                // toward termination.
                byte[] mixBytes = mixRawAudioBytes(rawBytesArr);
                if (mixBytes != null && mOnAudioMixListener != null) {
                    mOnAudioMixListener.onMixing(mixBytes);
                }

                boolean readFinish = true;
                for (boolean inputStreamEof : eofArr) {
                    if (!inputStreamEof) {
                        readFinish = false;
                    }
                }
                boolean readStepFinish = true;
                for (int i = 0; i < len; i++) {
                    if (readSizeArr[i] < mHostSize) {
                        readStepFinish = false;
                    }
                }

                // Output can run past mHostSize: the loop also waits for every file to reach end
                // of data, so a long slice extends the mix.
                if (readFinish && readStepFinish) {//循环终止条件

                    if (mOnAudioMixListener != null) {
                        mOnAudioMixListener.onMixComplete();
                    }
                    break;
                }

                step++;
            }

        } catch (IOException e) {
            // On failure onMixError(1) is sent and onMixComplete is not. Chunks already delivered
            // stay delivered.
            e.printStackTrace();
            if (mOnAudioMixListener != null) {
                mOnAudioMixListener.onMixError(1);//TODO ERROR CODE
            }
        } finally {
            try {
                // Streams not yet opened when an exception occurred are null and are skipped.
                for (FileInputStream is : isArr) {
                    if (is != null) {
                        is.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 自由混音接口
     *
     * @param audioSlices 音频片段信息，含原始pcm数据的绝对路径
     */
    @Deprecated
    public void freeMixLoop(AudioSliceInfo[] audioSlices) {
        // The elapsed time is logged after the finally block, so it is written on failure as well.
        timeCount = System.currentTimeMillis();

        final int len = audioSlices.length;
        FileInputStream[] isArr = new FileInputStream[len];
        // Holds each slice's whole file in memory, so passes index into these arrays instead of
        // reading the stream.
        byte[][] fileDataArr = new byte[len][];
        int[] bytesReadArr = new int[len];

        long[] startIndexArr = new long[len];
        long[] endIndexArr = new long[len];
        long[] durationUsArr = new long[len];
        long[] startUsArr = new long[len];
        long[] endUsArr = new long[len];
        long[] stepIndexArr = new long[len];
        long[] readSizeArr = new long[len];
        byte[][] rawBytesArr = new byte[len][];
        boolean[] eofArr = new boolean[len];
        byte[] raw = new byte[MIX_BYTE_STEP];
        long[] readIndexArr = new long[len];

        try {
            for (int i = 0; i < len; i++) {
                File file = new File(audioSlices[i].pcmPath);
                isArr[i] = new FileInputStream(file);
                bytesReadArr[i] = audioSlices[i].byteSize;
                durationUsArr[i] = audioSlices[i].durationUs;
                startUsArr[i] = audioSlices[i].startUs;
                endUsArr[i] = audioSlices[i].endUs;
                startIndexArr[i] = (int) (((double) startUsArr[i] / mHostDurationUs * mHostSize));
                // Example: endUs 3,000,000 with the host values above gives 0.3 * 1,764,000 =
                // 529,200. The slice is marked ended on the pass whose output position reaches
                // this.
                endIndexArr[i] = (int) (((double) endUsArr[i] / mHostDurationUs * mHostSize));
                stepIndexArr[i] = (startIndexArr[i] + 1) / MIX_BYTE_STEP;

                LogUtil.e(TAG, "fileIndex= " + i + ",startIndexArr[fileIndex]= " + startIndexArr[i]);
                LogUtil.e(TAG, "fileIndex= " + i + ",endIndexArr[fileIndex]= " + endIndexArr[i]);
                LogUtil.e(TAG, "fileIndex= " + i + ",durationUsArr[fileIndex]= " + durationUsArr[i]);
                LogUtil.e(TAG, "fileIndex= " + i + ",startUsArr[fileIndex]= " + startUsArr[i]);
                LogUtil.e(TAG, "fileIndex= " + i + ",stepIndex[fileIndex]= " + stepIndexArr[i]);

                // The array is sized by available() and filled by one read call. Memory use grows
                // with the total size of all slice files.
                fileDataArr[i] = new byte[isArr[i].available()];
                isArr[i].read(fileDataArr[i]);
            }

            int step = 0;
            while (true) {//混音循环
                for (int streamIndex = 0; streamIndex < len; streamIndex++) {//每轨音频取MIX_BYTE_STEP个字节进行混音
                    rawBytesArr[streamIndex] = new byte[MIX_BYTE_STEP];
                    readSizeArr[streamIndex] += MIX_BYTE_STEP;
                    //音轨未读完所有数据，且已跳过指定步数
                    if (!eofArr[streamIndex] && step >= stepIndexArr[streamIndex]) {
                        // The read index moves ahead before the copy, so the copy starts at
                        // readIndex - 512. A chunk is copied only when its end lies at or before the
                        // end of the data; otherwise the pass stays silent.
                        readIndexArr[streamIndex] += raw.length;
                        if (readIndexArr[streamIndex] <= fileDataArr[streamIndex].length) {
                            copyArray(raw, fileDataArr[streamIndex], (int) (readIndexArr[streamIndex] - raw.length), MIX_BYTE_STEP);
                            rawBytesArr[streamIndex] = Arrays.copyOf(raw, raw.length);
                        } else {
                            if (!eofArr[streamIndex]) {//从头循环读取
                                // Restarting at 0 makes the slice loop until its end index.
                                // Example: a 1,200-byte file copies 0–512 and 512–1,024, then
                                // readIndex 1,536 exceeds 1,200, so that pass is silent and the
                                // next pass copies 0–512 again; the last 176 bytes never play.
                                readIndexArr[streamIndex] = 0;
                            }
                        }
                    }

                    // Once set, the track no longer reads and stays silent for the rest of the
                    // mix.
                    if (readSizeArr[streamIndex] >= endIndexArr[streamIndex]) {//音轨对应文件是否已经读完所有数据
                        eofArr[streamIndex] = true;
                    }
                }

                byte[] mixBytes = mixRawAudioBytes(rawBytesArr);
                if (mixBytes != null && mOnAudioMixListener != null) {
                    mOnAudioMixListener.onMixing(mixBytes);
                }

                boolean readStepFinish = true;
                for (int i = 0; i < len; i++) {
                    if (readSizeArr[i] < mHostSize) {
                        readStepFinish = false;
                    }
                }

                // Unlike freeMix, termination ignores the slices and ends on the first pass where
                // (step + 1) * 512 reaches mHostSize.
                if (readStepFinish) {//循环终止条件

                    if (mOnAudioMixListener != null) {
                        mOnAudioMixListener.onMixComplete();
                    }
                    break;
                }

                step++;
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (mOnAudioMixListener != null) {
                mOnAudioMixListener.onMixError(1);//TODO ERROR CODE
            }
        } finally {
            try {
                for (FileInputStream is : isArr) {
                    if (is != null) {
                        is.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtil.e(TAG, "freeMix count = " + (System.currentTimeMillis() - timeCount) + " ms");
    }

    /**
     * Writes src[0..size) into dst starting at dst[index], and returns dst itself. An
     * ArrayIndexOutOfBoundsException is thrown if index + size exceeds dst.length or size exceeds
     * src.length.
     */
    public byte[] copySubArray(byte[] dst, byte[] src, int index, int size) {
        if (PatchProxy.isSupport(new Object[]{dst, src, new Integer(index) , new Integer(size)}, this, changeQuickRedirect, false, 7288, new Class[]{byte[].class, byte[].class, int.class, int.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{dst, src, new Integer(index) , new Integer(size)}, this, changeQuickRedirect, false, 7288, new Class[]{byte[].class, byte[].class, int.class, int.class}, byte[].class);
        }

        LogUtil.e(TAG, "copySubArray  dst.size= " + dst.length + ",src.size= " + src.length + ",start=" + index + ",size= " + size);
        for (int i = 0; i < size; i++) {
            dst[index + i] = src[i];
        }
        return dst;
    }

    /**
     * The reverse of copySubArray: reads src[index..index + size) into dst[0..size). freeMixLoop
     * calls it once per active track per pass, so the log line repeats just as often.
     */
    public byte[] copyArray(byte[] dst, byte[] src, int index, int size) {
        if (PatchProxy.isSupport(new Object[]{dst, src, new Integer(index) , new Integer(size)}, this, changeQuickRedirect, false, 7289, new Class[]{byte[].class, byte[].class, int.class, int.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{dst, src, new Integer(index) , new Integer(size)}, this, changeQuickRedirect, false, 7289, new Class[]{byte[].class, byte[].class, int.class, int.class}, byte[].class);
        }

        LogUtil.e(TAG, "copySubArray  dst.size= " + dst.length + ",src.size= " + src.length + ",start=" + index + ",size= " + size);
        for (int i = 0; i < size; i++) {
            dst[i] = src[index + i];
        }
        return dst;
    }

    /**
     * 自由混音接口
     *
     * @param audioSlices 音频片段信息，含原始pcm数据的绝对路径
     */
    public void freeMixLoopRandomAccess(AudioSliceInfo[] audioSlices) {
        // Same timeline as freeMixLoop, but each slice is streamed through a RandomAccessFile so
        // that it can seek back to the start, and per-track mute and volume are applied.
        if (PatchProxy.isSupport(new Object[]{audioSlices}, this, changeQuickRedirect, false, 7290, new Class[]{AudioSliceInfo[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{audioSlices}, this, changeQuickRedirect, false, 7290, new Class[]{AudioSliceInfo[].class}, Void.TYPE);
            return;
        }

        timeCount = System.currentTimeMillis();

        final int len = audioSlices.length;
        RandomAccessFile[] isArr = new RandomAccessFile[len];
        int[] bytesReadArr = new int[len];

        long[] startIndexArr = new long[len];
        long[] endIndexArr = new long[len];
        long[] durationUsArr = new long[len];
        long[] startUsArr = new long[len];
        long[] endUsArr = new long[len];
        long[] stepIndexArr = new long[len];
        long[] readSizeArr = new long[len];
        // Copied from each slice so the loop reads arrays indexed by track rather than the slice
        // objects.
        boolean[] isMutes = new boolean[len];
        float[] volumeRatios = new float[len];
        byte[][] rawBytesArr = new byte[len][];
        byte[][] rawAdjustBytes = new byte[len][];
        boolean[] eofArr = new boolean[len];
        // eofArr marks a track past its own slice end. eofArr1 marks a track whose output position
        // has reached mHostSize, and only eofArr1 ends the loop.
        boolean[] eofArr1 = new boolean[len];
        byte[] raw = new byte[MIX_BYTE_STEP];

        try {
            for (int i = 0; i < len; i++) {
                File file = new File(audioSlices[i].pcmPath);
                isArr[i] = new RandomAccessFile(file, "r");
                bytesReadArr[i] = audioSlices[i].byteSize;
                durationUsArr[i] = audioSlices[i].durationUs;
                startUsArr[i] = audioSlices[i].startUs;
                endUsArr[i] = audioSlices[i].endUs;
                isMutes[i] = audioSlices[i].isMute;
                volumeRatios[i] = audioSlices[i].volumeRatio;
                startIndexArr[i] = (int) (((double) startUsArr[i] / mHostDurationUs * mHostSize));
                endIndexArr[i] = (int) (((double) endUsArr[i] / mHostDurationUs * mHostSize));
                stepIndexArr[i] = (startIndexArr[i] + 1) / MIX_BYTE_STEP;

                LogUtil.i(TAG, "fileIndex= " + i + ",startIndexArr[fileIndex]= " + startIndexArr[i]);
                LogUtil.i(TAG, "fileIndex= " + i + ",endIndexArr[fileIndex]= " + endIndexArr[i]);
                LogUtil.i(TAG, "fileIndex= " + i + ",durationUsArr[fileIndex]= " + durationUsArr[i]);
                LogUtil.i(TAG, "fileIndex= " + i + ",startUsArr[fileIndex]= " + startUsArr[i]);
                LogUtil.i(TAG, "fileIndex= " + i + ",stepIndex[fileIndex]= " + stepIndexArr[i]);
                LogUtil.i(TAG, "fileIndex= " + i + ",volumeRatio[fileIndex]= " + volumeRatios[i]);
                LogUtil.i(TAG, "fileIndex= " + i + ",vmHostSize= " + mHostSize);
            }

            int step = 0;
            while (true) {//混音循环
                for (int streamIndex = 0; streamIndex < len; streamIndex++) {//每轨音频取MIX_BYTE_STEP个字节进行混音
                    RandomAccessFile inputStream = isArr[streamIndex];
                    rawBytesArr[streamIndex] = new byte[MIX_BYTE_STEP];
                    // Added on every pass, read or not, so all tracks share the value (step + 1) *
                    // 512.
                    readSizeArr[streamIndex] += raw.length;
                    //音轨未读完所有数据，且已跳过指定步数
                    if (!eofArr[streamIndex] && step >= stepIndexArr[streamIndex]) {
                        // Zeroing first means a short final read leaves silence, not the previous
                        // chunk, in the unread tail.
                        Arrays.fill(raw, (byte) 0);
                        int data = inputStream.read(raw);
                        if (data != -1) {//读到文件尾返回-1，但并未关闭流
                            //各轨道音频音量独立设置--静音、增强、减弱
                            if (!isMutes[streamIndex]) {//静音，全部置空
                                // Only unmuted tracks receive the data. A muted track keeps its
                                // zero buffer but still reads, so its file position stays in step
                                // with the timeline.
                                rawBytesArr[streamIndex] = Arrays.copyOf(raw, raw.length);
                            }
                        } else {
                            if (!eofArr[streamIndex]) {//从头循环读取
                                // Looping: the pass that hits end of data is silent, and the next
                                // pass reads from byte 0 again until the slice's end index is
                                // reached.
                                inputStream.seek(0);
                                LogUtil.d(TAG, "inputStream.seek(0) readSizeTotal[streamIndex] = " + readSizeArr[streamIndex]);
                            }
                        }
                    }

                    // With endIndex 529,200, the pass where readSize becomes 529,408 still reads
                    // and then sets this flag. A slice starting at step 344 therefore plays for
                    // 690 chunks, passes 344 through 1,033.
                    if (readSizeArr[streamIndex] >= endIndexArr[streamIndex]) {//音轨对应文件是否已经读完所有数据
                        eofArr[streamIndex] = true;
                    }
                    //即使已经读完某轨音频，也并不代表全部读完
                    if (readSizeArr[streamIndex] >= mHostSize) {
                        // All tracks share readSize, so every flag flips on the same pass. For
                        // mHostSize 1,764,000 that is pass 3,446, giving 1,764,352 output bytes.
                        eofArr1[streamIndex] = true;
                    }
                }

                //各轨道音频音量独立设置--静音、增强、减弱
                for (int streamIndex = 0; streamIndex < len; streamIndex++) {
                    // Volume is applied to every track's buffer each pass, including the zero
                    // buffers of silent or muted tracks.
                    rawAdjustBytes[streamIndex] = AudioPcmProcessUtil.adjustAudioVolume(rawBytesArr[streamIndex], volumeRatios[streamIndex]);
                }
                //混音
                byte[] mixBytes = mixRawAudioBytes(rawAdjustBytes);
                if (mixBytes != null && mOnAudioMixListener != null) {
                    mOnAudioMixListener.onMixing(mixBytes);
                }

                //----------------------------------------
                //循环条件：循环读取字节文件，直到主音轨完全读取到二进制byte中
                //----------------------------------------
                boolean readHostFinish = true;
                // The first track not yet at the host size decides the result, so the scan stops
                // there.
                for (boolean inputStreamEof : eofArr1) {
                    if (!inputStreamEof) {
                        readHostFinish = false;
                        break;
                    }
                }


                if (readHostFinish) {//循环终止条件

                    if (mOnAudioMixListener != null) {
                        mOnAudioMixListener.onMixComplete();
                    }
                    break;
                }

                step++;
            }

        } catch (IOException e) {
            // Failures while opening, reading, seeking or in onMixing all end here. The listener
            // gets onMixError(1) and never onMixComplete.
            LogUtil.e(TAG, "IOException  = " + e.getMessage());
            e.printStackTrace();
            if (mOnAudioMixListener != null) {
                mOnAudioMixListener.onMixError(1);//TODO ERROR CODE
            }
        } finally {
            try {
                for (RandomAccessFile is : isArr) {
                    if (is != null) {
                        is.close();
                    }
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "finally IOException  = " + e.getMessage());
                e.printStackTrace();
            }
        }
        LogUtil.e(TAG, "freeMixRandomAccessor count = " + (System.currentTimeMillis() - timeCount) + " ms");
    }

    /**
     * 混音接口
     * @param fileArr
     */
    public void mixAudios(File[] fileArr) {
        // Mixes whole files from their first byte, with no host timeline, no looping and no volume
        // control. A file that has ended contributes silence until every file has ended.
        if (PatchProxy.isSupport(new Object[]{fileArr}, this, changeQuickRedirect, false, 7291, new Class[]{File[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileArr}, this, changeQuickRedirect, false, 7291, new Class[]{File[].class}, Void.TYPE);
            return;
        }

        final int len = fileArr.length;
        FileInputStream[] isArr = new FileInputStream[len];
        byte[][] rawBytesArr = new byte[len][];
        boolean[] eofArr = new boolean[len];
        byte[] raw = new byte[MIX_BYTE_STEP];

        try {
            for (int i=0;i<len;i++) {
                File file = fileArr[i];
                isArr[i] = new FileInputStream(file);
            }

            while (true) {//混音循环
                for (int streamIndex=0;streamIndex < len; streamIndex++) {//每轨音频取MIX_BYTE_STEP个字节进行混音
                    FileInputStream inputStream = isArr[streamIndex];

                    if (!eofArr[streamIndex]) {
                        // Clears the shared buffer so bytes a short read leaves unfilled are
                        // silence.
                        Arrays.fill(raw, (byte) 0);
                        if (inputStream.read(raw) != -1) {
                            rawBytesArr[streamIndex] = Arrays.copyOf(raw, raw.length);
                        } else {//文件读完
                            eofArr[streamIndex] = true;
                            // The pass on which a file first hits end of data still delivers a
                            // chunk, with silence for that track. Example: with one 1,024-byte
                            // file, two data chunks and then one silent chunk are delivered before
                            // completion.
                            rawBytesArr[streamIndex] = new byte[MIX_BYTE_STEP];
                        }
                    } else {
                        rawBytesArr[streamIndex] = new byte[MIX_BYTE_STEP];
                    }
                }

                //混音
                byte[] mixBytes = mixRawAudioBytes(rawBytesArr);
                if (mixBytes != null && mOnAudioMixListener != null) {
                    mOnAudioMixListener.onMixing(mixBytes);
                }

                //----------------------------------------
                //循环条件：循环读取字节文件，直到所有文件读完
                //----------------------------------------
                boolean readHostFinish = true;
                for (boolean inputStreamEof : eofArr) {
                    if (!inputStreamEof) {
                        readHostFinish = false ;
                    }
                }

                // With an empty array this is true on the first pass, so mixRawAudioBytes is
                // called once with no tracks and then completion follows.
                if (readHostFinish) {//循环终止条件
                    if (mOnAudioMixListener!=null) {
                        mOnAudioMixListener.onMixComplete();
                    }
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mOnAudioMixListener!=null) {
                mOnAudioMixListener.onMixError(1);//TODO ERROR CODE
            }
        } finally {
            try {
                for (FileInputStream is : isArr) {
                    if (is != null) {
                        is.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 自由调用底层混音实现
     *
     * @param rawDatas 多路PCM输入数据
     * @return 混音数据结果
     */
    abstract byte[] mixRawAudioBytes(byte[][] rawDatas) ;

    /**
     * 按轨道索引混音
     *
     * @param rawDatas
     * @param trackIndexes
     * @return
     */
    abstract byte[] mixRawAudioBytes(byte[][] rawDatas, int[] trackIndexes);

    /**
     * 按各轨道音量混音
     *
     * @param rawDatas
     * @param volumeRatios
     * @return
     */
    abstract byte[] mixRawAudioBytes(byte[][] rawDatas, float[] volumeRatios);

    /**
     * Callbacks run on the thread that called the mix method. An IOException thrown from onMixing
     * ends that mix and leads to onMixError(1).
     */
    public interface OnAudioMixListener {
        /**
         * 混音数据回调接口
         *
         * @param mixBytes
         * @throws IOException
         */
        void onMixing(byte[] mixBytes) throws IOException;

        /**
         * 混音完成回调
         */
        void onMixComplete();


        //混音失败回调
        void onMixError(int error);
    }

}

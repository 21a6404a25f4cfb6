/*
 * Converts a whole media file, or a cropped range of one, into a new file at outputPath, and
 * reports start, progress and finish to a ConvertListener. start builds one muxer shared by two
 * writers. The sink at index 0 is a Passer that feeds decoder, encoder and writer. The sink at
 * index 1 is a reader that feeds a second writer. The Passer's prepare, push and release hooks
 * drive the listener callbacks, and Sender throttles the progress updates.
 */
package com.bellaza.codec.recoder;

import android.os.Handler;
import android.os.Looper;

import com.bellaza.codec.MediaDecoder;
import com.bellaza.codec.MediaSource;
import com.bellaza.codec.NioFragment;
import com.bellaza.codec.chain.Passer;

import java.io.IOException;

public class VideoRecoder extends MediaConvertor {
    /**
     * Every listener callback is posted through this handler, so each one runs on the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private Sender sender = new Sender();
    VideoCropItem cropItem;
    String inputPath;
    String outputPath;
    ConvertListener convertListener;

    /**
     * Crop constructor: start reads cropItem's uri and limits playback to its start and end pts.
     */
    public VideoRecoder(VideoCropItem cropItem, String path, ConvertListener listener) {
        this.cropItem = cropItem;
        outputPath = path;
        convertListener = listener;
    }

    /**
     * Whole-file constructor: start pushes inputPath with no play range.
     */
    public VideoRecoder(String inputPath, String path, ConvertListener listener) {
        this.inputPath = inputPath;
        outputPath = path;
        convertListener = listener;
    }

    @Override
    public void start() {
        MediaMuxer muxer;
        try {
            // If the muxer cannot be created, the listener gets onFinish(false) and no source is
            // started.
            muxer = new MediaMuxer(outputPath, 2);
        } catch (IOException e) {
            e.printStackTrace();
            notifyFinish(false);
            return;
        }
        // Both writers wrap the same muxer, so the re-encoded stream and the directly read stream
        // go into one output file.
        MediaDecoder decoder = new MediaDecoder(new MediaEncoder(new MediaWriter(muxer)));
        // Hooks the decode path: prepare reports the start, each pushed fragment reports its pts
        // as progress, and release reports a successful finish.
        Passer passer = new Passer<NioFragment>(decoder) {
            @Override
            public void prepare() {
                super.prepare();
                notifyStart();
            }

            @Override
            public boolean push(NioFragment nioFragment) {
                updateProgress(nioFragment.pts);
                return super.push(nioFragment);
            }

            @Override
            public void release() {
                super.release();
                // A successful finish is reported only from here, after the decode path has been
                // released.
                notifyFinish(true);
            }
        };
        MediaSource mediaSource = new MediaSource(0, 2);
        mediaSource.addSink(new MediaReader(new MediaWriter(muxer)), 1);
        mediaSource.addSink(passer, 0);
        // inputPath takes priority. When neither inputPath nor cropItem is set, start returns
        // without starting the source or telling the listener.
        if (inputPath != null) {
            mediaSource.push(inputPath);
        } else if (cropItem != null) {
            mediaSource.setSeekMode(0);
            mediaSource.setPlayRange(cropItem.startPts, cropItem.endPts);
            mediaSource.push(cropItem.uri);
        } else {
            return;
        }
        mediaSource.start();
    }

    private void notifyStart() {
        if (convertListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    convertListener.onStart();
                }
            });
        }
    }

    private void updateProgress(long pts) {
        sender.onPtsChanged(pts);
    }

    // Posts progress to the main thread only after pts has advanced by more than 100000
    class Sender implements Runnable{
        long lastPts;
        void onPtsChanged(long pts){
            // Example: with lastPts 0, pts 50000 posts nothing; pts 150000 posts and sets lastPts
            // to 150000; pts 200000 posts nothing, since the gap is only 50000.
            if(pts-lastPts>100000){
                lastPts = pts;
                mainHandler.post(this);
            }
        }
        @Override
        public void run() {
            if (convertListener != null) {
                // Reads lastPts at the moment the main thread runs this, not at the moment it was
                // posted.
                convertListener.onProcess(lastPts);
            }
        }
    }

    private void notifyFinish(final boolean flag) {
        if (convertListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    convertListener.onFinish(flag, 0);
                }
            });
        }
    }
}

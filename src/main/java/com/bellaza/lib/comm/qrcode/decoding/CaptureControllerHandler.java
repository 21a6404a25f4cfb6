/*
 * Runs a scan session as a Handler on the main looper, paired with a decode thread that owns its
 * own looper. A preview frame is requested with the decode thread's handler as the target. The
 * thread rotates and decodes the frame, then answers with MSG_DECODE_SUCCEEDED or
 * MSG_DECODE_FAILED. On failure another frame is requested, and on success the result goes to the
 * fragment while frame requests stop until MSG_RESTART_PREVIEW. The state field tells these phases
 * apart: auto-focus repeats only in PREVIEW, a restart acts only in SUCCESS, and quitSynchronously
 * moves to DONE, stops the camera preview and ends the decode thread. CameraManager must have an
 * open driver before construction.
 */
package com.bellaza.lib.comm.qrcode.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bellaza.lib.comm.qrcode.camera.CameraManager;
import com.bellaza.lib.comm.qrcode.camera.PlanarYUVLuminanceSource;
import com.bellaza.lib.comm.qrcode.fragment.QRCodeFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Drives the scan on the main thread: starts the preview, keeps auto-focus going, and passes
 * preview frames to a decode thread until a code is found, which goes to
 * QRCodeFragment.handleDecode.
 */
public final class CaptureControllerHandler extends Handler {

    /**
     * Codes shared by both loopers: MSG_DECODE and MSG_QUIT are handled by the decode thread, and
     * the others by this handler.
     */
    static final int MSG_AUTO_FOCUS = 1;
    static final int MSG_RESTART_PREVIEW = 2;
    static final int MSG_DECODE = 3;
    static final int MSG_DECODE_SUCCEEDED = 4;
    static final int MSG_DECODE_FAILED = 5;
    static final int MSG_QUIT = 6;

    /**
     * PREVIEW means a frame decode is in progress or requested, SUCCESS means scanning is paused
     * after a result, and DONE means the session has ended.
     */
    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final QRCodeFragment fragment;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureControllerHandler(QRCodeFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper so that fragment callbacks run on the UI thread whichever
        // thread creates this handler.
        super(Looper.getMainLooper());
        this.fragment = fragment;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet);
        decodeThread.start();
        // Starting in SUCCESS is what lets the restartPreviewAndDecode call below go ahead.
        state = State.SUCCESS;
        // Start ourselves capturing previews and decoding.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                // When one auto focus pass finishes, start another.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            case MSG_RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case MSG_DECODE_SUCCEEDED:
                // Leaving PREVIEW stops both the frame loop and the focus loop until a restart.
                state = State.SUCCESS;
                fragment.handleDecode((Result) message.obj);
                break;
            case MSG_DECODE_FAILED:
                // We're decoding as fast as possible, so when one decode fails, start another.
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
                break;
            default:
                break;
        }
    }

    /**
     * Must run on the main looper's thread, because the removeMessages calls only clear messages
     * already queued there.
     */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), MSG_QUIT);
        quit.sendToTarget();
        try {
            // Waits at most 500 ms, so the decode thread may still be finishing a frame when this
            // returns; its reply is dropped only if it arrives before the calls below.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Be absolutely sure we don't send any queued up messages
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        // Acts only in SUCCESS, so a restart sent during PREVIEW or DONE does not start a second
        // frame or focus loop.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
            CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
            fragment.drawViewfinder();
        }
    }

    /**
     * Decodes preview frames off the main thread.
     */
    private static final class DecodeThread extends Thread {

        private final CaptureControllerHandler controller;
        private final Hashtable<DecodeHintType, Object> hints;
        /**
         * Released once run has created the handler; getHandler blocks on it so callers never see
         * a null handler.
         */
        private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
        private Handler handler;

        DecodeThread(CaptureControllerHandler controller, Vector<BarcodeFormat> decodeFormats, String characterSet) {
            this.controller = controller;
            hints = new Hashtable<>();
            // A null or empty format list falls back to QR codes, Data Matrix, EAN-13 and Code
            // 128.
            if (decodeFormats == null || decodeFormats.isEmpty()) {
                hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE,
                        BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.CODE_128));
            } else {
                hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
            }
            if (characterSet != null) {
                hints.put(DecodeHintType.CHARACTER_SET, characterSet);
            }
        }

        Handler getHandler() {
            try {
                // An interrupt ends the wait early and can return a null handler.
                handlerInitLatch.await();
            } catch (InterruptedException ie) {
                // continue
            }
            return handler;
        }

        @Override
        public void run() {
            // The handler below binds to this thread's looper, so it must be prepared before the
            // handler is created.
            Looper.prepare();
            final MultiFormatReader reader = new MultiFormatReader();
            reader.setHints(hints);
            handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    if (message.what == MSG_DECODE) {
                        decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                    } else if (message.what == MSG_QUIT) {
                        // Quitting the looper makes Looper.loop return and ends run, which lets
                        // join complete.
                        Looper.myLooper().quit();
                    }
                }
            };
            // Counted down only after the handler is assigned, so a waiting getHandler reads the
            // finished field.
            handlerInitLatch.countDown();
            Looper.loop();
        }

        private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
            Result rawResult = null;
            // the frame is landscape; turn it to portrait like the screen
            byte[] rotated = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Landscape pixel (x, y) goes to row x, column height - 1 - y of the portrait
                    // image, a quarter turn clockwise. Example: width 4, height 2 sends (0, 0) to
                    // index 1 and (0, 1) to index 0.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // Width and height are swapped so they describe the rotated portrait frame that
            // buildLuminanceSource expects.
            int tmp = width;
            width = height;
            height = tmp;

            PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotated, width, height);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = reader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // continue
            } finally {
                // The reader is reset after every attempt, whether it found a code or not, so no
                // state carries over to the next frame.
                reader.reset();
            }
            // Exactly one reply is sent per frame, which keeps the one-frame-at-a-time loop going.
            if (rawResult != null) {
                Message message = Message.obtain(controller, MSG_DECODE_SUCCEEDED, rawResult);
                message.sendToTarget();
            } else {
                Message message = Message.obtain(controller, MSG_DECODE_FAILED);
                message.sendToTarget();
            }
        }
    }
}

/*
 * Runs a camera preview that scans QR codes, and also decodes a QR code from an image the user
 * picks through the system content chooser, reporting every outcome to a ScanResultListener.
 * Camera startup waits for the preview surface: onResume either opens the camera at once when
 * hasSurface is already set, or registers this fragment as the SurfaceHolder callback so that
 * surfaceCreated opens it, and onPause stops the CaptureControllerHandler and closes the camera
 * driver. Live results arrive in handleDecode, which beeps, vibrates and forwards the text.
 * Gallery picks come back through onActivityResult, which resolves the Uri to a file path,
 * downsamples the image and runs ZXing's QRCodeReader over it. An optional ScanViewUIConfig styles
 * the viewfinder, but it is applied only once, while the view is created.
 */
package com.bellaza.lib.comm.qrcode.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.bellaza.lib.comm.qrcode.R;
import com.bellaza.lib.comm.qrcode.camera.CameraManager;
import com.bellaza.lib.comm.qrcode.camera.PlanarYUVLuminanceSource;
import com.bellaza.lib.comm.qrcode.camera.RGBLuminanceSource;
import com.bellaza.lib.comm.qrcode.decoding.CaptureControllerHandler;
import com.bellaza.lib.comm.qrcode.decoding.InFinishActivityTimer;
import com.bellaza.lib.comm.qrcode.view.ViewfinderView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫码界面，从相册选图由外面的activity调用本类的selectPictureFormGallery()触发
 */
public class QRCodeFragment extends Fragment implements SurfaceHolder.Callback, QRCodeController {

    /**
     * Request code passed to startActivityForResult when the image chooser is opened.
     */
    public static final int SELECT_PICTURE = 1;
    /**
     * When this static redirect is set, the PatchProxy guard at the top of most methods forwards
     * the call with its integer id and argument types, and returns the dispatched result instead
     * of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True from surfaceCreated until surfaceDestroyed. In onResume it decides whether the camera
     * can open at once or must wait for the callback, and it stops surfaceCreated from opening the
     * camera twice.
     */
    private boolean hasSurface;
    /**
     * Both this and characterSet are reset to null on every resume and passed into each new
     * CaptureControllerHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Created in initView, notified on each live decode and shut down in onDestroy.
     */
    private InFinishActivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on each resume from the ringer mode; vibrate, by contrast, is set to true on
     * every resume.
     */
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Non-null only while the camera is open. initCamera creates it lazily, and onPause quits and
     * clears it, so each resume gets a fresh handler.
     */
    private CaptureControllerHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * Set as side effects of the gallery path: onActivityResult fills imagePath and scanningImage
     * fills imageBitmap.
     */
    private String imagePath;
    private Bitmap imageBitmap;
    /**
     * Captured in onAttach as the fallback for getActivitySafely and as the context for the
     * vibrator lookup.
     */
    private Activity hostActivity;
    private String resultText;
    /**
     * Read only once, by applyScanUIConfig during initView.
     */
    private ScanViewUIConfig scanUIConfig;
    private ScanResultListener scanResultListener;

    public QRCodeFragment() {
    }

    /**
     * Must be called before onCreateView. A config set later is stored, but nothing applies it to
     * the viewfinder.
     */
    public void setScanUIConfig(ScanViewUIConfig scanUIConfig) {
        this.scanUIConfig = scanUIConfig;
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 23254, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 23254, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        // Kept so that finishing, the beep setup and vibration still reach an activity when
        // getActivity() returns null.
        this.hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 23255, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 23255, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.uc_fragment_qrcode_camera, container, false);
        initView(view);
        return view;
    }

    public void initView(View mainView) {
        if (PatchProxy.isSupport(new Object[]{mainView}, this, changeQuickRedirect, false, 23256, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mainView}, this, changeQuickRedirect, false, 23256, new Class[]{View.class}, Void.TYPE);
            return;
        }
        CameraManager.init(getContext().getApplicationContext());
        viewfinderView = (ViewfinderView) mainView.findViewById(R.id.qrcode_viewfinder_view);
        applyScanUIConfig();
        // Reset on each view creation, so onResume waits for surfaceCreated on the newly inflated
        // SurfaceView.
        hasSurface = false;
        inactivityTimer = new InFinishActivityTimer(getActivity());
    }

    private void applyScanUIConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23257, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23257, new Class[0], Void.TYPE);
            return;
        }
        // Without a config or a view, the viewfinder keeps its own defaults. Each color is applied
        // only when it differs from NOT_INIT_COLOR, and the tip text only when it is non-empty.
        if (viewfinderView != null && scanUIConfig != null) {
            if (ScanViewUIConfig.NOT_INIT_COLOR != scanUIConfig.cornerColor) {
                viewfinderView.setCornerColor(scanUIConfig.cornerColor);
            }

            if (ScanViewUIConfig.NOT_INIT_COLOR != scanUIConfig.maskColor) {
                viewfinderView.setMaskColor(scanUIConfig.maskColor);
            }

            if (ScanViewUIConfig.NOT_INIT_COLOR != scanUIConfig.scanStrokeColor) {
                viewfinderView.setScanStokeColor(scanUIConfig.scanStrokeColor);
            }

            if (ScanViewUIConfig.NOT_INIT_COLOR != scanUIConfig.scanTipColor) {
                viewfinderView.setScanTipColor(scanUIConfig.scanTipColor);
            }

            if (!TextUtils.isEmpty(scanUIConfig.tipText)) {
                viewfinderView.setText(scanUIConfig.tipText);
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23258, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23258, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) getView().findViewById(R.id.qrcode_preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A surface that survived the pause will not fire surfaceCreated again, so the camera has
        // to be opened directly here.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Camera preview on old Android releases requires push-buffer surfaces; newer releases
            // set this automatically and ignore the call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Silent or vibrate ringer mode turns the beep off for this resume, and initBeepSound then
        // skips creating the player.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Runs after playBeep is decided, because it only builds the player when the beep is
        // enabled and no player exists yet.
        initBeepSound();
        vibrate = true;
    }

    public void setScanResultListener(ScanResultListener scanResultListener) {
        this.scanResultListener = scanResultListener;
    }

    private void openGallery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23259, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23259, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择图片"), SELECT_PICTURE);
    }

    public final Activity getActivitySafely() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23260, new Class[0], Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23260, new Class[0], Activity.class);
        }
        // Falls back to the activity captured in onAttach once the fragment is detached and
        // getActivity() returns null.
        return getActivity() != null ? getActivity() : hostActivity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 23261, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 23261, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does nothing. A picked Uri is turned into a file path by FilePathUtils
        // because scanningImage decodes from a path; an empty path yields a null result and takes
        // the failure branch.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            imagePath = FilePathUtils.getPath(getActivitySafely(), uri);
            //扫描二维码
            Result scanResult = scanningImage(imagePath);
            // On failure the host activity is finished before the listener hears "No QR code
            // found!". On success the activity stays open.
            if (scanResult == null) {
                finishActivity();
                if (scanResultListener != null) {
                    scanResultListener.onScanQRCodeFailed("未发现二维码!");
                }
            } else {
                // Gallery text goes through convertCharset before it is reported, while the live
                // path in handleDecode reports getText directly.
                resultText = convertCharset(scanResult.toString());
                if (scanResultListener != null) {
                    scanResultListener.onScanQRCodeSuccess(resultText);
                }
            }
        }
    }

    /**
     * Returns the decoded Result, or null when the path is empty, the file is not a decodable
     * image, or QRCodeReader finds no valid code. As a side effect it replaces imageBitmap with
     * the downsampled image.
     */
    public Result scanningImage(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 23262, new Class[]{String.class}, Result.class)) {
            return (Result) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 23262, new Class[]{String.class}, Result.class);
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        // The CHARACTER_SET hint asks the QR decoder to read byte-mode content as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();
        // In this first pass only the bounds are read: decodeFile returns null and just fills
        // outWidth and outHeight.
        options.inJustDecodeBounds = true;
        imageBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        // Aims for an image about 400 px tall. For example, 1200 px gives 1200/400 = 3, and 300 px
        // gives 0, which is clamped to 1. BitmapFactory rounds the sample size down to a power of
        // two, so 3 actually decodes at 2, giving 600 px.
        int sampleSize = (int) (options.outHeight / (float) 400);

        options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
        imageBitmap = BitmapFactory.decodeFile(path, options);

        // Null here means the file could not be decoded as an image.
        if (imageBitmap == null) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rgb2YUV(imageBitmap), imageBitmap.getWidth(), imageBitmap
                .getHeight(), 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        try {
            Result rawResult1 = multiFormatReader.decode(bitmap1);
            Log.i("123content", rawResult1.getText());
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        // HybridBinarizer thresholds the luminance in local blocks, which copes with uneven
        // lighting in photos better than one global threshold.
        RGBLuminanceSource ls = new RGBLuminanceSource(imageBitmap);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(ls));

        QRCodeReader reader = new QRCodeReader();
        try {
            // Each of the three decode exceptions is only logged, and all of them fall through to
            // the null return.
            return reader.decode(bitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * If every character fits in ISO-8859-1, the text is treated as GB2312 bytes that were read as
     * Latin-1. Re-encoding recovers those bytes, and decoding them as GB2312 gives the intended
     * characters. Text with any character above U+00FF is returned unchanged.
     */
    private String convertCharset(String stringExtra) {
        if (PatchProxy.isSupport(new Object[]{stringExtra}, this, changeQuickRedirect, false, 23263, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{stringExtra}, this, changeQuickRedirect, false, 23263, new Class[]{String.class}, String.class);
        }
        String content = stringExtra;
        try {
            Charset charset = Charset.forName("ISO-8859-1");
            CharsetEncoder encoder = charset.newEncoder();
            // Pure ASCII passes this check but comes back unchanged, because ASCII bytes mean the
            // same in GB2312. For example, "abc" yields "abc".
            if (encoder.canEncode(stringExtra)) {
                content = new String(stringExtra.getBytes("ISO-8859-1"), "GB2312");
                Log.i("1234      ISO8859-1", content);
            } else {
                Log.i("1234      stringExtra", content);
            }
        } catch (UnsupportedEncodingException e) {
            // If either charset is unavailable the result is an empty string, which
            // onActivityResult still reports as a success.
            content = "";
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Fills a buffer of width*height*3/2 bytes, the size of a 4:2:0 frame. The first width*height
     * bytes hold the luma, row by row.
     */
    public byte[] rgb2YUV(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 23264, new Class[]{Bitmap.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 23264, new Class[]{Bitmap.class}, byte[].class);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int len = width * height;
        byte[] yuv = new byte[len * 3 / 2];
        for (int i = 0; i < height;
             i++) {
            for (int j = 0; j < width;
                 j++) {
                // The alpha byte is masked off, so transparency has no effect on luma.
                int rgb = pixels[i * width + j] & 0x00FFFFFF;

                int r = (rgb >> 16) & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int b = rgb & 0xFF;

                // BT.601 limited-range integer luma. Black (0,0,0) gives (128>>8)+16 = 16. White
                // gives ((220*255+128)>>8)+16 = 219+16 = 235.
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                // Clamped into one unsigned byte range before narrowing to byte.
                y = y < 16 ? 16 : (y > 255 ? 255 : y);
                u = u < 0 ? 0 : (u > 255 ? 255 : u);
                v = v < 0 ? 0 : (v > 255 ? 255 : v);
                // only the luminance plane is filled
                yuv[i * width + j] = (byte) y;
            }
        }
        return yuv;
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23266, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23266, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // The handler is quit before the driver closes, and it is nulled so the next initCamera
        // builds a fresh one instead of reusing a stopped handler.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23267, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23267, new Class[0], Void.TYPE);
            return;
        }
        // The timer and the beep player live from view creation until destroy, so they are
        // released here rather than in onPause.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    public void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23268, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23268, new Class[0], Void.TYPE);
            return;
        }
        // Goes through getActivitySafely so the host still finishes if the fragment has already
        // been detached.
        getActivitySafely().finish();
    }

    /**
     * Receives each live camera decode. The user gets feedback first, then the listener is told:
     * empty text counts as "Scan Failed" and anything else counts as a success.
     */
    public void handleDecode(Result rawResult) {
        if (PatchProxy.isSupport(new Object[]{rawResult}, this, changeQuickRedirect, false, 23269, new Class[]{Result.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rawResult}, this, changeQuickRedirect, false, 23269, new Class[]{Result.class}, Void.TYPE);
            return;
        }
        // Tells the inactivity timer a scan just happened.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        resultText = rawResult.getText();
        if (resultText.equals("")) {
            if (scanResultListener != null) {
                scanResultListener.onScanQRCodeFailed("Scan Failed");
            }
        } else {
            if (scanResultListener != null) {
                scanResultListener.onScanQRCodeSuccess(resultText);
            }
        }
    }

    /**
     * Opens the camera on the given surface. An IOException or RuntimeException from openDriver is
     * reported through onScanQRodeOpenCameraError, with a message asking the user to check
     * permission settings, and the method returns before any handler is created, so no decoding
     * starts.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (PatchProxy.isSupport(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 23270, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 23270, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            if (scanResultListener != null) {
                scanResultListener.onScanQRodeOpenCameraError("无法打开相机，请检查权限设置");
            }
            return;
        } catch (RuntimeException e) {
            if (scanResultListener != null) {
                scanResultListener.onScanQRodeOpenCameraError("无法打开相机，请检查权限设置");
            }
            return;
        }
        // Calling this again while a handler exists keeps that handler instead of creating a
        // second one.
        if (captureHandler == null) {
            captureHandler = new CaptureControllerHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * Size changes are ignored; the camera is set up only when the surface is created.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 23271, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 23271, new Class[]{SurfaceHolder.class}, Void.TYPE);
            return;
        }
        // The flag makes the camera open once per surface lifetime, even if onResume has already
        // opened it.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera itself is closed in onPause.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Exposes captureHandler as a plain Handler. It is null while the camera is closed.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23272, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23272, new Class[0], Void.TYPE);
            return;
        }
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23273, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23273, new Class[0], Void.TYPE);
            return;
        }
        // The player is built once and reused across resumes, since onPause does not release it.
        if (playBeep && mediaPlayer == null) {
            // play the beep on the music stream
            getActivitySafely().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            // The file descriptor is closed right after setDataSource; MediaPlayer keeps its own
            // reference to the data.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.1f, 0.1f);
                // prepare() runs synchronously, so the player is ready for start() as soon as a
                // scan succeeds.
                mediaPlayer.prepare();
            } catch (IOException e) {
                // Without a player, playBeepAndVibrate skips the beep but can still vibrate.
                mediaPlayer = null;
            }
        }
    }

    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;

    private void playBeepAndVibrate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23274, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23274, new Class[0], Void.TYPE);
            return;
        }
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            // Uses the activity captured in onAttach, so vibration still works when getActivity()
            // returns null.
            Vibrator vibrator = (Vibrator) hostActivity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 23276, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 23276, new Class[]{MediaPlayer.class}, Void.TYPE);
                return;
            }
            // Rewinds the player so the next start() plays the beep from the beginning without
            // preparing it again.
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Entry point of QRCodeController. The host calls it to let the user pick an image, and the
     * result arrives in onActivityResult.
     */
    @Override
    public void selectPictureFormGallery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23275, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23275, new Class[0], Void.TYPE);
            return;
        }
        openGallery();
    }

    /**
     * Fluent style options for the viewfinder. Any option left unset keeps the viewfinder's own
     * default.
     */
    public static class ScanViewUIConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * -1 is the "not set" value. As an ARGB int, -1 is 0xFFFFFFFF, opaque white, so passing
         * white is treated as unset and ignored.
         */
        private int maskColor = -1;
        private int cornerColor = -1;
        private int scanStrokeColor = -1;
        private int scanTipColor = -1;
        private String tipText;
        public static final int NOT_INIT_COLOR = -1;


        /**
         * Each setter returns this so calls chain, for example new
         * ScanViewUIConfig().maskColor(m).cornerColor(c).scanTip(t).
         */
        public ScanViewUIConfig maskColor(int maskColor) {
            this.maskColor = maskColor;
            return this;
        }

        public ScanViewUIConfig cornerColor(int cornerColor) {
            this.cornerColor = cornerColor;
            return this;
        }

        public ScanViewUIConfig scanStokeColor(int scanStrokeColor) {
            this.scanStrokeColor = scanStrokeColor;
            return this;
        }

        public ScanViewUIConfig scanTipColor(int scanTipColor) {
            this.scanTipColor = scanTipColor;
            return this;
        }

        public ScanViewUIConfig scanTip(String tipText) {
            this.tipText = tipText;
            return this;
        }
    }
}

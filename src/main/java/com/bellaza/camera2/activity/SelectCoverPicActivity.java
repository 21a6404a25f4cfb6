/*
 * Lets the user pick a cover image for a video given by the "video_path" intent extra. A
 * background thread decodes six evenly spaced frames, shrinks them to thumbnails for a horizontal
 * list, and then shows them on the UI thread. Moving the bottom slider sends frame lookups to a
 * single worker thread, which keeps one MediaMetadataRetriever open across lookups and posts each
 * frame back to the preview. Next stores the chosen full-size frame in ConstantsValue.mCurBitmap
 * and closes the screen. onDestroy releases the retriever and stops the worker thread.
 */
package com.bellaza.camera2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bellaza.app.camera.R;
import com.bellaza.camera2.adapter.CoverSelectAdapter;
import com.bellaza.camera2.view.CoverSelectLayout;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.ConstantsValue;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 选择封面大图
 */
@RouterPath(path = "camera/selectcover")
public class SelectCoverPicActivity extends BaseActivity {
    /**
     * Robust patch hook. In every method below, a matching PatchProxy.isSupport check runs the
     * patch instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView backButton;
    private View nextButton;
    private RecyclerView coverList;

    private ImageView previewImage;
    private ProgressBar progressBar;
    private CoverSelectLayout coverSelectLayout;
    private CoverSelectAdapter coverAdapter;

    /**
     * Set by initIntent before the extraction thread reads it.
     */
    public String mVideoPath = "";
    /**
     * Thumbnails added on the extraction thread. The UI reads them only after setData posts to the
     * main thread.
     */
    public List<Bitmap> mBitmaps = new ArrayList<Bitmap>();
    /**
     * Slider retriever: created lazily and used only on workerThread, then released there by
     * onDestroy's task.
     */
    private MediaMetadataRetriever retriever;
    /**
     * Video length in milliseconds, read by the slider retriever. It stays 0 if that read fails.
     */
    private long videoDuration;
    /**
     * Full-size frame handed out by Next. It is set from the first extracted frame and then from
     * each slider lookup.
     */
    private Bitmap currentCover;

    private HandlerThread workerThread;
    private Handler workerHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3536, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3536, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.acitiviy_select_cover);
            init();
        }
    }

    /**
     * Order matters: the path must be read before extraction starts because CoverRunnable reads
     * mVideoPath. The views must exist before extraction can reach setData, and the worker thread
     * must exist before a slider callback posts to it.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3537, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3537, new Class[0], Void.TYPE);
            return;
        }
        startWorkerThread();
        initIntent();
        initViews();
        startFrameExtraction();
        bindClickListeners();
    }

    private void startWorkerThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3538, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3538, new Class[0], Void.TYPE);
            return;
        }
        workerThread = new HandlerThread("cover");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }


    public void initIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3539, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3539, new Class[0], Void.TYPE);
            return;
        }
        // finish() only schedules the close, so init still goes on to build views and start
        // extraction after this.
        mVideoPath = getIntent().getStringExtra("video_path");
        if (TextUtils.isEmpty(mVideoPath)) {
            finish();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3540, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3540, new Class[0], Void.TYPE);
            return;
        }
        backButton = (ImageView) findViewById(R.id.video_cover_back);
        nextButton = findViewById(R.id.video_cover_next);
        coverList = (RecyclerView) findViewById(R.id.video_select_cover_list);
        previewImage = (ImageView) findViewById(R.id.video_cover_preview);
        progressBar = (ProgressBar) findViewById(R.id.video_progress);
        // Stays visible until setData hides it on the UI thread.
        progressBar.setVisibility(View.VISIBLE);

        coverSelectLayout = (CoverSelectLayout) findViewById(R.id.cover_select_bottom);
        coverAdapter = new CoverSelectAdapter(SelectCoverPicActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        coverList.setLayoutManager(layoutManager);
        coverList.setAdapter(coverAdapter);
        coverAdapter.setOnItemClickListener(new CoverSelectAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3548, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3548, new Class[]{Integer.TYPE}, Void.TYPE);
                } else if (position != coverAdapter.getSelectPosition() && mBitmaps != null && mBitmaps.size() > 0 && mBitmaps.size() >= position) {
                    previewImage.setImageBitmap(mBitmaps.get(position));
                    coverAdapter.setSelectPosition(position);
                }
            }
        });
        coverSelectLayout.setCoverChangeListener(new CoverSelectLayout.CoverChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void coverChange(final float framePosition) {
                if (PatchProxy.isSupport(new Object[]{new Float(framePosition)}, this, changeQuickRedirect, false, 3549, new Class[]{Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Float(framePosition)}, this, changeQuickRedirect, false, 3549, new Class[]{Float.TYPE}, Void.TYPE);
                    return;
                }
                // Drops lookups still queued, so during a fast drag only the latest slider
                // position is decoded.
                workerHandler.removeCallbacksAndMessages(null);
                workerHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3550, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3550, new Class[0], Void.TYPE);
                            return;
                        }
                        // Skips decoding once the activity is closing.
                        if (isFinishing()) {
                            return;
                        }
                        // The retriever is opened on the first slider move and reused after that.
                        // If setDataSource or the duration parse throws, the exception is only
                        // printed.
                        if (retriever == null) {
                            retriever = new MediaMetadataRetriever();
                            try {
                                retriever.setDataSource(mVideoPath);
                                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                videoDuration = Integer.valueOf(time);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            // Duration is in milliseconds but getFrameAtTime wants microseconds.
                            // For example, 12000 ms at position 0.5 gives 12000 × 0.5 × 1000 =
                            // 6,000,000 µs. OPTION_CLOSEST_SYNC returns the nearest sync frame, so
                            // the image can come from a little before or after that time.
                            currentCover = retriever.getFrameAtTime((long) (videoDuration * framePosition * 1000), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            // Views may only be touched on the main thread, so the frame is handed
                            // over through the view's post.
                            coverSelectLayout.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3551, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3551, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    StatisticsUtil.Umeng.onEvent(R.string.um_client_video_choosecoverphoto_30);
                                    StatisticsUtil.post(getApplicationContext(), R.string.um_client_video_choosecoverphoto_30);
                                    coverSelectLayout.setSelectImage(currentCover);
                                    previewImage.setImageBitmap(currentCover);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    private void startFrameExtraction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3541, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3541, new Class[0], Void.TYPE);
            return;
        }
        // Runs on its own plain thread with its own retriever, apart from workerHandler, so slider
        // lookups do not wait behind the six-frame decode.
        new Thread(new CoverRunnable(this)).start();
    }


    private void bindClickListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3542, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3542, new Class[0], Void.TYPE);
            return;
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3552, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3552, new Class[]{View.class}, Void.TYPE);
                } else {
                    finish();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3553, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3553, new Class[]{View.class}, Void.TYPE);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_client_video_ensurecoverphoto_30);
                    StatisticsUtil.post(getApplicationContext(), R.string.um_client_video_ensurecoverphoto_30);

                    Intent intent = new Intent();
                    // The result intent carries no extras. The bitmap travels through the static
                    // ConstantsValue.mCurBitmap set next.
                    setResult(0, intent);

                    ConstantsValue.mCurBitmap = currentCover;
                    finish();
                }
            }
        });
    }

    public void setData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3543, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3543, new Class[0], Void.TYPE);
            return;
        }
        // Called from the extraction thread, so all view work is posted to the main thread.
        previewImage.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3554, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3554, new Class[0], Void.TYPE);
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // If no frame was decoded, the spinner is hidden and the list stays empty.
                if (mBitmaps != null && mBitmaps.size() > 0) {
                    coverAdapter.setData(mBitmaps);
                    coverAdapter.notifyDataSetChanged();
                    // The preview gets the full-size first frame, while the slider gets its
                    // thumbnail.
                    previewImage.setImageBitmap(currentCover);
                    coverSelectLayout.setSelectImage(mBitmaps.get(0));
                }
            }
        });
    }


    /**
     * Holds the activity through a WeakReference so the decoding thread does not keep a destroyed
     * activity in memory. It checks the reference before each use.
     */
    static class CoverRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<SelectCoverPicActivity> activityRef;

        public CoverRunnable(SelectCoverPicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3555, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3555, new Class[0], Void.TYPE);
                return;
            }
            String path = activityRef.get().mVideoPath;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                //秒
                int durationSeconds = Integer.valueOf(time) / 1000;
                // Splits the duration into six steps. For example, 12000 ms gives frameMS = 2000,
                // so frames are taken at 0, 2, 4, 6, 8 and 10 s. The 1000L factor turns
                // milliseconds into microseconds as a long.
                int frameMS = Integer.valueOf(time) / 6;
                for (int i = 0; i < 6; i++) {
                    Bitmap oldBitmap = retriever.getFrameAtTime(i * frameMS * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    // If the activity has been collected, the thread returns without calling
                    // setData. If a frame fails to decode, the loop stops and keeps the thumbnails
                    // it already has.
                    if (oldBitmap != null && activityRef.get() != null) {
                        if (i == 0) {
                            activityRef.get().currentCover = oldBitmap;
                        }
                        Bitmap newBitmap = activityRef.get().changBitmap(oldBitmap);
                        activityRef.get().mBitmaps.add(newBitmap);
                    } else if (activityRef.get() == null) {
                        return;
                    } else {
                        break;
                    }

                }
                if (activityRef.get() != null) {
                    activityRef.get().setData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3544, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3544, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3545, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3545, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
    }

    /**
     * The retriever is released here because it is kept open across slider moves. Lookups that have
     * not started yet are discarded; the release runs on the worker thread after any running lookup.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3546, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3546, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (retriever != null) {
                        try {
                            retriever.release();
                        } catch (java.io.IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // quit runs inside the posted task so it comes after the release. Quitting
                    // from onDestroy directly could drop the queued release.
                    workerThread.quit();
                }
            });
        }
    }

    /**
     * Scales so the shorter side becomes 80 px and the aspect ratio is kept. For example, 1280×720
     * gives sx = 0.0625 and sy ≈ 0.111, so the scale is 0.111 and the result is about 142×80. The
     * true flag turns on filtering for smoother downscaling.
     */
    public Bitmap changBitmap(Bitmap source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 3547, new Class[]{Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 3547, new Class[]{Bitmap.class}, Bitmap.class);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        float iconWidth = 80.0F;
        float iconHeight = 80.0F;
        float sx = iconWidth / width;
        float sy = iconHeight / height;
        float scale = Math.max(sx, sy);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap icon = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
        return icon;
    }
}

/*
 * Shows a four-page prompt in a dialog that offers the AI painting feature and, when its model
 * files are missing, downloads and unpacks them. Taps reach onClick. If
 * AIPaintingHelper.checkModelFile finds the model, onClick hands control back through
 * OnGuideViewClickListener. Otherwise it switches to the download page and starts downloadZip, or
 * to the Wi-Fi warning page when Wi-Fi data is off or no network is available. Download callbacks
 * update the progress bar and text, then either close the view on success or switch to the error
 * page on failure. setOnGuideViewClickListener must supply the dialog before hide runs, because
 * the closing animation dismisses it; destroy cancels a running download.
 */
package com.bellaza.infashion.publish2.component.function.ai;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.NetworkUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.delegate.manager.ZipManager;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AIPaintingGuideView extends LinearLayout implements View.OnClickListener {
    /**
     * Each method first asks PatchProxy whether changeQuickRedirect holds a replacement for it. If
     * so, the call is dispatched there and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only through setOnGuideViewClickListener. hide dismisses it when the closing animation
     * ends, so it has to be set before any close path runs.
     */
    private Dialog mDialog;
    private View mRoot;
    private View mClose;

    private ImageView mGifPlayer;

    //第一页
    private View getPageLayout;

    //第二页
    private View errorPageLayout;

    //第三页（wifi提示）
    private View warnPageLayout;

    //第四页
    private View downloadPageLayout;
    /**
     * Download page widgets. downloadZip resets them to 0% and its progress callback moves them
     * forward.
     */
    private ProgressBar mDownloadProgressBar;
    private TextView mTvDownloadTip;
    /**
     * Stays null until the first downloadZip call, which creates a new one on every call; destroy
     * cancels through it.
     */
    ZipManager zipManager;
    /**
     * May be null, in which case the get and download-success events are not delivered.
     */
    private OnGuideViewClickListener mListener;

    /**
     * onGetClick fires when the user taps get and the model is already present. onDownloadSuc
     * fires after the model zip has been downloaded and unpacked.
     */
    public interface OnGuideViewClickListener {
        void onGetClick();
        void onDownloadSuc();
    }

    public void setOnGuideViewClickListener(OnGuideViewClickListener listener, Dialog dialog) {
        this.mListener = listener;
        this.mDialog = dialog;
    }

    public AIPaintingGuideView(Context context) {
        super(context);
        init();
    }

    public AIPaintingGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates the layout into this view, looks up the four page layouts and the download widgets,
     * wires the buttons to onClick and starts the guide animation.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18463, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18463, new Class[0], Void.TYPE);
        } else {
            inflate(getContext(), R.layout.dialog_ai_painting, this);

            mClose = findViewById(R.id.iv_close);
            mRoot = findViewById(R.id.ll_alert_root);
            getPageLayout = findViewById(R.id.ll_1);
            errorPageLayout = findViewById(R.id.ll_2);
            warnPageLayout = findViewById(R.id.ll_3);
            downloadPageLayout = findViewById(R.id.ll_4);
            mGifPlayer = (ImageView) findViewById(R.id.gif_player);
            mTvDownloadTip = (TextView) findViewById(R.id.tv_download);
            mDownloadProgressBar = (ProgressBar) findViewById(R.id.progress_download);

            // The four buttons and the close icon route to onClick. The view's own listener
            // catches taps outside them, which fall through to the final else branch and close the
            // prompt.
            findViewById(R.id.tv_get).setOnClickListener(this);
            findViewById(R.id.tv_cancel).setOnClickListener(this);
            findViewById(R.id.tv_continue).setOnClickListener(this);
            findViewById(R.id.tv_refresh).setOnClickListener(this);
            setOnClickListener(this);
            mClose.setOnClickListener(this);

            // The GIF loads only when the context is a BaseActivity that is not destroyed; for any
            // other context the image view stays empty. Disk caching is off, so the asset is
            // decoded from the app package each time.
            if (getContext() instanceof BaseActivity && !((BaseActivity) getContext()).isActivityDestroyed()) {
                GlideApp.with(getContext()).asGif().load("file:///android_asset/" + "ai_painting_guide.gif").diskCacheStrategy(DiskCacheStrategy.NONE).into(mGifPlayer);
            }
        }
    }

    /**
     * Grows the card from zero to full size over 400 ms, pivoting at its left edge and bottom
     * (pivot 0, 1 relative to itself). clearAnimation drops any running animation before the new
     * one starts.
     */
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18464, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18464, new Class[0], Void.TYPE);
        } else {
            mRoot.clearAnimation();
            ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(400);
            mRoot.startAnimation(animation);
        }
    }

    /**
     * Shrinks the card toward the same bottom-left pivot over 400 ms. The dialog stays open during
     * the shrink and is dismissed only in onAnimationEnd, so mDialog must be non-null by then.
     */
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18465, new Class[0], Void.TYPE);
        } else {
            mRoot.clearAnimation();
            ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(400);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 18473, new Class[]{Animation.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 18473, new Class[]{Animation.class}, Void.TYPE);
                    } else {
                        mDialog.dismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mRoot.startAnimation(animation);
        }
    }

    /**
     * Cancels the current download if downloadZip has run at least once; the view and the dialog
     * are left as they are.
     */
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18466, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18466, new Class[0], Void.TYPE);
        } else {
            if (this.zipManager != null) {
                this.zipManager.cancelDownload();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18467, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18467, new Class[]{View.class}, Void.TYPE);
        } else {
            int id = v.getId();
            if (id == R.id.iv_close) {
                hide();
                StatisticsUtil.ALL.onEvent(R.string.um_client_editpage_smart_popup_close);
            } else if (id == R.id.tv_get) {
                StatisticsUtil.ALL.onEvent(R.string.um_client_editpage_smart_popup_get);
                boolean isModelExist = AIPaintingHelper.checkModelFile();
                if (isModelExist) {
                    if (mListener != null) {
                        mListener.onGetClick();
                        hide();
                    }
                } else {
                    if (NetworkUtil.isWifiDataEnable(getContext()) && NetworkUtil.isNetworkAvailable(getContext())) {
                        toDownloadingPage();
                        downloadZip("", AIPaintingHelper.AI_MODEL_URL);
                    } else {
                        toWarnPage();
                    }
                }
            } else if (id == R.id.tv_cancel) {
                hide();
                ContentValues contentValues1 = new ContentValues();
                contentValues1.put("type", "0");
                StatisticsUtil.ALL.onEvent(R.string.um_client_editpage_smart_popup_btn_click, contentValues1);
            } else if (id == R.id.tv_continue) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", "1");
                StatisticsUtil.ALL.onEvent(R.string.um_client_editpage_smart_popup_btn_click, contentValues);
                toDownloadingPage();
                downloadZip("", AIPaintingHelper.AI_MODEL_URL);
            } else if (id == R.id.tv_refresh) {
                toDownloadingPage();
                downloadZip("", AIPaintingHelper.AI_MODEL_URL);
            } else {
                hide();
            }
        }
    }

    /**
     * Each page switch shows exactly one of the four page layouts and hides the other three with
     * GONE, so they take no space.
     */
    private void toGetPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18468, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18468, new Class[0], Void.TYPE);
        } else {
            this.getPageLayout.setVisibility(View.VISIBLE);
            this.errorPageLayout.setVisibility(View.GONE);
            this.warnPageLayout.setVisibility(View.GONE);
            this.downloadPageLayout.setVisibility(GONE);
        }
    }

    private void toWarnPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18469, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18469, new Class[0], Void.TYPE);
        } else {
            this.getPageLayout.setVisibility(View.GONE);
            this.errorPageLayout.setVisibility(View.GONE);
            this.warnPageLayout.setVisibility(VISIBLE);
            this.downloadPageLayout.setVisibility(GONE);
        }
    }

    private void toErrorPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18470, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18470, new Class[0], Void.TYPE);
        } else {
            this.getPageLayout.setVisibility(View.GONE);
            this.errorPageLayout.setVisibility(View.VISIBLE);
            this.warnPageLayout.setVisibility(View.GONE);
            this.downloadPageLayout.setVisibility(GONE);
        }
    }

    private void toDownloadingPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18471, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18471, new Class[0], Void.TYPE);
        } else {
            this.getPageLayout.setVisibility(View.GONE);
            this.errorPageLayout.setVisibility(View.GONE);
            this.warnPageLayout.setVisibility(View.GONE);
            this.downloadPageLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Downloads the zip at url and unpacks it into the folder from
     * AIPaintingHelper.generateUnZipPath. checkModelFile inspects that same folder, so a
     * successful unpack makes the next check pass. The key is passed back to each callback, and
     * every call here passes an empty one.
     */
    private void downloadZip(String key, String url) {
        if (PatchProxy.isSupport(new Object[]{key, url}, this, changeQuickRedirect, false, 18472, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, url}, this, changeQuickRedirect, false, 18472, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            zipManager = new ZipManager();

            // Text and bar go back to 0% so a retry after a failure does not start from the old
            // progress.
            mTvDownloadTip.setText(String.format(mTvDownloadTip.getContext().getString(R.string.ai_model_download_tip), "0%"));
            mDownloadProgressBar.setProgress(0);
            String downloadPath = AIPaintingHelper.generateUnZipPath();

            zipManager.downloadZipAndUnzip(key, url, downloadPath, new ZipManager.OnZipWithProgressListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onProgress(String key, float percent) {
                    if (PatchProxy.isSupport(new Object[]{key, new Float(percent)}, this, changeQuickRedirect, false, 18474, new Class[]{String.class, float.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{key, new Float(percent)}, this, changeQuickRedirect, false, 18474, new Class[]{String.class, float.class}, Void.TYPE);
                    } else if (mTvDownloadTip != null && mTvDownloadTip.getContext() != null) {
                        // The text truncates the percent and adds one, capped at 100, while the
                        // bar takes the plain truncated value. At 37.4 the text reads 38% and the
                        // bar sits at 37; at 99.5 the text reads 100%.
                        int showPercent = Math.min(100, (int) percent + 1);
                        String tip = String.format(mTvDownloadTip.getContext().getString(R.string.ai_model_download_tip), showPercent + "%");
                        mTvDownloadTip.setText(tip);
                        mDownloadProgressBar.setProgress((int) percent);
                        // At exactly 100 the percentage text is replaced by an unzipping message,
                        // which stays until onUnzipSuccess or onFail.
                        if (percent == 100) {
                            mTvDownloadTip.setText("AI模型解压中...");
                        }
                    }
                }

                @Override
                public void onUnzipSuccess(String key) {
                    if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 18475, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 18475, new Class[]{String.class}, Void.TYPE);
                    } else {
                        // On success the prompt closes and a short toast appears, then the
                        // listener is notified.
                        hide();
                        ToastUtil.showTextShort(getContext(), "AI模型下载成功");
                        if (mListener != null) {
                            mListener.onDownloadSuc();
                        }
                    }
                }

                @Override
                public void onFail(String key, String errorTag) {
                    if (PatchProxy.isSupport(new Object[]{key, errorTag}, this, changeQuickRedirect, false, 18476, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{key, errorTag}, this, changeQuickRedirect, false, 18476, new Class[]{String.class, String.class}, Void.TYPE);
                    } else {
                        // A failed download or unpack shows the error page, whose refresh button
                        // calls downloadZip again.
                        toErrorPage();
                    }
                }
            });
        }
    }
}

/*
 * Shows a dialog for one custom paster: a sample image, a progress button that downloads the
 * paster file and then hands the paster to an observer, and actions to share or save it. The
 * paster arrives either as a local bean, which binds at once, or as an id that is first fetched
 * from the server, after which fillData binds the views and a download starts. Every path to the
 * file is built the same way, under InFolder.FOLDER_PASTER, and a file there counts only once
 * BitmapUtil.isBitmapValid2 accepts it; otherwise it is deleted. Sharing and saving composite the
 * paster with a logo on a new thread, write a PNG, then post back through mHandler to hide the
 * shared loading dialog and share or report. The progress value of mBtnUse doubles as state: 0
 * means not downloaded and 100 means ready.
 */
package com.bellaza.infashion.module.paster.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.lib.bean.paster.dialog.BaseDialog;
import com.bellaza.infashion.lib.bean.paster.event.PasterAddToHistoryEvent;
import com.bellaza.infashion.lib.bean.paster.util.FileUtils;
import com.bellaza.infashion.lib.bean.paster.util.PasterUtils;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.download.DownloadFileTool;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.share.newshare.shareContent.InQQShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InWeixinShareContent;
import com.bellaza.infashion.lib.share.util.ShareUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.module.paster.bean.Bean_Preference_My;
import com.bellaza.infashion.module.paster.bean.b250.BeanBaseCustomPaster;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.infashion.module.paster.widget.BlockLoadingUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 类描述：定制贴纸使用dialog
 */
@Deprecated
public class CustomPasterUsingDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Static hook shared by every instance: each guarded method first asks PatchProxy whether this
     * field reroutes the call, and if so returns the dispatched result without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView tvStickerName;
    private CommonAsyncImageView ivSample;
    private CircularProgressButton mBtnUse;
    private View mViewX;

    /**
     * Receives the paster when the user confirms after the download has reached 100; may stay
     * null, in which case confirming only closes the dialog.
     */
    private OnDoSomethingObserver mObserver;

    /**
     * Null until setPaster(Bean_Local_Paster) runs or the server reply arrives; onClick checks it
     * for the use button, and the download and share paths read its id and url.
     */
    private Bean_Local_Paster mPaster;

    /**
     * Created in initView with no Looper argument, so it is bound to the thread that builds the
     * dialog; worker threads post through it to do UI work there.
     */
    private Handler mHandler;
    /**
     * Blocking loading dialog, shown before network or compositing work and hidden by whichever
     * completion path runs.
     */
    public BlockLoadingUtil mShowSthUtils;

    /**
     * Set to true once a valid file sits at the cache path; share clicks then composite straight
     * from that path instead of downloading first.
     */
    private boolean mIsPasterDownloaded;

    private View mVShareWechat;
    private View mVShareQQ;
    private View mVDownload;
    public View mVLayoutCover;

    /**
     * Both constructors end in initView, so the views exist before any setPaster call touches
     * them.
     */
    public CustomPasterUsingDialog(Context context) {
        super(context);
        initView(context);
    }

    public CustomPasterUsingDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 15423, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 15423, new Class[]{Context.class}, void.class);
            return;
        }
        // A tap outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.paster_dialog_custom_paster_using, null);
        // The font is applied to the inflated tree before it becomes the content view.
        FontUtil.apply(view);
        setContentView(view);
        // findViewById on a dialog only finds views after setContentView, so these lookups must
        // follow it.
        mViewX = findViewById(R.id.btn_dismiss);
        tvStickerName = (TextView) findViewById(R.id.tv_dialog_sticker_name);
        ivSample = (CommonAsyncImageView) findViewById(R.id.iv_dialog_sticker_limit_logo);
        mBtnUse = (CircularProgressButton) findViewById(R.id.circularButtonUse);
        // Only the dismiss button is wired here; the use, share and download listeners are
        // attached in fillData, so those taps do nothing until a paster has been bound.
        mViewX.setOnClickListener(this);
        mVShareWechat = findViewById(R.id.layout_share_wechat);
        mVShareQQ = findViewById(R.id.layout_share_qq);
        mVDownload = findViewById(R.id.layout_download);
        mVLayoutCover = findViewById(R.id.layout_cover);

        // Handler() takes the Looper of the current thread, which is where every posted Runnable
        // in this class will run.
        mHandler = new Handler();
        mShowSthUtils = new BlockLoadingUtil(getContext());
    }

    /**
     * Binds the given paster at once; the download itself is started from onStart when the dialog
     * is shown, because onStart checks mPaster.
     */
    public void setPaster(Bean_Local_Paster paster) {
        if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 15424, new Class[]{Bean_Local_Paster.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 15424, new Class[]{Bean_Local_Paster.class}, void.class);
            return;
        }
        this.mPaster = paster;
        fillData();
    }

    /**
     * Leaves mPaster untouched and asks the server for the paster; binding and downloading happen
     * in the reply.
     */
    public void setPaster(String pasterId) {
        if (PatchProxy.isSupport(new Object[]{pasterId}, this, changeQuickRedirect, false, 15425, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pasterId}, this, changeQuickRedirect, false, 15425, new Class[]{String.class}, void.class);
            return;
        }
        loadPasterDetail(pasterId);
    }

    public void setOnDoSomethingObserver(OnDoSomethingObserver observer) {
        this.mObserver = observer;
    }

    /**
     * Loads mPaster.sample_url into ivSample and only then attaches the click listeners, so every
     * action that reads mPaster fields becomes live after mPaster is set; a second call reattaches
     * the same listener.
     */
    private void fillData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15426, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15426, new Class[0], void.class);
            return;
        }
        ImageLoaderHelper.loadImage(ivSample, mPaster.sample_url, mImageLoaderConfig);
        // Indeterminate mode is switched on before any progress value is set on the button.
        mBtnUse.setIndeterminateProgressMode(true);
        mBtnUse.setOnClickListener(this);

        mVShareWechat.setOnClickListener(this);
        mVShareQQ.setOnClickListener(this);
        mVDownload.setOnClickListener(this);
    }

    /**
     * Finds the paster with this id only inside the recent series, sets its favorite flag and
     * persists the whole column data; when the recent series is missing or the id is absent it
     * changes nothing.
     */
    private void modifyHistoryFavoriteState(String id, boolean isFavorite) {
        if (PatchProxy.isSupport(new Object[]{id, new Byte(isFavorite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15427, new Class[]{String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{id, new Byte(isFavorite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15427, new Class[]{String.class, boolean.class}, void.class);
            return;
        }
        // The single recent series is wrapped in a list because
        // PasterUtils.findPasterFromSeriesList searches a list of series.
        List<Bean_Local_Series> seriesList = new ArrayList<Bean_Local_Series>();
        if (null != PasterInfo.instance(getContext()).getColomnOneDatas().seriesRecent) {
            seriesList.add(PasterInfo.instance(getContext()).getColomnOneDatas().seriesRecent);
        }
        Bean_Local_Paster paster = PasterUtils.findPasterFromSeriesList(seriesList, id);
        if (null != paster) {
            paster.is_favorite = isFavorite;
            PasterInfo.instance(getContext()).saveColomnOneDatas();
        }
    }

    /**
     * Shows the loading dialog, then requests the "client/paster/diydetail" endpoint with the id
     * and parses the reply as BeanBaseCustomPaster; both outcomes hide the loading dialog.
     */
    private void loadPasterDetail(String pasterId) {
        if (PatchProxy.isSupport(new Object[]{pasterId}, this, changeQuickRedirect, false, 15428, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pasterId}, this, changeQuickRedirect, false, 15428, new Class[]{String.class}, void.class);
            return;
        }
        mShowSthUtils.showLoadingDialog();
        HttpLauncher loader = new HttpLauncher(getContext(), 0, PasterConstants.HOST, "client/paster/diydetail");
        loader.putParam("id", pasterId);
        loader.excute(BeanBaseCustomPaster.class);
        loader.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object resp) {
                if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, 15441, new Class[]{Object.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, 15441, new Class[]{Object.class}, void.class);
                    return;
                }
                BeanBaseCustomPaster bean = (BeanBaseCustomPaster) resp;
                // Success needs both the succ flag and non-null data; any other reply gets the
                // same failure toast as a transport failure.
                if (bean.succ && bean.data != null) {
                    mShowSthUtils.hideLoadingDialog();
                    // The server bean is converted to the local form and replaces mPaster; the
                    // download is started here because onStart may already have run while mPaster
                    // was still null and skipped it.
                    mPaster = PasterUtils.covertFromServerToLocal(bean.data);
                    fillData();
                    downloadPaster(mPaster.url);
                } else {
                    mShowSthUtils.hideLoadingDialog();
                    toastShort(mContext.getString(R.string.pastermall_load_paster_failed));
                }
            }

            @Override
            public void doFailure(int statusCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{statusCode, errorMsg}, this, changeQuickRedirect, false, 15442, new Class[]{int.class, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{statusCode, errorMsg}, this, changeQuickRedirect, false, 15442, new Class[]{int.class, String.class}, void.class);
                    return;
                }
                mShowSthUtils.hideLoadingDialog();
                toastShort(mContext.getString(R.string.pastermall_load_paster_failed));
            }
        });
    }

    /**
     * Runs each time the dialog starts; for a paster that is already bound it either starts the
     * download or, when a valid file is cached, just sets progress to 100.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15429, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15429, new Class[0], void.class);
            return;
        }
        super.onStart();
        if (mPaster != null) {
            downloadPaster(mPaster.url);
        }
    }

    /**
     * The cache path comes from pasterUrl, while the download uses mPaster.id and mPaster.url;
     * every caller here passes mPaster.url, so the two agree.
     */
    private void downloadPaster(String pasterUrl) {
        if (PatchProxy.isSupport(new Object[]{pasterUrl}, this, changeQuickRedirect, false, 15430, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pasterUrl}, this, changeQuickRedirect, false, 15430, new Class[]{String.class}, void.class);
            return;
        }
        // A file name N derived from the URL gives the path FOLDER_PASTER + "/" + N;
        // savePasterForUser, getPasterDefaultDownloadPath and downloadPasterAndCompositeAndShare
        // build the same path, so a change here must be made in all four.
        String folder = InFolder.FOLDER_PASTER;
        String fileName = ImageUtils.getPasterMd5NameFromUrl(pasterUrl);
        final String fileFullPath = InFolder.FOLDER_PASTER + "/" + fileName;
        if (!FileUtils.isFileExist(fileFullPath)) {
            DownloadFileTool downloadFileTool = new DownloadFileTool(mContext);
            downloadFileTool.download(mPaster.id, mPaster.url, folder, fileName, new DownloadFileTool.OnResultObserver() {
                @Override
                public void onSuccess(String file) {
                    if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 15443, new Class[]{String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 15443, new Class[]{String.class}, void.class);
                        return;
                    }
                    // A finished download must still decode as a bitmap; a bad file is deleted so
                    // the next attempt downloads again instead of taking the cached branch.
                    if (BitmapUtil.isBitmapValid2(fileFullPath)) {
                        // Progress 100 is what onClick treats as ready, and the flag lets share
                        // clicks skip the download.
                        mBtnUse.setProgress(100);
                        mIsPasterDownloaded = true;
                    } else {
                        FileUtils.delete(fileFullPath);
                        // Resetting to 0 lets the next tap on mBtnUse retry the download.
                        mBtnUse.setProgress(0);
                        toastShort(mContext.getString(R.string.pastermall_down_paster_failed) + ",code:222");
                    }
                }

                @Override
                public void onProgress(String url, float progress) {
                    if (PatchProxy.isSupport(new Object[]{url, progress}, this, changeQuickRedirect, false, 15444, new Class[]{String.class, float.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{url, progress}, this, changeQuickRedirect, false, 15444, new Class[]{String.class, float.class}, void.class);
                        return;
                    }
                    // The float is truncated, so 42.9 shows as 42; while the value is neither 0
                    // nor 100, onClick ignores taps on mBtnUse.
                    mBtnUse.setProgress((int) progress);
                }

                @Override
                public void onFailed(String url) {
                    if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 15445, new Class[]{String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 15445, new Class[]{String.class}, void.class);
                        return;
                    }
                    // A failed download resets the button to 0 and removes any partial file so a
                    // retry starts clean; no message is shown on this path.
                    mBtnUse.setProgress(0);
                    FileUtils.delete(fileFullPath);
                }
            });
        } else {
            // A cached file goes through the same validation as a fresh download, so a damaged
            // cache entry is removed and the button drops to 0.
            if (BitmapUtil.isBitmapValid2(fileFullPath)) {
                mBtnUse.setProgress(100);
                mIsPasterDownloaded = true;
            } else {
                FileUtils.delete(fileFullPath);
                mBtnUse.setProgress(0);
                toastShort(mContext.getString(R.string.pastermall_down_paster_failed) + ",code:666");
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15431, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15431, new Class[0], void.class);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Dispatches on the identity of the clicked view; a click on any other view does nothing.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 15432, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 15432, new Class[]{View.class}, void.class);
            return;
        }
        if (view == mViewX) {
            dismiss();
        } else if (view == mBtnUse) {
            // mPaster can still be null while setPaster(String) waits for the server, so it is
            // checked before the progress state.
            if (mPaster == null) {
                toastShort(mContext.getString(R.string.pastermall_paster_unused));
            } else if (mBtnUse.getProgress() == 0) {
                downloadPaster(mPaster.url);
            } else if (mBtnUse.getProgress() == 100) {
                // The observer gets the paster before the dialog closes; with no observer the
                // dialog still closes.
                if (mObserver != null) {
                    mObserver.onOkClick(mPaster);
                }
                dismiss();
            }
        } else if (view == mVShareWechat) {
            // Each action records a general analytics event plus a second one chosen by the gender
            // GenderUtil reports.
            StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_done_shareweixin);
            if (GenderUtil.isMale(getContext())) {
                StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_done_shareweixin_man);
            } else {
                StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_done_shareweixin_woman);
            }
            // With the file already downloaded, compositing starts from the cache path; otherwise
            // the download runs first and composites on success.
            if (mIsPasterDownloaded) {
                asycnCompositeAndShare(ShareBaseActivity.SHARE_TYPE_WEIXIN, getPasterDefaultDownloadPath(mPaster.url));
            } else {
                downloadPasterAndCompositeAndShare(mPaster.url, ShareBaseActivity.SHARE_TYPE_WEIXIN);
            }
            // The loading dialog is shown after the work starts; the posted hides run only after
            // this click handler returns, so they still come after this show.
            mShowSthUtils.showLoadingDialog();
        } else if (view == mVShareQQ) {
            StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_done_shareqq);
            if (GenderUtil.isMale(getContext())) {
                StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_done_shareqq_man);
            } else {
                StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_done_shareqq_woman);
            }
            if (mIsPasterDownloaded) {
                asycnCompositeAndShare(ShareBaseActivity.SHARE_TYPE_QQZONE, getPasterDefaultDownloadPath(mPaster.url));
            } else {
                downloadPasterAndCompositeAndShare(mPaster.url, ShareBaseActivity.SHARE_TYPE_QQZONE);
            }
            mShowSthUtils.showLoadingDialog();
        } else if (view == mVDownload) {
            StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_done_download);
            if (GenderUtil.isMale(getContext())) {
                StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_done_download_man);
            } else {
                StatisticsUtil.Umeng.onEvent(R.string.um_definedpaster_done_download_woman);
            }
            // Saving composites the paster into the photo download folder; the loading dialog
            // covers the download and compositing.
            savePasterForUser(mPaster.url);
            mShowSthUtils.showLoadingDialog();
        }
    }

    /**
     * Builds the share content for the given channel and starts ShareBaseActivity with a boolean
     * extra keyed by the channel and the content under "share content"; any channel other than
     * WEIXIN or QQZONE does nothing.
     */
    private void sharePaster(String channel, String shareImagePath) {
        if (PatchProxy.isSupport(new Object[]{channel, shareImagePath}, this, changeQuickRedirect, false, 15433, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{channel, shareImagePath}, this, changeQuickRedirect, false, 15433, new Class[]{String.class, String.class}, void.class);
            return;
        }
        if(ShareBaseActivity.SHARE_TYPE_WEIXIN.equals(channel)) {
            InShareContent shareMaterial = new InShareContent();
            Intent wxShare = new Intent(getContext(), ShareBaseActivity.class);
            wxShare.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
            // Only the composited image path, the link and the numeric options shown are passed;
            // the title is left empty.
            shareMaterial.setWeixinShareContent(new InWeixinShareContent.Builder()
                    .setImage(shareImagePath)
                    .setLink("http://www.paster-share.example")
                    .setShareChannel(0)
                    .setTitle("")
                    .setContentType(105)
                    .build());
            wxShare.putExtra("share content", shareMaterial);
            getContext().startActivity(wxShare);
        } else if(ShareBaseActivity.SHARE_TYPE_QQZONE.equals(channel)) {
            InShareContent shareMaterial = new InShareContent();
            Intent qqShare = new Intent(getContext(), ShareBaseActivity.class);
            qqShare.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
            String content = "";
            ShareUtil.addShareDefaultTail(content);
            // The QQZONE content carries the same image path and link but a different channel and
            // content type than the WEIXIN branch.
            shareMaterial.setQQzoneContent(new InQQShareContent.Builder()
                    .setImage(shareImagePath)
                    .setLink("http://www.paster-share.example")
                    .setShareChannel(1)
                    .setContentType(103)
                    .build());
            qqShare.putExtra("share content", shareMaterial);
            getContext().startActivity(qqShare);
        }
    }

    /**
     * Same cache lookup and validation as downloadPaster, but a valid file is composited and saved
     * for the user instead of marking the button ready; this path changes neither the progress nor
     * mIsPasterDownloaded.
     */
    private void savePasterForUser(String pasterUrl) {
        if (PatchProxy.isSupport(new Object[]{pasterUrl}, this, changeQuickRedirect, false, 15434, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pasterUrl}, this, changeQuickRedirect, false, 15434, new Class[]{String.class}, void.class);
            return;
        }
        String folder = InFolder.FOLDER_PASTER;
        String fileName = ImageUtils.getPasterMd5NameFromUrl(pasterUrl);
        final String fileFullPath = InFolder.FOLDER_PASTER + "/" + fileName;
        if (!FileUtils.isFileExist(fileFullPath)) {
            DownloadFileTool downloadFileTool = new DownloadFileTool(mContext);
            downloadFileTool.download(mPaster.id, pasterUrl, folder, fileName, new DownloadFileTool.OnResultObserver() {
                @Override
                public void onSuccess(String file) {
                    if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 15446, new Class[]{String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 15446, new Class[]{String.class}, void.class);
                        return;
                    }
                    if (BitmapUtil.isBitmapValid2(fileFullPath)) {
                        // A freshly downloaded file that decodes passes straight on to compositing
                        // and saving.
                        asycnCompositeAndDownload(fileFullPath);
                    } else {
                        FileUtils.delete(fileFullPath);
                        toastShort(mContext.getString(R.string.pastermall_svae_failed));
                    }
                }

                @Override
                public void onProgress(String url, float progress) {

                }

                @Override
                public void onFailed(String url) {
                    if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 15447, new Class[]{String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 15447, new Class[]{String.class}, void.class);
                        return;
                    }
                    FileUtils.delete(fileFullPath);
                    // Going through mHandler makes the hide and the toast run on the handler's
                    // thread, whichever thread this callback runs on.
                    postHideLoadingAndToast(mContext.getString(R.string.pastermall_svae_failed));
                }
            });
        } else {
            // A cached file is validated just as a fresh one is, and a bad one is deleted with a
            // failure message.
            if (BitmapUtil.isBitmapValid2(fileFullPath)) {
                asycnCompositeAndDownload(fileFullPath);
            } else {
                FileUtils.delete(fileFullPath);
                postHideLoadingAndToast(mContext.getString(R.string.pastermall_svae_failed));
            }
        }
    }

    /**
     * 合并生成分享Share图片的方式
     */
    private Bitmap compositePasterWithLogo(String sampleImagePath, int logoSrcResId, int backgroundColor) {
        if (PatchProxy.isSupport(new Object[]{sampleImagePath, logoSrcResId, backgroundColor}, this, changeQuickRedirect, false, 15435, new Class[]{String.class, int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{sampleImagePath, logoSrcResId, backgroundColor}, this, changeQuickRedirect, false, 15435, new Class[]{String.class, int.class, int.class}, Bitmap.class);
        }
        Bitmap bitmapSample = BitmapUtil.decodeBitmap(getContext(), Uri.parse("file://" + sampleImagePath), 1);
        Bitmap bitmapLogo = BitmapUtil.decodeBitmap(getContext().getResources(), logoSrcResId);
        if (bitmapSample == null || bitmapLogo == null) {
            toastShort("create share bitmap failed");
            return null;
        }
        // The scan records the largest x and largest y of any non-zero pixel, that is the
        // bottom-right corner of everything not fully transparent, and reads every pixel, which is
        // why callers run it on a worker thread.
        int outMostWidth = 0;
        int outMostHeight = 0;
        for (int i = 0; i < bitmapSample.getWidth(); i++) {
            for (int j = 0; j < bitmapSample.getHeight(); j++) {
                if (bitmapSample.getPixel(i, j) != 0) {
                    if (i >= outMostWidth) {
                        outMostWidth = i;
                    }

                    if (j >= outMostHeight) {
                        outMostHeight = j;
                    }
                }
            }
        }
        // A 10-pixel gap is added. For a 200x100 sample whose last non-zero pixel is at x 149 and
        // y 79, this gives 159 and 89; with a 64x32 logo the clamps below limit them to 136 and
        // 68, so the logo lands in the corner. A fully transparent sample leaves 10 and 10.
        outMostWidth = outMostWidth + 10;
        outMostHeight = outMostHeight + 10;
        //防止copyright越界
        if (outMostWidth > bitmapSample.getWidth() - bitmapLogo.getWidth()) {
            outMostWidth = bitmapSample.getWidth() - bitmapLogo.getWidth();
        }
        if (outMostHeight > bitmapSample.getHeight() - bitmapLogo.getHeight()) {
            outMostHeight = bitmapSample.getHeight() - bitmapLogo.getHeight();
        }
        // The output has the sample's size and ARGB_8888, so a TRANSPARENT background keeps its
        // alpha.
        Bitmap bitmap = Bitmap.createBitmap(bitmapSample.getWidth(), bitmapSample.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The draw filter adds anti-aliasing and bitmap filtering to every draw on this canvas.
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        // Draw order matters: background first, then the sample over it, then the logo on top at
        // the clamped corner.
        canvas.drawColor(backgroundColor);
        canvas.drawBitmap(bitmapSample, 0, 0, null);
        canvas.drawBitmap(bitmapLogo, outMostWidth, outMostHeight, null);
        return bitmap;
    }

    /**
     * Returns the same cache path the download methods build, so share clicks can point at a file
     * that is already there.
     */
    private String getPasterDefaultDownloadPath(String pasterUrl) {
        if (PatchProxy.isSupport(new Object[]{pasterUrl}, this, changeQuickRedirect, false, 15436, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{pasterUrl}, this, changeQuickRedirect, false, 15436, new Class[]{String.class}, String.class);
        }
        String folder = InFolder.FOLDER_PASTER;
        String fileName = ImageUtils.getPasterMd5NameFromUrl(pasterUrl);
        final String fileFullPath = InFolder.FOLDER_PASTER + "/" + fileName;
        return fileFullPath;
    }

    /**
     * The share variant of the download: on a valid file it sets mIsPasterDownloaded so later
     * shares skip the download, then composites and shares; it leaves the button progress
     * untouched.
     */
    private void downloadPasterAndCompositeAndShare(String pasterUrl, final String channel) {
        if (PatchProxy.isSupport(new Object[]{pasterUrl, channel}, this, changeQuickRedirect, false, 15437, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pasterUrl, channel}, this, changeQuickRedirect, false, 15437, new Class[]{String.class, String.class}, void.class);
            return;
        }
        String folder = InFolder.FOLDER_PASTER;
        String fileName = ImageUtils.getPasterMd5NameFromUrl(pasterUrl);
        final String fileFullPath = InFolder.FOLDER_PASTER + "/" + fileName;
        if (!FileUtils.isFileExist(fileFullPath)) {
            DownloadFileTool downloadFileTool = new DownloadFileTool(mContext);
            downloadFileTool.download(mPaster.id, pasterUrl, folder, fileName, new DownloadFileTool.OnResultObserver() {
                @Override
                public void onSuccess(String file) {
                    if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 15448, new Class[]{String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 15448, new Class[]{String.class}, void.class);
                        return;
                    }
                    if (BitmapUtil.isBitmapValid2(fileFullPath)) {
                        mIsPasterDownloaded = true;
                        asycnCompositeAndShare(channel, fileFullPath);
                    } else {
                        FileUtils.delete(fileFullPath);
                        // Any invalid or failed download deletes the file and ends with the
                        // loading dialog hidden and a failure toast.
                        postHideLoadingAndToast(mContext.getString(R.string.pastermall_down_paster_failed));
                    }
                }

                @Override
                public void onProgress(String url, float progress) {

                }

                @Override
                public void onFailed(String url) {
                    if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 15449, new Class[]{String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 15449, new Class[]{String.class}, void.class);
                        return;
                    }
                    FileUtils.delete(fileFullPath);
                    postHideLoadingAndToast(mContext.getString(R.string.pastermall_down_paster_failed));
                }
            });
        } else {
                // A file already at the cache path is shared directly and marks the paster as
                // downloaded, once it decodes as a valid bitmap.
            if (BitmapUtil.isBitmapValid2(fileFullPath)) {
                mIsPasterDownloaded = true;
                asycnCompositeAndShare(channel, fileFullPath);
            } else {
                FileUtils.delete(fileFullPath);
                postHideLoadingAndToast(mContext.getString(R.string.pastermall_down_paster_failed));
            }
        }
    }

    /**
     * Lets worker threads and download callbacks end an operation: the hide and the toast run on
     * mHandler's thread.
     */
    private void postHideLoadingAndToast(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mShowSthUtils.hideLoadingDialog();
                toastShort(msg);
            }
        });
    }

    /**
     * Each call starts its own thread for the slow pixel scan and file write; only the final share
     * step is posted back to mHandler.
     */
    private void asycnCompositeAndShare(final String channel, final String pasterPath) {
        if (PatchProxy.isSupport(new Object[]{channel, pasterPath}, this, changeQuickRedirect, false, 15438, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{channel, pasterPath}, this, changeQuickRedirect, false, 15438, new Class[]{String.class, String.class}, void.class);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15450, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15450, new Class[0], void.class);
                    return;
                }
                // The name carries the current time in milliseconds, so each share writes a new
                // file, like paster_<millis>.png under FOLDER_SHARE.
                final String sharePasterSavePath = InFolder.FOLDER_SHARE + File.separator + "paster_" + System.currentTimeMillis() + ".png";
                Bitmap bitmap = null;
                // QQZONE gets a white background behind the paster; every other channel keeps it
                // transparent.
                if (ShareBaseActivity.SHARE_TYPE_QQZONE.equals(channel)) {
                    bitmap = compositePasterWithLogo(pasterPath, R.drawable.paster_share_in_logo, Color.WHITE);
                } else {
                    bitmap = compositePasterWithLogo(pasterPath, R.drawable.paster_share_in_logo, Color.TRANSPARENT);
                }
                // The boolean result of FileStore.store picks the branch; only a stored file's
                // path is handed to sharePaster.
                if (FileStore.instance().store(sharePasterSavePath, bitmap)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15451, new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15451, new Class[0], void.class);
                                return;
                            }
                            // The loading dialog is hidden before the share activity is started.
                            mShowSthUtils.hideLoadingDialog();
                            sharePaster(channel, sharePasterSavePath);
                        }
                    });
                } else {
                    postHideLoadingAndToast("create share bitmap failed");
                }
            }
        }).start();
    }

    /**
     * Like asycnCompositeAndShare, but always with a transparent background, writing into
     * FOLDER_PHOTO_DOWNLOAD and reporting the saved path to the user.
     */
    private void asycnCompositeAndDownload(final String pasterPath) {
        if (PatchProxy.isSupport(new Object[]{pasterPath}, this, changeQuickRedirect, false, 15439, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pasterPath}, this, changeQuickRedirect, false, 15439, new Class[]{String.class}, void.class);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15452, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15452, new Class[0], void.class);
                    return;
                }
                // A millisecond timestamp names each saved file, so repeated saves do not
                // overwrite one another.
                final String downloadPasterSavePath = InFolder.FOLDER_PHOTO_DOWNLOAD + File.separator + "paster_" + System.currentTimeMillis() + ".png";
                Bitmap bitmap = null;

                bitmap = compositePasterWithLogo(pasterPath, R.drawable.paster_share_in_logo, Color.TRANSPARENT);

                if (FileStore.instance().store(downloadPasterSavePath, bitmap)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15453, new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15453, new Class[0], void.class);
                                return;
                            }
                            mShowSthUtils.hideLoadingDialog();
                            // The saved file is registered through SystemDBUtil.insertMediaDB
                            // using the application context, and the toast then shows the full
                            // saved path.
                            SystemDBUtil.insertMediaDB(getContext().getApplicationContext(), downloadPasterSavePath);
                            toastShort(mContext.getString(R.string.pastermall_save_success) + "\n" + downloadPasterSavePath);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Moves mPaster to the front of the recent series and persists it, creating the series if
     * missing, then announces the change on the default EventBus.
     */
    private void recordToHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15440, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15440, new Class[0], void.class);
            return;
        }
        Bean_Preference_My dataMySticker = PasterInfo.instance(mContext).getColomnOneDatas();
        if (dataMySticker.seriesRecent != null) {
            // The list is searched by id equality; index stays -1 when the paster is not yet in
            // the history.
            int size = dataMySticker.seriesRecent.pasters.size();
            int index = -1;
            for (int i = 0; i < size; i++) {
                if (dataMySticker.seriesRecent.pasters.get(i).id.equals(mPaster.id)) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                // A new entry removes the last one only when size exceeds 15: a list of 16 drops
                // one and stays at 16, while a list of 15 grows to 16, so the history stops
                // growing at 16.
                if (size > 15) {
                    dataMySticker.seriesRecent.pasters.remove(dataMySticker.seriesRecent.pasters.size() - 1);
                }
                dataMySticker.seriesRecent.pasters.add(0, mPaster);
            } else {
                // An existing entry, say at index 3, is removed and reinserted at 0, so the size
                // stays the same and no duplicate appears.
                dataMySticker.seriesRecent.pasters.remove(index);
                dataMySticker.seriesRecent.pasters.add(0, mPaster);
            }
            PasterInfo.instance(mContext).saveColomnOneDatas();
        } else {
            // The new series takes its name from a string resource, type 1, and holds only this
            // paster.
            dataMySticker.seriesRecent = new Bean_Local_Series();
            dataMySticker.seriesRecent.name = mContext.getString(R.string.paster_my_history);
            dataMySticker.seriesRecent.type = 1;
            dataMySticker.seriesRecent.pasters.add(mPaster);
            PasterInfo.instance(mContext).saveColomnOneDatas();
        }
        // The event is posted after saving, so subscribers that read the column data see the
        // updated history.
        PasterAddToHistoryEvent event = new PasterAddToHistoryEvent();
        event.paster = mPaster;
        EventBus.getDefault().post(event);
    }

    /**
     * Single callback through which the dialog hands back the paster the user confirmed once it is
     * ready.
     */
    public interface OnDoSomethingObserver {
        public void onOkClick(Bean_Local_Paster sticker);
    }

}

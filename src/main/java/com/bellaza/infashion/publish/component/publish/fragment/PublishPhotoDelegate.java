/*
 * Runs the photo publish screen. It checks the login, may write watermarked share images on a
 * worker thread, copies the photo files into the publish temp folder, stores the draft through
 * PublishHelper and starts the upload, then finishes the activity and moves on. The PublishHelper
 * singleton holds the photo list, the tag list and the per-photo GPS strings that these steps read
 * and write. gotoPublish is the entry point. It calls launchPublish either directly or through
 * ShareSaverThread, which calls it back on mHandler's thread, and launchPublish ends in
 * endPublish.
 */
package com.bellaza.infashion.publish.component.publish.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.login.BeanAppSetting;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.bean.publish.BeanPhotoInfo;
import com.bellaza.infashion.lib.busevent.diary.SwitchTabEvent;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.event.album.FinishAlbumEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanSet;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.infashion.lib.utils.GPSUtil;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.bellaza.infashion.lib.utils.ShowSthUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.publish.component.printer.PrinterMallActivity;
import com.bellaza.infashion.publish.component.publish.activity.PublishPhotoViewerActivity;
import com.bellaza.infashion.publish.component.publish.util.ShareSaver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishPhotoDelegate extends PublishDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;

    private BeanPhotoInfo.BeanBasePhotoInfoData mPhotoInfo;
    /**
     * Set by launchPublish from the first photo. It holds the share path, or the origin path when
     * the share entry is null or its path is empty.
     */
    private String mFirstPhotoPath;
    private boolean isPublished = false;
    private String mGeekEyeResult;
    private boolean isFromRetry = false;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that created the
     * delegate. ShareSaverThread uses it to get back to that thread.
     */
    private Handler mHandler = new Handler();
    private boolean fromNewGuide;
    /**
     * Passed negated to getBeanPublishPhotos in the constructor and passed as is to
     * insertPrefsToDB. When true, gotoPublish also logs an extra statistics event.
     */
    private boolean keepSp;
    /**
     * When non-empty, gotoNext and endPublish open this as an H5 page before trying any other
     * navigation.
     */
    private String publishProtocol;
    private int photoNum;
    private long mNineId;

    /**
     * Shows the loading dialog while ShareSaverThread runs. The thread's posted runnable hides it.
     */
    private ShowSthUtil mShowSthUtil;

    public PublishPhotoDelegate(Context context, PublishView publishView,
                                boolean fromNewGuide, String from, boolean keepSp, int photoNum, String protocol) {
        super(context, publishView, from);
        mShowSthUtil = new ShowSthUtil(context);
        this.fromNewGuide = fromNewGuide;
        this.from = from;
        this.keepSp = keepSp;
        this.publishProtocol = protocol;
        this.photoNum = photoNum;
        // A null or empty photo list finishes the screen at once through goBack(false), which
        // returns is_bean_changed based only on the preview holder.
        if (PublishHelper.getInstance().getBeanPublishPhotos(!keepSp) == null || PublishHelper.getInstance().getBeanPublishPhotos(!keepSp).size() < 1) {
            goBack(false);
        }
    }

    @Override
    public void registerBus() {

    }

    @Override
    public void unregisterBus() {

    }


    @Override
    public void gotoPreviewClicked(View view, int index) {
        // When PatchProxy reports a redirect for this method id, the call goes to accessDispatch
        // and the body below is skipped. The same guard heads most methods in this class.
        if (PatchProxy.isSupport(new Object[]{view, new Integer(index)}, this, changeQuickRedirect, false, 17457, new Class[]{View.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(index)}, this, changeQuickRedirect, false, 17457, new Class[]{View.class, int.class}, Void.TYPE);
            return;
        }
        // Opens the full-screen viewer at the tapped photo's position.
        PublishPhotoViewerActivity.actionStart(getActivity(), index);
    }

    @Override
    public void gotoSearchLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17458, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17458, new Class[0], Void.TYPE);
            return;
        }
        // Fills the GPS list once and caches it on the publish bean, so later calls reuse it.
        // Photos with no origin path are skipped, so the list can be shorter than the photo list.
        // For example, 3 photos with one missing origin give 2 entries.
        if (PublishHelper.getInstance().getPublish().mPicGPS == null) {
            List<BeanPublishPhoto> beanPublishPhotos = PublishHelper.getInstance().getBeanPublishPhotos();
            PublishHelper.getInstance().getPublish().mPicGPS = new ArrayList<>();
            if (beanPublishPhotos != null && beanPublishPhotos.size() > 0) {
                for (BeanPublishPhoto beanPublishPhoto : beanPublishPhotos) {
                    if (beanPublishPhoto.mPathOrigin != null) {
                        String gps = GPSUtil.getPhotoGPS(beanPublishPhoto.mPathOrigin.filePath);
                        PublishHelper.getInstance().getPublish().mPicGPS.add(gps);
                    }
                }
            }
        }
        // The location picker receives the cached GPS strings as an array. The array is empty when
        // there are no photos.
        LauncherFacade.Location.startLocation(getContext(), PublishHelper.getInstance().getPublish().mPicGPS.toArray(new String[PublishHelper.getInstance().getPublish().mPicGPS.size()]));
    }

    @Override
    public void gotoPublish(String gotoPublishFrom) {
        if (PatchProxy.isSupport(new Object[]{gotoPublishFrom}, this, changeQuickRedirect, false, 17459, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gotoPublishFrom}, this, changeQuickRedirect, false, 17459, new Class[]{String.class}, Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_fabuye_fabu30);
        StatisticsUtil.post(getContext(), R.string.um_paizhao_fabuye_fabu30);
        if (fromAR()) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_arphoto_clicksave_30);
        }
        if (fromPuzzle()) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_ptsavepage_save_30);
        }
        if (keepSp) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_simplyfabu_edit_saveclick_30);
        }
        FinishAlbumEvent finishAlbumEvent = new FinishAlbumEvent();
        // Sets the three lowest bits of target before posting, so one event reaches all three
        // flagged receivers.
        finishAlbumEvent.target |= 1;
        finishAlbumEvent.target |= 2;
        finishAlbumEvent.target |= 4;
        EventBus.getDefault().post(finishAlbumEvent);


        // Same lazy fill as gotoSearchLocation. It makes sure the GPS list exists before the draft
        // is written, even if the location screen was never opened.
        if (PublishHelper.getInstance().getPublish().mPicGPS == null) {
            List<BeanPublishPhoto> beanPublishPhotos = PublishHelper.getInstance().getBeanPublishPhotos();
            PublishHelper.getInstance().getPublish().mPicGPS = new ArrayList<>();
            if (beanPublishPhotos != null && beanPublishPhotos.size() > 0) {
                for (BeanPublishPhoto beanPublishPhoto : beanPublishPhotos) {
                    if (beanPublishPhoto.mPathOrigin != null) {
                        String gps = GPSUtil.getPhotoGPS(beanPublishPhoto.mPathOrigin.filePath);
                        PublishHelper.getInstance().getPublish().mPicGPS.add(gps);
                    }
                }
            }
        }

        LoginPrefs sp = LoginPrefs.getInstance(getContext().getApplicationContext());
        BeanLoginData beanLoginData = sp.getLoginData();
        String uid = beanLoginData.id;
        String accessToken = beanLoginData._token;
        // An empty uid or token stops here with a toast, before any file is copied or saved.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(accessToken)) {
            toastShort("您的账号可能在其他设备上登录");
            return;
        }
        BeanAppInitialData beanAppInitialData = sp.getInitialData();
        BeanAppSetting beanAppSetting = sp.getSettingData();
        String wartermark = beanAppInitialData.watermark;
        boolean saveToLocal = beanAppSetting.saveToLocal;
        boolean hasWartermark = !TextUtils.isEmpty(wartermark) ? true : false;
        boolean validPrinter = PrinterUtil.validPrinter(getContext());
        List<BeanPublishPhoto> beanPublishPhotos = PublishHelper.getInstance().getBeanPublishPhotos();
        // A save is needed only when the local-save setting is on, a watermark string exists,
        // PrinterUtil accepts the printer and the source is not the puzzle. For example, with
        // saving on but an empty watermark, tobeSaved is false. The photos then go straight into
        // the media database on this thread and launchPublish runs at once.
        boolean tobeSaved = saveToLocal && hasWartermark && validPrinter && !fromPuzzle();
        if (tobeSaved) {
            Bitmap vPrinter = PrinterUtil.getCurrentPrinterBitmap(getActivity());
            // The printer bitmap is read here on the calling thread, and only the ShareSaver work
            // and media insert run on the new thread.
            ShareSaverThread saveWaterMarkThread = new ShareSaverThread(uid, accessToken, vPrinter, beanPublishPhotos);
            saveWaterMarkThread.start();
            // Shown after start(). The thread's last step posts back to hide it, so the dialog
            // stays up for the whole save.
            mShowSthUtil.showLoadingDialog();
        } else {
            // Without the watermark save, the existing share or origin files are registered
            // directly.
            if (saveToLocal) {
                saveShareToMediaDB(beanPublishPhotos);
            }
            launchPublish(uid, accessToken);
        }
    }

    @Override
    public void goBack(boolean isBeanChanged) {
        if (PatchProxy.isSupport(new Object[]{isBeanChanged ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 17460, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{isBeanChanged ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 17460, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // AR and puzzle sources reset PublishHelper's shared preferences on leaving. onDestroy
        // does the same, so the reset can run twice.
        if (fromAR() || fromPuzzle()) {
            PublishHelper.getInstance().resetSharePreference();
        }
        Intent data = new Intent();
        // Reports a change when the caller says so or when a present preview holder reports its
        // own change. A null preview holder counts as unchanged.
        data.putExtra("is_bean_changed", isBeanChanged || (view.getPreviewView() != null && view.getPreviewView().isBeanChanged()));
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
        LoginPrefs.getInstance(getContext()).getAppGuideData().rookieFirstPublish = false;
        LoginPrefs.getInstance(getContext()).saveGuideDataToSp();
    }

    @Override
    public void gotoNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17461, new Class[0], Void.TYPE);
            return;
        }
        boolean saveToLocal = LoginPrefs.getInstance(getContext().getApplicationContext()).getSettingData().saveToLocal;
        String skyHint = getContext().getString(R.string.publish_sky_hint_text_1);
        // Built from ContextProvider's context, not the activity, because the activity is finished
        // before the toast is shown.
        final Toast toast = Toast.makeText(ContextProvider.get(), skyHint, Toast.LENGTH_SHORT);
        if (view.getPrivacyType().equals("0") && !fromNewGuide && !BigObject.sPublishSkipRecommend) {
        }
        if (BigObject.sPublishFromTopic && (mPhotoInfo != null && mPhotoInfo.photo_info != null)) {
            LauncherFacade.PHOTO.launchPhotoDetail(getContext(), mPhotoInfo.photo_info.user_id, mPhotoInfo.photo_info.id);
        } else if (!TextUtils.isEmpty(publishProtocol)) {
            H5AnalyzeUtils.gotoPage(getContext(), publishProtocol, "");
        } else {
            EventBus.getDefault().post(new SwitchTabEvent(0));
        }
        if (saveToLocal) {
            // Shows the save hint 500 ms later, on a Handler bound to the calling thread, after
            // the activity has been asked to finish.
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17472, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17472, new Class[0], Void.TYPE);
                        return;
                    }
                    toast.show();
                }
            }, 500);
        }
        // gotoNext, endPublish and quit all return result code 102 before finishing.
        getActivity().setResult(102);
        getActivity().finish();
    }

    /**
     * Called by launchPublish after the upload starts. It receives the tag list captured before
     * the draft was written and the new idNine. It shows the delayed save hint, navigates, then
     * finishes with result 102.
     */
    public void endPublish(List<BeanPublishTag> tags, long idNine) {
        if (PatchProxy.isSupport(new Object[]{tags, new Long(idNine)}, this, changeQuickRedirect, false, 17462, new Class[]{List.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tags, new Long(idNine)}, this, changeQuickRedirect, false, 17462, new Class[]{List.class, Long.TYPE}, Void.TYPE);
            return;
        }
        boolean saveToLocal = LoginPrefs.getInstance(getContext().getApplicationContext()).getSettingData().saveToLocal;
        String skyHint = getContext().getString(R.string.publish_sky_hint_text_1);
        final Toast toast = Toast.makeText(ContextProvider.get(), skyHint, Toast.LENGTH_SHORT);
        if (saveToLocal) {
            new Handler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17473, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17473, new Class[0], Void.TYPE);
                        return;
                    }
                    toast.show();
                }
            }, 500);
        }

        // A non-empty protocol wins over every topic rule.
        if (!TextUtils.isEmpty(publishProtocol)) {
            H5AnalyzeUtils.gotoPage(getContext(), publishProtocol, "");
        } else if (BigObject.sPublishFromTopic || BigObject.sPublishFromH5) {
            if (shouldOpenNewTopic(tags)) {
                LauncherFacade.TAG.launchTheme(getContext(), newOpenThemeId, "photo", idNine);
            }
        } else {
            // For any other source, the first tab is selected when no new theme is opened.
            if (shouldOpenNewTopic(tags)) {
                LauncherFacade.TAG.launchTheme(getContext(), newOpenThemeId, "photo", idNine);
            } else {
                EventBus.getDefault().post(new SwitchTabEvent(0));
            }
        }

        getActivity().setResult(102);
        getActivity().finish();
    }

    @Override
    public void gotoSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17463, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17463, new Class[0], Void.TYPE);
            return;
        }
        // Opens the printer mall screen through InLauncher, then logs the click.
        Intent intent = new Intent(getActivity(), PrinterMallActivity.class);
        InLauncher.startActivity(getActivity(), intent);
        StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_clicksetwatermark_30);
    }

    @Override
    public void republish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17464, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17464, new Class[0], Void.TYPE);
            return;
        }
        PublishHelper.getInstance().setRePublish(mNineId);
    }

    @Override
    public void quit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17465, new Class[0], Void.TYPE);
            return;
        }
        EventBus.getDefault().post(new SwitchTabEvent(0));
        FinishAlbumEvent finishAlbumEvent = new FinishAlbumEvent();
        finishAlbumEvent.target |= 1;
        finishAlbumEvent.target |= 2;
        finishAlbumEvent.target |= 4;
        EventBus.getDefault().post(finishAlbumEvent);
        getActivity().setResult(102);
        getActivity().finish();
        // The AR statistics event is sent after finish() has been called. finish() does not stop
        // this method, so the event is still logged.
        if (fromAR()) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_arphoto_quitsave_30);
        }
    }

    /**
     * The reset mirrors goBack, so AR and puzzle sources also clear their preferences when the
     * screen is destroyed another way.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17466, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17466, new Class[0], Void.TYPE);
            return;
        }
        if (fromAR() || fromPuzzle()) {
            PublishHelper.getInstance().resetSharePreference();
        }
    }

    /**
     * Registers each photo's file with the system media database. It prefers the share file and
     * falls back to the origin file.
     */
    private void saveShareToMediaDB(List<BeanPublishPhoto> beanPublishPhotos) {
        if (PatchProxy.isSupport(new Object[]{beanPublishPhotos}, this, changeQuickRedirect, false, 17467, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanPublishPhotos}, this, changeQuickRedirect, false, 17467, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // One try wraps the whole loop. A null list or a photo with no origin stops the loop, and
        // the exception is only printed. For example, if the second of 3 photos throws, the third
        // is not registered.
        try {
            int size = beanPublishPhotos.size();
            for (int i = 0; i < size; i++) {
                // A null share entry and an empty share path both fall back to the origin path.
                String path = beanPublishPhotos.get(i).mPathShare == null ? null : beanPublishPhotos.get(i).mPathShare.filePath;
                if (TextUtils.isEmpty(path)) {
                    path = beanPublishPhotos.get(i).mPathOrigin.filePath;
                }
                SystemDBUtil.insertMediaDB(BaseApplication.getInstance(), path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the files, writes the draft through PublishHelper, starts the upload through
     * BaseApplication and hands off to endPublish. It runs on the calling thread directly, or on
     * mHandler's thread after ShareSaverThread.
     */
    private void launchPublish(String uid, String accessToken) {
        if (PatchProxy.isSupport(new Object[]{uid, accessToken}, this, changeQuickRedirect, false, 17468, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uid, accessToken}, this, changeQuickRedirect, false, 17468, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Runs first so the draft written below stores the temp-folder paths set by
        // movePublishFile.
        movePublishFile();
        BeanPublishPhoto beanPublishPhoto = PublishHelper.getInstance().getBeanPublishPhoto(0);
        if (beanPublishPhoto != null) {
            // A null share entry uses the origin path. A share entry with an empty path is caught
            // by the check below.
            mFirstPhotoPath = (beanPublishPhoto.mPathShare == null ? beanPublishPhoto.mPathOrigin.filePath : beanPublishPhoto.mPathShare.filePath);
            if (TextUtils.isEmpty(mFirstPhotoPath)) {
                mFirstPhotoPath = beanPublishPhoto.mPathOrigin.filePath;
            }
            mGeekEyeResult = beanPublishPhoto.mImageType;
        }
        // The tag list is read before removeAllByType and insertPrefsToDB run, and it is passed to
        // endPublish for the topic decision.
        List<BeanPublishTag> beanPublishTags = PublishHelper.getInstance().getPublish().mTagList;
        PublishHelper.getInstance().removeAllByType(1);
        PublishHelper.getInstance().removeAllByType(2);
        BeanSet beanSet = PublishHelper.getInstance().insertPrefsToDB(uid, accessToken, keepSp);
        // When no BeanSet is created, a toast is shown and the screen goes back instead of
        // publishing. goBack runs only while a context is still available.
        if (beanSet == null) {
            toastShort("初始化上传失败");
            if (getContext() != null) {
                goBack(false);
            }
            return;
        }
        // The new set's idNine goes to endPublish so a theme opened there is tied to this publish.
        BaseApplication.getInstance().launchPublish(beanSet, false, intentCheckThemeAtyTags());
        endPublish(beanPublishTags, beanSet.mBeanPublish.idNine);
    }

    /**
     * Copies each photo's publish file, and any origin file inside the in-app cache folder, into
     * the publish temp folder, and repoints the paths. It then empties the cache folder. It
     * returns false on a missing publish file or any exception.
     */
    private boolean movePublishFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17469, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17469, new Class[0], Boolean.TYPE)).booleanValue();
        }
        List<BeanPublishPhoto> beanPublishPhotos = PublishHelper.getInstance().getBeanPublishPhotos();
        if (beanPublishPhotos != null) {
            try {
                for (BeanPublishPhoto beanPublishPhoto : beanPublishPhotos) {
                    String publishPath = beanPublishPhoto.mPathPublish.filePath;
                    File generatePhoto = new File(publishPath);
                    if (generatePhoto.exists()) {
                        // The destination keeps only the source file name, so two sources with the
                        // same name map to the same temp path.
                        File destFile = new File(InFolder.FOLDER_PUBLISH_TEMP, generatePhoto.getName());
                        FileUtil.copyFile(publishPath, destFile.getPath());
                        beanPublishPhoto.mPathPublish.filePath = destFile.getPath();
                    } else {
                        // Returns at the first missing publish file. Earlier photos keep their new
                        // paths and the cache folder is not deleted.
                        return false;
                    }

                    String originPath = beanPublishPhoto.mPathOrigin.filePath;
                    File originPhoto = new File(originPath);
                    // Only origins whose parent is exactly the cache folder are copied. They must
                    // leave it before the deleteFolder call below, or their paths would point into
                    // an emptied folder.
                    if (originPhoto.exists() && TextUtils.equals(originPhoto.getParent(), InFolder.FOLDER_IN_CACHE)) {
                        File destFileOrigin = new File(InFolder.FOLDER_PUBLISH_TEMP, originPhoto.getName());
                        FileUtil.copyFile(originPath, destFileOrigin.getPath());
                        beanPublishPhoto.mPathOrigin.filePath = destFileOrigin.getPath();
                    }
                }

                // Runs only after every photo's files were handled.
                FileUtil.deleteFolder(InFolder.FOLDER_IN_CACHE, false);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private boolean fromAR() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17470, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17470, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The constant is the receiver of equals, so a null from gives false instead of throwing.
        // fromPuzzle works the same way.
        return "ar_camera".equals(from);
    }

    private boolean fromPuzzle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17471, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17471, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return "puzzle".equals(from);
    }

    /**
     * Holds the uid, token, printer bitmap and photo list that gotoPublish captured, so the save
     * can finish off the calling thread and then resume publishing.
     */
    private class ShareSaverThread extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;
        String uid;
        String token;
        Bitmap vPrinter;
        List<BeanPublishPhoto> beanPublishPhotos;

        public ShareSaverThread(String uid, String token, Bitmap vPrinter, List<BeanPublishPhoto> beanPublishPhotos) {
            this.uid = uid;
            this.token = token;
            this.vPrinter = vPrinter;
            this.beanPublishPhotos = beanPublishPhotos;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17474, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17474, new Class[0], Void.TYPE);
                return;
            }
            ShareSaver saver = new ShareSaver(getContext(), vPrinter);
            // Only a return value of 0 registers the photos in the media database.
            int ret = saver.saveSync();
            if (ret == 0) {
                saveShareToMediaDB(beanPublishPhotos);
            }
            // Posted whatever saveSync returned, so the dialog always closes and the publish
            // continues even when the save fails.
            mHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17475, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17475, new Class[0], Void.TYPE);
                        return;
                    }
                    mShowSthUtil.hideLoadingDialog();
                    launchPublish(uid, token);
                }
            });
        }
    }
}

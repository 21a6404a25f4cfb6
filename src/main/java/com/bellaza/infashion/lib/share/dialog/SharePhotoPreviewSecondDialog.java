/*
 * Builds a share preview card in a dialog, with a photo grid, avatar, user name, optional
 * description and QR code, and once every photo has finished loading it renders the card to a JPEG
 * file and closes. The constructor calls initViews, then setDataToView, which starts one Glide
 * load per photo through setPhoto and fills the other views at once. Each load's listener bumps
 * mCount, and the load that brings it to the photo count posts saveSync, which draws the root
 * layout into a bitmap and stores it through FileStore. The path goes into the static mLocalPath,
 * and the dialog dismisses itself when the store reports back.
 */
package com.bellaza.infashion.lib.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.WriterException;
import com.growingio.android.sdk.agent.VdsAgent;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.common.storage.log.LogHasTime;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.EncodingHandler;
import com.bellaza.infashion.lib.util.GlideHelper;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.view.np.InNineCellLayout;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class SharePhotoPreviewSecondDialog extends Dialog {
    /**
     * Robust redirect holder: when PatchProxy.isSupport reports a redirect for a method's id,
     * accessDispatch runs instead and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SharePhotoPreviewSecondDialog";

    private Context mContext;
    private InNineCellLayout mNineCell;
    private ShareInfo mShareInfo;
    private ImageView mIvQr;
    private CircleImageView mCivAvatar;
    private TextView mTvUserName;
    private View mVCommentLayout;
    private TextView mTvPhotoDesc;
    private TextView mTvCommentCount;
    /**
     * Root of the card layout; it is both the view that gets drawn into the snapshot and the view
     * used to post the capture.
     */
    private View mView;
    /**
     * Static, so other code can read the last card's path without a reference to the dialog; each
     * saveSync overwrites it, and it stays empty until the first save.
     */
    public static String mLocalPath = "";
    /**
     * Counts finished photo loads, whether they succeeded or failed.
     */
    private int mCount;

    /**
     * Views are looked up before data is bound because setDataToView writes into the fields that
     * initViews assigns.
     */
    public SharePhotoPreviewSecondDialog(Context context, int themeResId, ShareInfo shareInfo) {
        super(context, themeResId);
        mContext = context;
        mShareInfo = shareInfo;
        initViews();
        setDataToView();
        // Outside touches won't close the dialog while photos load and the capture is pending; the
        // back key still can, since cancelable is left at its default.
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11470, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11470, new Class[0], Void.TYPE);
            return;
        }
        // Must come before the findViewById calls, which search this layout.
        setContentView(R.layout.share_photo_preview_dialog);
        mView = findViewById(R.id.ll_layout);
        mNineCell = (InNineCellLayout) findViewById(R.id.friend_photo_detail_nine_cell);
        mIvQr = (ImageView) findViewById(R.id.iv_share_qr);
        mCivAvatar = (CircleImageView) findViewById(R.id.civ_share_photo_preview_avatar);
        mTvUserName = (TextView) findViewById(R.id.tv_share_photo_preview_username);
        mVCommentLayout = findViewById(R.id.ll_share_photo_preview_comment);
        mTvPhotoDesc = (TextView) findViewById(R.id.tv_share_photo_preview_photo_desc);
        mTvCommentCount = (TextView) findViewById(R.id.tv_share_photo_preview_comment_count);
    }

    private void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11471, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11471, new Class[0], Void.TYPE);
            return;
        }
        // With no share info nothing is bound and no photo load starts, so mCount never reaches a
        // target and saveSync is never run.
        if (mShareInfo == null) {
            return;
        }
        //照片展示
        setPhoto();

        //头像
        String avatarUrl = mShareInfo.mUserInfo.avatar;
        // The avatar URL comes from the share info, while the displayed name comes from the
        // logged-in account's data.
        LoginPrefs loginPrefs = LoginPrefs.getInstance(mContext);
        loginPrefs.getLoginData();
        String userName = LoginPrefs.getInstance(mContext).getLoginData().name;

        GlideHelper.loadImageWithoutAnimate(mContext, avatarUrl, mCivAvatar, R.drawable.bussiness_default_avatar);
        // A 7 dp border converted to pixels for the current screen density.
        mCivAvatar.setBorderWidth(DisplayUtil.dip2px(mContext, 7));
        mCivAvatar.setBorderColor(mContext.getResources().getColor(R.color.dcolor_ffffff_100));

        //用户名
        if (!TextUtils.isEmpty(userName))
            mTvUserName.setText(userName);

        //图片描述
        if (!TextUtils.isEmpty(mShareInfo.mPhotoInfo.desc)) {
            // The whole comment block shows only with a non-empty description and is removed from
            // layout otherwise, which changes the height of the captured card.
            mTvPhotoDesc.setText(mShareInfo.mPhotoInfo.desc);
            mVCommentLayout.setVisibility(View.VISIBLE);
        } else {
            mVCommentLayout.setVisibility(View.GONE);
        }
        //替换二维码
        setQRcodePicture();
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void setPhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11472, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11472, new Class[0], Void.TYPE);
            return;
        }
        // A null or empty photo list returns without starting any load, so no snapshot is taken in
        // that case.
        if (mShareInfo == null || mShareInfo.mBeanPublishPhotos == null || mShareInfo.mBeanPublishPhotos.size() <= 0) {
            return;
        }
        // Only the single-photo case passes its own width and height, parsed from the share path's
        // strings; several photos pass just the count.
        if (mShareInfo.mBeanPublishPhotos.size() == 1) {
            try {
                //直接通过宽和高的参数来判断
                int width = Integer.valueOf(mShareInfo.mBeanPublishPhotos.get(0).mPathShare.width);
                int height = Integer.valueOf(mShareInfo.mBeanPublishPhotos.get(0).mPathShare.height);
                mNineCell.setPhotoCount(1, width, height);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        } else {
            mNineCell.setPhotoCount(mShareInfo.mBeanPublishPhotos.size());
        }

        // Grid child i shows photo i, and its URL comes from mPhotoInfo.photos at the same index,
        // so both lists and the grid's children must line up in count and order.
        for (int i = 0; i < mShareInfo.mBeanPublishPhotos.size(); i++) {
            ImageView iv = (ImageView) mNineCell.getChildAt(i);
            String localPath = "file://" + mShareInfo.mBeanPublishPhotos.get(i).mPathShare.filePath;
            String path = mShareInfo.mPhotoInfo.photos.get(i).url;
            // Glide loads the remote URL as a bitmap, caches both source and transformed data on
            // disk, and center-crops it into the ImageView.
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .listener(new RequestListener<Bitmap>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false leaves the failure to Glide's normal handling. That
                            // image still counts toward mCount.
                            if (++mCount == mShareInfo.mBeanPublishPhotos.size()) {
                                // As on the success path, the capture is posted so it runs after
                                // this callback returns.
                                mView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        saveSync(mView);
                                    }
                                });
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (PatchProxy.isSupport(new Object[]{resource, model, target, dataSource, (byte) (isFirstResource ? 1 : 0)}, this, changeQuickRedirect, false, 11475, new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class, boolean.class}, boolean.class)) {
                                return (boolean) PatchProxy.accessDispatch(new Object[]{resource, model, target, dataSource, (byte) (isFirstResource ? 1 : 0)}, this, changeQuickRedirect, false, 11475, new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class, boolean.class}, boolean.class);
                            }
                            // Successes and failures share this one counter, so two loaded photos
                            // and one failed one still reach 3 and start the snapshot.
                            mCount++;
                            // The target is the size of mBeanPublishPhotos. For example, with 3
                            // photos the snapshot is triggered on the third finished load.
                            if (mCount == mShareInfo.mBeanPublishPhotos.size()) {//表明已经加载完毕
                                // Returning false lets Glide put this bitmap into the ImageView
                                // after the listener returns; posting delays the capture past that
                                // point, so the last photo is in the snapshot.
                                mView.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11476, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11476, new Class[0], Void.TYPE);
                                            return;
                                        }
                                        saveSync(mView);
                                    }
                                });
                            }
                            // false passes the bitmap on to the target, so Glide still displays
                            // it.
                            return false;
                        }
                    })
                    .into(iv);
        }

    }

    /**
     * Here it is called only with mView; v must already be measured to a non-zero size, because
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public void saveSync(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11473, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11473, new Class[]{View.class}, Void.TYPE);
            return;
        }
        Bitmap bmpCanvas = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        if (bmpCanvas == null) {
            LogRecorder.instance().record(new LogHasTime("share photo: bmpCanvas == null"));
        }
        // v.draw paints the view and all its children into bmpCanvas at the full measured size.
        Canvas canvasTemp = new Canvas(bmpCanvas);
        v.draw(canvasTemp);

        // The file name is the current time in milliseconds, as FOLDER_SHARE/<millis>.jpg, so
        // separate saves get distinct names unless two land in the same millisecond.
        mLocalPath = InFolder.FOLDER_SHARE + File.separator + System.currentTimeMillis() + ".jpg";
        // mLocalPath is set before the store starts, so readers can see the path before onDone
        // reports whether the file was written.
        FileStore.instance().storeAsync(mLocalPath, bmpCanvas, new FileStore.OnStoreListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public void onDone(boolean suc) {
                if (PatchProxy.isSupport(new Object[]{(byte) (suc ? 1 : 0)}, this, changeQuickRedirect, false, 11477, new Class[]{boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{(byte) (suc ? 1 : 0)}, this, changeQuickRedirect, false, 11477, new Class[]{boolean.class}, Void.TYPE);
                    return;
                }
                // The store result is logged as the text "true" or "false".
                LogRecorder.instance().record(new LogHasTime(String.valueOf(suc)));
                if (suc) {
                    SharePhotoPreviewSecondDialog.this.dismiss();

                } else {
                    // A failed store shows a short toast to the user.
                    Toast toast = Toast.makeText(mContext,
                            "图片分享准备失败"
                            , Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }
                // Runs for both outcomes, so the dialog also closes after a failed store.
                SharePhotoPreviewSecondDialog.this.dismiss();
            }


        });

    }


    //设置二维码内容
    private void setQRcodePicture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11474, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11474, new Class[0], Void.TYPE);
            return;
        }
        try {
            // The logged-in user's id is appended to a fixed URL as the uid query parameter before
            // encoding.
            String id = LoginPrefs.getInstance(mContext).getLoginData().id;
            StringBuilder builder = new StringBuilder();
            // The QR side is 180 times the screen density in pixels, e.g. 540 px at density 3.0;
            // the int cast drops any fraction.
            Bitmap bitmap = EncodingHandler.createQRCode(builder.append("http://app.example/user").append("?uid=").append(id).toString(), (int) (180 * DisplayUtil.getScreenDensity(mContext)));
            // The code is copied into a fresh bitmap of the same size and config, and that copy is
            // what the ImageView shows.
            Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            mIvQr.setImageBitmap(newBitmap);
        } catch (WriterException e) {
            // If encoding fails, the trace is printed and the QR view keeps whatever image it
            // already had.
            e.printStackTrace();
        }

    }

}

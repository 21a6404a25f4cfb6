/*
 * Builds a preview screen from the static mShareInfo, which the caller sets before launch, then
 * snapshots that screen into an image file and hands the file to ShareBaseActivity for every
 * platform flagged on the BeanPublish. onCreate finds the views, fills avatar, name, description
 * and QR code, and starts a Glide load for each local photo. Each successful load bumps mCount,
 * and the load that brings it to the photo count posts saveSync. saveSync draws the root layout
 * into a bitmap, stores it asynchronously and, on success, builds the share content and starts the
 * share screen. That screen reports back through the static ShareBaseActivity.mHandleData, whose
 * handleData closes this activity, as do a failed photo load and a FinishShareEvent.
 */
package com.bellaza.infashion.lib.share.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.WriterException;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.common.storage.log.LogHasTime;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.busevent.publish.FinishShareEvent;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublish;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.share.newshare.shareContent.InFacebookShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InQQShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InSinaShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InWeixinShareContent;
import com.bellaza.infashion.lib.share.util.ShareUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.EncodingHandler;
import com.bellaza.infashion.lib.util.GlideHelper;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.view.np.InNineCellLayout;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *         分享界面编辑完，点击分享，弹出的dialog类似图片的分享界面
 */
public class ShareActivity extends BaseActivity {

    private static final String TAG = "ShareActivity";
    /**
     * Every guarded method below passes this to PatchProxy.isSupport with its own id and argument
     * types. When that returns true, PatchProxy.accessDispatch takes the call and the method's own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it must be assigned before this activity starts. It is read by setDataToView,
     * setPhoto, saveSync and setQRcodePicture. When it is null, setDataToView does nothing, so no
     * photo loads and no share ever begins.
     */
    public static transient ShareInfo mShareInfo;

    private Context mContext;
    private View mView;
    private InNineCellLayout mNineCell;
    private ImageView mIvQr;
    private CircleImageView mCivAvatar;
    private TextView mTvUserName;
    /**
     * Shown only when the photo description is non-empty, otherwise set to GONE.
     */
    private View mVCommentLayout;
    private TextView mTvPhotoDesc;
    private TextView mTvCommentCount;
    /**
     * Counts successful photo loads and is never reset, so the snapshot is triggered at most once
     * per activity instance.
     */
    private int mCount;
    /**
     * Path of the snapshot file, set in saveSync just before storing and read in the store
     * callback as the image for every platform.
     */
    private String mLocalPath = "";
    /**
     * Checked in onTouchEvent; while false, touches are swallowed without closing the screen.
     */
    private boolean mIsAllowFinish = false;

    @Override
    public void onCreate(Bundle arg0) {
        if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 11394, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 11394, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(arg0);

            // Order matters: mContext must be set before initViews inflates cells with it, and the
            // views must be found before setDataToView writes into them.
            initMembers();
            initViews();
            setDataToView();
            LogUtil.e("image", "oncreet");
        }
    }

    private void initMembers() {
        // The activity itself is the Context used for inflation, Glide, LoginPrefs and DisplayUtil
        // throughout.
        mContext = this;
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11395, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11395, new Class[0], Void.TYPE);
        } else {
            setContentView(R.layout.share_photo_preview_dialog);

            //保存需要整个页面的基础视图
            mView = findViewById(R.id.ll_layout);
            mNineCell = (InNineCellLayout) findViewById(R.id.friend_photo_detail_nine_cell);
            mIvQr = (ImageView) findViewById(R.id.iv_share_qr);

            mCivAvatar = (CircleImageView) this.findViewById(R.id.civ_share_photo_preview_avatar);
            mTvUserName = (TextView) this.findViewById(R.id.tv_share_photo_preview_username);
            mVCommentLayout = this.findViewById(R.id.ll_share_photo_preview_comment);
            mTvPhotoDesc = (TextView) this.findViewById(R.id.tv_share_photo_preview_photo_desc);
            mTvCommentCount = (TextView) this.findViewById(R.id.tv_share_photo_preview_comment_count);
            //提前预置九个图片格子
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Exactly nine cells are inflated with no parent and added in order. setPhoto later
            // reaches them by index through getChildAt, so the photo list is expected to hold at
            // most nine entries.
            mNineCell.addCell(inflater.inflate(R.layout.bussiness_share_preview_nine_cell, null, false));
            mNineCell.addCell(inflater.inflate(R.layout.bussiness_share_preview_nine_cell, null, false));
            mNineCell.addCell(inflater.inflate(R.layout.bussiness_share_preview_nine_cell, null, false));
            mNineCell.addCell(inflater.inflate(R.layout.bussiness_share_preview_nine_cell, null, false));
            mNineCell.addCell(inflater.inflate(R.layout.bussiness_share_preview_nine_cell, null, false));
            mNineCell.addCell(inflater.inflate(R.layout.bussiness_share_preview_nine_cell, null, false));
            mNineCell.addCell(inflater.inflate(R.layout.bussiness_share_preview_nine_cell, null, false));
            mNineCell.addCell(inflater.inflate(R.layout.bussiness_share_preview_nine_cell, null, false));
            mNineCell.addCell(inflater.inflate(R.layout.bussiness_share_preview_nine_cell, null, false));
        }
    }

    /**
     * setPhoto runs first and starts the Glide loads whose completion triggers the snapshot; the
     * rest of this method only sets views synchronously.
     */
    private void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11396, new Class[0], Void.TYPE);
        } else if (mShareInfo != null) {
            setPhoto();

            // Avatar and name come from the saved login data read through LoginPrefs, not from
            // mShareInfo.
            String avatar = LoginPrefs.getInstance(mContext).getLoginData().avatar;
            String name = LoginPrefs.getInstance(mContext).getLoginData().name;
            GlideHelper.loadImageWithoutAnimate(mContext, avatar, mCivAvatar, R.drawable.bussiness_default_avatar);
            mCivAvatar.setBorderWidth(DisplayUtil.dip2px(mContext, 7));
            mCivAvatar.setBorderColor(mContext.getResources().getColor(R.color.dcolor_ffffff_100));

            // A null or empty name leaves the layout's default text in place.
            if (!TextUtils.isEmpty(name)) {
                mTvUserName.setText(name);
            }

            // mPhotoInfo is dereferenced without a check, so it must be set whenever mShareInfo
            // is.
            if (!TextUtils.isEmpty(mShareInfo.mPhotoInfo.desc)) {
                mTvPhotoDesc.setText(mShareInfo.mPhotoInfo.desc);
                mVCommentLayout.setVisibility(View.VISIBLE);
            } else {
                mVCommentLayout.setVisibility(View.GONE);
            }

            // saveSync only ever runs from a posted Runnable. So this synchronous QR step finishes
            // before any snapshot is drawn, even when Glide serves every photo from memory and
            // calls back during setPhoto.
            setQRcodePicture();
        }
    }

    /**
     * Sizes the grid for the photo count, then loads each photo into its cell. With a null or
     * empty list nothing is loaded, mCount never reaches a target, and no snapshot or share
     * follows.
     */
    private void setPhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11397, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11397, new Class[0], Void.TYPE);
        } else if (mShareInfo != null && mShareInfo.mBeanPublishPhotos != null && mShareInfo.mBeanPublishPhotos.size() > 0) {

            // Only the single-photo layout gets the photo's own size, parsed from strings. A null
            // or non-numeric width or height throws NumberFormatException, which is printed,
            // setPhotoCount is then never called, and loading below still goes ahead.
            if (mShareInfo.mBeanPublishPhotos.size() == 1) {
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_pic_share_dantu);
                try {
                    int width = Integer.valueOf(mShareInfo.mBeanPublishPhotos.get(0).mPathShare.width);
                    int height = Integer.valueOf(mShareInfo.mBeanPublishPhotos.get(0).mPathShare.height);
                    mNineCell.setPhotoCount(1, width, height);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_pic_share_duotu);
                mNineCell.setPhotoCount(mShareInfo.mBeanPublishPhotos.size());
            }

            for (int i = 0; i < mShareInfo.mBeanPublishPhotos.size(); i++) {
                // Cell i shows photo i; getChildAt indexes the nine cells prefilled in initViews.
                ImageView imageView = (ImageView) mNineCell.getChildAt(i).findViewById(R.id.iv);

                String imageUrl = "file://" + mShareInfo.mBeanPublishPhotos.get(i).mPathShare.filePath;
                GlideApp.with(mContext).asBitmap().load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                        // Returning false lets Glide do its usual failure handling on the target.
                        // This failure is not counted toward mCount; the screen closes instead.
                        ShareActivity.this.toastShort("图片分享准备失败");
                        ShareActivity.this.finish();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                        // 所有的图片都显示完毕后，自动保存为本地图片，进行分享
                        if (PatchProxy.isSupport(new Object[]{bitmap, o, target, dataSource, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11403, new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{bitmap, o, target, dataSource, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11403, new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                        } else {
                            // Only successful loads are counted. A failed load closes the
                            // screen, so that set of photos never reaches the snapshot and share
                            // step.
                            mCount++;
                            // Equality fires the snapshot only on the load that completes the set.
                            // With three photos finishing in any order, mCount goes 1, 2, 3, and
                            // only the third load posts saveSync.
                            if (mCount == mShareInfo.mBeanPublishPhotos.size()) {
                                // Glide places the bitmap into the ImageView only after this
                                // listener returns false. Posting defers the drawing until after
                                // that, so the last photo is already in its cell when saveSync
                                // renders mView.
                                mView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11404, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11404, new Class[0], Void.TYPE);
                                        } else {
                                            saveSync(mView);
                                        }
                                    }
                                });
                            }
                            // Returning false lets Glide go on to set the bitmap on imageView,
                            // which the posted snapshot relies on.
                            return false;
                        }
                    }
                }).into(imageView);
            }
        }
    }

    /**
     * Renders parentView as currently laid out into a bitmap the size of its measured dimensions,
     * writes it under InFolder.FOLDER_SHARE, and on success launches the share flow. In this class
     * it is called only from the Runnable posted in setPhoto.
     */
    public void saveSync(final View parentView) {
        if (PatchProxy.isSupport(new Object[]{parentView}, this, changeQuickRedirect, false, 11398, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parentView}, this, changeQuickRedirect, false, 11398, new Class[]{View.class}, Void.TYPE);
        } else {
            int originWidth = parentView.getMeasuredWidth();
            int originHeight = parentView.getMeasuredHeight();

            // A side that has not been measured yet is zero. Each side that is zero or negative is
            // logged and replaced by 300 px, so a view measured 0 by 1920 yields a 300 by 1920
            // bitmap.
            if (originHeight <= 0) {
                LogRecorder.instance().record(new LogHasTime("share photo: originHeight<=0"));
                originHeight = 300;
            }

            if (originWidth <= 0) {
                LogRecorder.instance().record(new LogHasTime("share photo: originWidth<=0"));
                originWidth = 300;
            }

            //bmp保存目标图片
            Bitmap bmpCanvas = Bitmap.createBitmap(originWidth, originHeight, Bitmap.Config.ARGB_8888);

            if (bmpCanvas == null) {
                LogRecorder.instance().record(new LogHasTime("share photo: bmpCanvas == null"));
            }

            //在对应的bmp上面，准备一个画布（实现图片合成）
            Canvas canvasTemp = new Canvas(bmpCanvas);
            //将要合成的内容draw到（用相同的规则）之前准备好的画布上
            parentView.draw(canvasTemp);

            //将合成后的图片保存到外部存储
            mLocalPath = InFolder.FOLDER_SHARE + File.separator + System.currentTimeMillis() + ".jpg";
            // Storing is asynchronous and the rest of the flow continues in onDone. That is why
            // mLocalPath is a field, set before this call and read inside the callback.
            FileStore.instance().storeAsync(mLocalPath, bmpCanvas, new FileStore.OnStoreListener() {
                @Override
                public void onDone(boolean success) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11405, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11405, new Class[]{Boolean.TYPE}, Void.TYPE);
                    } else {
                        // Any exception while building the share content, such as a null field in
                        // the initial-data chain read from LoginPrefs, is caught below. It shows
                        // the same toast as a failed store, and no share screen starts.
                        try {
                            LogRecorder.instance().record(new LogHasTime(success + ""));
                            if (success) {
                                BeanPublish mBeanPublish = mShareInfo.beanSet.mBeanPublish;
                                InShareContent shareContent = new InShareContent();

                                // One intent carries a boolean extra for each flagged platform,
                                // and one InShareContent carries all their content. A platform
                                // whose flag is false gets neither.
                                Intent intent = new Intent(ShareActivity.this, ShareBaseActivity.class);

                                // If both Wechat flags are set, the extra is put twice and
                                // setWeixinShareContent is called twice, first with channel 1
                                // here, then with channel 0 below. Both calls use the same weixin
                                // text and link.
                                if (mBeanPublish.mIsShareWechatCircle) {
                                    intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);

                                    // ShareUtil derives the link from the photo id and the weixin
                                    // url in the initial data.
                                    String shareWxCircleUrl = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.weixin.mine.url;
                                    String shareUrl = ShareUtil.getSharePhotoDownloadUrl(mContext, mShareInfo.mPhotoInfo.id, shareWxCircleUrl);
                                    LogUtil.e(TAG, "   " + shareWxCircleUrl + "   " + shareUrl);
                                    shareContent.setWeixinShareContent(new InWeixinShareContent.Builder()
                                            .setImage(mLocalPath)
                                            .setLink(shareUrl)
                                            .setShareChannel(1)
                                            .setContentType(103)
                                            .setContent(LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.weixin.mine.desc)
                                            .setTitle("weixin")
                                            .build());
                                }
                                if (mBeanPublish.mIsShareWechat) {
                                    intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);

                                    String shareWxCircleUrl = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.weixin.mine.url;
                                    String shareUrl = ShareUtil.getSharePhotoDownloadUrl(mContext, mShareInfo.mPhotoInfo.id, shareWxCircleUrl);
                                    LogUtil.e(TAG, "   " + shareWxCircleUrl + "   " + shareUrl);
                                    shareContent.setWeixinShareContent(new InWeixinShareContent.Builder()
                                            .setImage(mLocalPath)
                                            .setLink(shareUrl)
                                            .setShareChannel(0)
                                            .setContentType(103)
                                            .setContent(LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.weixin.mine.desc)
                                            .setTitle("weixin")
                                            .build());
                                }
                                // Weibo gets the photo description with ShareUtil's default tail
                                // appended, plus a link built from the weibo url. No channel or
                                // content type is set for it.
                                if (mBeanPublish.mIsShareSina) {
                                    intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIBO, true);
                                    String content = mShareInfo.mPhotoInfo.desc;
                                    String shareSinaUrl = LoginPrefs.getInstance(ShareActivity.this).getInitialData().snsTxt.photo.weibo.mine.url;
                                    String desc = ShareUtil.addShareDefaultTail(content);
                                    String weiboUrl = ShareUtil.getSharePhotoDownloadUrl(ShareActivity.this, mShareInfo.mPhotoInfo.id, shareSinaUrl);
                                    LogUtil.e(TAG, desc + "   " + shareSinaUrl + "   " + weiboUrl);
                                    shareContent.setSinaContent(new InSinaShareContent.Builder()
                                            .setContent(desc)
                                            .setImage(mLocalPath)
                                            .setLink(weiboUrl)
                                            .build());
                                }
                                // QQ and QZone both put SHARE_TYPE_QQZONE and call
                                // setQQzoneContent, QQ with channel 1 and QZone with channel 2.
                                // When both flags are set, the QZone call runs second.
                                if (mBeanPublish.mIsShareQQ) {// 分享到QQ
                                    intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);

                                    String shareQqZoneCircle = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.qq.mine.url;
                                    String shareQq = ShareUtil.getSharePhotoDownloadUrl(mContext, mShareInfo.mPhotoInfo.id, shareQqZoneCircle);
                                    String qqZoneDesc = ShareUtil.addShareDefaultTail(mShareInfo.mPhotoInfo.desc);
                                    LogUtil.e(TAG, qqZoneDesc + "   " + shareQqZoneCircle + "   " + shareQq);
                                    shareContent.setQQzoneContent(new InQQShareContent.Builder()
                                            .setContent(qqZoneDesc)
                                            .setImage(mLocalPath)
                                            .setShareChannel(1)
                                            .setContentType(104)
                                            .setLink(shareQq)
                                            .build());
                                }
                                if (mBeanPublish.mIsShareQZone) {
                                    intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);

                                    String shareQqZoneCircle = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.qq.mine.url;
                                    String shareQq = ShareUtil.getSharePhotoDownloadUrl(mContext, mShareInfo.mPhotoInfo.id, shareQqZoneCircle);
                                    String qqZoneDesc = ShareUtil.addShareDefaultTail(mShareInfo.mPhotoInfo.desc);
                                    LogUtil.e(TAG, qqZoneDesc + "   " + shareQqZoneCircle + "   " + shareQq);
                                    shareContent.setQQzoneContent(new InQQShareContent.Builder()
                                            .setContent(qqZoneDesc)
                                            .setImage(mLocalPath)
                                            .setShareChannel(2)
                                            .setContentType(104)
                                            .setLink(shareQq)
                                            .build());
                                }
                                // Facebook gets only the image, a fixed title and a content type,
                                // with no link or text.
                                if (mBeanPublish.mIsShareFacebook) {
                                    intent.putExtra(ShareBaseActivity.SHARE_TYPE_FACEBOOK, true);
                                    shareContent.setFacebookContent(new InFacebookShareContent.Builder().setImage(mLocalPath).setTitle("facebook").setContentType(103).build());
                                }

                                // Assigned as a static before startActivity so the share screen
                                // can report back to this instance; its handleData finishes this
                                // screen.
                                ShareBaseActivity.mHandleData = new IHandleData() {
                                    @Override
                                    public void handleData(String s, int i) {
                                        if (PatchProxy.isSupport(new Object[]{s, new Integer(i)}, this, changeQuickRedirect, false, 11406, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{s, new Integer(i)}, this, changeQuickRedirect, false, 11406, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                                        } else {
                                            ShareActivity.this.finish();
                                        }
                                    }

                                    @Override
                                    public void handleFalure(String s, int i) {
                                    }
                                };
                                // "share content" is the key under which ShareBaseActivity finds
                                // the bundled content.
                                intent.putExtra("share content", shareContent);
                                ShareActivity.this.startActivity(intent);
                            } else {
                                // A failed store shows a toast and leaves this screen open;
                                // nothing closes it on this path.
                                ShareActivity.this.toastShort("图片分享准备失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ShareActivity.this.toastShort("图片分享准备失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Encodes the photo's detail link, with its id appended, into a QR bitmap and shows a copy of
     * it. A WriterException from encoding is printed, and the ImageView keeps its layout default.
     */
    private void setQRcodePicture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11399, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11399, new Class[0], Void.TYPE);
        } else {
            try {
                // 二维码图片边长
                int qrBitmapSize = (int) (180 * DisplayUtil.getScreenDensity(mContext));

                // Called only from setDataToView after its null check on mShareInfo, but
                // mPhotoInfo itself is read unguarded.
                String url = "http://www.photo-share.example/photo/detail?id=" + mShareInfo.mPhotoInfo.id;

                // 根据传入的 url 返回 一张二维码图片
                Bitmap iconBitmap = EncodingHandler.createQRCode(url, qrBitmapSize);

                // 新建一张同样大小的图片 创建画布 开始合成
                Bitmap resultBitmap = Bitmap.createBitmap(iconBitmap.getWidth(), iconBitmap.getHeight(), iconBitmap.getConfig());
                new Canvas(resultBitmap).drawBitmap(iconBitmap, 0, 0, null);

                // 显示 二维码图片
                mIvQr.setImageBitmap(resultBitmap);

            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 11400, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 11400, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            if (mIsAllowFinish) {
                this.finish();
            }
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 11401, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 11401, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * ThreadMode.MAIN has EventBus deliver the event on the main thread. It arrives only while
     * this object is registered with EventBus, and then the screen finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishShareEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 11402, new Class[]{FinishShareEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 11402, new Class[]{FinishShareEvent.class}, Void.TYPE);
        } else {
            this.finish();
        }
    }
}

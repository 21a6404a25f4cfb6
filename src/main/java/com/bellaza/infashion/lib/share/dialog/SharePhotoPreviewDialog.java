/*
 * Builds an off-screen share card for a photo post and hands the rendered image to a sharing
 * activity. The constructor inflates a nine-cell grid, fills avatar, name, description, comment
 * count and a QR code from the ShareInfo, then starts one Glide bitmap load per photo. When every
 * load has finished, whether it succeeded or failed, the whole card is drawn into a bitmap,
 * written to the share folder, and gotoShare builds platform-specific content around that file
 * path and starts ShareBaseActivity. The dialog dismisses itself once the file write reports back.
 */
package com.bellaza.infashion.lib.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.common.storage.log.LogHasTime;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.component.tag.TagResourceFinder;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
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
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.view.np.InNineCellLayout;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagHelper;
import com.bellaza.infashion.lib.widget.tag.TagLayer;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SharePhotoPreviewDialog extends Dialog {

    private static final String TAG = "SharePhotoPreviewDialog";

    /**
     * Kept for inflating cells, resources, Glide requests, toasts and starting the share activity;
     * set before initViews runs.
     */
    private Context mContext;
    /**
     * Root layout of the card; its measured size fixes the snapshot bitmap size, and its message
     * queue runs saveSync.
     */
    private View mView;
    private InNineCellLayout mNineCell;
    private CircleImageView mCivAvatar;
    private TextView mTvUserName;
    private TextView mTvPhotoDesc;
    private View mVCommentLayout;
    private TextView mTvCommentCount;
    private ImageView mIvQr;

    /**
     * Source of all displayed data and of the platform choice; may be null, in which case nothing
     * is filled and no load or share starts.
     */
    private ShareInfo mShareInfo;

    /**
     * Path of the snapshot file; assigned in saveSync before the asynchronous write, so gotoShare
     * sees the same path when the write callback calls it.
     */
    private String mLocalPath;

    /**
     * The order matters: views must be found in initViews before setDataToView writes to them and
     * starts loads. Touching outside does not cancel, so a pending snapshot is not cut off by an
     * accidental tap.
     */
    public SharePhotoPreviewDialog(Context context, int theme, ShareInfo shareInfo) {
        super(context, theme);
        mContext = context;
        mShareInfo = shareInfo;
        initViews();
        setDataToView();
        setCanceledOnTouchOutside(false);
    }

    /**
     * Looks up every view the card uses and adds nine identical cells up front; setPhoto later
     * tells the grid how many photos it has and reads cells by index.
     */
    private void initViews() {
        setContentView(R.layout.share_photo_preview_dialog);
        mView = findViewById(R.id.ll_layout);
        mNineCell = (InNineCellLayout) findViewById(R.id.friend_photo_detail_nine_cell);
        mIvQr = (ImageView) findViewById(R.id.iv_share_qr);
        mCivAvatar = (CircleImageView) findViewById(R.id.civ_share_photo_preview_avatar);
        mTvUserName = (TextView) findViewById(R.id.tv_share_photo_preview_username);
        mVCommentLayout = findViewById(R.id.ll_share_photo_preview_comment);
        mTvPhotoDesc = (TextView) findViewById(R.id.tv_share_photo_preview_photo_desc);
        mTvCommentCount = (TextView) findViewById(R.id.tv_share_photo_preview_comment_count);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Cells are inflated with a null parent and then added to the grid, so the grid controls
        // their layout parameters.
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

    /**
     * Fills the text and image views, then the QR code. When mShareInfo is null it returns before
     * setPhoto, so no loads start and saveSync is never reached.
     */
    private void setDataToView() {
        if (mShareInfo == null) return;

        setPhoto();

        if (mShareInfo.mUserInfo != null) {
            GlideHelper.loadImageWithoutAnimate(mContext, mShareInfo.mUserInfo.avatar, mCivAvatar, R.drawable.bussiness_default_avatar);
            // Border width is converted from 7 dp to pixels, e.g. 21 px at density 3.
            mCivAvatar.setBorderWidth(DisplayUtil.dip2px(mContext, 7));
            mCivAvatar.setBorderColor(mContext.getResources().getColor(R.color.dcolor_ffffff_100));

            if (!TextUtils.isEmpty(mShareInfo.mUserInfo.name)) {
                mTvUserName.setText(mShareInfo.mUserInfo.name);
            }
        }

        // If mPhotoInfo is null the description block and comment count keep their layout
        // defaults.
        if (mShareInfo.mPhotoInfo != null) {
            if (!TextUtils.isEmpty(mShareInfo.mPhotoInfo.desc)) {
                mTvPhotoDesc.setText(mShareInfo.mPhotoInfo.desc);
                // The comment row is shown only when there is a description; without one the whole
                // row is hidden, count included.
                mVCommentLayout.setVisibility(View.VISIBLE);
                // A count of "0" or an empty string hides the count text, so only a non-zero value
                // fills the format string.
                if (!TextUtils.isEmpty(mShareInfo.mPhotoInfo.comment_count) && !mShareInfo.mPhotoInfo.comment_count.equals("0")) {
                    String countDesc = String.format(mContext.getString(R.string.bussiness_share_comment_count), mShareInfo.mPhotoInfo.comment_count);
                    mTvCommentCount.setText(countDesc);
                    mTvCommentCount.setVisibility(View.VISIBLE);
                } else {
                    mTvCommentCount.setVisibility(View.GONE);
                }
            } else {
                mVCommentLayout.setVisibility(View.GONE);
            }

        }
        setQRcodePicture();

    }

    /**
     * Returns without loading anything when there are no photos, and then the snapshot and share
     * never happen. One photo passes its own width and height to the grid; more photos pass only
     * the count.
     */
    private void setPhoto() {
        if (mShareInfo.mPhotoInfo == null || mShareInfo.mPhotoInfo.photos == null || mShareInfo.mPhotoInfo.photos.size() <= 0)
            return;
        if (mShareInfo.mPhotoInfo.photos.size() == 1) {
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_pic_share_dantu);
            try {
                // Width and height arrive as strings; a non-numeric value is caught and printed,
                // setPhotoCount is skipped for this case, and loading still goes on.
                int imgWidth = Integer.valueOf(mShareInfo.mPhotoInfo.photos.get(0).img_width);
                int imgHeight = Integer.valueOf(mShareInfo.mPhotoInfo.photos.get(0).img_height);
                mNineCell.setPhotoCount(1, imgWidth, imgHeight);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        } else {
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_pic_share_duotu);
            mNineCell.setPhotoCount(mShareInfo.mPhotoInfo.photos.size());
        }
        // The grid is measured by hand so cell sizes exist before the dialog is laid out; tag
        // placement below needs them. Width is the screen minus 8 dp on each side, e.g. 1080 - 24
        // * 2 = 1032 px at density 3, with unbounded height.
        mNineCell.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 8) * 2, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Cell i shows photo i, using the cells added in initViews.
        for (int i = 0; i < mShareInfo.mPhotoInfo.photos.size(); i++) {
            final View cellView = mNineCell.getChildAt(i);

            final ImageView iv = (ImageView) cellView.findViewById(R.id.iv);
            final TagLayer tl = (TagLayer) cellView.findViewById(R.id.tag_layer);
            // Clears any earlier tags on the layer before new ones are placed.
            tl.clear();
            List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tagList = mShareInfo.mPhotoInfo.photos.get(i).tag_info;
            if (tagList != null) {
                List<TagBean> tagBeanList = convertFromBussinessTag(mContext, tagList);
                // Tag positions are scaled to this cell's measured size, taken from the measure
                // call above.
                int[] widthAndHeight = mNineCell.getChildWidthAndHeight(i);
                TagHelper.tag(mContext, tagBeanList, tl, widthAndHeight[0], widthAndHeight[1]);
            }

            String url = mShareInfo.mPhotoInfo.photos.get(i).url;
            // Loads as a bitmap with full disk caching and center crop; the listener only counts
            // completions and returns false so Glide still sets the image on iv.
            GlideApp.with(mContext).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // A failed photo still counts, so the snapshot and share go ahead without it.
                    mCount++;
                    if (mCount == mShareInfo.mPhotoInfo.photos.size())
                        mView.post(new Runnable() {
                            @Override
                            public void run() {
                                saveSync(mView);
                            }
                        });
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Counts finished loads, failed ones included. The counter is never reset, so
                    // this relies on setPhoto running once per dialog.
                    mCount++;
                    if (mCount == mShareInfo.mPhotoInfo.photos.size())
                        mView.post(new Runnable() {
                            @Override
                            public void run() {
                                saveSync(mView);
                            }
                        });
                    return false;
                }
            }).into(iv);
        }
    }

    /**
     * Number of photo loads that have finished, success or failure; compared against the photo
     * count to start the snapshot once.
     */
    private int mCount;

    /**
     * Maps each server tag to a TagBean, copying id, name and the coordinate fields. A direction
     * of "0" gives an unmirrored tag; any other value, null included, gives a mirrored one. An
     * empty list yields an empty list.
     */
    public List<TagBean> convertFromBussinessTag(Context context, List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo> tagList) {
        List<TagBean> tagBeanList = new ArrayList<>();
        for (BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailTagInfo info : tagList) {
            TagBean bean = new TagBean();
            bean.id = info.tag_id;
            bean.content = info.tag_name;
            bean.isMirror = !"0".equals(info.direction);
            bean.x = info.coord.x;
            bean.y = info.coord.y;
            bean.w = info.coord.w;
            bean.h = info.coord.h;
            // The icon is picked from the tag type by TagResourceFinder.
            bean.icon = TagResourceFinder.findIconDrawable(context, info.type);
            tagBeanList.add(bean);
        }
        return tagBeanList;
    }

    /**
     * Draws the given view into a new ARGB_8888 bitmap at its measured size, four bytes per pixel,
     * e.g. 1032 x 2000 px is about 8.3 MB, then writes it as a timestamp-named .jpg in the share
     * folder. On a successful write the share starts; on failure a short toast is shown. Either
     * way the dialog is dismissed afterwards.
     */
    public void saveSync(View layout) {
        Bitmap bmpCanvas = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        if (bmpCanvas == null) LogRecorder.instance().record(new LogHasTime("share photo: bmpCanvas == null"));
        Canvas canvas = new Canvas(bmpCanvas);
        layout.draw(canvas);
        // The name is the current time in milliseconds, so two snapshots in the same millisecond
        // would share a file.
        mLocalPath = InFolder.FOLDER_SHARE + File.separator + System.currentTimeMillis() + ".jpg";
        FileStore.instance().storeAsync(mLocalPath, bmpCanvas, new FileStore.OnStoreListener() {
            @Override
            public void onDone(boolean successful) {
                LogRecorder.instance().record(new LogHasTime("" + successful));
                if (successful) {
                    gotoShare();
                } else {
                    Toast.makeText(mContext, "图片分享准备失败", Toast.LENGTH_SHORT).show();
                }
                // Runs after gotoShare has only started the activity, so the dialog closes while
                // the share screen opens.
                dismiss();
            }
        });
    }

    /**
     * Draws a QR code for the photo's id, but only when the photo has a non-empty user_id. The
     * side is 180 times the screen density in pixels, e.g. 540 px at density 3; the generated
     * bitmap is copied into a new one of the same size and config before being shown.
     */
    private void setQRcodePicture() {
        if (mShareInfo == null) return;

        if (mShareInfo.mPhotoInfo != null && !TextUtils.isEmpty(mShareInfo.mPhotoInfo.user_id)) {
            //利用ZXINGLib生成二级码
            try {
                Bitmap bm = EncodingHandler.createQRCode("http://www.photoshare.example/photo/detail?id=" + mShareInfo.mPhotoInfo.id, (int) (180 * DisplayUtil.getScreenDensity(mContext)));
                Bitmap qrImage = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
                Canvas canvas = new Canvas(qrImage);
                canvas.drawBitmap(bm, 0, 0, null);
                mIvQr.setImageBitmap(qrImage);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the content for the chosen platform code and starts ShareBaseActivity with it. Each
     * branch sets one SHARE_TYPE_* flag and the matching content slot, all using mLocalPath as the
     * image. A code of -1 returns early; a code matching no branch still starts the activity, with
     * no flag and empty content. Any exception while building is printed and no activity starts.
     */
    private void gotoShare() {

        if (mShareInfo == null || mShareInfo.mPlatform == -1) return;

        try {
            InShareContent shareContent = new InShareContent();
            Intent intent = new Intent(mContext, ShareBaseActivity.class);
            // Code 4 fills the Weibo slot: text from the mine or other strings in the stored
            // initial data, and a download link built from the photo id and that URL.
            if (mShareInfo.mPlatform == 4) {
                String weiboContentUrl, weiboContentTitle;
                if (mShareInfo.mIsMine) {
                    weiboContentUrl = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.weibo.mine.url;
                    String weiboContentDesc = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.weibo.mine.desc;
                    String weiboContent = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.weibo.mine.title;
                    weiboContentTitle = weiboContent + weiboContentDesc;
                } else {
                    weiboContentUrl = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.weibo.other.url;
                    String weiboContentDesc = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.weibo.other.title;
                    String weiboContent = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.weibo.other.desc;
                    String weiboContentTile = ShareUtil.getShareUserTitle(mContext, mShareInfo.mUserInfo.name, weiboContentDesc);
                    weiboContentTitle = weiboContentTile + weiboContent;
                }
                // The link is built by ShareUtil from the photo id and the configured URL.
                String sharePhotoDownloadUrl = ShareUtil.getSharePhotoDownloadUrl(mContext, mShareInfo.mPhotoInfo.id, weiboContentUrl);
                intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIBO, true);
                shareContent.setSinaContent(new InSinaShareContent.Builder().setContent(weiboContentTitle)
                        .setImage(mLocalPath).setLink(sharePhotoDownloadUrl).build());
            } else if (mShareInfo.mPlatform == 2 || mShareInfo.mPlatform == 3) {

                String qqTitleUrl, qqContent;
                String qqTitle;
                if (mShareInfo.mIsMine) {
                    qqTitleUrl = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.qq.mine.url;
                    qqContent = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.qq.mine.desc;
                    String qqContentTitle = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.qq.mine.title;
                    // The title combines the user's name with the configured title through
                    // ShareUtil.
                    qqTitle = ShareUtil.getShareUserTitle(mContext, mShareInfo.mUserInfo.name, qqContentTitle);
                } else {
                    qqTitleUrl = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.qq.other.url;
                    qqContent = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.qq.other.desc;
                    String qqContentTitle = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.qq.other.title;
                    qqTitle = ShareUtil.getShareUserTitle(mContext, mShareInfo.mUserInfo.name, qqContentTitle);
                }
                String qZoneTitleUrl = ShareUtil.getSharePhotoDownloadUrl(mContext, mShareInfo.mPhotoInfo.id, qqTitleUrl);
                intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
                InQQShareContent qqShareContent = new InQQShareContent.Builder().setContent(qqContent)
                        .setTitle(qqTitle).setImage(mLocalPath).setContentType(104).setLink(qZoneTitleUrl).build();
                if (mShareInfo.mPlatform == 2)
                    qqShareContent.setShareChannel(2);
                else if (mShareInfo.mPlatform == 3)
                    qqShareContent.setShareChannel(1);
                shareContent.setQQzoneContent(qqShareContent);
            } else if (mShareInfo.mPlatform == 1) {
                String weixinTitleUrl;
                if (mShareInfo.mIsMine) {
                    weixinTitleUrl = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.weixin.mine.url;
                } else {
                    weixinTitleUrl = LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.weixin.other.url;
                }
                String weixinCircleTitleUrl = ShareUtil.getSharePhotoDownloadUrl(mContext, mShareInfo.mPhotoInfo.id, weixinTitleUrl);
                intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                shareContent.setWeixinShareContent(new InWeixinShareContent.Builder()
                        .setImage(mLocalPath).setLink(weixinCircleTitleUrl).setContent(LoginPrefs.getInstance(mContext).getInitialData().snsTxt.photo.weixin.mine.desc).
                                setShareChannel(0).setContentType(103).setTitle("weixin").build());

            } else if (mShareInfo.mPlatform == 0) {
                intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                shareContent.setWeixinShareContent(new InWeixinShareContent.Builder().setImage(mLocalPath).
                        setShareChannel(1).setContentType(103).setTitle("weixin").build());
            } else if (mShareInfo.mPlatform == 5) {
                intent.putExtra(ShareBaseActivity.SHARE_TYPE_FACEBOOK, true);
                shareContent.setFacebookContent(new InFacebookShareContent.Builder().setImage(mLocalPath).setTitle("facebook").setContentType(103).build());
            }


            // The activity reports back through this static field, so it is set before
            // startActivity; a successful result dismisses the dialog, a failure does nothing
            // here.
            ShareBaseActivity.mHandleData = new IHandleData() {
                @Override
                public void handleData(String code, int platform) {
                    dismiss();
                }

                @Override
                public void handleFalure(String errMsg, int platform) {

                }
            };
            // ShareBaseActivity reads the content back under this exact key.
            intent.putExtra("share content", shareContent);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

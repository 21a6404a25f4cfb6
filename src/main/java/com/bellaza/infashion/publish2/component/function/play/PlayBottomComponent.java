/*
 * Builds the horizontal strip of play effects at the bottom of the photo editor and applies the
 * one the user taps to the current photo held by the PhotoProcessCenter. A RequestPlayEvent fills
 * the strip, and the adapter reports taps back through the click callbacks. A paster tap posts an
 * UpdatePlayPasterEvent; a server play uploads the photo once, asks the hotplay endpoint for a
 * rendered picture and posts a ShowRemoteBitmapEvent. The header entry, a ResetEvent and server
 * request failures all go through onHeaderClick, which clears the applied play. register must run
 * before any tap, because the clear helper it builds is used by the header and paster paths.
 */
package com.bellaza.infashion.publish2.component.function.play;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.publish.bean.BeanPlayInfo;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.upload.simple.Uploader;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;
import com.bellaza.infashion.publish2.adapter.PublishPlayBottomAdapter;
import com.bellaza.infashion.publish2.bean.BeanHotplayServer;
import com.bellaza.infashion.publish2.bean.PublishStageBaseBean;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.dialog.IToast;
import com.bellaza.infashion.publish2.dialog.PublishNotIdentityFaceToast;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestPlayEvent;
import com.bellaza.infashion.publish2.event.updateevent.ResetEvent;
import com.bellaza.infashion.publish2.event.updateevent.ShowRemoteBitmapEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdatePlayPasterEvent;
import com.bellaza.infashion.publish2.util.AnimationHelper;
import com.bellaza.infashion.publish2.util.ExposureStatistics;
import com.bellaza.infashion.publish2.util.clear.IClear;
import com.bellaza.infashion.publish2.util.clear.PlayClearHelper;
import com.bellaza.lib.in.upload.single.abstracts.BeanUploadInfo;
import com.bellaza.lib.in.upload.single.concrete.bean.BeanQiniu;
import com.bellaza.lib.in.upload.single.interfaces.UploadListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayBottomComponent extends ViewComponent implements PublishPlayBottomAdapter.OnItemClickListener {
    /**
     * Every method below first asks PatchProxy whether a redirect is installed for its id; if so,
     * it returns the dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private HorizontalRecyclerView mRcvPlays;
    private LinearLayoutManager mLinearLayoutManager;
    private PublishPlayBottomAdapter mAdapter;
    private Context mContext;
    /**
     * Local copy of the gallery from the last RequestPlayEvent; savePlayInfo indexes into it, so
     * it must match the order of the adapter's items.
     */
    private List<PublishStageBaseBean.PublishStagePlayGalleryBean> mPlays = new ArrayList<>();
    private static int mClickCount = 0;
    private IClear<BeanPlayInfo> mClearHelper;
    /**
     * Compared against a paster's play_type; only this value requires a detected face before the
     * paster is applied.
     */
    private final String PLAY_PASTER_FACE = "face";
    /**
     * Compared against a gallery item's play_type; only this value is handled by useRemotePlay,
     * and any other type is ignored there.
     */
    private final String PLAY_SERVER = "server";
    private boolean mDragOpen;
    private IToast mNotIdenFaceToast;
    /**
     * Chooses the layout inset, the back button's visibility and the adapter mode; it must be set
     * before init runs, because init hands it to the adapter.
     */
    private int mType = 0;
    private BeanHotplayServer mBeanHotplayServer;
    /**
     * Cache of successful server responses keyed by play_code, so tapping the same server play
     * again reuses the rendered picture instead of requesting it again.
     */
    private HashMap<String, BeanHotplayServer> mMap = new HashMap<>();
    /**
     * Key returned by the first successful upload of the current photo; while it is non-empty,
     * later server plays skip the upload and send this key straight to the endpoint.
     */
    private String mUploadedPicUrl;

    public PlayBottomComponent(Context context, int type) {
        super(context);
        // Assigned before init because init creates the adapter with mType and picks the padding
        // from it.
        this.mType = type;
        init(context);
    }

    public static final int TYPE_EDIT = 0;

    public static final int TYPE_HOTPLAY_EDIT = 1;

    public PlayBottomComponent(Context context) {
        // Zero is TYPE_EDIT, so this constructor gives the layout with the back button.
        this(context, 0);
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 19229, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 19229, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.mContext = context;
        // Inflates into this view, so the findViewById calls below search the component's own
        // layout.
        inflate(context, R.layout.publish_layout_play_bottom, this);
        this.mRcvPlays = (HorizontalRecyclerView) findViewById(R.id.publish_play_component_bottom_rcv);
        mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvPlays.setLayoutManager(mLinearLayoutManager);
        mAdapter = new PublishPlayBottomAdapter(context, mType);
        mRcvPlays.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        findViewById(R.id.publish_play_component_iv_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19250, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19250, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Passing true asks close to treat this as an active close; the slide-out
                    // animation runs before the base close.
                    close(true);
                }
            }
        });
        // With the back button shown, the list is inset 70dp from the left; with it hidden, only
        // 4dp. Any other mType value leaves the visibility and padding as the layout defines them.
        if (mType == TYPE_EDIT) {
            findViewById(R.id.publish_play_component_iv_back).setVisibility(VISIBLE);
            mRcvPlays.setPadding(DisplayUtil.dip2px(mContext, 70), 0, 0, 0);
        } else if (mType == TYPE_HOTPLAY_EDIT) {
            findViewById(R.id.publish_play_component_iv_back).setVisibility(GONE);
            mRcvPlays.setPadding(DisplayUtil.dip2px(mContext, 4), 0, 0, 0);
        }
        initToast();
    }

    private void initToast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19230, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19230, new Class[0], Void.TYPE);
            return;
        }
        mNotIdenFaceToast = new PublishNotIdentityFaceToast(getContext());
    }

    @Override
    public void onOpened(BeanPublishPhoto beanPublishPhoto) {
        if (PatchProxy.isSupport(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 19231, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 19231, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        // The play info argument is ignored; the selection always goes back to index 0.
        switchCurrentPosition(beanPublishPhoto.mPlayInfo);
        AnimationHelper.playAnimationLeftIn(mRcvPlays);
        // The adapter only receives the original image path when the current photo has one;
        // otherwise it keeps whatever it had before.
        if (mCenter.getCurrentPhotoBean().mPathOrigin != null) {
            String url = mCenter.getCurrentPhotoBean().mPathOrigin.filePath;
            mAdapter.setOriginBitmap(url);
        }
    }

    @Override
    public void onClosed(boolean active) {

    }

    private void switchCurrentPosition(BeanPlayInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 19232, new Class[]{BeanPlayInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 19232, new Class[]{BeanPlayInfo.class}, Void.TYPE);
            return;
        }
        resetPosition();
    }

    @Override
    public void register(PhotoProcessCenter center) {
        if (PatchProxy.isSupport(new Object[]{center}, this, changeQuickRedirect, false, 19233, new Class[]{PhotoProcessCenter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{center}, this, changeQuickRedirect, false, 19233, new Class[]{PhotoProcessCenter.class}, Void.TYPE);
            return;
        }
        super.register(center);
        // Built from the same center as the base class, so clearing acts on that center's current
        // photo; header and paster clicks before register would find this null.
        mClearHelper = new PlayClearHelper(center);
    }

    @Override
    public void unregister() {

    }

    private void resetPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19234, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19234, new Class[0], Void.TYPE);
            return;
        }
        mAdapter.setSelectedIndex(0);
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19235, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19235, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }
        // A new gallery replaces the old list wholesale rather than appending, so indexes used by
        // savePlayInfo always refer to the latest gallery.
        if (event instanceof RequestPlayEvent) {
            mPlays.clear();
            mPlays.addAll(((RequestPlayEvent) event).playGallery);
            mAdapter.resetDatas(mPlays);
        } else if (event instanceof ResetEvent) {
            // A reset from elsewhere behaves like tapping the header: the applied play is cleared
            // and the original statistic is logged.
            reset();
        }
    }

    @Override
    public boolean onItemClick(int position, PublishStageBaseBean.PublishStagePlayGalleryBean bean, BeanBaseOneKeyFacePaster.RowPaster content) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), bean, content}, this, changeQuickRedirect, false, 19236, new Class[]{int.class, PublishStageBaseBean.PublishStagePlayGalleryBean.class, BeanBaseOneKeyFacePaster.RowPaster.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position), bean, content}, this, changeQuickRedirect, false, 19236, new Class[]{int.class, PublishStageBaseBean.PublishStagePlayGalleryBean.class, BeanBaseOneKeyFacePaster.RowPaster.class}, Boolean.TYPE);
        }
        boolean isUsed = false;
        // Only paster content is handled here; a null content leaves isUsed false and the strip
        // does not scroll.
        if (usePasterPlay(position, bean, content)) {
            isUsed = true;
        }
        if (isUsed) {
            smoothScrollToCenter(position, mLinearLayoutManager);
        }
        return isUsed;
    }

    @Override
    public boolean onHeaderClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19237, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19237, new Class[0], Boolean.TYPE);
        }
        //清除老的信息
        mClearHelper.clear(mCenter.getCurrentPhotoBean().mPlayInfo, 0);
        mCenter.getCurrentPhotoBean().mPlayInfo = null;
        StatisticsUtil.ALL.onEvent(R.string.um_playing_origin_click30);
        // Always reports the header tap as handled.
        return true;
    }

    private void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19238, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19238, new Class[0], Void.TYPE);
            return;
        }
        // Used by ResetEvent and by both server failure paths, so each of them also fires the
        // origin-click statistic.
        onHeaderClick();
    }

    private boolean usePasterPlay(int position, PublishStageBaseBean.PublishStagePlayGalleryBean bean, BeanBaseOneKeyFacePaster.RowPaster content) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), bean, content}, this, changeQuickRedirect, false, 19239, new Class[]{int.class, PublishStageBaseBean.PublishStagePlayGalleryBean.class, BeanBaseOneKeyFacePaster.RowPaster.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position), bean, content}, this, changeQuickRedirect, false, 19239, new Class[]{int.class, PublishStageBaseBean.PublishStagePlayGalleryBean.class, BeanBaseOneKeyFacePaster.RowPaster.class}, Boolean.TYPE);
        }
        boolean usedSucc = false;
        // A null content returns false without touching the photo.
        if (content != null) {
            if (TextUtils.equals(content.play_type, PLAY_PASTER_FACE)) {
                //face
                if (validateFaceInfo()) {
                    showNoTIdentityFaceToast();
                    usedSucc = false;
                } else {
                    // The adapter position is shifted down by one before indexing mPlays, e.g.
                    // position 3 reads mPlays.get(2). The result can be null, and the event still
                    // carries it. The new info is not stored on the photo here; it travels on the
                    // event, and only the previous info is cleared.
                    BeanPlayInfo playInfo = savePlayInfo(position - 1, content.id, BeanPlayInfo.PlayType.PASTERPLAY, BeanPlayInfo.PlayFromWhere.FROM_SPECIAL_EFFECTS);
                    mClearHelper.clear(mCenter.getCurrentPhotoBean().mPlayInfo, 1);
                    UpdatePlayPasterEvent event = new UpdatePlayPasterEvent(content, getContext());
                    event.mPlayInfo = playInfo;
                    postEvent(event);
                    usedSucc = true;
                }
            } else {
                // Non-face pasters take the same steps as the face branch, without the face check.
                BeanPlayInfo playInfo = savePlayInfo(position - 1, content.id, BeanPlayInfo.PlayType.PASTERPLAY, BeanPlayInfo.PlayFromWhere.FROM_SPECIAL_EFFECTS);
                mClearHelper.clear(mCenter.getCurrentPhotoBean().mPlayInfo, 1);
                UpdatePlayPasterEvent event = new UpdatePlayPasterEvent(content, getContext());
                event.mPlayInfo = playInfo;
                postEvent(event);
                usedSucc = true;
            }
        }
        return usedSucc;
    }

    private void uploadLocalPic(final String play_code) {
        if (PatchProxy.isSupport(new Object[]{play_code}, this, changeQuickRedirect, false, 19240, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{play_code}, this, changeQuickRedirect, false, 19240, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Uploads the current photo's file; the two empty strings are passed unchanged to the
        // uploader.
        Uploader.getInstance().uploadSingle(mCenter.getFilepath(mCenter.getCurrentPhotoBean()), "", "", new UploadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgress(String tag, String serialNum, double percentsComplete) {

            }

            @Override
            public void onComplete(BeanUploadInfo beanUpload) {
                if (PatchProxy.isSupport(new Object[]{beanUpload}, this, changeQuickRedirect, false, 19251, new Class[]{BeanUploadInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{beanUpload}, this, changeQuickRedirect, false, 19251, new Class[]{BeanUploadInfo.class}, Void.TYPE);
                    return;
                }
                // Only an upload result of the BeanQiniu type continues the flow; its key, not a
                // full address, becomes the url sent to the hotplay endpoint. Any other result
                // type is ignored, and the loading shown by useRemotePlay stays until something
                // else hides it.
                if (beanUpload instanceof BeanQiniu) {
                    BeanQiniu qiniu = (BeanQiniu) beanUpload;
                    mUploadedPicUrl = qiniu.key;
                    getServerPlayPic(play_code);
                }
            }

            @Override
            public boolean isCanceled() {
                // Returning false means the uploader is never told to stop this upload.
                return false;
            }
        });
    }

    private void getServerPlayPic(final String play_code) {
        if (PatchProxy.isSupport(new Object[]{play_code}, this, changeQuickRedirect, false, 19241, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{play_code}, this, changeQuickRedirect, false, 19241, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Request to the hotplay server endpoint on the shared host; the two params send the
        // play's code and the uploaded photo key.
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/hotplay/server");
        httpLauncher.putParam("play_code", play_code);
        httpLauncher.putParam("url", mUploadedPicUrl);
        httpLauncher.excute(BeanHotplayServer.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 19252, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 19252, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // A success object of any other type is ignored.
                if (object instanceof BeanHotplayServer) {
                    mBeanHotplayServer = (BeanHotplayServer) object;
                    // Only a response with succ set is cached under its play_code, so a failed
                    // render is requested again on the next tap.
                    if (mBeanHotplayServer.succ) {
                        mMap.put(play_code, mBeanHotplayServer);
                        ShowRemoteBitmapEvent event = new ShowRemoteBitmapEvent(mBeanHotplayServer);
                        postEvent(event);
                    } else {
                        // A response with succ false is handled like a network failure: toast,
                        // hide the loading and return the photo to its original.
                        ToastUtil.showTextShort(mContext, mContext.getString(R.string.global_no_network_text_two));
                        mCenter.hideLoading();
                        reset();
                    }
                }
            }

            @Override
            public void doFailure(int errNo, String error) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errNo), error}, this, changeQuickRedirect, false, 19253, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errNo), error}, this, changeQuickRedirect, false, 19253, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // Every failure also hides the loading that useRemotePlay showed and calls reset,
                // so the photo does not keep a half-applied play.
                ToastUtil.showTextShort(mContext, mContext.getString(R.string.global_no_network_text_two));
                mCenter.hideLoading();
                reset();
            }
        });
    }

    private BeanPlayInfo savePlayInfo(int index, String mPlayMagicId, BeanPlayInfo.PlayType mPlayType, BeanPlayInfo.PlayFromWhere mFromWhere) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), mPlayMagicId, mPlayType, mFromWhere}, this, changeQuickRedirect, false, 19242, new Class[]{int.class, String.class, BeanPlayInfo.PlayType.class, BeanPlayInfo.PlayFromWhere.class}, BeanPlayInfo.class)) {
            return (BeanPlayInfo) PatchProxy.accessDispatch(new Object[]{new Integer(index), mPlayMagicId, mPlayType, mFromWhere}, this, changeQuickRedirect, false, 19242, new Class[]{int.class, String.class, BeanPlayInfo.PlayType.class, BeanPlayInfo.PlayFromWhere.class}, BeanPlayInfo.class);
        }
        // Returns null instead of throwing when the magic id is empty, the gallery is empty, the
        // index is past the end, or the slot holds null; e.g. with 4 plays, index 4 returns null.
        if (TextUtils.isEmpty(mPlayMagicId) || mPlays.isEmpty() || mPlays.size() <= index || mPlays.get(index) == null) {
            return null;
        }
        BeanPlayInfo info = new BeanPlayInfo();
        info.mPlayGalleryId = mPlays.get(index).id;
        info.mPlayMagicId = mPlayMagicId;
        info.mPlayType = mPlayType;
        info.mFromWhere = mFromWhere;
        // Each successful save also reports one exposure statistic pairing the gallery id with the
        // magic id.
        statistics(mPlays.get(index).id, mPlayMagicId);
        return info;
    }

    private void statistics(String playId, String littleId) {
        if (PatchProxy.isSupport(new Object[]{playId, littleId}, this, changeQuickRedirect, false, 19243, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playId, littleId}, this, changeQuickRedirect, false, 19243, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        ContentValues contentValues = new ContentValues();
        // play_id carries the gallery item's id and little_id carries the paster or magic id
        // passed to savePlayInfo.
        contentValues.put("play_id", playId);
        contentValues.put("little_id", littleId);
        ExposureStatistics.statistics(getContext().getApplicationContext(), R.string.um_palying_each_click30, contentValues);
    }

    @Override
    public boolean onLocalPlayItemClick(int position, BeanBaseOneKeyFacePaster.RowPaster content) {

        // Local play taps are never handled here; returning false reports them as unused.
        return false;
    }

    @Override
    public boolean onRemotePlayItemClick(int position, PublishStageBaseBean.PublishStagePlayGalleryBean bean) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), bean}, this, changeQuickRedirect, false, 19244, new Class[]{int.class, PublishStageBaseBean.PublishStagePlayGalleryBean.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position), bean}, this, changeQuickRedirect, false, 19244, new Class[]{int.class, PublishStageBaseBean.PublishStagePlayGalleryBean.class}, Boolean.TYPE);
        }
        boolean isUsed = false;
        // Tapping the item the adapter already reports as selected does nothing, so the same
        // server play is not requested twice in a row.
        if (!mAdapter.isSimplePlaySelected(position)) {
            if (useRemotePlay(bean)) {
                isUsed = true;
            }
        }
        if (isUsed) {
            smoothScrollToCenter(position, mLinearLayoutManager);
        }
        return isUsed;
    }

    private boolean useRemotePlay(PublishStageBaseBean.PublishStagePlayGalleryBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 19245, new Class[]{PublishStageBaseBean.PublishStagePlayGalleryBean.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 19245, new Class[]{PublishStageBaseBean.PublishStagePlayGalleryBean.class}, Boolean.TYPE);
        }
        boolean isUsed = false;
        if (bean != null) {
            //上传当前图片到服务器，然后请求获得加载的图片
            if (TextUtils.equals(bean.play_type, PLAY_SERVER)) {
                // Loading is shown before the asynchronous work; the failure callbacks in
                // getServerPlayPic hide it.
                mCenter.showLoading();
                // The first server play uploads the photo and then requests the render from the
                // upload callback; later taps reuse the stored key.
                if (TextUtils.isEmpty(mUploadedPicUrl)) {
                    uploadLocalPic(bean.play_code);
                } else {
                    mBeanHotplayServer = mMap.get(bean.play_code);
                    // A cached entry is reused only if it carries a non-empty picture url;
                    // otherwise the render is requested again with the stored key.
                    if (mBeanHotplayServer == null || mBeanHotplayServer.data == null || TextUtils.isEmpty(mBeanHotplayServer.data.url)) {
                        getServerPlayPic(bean.play_code);
                    } else {
                        ShowRemoteBitmapEvent event = new ShowRemoteBitmapEvent(mBeanHotplayServer);
                        // The cached path tags the event with the gallery item's id before posting
                        // it.
                        event.magicID = bean.id;
                        postEvent(event);
                    }
                }
                // Reported as used as soon as the request starts, so the strip scrolls before the
                // result arrives.
                isUsed = true;
            }
        }
        return isUsed;
    }

    private boolean validateFaceInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19246, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19246, new Class[0], Boolean.TYPE);
        }
        // True means no face was detected: either the center has no face info or it reports zero
        // faces.
        if (mCenter.getCurrentFaceInfo() == null || mCenter.getCurrentFaceInfo().getCount() == 0) {
            return true;
        }
        return false;
    }

    private void showNoTIdentityFaceToast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19247, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19247, new Class[0], Void.TYPE);
            return;
        }
        // The toast is created in init, so this check only matters if initToast has not run.
        if (mNotIdenFaceToast != null) {
            mNotIdenFaceToast.show();
        }
    }

    public void smoothScrollToCenter(final int position, LinearLayoutManager manager) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), manager}, this, changeQuickRedirect, false, 19248, new Class[]{int.class, LinearLayoutManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), manager}, this, changeQuickRedirect, false, 19248, new Class[]{int.class, LinearLayoutManager.class}, Void.TYPE);
            return;
        }
        try {
            // The width of the child at index 1 is taken as every item's width, so with fewer than
            // two laid-out children nothing scrolls. Every case below assumes uniform item widths.
            View childAt1 = mRcvPlays.getChildAt(1);
            if (childAt1 != null) {
                int itemWidth = childAt1.getMeasuredWidth();
                int totalWidth = mRcvPlays.getWidth();
                int firstVisible = manager.findFirstVisibleItemPosition();
                int lastVisible = manager.findLastVisibleItemPosition();
                int realChildCount = mRcvPlays.getChildCount();
                int totalItemCount = manager.getItemCount();
                //点击的item在可见范围内
                if (position >= firstVisible && position <= lastVisible) {
                    View child = mRcvPlays.getChildAt(position - firstVisible);
                    int left = child.getLeft();
                    int right = child.getRight();
                    System.out.println("left: " + left + " right: " + right);
                    int targetLeft = left + itemWidth / 2;
                    int mobile = totalWidth / 2 - targetLeft;
                    mRcvPlays.smoothScrollBy(-mobile, 0);
                } else if (position > lastVisible && position < totalItemCount) {
                    int move = position - lastVisible;
                    View lastChild = mRcvPlays.getChildAt(realChildCount - 1);
                    int targetLeft = lastChild.getLeft() + move * itemWidth;
                    int mobile = totalWidth / 2 - (targetLeft + itemWidth / 2);
                    mRcvPlays.smoothScrollBy(-mobile, 0);
                } else if (position < firstVisible && position >= 0) {
                    int move = firstVisible - position;
                    View firstChild = mRcvPlays.getChildAt(0);
                    int targetLeft = firstChild.getRight() - move * itemWidth - itemWidth / 2;
                    int mobile = totalWidth / 2 - targetLeft;
                    mRcvPlays.smoothScrollBy(-mobile, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close(final boolean active) {
        if (PatchProxy.isSupport(new Object[]{new Byte(active ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19249, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(active ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19249, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // The strip slides out first; the base close is deferred to the animation's end, so the
        // component stays on screen until the slide finishes.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 19254, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 19254, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // The outer class's super is named because this runs inside the anonymous
                // listener; active is final so it can be captured here.
                PlayBottomComponent.super.close(active);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRcvPlays.startAnimation(animation);
    }
}

/*
 * Manages the sticker and art-text decoration layers drawn over the current photo, and links them
 * to a PhotoProcessCenter and a ViewOperation canvas. register must run first, because every path
 * reads mCenter. onSourceChange fits the photo into the view and restores its saved decorations.
 * handlerEvent sends incoming component events to the sticker layer, the art-text layer or
 * PasterHandler, then copies the layers' attachments back onto the photo bean and saves it. Touch
 * callbacks from the canvas and relation callbacks from the layers become outgoing events posted
 * to the center.
 */
package com.bellaza.infashion.publish2.component.holder.paster;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.common.interfaces.ICoreActivity;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromOneKeyFacePaster;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterRelation;
import com.bellaza.infashion.lib.busevent.publish.GetRawArtTextEvent;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;
import com.bellaza.infashion.publish.core.BaseCoreLayer;
import com.bellaza.infashion.publish.core.sticker.CoreLayerArttext;
import com.bellaza.infashion.publish.core.sticker.CoreLayerDecor;
import com.bellaza.infashion.publish.core.sticker.CoreLayerSticker;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ContainerCalculateUtil;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.WordPlayComponentFoldEvent;
import com.bellaza.infashion.publish2.event.dataevent.BlankLongClickEvent;
import com.bellaza.infashion.publish2.event.dataevent.HidPasterRecEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestArtTextEditInfoEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestArtTextRecEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestRecPasterEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestRelatePasterEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestXorPasterEvent;
import com.bellaza.infashion.publish2.event.dataevent.ShowTagCoverEvent;
import com.bellaza.infashion.publish2.event.updateevent.ClearPasterEvent;
import com.bellaza.infashion.publish2.event.updateevent.DoAutoCropEvent;
import com.bellaza.infashion.publish2.event.updateevent.HidePasterRecEvent;
import com.bellaza.infashion.publish2.event.updateevent.ShowRemoteBitmapEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateArtTextChangeColorEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateArtTextEditApplyEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateBigHeadPasterEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateGetArtTextEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateGetRawArtTextEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateGetRelationArtTextEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateMagicWandEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdatePasterGroupFromPasterMallEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdatePasterGroupFromWebEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdatePlayPasterEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateSinglePasterEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateSwapWordArtEvent;
import com.bellaza.lib.in.delegate.util.GrayTestUtil;

import java.util.ArrayList;
import java.util.List;

public class PasterHolder implements ICoreActivity, CoreLayerArttext.OnShowArtTextRelation, CoreLayerSticker.OnShowPasterRelation, PasterHandler.OnPasterHandlerListener, IHolderComponent {
    public static String TAG = "PasterHolder";

    /**
     * This holder is passed as both constructor arguments; onStart, onComplete and onFail below
     * are the OnPasterHandlerListener callbacks this class supplies.
     */
    private PasterHandler mHandler;
    private Context mContext;
    private ViewOperation mViewOperation;
    private CoreLayerSticker mCoreLayerSticker;
    private CoreLayerArttext mCoreLayerArttext;
    /**
     * Origin sizes come from the center's original bitmap and target sizes are that bitmap fitted
     * into mMaxWidth by mMaxHeight; mCurrentScale is target divided by origin. All five are set in
     * onSourceChange.
     */
    private int mOriginHeight;
    private int mOriginWidth;
    public float mCurrentScale;
    private int mTargetWidth;
    private int mTargetHeight;
    /**
     * Captured once in register from the center's photo view size and not refreshed later.
     */
    public int mMaxHeight;
    public int mMaxWidth;
    public PhotoProcessCenter mCenter;
    /**
     * Lets only the first onSourceChange record the ids of the initially shown stickers and art
     * texts.
     */
    private boolean mIsFirstShowRegularPhoto = true;
    /**
     * Remembers the last moving state so HidePasterRecEvent is posted only when movement starts or
     * stops.
     */
    private boolean hidePasterRec = false;

    public PasterHolder(Context context, ViewOperation viewOperation) {
        mHandler = new PasterHandler(this, context, this);
        mViewOperation = viewOperation;
        mContext = context;

        // The order is origin height, origin width, target height, target width. The fields are
        // read on every call, so both layers see the values onSourceChange last computed.
        CoreLayerDecor.IGetSize getSize = new CoreLayerDecor.IGetSize() {
            @Override
            public int[] getSize() {
                return new int[]{mOriginHeight, mOriginWidth, mTargetHeight, mTargetWidth};
            }

            @Override
            public float getScale() {
                return mCurrentScale;
            }
        };

        // Progress and toast requests from either layer are ignored here.
        BaseCoreLayer.IMsgUIRefresh refres = new BaseCoreLayer.IMsgUIRefresh() {
            @Override
            public void showProgress(boolean show) {

            }

            @Override
            public void showToast(String msg) {

            }
        };
        // Both layers share one size provider, canvas and refresh object; the art-text layer
        // receives this holder in two argument positions.
        mCoreLayerSticker = new CoreLayerSticker(context, getSize, viewOperation, refres, this);
        mCoreLayerArttext = new CoreLayerArttext(context, getSize, viewOperation, this, refres, this);
        // Paster selection relations from the sticker layer come back to onShowPasterRelation in
        // this class.
        mCoreLayerSticker.setOnShowPasterRelation(this);
        // Canvas gestures are turned into component events by mOnCustomEventListener.
        viewOperation.setOnCustomEventListener(mOnCustomEventListener);
    }

    @Override
    public void register(PhotoProcessCenter center) {
        mCenter = center;
        mMaxWidth = mCenter.getPhotoViewWidth();
        mMaxHeight = mCenter.getPhotoViewHeight();
    }

    @Override
    public void unregister() {
        // Each layer is destroyed, but the fields keep their references.
        if (mCoreLayerSticker != null) {
            mCoreLayerSticker.onDestroy();
        }
        if (mCoreLayerArttext != null) {
            mCoreLayerArttext.onDestroy();
        }
    }

    @Override
    public void onSourceSave(BeanPublishPhoto photo) {
        // A null photo is ignored. A null attachment list leaves the photo's existing list in
        // place instead of clearing it.
        if (photo != null) {
            List<BeanPublishSticker> stickerAttachments = mCoreLayerSticker.getAttachments();
            List<BeanPublishArtText> artTextAttachments = mCoreLayerArttext.getAttachments();
            if (stickerAttachments != null) {
                photo.mStickers = stickerAttachments;
            }
            if (artTextAttachments != null) {
                photo.mArtTexts = artTextAttachments;
            }
        }
    }

    @Override
    public void postEvent(ComponentEvent msgEvent) {
        // Throws if register has not supplied mCenter yet.
        mCenter.onUpdateEvent(msgEvent);
    }

    /**
     * 获取当前bitmap的大小，已经缩放(注意竖向宽和高有可能变了)
     */
    public int[] getCurrentBitmapSize() {
        // Returns {width, height}, or null when the center has no current photo. Without an AI
        // frame, it reads the current bitmap directly. With one, it fits the original size into
        // the max container and reads index 1 as width and index 0 as height.
        if (getCurrentPhotoBean() == null) {
            return null;
        }
        int[] size = new int[2];
        if (getCurrentPhotoBean().mAIFrame == null) {
            Bitmap currentBitmap = mCenter.getCurrentBitmap();
            size[0] = currentBitmap.getWidth();
            size[1] = currentBitmap.getHeight();
        } else {
            // The constructor takes height before width.
            ContainerCalculateUtil calculateUtil = new ContainerCalculateUtil(mMaxHeight, mMaxWidth);
            int[] originalSize = mCenter.getOriginalBitmapSize(true);
            float[] fArray = calculateUtil.calculate(originalSize[0], originalSize[1]);
            size[0] = (int) fArray[1];
            size[1] = (int) fArray[0];
        }
        //数组中的宽和高，有可能在竖向的时候宽和高变了
        return size;
    }

    public BeanPublishPhoto getCurrentPhotoBean() {
        // Can return null, which getCurrentBitmapSize checks and handlerEvent mostly does not.
        return mCenter.getCurrentPhotoBean();
    }

    public FaceInfo getCurrentFaceInfo() {
        return mCenter.getCurrentFaceInfo();
    }

    @Override
    public void onSourceChange(BeanPublishPhoto photo) {
        // 有AI相框时事件透传给下层视图
        if (photo.mAIFrame == null) {
            mViewOperation.setIsLeakEventToBottomView(false);
        } else {
            mViewOperation.setIsLeakEventToBottomView(true);
        }

        // Both layers are cleared before this photo's decorations are restored, so the previous
        // photo's items do not carry over.
        int[] originalSize = mCenter.getOriginalBitmapSize(true);
        mCoreLayerSticker.clearLayer();
        mCoreLayerArttext.clearLayer();
        mOriginHeight = originalSize[1];
        mOriginWidth = originalSize[0];
        int maxWidth = mMaxWidth;
        int maxHeight = mMaxHeight;

        // Fits to width first, then clamps by height. Example: origin 1000x2000 in a 1080x1500
        // view gives scale 1.08 and height 2160. That exceeds 1500, so height becomes 1500, width
        // (int)(1500*0.5) = 750 and scale 1500/2000 = 0.75.
        float whRatio = mOriginWidth * 1.0f / mOriginHeight;
        mCurrentScale = maxWidth * 1f / mOriginWidth;
        mTargetHeight = (int) (mOriginHeight * mCurrentScale);
        mTargetWidth = (int) (mOriginWidth * mCurrentScale);
        if (mTargetHeight > maxHeight) {
            mTargetHeight = maxHeight;
            mTargetWidth = (int) (mTargetHeight * whRatio);
            mCurrentScale = mTargetHeight * 1.0f / mOriginHeight;
        }
        // The canvas gets its new image size before the stored stickers and art texts are restored
        // from the photo bean.
        mViewOperation.setImageSize(mTargetWidth, mTargetHeight);
        mCoreLayerSticker.resumeDecorations(false, false, photo.mStickers);
        mCoreLayerArttext.resumeDecorations(false, false, photo.mArtTexts);

        //第一次显示正常照片时记录贴纸和文字的id
        if (mIsFirstShowRegularPhoto) {
            // The flag is cleared before the listeners are registered, so later photo switches
            // skip this block even if a listener has not fired yet.
            mIsFirstShowRegularPhoto = false;
            mCoreLayerSticker.firstShowRegularPhoto(new CoreLayerDecor.OnFirstShowListener() {
                @Override
                public void onFirstShow(List<BeanPaster> list) {
                    // Each listener replaces the publish's pass list with the shown ids and saves
                    // the publish. When no publish exists, the ids are not recorded, but tinyMove
                    // and UpdateEvent still run.
                    if (PublishHelper.getInstance().getPublish() != null) {
                        PublishHelper.getInstance().getPublish().mPassPaster = new ArrayList<>();
                        for (int i = 0, size = list.size(); i < size; i++) {
                            String pasterId = list.get(i).id;
                            PublishHelper.getInstance().getPublish().mPassPaster.add(pasterId);
                        }
                        PublishHelper.getInstance().savePublish();
                    }

                    mCenter.tinyMove();
                    postEvent(new UpdateEvent());
                }
            });
            mCoreLayerArttext.firstShowRegularPhoto(new CoreLayerDecor.OnFirstShowListener() {
                @Override
                public void onFirstShow(List<BeanPaster> list) {
                    if (PublishHelper.getInstance().getPublish() != null) {
                        PublishHelper.getInstance().getPublish().mPassArttext = new ArrayList<>();
                        for (int i = 0, size = list.size(); i < size; i++) {
                            String artTextId = list.get(i).id;
                            PublishHelper.getInstance().getPublish().mPassArttext.add(artTextId);
                        }
                        PublishHelper.getInstance().savePublish();
                    }

                    mCenter.tinyMove();
                    postEvent(new UpdateEvent());
                }
            });
        }
        // Re-sorts the canvas objects after both layers have been refilled.
        mViewOperation.sort();
    }

    @Override
    public void handlerEvent(ComponentEvent msgEvent) {
        // Every event first makes the canvas visible; ShowRemoteBitmapEvent is the only branch
        // that hides it again. Unlisted event types change nothing else and save nothing. The
        // magic wand and play branches hand their pasters to mHandler without saving here, and the
        // save happens in onComplete.
        LogUtil.d(TAG, msgEvent.getClass().getCanonicalName());
        boolean shouldSave = false;
        mViewOperation.setVisibility(View.VISIBLE);
        if (msgEvent instanceof UpdateMagicWandEvent) {
            //处理魔棒
            BeanBaseOneKeyFacePaster.RowPaster pasters = ((UpdateMagicWandEvent) msgEvent).mRowPasters;
            // Throws if no current photo bean exists. The one-key paster id is stored on the bean,
            // and its pasters are tagged with source "1".
            getCurrentPhotoBean().mOneKeyPasterId = pasters.id;
            pasters.fromWhere = "1";
            mHandler.handlePasterInfo(pasters, "1");
        } else if (msgEvent instanceof UpdatePlayPasterEvent) {
            BeanBaseOneKeyFacePaster.RowPaster pasters = ((UpdatePlayPasterEvent) msgEvent).mRowPasters;
            //没有贴纸数据时清空玩法贴纸
            if (isPasterEmpty(pasters)) {
                mCoreLayerSticker.removePaster("2");
                mCoreLayerArttext.removeArttext("2");
            } else {
                pasters.fromWhere = "2";
                mHandler.handlePasterInfo(pasters, "2");
                savePlayInfo((UpdatePlayPasterEvent) msgEvent);
            }
        } else if (msgEvent instanceof UpdateSinglePasterEvent) {
            //处理单个贴纸
            UpdateSinglePasterEvent event = (UpdateSinglePasterEvent) msgEvent;
            GetPasterFromPasterRelation relationEvent = new GetPasterFromPasterRelation();
            relationEvent.paster = event.paster;
            // Single pasters added this way always use relation id "0" and keep the event's
            // needRelation flag.
            relationEvent.relationId = "0";
            relationEvent.needRelation = event.needRelation;
            mCoreLayerSticker.onEventMainThread(relationEvent, event.from);
            shouldSave = true;
        } else if (msgEvent instanceof UpdateBigHeadPasterEvent) {
            //处理单个大头贴
            UpdateBigHeadPasterEvent event = (UpdateBigHeadPasterEvent) msgEvent;
            Bitmap bg = event.bitmap;
            // The existing big head is removed before the size check, so a missing photo bean
            // leaves it removed without a save.
            mCoreLayerSticker.removeBigHead(true);

            int[] size = getCurrentBitmapSize();
            if (size == null) {
                return;
            }
            ContainerCalculateUtil calculateUtil = new ContainerCalculateUtil(mMaxHeight, mMaxWidth);
            // The third value of the container calculation is passed to addBigHead together with
            // the center's display bitmap and source "0".
            float[] fArray = calculateUtil.calculate(size[0], size[1]);

            mCoreLayerSticker.addBigHead(bg, mCenter.getDisplayBitmap(), fArray[2], "0", true);
            shouldSave = true;
        } else if (msgEvent instanceof UpdatePasterGroupFromPasterMallEvent) {
            //处理贴纸组合
            getCurrentPhotoBean().mPasterGroupId = ((UpdatePasterGroupFromPasterMallEvent) msgEvent).pasterGroup.pid;
            mCoreLayerSticker.onEventMainThread(((UpdatePasterGroupFromPasterMallEvent) msgEvent).pasterGroup);
            shouldSave = true;
        } else if (msgEvent instanceof UpdatePasterGroupFromWebEvent) {
            mCoreLayerSticker.onEventMainThread(((UpdatePasterGroupFromWebEvent) msgEvent).event);
            shouldSave = true;
        } else if (msgEvent instanceof ClearPasterEvent) {
            // The same type string clears matching items from both the sticker and art-text
            // layers.
            mCoreLayerSticker.removePaster(((ClearPasterEvent) msgEvent).type);
            mCoreLayerArttext.removeArttext(((ClearPasterEvent) msgEvent).type);
            shouldSave = true;
        } else if (msgEvent instanceof UpdateGetArtTextEvent) {
            mCoreLayerArttext.onEventMainThread(((UpdateGetArtTextEvent) msgEvent).event);
            shouldSave = true;
        } else if (msgEvent instanceof UpdateGetRawArtTextEvent) {
            mCoreLayerArttext.onEventMainThread(((UpdateGetRawArtTextEvent) msgEvent).event, ((UpdateGetRawArtTextEvent) msgEvent).from);
            shouldSave = true;
        } else if (msgEvent instanceof UpdateGetRelationArtTextEvent) {
            mCoreLayerArttext.onEventMainThread(((UpdateGetRelationArtTextEvent) msgEvent).event);
            shouldSave = true;
        } else if (msgEvent instanceof UpdateArtTextEditApplyEvent) {
            mCoreLayerArttext.onEventMainThread(((UpdateArtTextEditApplyEvent) msgEvent).event);
            shouldSave = true;
        } else if (msgEvent instanceof UpdateSwapWordArtEvent) {
            mCoreLayerArttext.onEventMainThread(((UpdateSwapWordArtEvent) msgEvent).event);
            shouldSave = true;
        } else if (msgEvent instanceof ShowRemoteBitmapEvent) {
            // The canvas stays hidden until the next event, which sets it visible again at the top
            // of this method.
            mViewOperation.setVisibility(View.INVISIBLE);
            shouldSave = true;
        } else if (msgEvent instanceof DoAutoCropEvent) {
            mViewOperation.sort();
            shouldSave = true;
        } else if (msgEvent instanceof UpdateArtTextChangeColorEvent) {
            mCoreLayerArttext.onEventMainThread(((UpdateArtTextChangeColorEvent) msgEvent).event);
            shouldSave = true;
        }
        if (shouldSave) {
            saveDecorations();
        }
    }

    private boolean isPasterEmpty(BeanBaseOneKeyFacePaster.RowPaster pasters) {
        // Returns true for null, or when get_list and list are both null or empty; one non-empty
        // list is enough to count as content.
        if (pasters == null) {
            return true;
        }
        if ((pasters.get_list == null
                || pasters.get_list.size() == 0)
                && (pasters.list == null
                || pasters.list.size() == 0)) {
            return true;
        }
        return false;
    }

    public void toastShort(final String msg) {
        // Shows nothing when the context is null or a BaseActivity.
        if (!(mContext instanceof BaseActivity) && mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void cancelSelect() {
        if (mViewOperation != null) {
            mViewOperation.cancleSelected();
        }
    }

    private boolean savePlayInfo(UpdatePlayPasterEvent playPasterEvent) {
        // Throws if no current photo bean exists.
        getCurrentPhotoBean().mPlayInfo = playPasterEvent.mPlayInfo;
        return true;
    }

    /**
     * Routes to the center's showLoading or hideLoading.
     */
    public void showLoading(boolean isShow) {
        if (isShow) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onStart() {
        showLoading(true);
    }

    @Override
    public void onComplete(List<BeanPaster> list, List<BeanArtText> text, String from) {
        // The handler's stickers and art texts are wrapped as one-key and raw art-text events,
        // with the art texts marked as coming from the magic wand. Both are passed the same source
        // tag. Loading is then hidden and the result saved.
        GetPasterFromOneKeyFacePaster getPasterFromOneKeyFacePaster = new GetPasterFromOneKeyFacePaster();
        getPasterFromOneKeyFacePaster.pasters = list;

        mCoreLayerSticker.onEventMainThread(getPasterFromOneKeyFacePaster, from);

        GetRawArtTextEvent getRawArtTextEvent = new GetRawArtTextEvent();
        getRawArtTextEvent.artTexts = text;
        getRawArtTextEvent.isFromMagic = true;

        mCoreLayerArttext.onEventMainThread(getRawArtTextEvent, from);

        showLoading(false);
        saveDecorations();
    }

    /**
     * Attachments must be copied onto the bean before the center persists the publish photos, or
     * the save would miss the latest edits.
     */
    private void saveDecorations() {
        onSourceSave(getCurrentPhotoBean());
        mCenter.savePublishPhotos();
    }

    @Override
    public void onFail() {
        showLoading(false);
    }

    @Override
    public void onShowArtTextRelation(String arttextId) {
        postEvent(new RequestArtTextRecEvent(arttextId));
    }

    @Override
    public void onShowArtTextRelation(String arttextId, ObjectDrawable object) {
        postEvent(new RequestArtTextRecEvent(arttextId, object));
    }

    @Override
    public void popComponentBackStack() {
        postEvent(new HidPasterRecEvent());
    }

    @Override
    public void showArtTextInputView(ObjectDrawable object, String elementName) {
        // Only text objects with a non-empty element name count. A statistics event is logged,
        // then the text info and the chosen element are posted as an edit request.
        if (object != null && object instanceof TextObject && !TextUtils.isEmpty(elementName)) {
            TextInfo textInfo = ((TextObject) object).getTextInfo();
            TextInfo.ElementInfo info = textInfo.getElement(elementName);
            StatisticsUtil.ALL.onEvent(R.string.um_client_wanzi_template_edit);

            postEvent(new RequestArtTextEditInfoEvent(textInfo, info));
        }
    }

    @Override
    public void tinyMove() {
        mCenter.tinyMove();
    }

    public enum TouchEvent {
        BlankAreaClick,
        FingerDownUpWhenControlObject,
        SelectedObjectByFinger,
        CancelSelectedByFinger
    }

    /**
     * Translates canvas gestures into events posted to the center.
     */
    private ViewOperation.OnCustomEventListener mOnCustomEventListener = new ViewOperation.OnCustomEventListener() {

        @Override
        public void onBlankAreaLongClick(boolean longTouch) {
            postEvent(new BlankLongClickEvent(longTouch));
        }

        @Override
        public boolean onBlankAreaClick(PointF pointF) {
            // When the center consumes the back press, nothing else happens. Otherwise a tag cover
            // is requested at the tap point, truncated to ints. The click is always reported as
            // handled.
            if (mCenter.onBackPressed()) {
            } else {
                postEvent(new ShowTagCoverEvent((int) pointF.x, (int) pointF.y));
            }
            return true;
        }

        @Override
        public boolean onFingerDownUpWhenControlObject(boolean invokeUp) {
            return true;
        }

        @Override
        public boolean onSelectedObjectByFinger(ObjectDrawable object) {
            Log.d(TAG, "onSelectedObjectByFinger: " + object.getId());

            // Stickers not tagged "2" either close the recommendation ("diy") or request relations
            // as a paster-mall item. Text objects request art-text relations. Stickers tagged "2"
            // request nothing. tinyMove runs in every case.
            if (object.geType() == ObjectDrawable.ObjectType.PASTER
                    && !TextUtils.equals(object.getFrom(), "2")) {
                if ("diy".equals(object.getFrom())) {
                    popComponentBackStack();
                } else {
                    onShowPasterRelation(object.getId(), UpdateSinglePasterEvent.FROM.PASTER_MALL, true);
                }

            } else if (object.geType() == ObjectDrawable.ObjectType.TEXT) {
                onShowArtTextRelation(object.getId(), object);
            }
            mCenter.tinyMove();
            return true;
        }

        @Override
        public boolean onCancelSelectedByFinger() {
            // Hides the recommendation and saves the current decorations, then reports the event
            // as not consumed.
            popComponentBackStack();
            saveDecorations();
            return false;
        }

        @Override
        public void onTextObjectControlEvent(int objectSpace, float dragDeltaSpace) {
            // startY is the canvas height minus the top view height. crossLine needs the image
            // bottom, (H+targetH)/2, to lie below startY, and the image top plus the drag delta to
            // reach it. Example: H=1600, targetH=1200 and typeHeight=400 give startY=1200 and
            // bottom 1400, so crossLine is true once dragDeltaSpace reaches 1000.
            float typeHeight = mContext.getResources().getDimension(R.dimen.publish_edit_top_view_height);
            float startY = mViewOperation.getHeight() - typeHeight;
            boolean crossLine = (mViewOperation.getHeight() + mTargetHeight) / 2 > startY && (mViewOperation.getHeight() - mTargetHeight) / 2 + dragDeltaSpace >= startY;
            postEvent(new WordPlayComponentFoldEvent(objectSpace, crossLine));
        }

        @Override
        public void onPasterObjectMoveEvent(boolean isMoving) {
            // Repeated reports of the same state post nothing; only a change from moving to still,
            // or back, posts an event.
            if (hidePasterRec && !isMoving) {
                postEvent(new HidePasterRecEvent(false));
            } else if (!hidePasterRec && isMoving) {
                postEvent(new HidePasterRecEvent(true));
            }
            hidePasterRec = isMoving;
        }
    };

    /**
     * These ICoreActivity members return null or 0 or do nothing here.
     */
    @Override
    public View getHideToolBarView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public BeanPublishFilter getCurrentFilter() {
        return null;
    }

    @Override
    public void setCurrentFilter(BeanPublishFilter filter) {

    }

    @Override
    public void setClickLocked(boolean lock) {

    }

    @Override
    public void resetAnimation() {

    }

    @Override
    public void playAnimation(boolean isFromBack, Animator.AnimatorListener animatorListener) {

    }

    @Override
    public void playForMale(boolean isFromBack, Animator.AnimatorListener animatorListener) {

    }

    @Override
    public int getCurrentPhotoPosition() {
        return 0;
    }

    @Override
    public void giveUpSave() {
    }

    @Override
    public void showLoading() {
        // Loading display is delegated to the center.
        mCenter.showLoading();

    }

    @Override
    public void hideLoading() {
        mCenter.hideLoading();
    }

    @Override
    public void onShowPasterRelation(String pasterId, UpdateSinglePasterEvent.FROM from, boolean needRelation) {
        // When the paster gray check passes, needRelation picks an XOR request carrying the id or
        // a recommendation request without it. When the check fails, only paster-mall sources post
        // a relate request, and other sources post nothing.
        if (GrayTestUtil.checkPasterGray(mContext) && needRelation) {
            postEvent(new RequestXorPasterEvent(pasterId));
        } else if (GrayTestUtil.checkPasterGray(mContext) && !needRelation) {
            postEvent(new RequestRecPasterEvent());
        } else if (from == UpdateSinglePasterEvent.FROM.PASTER_MALL) {
            postEvent(new RequestRelatePasterEvent(pasterId));
        }
    }
}

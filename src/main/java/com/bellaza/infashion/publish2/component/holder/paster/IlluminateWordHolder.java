/*
 * Connects an art-text layer to the photo-processing center. It owns a CoreLayerArttext drawn on a
 * ViewOperation, passes ComponentEvents from the center into that layer, and sends requests back
 * through the center. register must run before onSourceChange and handlerEvent, because those read
 * mCenter and the cached view bounds. onSourceChange sets the fit scale and displayed size, which
 * the layer reads live through an IGetSize callback. Touch callbacks become recommendation and
 * fold events, and the matrix methods map saved or on-screen text objects back into image
 * coordinates.
 */
package com.bellaza.infashion.publish2.component.holder.paster;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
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
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;
import com.bellaza.infashion.publish.core.BaseCoreLayer;
import com.bellaza.infashion.publish.core.sticker.CoreLayerArttext;
import com.bellaza.infashion.publish.core.sticker.CoreLayerDecor;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ContainerCalculateUtil;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.TextObjSelectedEvent;
import com.bellaza.infashion.publish2.event.WordPlayComponentFoldEvent;
import com.bellaza.infashion.publish2.event.dataevent.HidPasterRecEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestArtTextEditInfoEvent;
import com.bellaza.infashion.publish2.event.dataevent.RequestArtTextRecEvent;
import com.bellaza.infashion.publish2.event.updateevent.ClearPasterEvent;
import com.bellaza.infashion.publish2.event.updateevent.DoAutoCropEvent;
import com.bellaza.infashion.publish2.event.updateevent.ShowRemoteBitmapEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateArtTextChangeColorEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateArtTextEditApplyEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateBigHeadPasterEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateGetArtTextEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateGetRawArtTextEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateGetRelationArtTextEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateMagicWandEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdatePasterGroupFromPasterMallEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdatePasterGroupFromWebEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdatePlayPasterEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateSinglePasterEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateSwapWordArtEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One object serves as the layer's ICoreActivity, its relation callback and the paster handler's
 * listener, so each collaborator calls back into this holder.
 */
public class IlluminateWordHolder implements ICoreActivity, CoreLayerArttext.OnShowArtTextRelation, PasterHandler.OnPasterHandlerListener, IHolderComponent {
    public static String TAG = "PasterHolder";
    /**
     * Filled by register from the center's photo view size; they bound the fitted image in
     * onSourceChange.
     */
    public int mMaxWidth;
    public int mMaxHeight;
    /**
     * Ratio of displayed size to source bitmap size; it stays zero until the first onSourceChange.
     */
    public float mCurrentScale;
    public PhotoProcessCenter mCenter;
    private CoreLayerArttext mCoreLayerArttext;
    private IlluminateWordHandler mHandler;
    /**
     * Displayed image size from onSourceChange, read back by the layer through IGetSize together
     * with the origin size.
     */
    private int mTargetHeight;
    private int mTargetWidth;
    /**
     * Source bitmap size in pixels, taken from the center's current bitmap.
     */
    private int mOriginHeight;
    private int mOriginWidth;
    private Context mContext;
    private ViewOperation mViewOperation;
    /**
     * Optional; while null, onSourceChange skips the notification.
     */
    private SourceChangedListener mSourceChangedListener;

    public CoreLayerArttext getCoreLayer() {
        return mCoreLayerArttext;
    }

    /**
     * Turns ViewOperation gestures into holder actions and events posted to the center.
     */
    private ViewOperation.OnCustomEventListener mOnCustomEventListener = new ViewOperation.OnCustomEventListener() {
        @Override
        public boolean onBlankAreaClick(PointF blankAreaPointF) {
            return true;
        }

        @Override
        public boolean onFingerDownUpWhenControlObject(boolean isMoved) {
            Log.d(TAG, "onFingerDownUpWhenControlObject: " + isMoved);
            dispatchTouchEvent(PasterHolder.TouchEvent.FingerDownUpWhenControlObject);
            return true;
        }

        @Override
        public boolean onSelectedObjectByFinger(ObjectDrawable object) {
            Log.d(TAG, "onSelectedObjectByFinger: " + object.getId());
            // The view is made fully opaque again if it was dimmed, and TextObjSelectedEvent is
            // posted only in that case.
            if (mViewOperation.getAlpha() < 1.0f) {
                mViewOperation.setAlpha(1.0f);
                EventBus.getDefault().post(new TextObjSelectedEvent());
            }
            // Among pasters not tagged "2", only those from "diy" hide the recommendation panel;
            // text objects instead request art-text recommendations keyed by their own id.
            if ((object.geType() == ObjectDrawable.ObjectType.PASTER) && !TextUtils.equals(object.getFrom(), "2")) {
                if ("diy".equals(object.getFrom())) {
                    popComponentBackStack();
                }
            } else if (object.geType() == ObjectDrawable.ObjectType.TEXT) {
                //如果是艺术字
                onShowArtTextRelation(object.getId(), object);
            }
            dispatchTouchEvent(PasterHolder.TouchEvent.SelectedObjectByFinger);
            return true;
        }

        @Override
        public boolean onCancelSelectedByFinger() {
            // Clearing the selection hides the recommendation panel before the touch is forwarded.
            popComponentBackStack();
            dispatchTouchEvent(PasterHolder.TouchEvent.CancelSelectedByFinger);
            return false;

        }

        @Override
        public void onPasterObjectMoveEvent(boolean isMoved) {

        }

        @Override
        public void onBlankAreaLongClick(boolean isActionDown) {

        }

        @Override
        public void onTextObjectControlEvent(int keycode, float dy) {
            boolean needAdd = false;
            // (viewHeight + targetHeight) / 2 is the bottom edge of the vertically centred image,
            // in integer division. needAdd is set when that edge sits below the strip one top-view
            // height above the view's bottom, and the top edge moved by dy reaches that strip.
            // Example: view 1000, target 900, strip 200: bottom 950 > 800, so needAdd needs 50 +
            // dy >= 800, that is dy >= 750.
            if ((mViewOperation.getHeight() + mTargetHeight) / 2 > mViewOperation.getHeight() - mContext.getResources().getDimension(R.dimen.publish_edit_top_view_height)
                    && (mViewOperation.getHeight() - mTargetHeight) / 2 + dy >= mViewOperation.getHeight() - mContext.getResources().getDimension(R.dimen.publish_edit_top_view_height)) {
                needAdd = true;
            }
            // The fold event goes through the center like every outgoing event, so register must
            // already have run.
            postEvent(new WordPlayComponentFoldEvent(keycode, needAdd));
        }
    };

    public IlluminateWordHolder(Context context, ViewOperation viewOperation) {
        // The handler gets this holder both as its owner and as its listener, which routes
        // onStart, onComplete and onFail back here.
        mHandler = new IlluminateWordHandler(this, context, this);
        mViewOperation = viewOperation;
        mContext = context;
        // The callback returns the live fields rather than a snapshot, so the layer always sees
        // the sizes from the latest onSourceChange, in the order origin height, origin width,
        // target height, target width.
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
        // Progress and toast requests from the layer are ignored by this holder.
        mCoreLayerArttext = new CoreLayerArttext(context, getSize, viewOperation, this, new BaseCoreLayer.IMsgUIRefresh() {
            @Override
            public void showProgress(boolean forceRefresh) {

            }

            @Override
            public void showToast(String msg) {

            }
        }, this);

        // The gesture listener is attached only after the layer is built, so callbacks that touch
        // the layer find it set.
        viewOperation.setOnCustomEventListener(mOnCustomEventListener);
    }

    public void dispatchTouchEvent(PasterHolder.TouchEvent event) {
    }

    public enum TouchEvent {
        BlankAreaClick,
        FingerDownUpWhenControlObject,
        SelectedObjectByFinger,
        CancelSelectedByFinger
    }

    @Override
    public void register(PhotoProcessCenter center) {
        mCenter = center;
        mMaxWidth = mCenter.getPhotoViewWidth();
        mMaxHeight = mCenter.getPhotoViewHeight();
    }

    @Override
    public void unregister() {
        if (mCoreLayerArttext != null) {
            mCoreLayerArttext.onDestroy();
        }
    }

    /**
     * 保存原图 附加属性信息
     **/
    @Override
    public void onSourceSave(BeanPublishPhoto photo) {
        // The photo's art texts are replaced only when the layer returns a list; null leaves the
        // existing mArtTexts untouched.
        List<BeanPublishArtText> list = mCoreLayerArttext.getAttachments();
        if (list != null) photo.mArtTexts = list;
    }

    @Override
    public void postEvent(ComponentEvent event) {
        // All outgoing events pass through the center, so this depends on register having set
        // mCenter.
        mCenter.onUpdateEvent(event);
    }

    public Bitmap getCurrentBitmap() {
        return mCenter.getCurrentBitmap();
    }

    public BeanPublishPhoto getCurrentPhotoBean() {
        return mCenter.getCurrentPhotoBean();
    }

    public FaceInfo getCurrentFaceInfo() {
        return mCenter.getCurrentFaceInfo();
    }

    public void setSourceChangedListener(SourceChangedListener listener) {
        this.mSourceChangedListener = listener;
    }

    @Override
    public void onSourceChange(BeanPublishPhoto photo) {
        // The layer is cleared first so texts from the previous photo do not carry over. The image
        // is then fitted to the max width and clamped to the max height. Example: max 1080x1440
        // with a 2000x3000 bitmap gives scale 0.54 and height 1620 > 1440. Height becomes 1440,
        // width (int)(1440 * 0.6667) = 960, and scale 0.48.
        mCoreLayerArttext.clearLayer();
        mOriginHeight = mCenter.getCurrentBitmap().getHeight();
        mOriginWidth = mCenter.getCurrentBitmap().getWidth();
        float widthDivHeight = (float) mOriginWidth / (float) mOriginHeight;
        mCurrentScale = mMaxWidth / (float) mOriginWidth;
        mTargetHeight = (int) (mOriginHeight * mCurrentScale);
        mTargetWidth = (int) (mOriginWidth * mCurrentScale);
        if (mTargetHeight > mMaxHeight) {
            mTargetHeight = mMaxHeight;
            mTargetWidth = (int) (mTargetHeight * widthDivHeight);
            mCurrentScale = mTargetHeight / (float) mOriginHeight;
        }
        mViewOperation.setImageSize(mTargetWidth, mTargetHeight);
        mViewOperation.sort();
        // The listener runs last, so it sees the new sizes and scale.
        if (mSourceChangedListener != null) {
            mSourceChangedListener.onSourceChanged(photo);
        }
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        LogUtil.d(TAG, (event).getClass().getCanonicalName());
        // Every event first makes the view visible; ShowRemoteBitmapEvent is the only branch that
        // hides it again.
        mViewOperation.setVisibility(View.VISIBLE);
        if (event instanceof UpdateMagicWandEvent) {
            UpdateMagicWandEvent tmpEvent = ((UpdateMagicWandEvent) event);
            // An empty magic-wand result changes nothing; otherwise the one-key id is recorded on
            // the photo and the paster is tagged with source "1", both on the bean and in the
            // handler call.
            if (!isPasterEmpty(tmpEvent.mRowPasters)) {
                getCurrentPhotoBean().mOneKeyPasterId = tmpEvent.mRowPasters.id;
                tmpEvent.mRowPasters.fromWhere = "1";
                mHandler.handlePasterInfo(tmpEvent.mRowPasters, "1");
            }
        } else if (event instanceof UpdatePlayPasterEvent) {
            UpdatePlayPasterEvent tmpEvent = ((UpdatePlayPasterEvent) event);
            // Play pasters use source "2". An empty result removes the art text tagged "2", so
            // clearing the play choice also clears its text. Otherwise the play info is stored on
            // the photo bean.
            if (!isPasterEmpty(tmpEvent.mRowPasters)) {
                tmpEvent.mRowPasters.fromWhere = "2";
                mHandler.handlePasterInfo(tmpEvent.mRowPasters, "2");
                savePlayInfo(tmpEvent);
            } else {
                mCoreLayerArttext.removeArttext("2");
            }
        } else if (event instanceof UpdateSinglePasterEvent) {
            UpdateSinglePasterEvent tmpEvent = ((UpdateSinglePasterEvent) event);
            GetPasterFromPasterRelation pastFromRelation = new GetPasterFromPasterRelation();
            pastFromRelation.paster = tmpEvent.paster;
            pastFromRelation.relationId = "0";
        } else if (event instanceof UpdateBigHeadPasterEvent) {
            UpdateBigHeadPasterEvent tmpEvent = ((UpdateBigHeadPasterEvent) event);
            Bitmap bitmap = tmpEvent.bitmap;
            Bitmap currentBitmap = getCurrentBitmap();
            new ContainerCalculateUtil(mMaxHeight, mMaxWidth).calculate(currentBitmap);
        } else if (event instanceof UpdatePasterGroupFromPasterMallEvent) {
            // The mall path stores only the chosen group id on the current photo bean.
            getCurrentPhotoBean().mPasterGroupId = ((UpdatePasterGroupFromPasterMallEvent) event).pasterGroup.pid;
        } else if (event instanceof UpdatePasterGroupFromWebEvent) {
        } else if (event instanceof ClearPasterEvent) {
            // Removes the layer's art texts of the type carried by the event.
            mCoreLayerArttext.removeArttext(((ClearPasterEvent) event).type);
        } else if (event instanceof UpdateGetArtTextEvent) {
            // These branches unwrap the inner event into the matching onEventMainThread overload;
            // the raw variant also passes its source.
            mCoreLayerArttext.onEventMainThread(((UpdateGetArtTextEvent) event).event);
        } else if (event instanceof UpdateGetRawArtTextEvent) {
            UpdateGetRawArtTextEvent eventRaw = (UpdateGetRawArtTextEvent) event;
            mCoreLayerArttext.onEventMainThread(eventRaw.event, eventRaw.from);
        } else if (event instanceof UpdateGetRelationArtTextEvent) {
            mCoreLayerArttext.onEventMainThread(((UpdateGetRelationArtTextEvent) event).event);
        } else if (event instanceof UpdateArtTextEditApplyEvent) {
            mCoreLayerArttext.onEventMainThread(((UpdateArtTextEditApplyEvent) event).event);
        } else if (event instanceof UpdateSwapWordArtEvent) {
            mCoreLayerArttext.onEventMainThread(((UpdateSwapWordArtEvent) event).event);
        } else if (event instanceof ShowRemoteBitmapEvent) {
            mViewOperation.setVisibility(View.INVISIBLE);
        } else if (event instanceof DoAutoCropEvent) {
            // An auto-crop only re-sorts the view's objects.
            mViewOperation.sort();
        } else if (event instanceof UpdateArtTextChangeColorEvent) {
            mCoreLayerArttext.onEventMainThread(((UpdateArtTextChangeColorEvent) event).event);
        }
    }

    /**
     * Empty means null, or both get_list and list null or empty; one non-empty list is enough to
     * count as content.
     */
    private boolean isPasterEmpty(BeanBaseOneKeyFacePaster.RowPaster pasters) {
        if (pasters == null) {
            return true;
        } else {
            if ((pasters.get_list == null || pasters.get_list.size() == 0) && (pasters.list == null || pasters.list.size() == 0)) {
                return true;
            }
            return false;
        }
    }

    public void toastShort(String msg) {
        // instanceof is false for null, so the separate null check is what keeps a null context
        // out; a BaseActivity context never shows this toast.
        if (!(mContext instanceof BaseActivity) && mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void cancelSelect() {
        if (mViewOperation != null) {
            mViewOperation.cancleSelected();
        }
    }

    /**
     * Overwrites any earlier play info on the current photo and always returns true.
     */
    private boolean savePlayInfo(UpdatePlayPasterEvent tmpEvent) {
        getCurrentPhotoBean().mPlayInfo = tmpEvent.mPlayInfo;
        return true;
    }

    /**
     * Both overloads go through the center, so loading state is shared with the other components.
     */
    public void showLoading(boolean show) {
        if (show) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onStart() {
        // Loading shown here is hidden again by both onComplete and onFail, so each handler
        // request ends with it hidden.
        showLoading(true);
    }

    @Override
    public void onComplete(List<BeanPaster> pasters, List<BeanArtText> arttext, String relationId) {
        GetPasterFromOneKeyFacePaster tmpEvent = new GetPasterFromOneKeyFacePaster();
        tmpEvent.pasters = pasters;

        // The art texts are handed to the layer as a raw event marked isFromMagic, together with
        // the relation id of the request.
        GetRawArtTextEvent eventRaw = new GetRawArtTextEvent();
        eventRaw.artTexts = arttext;
        eventRaw.isFromMagic = true;
        mCoreLayerArttext.onEventMainThread(eventRaw, relationId);

        showLoading(false);
    }

    @Override
    public void onFail() {
        showLoading(false);
    }

    @Override
    public void onShowArtTextRelation(String relationId) {
        postEvent(new RequestArtTextRecEvent(relationId));
    }

    @Override
    public void onShowArtTextRelation(String relationId, ObjectDrawable text) {
        // Same request as the one-argument form, but it also carries the selected drawable.
        postEvent(new RequestArtTextRecEvent(relationId, text));
    }

    @Override
    public void popComponentBackStack() {
        // Hides the paster recommendation panel by posting HidPasterRecEvent.
        postEvent(new HidPasterRecEvent());
    }

    @Override
    public void showArtTextInputView(ObjectDrawable object, String colorStyle) {
        // Does nothing unless the object is a TextObject and a colour style is given. The
        // template-edit statistic is counted only for words that are not bright words, and an edit
        // request carries the info and its element for that style.
        if (object == null || !(object instanceof TextObject) || TextUtils.isEmpty(colorStyle)) {
            return;
        } else {
            TextObject textObject = (TextObject) object;
            TextInfo info = textObject.getTextInfo();
            TextInfo.ElementInfo element = info.getElement(colorStyle);
            if (!info.is_bright_word) {
                StatisticsUtil.ALL.onEvent(R.string.um_client_wanzi_template_edit);
            }
            postEvent(new RequestArtTextEditInfoEvent(info, element));
        }
    }

    @Override
    public void setClickLocked(boolean locked) {
    }

    @Override
    public void giveUpSave() {
    }

    @Override
    public int getCurrentPhotoPosition() {
        return 0;
    }

    /**
     * Forwards the nudge to the center.
     */
    @Override
    public void tinyMove() {
        mCenter.tinyMove();
    }

    /**
     * Filter access is a no-op here: the getter returns null and the setter ignores its argument.
     */
    @Override
    public BeanPublishFilter getCurrentFilter() {
        return null;
    }


    @Override
    public void setCurrentFilter(BeanPublishFilter beanPublishFilter) {

    }

    @Override
    public void playForMale(boolean isFull, Animator.AnimatorListener animatorListener) {

    }

    @Override
    public void resetAnimation() {
    }

    @Override
    public View getHideToolBarView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void playAnimation(boolean forward, Animator.AnimatorListener listener) {
    }

    @Override
    public void showLoading() {
        mCenter.showLoading();
    }

    @Override
    public void hideLoading() {
        mCenter.hideLoading();
    }

    public TextInfo getCurrentTextInfo() {
        // Only the first object is checked; if it is not a TextObject, null is returned even when
        // text objects follow it.
        List<ObjectDrawable> objectDrawables = mViewOperation.getObjects();
        if (objectDrawables != null && !objectDrawables.isEmpty()) {
            ObjectDrawable o = objectDrawables.get(0);
            if (o instanceof TextObject) {
                return ((TextObject) o).getTextInfo();
            }
        }
        return null;
    }

    /**
     * 得到的图片 相对于大图片来说的缩放,旋转以及相对于大图而言的中心位点
     * 注意，这里得到是虚拟图片,实际使用的图片可能是预览图,因此在进行实际合成的时候需要将matrix 调整至相应的大小
     */
    public List<ElementMatrixResult> getArtTextEleMatrixResult() {
        // For each text object, a matrix is rebuilt from the saved attachment with the same id,
        // sized to the display bitmap. With no match it is an identity matrix.
        List<ElementMatrixResult> results = new ArrayList<>();
        if (mViewOperation != null) {
            for (ObjectDrawable o : mViewOperation.getObjects()) {
                if (o instanceof TextObject) {
                    //艺术字对象
                    TextObject textObject = (TextObject) o;
                    // Rotation comes from the live object, and every element of that object shares
                    // it.
                    float rotateRadian = textObject.getRotationRadian();
                    //当前缩放的因子
                    Matrix m = getTextObjectMatrix(mCenter.getDisplayBitmap().getWidth(), mCenter.getDisplayBitmap().getHeight(), textObject.getId());
                    float currentScale = TextObject.getScale(m);
                    //撤消的时候，这也许会有空指针的处理
                    TextInfo info = textObject.getTextInfo();
                    if (info != null) {
                        //艺术字内部的元素
                        for (TextInfo.ElementInfo element : info.elements) {
                            // The element's centre in text-object coordinates, e.g. x 10 and width
                            // 100 give centre x 60, is mapped through the matrix into bitmap
                            // coordinates.
                            float tempCenterX = element.x + element.width / 2.0f;
                            float tempCenterY = element.y + element.height / 2.0f;
                            float[] dst = new float[2];
                            m.mapPoints(dst, new float[]{tempCenterX, tempCenterY});
                            ElementMatrixResult result = new ElementMatrixResult();
                            result.centerX = dst[0];
                            result.centerY = dst[1];
                            result.id = element.id;
                            result.rotation = rotateRadian;
                            // The object scale times the element's drawn-to-bitmap width ratio;
                            // e.g. matrix scale 0.5, element width 100 and bitmap width 200 give
                            // 0.25.
                            result.scale = currentScale * element.width / (1.0f * element.bitmap.getWidth());
                            results.add(result);
                        }
                    }
                }
            }
        }
        return results;
    }

    /**
     * One entry per art-text element: mapped centre, rotation in radians, scale and element id,
     * with toString for logging.
     */
    public static class ElementMatrixResult {
        /**
         * 中心坐标xy,旋转弧度,缩放比例
         */
        public float centerX;
        public float rotation;
        public float centerY;
        public float scale;
        public String id;

        @Override
        public String toString() {
            return "id:" + id + ",centerx:" + centerX + ",centery" + centerY + ",rotation:" + rotation + ",scale:" + scale;
        }
    }

    /**
     * Computes the fitted width the same way as getTextObjectMatrix. It restores only the first
     * saved attachment and passes that fitted width without multiplying by the scale factor.
     */
    public Matrix test(float originWidth, float originHeight) {
        List<BeanPublishArtText> arttexts = mCoreLayerArttext.getAttachments();
        //当前预览图的宽高
        int pw = mCenter.getPhotoViewWidth();
        int ph = mCenter.getPhotoViewHeight();
        float ratio = pw / originWidth;
        int dstWidth;
        if ((int) (originHeight * ratio) > ph) {
            dstWidth = (int) (ph * (originWidth / originHeight));
        } else {
            dstWidth = (int) (ratio * originWidth);
        }
        Canvas canvas = new Canvas(mCenter.getDisplayBitmap());
        float sf = 1.0f * originWidth / mCenter.getPhotoViewWidth();
        float sf1 = 1.0f * originHeight / mCenter.getPhotoViewHeight();
        float finalSf = sf >= sf1 ? sf : sf1;
        canvas.scale(finalSf, finalSf);
        if (arttexts != null && !arttexts.isEmpty()) {
            return restoreArtText(arttexts.get(0), originWidth, dstWidth);
        }
        return new Matrix();
    }

    public List<String> getTextObjectIds() {
        // Ids follow the view's object order and skip non-text objects; the list is empty, never
        // null, when none exist.
        List<String> ids = new ArrayList<>();
        List<ObjectDrawable> objectDrawables = mViewOperation.getObjects();
        if (objectDrawables != null) {
            for (ObjectDrawable o : objectDrawables) {
                if (o instanceof TextObject) {
                    ids.add(((TextObject) o).getId());
                }
            }
        }
        return ids;
    }

    public Matrix getTextObjectMatrix(float originWidth, float originHeight) {
        // A null id matches the first saved attachment.
        return getTextObjectMatrix(originWidth, originHeight, null);
    }

    private Matrix getTextObjectMatrix(float originWidth, float originHeight, String id) {
        List<BeanPublishArtText> arttexts = mCoreLayerArttext.getAttachments();
        //当前预览图的宽高
        int pw = mCenter.getPhotoViewWidth();
        int ph = mCenter.getPhotoViewHeight();
        // dstWidth is the original's fitted width in the photo view. Example: view 1080x1440 and
        // original 2000x3000 give ratio 0.54 and 3000 * 0.54 = 1620 > 1440. dstWidth is then
        // (int)(1440 * 0.6667) = 960; had the height fit, it would be 1080.
        float ratio = pw / originWidth;
        int dstWidth;
        if ((int) (originHeight * ratio) > ph) {
            dstWidth = (int) (ph * (originWidth / originHeight));
        } else {
            dstWidth = (int) (ratio * originWidth);
        }
        // finalSf is the larger original-to-view ratio. In the example above 2000/1080 ≈ 1.852 and
        // 3000/1440 ≈ 2.083, so 2.083 is used, and 960 * 2.083 ≈ 2000 restores the original width.
        float sf = 1.0f * originWidth / mCenter.getPhotoViewWidth();
        float sf1 = 1.0f * originHeight / mCenter.getPhotoViewHeight();
        float finalSf = sf >= sf1 ? sf : sf1;
        BeanPublishArtText arttext = null;
        if (arttexts != null) {
            for (BeanPublishArtText a : arttexts) {
                // The first attachment whose id matches is kept and later duplicates are ignored;
                // with a null id the first attachment wins.
                if (arttext == null && (id == null || TextUtils.equals(id, a.id))) {
                    arttext = a;
                }
            }
        }
        if (arttext != null) {
            return restoreArtText(arttext, originWidth, dstWidth * finalSf);
        }
        // With no matching saved attachment, an identity matrix is returned.
        return new Matrix();
    }

    private Matrix restoreArtText(BeanPublishArtText arttext, float pw, float ph) {
        // Rebuilds the TextInfo from the saved origin data and reloads each element's bitmap from
        // its url before the object is built; without info, an identity matrix comes back.
        TextInfo info = ArtTextUtil.restoreArtTextInfo(arttext.origin);//原始的数据格式
        if (info != null && info.elements != null) {
            for (TextInfo.ElementInfo element : info.elements) {
                Bitmap bitmap;
                bitmap = ArtTextUtil.getArtTextBitmap(mContext, element.url);
                element.restoreBitmap(bitmap);
            }
        }
        if (info == null) {
            return new Matrix();
        }
        // A TextObject is built and given the matrix through setInitStatus, but only the matrix is
        // returned.
        TextObject textObject = new TextObject(mContext, info);
        textObject.setId(arttext.id);
        String is_dynamic = arttext.f;
        String scale = arttext.s;
        String rotation = arttext.r;
        String x = arttext.x;
        String y = arttext.y;
        // Float.parseFloat throws NullPointerException on null and NumberFormatException on
        // malformed text; Boolean.parseBoolean gives true only for "true", ignoring case.
        float fscale = Float.parseFloat(scale);
        float frotation = Float.parseFloat(rotation);
        float fx = Float.parseFloat(x);
        float fy = Float.parseFloat(y);
        boolean fis_dyna = Boolean.parseBoolean(is_dynamic);

        // ArtTextUtil builds the matrix from the given sizes, the saved scale, rotation and
        // position, and the text's own width and height.
        Matrix matrix = ArtTextUtil.covertInDependPhotoScale(pw, ph, fscale, frotation, fx, fy, info.width, info.height);
        textObject.setInitStatus(matrix, fis_dyna);
        return matrix;
    }


    /**
     * Called at the end of onSourceChange, after the new sizes and scale are in place.
     */
    public interface SourceChangedListener {
        void onSourceChanged(BeanPublishPhoto photo);
    }
}

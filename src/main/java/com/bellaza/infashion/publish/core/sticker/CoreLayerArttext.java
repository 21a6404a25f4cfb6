/*
 * Manages the art-text stickers laid over a photo in the publish editor, each drawn as a
 * TextObject inside a ViewOperation. Texts arrive by several routes: saved BeanPublishArtText
 * records restored after a crop or a photo switch, a static hand-off list restored once on first
 * show, and BeanArtText descriptions parsed through ArtTextUtil.parse when EventBus events arrive.
 * Existing texts are restyled, recoloured or reworded in place. Rewording requests a new image
 * over HTTP, downloads it, and writes it into the element before the owning object is updated.
 * getAttachments turns the current objects back into BeanPublishArtText beans, whose fields
 * restoreArtText(BeanPublishArtText) reads back. Most methods first ask PatchProxy.isSupport and,
 * when it answers true, dispatch through PatchProxy instead of running their own body.
 */
package com.bellaza.infashion.publish.core.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.common.interfaces.ICoreActivity;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.busevent.publish.GetRawArtTextEvent;
import com.bellaza.infashion.lib.busevent.publish.SwapWordArtEvent;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.download.DownloadFileTool;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.PasterUtils;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.widget.arttext.ArtTextCalcUtil;
import com.bellaza.infashion.lib.widget.arttext.ArtTextParser;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.OnControlActionListener2;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.publish.component.arttext.Constant;
import com.bellaza.infashion.module.paster.custom.beans.BeanArtTextGet;
import com.bellaza.infashion.publish.component.arttext.event.ArtTextChangeColorEvent;
import com.bellaza.infashion.publish.component.arttext.event.ArtTextEditApplyEvent;
import com.bellaza.infashion.publish.component.arttext.event.ArtTextElemChanged;
import com.bellaza.infashion.publish.component.arttext.event.GetArtTextEvent;
import com.bellaza.infashion.publish.component.arttext.event.GetRelationArtTextEvent;
import com.bellaza.infashion.publish.core.BaseCoreLayer;
import com.bellaza.infashion.publish.event.BrightWordAddedEvent;
import com.bellaza.infashion.publish.event.BrightWordSwapEvent;
import com.bellaza.infashion.publish.event.HideMagicLoadingEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The generic arguments bind this decor layer to a ViewOperation root and BeanPublishArtText
 * attachments. mView, mIGetSize, mContext, mCoreActivity and mIMsgUIRefresh are inherited fields,
 * not declared here; mContext, mCoreActivity and mIGetSize are handed to super, and the other two
 * are assigned in the constructor.
 */
public class CoreLayerArttext extends CoreLayerDecor<ViewOperation, BeanPublishArtText> {
    private static final String TAG = "CoreLayerSticker";
    /**
     * Static slot passed to each PatchProxy check in this class. Each anonymous and inner class
     * below declares its own field of the same name, which shadows this one inside that class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Told the id and object of a newly added art text. Every call site checks it for null, so a
     * null listener only skips these notifications.
     */
    private OnShowArtTextRelation mOnShowArtTextRelation;
    /**
     * For a context that is itself the ICoreActivity (the edit activity).
     */
    public CoreLayerArttext(Context context, CoreLayerDecor.IGetSize getSize, ViewOperation view, OnShowArtTextRelation onShowArtTextRelation, BaseCoreLayer.IMsgUIRefresh iMsgUIRefresh) {
        // The cast throws ClassCastException when the context does not implement ICoreActivity;
        // the six-argument constructor takes the activity separately for that case.
        this(context, getSize, view, onShowArtTextRelation, iMsgUIRefresh, (ICoreActivity) context);
    }

    /**
     * The view and both listeners are assigned after super returns. mOnControlActionListener2 is a
     * field initializer, so it already exists when this body runs and before any restore path
     * attaches it to an object.
     */
    public CoreLayerArttext(Context context, CoreLayerDecor.IGetSize getSize, ViewOperation view, OnShowArtTextRelation onShowArtTextRelation, BaseCoreLayer.IMsgUIRefresh iMsgUIRefresh, ICoreActivity iCoreActivity) {
        super(context, iCoreActivity, getSize);
        this.mView = view;
        this.mOnShowArtTextRelation = onShowArtTextRelation;
        this.mIMsgUIRefresh = iMsgUIRefresh;
    }

    @Override
    public List<BeanPublishArtText> getAttachments() {
        // When isSupport answers true, the dispatched call replaces the whole body. The same guard
        // opens most methods below, each with its own number.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17854, new Class[0], List.class)) {
            return (List<BeanPublishArtText>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17854, new Class[0], List.class);
        } else {
            // Builds one bean per TextObject, in the order of the view's object list. Other object
            // types are skipped, so a view with no text objects yields an empty list, never null.
            List<BeanPublishArtText> list = new ArrayList<>();
            List<ObjectDrawable> objectDrawables = mView.getObjects();
            BeanPublishArtText data = null;
            int size = objectDrawables.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    ObjectDrawable objectDrawState = objectDrawables.get(i);
                    if (objectDrawState != null && objectDrawState instanceof TextObject) {
                        data = new BeanPublishArtText();
                        TextObject textObject = (TextObject) objectDrawables.get(i);
                        // Converts each object's on-screen transform using size entries 1 and 3.
                        // restoreArtText(BeanPublishArtText) passes the same two entries to
                        // covertInDependPhotoScale when it reads these fields back.
                        ArtTextUtil.ArtTextStatusInfo statusInfo = ArtTextUtil.covertOutDependPhotoScale(
                                mIGetSize.getSize()[1], mIGetSize.getSize()[3], textObject);
                        boolean isMirror = statusInfo.isMirror;
                        float scale = statusInfo.scale;
                        float rotation = statusInfo.rotation;
                        float centerX = statusInfo.centerPoint.x;
                        float centerY = statusInfo.centerPoint.y;
                        // Width and height are read straight from the TextInfo, not from the
                        // converted status, so only position, scale, rotation and mirroring go
                        // through the conversion.
                        float width = textObject.getTextInfo().width;
                        float height = textObject.getTextInfo().height;
                        final TextInfo info = textObject.getTextInfo();


                        data.id = textObject.getId();
                        data.url = info.photo;
                        // Every numeric field is stored as a string. A mirrored object at scale
                        // 1.5 gives f = "true" and s = "1.5"; restoreArtText(BeanPublishArtText)
                        // parses them back with Boolean.parseBoolean and Float.parseFloat, so any
                        // other format breaks that step.
                        data.f = String.valueOf(isMirror);
                        data.s = String.valueOf(scale);
                        data.r = String.valueOf(rotation);
                        data.x = String.valueOf(centerX);
                        data.y = String.valueOf(centerY);
                        data.w = String.valueOf(width);
                        data.h = String.valueOf(height);
                        // sort is the index in the full object list, not a count of texts. When
                        // non-text objects sit between texts, gaps appear: the list [text, other,
                        // text] gives sorts "0" and "2".
                        data.sort = String.valueOf(i);
                        // text holds the output of storeArtTextPublishInfo and origin that of
                        // storeArtTextInfo. origin is the string that restoreArtTextForCrop and
                        // restoreArtText(BeanPublishArtText) rebuild a TextInfo from.
                        data.text = ArtTextUtil.storeArtTextPublishInfo(textObject.getTextInfo());
                        data.origin = ArtTextUtil.storeArtTextInfo(textObject.getTextInfo());
                        data.fromWhere = info.fromWhere;
                        // An empty colour leaves data.color at the bean's own default instead of
                        // writing an empty string over it.
                        if(!TextUtils.isEmpty(info.thisColor)) {
                            data.color = info.thisColor;
                        }
                        list.add(data);
                    }
                }
            }
            return list;
        }
    }

    @Override
    public int getAttachmentSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17855, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17855, new Class[0], Integer.TYPE)).intValue();
        } else {
            // Counts by building the full attachment list, so each call converts every text object
            // once and always agrees with getAttachments.
            return getAttachments().size();
        }
    }

    @Override
    public ViewOperation getRootView() {
        // Has no PatchProxy guard and returns the view handed to the constructor.
        return mView;
    }

    @Override
    public void clearLayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17856, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17856, new Class[0], Void.TYPE);
        } else {
            mView.clear();
        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17857, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17857, new Class[0], Void.TYPE);
        } else {
            // Teardown is the same as clearLayer. Calling it through this.clearLayer() means a
            // dispatched clearLayer also applies here. No EventBus unregistration happens in this
            // method.
            this.clearLayer();
        }
    }

    @Override
    public void firstShowRegular() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17858, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17858, new Class[0], Void.TYPE);
        } else {
            // The static hand-off list is consumed at most once. It is set to null at the end, so
            // a later call finds null and does nothing.
            if (BigObject.sPassToPublicArtTexts != null) {
                try {
                    // Scaling location.s and recording the ids happen only when a publish object
                    // exists. Without one, restoreArtText still runs, but on the unscaled beans.
                    if (PublishHelper.getInstance().getPublish() != null) {
                    PublishHelper.getInstance().getPublish().mPassArttext = new ArrayList<String>();
                    int size = BigObject.sPassToPublicArtTexts.size();
                    for (int i = 0; i < size; i++) {
                        String artTextId = BigObject.sPassToPublicArtTexts.get(i).id;
                        String sString = BigObject.sPassToPublicArtTexts.get(i).location.s;
                        if (sString != null) {
                            // Scales each saved scale in place before restoration reads it through
                            // genericMatrix. For example, "1.5" with getScale() 2 becomes "3.0". A
                            // null s is left untouched.
                            float s = Float.valueOf(sString) * (mIGetSize.getScale());
                            BigObject.sPassToPublicArtTexts.get(i).location.s = String.valueOf(s);
                        }
                        PublishHelper.getInstance().getPublish().mPassArttext.add(artTextId);
                    }
                        // Saves the publish state once mPassArttext holds every handed-off id, in
                        // list order.
                        PublishHelper.getInstance().savePublishPhoto();
                    }
                } catch (Exception e) {
                }
                // An exception in the bookkeeping above is swallowed, so restoration still runs.
                // Items handled before the failure keep their scaled s, and later ones keep the
                // original.
                restoreArtText(BigObject.sPassToPublicArtTexts);
                BigObject.sPassToPublicArtTexts = null;
            }
        }
    }

    public void resumeDecorations(boolean isCrop, boolean isFromCrop, List<BeanPublishArtText> passArtText) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (isCrop ? 1 : 0)), new Byte((byte) (isFromCrop ? 1 : 0)), passArtText}, this, changeQuickRedirect, false, 17859, new Class[]{Boolean.TYPE, Boolean.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (isCrop ? 1 : 0)), new Byte((byte) (isFromCrop ? 1 : 0)), passArtText}, this, changeQuickRedirect, false, 17859, new Class[]{Boolean.TYPE, Boolean.TYPE, List.class}, Void.TYPE);
        } else {
            // Only when both flags are true are the texts re-laid at default positions. Every
            // other combination restores the saved transforms through
            // restoreArtTextForPhotoSwitch.
            if (isCrop && isFromCrop) {
                restoreArtTextForPhotoCrop(passArtText);
            } else {
                restoreArtTextForPhotoSwitch(passArtText);
            }
            // Called once, after both restore paths have added their objects synchronously.
            cancleSelected();
        }
    }

    /**
     * Completes an edit apply. The reply must have succ set, non-null data and a non-empty url;
     * otherwise the spinner is hidden and a failure toast shown. On a good reply the image is
     * downloaded into InFolder.FOLDER_ART_TEXT, decoded, and written into the event's element
     * before the TextObject that holds the event's TextInfo is updated.
     */
    private void handleArtTextResponse(BeanArtTextGet artTextsGet, final ArtTextEditApplyEvent artTextEditApplyEvent) {
        if (PatchProxy.isSupport(new Object[]{artTextsGet, artTextEditApplyEvent}, this, changeQuickRedirect, false, 17860, new Class[]{BeanArtTextGet.class, ArtTextEditApplyEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{artTextsGet, artTextEditApplyEvent}, this, changeQuickRedirect, false, 17860, new Class[]{BeanArtTextGet.class, ArtTextEditApplyEvent.class}, Void.TYPE);
        } else if (artTextsGet == null || !artTextsGet.succ || artTextsGet.data == null || TextUtils.isEmpty(artTextsGet.data.url)) {
            mIMsgUIRefresh.showProgress(false);
            mIMsgUIRefresh.showToast("文字更新失败");
        } else if (artTextsGet != null && artTextsGet.succ && artTextsGet.data != null) {
            final BeanArtTextGet.BeanData data = artTextsGet.data;
            if (!TextUtils.isEmpty(data.url)) {
                String targetName = ImageUtils.getPasterMd5NameFromUrl(data.url);
                // targetDir and targetName are captured by the observer so that onSuccess can
                // rebuild the same path.
                final String targetDir = InFolder.FOLDER_ART_TEXT;
                // The download is keyed by the element's id. onSuccess compares the returned id
                // with it, and a completion for any other id falls through to the failure toast.
                new DownloadFileTool(mContext).download(artTextEditApplyEvent.elementInfo.id, data.url, targetDir, targetName,
                        new DownloadFileTool.OnResultObserver() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onProgress(String id, float progress) {

                            }

                            @Override
                            public void onFailed(String id) {
                                if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 17878, new Class[]{String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 17878, new Class[]{String.class}, Void.TYPE);
                                } else {
                                    // Only the spinner is cleared on failure. No toast is shown,
                                    // and the element keeps its old url, text and bitmap.
                                    mIMsgUIRefresh.showProgress(false);
                                }

                            }

                            @Override
                            public void onSuccess(String id) {
                                // Stays false unless a matching TextObject is updated, so every
                                // path that finds no match, fails to decode or gets the wrong id
                                // ends in the failure toast.
                                boolean hasReplace = false;
                                if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 17879, new Class[]{String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 17879, new Class[]{String.class}, Void.TYPE);
                                } else {
                                    mIMsgUIRefresh.showProgress(false);
                                    if (id != null && id.equals(artTextEditApplyEvent.elementInfo.id)) {
                                        String filePath = targetDir + File.separator + targetName;
                                        BitmapFactory.Options opt = new BitmapFactory.Options();
                                        // The first decode reads only the dimensions, so the
                                        // sample size is chosen before a full bitmap is allocated.
                                        opt.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(filePath, opt);
                                        int surfaceImageHeight = opt.outHeight;
                                        int surfaceImageWidth = opt.outWidth;
                                        opt.inSampleSize = 1;
                                        // Subsamples only when the longer side exceeds 2048. A
                                        // 5000 × 1200 file gives inSampleSize 5000 / 2048 = 2. A
                                        // square file has neither side longer than the other, so
                                        // it keeps inSampleSize 1 at any size.
                                        if (surfaceImageWidth > surfaceImageHeight && surfaceImageWidth > 2048) {
                                            opt.inSampleSize = surfaceImageWidth / 2048;
                                        } else if (surfaceImageHeight > surfaceImageWidth && surfaceImageHeight > 2048) {
                                            opt.inSampleSize = surfaceImageHeight / 2048;
                                        }
                                        opt.inJustDecodeBounds = false;
                                        Bitmap photoBitmap = BitmapFactory.decodeFile(filePath, opt);

                                        // If the decode fails or the bitmap is not valid,
                                        // hasReplace stays false and the element is left
                                        // unchanged.
                                        if (BitmapUtil.checkBitmapValid(photoBitmap)) {
                                            artTextEditApplyEvent.elementInfo.url = data.url;
                                            artTextEditApplyEvent.elementInfo.text = artTextEditApplyEvent.editContent;
                                            // The old bitmap is released before the new one is
                                            // assigned, so the element never holds both.
                                            artTextEditApplyEvent.elementInfo.releaseBitmap();
                                            artTextEditApplyEvent.elementInfo.bitmap = photoBitmap;
                                            if (artTextEditApplyEvent.elementInfo.isText){
                                                // Multiplying by inSampleSize undoes the subsampling
                                                // before dividing. A 5000 × 1200 file decoded at
                                                // sample 2 becomes 2500 × 600. A text element then
                                                // gets 2500 × 2 / 5 = 1000 by 600 × 2 / 5 = 240, and
                                                // a non-text element gets 2500 by 600.
                                                artTextEditApplyEvent.elementInfo.width = photoBitmap.getWidth()*(opt.inSampleSize)/5f;
                                                artTextEditApplyEvent.elementInfo.height = photoBitmap.getHeight()*(opt.inSampleSize)/5f;
                                            } else {
                                                artTextEditApplyEvent.elementInfo.width = photoBitmap.getWidth()*(opt.inSampleSize)/2f;
                                                artTextEditApplyEvent.elementInfo.height = photoBitmap.getHeight()*(opt.inSampleSize)/2f;
                                            }

                                            // Runs on the event's TextInfo after the element's
                                            // bitmap and size change, and before the TextObject
                                            // showing that info is updated.
                                            ArtTextCalcUtil.computeCoordinationInfo(artTextEditApplyEvent.textInfo);
                                            TextObject textObject = null;
                                            List<ObjectDrawable> objectDrawables = mView.getObjects();
                                            for (ObjectDrawable objectDrawable : objectDrawables) {
                                                if(objectDrawable instanceof TextObject) {
                                                    // Matches by reference, so only the object holding
                                                    // this exact TextInfo instance is updated. An object
                                                    // deleted while the download ran is not found.
                                                    if(((TextObject) objectDrawable).getTextInfo() == artTextEditApplyEvent.textInfo) {
                                                        textObject = (TextObject) objectDrawable;
                                                        break;
                                                    }
                                                }
                                            }

                                            if (textObject != null) {
                                                textObject.updateTextInfo(artTextEditApplyEvent.textInfo);
                                                mView.onRedraw();
                                                // Listeners get ArtTextElemChanged only after the
                                                // redraw, and only when an object was found and
                                                // updated.
                                                EventBus.getDefault().post(new ArtTextElemChanged(artTextEditApplyEvent));
                                                hasReplace = true;
                                            }

                                        }

                                    }
                                    if (!hasReplace) {
                                        mIMsgUIRefresh.showToast("文字更新失败");
                                    }
                                }

                            }
                        });
            }
        }
    }

    private void restoreArtTextForPhotoCrop(List<BeanPublishArtText> passArtText) {
        if (PatchProxy.isSupport(new Object[]{passArtText}, this, changeQuickRedirect, false, 17861, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{passArtText}, this, changeQuickRedirect, false, 17861, new Class[]{List.class}, Void.TYPE);
        } else if (passArtText != null && passArtText.size() != 0) {
            int size = passArtText.size();
            for (int i = 0; i < size; i++) {
                // Passes each position and the total so caculateDefaultPos can spread the texts.
                // The saved x, y, s, r and f fields are not read on this path.
                restoreArtTextForCrop(passArtText.get(i), i, size);
            }
        }
    }

    private void restoreArtTextForCrop(BeanPublishArtText artText, int index, int total) {
        if (PatchProxy.isSupport(new Object[]{artText, new Integer(index), new Integer(total)}, this, changeQuickRedirect, false, 17862, new Class[]{BeanPublishArtText.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{artText, new Integer(index), new Integer(total)}, this, changeQuickRedirect, false, 17862, new Class[]{BeanPublishArtText.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Rebuilds the TextInfo from origin, the string getAttachments wrote. Each element's
            // bitmap is reloaded from its url before the object is built.
            TextInfo textInfo = ArtTextUtil.restoreArtTextInfo(artText.origin);
            if (textInfo != null && textInfo.elements != null) {
                for (TextInfo.ElementInfo info : textInfo.elements) {
                    Bitmap bitmap = ArtTextUtil.getArtTextBitmap(this.mContext, info.url);
                    info.restoreBitmap(bitmap);
                }
            }
            // A null TextInfo adds nothing. A TextInfo without elements is still added, just with
            // no bitmaps restored.
            if (textInfo == null) {
                return;
            }
            TextObject textObject = new TextObject(this.mContext, textInfo);
            textObject.setId(artText.id);
            // Size entry 3 is given as the horizontal extent and entry 2 as the vertical, the same
            // pairing the event handlers below use when they centre a text.
            int[] pos = PasterUtils.caculateDefaultPos(mIGetSize.getSize()[3], mIGetSize.getSize()[2],
                    (int) textInfo.width, (int) textInfo.height, total, index);
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.postTranslate(pos[0], pos[1]);
            // Only a translation is applied, so after a crop the text comes back unrotated,
            // unmirrored and at its base scale.
            textObject.setInitStatus(matrix, false);
            // Every add path keeps this order: redraw listener, add to the view, control listener,
            // then tinyMove.
            textObject.setOnRedrawListener(this.mView);
            mView.addObject(textObject, true);
            textObject.setOnControlActionListener(mOnControlActionListener2);
            // tinyMove follows each single add, so restoring n texts calls it n times.
            mCoreActivity.tinyMove();
        }
    }

    private void restoreArtTextForPhotoSwitch(List<BeanPublishArtText> passArtText) {
        if (PatchProxy.isSupport(new Object[]{passArtText}, this, changeQuickRedirect, false, 17863, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{passArtText}, this, changeQuickRedirect, false, 17863, new Class[]{List.class}, Void.TYPE);
        } else if (passArtText != null && passArtText.size() != 0) {
            // Each bean is restored synchronously, with the transform saved in its fields.
            for (int i = 0; i < passArtText.size(); i++) {
                restoreArtText(passArtText.get(i));
            }
        }
    }

    /**
     * Restores BeanArtText descriptions by handing each one to ArtTextUtil.parse with its own
     * callback, which builds and adds the object. The captured index, not the order in which
     * callbacks arrive, decides each fallback position. The list must be non-null; an empty list
     * adds nothing.
     */
    private void restoreArtText(final List<BeanArtText> artTexts) {
        if (PatchProxy.isSupport(new Object[]{artTexts}, this, changeQuickRedirect, false, 17864, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{artTexts}, this, changeQuickRedirect, false, 17864, new Class[]{List.class}, Void.TYPE);
        } else {
            if (artTexts.size() > 0) {
                for (int i = 0; i < artTexts.size(); i++) {
                    final BeanArtText artText = artTexts.get(i);
                    final int index = i;
                    ArtTextUtil.parse(mContext, new ArtTextParser.ParserCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onParseStart() {

                        }

                        @Override
                        public void onParseFinish(boolean success, TextInfo textInfo) {
                            if (PatchProxy.isSupport(new Object[]{new Byte((byte) (success ? 1 : 0)), textInfo}, this, changeQuickRedirect, false, 17880, new Class[]{Boolean.TYPE, TextInfo.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Byte((byte) (success ? 1 : 0)), textInfo}, this, changeQuickRedirect, false, 17880, new Class[]{Boolean.TYPE, TextInfo.class}, Void.TYPE);
                            } else {
                                // A failed parse or a null info adds nothing for that item. The
                                // other items are unaffected.
                                if (success && textInfo != null) {
                                    if (textInfo.changeColor) {
                                        // Colour is copied from the bean only where the parsed
                                        // info or element is flagged changeColor; everything else
                                        // keeps its parsed colour.
                                        textInfo.thisColor = artText.thisColor;
                                    }
                                    if (textInfo.elements != null) {
                                        for (TextInfo.ElementInfo info : textInfo.elements) {
                                            Bitmap bitmap = ArtTextUtil.getArtTextBitmap(CoreLayerArttext.this.mContext, info.url);
                                            info.restoreBitmap(bitmap);
                                            if (info.changeColor) {
                                                info.thisColor = artText.thisColor;
                                            }
                                        }
                                    }
                                    TextObject textObject = new TextObject(CoreLayerArttext.this.mContext, textInfo);
                                    // genericMatrix builds the placement from the bean's location.
                                    // When it returns null, the block below places the text by its
                                    // index instead.
                                    Matrix matrix = CoreLayerArttext.this.genericMatrix(artText.location,textInfo.width,textInfo.height, mIGetSize.getSize()[3],mIGetSize.getSize()[2]);
                                    if(matrix == null ) {
                                        matrix = new Matrix();
                                        matrix.reset();
                                        int[] pos = ArtTextUtil.caculateDefaultPos(mIGetSize.getSize()[3], mIGetSize.getSize()[2], (int) textInfo.width, (int) textInfo.height, artTexts.size(), index);
                                        matrix.postTranslate(pos[0], pos[1]);
                                        // The fallback scale is density × 0.75, applied about the
                                        // text's centre. At density 2, s = 1.5, and a 300 × 100
                                        // text translated to (100, 200) is scaled about (250,
                                        // 250).
                                        float s = CoreLayerArttext.this.mContext.getResources().getDisplayMetrics().density * 0.75f;
                                        matrix.postScale(s, s, pos[0] + textInfo.width/2f, pos[1] + textInfo.height/2f);
                                    }
                                    textObject.setInitStatus(matrix, false);
                                    textObject.setOnRedrawListener(CoreLayerArttext.this.mView);
                                    // Added with false here, unlike the true used by the restore
                                    // paths for saved beans and by the event handlers.
                                    CoreLayerArttext.this.mView.addObject(textObject, false);
                                    textObject.setOnControlActionListener(CoreLayerArttext.this.mOnControlActionListener2);
                                    CoreLayerArttext.this.mCoreActivity.tinyMove();
                                }
                            }
                        }
                    }, artTexts.get(i));
                }
            }
        }
    }

    private void restoreArtText(BeanPublishArtText artText) {
        if (PatchProxy.isSupport(new Object[]{artText}, this, changeQuickRedirect, false, 17865, new Class[]{BeanPublishArtText.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{artText}, this, changeQuickRedirect, false, 17865, new Class[]{BeanPublishArtText.class}, Void.TYPE);
        } else {
            TextInfo textInfo = ArtTextUtil.restoreArtTextInfo(artText.origin);
            if (textInfo != null && textInfo.elements != null) {
                for (TextInfo.ElementInfo info : textInfo.elements) {
                    Bitmap bitmap = ArtTextUtil.getArtTextBitmap(this.mContext, info.url);
                    info.restoreBitmap(bitmap);
                }
            }
            if (textInfo == null) {
                return;
            }
            TextObject textObject = new TextObject(this.mContext, textInfo);
            textObject.setId(artText.id);
            String f = artText.f;
            String s = artText.s;
            String r = artText.r;
            String x = artText.x;
            String y = artText.y;
            boolean mirror = Boolean.parseBoolean(f);
            float scale = Float.parseFloat(s);
            float rotation = Float.parseFloat(r);
            float centerX = Float.parseFloat(x);
            float centerY = Float.parseFloat(y);
            Matrix matrix = ArtTextUtil.covertInDependPhotoScale(
                    mIGetSize.getSize()[1],
                    mIGetSize.getSize()[3],
                    scale,
                    rotation,
                    centerX,
                    centerY,
                    textInfo.width,
                    textInfo.height);
            textObject.setInitStatus(matrix, mirror);
            textObject.setOnRedrawListener(this.mView);
            mView.addObject(textObject, true);
            textObject.setOnControlActionListener(mOnControlActionListener2);
            mCoreActivity.tinyMove();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SwapWordArtEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17866, new Class[]{SwapWordArtEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17866, new Class[]{SwapWordArtEvent.class}, Void.TYPE);
        } else if (event != null && event.artText != null) {
            // A selection that is not a TextObject counts as no current object.
            ObjectDrawable selected = getRootView().getCurrentObject();
            TextObject currentObject = selected instanceof TextObject ? (TextObject) selected : null;
            if (currentObject == null || currentObject.getTextInfo().use_clip) {
                final BeanArtText artText = event.artText;
                ArtTextUtil.parse(this.mContext, new ArtTextParser.ParserCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onParseStart() {

                    }

                    @Override
                    public void onParseFinish(boolean success, TextInfo textInfo) {
                        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (success ? 1 : 0)), textInfo}, this, changeQuickRedirect, false, 17881, new Class[]{Boolean.TYPE, TextInfo.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (success ? 1 : 0)), textInfo}, this, changeQuickRedirect, false, 17881, new Class[]{Boolean.TYPE, TextInfo.class}, Void.TYPE);
                        } else {
                            // Calls the handler directly instead of posting the event, and does
                            // not check success. That handler adds nothing only when the info is
                            // null.
                            CoreLayerArttext.this.onEventMainThread(new GetArtTextEvent(textInfo, artText, false));
                        }
                    }
                }, event.artText, event.isBrightWord);
            } else {
                // The selection is a TextObject here, because currentObject was non-null in this
                // branch.
                ArtTextUtil.parse(mContext, new LocalParserCallback((TextObject) mView.getCurrentObject(), event),
                        event.artText, event.isBrightWord);
            }
        }
    }



    public void doIlluminateWordSwapEvent(SwapWordArtEvent event, InterceptorListener listener){
        if (PatchProxy.isSupport(new Object[] { event, listener }, this, changeQuickRedirect, false, 17867, new Class[] { SwapWordArtEvent.class, InterceptorListener.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { event, listener }, this, changeQuickRedirect, false, 17867, new Class[] { SwapWordArtEvent.class, InterceptorListener.class }, Void.TYPE);
        } else {
            // Always targets the current selection, which must be a TextObject or null for the
            // cast to succeed. The listener may reject the result after parsing.
            ArtTextUtil.parse(mContext,
                new LocalAllowInterceptParserCallback((TextObject) mView.getCurrentObject(), event, listener),
                event.artText, event.isBrightWord);
        }

    }

    /**
     * Adds a veto to LocalParserCallback. The parsed result is applied only when a listener exists
     * and its isInterceptor() returns false at the moment parsing finishes.
     */
    public class LocalAllowInterceptParserCallback extends LocalParserCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public LocalAllowInterceptParserCallback(TextObject textObject, SwapWordArtEvent event, InterceptorListener listener) {
            super(textObject, event);
            this.mListener = listener;
        }
        private InterceptorListener mListener;
        @Override
        public void onParseFinish(boolean success, TextInfo textInfo) {
            if (PatchProxy.isSupport(new Object[] { new Byte(success ? (byte) 1 : (byte) 0), textInfo }, this, changeQuickRedirect, false, 17888, new Class[] { Boolean.TYPE, TextInfo.class }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] { new Byte(success ? (byte) 1 : (byte) 0), textInfo }, this, changeQuickRedirect, false, 17888, new Class[] { Boolean.TYPE, TextInfo.class }, Void.TYPE);
            } else {
                // A null listener discards the result, the same as an interception.
                if(mListener == null) {
                    return;
                }
                if (!mListener.isInterceptor()) {
                    super.onParseFinish(success, textInfo);
                }
            }
        }
    }

    /**
     * isInterceptor is asked once for each parse result, after parsing completes rather than when
     * the swap starts.
     */
    public interface InterceptorListener {
        boolean isInterceptor(); //是否拦截此次swap换字
    }

    /**
     * Applies a parsed style to the TextObject captured when the callback was created, even if the
     * selection has changed since. Common art texts need their image re-rendered for the object's
     * current wording, so they go through getArtText; the others replace the TextInfo directly.
     */
    public class LocalParserCallback implements ArtTextParser.ParserCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final TextObject textObject;
        private final SwapWordArtEvent event;
        public LocalParserCallback(TextObject textObject, SwapWordArtEvent event) {
            this.event = event;
            this.textObject = textObject;
        }

        @Override
        public void onParseStart() {

        }

        @Override
        public void onParseFinish(boolean success, TextInfo textInfo) {
            if (PatchProxy.isSupport(new Object[]{new Byte((byte) (success ? 1 : 0)), textInfo}, this, changeQuickRedirect, false, 17889, new Class[]{Boolean.TYPE, TextInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte((byte) (success ? 1 : 0)), textInfo}, this, changeQuickRedirect, false, 17889, new Class[]{Boolean.TYPE, TextInfo.class}, Void.TYPE);
            } else {
                // A failed parse changes nothing, posts no event and skips the repaint.
                if (success) {
                    if (event.artText.is_common) {
                        if (textObject != null) {
                            List<TextInfo.ElementInfo> elements = textObject.getTextInfo().elements;
                            // The wording comes from the first element of the object's current
                            // TextInfo, so that object must have at least one element.
                            TextInfo.ElementInfo elementInfo = elements.get(0);
                            CoreLayerArttext.this.getArtText(event.artText, textInfo, elementInfo.text, textObject);
                        }
                    } else {
                        if (textObject != null) {
                            textObject.updateTextInfo(textInfo);
                        }
                    }
                    // Posted after every successful bright-word parse, even when no object was
                    // captured.
                    if (event.isBrightWord) {
                        EventBus.getDefault().post(new BrightWordSwapEvent());
                    }
                    // On the common path this repaint comes before getArtText's reply, which
                    // repaints again after its swap.
                    CoreLayerArttext.this.mView.invalidate();
                }
            }
        }
    }

    /**
     * Requests a re-rendered image of content in the style of info's first element. It then parses
     * a copy of artText whose first resource points at the returned url and carries that wording,
     * and swaps the result into textObject. A null info returns before the spinner is shown; on
     * every other path the spinner is shown and hidden by whichever callback runs.
     */
    private void getArtText(final BeanArtText artText, TextInfo info, final String content, final TextObject textObject) {
        if (PatchProxy.isSupport(new Object[]{artText, info, content, textObject}, this, changeQuickRedirect, false, 17868, new Class[]{BeanArtText.class, TextInfo.class, String.class, TextObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{artText, info, content, textObject}, this, changeQuickRedirect, false, 17868, new Class[]{BeanArtText.class, TextInfo.class, String.class, TextObject.class}, Void.TYPE);
        } else {
            if (info == null) {
                return;
            }
            mIMsgUIRefresh.showProgress(true);
            HttpLauncher httpLauncher = new HttpLauncher(mContext, 1,
                    Constant.Link.HOST, "client/wordart/getwordart");
            // The style comes from the new info's first element (its webFontParam), while the
            // wording is the old object's text, so the user's words survive the style change.
            TextInfo.ElementInfo elementInfo = info.elements.get(0);
            httpLauncher.putParam("param", elementInfo.webFontParam, false);
            httpLauncher.putParam("str", content, false);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 17882, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17882, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        mIMsgUIRefresh.showProgress(false);
                        BeanArtTextGet beanArtTextGet = (BeanArtTextGet) obj;
                        // Any reply without succ or data shows the failure toast and leaves the
                        // object unchanged.
                        if (beanArtTextGet == null || !beanArtTextGet.succ || beanArtTextGet.data == null) {
                            mIMsgUIRefresh.showToast("文字更新失败");
                            return;
                        }
                        // Works on artText.copy() and takes defaultColor from the object's current
                        // thisColor, so the user's chosen colour carries into the new style.
                        BeanArtText currentArtText = artText.copy();
                        currentArtText.defaultColor = textObject.getTextInfo().thisColor;
                        // Only the first resource is rewritten, so artText must have at least one
                        // res entry.
                        currentArtText.res.get(0).url = beanArtTextGet.data.url;
                        currentArtText.res.get(0).text = content;
                        ArtTextUtil.parse(CoreLayerArttext.this.mContext, new ArtTextParser.ParserCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onParseStart() {

                            }

                            @Override
                            public void onParseFinish(boolean success, TextInfo textInfo) {
                                if (PatchProxy.isSupport(new Object[]{new Byte((byte) (success ? 1 : 0)), textInfo}, this, changeQuickRedirect, false, 17884, new Class[]{Boolean.TYPE, TextInfo.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{new Byte((byte) (success ? 1 : 0)), textInfo}, this, changeQuickRedirect, false, 17884, new Class[]{Boolean.TYPE, TextInfo.class}, Void.TYPE);
                                } else {
                                    if (success) {
                                        // Uses swapTextInfo here, where the non-common path uses
                                        // updateTextInfo. A failed parse leaves the object as it
                                        // was.
                                        textObject.swapTextInfo(textInfo);
                                        mView.invalidate();
                                    }
                                }
                            }
                        }, currentArtText);
                    }
                }

                @Override
                public void doFailure(int error, String msg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 17883, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 17883, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        mIMsgUIRefresh.showProgress(false);
                        // The toast shows the raw code and message joined by " : ", for example
                        // "404 : not found".
                        mIMsgUIRefresh.showToast(error + " : " + msg);
                    }
                }
            });
            httpLauncher.excute(BeanArtTextGet.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetArtTextEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17869, new Class[]{GetArtTextEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17869, new Class[]{GetArtTextEvent.class}, Void.TYPE);
        } else if (event.info != null) {
            TextObject textObject = new TextObject(this.mContext, event.info);
            float x;
            float y;
            // The default is the surface's centre, where the matrix below puts the object's centre:
            // on a 1080 × 1440 surface (540, 720).
            x = mIGetSize.getSize()[3] / 2f;
            y = mIGetSize.getSize()[2] / 2f;
            float rotation = 0;
            // orginRect holds two fractions of the surface size. It is used only when a comma
            // appears after position 0 and both parts are non-empty; a number that fails to parse
            // falls back to the centre.
            if (!TextUtils.isEmpty(event.info.orginRect)) {
                String rect = event.info.orginRect;
                if (rect.indexOf(',') > 0) {
                    String[] p = rect.split(",");
                    if (p != null && !TextUtils.isEmpty(p[0]) && !TextUtils.isEmpty(p[1])) {
                        try {
                            // With "0.5,0.25" on 1080 × 1440 this gives (540, 360), the
                            // object's centre as the default is.
                            x =  Float.valueOf(p[0]) * mIGetSize.getSize()[3];
                            y =  Float.valueOf(p[1]) * mIGetSize.getSize()[2];
                        } catch (Exception e) {
                            x = mIGetSize.getSize()[3] / 2f;
                            y = mIGetSize.getSize()[2] / 2f;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(event.info.originRotate)) {
                String rotateStr = event.info.originRotate;
                try {
                    // A rotation string that fails to parse leaves the rotation at 0.
                    rotation =  Float.valueOf(rotateStr);
                } catch (Exception e) {

                }
            }
            float s = this.mContext.getResources().getDisplayMetrics().density * 0.75f;
            // The rotation is negated before use, so originRotate "30" is passed as -30, together
            // with size entries 1 and 3 and the info's own width and height.
            Matrix matrix = ArtTextUtil.covertInDependPhotoScale2(
                    mIGetSize.getSize()[1],
                    mIGetSize.getSize()[3],
                    s,
                    -rotation,
                    x,
                    y,
                    event.info.width,
                    event.info.height);
            textObject.setInitStatus(matrix, false);
            textObject.setOnRedrawListener(this.mView);
            mView.addObject(textObject, true);
            textObject.setOnControlActionListener(mOnControlActionListener2);
            mCoreActivity.tinyMove();
            // The bright-word event carries the same TextInfo that the new object now draws.
            if (event.info.is_bright_word) {
                EventBus.getDefault().post(new BrightWordAddedEvent(event.info));
            }
            if (mOnShowArtTextRelation != null) {
                mOnShowArtTextRelation.onShowArtTextRelation(event.info.id, textObject);
            }
            // setView replaces the toast's built-in view with a TextView that uses the app's
            // colour and background and shows the same text at the screen centre.
            Toast toast = Toast.makeText(this.mContext, "点击文字可编辑", Toast.LENGTH_SHORT);
            TextView view = new TextView(this.mContext);
            view.setText("点击文字可编辑");
            view.setTextColor(this.mContext.getResources().getColor(R.color.rcolor_ec584d_100));
            view.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.publish_art_text_item_solid_tip_background));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
            toast.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetRelationArtTextEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17870, new Class[]{GetRelationArtTextEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17870, new Class[]{GetRelationArtTextEvent.class}, Void.TYPE);
        } else if (event != null) {
            if (event.info != null && event.obj != null) {
                TextObject textObject = new TextObject(this.mContext, event.info);
                Matrix matrix = new Matrix();
                matrix.reset();
                // A non-text obj gives no matrix to copy, so the replacement starts from identity.
                if (event.obj instanceof TextObject) {
                    // new Matrix(src) copies the values, so later changes to either object's
                    // matrix do not move the other.
                    matrix = new Matrix(((TextObject) event.obj).getMatrix());
                }
                textObject.setInitStatus(matrix, false);
                textObject.setOnRedrawListener(this.mView);
                // The old object is removed before the new one is added, so the two are never in
                // the view together.
                mView.removeObject(event.obj);
                mView.addObject(textObject, true);
                textObject.setOnControlActionListener(mOnControlActionListener2);
                mCoreActivity.tinyMove();
                if (mOnShowArtTextRelation != null) {
                    mOnShowArtTextRelation.onShowArtTextRelation(event.info.id, textObject);
                }
            } else if (event.info != null && event.obj == null) {
                TextObject textObject = new TextObject(this.mContext, event.info);
                float x;
                float y;
                x = mIGetSize.getSize()[3] / 2f;
                y = mIGetSize.getSize()[2] / 2f;
                float rotation = 0;
                // Same placement rules as the GetArtTextEvent handler: fractions of the surface
                // size, and the centre on any parse failure.
                if (!TextUtils.isEmpty(event.info.orginRect)) {
                    String rect = event.info.orginRect;
                    if (rect.indexOf(',') > 0) {
                        String[] p = rect.split(",");
                        if (p != null
                                && !TextUtils.isEmpty(p[0])
                                && !TextUtils.isEmpty(p[1])) {
                            try {
                                x = Float
                                        .valueOf(p[0]) * mIGetSize.getSize()[3];
                                y = Float
                                        .valueOf(p[1]) * mIGetSize.getSize()[2];
                            } catch (Exception e) {
                                x = mIGetSize.getSize()[3] / 2f;
                                y = mIGetSize.getSize()[2] / 2f;
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(event.info.originRotate)) {
                    String rotateStr = event.info.originRotate;
                    try {
                        rotation = Float.valueOf(rotateStr);
                    } catch (Exception e) {

                    }
                }
                // Same scale, rotation negation and size entries as the GetArtTextEvent handler.
                float s = this.mContext.getResources().getDisplayMetrics().density * 0.75f;
                Matrix matrix = ArtTextUtil.covertInDependPhotoScale2(
                        mIGetSize.getSize()[1],
                        mIGetSize.getSize()[3],
                        s,
                        -rotation,
                        x,
                        y,
                        event.info.width,
                        event.info.height);
                textObject.setInitStatus(matrix, false);
                textObject.setOnRedrawListener(this.mView);
                mView.addObject(textObject, true);
                textObject.setOnControlActionListener(mOnControlActionListener2);
                mCoreActivity.tinyMove();
                if (mOnShowArtTextRelation != null) {
                    mOnShowArtTextRelation.onShowArtTextRelation(event.info.id, textObject);
                }
                Toast toast = Toast.makeText(this.mContext, "点击文字可编辑", Toast.LENGTH_SHORT);
                TextView view = new TextView(this.mContext);
                view.setText("点击文字可编辑");
                view.setTextColor(this.mContext.getResources().getColor(R.color.rcolor_ec584d_100));
                view.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.publish_art_text_item_solid_tip_background));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(view);
                toast.show() ;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ArtTextChangeColorEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17871, new Class[]{ArtTextChangeColorEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17871, new Class[]{ArtTextChangeColorEvent.class}, Void.TYPE);
        } else if (event != null && !TextUtils.isEmpty(event.color)) {
                ObjectDrawable objectDrawState = getRootView().getCurrentObject();
                if (objectDrawState != null && objectDrawState instanceof TextObject) {
                    ((TextObject) objectDrawState).changeColor(event.color);
                    mView.invalidate();
                }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ArtTextEditApplyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17872, new Class[]{ArtTextEditApplyEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17872, new Class[]{ArtTextEditApplyEvent.class}, Void.TYPE);
        } else if (event != null && event.textInfo != null && event.elementInfo != null) {
            mIMsgUIRefresh.showProgress(true);
            HttpLauncher httpLauncher = new HttpLauncher(this.mContext, 1, Constant.Link.HOST, "client/wordart/getwordart");
            httpLauncher.putParam("param", event.elementInfo.webFontParam, false);
            httpLauncher.putParam("str", event.editContent, false);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 17885, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17885, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        BeanArtTextGet beanArtTextGet = (BeanArtTextGet) obj;
                        // The reply is cast without a check; handleArtTextResponse treats null the
                        // same as a failed reply.
                        handleArtTextResponse(beanArtTextGet, event);
                    }
                }

                @Override
                public void doFailure(int error, String msg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 17886, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 17886, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        mIMsgUIRefresh.showProgress(false);
                        mIMsgUIRefresh.showToast(error + " : " + msg);
                    }
                }
            });
            httpLauncher.excute(BeanArtTextGet.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetRawArtTextEvent event, String magicId) {
        if (PatchProxy.isSupport(new Object[]{event, magicId}, this, changeQuickRedirect, false, 17873, new Class[]{GetRawArtTextEvent.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, magicId}, this, changeQuickRedirect, false, 17873, new Class[]{GetRawArtTextEvent.class, String.class}, Void.TYPE);
        } else {
            // Passes the event's texts and magic flag on, with magicId choosing which earlier
            // texts are removed first.
            parseAndDownloadRawArtTexts(event.artTexts, event.isFromMagic, magicId);
        }
    }

    /**
     * Removes the texts an earlier run left for magicId, then parses and adds each new
     * BeanArtText. For magic results it also records the new ids in the settings list
     * curUsedPasterId and posts HideMagicLoadingEvent.
     */
    private void parseAndDownloadRawArtTexts(final List<BeanArtText> artTexts, final boolean isFromMagic, String magicId) {
        if (PatchProxy.isSupport(new Object[]{artTexts, new Byte((byte) (isFromMagic ? 1 : 0)), magicId}, this, changeQuickRedirect, false, 17874, new Class[]{List.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{artTexts, new Byte((byte) (isFromMagic ? 1 : 0)), magicId}, this, changeQuickRedirect, false, 17874, new Class[]{List.class, Boolean.TYPE, String.class}, Void.TYPE);
        } else {
            // Removal runs even when artTexts is null or empty, so such a call only clears the
            // earlier texts and posts nothing.
            List<String> ids = removeArttext(magicId);
            if (artTexts != null && artTexts.size() != 0) {
                for (int i = 0; i < artTexts.size(); i++) {
                    final BeanArtText artText = artTexts.get(i);
                    final int index = i;
                    ArtTextUtil.parse(mContext, new ArtTextParser.ParserCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onParseStart() {

                        }

                        @Override
                        public void onParseFinish(boolean success, TextInfo textInfo) {
                            if (PatchProxy.isSupport(new Object[]{new Byte((byte) (success ? 1 : 0)), textInfo}, this, changeQuickRedirect, false, 17887, new Class[]{Boolean.TYPE, TextInfo.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Byte((byte) (success ? 1 : 0)), textInfo}, this, changeQuickRedirect, false, 17887, new Class[]{Boolean.TYPE, TextInfo.class}, Void.TYPE);
                            } else {
                                if (success && textInfo != null) {
                                    if (textInfo.elements != null) {
                                        for (TextInfo.ElementInfo info : textInfo.elements) {
                                            Bitmap bitmap = ArtTextUtil.getArtTextBitmap(mContext, info.url);
                                            info.restoreBitmap(bitmap);
                                        }
                                    }
                                    TextObject textObject = new TextObject(mContext, textInfo);
                                    Matrix matrix = CoreLayerArttext.this.genericMatrix(artText.location,textInfo.width,textInfo.height, mIGetSize.getSize()[3],mIGetSize.getSize()[2]);
                                    if(matrix == null ) {
                                        matrix = new Matrix();
                                        matrix.reset();
                                        // As in restoreArtText, the fallback layout here uses the
                                        // surface size.
                                        int[] pos = ArtTextUtil.caculateDefaultPos(mIGetSize.getSize()[3], mIGetSize.getSize()[2], (int) textInfo.width, (int) textInfo.height, artTexts.size(), index);
                                        matrix.postTranslate(pos[0], pos[1]);
                                        float s = mContext.getResources().getDisplayMetrics().density * 0.75f;
                                        matrix.postScale(s, s, pos[0] + textInfo.width/2f, pos[1] + textInfo.height/2f);
                                    }
                                    textObject.setInitStatus(matrix, false);
                                    textObject.setOnRedrawListener(CoreLayerArttext.this.mView);
                                    // Magic results are added with false and all others with true.
                                    CoreLayerArttext.this.mView.addObject(textObject, isFromMagic ? false : true);
                                    textObject.setOnControlActionListener(mOnControlActionListener2);
                                    mCoreActivity.tinyMove();
                                }
                            }
                        }
                    }, artTexts.get(i));
                }

                // Ids are recorded and the loading event is posted right after every parse has
                // been started, not from inside the callbacks.
                if (isFromMagic) {
                    // When the settings hold no list, a new one is created and stored there, so a
                    // later removeArttext sees these ids.
                    if (ids == null) {
                        ids = new ArrayList<String>();
                        LoginPrefs.getInstance(mContext).getSettingData().curUsedPasterId = ids;
                    }
                    for (BeanArtText artText : artTexts) {
                        // Empty ids and ids already present are skipped, so repeated runs do not
                        // add the same id twice.
                        if (!TextUtils.isEmpty(artText.id) && !ids.contains(artText.id)) {
                            ids.add(artText.id);
                        }
                    }
                    EventBus.getDefault().post(new HideMagicLoadingEvent(true));
                }
            }
        }
    }

    @Nullable
    public List<String> removeArttext(String magicId) {
        if (PatchProxy.isSupport(new Object[]{magicId}, this, changeQuickRedirect, false, 17875, new Class[]{String.class}, List.class)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{magicId}, this, changeQuickRedirect, false, 17875, new Class[]{String.class}, List.class);
        } else {
            List<ObjectDrawable> objectDrawables = mView.getObjects();
            List<ObjectDrawable> removeItems = new ArrayList<ObjectDrawable>();
            List<String> ids = LoginPrefs.getInstance(mContext).getSettingData().curUsedPasterId;
            for (ObjectDrawable objectDrawable : objectDrawables) {
                if (objectDrawable instanceof TextObject) {
                    String id = objectDrawable.getId();
                    objectDrawable.setIsSelected(false);
                    // A null or empty id list removes nothing, but deselection still happens.
                    if (!TextUtils.isEmpty(id) && ids != null && ids.size() > 0) {
                        for (String s : ids) {
                            // A null magicId never matches, because equals(null) returns false.
                            if (id.equals(s) && !TextUtils.isEmpty(objectDrawable.getFrom())
                                    && objectDrawable.getFrom().equals(magicId)) {
                                removeItems.add(objectDrawable);
                                break;
                            }
                        }
                    }
                }
            }
            if (removeItems.size() > 0) {
                // Matches are collected first and removed after the loop, so the view's list is
                // not changed while it is being iterated.
                mView.removeObject(removeItems);
            }
            return ids;
        }
    }

    /**
     * This class calls only the two-argument form, passing the id and the TextObject just added.
     */
    public interface OnShowArtTextRelation {
        void onShowArtTextRelation(String id);

        void onShowArtTextRelation(String id, ObjectDrawable obj);
    }

    /**
     * One listener instance is shared by every TextObject this layer adds, so its callbacks tell
     * objects apart only by the argument they receive.
     */
    private OnControlActionListener2 mOnControlActionListener2 = new OnControlActionListener2() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTinyMove() {

        }

        @Override
        public void onDeleteAction(ObjectDrawable obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 17876, new Class[]{ObjectDrawable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 17876, new Class[]{ObjectDrawable.class}, Void.TYPE);
            } else {
                // The object leaves the view before its TextInfo bitmaps are released.
                mView.removeObject(obj);
                if (obj instanceof TextObject) {
                    TextObject textObject = (TextObject) obj;
                    textObject.getTextInfo().releaseBitmap();
                }
                // The back stack is popped only when mContext is non-null.
                if (mContext != null) {
                    mCoreActivity.popComponentBackStack();
                }

            }
        }

        @Override
        public void onElementAction(ObjectDrawable obj, String id) {
            if (PatchProxy.isSupport(new Object[]{obj, id}, this, changeQuickRedirect, false, 17877, new Class[]{ObjectDrawable.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj, id}, this, changeQuickRedirect, false, 17877, new Class[]{ObjectDrawable.class, String.class}, Void.TYPE);
            } else {
                // Logs one statistics event before opening the text input for this object and
                // element id, and another after.
                StatisticsUtil.Umeng.onEvent(CoreLayerArttext.this.mContext, R.string.um_paizhao_edit_arttext_editarttext_20);
                mCoreActivity.showArtTextInputView(obj, id);
                StatisticsUtil.Umeng.onEvent(mContext, R.string.um_artword_edit_woman);

            }
        }
    };
}

/*
 * Connects a TagLayer, wrapped in CoreLayerTag, to the PhotoProcessCenter. register stores the
 * photo view's size, and onSourceChange then clears the layer. It fits the original bitmap into
 * that size, resizes the tag root view to match, and restores the photo's saved tags. onSourceSave
 * copies the layer's tags back into the bean, and an UpdateTagEvent adds or replaces a tag at the
 * fitted size. register must come before onSourceChange, since resume reads mCenter and the stored
 * maximum sizes.
 */
package com.bellaza.infashion.publish2.component.holder.tag;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.publish.core.CoreLayerTag;
import com.bellaza.infashion.publish.widget.tag.TagLayer;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateTagEvent;

import java.util.List;

public class TagHolder implements IHolderComponent {
    /**
     * Owns the tag layer; unregister destroys it.
     */
    private CoreLayerTag mCoreLayerTag;
    private PhotoProcessCenter mCenter;
    private int mOriginHeight;
    private int mOriginWidth;
    private int mTargetHeight;
    private int mTargetWidth;
    /**
     * Ratio from original bitmap pixels to the size of the displayed tag layer.
     */
    private float mCurrentScale;
    private int mMaxWidth;
    private int mMaxHeight;

    public TagHolder(Context context, TagLayer layer) {
        mCoreLayerTag = new CoreLayerTag(layer);

        layer.setOnTagChangeListener(new TagLayer.OnTagChangeListener() {
            @Override
            public void change() {
                // The layer can report changes before register has set the center.
                if (mCenter != null) {
                    mCenter.tinyMove();
                }
            }
        });

    }

    @Override
    public void register(PhotoProcessCenter center) {
        this.mCenter = center;

        // Read only once here; later size changes of the photo view are not picked up.
        mMaxWidth = center.getPhotoViewWidth();
        mMaxHeight = center.getPhotoViewHeight();
    }

    @Override
    public void unregister() {
        if (mCoreLayerTag != null) {
            mCoreLayerTag.destroy();
        }
    }

    @Override
    public void onSourceSave(BeanPublishPhoto peer) {
        // A null result leaves the bean's tags untouched; otherwise they are replaced wholesale,
        // so a second save does not duplicate entries.
        List<BeanPublishTag> tags = mCoreLayerTag.getAttachments();
        if (tags != null) {
            peer.mTags.clear();
            peer.mTags.addAll(tags);
        }
    }

    @Override
    public void onSourceChange(BeanPublishPhoto photo) {
        resume(photo);
    }

    @Override
    public void postEvent(ComponentEvent event) {
        mCenter.onUpdateEvent(event);
    }

    public Bitmap getCurrentBitmap() {
        return mCenter.getCurrentBitmap();
    }


    @Override
    public void handlerEvent(ComponentEvent event) {
        if (event instanceof UpdateTagEvent) {
            BeanPublishTag tag = ((UpdateTagEvent) event).beanTag;
            if (((UpdateTagEvent) event).editIdentifier == -1) {  // 新建标签时，设置默认的“0”方向
                tag.direction = "0";
            }
            // Uses the size fitted in resume; before the first onSourceChange both values are
            // still 0.
            setTag(mTargetWidth, mTargetHeight, tag, true, ((UpdateTagEvent) event).editIdentifier);
        }
    }

    private void resume(BeanPublishPhoto peer) {

        // Tags of the previous photo are removed before this photo's tags are restored.
        mCoreLayerTag.clearLayer();

        // Index 0 is width and index 1 is height.
        int[] size = mCenter.getOriginalBitmapSize(true);
        mOriginHeight = size[1];
        mOriginWidth = size[0];

        int dstWidth = mMaxWidth;
        int dstHeight = mMaxHeight;

        float originRadio;
        originRadio = (float) mOriginWidth / mOriginHeight;
        // Fits by width first, then by height if too tall. Example: 1000x2000 into 720x1280 gives
        // scale 0.72 and 720x1440, which is too tall, so height 1280, width 1280*0.5=640 and scale
        // 0.64; 2000x1000 gives 720x360 and fits.
        mCurrentScale = (float) dstWidth / mOriginWidth;
        mTargetHeight = (int) (mOriginHeight * mCurrentScale);
        mTargetWidth = (int) (mOriginWidth * mCurrentScale);
        if (mTargetHeight > dstHeight) {
            mTargetHeight = dstHeight;
            mTargetWidth = (int) (mTargetHeight * originRadio);
            mCurrentScale = (float) mTargetHeight / (float) mOriginHeight;
        }
        // The root view takes the fitted size so tag positions line up with the displayed image.
        ViewGroup.LayoutParams lp = mCoreLayerTag.getRootView().getLayoutParams();
        lp.width = mTargetWidth;
        lp.height = mTargetHeight;
        mCoreLayerTag.getRootView().setLayoutParams(lp);
        mCoreLayerTag.resumeDecorations(false, true, mTargetWidth, mTargetHeight, peer.mTags);
        // Reads the center's current photo bean, not the peer argument; photos with faces pass
        // mRatio, others pass mImageType.
        if (mCenter.getCurrentPhotoBean().mFaceCount > 0) {
            mCoreLayerTag.getRootView().setTypeOnline(mCenter.getCurrentPhotoBean().mRatio);
        } else {
            mCoreLayerTag.getRootView().setTypeOnline(mCenter.getCurrentPhotoBean().mImageType);
        }
        mCoreLayerTag.getRootView().setBlocks(mCenter.getCurrentPhotoBean().mBlockString);
        mCoreLayerTag.getRootView().setFaceCount(mCenter.getCurrentPhotoBean().mFaceCount);
        mCoreLayerTag.getRootView().setGetValue(mCenter.getCurrentPhotoBean().mImageType);
    }

    public void showEntry(boolean visible, int type, int faceCount) {
        mCoreLayerTag.showEntry(visible, type, faceCount);
    }

    public int getTagSize() {
        return mCoreLayerTag.getTagSize();
    }

    // An existing tag being edited is removed before it is set again
    public void setTag(int width, int height, BeanPublishTag bean, boolean fromScribble, int editIdentifier) {
        // An id other than -1 names an existing tag, which is removed first so the edit replaces
        // it rather than adding a copy.
        if (editIdentifier != -1) {
            mCoreLayerTag.getRootView().onTagRemove(editIdentifier);
        }
        mCoreLayerTag.setTag(width, height, bean, fromScribble, editIdentifier);
    }

    @Override
    public void showLoading() {
        mCenter.showLoading();
    }

    @Override
    public void hideLoading() {
        mCenter.hideLoading();
    }

    public void hideTagEdit() {
        mCoreLayerTag.getRootView().fadeAnimation(null, true);
    }
}

/*
 * Manages the sticker overlay on the camera screen. At init it takes image stickers and art-text
 * items handed over through static BigObject fields, builds drawables for them on a ViewOperation
 * layer, and maps each drawable back to its data bean. Placements are stored as a relative center,
 * scale and rotation and turned into matrices by genericMatrix against the screen width and
 * current ratio. Around a ratio switch, savePasterInfoBeforeSwitchRatio snapshots and removes
 * every object and restorePasterInfoAfterSwitchRatio re-adds them with rebuilt matrices.
 */
package com.bellaza.camera.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.bellaza.camera.R;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.infashion.lib.bean.paster.BeanAKeyUseLocation;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.util.PasterUtils;
import com.bellaza.infashion.lib.widget.arttext.ArtTextParser;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.OnControlActionListener;
import com.bellaza.infashion.lib.widget.paster.OnControlActionListener2;
import com.bellaza.infashion.lib.widget.paster.PasterObject;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贴纸HUB类
 */
public class PhotoPasterHub extends PhotoAbstractHub {

    private ViewOperation mPasterLayer;
    private List<BeanPaster> mPasterData;
    private List<BeanArtText> mArtTextData;
    /**
     * Keys are the created PasterObjects, values their BeanPaster; created only when at least one
     * paster was handed over.
     */
    private Map<Object, Object> mPasterMap;
    /**
     * Keys are TextObjects, filled inside the parse callback only for items that parsed
     * successfully.
     */
    private Map<Object, Object> mArtTextMap;

    private View mRootView, mHeaderView, mFilterView;

    /**
     * Holds objects taken off the layer between savePasterInfoBeforeSwitchRatio and
     * restorePasterInfoAfterSwitchRatio; restore empties it.
     */
    List<PasterTmpInfo> mPasterObjects = new ArrayList<>();

    PhotoPasterHub() {
    }

    @Override
    protected void init(CameraBaseActivity activity) {

        mRootView = activity.findViewById(R.id.camera_root);
        mHeaderView = activity.findViewById(R.id.header_layout);
        mFilterView = activity.findViewById(R.id.filter_layout);

        mPasterLayer = (ViewOperation) mActivity.findViewById(R.id.camera_paster_layer);
        initPaster();
        // One-shot listener that sets the layer bounds for the 0.75 ratio once sizes are measured.
        mPasterLayer.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }


    /**
     * 获取贴纸数据结构体
     */
    List<BeanPaster> getPasterData() {
        // Returns the live list: deleting a sticker removes its bean from it, and
        // adjustPasterLocation replaces bean locations in place.
        return mPasterData;
    }

    /**
     * 获取文字贴纸数据结构体
     */
    List<BeanArtText> getWordartData() {
        return mArtTextData;
    }

    /**
     * 调整贴纸顶层布局的边距与宽高
     */
    void adjustPasterLayerLayoutParams(float ratio) {
        if (mPasterLayer != null) {
            // Exact float comparison; only 0.75 and 1.0 select the cropped layouts, any other
            // ratio makes the layer cover the whole root.
            if (ratio == 0.75f) {
                int topBarHeight = mHeaderView.getMeasuredHeight();
                // The 3:4 area sits below the header; e.g. root width 1080 gives a layer 1080 wide
                // and 1440 high.
                int bottomBarHeight = (int) (mRootView.getMeasuredWidth() / 3f * 4f);
                int translateHeight = topBarHeight + bottomBarHeight;
                //调整贴纸层的高度
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPasterLayer.getLayoutParams();
                params.topMargin = topBarHeight;
                params.width = mRootView.getMeasuredWidth();
                params.height = (int) (mRootView.getMeasuredWidth() / 3f * 4f);
                mPasterLayer.setLayoutParams(params);
            } else if (ratio == 1.0f) {
                // The square area sits below both the header and the filter bar, with height equal
                // to width, e.g. 1080x1080.
                int topBarHeight = mHeaderView.getMeasuredHeight() + mFilterView.getMeasuredHeight();
                int bottomBarHeight = mRootView.getMeasuredWidth();
                int translateHeight = topBarHeight + bottomBarHeight;
                //调整贴纸层的高度
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPasterLayer.getLayoutParams();
                params.topMargin = topBarHeight;
                params.width = mRootView.getMeasuredWidth();
                params.height = mRootView.getMeasuredWidth();
                mPasterLayer.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPasterLayer.getLayoutParams();
                params.topMargin = 0;
                params.width = mRootView.getMeasuredWidth();
                params.height = mRootView.getMeasuredHeight();
                mPasterLayer.setLayoutParams(params);
            }
        }
    }

    /**
     * 初始化贴纸和文字贴纸
     */
    private void initPaster() {
        mPasterLayer.setIsLeakEventToBottomView(true);
        if (mPasterLayer != null) {
            // With neither list handed over the layer is hidden and the data lists and maps stay
            // null.
            if (BigObject.sPassToPublicPasters == null && BigObject.sPassToPublicArtTexts == null) {
                mPasterLayer.setVisibility(View.GONE);
            } else {
                if (BigObject.sPassToPublicPasters != null) {
                    List<BeanPaster> dataList = BigObject.sPassToPublicPasters;
                    mPasterData = dataList;
                    if (mPasterData != null) {
                        if (mPasterData.size() > 0) {
                            // An empty list leaves the map null, which findBeanPasterById and the
                            // delete listener tolerate.
                            mPasterMap = new HashMap<Object, Object>();
                        }
                        List<PasterObject> list = new ArrayList<PasterObject>();
                        for (int i = 0; i < dataList.size(); i++) {
                            final BeanPaster data = dataList.get(i);
                            Bitmap bitmap = PasterUtils.getPasterBitmap(mActivity, data.url);
                            int x = (i + 1) * (DisplayUtil.getScreenWidth() / (dataList.size() * 2));
                            int y = (i + 1) * (DisplayUtil.getScreenHeight() / (dataList.size() * 2));

                            // Default slot, used only when the bean's location gives no matrix in
                            // pastePaster.
                            int[] index = PasterUtils.caculateDefaultPos(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), bitmap.getWidth(), bitmap.getHeight(),
                                    dataList.size(), i);
                            PasterObject o = pastePaster(index[0], index[1], data, bitmap);
                            mPasterMap.put(o, data);
                            list.add(o);
                        }
                    }
                    // The static hand-off is cleared once consumed, so another init does not add
                    // the same stickers again.
                    BigObject.sPassToPublicPasters = null;
                }
                if (BigObject.sPassToPublicArtTexts != null) {
                    final List<BeanArtText> dataList = BigObject.sPassToPublicArtTexts;
                    mArtTextData = dataList;
                    if (mArtTextData != null && mArtTextData.size() > 0) {
                        mArtTextMap = new HashMap<Object, Object>();
                        final List<TextObject> list = new ArrayList<TextObject>();
                        for (int i = 0; i < dataList.size(); i++) {
                            // Captured for the callback, where it picks this item's default slot.
                            final int index = i;
                            final BeanArtText wordart = dataList.get(i);
                            // The object is added and mapped only when parsing reports success
                            // with a TextInfo, so a failed item stays in mArtTextData without a
                            // drawable.
                            ArtTextUtil.parse(mActivity, new ArtTextParser.ParserCallback() {
                                @Override
                                public void onParseStart() {
                                }

                                @Override
                                public void onParseFinish(boolean flag, TextInfo t) {
                                    if (flag && t != null) {
                                        if (t.elements != null) {
                                            for (TextInfo.ElementInfo e : t.elements) {
                                                // Each element's bitmap is loaded by its url and
                                                // attached before the TextObject is built from the
                                                // info.
                                                e.restoreBitmap(ArtTextUtil.getArtTextBitmap(mActivity, e.url));
                                            }
                                        }
                                        final TextObject obj = new TextObject(mActivity, t);
                                        Matrix matrix = genericMatrix(wordart.location, t.width, t.height);
                                        // Without a usable stored location the text is moved to
                                        // its default slot and scaled about its own center by
                                        // density times 0.75, e.g. 3.0 × 0.75 = 2.25.
                                        if (matrix == null) {
                                            matrix = new Matrix();
                                            matrix.reset();
                                            int[] xy = ArtTextUtil.caculateDefaultPos(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), (int) t.width,
                                                    (int) t.height, dataList.size(), index);
                                            matrix.postTranslate(xy[0], xy[1]);
                                            float scale = mActivity.getResources().getDisplayMetrics().density * 0.75f;
                                            matrix.postScale(scale, scale, (xy[0] + t.width / 2f), (xy[1] + t.height / 2f));
                                        }
                                        obj.setInitStatus(matrix, false);
                                        obj.setOnRedrawListener(mPasterLayer);
                                        mPasterLayer.addObject(obj, false);
                                        obj.setOnControlActionListener(mOnControlActionListener2);
                                        // The TextObject is the key, so the delete listener and
                                        // adjustPasterLocation can find this bean from the
                                        // drawable.
                                        mArtTextMap.put(obj, wordart);
                                    }
                                }
                            }, dataList.get(i));
                        }
                    }
                    BigObject.sPassToPublicArtTexts = null;
                }
            }
        }
    }

    /**
     * 创建贴纸对象并添加到贴纸层
     */
    private PasterObject pastePaster(int x, int y, BeanPaster data, Bitmap bitmap) {
        PasterObject o = new PasterObject(mActivity, bitmap);
        o.setId(data.id);
        o.setName(data.url);
        // A stored location wins; otherwise the bitmap is only translated to the given x and y,
        // with no scale or rotation.
        Matrix matrix = genericMatrix(data.location, bitmap.getWidth(), bitmap.getHeight());
        if (matrix == null) {
            matrix = new Matrix();
            matrix.reset();
            matrix.postTranslate(x, y);
        }
        boolean isMirror = false;
        if (data.location != null) {
            // Mirror state comes from the bean's f flag and is false when there is no location.
            isMirror = data.location.f;
        }
        o.setInitStatus(matrix, isMirror);
        o.setOnRedrawListener(mPasterLayer);
        mPasterLayer.addObject(o, false);
        // Image stickers use this listener; text objects use mOnControlActionListener2.
        o.setOnControlActionListener(mOnControlActionListener);
        return o;
    }

    /**
     * 以屏幕宽度和当前比例计算的区域生成矩阵
     */
    private Matrix genericMatrix(BeanAKeyUseLocation location, float w, float h) {
        // Height comes from width and ratio, e.g. width 1080 with ratio 0.75 gives 1440, with
        // ratio 1.0 gives 1080.
        float screenW = DisplayUtil.getScreenWidth();
        float screenH = screenW / mActivity.getRatio();
        return genericMatrix(location, w, h, screenW, screenH);
    }

    /**
     * 根据位置信息生成transform
     */
    private Matrix genericMatrix(BeanAKeyUseLocation location, float w, float h, float width, float height) {
        // rect holds "x,y" fractions of the area for the center; e.g. "0.5,0.25" on 1080x1440
        // gives center (540,360), a 200x100 bitmap is translated to (440,310), then scaled by s
        // and rotated by r degrees about that center. Any parse failure, a missing comma included,
        // is caught and yields null so callers fall back to defaults.
        if (location != null && location.rect != null) {
            try {
                String[] rect_info = location.rect.split(",");
                String x_scale = rect_info[0];
                String y_scale = rect_info[1];
                if (!TextUtils.isEmpty(x_scale) && !TextUtils.isEmpty(y_scale)) {
                    Matrix matrix = new Matrix();
                    matrix.reset();
                    float x_ = Float.valueOf(x_scale);
                    float y_ = Float.valueOf(y_scale);
                    float centerX = width * x_; // 当前屏幕上的中心点坐标
                    float centerY = height * y_;
                    // Stores the computed center in the bean; restorePasterInfoAfterSwitchRatio
                    // scales about these fields right after this call.
                    location.centerX = centerX;
                    location.centerY = centerY;
                    float a = centerX - w / 2;
                    float b = centerY - h / 2;
                    matrix.postTranslate(a, b);
                    if (location.s != null) {
                        float scale = Float.valueOf(location.s);
                        matrix.postScale(scale, scale, centerX, centerY);
                    }
                    if (location.r != null) {
                        float rotes = Float.valueOf(location.r);
                        matrix.postRotate(rotes, centerX, centerY);
                    }
                    return matrix;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }


    /**
     * Writes each layer object's current placement into its bean: center as fractions of the root
     * view size, plus scale and rotation read from a copy of its matrix, then clears both maps.
     */
    void adjustPasterLocation() {
        List<ObjectDrawable> objs = mPasterLayer.getObjects();
        int size = objs.size();
        for (int i = 0; i < size; i++) {
            ObjectDrawable o = objs.get(i);
            BeanAKeyUseLocation location = new BeanAKeyUseLocation();
            Matrix curMatrix = null;
            if (o instanceof PasterObject) {
                curMatrix = new Matrix(((PasterObject) o).getMatrix());
            } else if (o instanceof TextObject) {
                curMatrix = new Matrix(((TextObject) o).getMatrix());
            }
            // An object of neither type ends the whole method here, so later objects are not
            // written and the maps stay filled.
            if (curMatrix == null) {
                return;
            }
            PointF centerPointF = o.getObjectInfo().mCenter;
            // Fractions are taken against the root view; e.g. center (540,720) on a 1080x1920 root
            // gives rect "0.5,0.375".
            float ratioX = centerPointF.x / 1f / mRootView.getMeasuredWidth();
            float ratioY = centerPointF.y / 1f / mRootView.getMeasuredHeight();
            location.rect = ratioX + "," + ratioY;
            location.s = String.valueOf(PasterObject.getScale(curMatrix));
            location.r = String.valueOf(PasterObject.getRotation(curMatrix));
            if (o.geType() == ObjectDrawable.ObjectType.PASTER) {
                BeanPaster bean = findBeanPasterById(o);
                if (bean != null) {
                    if (bean.location != null) {
                        location.f = bean.location.f;
                    }
                    // The mirror flag copied just above is replaced by the object's current state.
                    location.f = ((PasterObject) o).isMirror();
                    bean.location = location;
                }
            } else if (o.geType() == ObjectDrawable.ObjectType.TEXT) {
                BeanArtText bean = findBeanArtTextById(o);
                if (bean != null) {
                    if (bean.location != null) {
                        location.f = bean.location.f;
                    }
                    bean.location = location;
                    // Text beans also take the text's current color.
                    bean.thisColor = ((TextObject) o).getTextInfo().thisColor;
                }
            }
        }
        // After clearing, deletes and lookups no longer find beans for the existing objects.
        if (mPasterMap != null) {
            mPasterMap.clear();
        }
        if (mArtTextMap != null) {
            mArtTextMap.clear();

        }
    }

    private BeanPaster findBeanPasterById(ObjectDrawable obj) {
        // Returns null when the object or the map is null, or the object was never mapped.
        if (obj != null && mPasterMap != null) {
            return (BeanPaster) mPasterMap.get(obj);
        }
        return null;
    }

    private BeanArtText findBeanArtTextById(ObjectDrawable obj) {
        if (obj != null && mArtTextMap != null) {
            return (BeanArtText) mArtTextMap.get(obj);
        }
        return null;
    }

    /**
     * 贴纸的操作回调，删除时同步移除对应数据
     */
    OnControlActionListener mOnControlActionListener = new OnControlActionListener() {
        @Override
        public void onTinyMove() {
        }

        @Override
        public void onDeleteAction(ObjectDrawable obj) {
            // The drawable leaves the layer first; the bean leaves the list and map only when the
            // map links it and it is still in the list.
            mPasterLayer.removeObject(obj);
            BeanPaster data = null;
            if (mPasterMap != null) {
                data = (BeanPaster) mPasterMap.get(obj);
            }
            if (data != null && mPasterData != null && mPasterData.contains(data)) {
                mPasterData.remove(data);
                if (mPasterMap != null) {
                    mPasterMap.remove(obj);
                }
            }
        }
    };

    OnControlActionListener2 mOnControlActionListener2 = new OnControlActionListener2() {
        @Override
        public void onTinyMove() {
        }

        @Override
        public void onDeleteAction(ObjectDrawable obj) {
            mPasterLayer.removeObject(obj);
            BeanArtText data = null;
            if (mArtTextMap != null) {
                data = (BeanArtText) mArtTextMap.get(obj);
            }
            if (data != null && mArtTextData != null && mArtTextData.contains(data)) {
                mArtTextData.remove(data);
                if (mArtTextMap != null) {
                    mArtTextMap.remove(obj);
                }
            }
        }

        @Override
        public void onElementAction(ObjectDrawable obj, String url) {
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Only the 0.75 ratio is corrected on first layout, with the same bounds as
            // adjustPasterLayerLayoutParams(0.75f).
            if (mActivity != null && mPasterLayer != null && mHeaderView != null && mRootView != null && mActivity.getRatio() == 0.75f) {
                int topBarHeight = mHeaderView.getMeasuredHeight();
                //调整贴纸层的高度
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPasterLayer.getLayoutParams();
                if (params != null) {
                    params.topMargin = topBarHeight;
                    params.width = mRootView.getMeasuredWidth();
                    params.height = (int) (mRootView.getMeasuredWidth() / 3f * 4f);
                    mPasterLayer.setLayoutParams(params);
                }
            }
            if (mPasterLayer != null) {
                mPasterLayer.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
            }
        }

    };


    /**
     * 切换比例后恢复贴纸顶层中的贴纸
     */
    void restorePasterInfoAfterSwitchRatio() {
        // Each saved object gets a matrix rebuilt for the current ratio's area, then scaled by the
        // saved factor about the center genericMatrix just stored in tmp.loc.
        if (mPasterObjects != null) {
            int size = mPasterObjects.size();
            for (int i = 0; i < size; i++) {
                PasterTmpInfo tmp = mPasterObjects.get(i);
                ObjectDrawable obj = tmp.obj;
                if (obj instanceof PasterObject) {
                    Bitmap b = ((PasterObject) obj).getBitmap();
                    Matrix m = genericMatrix(tmp.loc, b.getWidth(), b.getHeight());
                    // tmp.scale carries the size change between the old and new ratio; see
                    // savePasterInfoBeforeSwitchRatio.
                    m.postScale(tmp.scale, tmp.scale, tmp.loc.centerX, tmp.loc.centerY);
                    ((PasterObject) obj).setInitStatus(m, tmp.loc.f);
                    if (tmp.loc.f) {
                        // The object's bitmap was already flipped, so the call above flipped it
                        // back; a second call flips it again and keeps the mirror state.
                        ((PasterObject) obj).setInitStatus(m, true);
                    }
                    ((PasterObject) obj).setOnControlActionListener(mOnControlActionListener);
                } else if (obj instanceof TextObject) {
                    TextInfo tf = ((TextObject) obj).getTextInfo();
                    Matrix m = genericMatrix(tmp.loc, tf.width, tf.height);
                    m.postScale(tmp.scale, tmp.scale, tmp.loc.centerX, tmp.loc.centerY);
                    ((TextObject) obj).setInitStatus(m, false);
                    ((TextObject) obj).setOnControlActionListener(mOnControlActionListener2);
                }
                obj.setOnRedrawListener(mPasterLayer);
                // Objects go back onto the layer in the order they were saved.
                mPasterLayer.addObject(obj, false);
            }
            // Cleared so a second restore adds nothing.
            mPasterObjects.clear();
        }
    }

    /**
     * 保存贴纸顶层中现有的贴纸数据信息，为切换比例存储状态
     */
    void savePasterInfoBeforeSwitchRatio() {
        // Snapshots each object's center as fractions of the layer's measured size, its scale,
        // rotation and mirror flag, plus a factor for the ratio being left, then empties the layer
        // while keeping the drawables for reuse.
        List<ObjectDrawable> objs = mPasterLayer.getObjects();
        int size = objs.size();
        for (int i = 0; i < size; i++) {
            PasterTmpInfo tmp = new PasterTmpInfo();
            ObjectDrawable o = objs.get(i);
            tmp.obj = o;
            tmp.loc = new BeanAKeyUseLocation();
            Matrix curMatrix = null;
            if (o instanceof PasterObject) {
                curMatrix = new Matrix(((PasterObject) o).getMatrix());
                tmp.loc.f = ((PasterObject) o).isMirror();
            } else if (o instanceof TextObject) {
                curMatrix = new Matrix(((TextObject) o).getMatrix());
            }
            // Objects of neither type are still saved, with an empty location and a scale of 0.
            if (curMatrix != null) {
                PointF centerPointF = o.getObjectInfo().mCenter;
                float ratioX = centerPointF.x / 1f / mPasterLayer.getMeasuredWidth();
                float ratioY = centerPointF.y / 1f / mPasterLayer.getMeasuredHeight();
                tmp.loc.rect = ratioX + "," + ratioY;
                tmp.loc.s = String.valueOf(PasterObject.getScale(curMatrix));
                tmp.loc.r = String.valueOf(PasterObject.getRotation(curMatrix));
                // The factor depends on the ratio in effect now: for 1.0 it is root height over
                // width, e.g. 1920/1080 ≈ 1.78; for 0.75 it is 0.75; otherwise width × 4/3 over
                // height, e.g. 1440/1920 = 0.75.
                if (mActivity.getRatio() == 1.0f) {
                    tmp.scale = mRootView.getMeasuredHeight() * 1.0f / mRootView.getMeasuredWidth();
                } else if (mActivity.getRatio() == 0.75f) {
                    tmp.scale = 0.75f;
                } else {
                    tmp.scale = mRootView.getMeasuredWidth() / 3f * 4f / mRootView.getMeasuredHeight();
                }
            }
            mPasterObjects.add(tmp);
        }
        // After this the objects live only in mPasterObjects until restore.
        mPasterLayer.removeObjects();
    }

    /**
     * Snapshot of one object across a ratio switch: the drawable, its relative location, and the
     * factor applied on restore.
     */
    public static class PasterTmpInfo {
        public ObjectDrawable obj;
        public BeanAKeyUseLocation loc;
        public float scale;
    }
}

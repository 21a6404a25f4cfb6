/*
 * Hosts the paster editing screen: a photo container sized to the screen width, a ViewOperation
 * canvas for pasters and a PasterGroupFragment at the bottom. Paster events from groups,
 * relations, the mall, special details, user series and the web each load a bitmap through
 * getPasterBitmap. They then place it at a computed offset through pastePaster, which wraps the
 * bitmap in a PasterObject and adds it to the canvas. The offsets come from mPhotoWidth and
 * mPhotoHeight, so initView must run before any event arrives. Two private helpers convert a
 * paster's matrix to and from scale, rotation and center values measured on the original photo.
 */
package com.bellaza.infashion.module.paster;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterGroup;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallEvent;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterRelation;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterSpecialDetailEvent;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromUserSeriesEvent;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromWebEvent;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.PasterObject;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.module.paster.abstracts.activity.BasePasterActivity;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Parting_Paster;
import com.bellaza.infashion.module.paster.fragment.PasterGroupFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BasePasterActivity {
    private final String TAG = "MainActivity";
    private ViewOperation mViewOperation;
    private ImageView mIvMain;
    /**
     * Photo container size in pixels, set once in initView; every event handler positions pasters
     * from these two values.
     */
    private int mPhotoWidth;
    private int mPhotoHeight;
    private ViewGroup mLayoutPhotoContainer;

    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paster_activity_main);
        initView();
        testPasterPartingStruct();
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference in BigObject.sPasterMallFragment as the activity goes away.
        BigObject.sPasterMallFragment = null;
    }

    protected void initView() {
        addFragment(R.id.layout_bottom_container, new PasterGroupFragment());
        mLayoutPhotoContainer = (ViewGroup) findViewById(R.id.layout_photo_container);
        mIvMain = (ImageView) findViewById(R.id.img);
        // The photo is a bundled drawable decoded at full size, and its aspect ratio sets the
        // container height.
        Bitmap mBmMain = BitmapFactory.decodeResource(getResources(), R.drawable.test_img);
        int mScreenWidth = DisplayUtil.getScreenWidth(this);
        float heigthWidthRatio = (float) mBmMain.getHeight() / mBmMain.getWidth();
        // The height keeps the image's ratio at screen width. For example, an 800x600 bitmap on a
        // 1080-pixel screen gives a ratio of 0.75 and a height of 810; the cast truncates any
        // fraction.
        int m2HCurrentHeight = (int) (mScreenWidth * heigthWidthRatio);

        ViewGroup.LayoutParams lp = mLayoutPhotoContainer.getLayoutParams();
        // Without existing layout params a new pair is built; otherwise the width and height are
        // written into the existing params object.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(mScreenWidth, m2HCurrentHeight);
        } else {
            lp.width = mScreenWidth;
            lp.height = m2HCurrentHeight;
        }
        mPhotoWidth = lp.width;
        mPhotoHeight = lp.height;
        mIvMain.setImageBitmap(mBmMain);

        mViewOperation = (ViewOperation) findViewById(R.id.view_operation);
        mViewOperation.setOnCustomEventListener(mOnCustomEventListener);
    }

    /**
     * Reacts to canvas gestures: a blank-area click opens TestActivity, and a finger down or up
     * while controlling an object is logged. The other callbacks do nothing beyond returning their
     * fixed values.
     */
    private ViewOperation.OnCustomEventListener mOnCustomEventListener = new ViewOperation.OnCustomEventListener() {

        @Override
        public boolean onBlankAreaClick(PointF point) {
            Intent intent = new Intent(MainActivity.this, TestActivity.class);
            startActivity(intent);
            return true;
        }

        @Override
        public boolean onSelectedObjectByFinger(ObjectDrawable object) {
            Bundle bundle = new Bundle();
            bundle.putString("paster_id", "10");
            return true;
        }

        @Override
        public boolean onCancelSelectedByFinger() {
            return false;
        }

        @Override
        public boolean onFingerDownUpWhenControlObject(boolean down) {
            Log.d(TAG, "onFingerDownUpWhenControlObject: " + down);
            return true;
        }

        @Override
        public void onPasterObjectMoveEvent(boolean isMoveEvent) {
        }

        @Override
        public void onTextObjectControlEvent(int eventAction, float realBottom) {
        }

        @Override
        public void onBlankAreaLongClick(boolean isLongClick) {
        }
    };

    /**
     * Spreads every paster of a group along the photo's diagonal, using a step of width or height
     * divided by twice the count with integer division. For example, three pasters on a 1080x810
     * photo give x 0, 180, 360 and y 0, 135, 270. A bitmap that fails to load is dropped inside
     * pastePaster.
     */
    public void onEventMainThread(GetPasterFromPasterGroup event) {
        for (int i = 0; i < event.pasters.size(); i++) {
            BeanPaster paster = event.pasters.get(i);
            Bitmap bitmap = getPasterBitmap(paster.url);
            pastePaster(i * (mPhotoWidth / (event.pasters.size() * 2)), i * (mPhotoHeight / (event.pasters.size() * 2)), paster, bitmap);
        }
    }

    public void onEventMainThread(GetPasterFromPasterRelation event) {
        BeanPaster paster = event.paster;
        Bitmap bitmap = getPasterBitmap(paster.url);
        if (bitmap == null) return;
        // Centers the bitmap in the photo: a 200-pixel-wide paster in a 1080-pixel photo starts at
        // x 440. A bitmap wider than the photo gives a negative offset.
        int x = (mPhotoWidth - bitmap.getWidth()) / 2;
        int y = (mPhotoHeight - bitmap.getHeight()) / 2;
        pastePaster(x, y, paster, bitmap);
    }

    /**
     * Uses the same centering as the relation handler, including the early return on a null
     * bitmap.
     */
    public void onEventMainThread(GetPasterFromPasterMallEvent event) {
        BeanPaster paster = event.paster;
        Bitmap bitmap = getPasterBitmap(paster.url);
        if (bitmap == null) return;
        int x = (mPhotoWidth - bitmap.getWidth()) / 2;
        int y = (mPhotoHeight - bitmap.getHeight()) / 2;
        pastePaster(x, y, paster, bitmap);
    }

    public void onEventMainThread(GetPasterFromPasterSpecialDetailEvent event) {
        BeanPaster paster = event.paster;
        Bitmap bitmap = getPasterBitmap(paster.url);
        // Here the bitmap's top-left corner, not its center, lands on the photo center, e.g. at
        // 540, 405 on a 1080x810 photo.
        int x = mPhotoWidth / 2;
        int y = mPhotoHeight / 2;
        pastePaster(x, y, paster, bitmap);
    }

    /**
     * Places the paster the same way as the special-detail handler.
     */
    public void onEventMainThread(GetPasterFromUserSeriesEvent event) {
        BeanPaster paster = event.paster;
        Bitmap bitmap = getPasterBitmap(paster.url);
        int x = mPhotoWidth / 2;
        int y = mPhotoHeight / 2;
        pastePaster(x, y, paster, bitmap);
    }

    /**
     * Uses the same top-left-at-center placement for pasters coming from the web.
     */
    public void onEventMainThread(GetPasterFromWebEvent event) {
        BeanPaster paster = event.paster;
        Bitmap bitmap = getPasterBitmap(paster.url);
        int x = mPhotoWidth / 2;
        int y = mPhotoHeight / 2;
        pastePaster(x, y, paster, bitmap);
    }

    private void pastePaster(int x, int y, BeanPaster paster, Bitmap bitmap) {
        if (bitmap == null) return; // an asset or file that could not be read: nothing to paste
        PasterObject mSelectObject = new PasterObject(this, bitmap);
        mSelectObject.setId(paster.id);
        mSelectObject.setName(paster.url);
        // The matrix holds only the translation to (x, y) and is handed over as the object's
        // initial state.
        Matrix matrix = new Matrix();
        matrix.reset();

        matrix.postTranslate(x, y);
        mSelectObject.setInitStatus(matrix, false);

        // The canvas becomes the object's redraw listener and then receives the object through
        // addObject.
        mSelectObject.setOnRedrawListener(mViewOperation);
        mViewOperation.addObject(mSelectObject, true);
    }

    public Bitmap getPasterBitmap(String uri) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(uri)) {
            String Prefix = "assets://";
            if (uri.startsWith(Prefix)) {
                String fileAssetsPath = uri.substring(Prefix.length());
                InputStream inputStream = null;
                try {
                    inputStream = getAssets().open(fileAssetsPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A failed open leaves inputStream null, so decoding is skipped, and the stream is
                // closed only when it was opened.
                bitmap = inputStream != null ? BitmapFactory.decodeStream(inputStream) : null;
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String targetName = ImageUtils.getPasterMd5NameFromUrl(uri);
                String imageLocalPath = InFolder.FOLDER_PASTER + "/" + targetName;
                bitmap = BitmapFactory.decodeFile(imageLocalPath);
            }
        }
        return bitmap;
    }

    /**
     * @param originPhotoWidth 下载图片的原始宽度
     * @param pasterObj        贴纸
     * @return PasterStatusInfo 贴纸数据Bean
     */
    private PasterStatusInfo covertOutDependPhotoScale(float originPhotoWidth, float viewWidth, PasterObject pasterObj) {
        // Maps a paster from view to original-photo coordinates. A 2160-pixel photo shown 1080
        // wide gives a scale of 2, so a center at (300, 400) becomes (600, 800). The matrix is
        // copied before scaling, so the paster's own matrix stays unchanged.
        float scale = originPhotoWidth / viewWidth;
        float centerXOnOrigin, centerYOnOrigin;
        Matrix curMatrix = new Matrix(pasterObj.getMatrix());
        curMatrix.postScale(scale, scale, pasterObj.getObjectInfo().mCenter.x, pasterObj.getObjectInfo().mCenter.y);
        centerXOnOrigin = pasterObj.getObjectInfo().mCenter.x * scale;
        centerYOnOrigin = pasterObj.getObjectInfo().mCenter.y * scale;

        PasterStatusInfo info = new PasterStatusInfo();
        info.isMirror = pasterObj.isMirror();
        // Scale and rotation are read from the scaled copy, so the scale already includes the
        // photo ratio.
        info.scale = PasterObject.getScale(curMatrix);
        info.rotation = PasterObject.getRotation(curMatrix);
        info.centerPoint = new PointF(centerXOnOrigin, centerYOnOrigin);
        return info;
    }

    /**
     * @param originPhotoWidth 下载图片的原始宽度
     */
    private Matrix covertInDependPhotoScale(float originPhotoWidth, float viewWidth, float originScale, float originRotation, float centerX, float centerY, Bitmap pasterBitmap) {
        // Reverses the conversion above. The view scale is viewWidth over originPhotoWidth, e.g.
        // 0.5 for a 2160-pixel photo shown 1080 wide, which turns a stored center of (600, 800)
        // into (300, 400).
        float scale = viewWidth / originPhotoWidth;
        Matrix matrix = new Matrix();
        matrix.reset();

        float centerXOnView = centerX * scale;
        float centerYOnView = centerY * scale;

        // Translates so the bitmap's center sits on that point, e.g. (200, 350) for a 200x100
        // bitmap. Integer division drops half a pixel for odd sizes.
        float transX = centerXOnView - pasterBitmap.getWidth() / 2;// 离左上角位移
        float transY = centerYOnView - pasterBitmap.getHeight() / 2;// 离左上角位移
        matrix.postTranslate(transX, transY);

        float x, y;
        x = centerXOnView;
        y = centerYOnView;

        // Both scales and the rotation pivot on the same center, so the center stays put while
        // size and angle change. The stored scale applies first, then the view scale.
        matrix.postScale(originScale, originScale, x, y);
        matrix.postScale(scale, scale, x, y);
        matrix.postRotate(originRotation, x, y);
        return matrix;
    }

    /**
     * Holds the values covertOutDependPhotoScale produces: the paster's scale and rotation on the
     * original photo, its mirror flag and its center point in original-photo pixels.
     */
    private class PasterStatusInfo {
        public float scale;
        public boolean isMirror;
        public float rotation;
        public PointF centerPoint;// 中点
    }

    /**
     * Builds three sample Bean_Parting_Paster entries whose fields are all strings. The id, s, r,
     * x and y fields step up with each entry, while w and h stay fixed at 320.
     */
    private void testPasterPartingStruct() {
        List<Bean_Parting_Paster> list = new ArrayList<>();

        Bean_Parting_Paster bean_parting_paster1 = new Bean_Parting_Paster();
        bean_parting_paster1.id = "1";
        bean_parting_paster1.s = "1.1";
        bean_parting_paster1.r = "10.0";
        bean_parting_paster1.f = "true";
        bean_parting_paster1.x = "50";
        bean_parting_paster1.y = "50";
        bean_parting_paster1.w = "320";
        bean_parting_paster1.h = "320";
        list.add(bean_parting_paster1);

        Bean_Parting_Paster bean_parting_paster2 = new Bean_Parting_Paster();
        bean_parting_paster2.id = "2";
        bean_parting_paster2.s = "2.2";
        bean_parting_paster2.r = "20.0";
        bean_parting_paster2.f = "true";
        bean_parting_paster2.x = "100";
        bean_parting_paster2.y = "100";
        bean_parting_paster2.w = "320";
        bean_parting_paster2.h = "320";
        list.add(bean_parting_paster2);


        Bean_Parting_Paster bean_parting_paster3 = new Bean_Parting_Paster();
        bean_parting_paster3.id = "3";
        bean_parting_paster3.s = "3.3";
        bean_parting_paster3.r = "30.0";
        bean_parting_paster3.f = "false";
        bean_parting_paster3.x = "150";
        bean_parting_paster3.y = "150";
        bean_parting_paster3.w = "320";
        bean_parting_paster3.h = "320";
        list.add(bean_parting_paster3);
    }

}
